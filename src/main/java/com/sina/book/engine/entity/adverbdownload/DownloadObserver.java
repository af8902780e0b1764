/*
 * Receives each DownloadData change: the sorted chosen ids, the all-free flag, and the
 * chosen-plus-cached count.
 */
package com.sina.book.engine.entity.adverbdownload;

import java.util.List;

public interface DownloadObserver {
    void update(boolean justNotify, List<String> list, boolean vip, int mOldSelectSize);
}
