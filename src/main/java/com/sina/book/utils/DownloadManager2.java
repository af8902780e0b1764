/*
 * Starts chapter downloads for a book and tracks the in-flight Retrofit calls in one static list
 * so cancelAll can abort them. Each of the three download methods posts a start event with code 0
 * on the EventBus, obtains a call from the DownloadModel, and on response hands the body stream to
 * BackgroundExecutor, where DownloadModel.readJsonStream parses it; parse and network failures are
 * posted as further events. Download requests can also be queued as JSON in PrefsManager under
 * "download_list" by savePendingDownload and started later, per user, by resumePendingDownloads.
 * Both are synchronized on the class, so their read-modify-write of that preference does not
 * interleave.
 */
package com.sina.book.utils;

import okhttp3.ResponseBody;

import com.google.gson.reflect.TypeToken;
import com.sina.book.api.ApiClient;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.custom.PreDownloadBean;
import com.sina.book.engine.entity.eventbusbean.EBDownloadEvent;
import com.sina.book.engine.model.DownloadModel;
import com.sina.book.utils.user.UserSession;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadManager2 {
    /**
     * Calls are added when a download starts and removed by their own callback, or all at once by
     * cancelAll or clearCalls.
     */
    private static List<Call<ResponseBody>> calls = new ArrayList<>();

    public static void downloadChapters2(final String bookid, final Collection<String> cids) {
        // Sets download tag 1 on the requested chapters in the database before the request; the
        // free and range downloads set no tags.
        BookRepository.setChapterDownloadTags(bookid, cids, 1);
        EventBus.getDefault().post(new EBDownloadEvent<>(0, bookid, ""));
        // getCidsFromMap turns the collection into the request's chapter-id argument; the returned
        // Call is kept so cancelAll can abort it.
        calls.add(ModelFactory.getDownloadModel().downloadChapters(bookid, DownloadModel.getCidsFromMap(cids), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Parsing runs off the callback thread; if it throws, including on a null body, an
                // error event (-1) and a final event (4 with 100) are posted, otherwise no event
                // is posted from here.
                BackgroundExecutor.getInstance().execute(() -> {
                    try {
                        // Passes the requested cids, whereas the free and range downloads pass
                        // null.
                        DownloadModel.readJsonStream(bookid, cids, response.body().byteStream());
                    } catch (Exception e) {
                        EventBus.getDefault().post(new EBDownloadEvent<>(-1, bookid, "数据解析失败:" + e.getMessage()));
                        EventBus.getDefault().post(new EBDownloadEvent<>(4, bookid, 100));
                    }
                });
                // The call is removed as soon as the response arrives, before background parsing
                // finishes, so cancelAll no longer reaches a download that is being parsed.
                if (calls.contains(call)) {
                    calls.remove(call);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A cancelled call, such as one aborted by cancelAll, still gets the final event 4
                // below but no -2 error event.
                if (!call.isCanceled()) {//被cancel的不提示失败
                    EventBus.getDefault().post(new EBDownloadEvent<>(-2, bookid, "数据解析失败:" + t.getMessage()));
                }
                EventBus.getDefault().post(new EBDownloadEvent<>(4, bookid, 100));
                if (calls.contains(call)) {
                    calls.remove(call);
                }
            }
        }));
    }

    /**
     * Downloads the book's free chapters; no chapter ids are given, so no download tags are set
     * and readJsonStream receives null cids.
     */
    public static void downloadFreeChapters2(final String bookid) {
        EventBus.getDefault().post(new EBDownloadEvent<>(0, bookid, ""));
        calls.add(ModelFactory.getDownloadModel().downloadFreeChapters(bookid, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                BackgroundExecutor.getInstance().execute(() -> {
                    try {
                        DownloadModel.readJsonStream(bookid, null, response.body().byteStream());//cids传null
                    } catch (Exception e) {
                        EventBus.getDefault().post(new EBDownloadEvent<>(-1, bookid, "数据解析失败:" + e.getMessage()));
                        EventBus.getDefault().post(new EBDownloadEvent<>(4, bookid, 100));
                    }
                });
                if (calls.contains(call)) {
                    calls.remove(call);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!call.isCanceled()) {
                    EventBus.getDefault().post(new EBDownloadEvent<>(-2, bookid, "数据解析失败:" + t.getMessage()));
                }
                EventBus.getDefault().post(new EBDownloadEvent<>(4, bookid, 100));
                if (calls.contains(call)) {
                    calls.remove(call);
                }
            }
        }));
    }

    /**
     * Requests chapters starting at startChapterId, with step passed as the string form saved by
     * savePendingDownload.
     */
    public static void downloadChapterRange(final String bookid, String startChapterId, String step) {
        EventBus.getDefault().post(new EBDownloadEvent<>(0, bookid, ""));
        calls.add(ModelFactory.getDownloadModel().downloadChapters(bookid, startChapterId, step, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                BackgroundExecutor.getInstance().execute(() -> {
                    try {
                        DownloadModel.readJsonStream(bookid, null, response.body().byteStream());
                    } catch (Exception e) {
                        EventBus.getDefault().post(new EBDownloadEvent<>(-1, bookid, "数据解析失败:" + e.getMessage()));
                        EventBus.getDefault().post(new EBDownloadEvent<>(4, bookid, 100));
                    }
                });
                if (calls.contains(call)) {
                    calls.remove(call);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!call.isCanceled()) {
                    EventBus.getDefault().post(new EBDownloadEvent<>(-2, bookid, "数据解析失败:" + t.getMessage()));
                }
                EventBus.getDefault().post(new EBDownloadEvent<>(4, bookid, 100));
                if (calls.contains(call)) {
                    calls.remove(call);
                }
            }
        }));
    }

    /**
     *  加载list列表并执行下载
     */
    public static synchronized void resumePendingDownloads() {
        // Nothing happens until a list has been saved; a saved but empty list still passes this
        // check and loops over nothing.
        if (!"".equals(PrefsManager.getInstance().getString("download_list", ""))) {
            //更新递交列表
            Type listType = new TypeToken<ArrayList<PreDownloadBean>>() {
            }.getType();
            List<PreDownloadBean> downloadList = ApiClient.getGson().fromJson(PrefsManager.getInstance().getString("download_list", ""), listType);
            List<PreDownloadBean> removeList = new ArrayList<>();
            for (PreDownloadBean bean : downloadList) {
                // Only entries saved under the current uid are started and removed; entries of
                // other uids stay in the stored list.
                if (bean.getDownload_uid().equals(UserSession.getUid())) {
                    // The stored cid is used as the start chapter and the step as the step count.
                    downloadChapterRange(bean.getDownload_bid(), bean.getDownload_cid(), bean.getDownload_step());
                    removeList.add(bean);
                }
            }
            // The started entries are dropped and the rest written back, so each pending download
            // is started once. With entries for uids A, A and B and current uid A, two ranges are
            // requested and only B's entry is saved back.
            downloadList.removeAll(removeList);
            PrefsManager.getInstance().putString("download_list", ApiClient.getGson().toJson(downloadList));
        }
    }
    /**
     *  缓存一些下载的参数，稍后再执行
     */
    public static synchronized void savePendingDownload(String bid,String cid,int step){
        // Records the current uid so resumePendingDownloads starts this entry only for the same
        // user; step is stored as a string, so 20 becomes "20".
        PreDownloadBean downloadBean=new PreDownloadBean();
        downloadBean.setDownload_bid(bid);
        downloadBean.setDownload_cid(cid);
        downloadBean.setDownload_step(""+step);
        downloadBean.setDownload_uid(UserSession.getUid());
        List<PreDownloadBean> downloadList;
        if (!"".equals(PrefsManager.getInstance().getString("download_list", ""))) {
            Type listType = new TypeToken<ArrayList<PreDownloadBean>>() {
            }.getType();
            downloadList = ApiClient.getGson().fromJson(PrefsManager.getInstance().getString("download_list", ""), listType);
        }else {//首次递交
            downloadList=new ArrayList<>();
        }
        // Duplicates are not checked, so saving the same bid, cid and step twice queues two
        // downloads.
        downloadList.add(downloadBean);
        PrefsManager.getInstance().putString("download_list", ApiClient.getGson().toJson(downloadList));
    }

    public static void cancelAll() {
        // Cancelling lets each callback's onFailure run with isCanceled() true; the list is
        // cleared here, so those callbacks find nothing left to remove.
        for (Call<ResponseBody> call : calls) {
            call.cancel();
        }
        calls.clear();
    }

    /**
     * Forgets the tracked calls without cancelling them; they keep running and their callbacks
     * still fire.
     */
    public static void clearCalls() {
        calls.clear();
    }
}
