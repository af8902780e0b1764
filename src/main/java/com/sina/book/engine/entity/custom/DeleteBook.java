package com.sina.book.engine.entity.custom;

public class DeleteBook {
    /**
     * Boxed, so an object made with the no-argument constructor has a null id.
     */
    private Long id;

    private String bookId;

    private String intro;

    private String title;

    private String cover;

    /**
     * Counts are boxed Integers, so callers that unbox getChapterNum or getChapterSnum must handle
     * null.
     */
    private Integer chapterNum;

    private String chargeMode;

    private String chapterId;

    private String chapterIsVip;

    private Integer chapterSnum;

    private String chapterTitle;

    private Long lastReadTime;


    private String uid = "";

    private Integer lastPage = 0;

    private String copyrightintro = "";

    private String author = "";

    public DeleteBook(Long id, String bookId, String intro, String title, String cover, Integer chapterNum,
           String chargeMode, String chapterId, String chapterIsVip, Integer chapterSnum,
           String chapterTitle, Long lastReadTime, String uid, Integer lastPage, String copyrightintro,
           String author) {
this.id = id;
this.bookId = bookId;
this.intro = intro;
this.title = title;
this.cover = cover;
this.chapterNum = chapterNum;
this.chargeMode = chargeMode;
this.chapterId = chapterId;
this.chapterIsVip = chapterIsVip;
this.chapterSnum = chapterSnum;
this.chapterTitle = chapterTitle;
this.lastReadTime = lastReadTime;
this.uid = uid;
this.lastPage = lastPage;
this.copyrightintro = copyrightintro;
this.author = author;
}

    /**
     * Leaves the fields without initializers null and keeps the four defaults.
     */
    public DeleteBook() {
    }


    public Long getId() {
        return this.id;
    }


    public void setId(Long id) {
        this.id = id;
    }


    public String getBookId() {
        return this.bookId;
    }


    public void setBookId(String bookId) {
        this.bookId = bookId;
    }


    public String getIntro() {
        return this.intro;
    }


    public void setIntro(String intro) {
        this.intro = intro;
    }


    public String getTitle() {
        return this.title;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return this.cover;
    }


    public void setCover(String cover) {
        this.cover = cover;
    }


    public Integer getChapterNum() {
        return this.chapterNum;
    }


    public void setChapterNum(Integer chapterNum) {
        this.chapterNum = chapterNum;
    }


    public String getChargeMode() {
        return this.chargeMode;
    }


    public void setChargeMode(String chargeMode) {
        this.chargeMode = chargeMode;
    }


    public String getChapterId() {
        return this.chapterId;
    }


    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }


    public String getChapterIsVip() {
        return this.chapterIsVip;
    }


    public void setChapterIsVip(String chapterIsVip) {
        this.chapterIsVip = chapterIsVip;
    }


    public Integer getChapterSnum() {
        return this.chapterSnum;
    }


    public void setChapterSnum(Integer chapterSnum) {
        this.chapterSnum = chapterSnum;
    }


    public String getChapterTitle() {
        return this.chapterTitle;
    }


    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }


    public Long getLastReadTime() {
        return this.lastReadTime;
    }


    public void setLastReadTime(Long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getLastPage() {
        return this.lastPage;
    }

    public void setLastPage(Integer lastPage) {
        this.lastPage = lastPage;
    }

    public String getCopyrightintro() {
        return this.copyrightintro;
    }

    public void setCopyrightintro(String copyrightintro) {
        this.copyrightintro = copyrightintro;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

}
