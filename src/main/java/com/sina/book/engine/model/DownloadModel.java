/*
 * Starts batch chapter downloads and processes the streamed response. The three request methods
 * call the same finishBatchDownload endpoint, enqueue the call and return it to the caller. The
 * last argument is "2" when no chapter is given, "1" with a chapter, and "3" with a chapter and
 * step. readJsonStream parses the body as a JSON array of chapters, one at a time. For each
 * successful chapter it saves the chapter and marks it downloaded in the database. Along the way
 * it posts EventBus events for a single chapter done, the first chapter, progress, an error and
 * the finish.
 */
package com.sina.book.engine.model;

import okhttp3.ResponseBody;

import com.google.gson.stream.JsonReader;
import com.sina.book.api.ApiClient;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.engine.entity.custom.DownloadChapter;
import com.sina.book.engine.entity.eventbusbean.EBDownloadEvent;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.utils.DownloadStorage;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.user.UserSession;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.Property;

import retrofit2.Call;
import retrofit2.Callback;

public class DownloadModel {

    public Call<ResponseBody> downloadFreeChapters(String bookid, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = ApiClient.getInstance().getService().finishBatchDownload(UserSession.getAccessToken(), bookid, "", "", "2");
        call.enqueue(callback);
        return call;
    }

    public Call<ResponseBody> downloadChapters(String bookid, String chapterid, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = ApiClient.getInstance().getService().finishBatchDownload(UserSession.getAccessToken(), bookid, chapterid, "", "1");
        call.enqueue(callback);
        return call;

    }

    public Call<ResponseBody> downloadChapters(String bookid, String chapterId, String step, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = ApiClient.getInstance().getService().finishBatchDownload(UserSession.getAccessToken(), bookid, chapterId, step, "3");
        call.enqueue(callback);
        return call;

    }

    /**
     * The book ID fills both book_id and tag, the VIP boolean becomes "Y" or "N", and the uid is
     * the current session's.
     */
    public static Chapter DownloadChapter2Chapter(DownloadChapter oldChapter) {
        Chapter chapter = new Chapter();
        chapter.setBook_id(oldChapter.getBook_id());
        chapter.setTag(oldChapter.getBook_id());
        chapter.setC_id(oldChapter.getChapter_id());
        chapter.setVip(oldChapter.isIs_vip() ? "Y" : "N");
        chapter.setS_num(oldChapter.getS_num());
        chapter.setTitle(oldChapter.getChapter_name());
        chapter.setUid(UserSession.getUid());

        return chapter;
    }

    /**
     * 拼装章节信息
     *
     * @param collection
     * @return
     */
    public static String getCidsFromMap(Collection<String> collection) {
        // Every ID is followed by a comma, including the last: IDs a and b give "a,b,". An empty
        // collection gives an empty string.
        StringBuffer cids = new StringBuffer();
        for (String cid : collection) {
            cids.append(cid).append(",");
        }

        return cids.toString();
    }

    /**
     * 解析章节信息
     *
     * @param bid
     * @param cids
     * @param is
     * @throws IOException
     */
    public static void readJsonStream(String bid, Collection<String> cids, InputStream is) throws IOException {
        // total is the number of requested chapters and is used only as the progress divisor. Null
        // cids give 0, which suppresses the progress events.
        int total = cids != null ? cids.size() : 0;
        JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
        int i = 0;
        reader.beginArray();
        while (reader.hasNext()) {
            // Each array element is deserialized directly from the stream, so the whole body is
            // never held in memory at once.
            DownloadChapter chapter = ApiClient.getGson().fromJson(reader, DownloadChapter.class);
            Logger.error(Logger.getCallerInfo() + chapter.getChapter_name());
            if (chapter.getStatus().getCode() == 1000) {

                //存储下载的书到指定的文件夹下
                DownloadStorage.saveDownloadedChapter(chapter);

                //刷新数据库，当前章节已经下载完成
                BookRepository.setSingleChapterDownloadTag(bid, chapter.getChapter_id(), 0);

                //发送单章的下载成功消息
                EventBus.getDefault().post(new EBDownloadEvent<>(2, bid, chapter.getChapter_id()));

                // i counts only successful chapters, so this block runs on the first success,
                // which need not be the first array element. It posts the start event, sets the
                // book's download state to "0" and posts the requested ID set.
                if (i == 0) {
                    EventBus.getDefault().post(new EBDownloadEvent<>(0, bid, i));
                    //第一章下载成功后，更新书籍的下载状态
                    BookRepository.updateBookFieldsByBookId(new Property[]{DbBookDao.Properties.DownLoadState}, new String[]{"0"}, bid);

                    //发送本次下载的章节集合
                    if (cids != null)
                        EventBus.getDefault().post(new EBDownloadEvent<>(1, bid, cids));
                }
                i++;
                // Progress is an integer percent of successes over requested chapters: 3 of 8
                // gives 3*100/8 = 37. Multiplying before dividing keeps small ratios from
                // truncating to 0.
                if (total != 0)
                    EventBus.getDefault().post(new EBDownloadEvent<>(3, bid, i * 100 / total));
            } else {
                // A code other than 1000 and 0 sets the download tag of all requested chapters to
                // 0 and posts the server message as an error event. A code of 0 is skipped
                // silently, and parsing continues in both cases.
                if (chapter.getStatus().getCode() != 0) {
                    BookRepository.setChapterDownloadTags(bid, cids, 0);
                    EventBus.getDefault().post(new EBDownloadEvent<>(5, bid, chapter.getStatus().getMsg()));
                }
            }
        }
        reader.endArray();
        reader.close();
        // The finish event at 100 is posted once the array is fully read, whatever the outcome of
        // each chapter. An IOException while reading propagates before it is sent.
        EventBus.getDefault().post(new EBDownloadEvent<>(4, bid, 100));
    }


}
