/*
 * Maps each item to a view type, and each view type to a layout resource.
 */
package com.sina.book.adapter;

public interface MultiItemTypeSupport<T>
{
    int getLayoutId(int itemType);

    int getItemViewType(int position, T t);
}
