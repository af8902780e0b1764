/*
 * Describes one chapter as a mutable bean used both for stored rows and for list items. startPos
 * and length are boxed Longs with a 0L default, but their setters take primitive longs while their
 * getters return boxed values. The twelve-argument constructor fills every field except is_vip and
 * volume, which remain null until their setters run. No method here checks one field against
 * another or derives one from another.
 */
package com.sina.book.engine.entity.custom;

/**
 * 章节，存于 Chapter 表；也是章节列表接口 chapters 里的一项
 * vip 为 "Y"/"N"，tag 为书的 id 或本地书的文件路径；startPos、length 为 0 表示还没有量过（未下载）
 */
public class Chapter {
    private Long id;
    private Integer s_num;
    private String c_id;
    private String title;
    private String vip;
    /**
     * The 0L default survives only the no-args constructor; the twelve-argument constructor
     * overwrites it with its argument, which may be null.
     */
    private Long startPos = 0L;
    private Long length = 0L;
    private String book_id;
    private String tag;
    private Integer downloadtag;
    private String globalChapterId;
    private String uid;
    /**
     * Independent of vip; this class never copies one into the other.
     */
    private String is_vip;
    private String volume;

    /**
     * Copies all twelve arguments as given, including a possible null startPos or length, and
     * leaves is_vip and volume null.
     */
    public Chapter(Long id, Integer s_num, String c_id, String title, String vip, Long startPos,
                   Long length, String book_id, String tag, Integer downloadtag,
                   String globalChapterId, String uid) {
        this.id = id;
        this.s_num = s_num;
        this.c_id = c_id;
        this.title = title;
        this.vip = vip;
        this.startPos = startPos;
        this.length = length;
        this.book_id = book_id;
        this.tag = tag;
        this.downloadtag = downloadtag;
        this.globalChapterId = globalChapterId;
        this.uid = uid;
    }

    public Chapter() {
    }

    /**
     * Takes a primitive long that is boxed on assignment, so this setter can never store null.
     */
    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getS_num() {
        return s_num;
    }

    public void setS_num(Integer s_num) {
        this.s_num = s_num;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Returns the boxed value; unboxing a null passed to the constructor throws
     * NullPointerException.
     */
    public Long getStartPos() {
        return startPos;
    }

    public Long getLength() {
        return length;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Integer getDownloadtag() {
        return downloadtag;
    }

    public void setDownloadtag(Integer downloadtag) {
        this.downloadtag = downloadtag;
    }

    public String getGlobalChapterId() {
        return globalChapterId;
    }

    public void setGlobalChapterId(String globalChapterId) {
        this.globalChapterId = globalChapterId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
