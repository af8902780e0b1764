/*
 * Book-list page event that hands receivers a list of SingleBookInfo, built either from an
 * existing list or from a single item.
 */
package com.sina.book.engine.entity.eventbusbean.booklist;

import com.sina.book.engine.entity.net.booklist.SingleBookInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 书单页面
 *
 */

public class EBBookListBean {
    private List<SingleBookInfo> mSingleBookInfoList;

    /**
     * Keeps the caller's list reference itself, so later changes to that list are seen by
     * receivers, and a null list stays null.
     */
    public EBBookListBean(List<SingleBookInfo> bookInfoList, String type) {
        mSingleBookInfoList = bookInfoList;
    }

    /**
     * Wraps the one item in a fresh ArrayList, so the list has exactly one element, even when that
     * element is null.
     */
    public EBBookListBean(SingleBookInfo bookInfoList, String type) {
        mSingleBookInfoList = new ArrayList<>();
        mSingleBookInfoList.add(bookInfoList);
    }

    public List<SingleBookInfo> getSingleBookInfoList() {
        return mSingleBookInfoList;
    }

    public void setSingleBookInfoList(List<SingleBookInfo> singleBookInfoList) {
        mSingleBookInfoList = singleBookInfoList;
    }
}
