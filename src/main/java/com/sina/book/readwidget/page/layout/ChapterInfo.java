/*
 * Mutable holder for one chapter as the reader loads it: the book and chapter it belongs to, its
 * title, URL and text, display and VIP flags, a page index, and the bookmark and summary lists
 * tied to it. Getters return exactly what the setters stored, with no checks or conversion.
 */
package com.sina.book.readwidget.page.layout;

import com.sina.book.engine.entity.custom.BookMark;
import com.sina.book.engine.entity.custom.BookSummary;

import java.util.List;

public class ChapterInfo {
    private String bookId;//关联小说
    private String chapterId;//id
    /**
     * Starts as an empty string rather than null, so a title read before setChapterTitle is ""; a
     * later set may still store null.
     */
    private String chapterTitle = "";//章节标题
    private String chapterUrl;//URL
    /**
     * Same empty-string default as the title, so content read before setContent has length 0.
     */
    private String content = "";//章节内容
    private String bookName;
    /**
     * Defaults to "Y"; setShowFlag replaces it with any string, null included.
     */
    private String showFlag = "Y";
    private String isVip;//"Y" for a VIP chapter
    private int pageIndex = 0;
    private List<BookMark> bookmarks;
    private List<BookSummary> summaries;

    public ChapterInfo() {
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    public List<BookMark> getBookmarks() {
        return bookmarks;
    }

    /**
     * The list reference is kept as passed, so later changes the caller makes to it are seen
     * through getBookmarks; setSummaries works the same way.
     */
    public void setBookmarks(List<BookMark> bookmarks) {
        this.bookmarks = bookmarks;
    }

    public List<BookSummary> getSummaries() {
        return summaries;
    }

    public void setSummaries(List<BookSummary> summaries) {
        this.summaries = summaries;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(String showFlag) {
        this.showFlag = showFlag;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setPageIndex(int index) {
        this.pageIndex = index;
    }
}
