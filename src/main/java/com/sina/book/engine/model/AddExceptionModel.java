/*
 * Keeps local counts of shelf additions and book reads in preferences and reports them to the
 * server. Each forAddBook or forReadBook call increments its counter and then calls remedy. When
 * the user is logged in and a network is available, remedy sends each non-zero counter through
 * setException with its type code. A counter is reset to zero only after a successful response, so
 * a failed send leaves it for the next remedy call. logout clears both counters.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowCollect;
import com.sina.book.useraction.tasks.TaskManager;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.user.UserSession;
import com.sina.book.utils.net.NetworkUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 处理增加电子书架本地增长
 */
public class AddExceptionModel {

    public static final String TYPE_READ_BOOK = "3"; // 读书

    public static final String TYPE_ADDBOOK = "4"; // 加入书架

    public void forAddBook(String ru, String chapterId) {
        // An ru of "-1" skips everything: no count, no task event, no read-progress save and no
        // report.
        if (!"-1".equals(ru)) {

            int localeCount = PrefsManager.getInstance().getInt("task_addshelf_count", 0);
            // Example: a stored count of 2 becomes 3 and is written back, so three shelf additions
            // now wait to be reported.
            ++localeCount;
            PrefsManager.getInstance().putInt("task_addshelf_count", localeCount);
            TaskManager.addEvent(new TaskGrowCollect());
            ModelFactory.getreadProcessModel().setReadProcess(ru, chapterId);
            // Runs after the increment so the new count is included in any upload.
            remedy();
        }
    }

    public void forAddBook(String ru) {
        // Delegates with a null chapter id, which is passed on unchanged to setReadProcess.
        forAddBook(ru, null);
    }


    public void forReadBook() {
        int localeCount = PrefsManager.getInstance().getInt("task_read_count", 0);
        ++localeCount;
        PrefsManager.getInstance().putInt("task_read_count", localeCount);
        remedy();
    }


    public void remedy() {
        // Without login or network nothing is sent, and the counters keep growing locally until a
        // later call finds both conditions true.
        if (BaseApp.checkLoginState(false) && NetworkUtils.isNetworkAvailable(null)) {
            int add_book_count = PrefsManager.getInstance().getInt("task_addshelf_count", 0);
            if (add_book_count != 0) {
                // The count is sent as a decimal string, so a stored 3 is sent as "3" with type
                // "4".
                ApiClient
                        .getInstance()
                        .getService()
                        .setException(UserSession.getAccessToken(), TYPE_ADDBOOK, "" + add_book_count)
                        .enqueue(new ApiCallback<Common>() {

                            @Override
                            public void success(Call<Common> call, Response<Common> response) {
                                // Zeroed only on success, so the same total is sent again later if
                                // this request does not succeed.
                                PrefsManager.getInstance().putInt("task_addshelf_count", 0);
                            }


                            // Failure is ignored; the stored count stays and is sent again on the
                            // next remedy call.
                            @Override
                            public void onFailure(Call<Common> call, Throwable t) {
                            }
                        });
            }

            int read_book_count = PrefsManager.getInstance().getInt("task_read_count", 0);
            if (read_book_count != 0) {
                ApiClient
                        .getInstance()
                        .getService()
                        .setException(UserSession.getAccessToken(), TYPE_READ_BOOK, "" + read_book_count)
                        .enqueue(new ApiCallback<Common>() {

                            @Override
                            public void success(Call<Common> call, Response<Common> response) {
                                PrefsManager.getInstance().putInt("task_read_count", 0);
                            }


                            @Override
                            public void onFailure(Call<Common> call, Throwable t) {
                            }
                        });
            }

        }
    }


    /**
     * Clears both pending counters without sending them.
     */
    public void logout() {
        PrefsManager.getInstance().putInt("task_addshelf_count", 0);
        PrefsManager.getInstance().putInt("task_read_count", 0);
    }

}
