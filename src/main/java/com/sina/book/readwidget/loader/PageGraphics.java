package com.sina.book.readwidget.loader;

/**
 * Recommend state of one chapter: how many readers recommended it and whether this reader did.
 * RecommendTag shows it at the chapter end and changes it when tapped.
 */
public class PageGraphics {
    private String bookId;
    private String chapterId;
    private int likeCount;
    private boolean liked;

    public PageGraphics(String bookId, String chapterId, int likeCount, boolean liked) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.likeCount = likeCount;
        this.liked = liked;
    }

    public String getBookId() {
        return bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
