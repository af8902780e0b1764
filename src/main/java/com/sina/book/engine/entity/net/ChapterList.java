/*
 * Response wrapper with a book id, a chapter count and a list of Chapter beans, all read through
 * getters only.
 */
package com.sina.book.engine.entity.net;

import com.sina.book.engine.entity.custom.Chapter;
import java.util.List;

/**
 * 一本书的全部章节
 */
public class ChapterList extends Common {
    private String book_id;
    /**
     * Kept separately from chapters; nothing here ensures it equals chapters.size().
     */
    private int chapter_num;
    private List<Chapter> chapters;

    public String getBook_id() {
        return book_id;
    }

    public int getChapter_num() {
        return chapter_num;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }
}
