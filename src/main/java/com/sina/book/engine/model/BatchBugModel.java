/*
 * Fetches batch-download information for a book and converts its nested download entries into
 * Chapter objects. getDownload passes the session token and the book id to prepareBatchDownload
 * and hands the result to the caller's callback. getChaptersFromBatchBugModel flattens every data
 * item's download list into one list, converting each entry with DonwloadBean2Chapter.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.adverbdownload.ChapterBatchDownload;
import com.sina.book.engine.entity.adverbdownload.DownloadListBean;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.engine.entity.net.ChapterBatchBug;
import com.sina.book.utils.user.UserSession;

import java.util.ArrayList;
import java.util.List;

public class BatchBugModel {


    public void getBatchBugData(String book_id, String chapters) {}


    public ChapterBatchBug getdata() {
        return new ChapterBatchBug();
    }

    /**
     * 获取章节下载信息
     */
    public void getDownload(String book_id, ApiCallback<ChapterBatchDownload> callback) {
        ApiClient
                .getInstance()
                .getService()
                .prepareBatchDownload(UserSession.getAccessToken(), book_id)
                .enqueue(callback);
    }


    /**
     * 批量下载获取数据后，其结构和Chapter不一样，转换成Chapter
     */
    public List<Chapter> getChaptersFromBatchBugModel(String bookId,
                    ChapterBatchDownload chapterBatchDownload) {
        // Order follows the response: all entries of the first data item, then those of the next.
        // An empty data list gives an empty result.
        List<Chapter> chapters = new ArrayList<Chapter>();

        for (ChapterBatchDownload.DataBean dataBean : chapterBatchDownload.getData()) {
            for (DownloadListBean downloadListBean : dataBean.getDownload_list()) {
                Chapter c = DonwloadBean2Chapter(bookId, downloadListBean);
                chapters.add(c);
            }
        }
        return chapters;
    }


    /**
     * The book id fills both book_id and tag. The VIP boolean is written as "Y" or "N" to both
     * is_vip and vip. The uid comes from the current session, not from the entry.
     */
    public static Chapter DonwloadBean2Chapter(String bookId, DownloadListBean d) {
        Chapter c = new Chapter();
        c.setBook_id(bookId);
        c.setC_id(d.getChapter_id());
        c.setTitle(d.getChapter_name());
        c.setTag(bookId);
        c.setIs_vip(d.isIs_vip() ? "Y" : "N");
        c.setVip(d.isIs_vip() ? "Y" : "N");
        c.setS_num(d.getS_num());
        c.setUid(UserSession.getUid());
        return c;
    }

}
