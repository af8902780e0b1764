/*
 * Holds one highlighted passage as plain data: book, chapter and user ids, title, the passage
 * content, a time string and the int start and end of the highlight. It carries no behaviour;
 * fields are filled through the nine-argument constructor or the setters. The no-args constructor
 * leaves references null and both positions 0. Its fields mirror BookMark one for one, yet neither
 * type extends or converts to the other.
 */
package com.sina.book.engine.entity.custom;

/**
 * 书摘（划线），存于 BookSummary 表；startPos/endPos 为划线文字在章节里的起止位置
 */
public class BookSummary {
    /**
     * Boxed Long, so null is possible until an id is assigned.
     */
    private Long id;
    private String bookid;
    private String chapterId;
    private String title;
    private String content;
    /**
     * An int range with no check here that startPos is at most endPos.
     */
    private int startPos;
    private int endPos;
    /**
     * Stored as a String; this class neither parses nor validates it.
     */
    private String time;
    private String uid;

    public BookSummary(Long id, String bookid, String chapterId, String title, String content,
                       int startPos, int endPos, String time, String uid) {
        this.id = id;
        this.bookid = bookid;
        this.chapterId = chapterId;
        this.title = title;
        this.content = content;
        this.startPos = startPos;
        this.endPos = endPos;
        this.time = time;
        this.uid = uid;
    }

    public BookSummary() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
