/*
 * Carries one book's fields between the network reply, the database row and the screens, with no
 * logic beyond getters and setters. Fields given initial values keep them when made with new, and
 * with Gson when the key is absent, since the class has a no-arg constructor; the rest start null,
 * 0 or false. fileSize, updatetime and uid can only be written here, and downloadTime can only be
 * read.
 */
package com.sina.book.engine.entity.custom;

import java.util.List;

/**
 * 书籍，与 Book 表的 DbBook 互转（BookModel），也是 books_chapterlist 接口 books 里的一项
 * 带默认值的字段与 DbBook 的默认值一致，转存时不会把表里的默认值冲掉
 */
public class Book {
    /**
     * Null until the book has a stored row id.
     */
    private Long id;
    private String book_id;
    private String bid;
    private String title;
    private String author;
    private String intro;
    private String img;
    /**
     * Starts "0", not null, so string comparisons on it are safe for fresh objects.
     */
    private String paytype = "0";
    private Double price;
    private String status;
    private int chapter_num;
    private String owner_name;
    /**
     * Starts as an empty string rather than null.
     */
    private String filePath = "";
    private String fileSize;
    private boolean downloadstatus;
    private Long lastreadtime;
    /**
     * -1 means no value has been set yet.
     */
    private Long netReadTime = -1L;
    private Long updatetime;
    /**
     * Stays -1 unless filled by reflection, since it has no setter.
     */
    private Long downloadTime = -1L;
    /**
     * Starts true.
     */
    private boolean isOnlineBook = true;
    private boolean autobuy;
    private int postCount;
    /**
     * Boxed, so setLastPage(null) is allowed and a caller unboxing it then gets a
     * NullPointerException.
     */
    private Integer lastPage = 0;
    private Integer fontsize = 0;
    /**
     * Starts as the text "-1", not a number.
     */
    private String onlineReadChapterId = "-1";
    private String show_status = "0";
    private String checked = "0";
    private String uid;
    /**
     * Boxed like lastPage and starts 0.
     */
    private Integer isUpdateChapterList = 0;
    private int updateChaptersNum;
    /**
     * Null until set; the reply's chapter list lands here.
     */
    private List<Chapter> chapters;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getChapter_num() {
        return chapter_num;
    }

    public void setChapter_num(int chapter_num) {
        this.chapter_num = chapter_num;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Write-only here: no getter reads fileSize back.
     */
    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Gson maps by field name, so this getter name has no effect on the JSON key.
     */
    public boolean getDownloadstatus() {
        return downloadstatus;
    }

    public void setDownloadstatus(boolean downloadstatus) {
        this.downloadstatus = downloadstatus;
    }

    public Long getLastreadtime() {
        return lastreadtime;
    }

    public void setLastreadtime(Long lastreadtime) {
        this.lastreadtime = lastreadtime;
    }

    public Long getNetReadTime() {
        return netReadTime;
    }

    public void setNetReadTime(Long netReadTime) {
        this.netReadTime = netReadTime;
    }

    /**
     * Write-only here, like fileSize and uid.
     */
    public void setUpdatetime(Long updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * Always -1 on objects made with new, since no setter exists.
     */
    public Long getDownloadTime() {
        return downloadTime;
    }

    public boolean getIsOnlineBook() {
        return isOnlineBook;
    }

    public void setIsOnlineBook(boolean isOnlineBook) {
        this.isOnlineBook = isOnlineBook;
    }

    public boolean isAutobuy() {
        return autobuy;
    }

    public void setAutobuy(boolean autobuy) {
        this.autobuy = autobuy;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    /**
     * May return null if null was set, despite the 0 start.
     */
    public Integer getLastPage() {
        return lastPage;
    }

    public void setLastPage(Integer lastPage) {
        this.lastPage = lastPage;
    }

    public Integer getFontsize() {
        return fontsize;
    }

    public void setFontsize(Integer fontsize) {
        this.fontsize = fontsize;
    }

    public String getOnlineReadChapterId() {
        return onlineReadChapterId;
    }

    public void setOnlineReadChapterId(String onlineReadChapterId) {
        this.onlineReadChapterId = onlineReadChapterId;
    }

    public String getShow_status() {
        return show_status;
    }

    public void setShow_status(String show_status) {
        this.show_status = show_status;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    /**
     * Write-only here: no getter reads uid back.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getIsUpdateChapterList() {
        return isUpdateChapterList;
    }

    public void setIsUpdateChapterList(Integer isUpdateChapterList) {
        this.isUpdateChapterList = isUpdateChapterList;
    }

    public int getUpdateChaptersNum() {
        return updateChaptersNum;
    }

    public void setUpdateChaptersNum(int updateChaptersNum) {
        this.updateChaptersNum = updateChaptersNum;
    }

    /**
     * Returns the list itself, so changes by the caller show in this book.
     */
    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }
}
