/*
 * Shelf selection change event wrapping a CompareShelf of DbBook entries, so a receiver gets the
 * whole comparison shelf rather than a single book; the setter can swap the shelf reference.
 */
package com.sina.book.engine.entity.eventbusbean;

import com.sina.book.engine.entity.bookshelf.CompareShelf;
import com.sina.book.engine.entity.greendaobean.DbBook;

/**
 * 书架选择变更事件
 *
 */

public class EBSelectChangeEvent {

    private CompareShelf<DbBook> bookCompareShelf;


    public EBSelectChangeEvent(CompareShelf<DbBook> bookCompareShelf){
        this.bookCompareShelf = bookCompareShelf;
    }


    public CompareShelf<DbBook> getBookCompareShelf() {
        return bookCompareShelf;
    }

    public void setBookCompareShelf(CompareShelf<DbBook> bookCompareShelf) {
        this.bookCompareShelf = bookCompareShelf;
    }
}
