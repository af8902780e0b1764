/*
 * Wraps a Book or a DeleteBook so both can share one reading-history list sorted by last read
 * time, newest first; each constructor sets one field, and compareTo reads whichever is set on
 * each side.
 */
package com.sina.book.engine.entity.user;

import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.custom.DeleteBook;

/**
 * 阅读历史书混合实体
 */
public class HistoryBook implements Comparable {

    private Book book;

    private DeleteBook deleteBook;

    public HistoryBook(DeleteBook deleteBook) {
        this.deleteBook = deleteBook;
    }

    public HistoryBook(Book book) {

        this.book = book;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public DeleteBook getDeleteBook() {
        return deleteBook;
    }

    public void setDeleteBook(DeleteBook deleteBook) {
        this.deleteBook = deleteBook;
    }


    @Override
    public int compareTo(Object o) {
        // The argument must be a HistoryBook; on each side book is used when non-null and
        // deleteBook otherwise, so an entry whose book is null needs deleteBook set.
        HistoryBook history = (HistoryBook) o;
        if (this.book != null) {
            if (history.book != null) {
                return compare(book.getLastreadtime(),history.book.getLastreadtime());
            } else {
                return compare(book.getLastreadtime(),history.deleteBook.getLastReadTime());
            }
        } else {
            if (history.book != null) {
                return compare(deleteBook.getLastReadTime(),history.book.getLastreadtime());
            } else {
                return compare(deleteBook.getLastReadTime(),history.deleteBook.getLastReadTime());
            }
        }
    }

    // 按最后阅读时间倒序
    private int compare(long l1,long l2){
        // Example: compare(5, 9) returns 1, so the entry read at 9 sorts ahead of the one read at
        // 5.
        if(l1==l2)
            return 0;
        else if(l2>l1)
            return 1;
        else
            return -1;
    }
}
