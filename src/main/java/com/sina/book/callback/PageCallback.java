package com.sina.book.callback;

import com.sina.book.readwidget.page.layout.ChapterInfo;

/**
 * What PageFactory tells its host: page and chapter changes, requests for neighbouring chapters,
 * bookmark state, theme changes and taps on the chapter-end banner.
 */
public interface PageCallback {
    void onBookmarkStateChanged(boolean marked);

    void onPageChanged(int total, int current, String chapterId);

    void onNextPage();

    void onPrevPage();

    void requestNextChapter();

    void requestPrevChapter();

    void onChapterAdded(ChapterInfo chapterInfo);

    void onFirstChapterLoaded();

    void onChapterNavChanged(String chapterId, String prevChapterId, String nextChapterId,
                             String checkoutChapterId, int chapterIndex, int chapterSerialNum);

    void onBgColorChanged();

    void onBannerClick();
}
