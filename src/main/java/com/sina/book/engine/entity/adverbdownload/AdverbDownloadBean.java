/*
 * Base for entries in a chapter download list, each either a batch group
 * (ChapterBatchDownload.DataBean) or a single chapter (DownloadListBean). The static compare
 * orders a mixed list of both kinds by chapter number. Every subclass supplies its tag through
 * inject, which runs from this constructor.
 */
package com.sina.book.engine.entity.adverbdownload;

import com.sina.book.engine.entity.net.Common;

public abstract class AdverbDownloadBean extends Common {
    /**
     * A group ranks by its first chapter's s_num, while a single chapter adds 0.1, so it sorts
     * just after a group starting at the same number. For example, a group at 5 against chapter 5
     * compares 5 with 5.1 and returns -1.
     */
    public static int compare(Object t, Object t1) {
        double num;
        double num1;
        if (t instanceof ChapterBatchDownload.DataBean) {
            num = ((ChapterBatchDownload.DataBean) t).getDownload_list().get(0).getS_num();
        } else {
            num = ((DownloadListBean) t).getS_num() + 0.1;
        }

        if (t1 instanceof ChapterBatchDownload.DataBean) {
            num1 = ((ChapterBatchDownload.DataBean) t1).getDownload_list().get(0).getS_num();
        } else {
            num1 = ((DownloadListBean) t1).getS_num() + 0.1;
        }
        if (num > num1) {
            return 1;
        } else if (num < num1) {
            return -1;
        } else {
            return 0;
        }
    }

    private boolean all_free;
    private String desc;
    private int tag;

    public AdverbDownloadBean() {
        // inject runs while the superclass constructor is still executing, before any subclass
        // field initializers, so it must not rely on subclass fields.
        tag = inject();
    }

    protected abstract int inject();

    public boolean isAll_free() {
        return all_free;
    }

    public void setAll_free(boolean all_free) {
        this.all_free = all_free;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
