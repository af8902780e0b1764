/*
 * Keeps observers in a list and forwards every notification to each one in attach order. An
 * observer attached twice is called twice, and detach removes only one occurrence.
 */
package com.sina.book.engine.entity.adverbdownload;

import java.util.ArrayList;
import java.util.List;

public class DownloadSubject {
    private List<DownloadObserver> list;

    public DownloadSubject() {
        list = new ArrayList<>();
    }

    public void attach(DownloadObserver downloadObserver) {
        list.add(downloadObserver);
    }

    public void detach(DownloadObserver downloadObserver) {
        list.remove(downloadObserver);
    }

    public void nodifyObservers(boolean justNotify, List<String> chapter_id,boolean all_vip,int mOldSelectSize) {
        for (DownloadObserver downloadObserver : list) {
            downloadObserver.update(justNotify, chapter_id,all_vip,mOldSelectSize);
        }
    }
}
