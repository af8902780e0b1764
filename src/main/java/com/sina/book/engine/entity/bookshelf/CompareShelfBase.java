/*
 * Declares what a shelf book or group must answer so that CompareShelf can sort and select it.
 */
package com.sina.book.engine.entity.bookshelf;

/**
 * 书架
 */

public abstract class CompareShelfBase {
    public abstract boolean isGroup();

    public abstract boolean isSelected();

    public abstract boolean isTop();

    public abstract int getSelectSize();
}
