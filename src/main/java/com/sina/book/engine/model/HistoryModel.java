/*
 * Requests the signed-in user's reading history with the access token read at call time. The
 * response goes to the given callback asynchronously.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.net.NetHistoryBook;
import com.sina.book.utils.user.UserSession;

import retrofit2.Call;

public class HistoryModel {
    //获得历史书籍数据
    public void getHistory(ApiCallback<NetHistoryBook> apiCallback){
        String token = UserSession.getAccessToken();
        Call<NetHistoryBook> call = ApiClient.getInstance().getService().fetchReadHistory(token);
        call.enqueue(apiCallback);
    }
}
