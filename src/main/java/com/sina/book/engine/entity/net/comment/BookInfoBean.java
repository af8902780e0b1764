/*
 * Holds a book's name, author, cover and category as parsed, with getters only, so the values stay
 * as they were sent.
 */
package com.sina.book.engine.entity.net.comment;

public class BookInfoBean {
    private String book_name;
    private String author;
    private String cover;
    private String cate_name;

    public String getBook_name() {
        return book_name;
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    public String getCate_name() {
        return cate_name;
    }
}
