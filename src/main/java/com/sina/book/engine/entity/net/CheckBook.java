/*
 * Wraps the shelf update-check reply as a list of Book entities next to the inherited status.
 */
package com.sina.book.engine.entity.net;

import com.sina.book.engine.entity.custom.Book;
import java.util.List;

/**
 * 书架书籍的更新检查：每本书带上次之后新增的章节
 */
public class CheckBook extends Common {
    private List<Book> books;

    public List<Book> getBooks() {
        return books;
    }
}
