/*
 * Shelf book record for database storage: a flat set of book, reading-progress, download and
 * grouping fields, plus the shelf behaviour from CompareShelfBase. Every field has a boxed type,
 * so the full-argument constructor can store null in any of them, overriding the field defaults.
 * Some getters (add times, group id, post count, last read snum) map null to a default, and the
 * rest return null as is. Selection state is not kept in the object: isSelected looks up the
 * book's id in ShelfFragment.selectedBooks, a static map shared by all DbBook instances.
 */
package com.sina.book.engine.entity.greendaobean;

import com.sina.book.engine.entity.bookshelf.CompareShelfBase;
import com.sina.book.ui.fragment.ShelfFragment;

/**
 * dbbook 书籍数据库存储使用
 *
 */
public class DbBook extends CompareShelfBase {

    //是否是在线书籍
    private Integer isOnlineBook = 0;
    private Integer isUpdateList = 0;
    private String bookId;
    private String tag = "0";
    private String payType = "0";
    private String lastReadTime;
    private String statusInfo;
    /**
     * -1 marks no value here; getAddGroupTime also returns -1 when this field is null.
     */
    private Long addGroupTime = -1L;
    /**
     * -1 means the book is not pinned; isTop is true only when this is neither null nor -1.
     */
    private Long addTopTime = -1L;
    private String filePath = ""; //书籍的文件路径
    private String intro;
    private String lastUpdateTime = "0";
    private String uid;//关联的用户id；
    private String flag;
    /**
     * Download state is kept as a string and starts at "-1".
     */
    private String downLoadState = "-1";
    /**
     * Database row id; it is also the key isSelected looks up in ShelfFragment.selectedBooks, so
     * changing it changes whether the book reads as selected.
     */
    private Long id;
    /**
     * -1 is the default group id; getGroupId also maps null to -1.
     */
    private Long groupId = -1L;
    private String title;
    private Integer lastPage = 0;
    private Double price = 0d; //价格
    private String num;
    /**
     * -1 is the starting value for both of these time fields.
     */
    private Long netReadTime = -1L;
    private Long downloadTime = -1L;  //书本下载时间
    /**
     * Starts at the string "-1", not a number.
     */
    private String onlineReadChapterId = "-1";//专门记录最后的章节id
    private String imageUrl;
    private String copyrightIntro;//版权宣言
    private String author;
    private Integer lastFontSize = 0;//书籍上次阅读的字体
    private String updatedChapterNum = "0";
    private String contentType = "0";
    private Integer postCount = 0; //帖子数
    private Integer lastReadSnum = 0;
    private Boolean autoBuy = false;

    /**
     * Leaves every field at its initializer value, e.g. groupId -1, tag "0", autoBuy false,
     * filePath "".
     */
    public DbBook(){

    }

    /**
     * Assigns every argument straight to its field with no null checks or defaults, so passing
     * null replaces the initializer values above. The getters that guard against null
     * (getAddGroupTime, getAddTopTime, getGroupId, getPostCount, getLastReadSnum) hide that, and
     * the others pass the null on. Argument order differs from field declaration order, so callers
     * must follow this parameter list, not the fields.
     */
    public DbBook(Long id, String title, String author, String intro, String filePath,
                  Integer lastPage, Double price, Long netReadTime, Long downloadTime,
                  String uid,  String flag, String onlineReadChapterId, String downLoadState,
                  String num, String imageUrl, Integer lastFontSize, String bookId, String updatedChapterNum
    , String tag, String payType, String lastReadTime, String statusInfo, String lastUpdateTime,
                  String contentType, Boolean autoBuy, Integer isOnlineBook, Integer isUpdateList, Long groupId, Long addGroupTime, Long addTopTime,
                  String copyrightIntro, Integer postCount, Integer lastReadSnum) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.intro = intro;
        this.filePath = filePath;
        this.lastPage = lastPage;
        this.price = price;
        this.netReadTime = netReadTime;
        this.downloadTime = downloadTime;
        this.uid = uid;
        this.flag = flag;
        this.onlineReadChapterId = onlineReadChapterId;
        this.downLoadState = downLoadState;
        this.num = num;
        this.imageUrl = imageUrl;
        this.lastFontSize = lastFontSize;
        this.bookId = bookId;
        this.updatedChapterNum = updatedChapterNum;
        this.tag = tag;
        this.payType = payType;
        this.lastReadTime = lastReadTime;
        this.statusInfo = statusInfo;
        this.lastUpdateTime = lastUpdateTime;
        this.contentType = contentType;
        this.autoBuy = autoBuy;
        this.isOnlineBook = isOnlineBook;
        this.isUpdateList = isUpdateList;
        this.groupId = groupId;
        this.addGroupTime = addGroupTime;
        this.addTopTime = addTopTime;
        this.copyrightIntro = copyrightIntro;
        this.postCount = postCount;
        this.lastReadSnum = lastReadSnum;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Integer getLastPage() {
        return lastPage;
    }

    public void setLastPage(Integer lastPage) {
        this.lastPage = lastPage;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Long getNetReadTime() {
        return netReadTime;
    }

    public void setNetReadTime(Long netReadTime) {
        this.netReadTime = netReadTime;
    }

    public Long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(Long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
    
    public String getOnlineReadChapterId() {
        return onlineReadChapterId;
    }

    public void setOnlineReadChapterId(String onlineReadChapterId) {
        this.onlineReadChapterId = onlineReadChapterId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getDownLoadState() {
        return downLoadState;
    }

    public void setDownLoadState(String downLoadState) {
        this.downLoadState = downLoadState;
    }

    public Integer getLastFontSize() {
        return lastFontSize;
    }

    public void setLastFontSize(Integer lastFontSize) {
        this.lastFontSize = lastFontSize;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getUpdatedChapterNum() {
        return updatedChapterNum;
    }

    public void setUpdatedChapterNum(String updatedChapterNum) {
        this.updatedChapterNum = updatedChapterNum;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(String lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Boolean getAutoBuy() {
        return autoBuy;
    }

    public void setAutoBuy(Boolean autoBuy) {
        this.autoBuy = autoBuy;
    }

    public Integer getIsOnlineBook() {
        return isOnlineBook;
    }

    public void setIsOnlineBook(Integer isOnlineBook) {
        this.isOnlineBook = isOnlineBook;
    }

    public Integer getIsUpdateList() {
        return isUpdateList;
    }

    public void setIsUpdateList(Integer isUpdateList) {
        this.isUpdateList = isUpdateList;
    }


    public Long getAddGroupTime() {
        // The int literal -1 is widened and boxed to Long, so a null field yields Long -1 rather
        // than null, e.g. after the full constructor received null.
        return addGroupTime!=null?addGroupTime:-1;
    }

    public void setAddGroupTime(Long addGroupTime) {
        this.addGroupTime = addGroupTime;
    }

    public Long getAddTopTime() {
        // Same null-to-(-1) rule as getAddGroupTime; isTop reads the field directly and treats
        // null and -1 alike as not pinned.
        return addTopTime!=null?addTopTime:-1;
    }

    public void setAddTopTime(Long addTopTime) {
        this.addTopTime = addTopTime;
    }

    @Override
    public boolean isTop() {
        // Example: the default -1 gives false; after setAddTopTime with any other value, including
        // 0, it gives true; null gives false.
        return addTopTime!= null && addTopTime!=-1;
    }

    @Override
    public boolean isGroup() {
        // A DbBook always counts as a single book, never as a group.
        return false;
    }

    @Override
    public boolean isSelected() {
        // Reads the static ShelfFragment.selectedBooks map keyed by id, so selection is shared
        // state outside this object, and every DbBook with the same id reports the same answer.
        return ShelfFragment.selectedBooks.containsKey(id);
    }

    @Override
    public int getSelectSize() {
        // Counts this entry as 1 when selected and 0 otherwise.
        return isSelected() ? 1 : 0 ;
    }

    public Long getGroupId() {
        // Returns -1 for a null group id, matching the field default.
        return groupId!=null?groupId:-1;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getCopyrightIntro() {
        return copyrightIntro;
    }

    public void setCopyrightIntro(String copyrightIntro) {
        this.copyrightIntro = copyrightIntro;
    }

    public int getPostCount() {
        // Unboxes to int with 0 for null, so callers never get a null count.
        return postCount!=null?postCount:0;
    }

    /**
     * The int overload boxes the value into the Integer field, so it cannot clear the count to
     * null.
     */
    public void setPostCount(int count) {
        this.postCount = count;
    }

    /**
     * The boxed overload can store null, which getPostCount then reads as 0.
     */
    public void setPostCount(Integer postCount) {
        this.postCount = postCount;
    }

    public Integer getLastReadSnum() {
        // Returns 0 for a null value, matching the field default.
        return lastReadSnum!=null?lastReadSnum:0;
    }

    public void setLastReadSnum(Integer lastReadSnum) {
        this.lastReadSnum = lastReadSnum;
    }
}
