/*
 * Carries a book's display fields plus up to two chapter descriptors, filled through setters. Both
 * the outer class and ChaptersBean implement Serializable, so an instance can be serialized
 * together with its nested chapters. Adding a field of a non-serializable type would make
 * serialization fail at runtime. ChaptersBean serves both the chapters and the firstChapter field.
 */
package com.sina.book.engine.entity.custom;

import java.io.Serializable;

/**
 * H5 页面传来的书籍信息；chapters 为要打开的章节，flag 为 true 时不指定章节
 */
public class BookinfoFromH5 implements Serializable {
    private String bookId;
    private String title;
    private String intro;
    private String cover;
    private String authorName;
    /**
     * An int, so it reads 0 when never set rather than null.
     */
    private int chapterNum;
    private String chargeMode;
    private String owner_name;
    private boolean flag;
    private ChaptersBean chapters;
    /**
     * Has a getter but no setter, so this class never assigns it and it stays null unless filled
     * by code that writes fields directly.
     */
    private ChaptersBean firstChapter;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public String getChargeMode() {
        return chargeMode;
    }

    public void setChargeMode(String chargeMode) {
        this.chargeMode = chargeMode;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public ChaptersBean getChapters() {
        return chapters;
    }

    public void setChapters(ChaptersBean chapters) {
        this.chapters = chapters;
    }

    public ChaptersBean getFirstChapter() {
        return firstChapter;
    }

    /**
     * Static, so it can be created and serialized without an enclosing BookinfoFromH5 instance.
     */
    public static class ChaptersBean implements Serializable {
        private String chapterId;
        /**
         * A String, not a boolean, so callers compare its text rather than test it directly.
         */
        private String isVip;
        private String title;
        /**
         * An int, defaulting to 0 when never set.
         */
        private int s_num;

        public String getChapterId() {
            return chapterId;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getS_num() {
            return s_num;
        }

        public void setS_num(int s_num) {
            this.s_num = s_num;
        }
    }
}
