/*
 * Loads promoted activities and opens their links. getRecommendList fetches the full list for the
 * caller's callback. getRecommend asks for a single activity, passing the last-seen ID from
 * preferences. When exactly one activity comes back and it is inside its time window, getRecommend
 * stores the activity's ID, image and URL and sets shelf_Operate. skipAvtivity routes a URL either
 * to a web page or to a native screen.
 */
package com.sina.book.engine.model;

import android.content.Context;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.net.ActivitesList;
import com.sina.book.ui.activity.bookstore.H5SecondaryActivity;
import com.sina.book.ui.activity.share.ShareCodeActivity;
import com.sina.book.utils.BackgroundExecutor;
import com.sina.book.utils.PrefsManager;

import retrofit2.Call;
import retrofit2.Response;

public class RecommendListModel {

    /**
     * 置顶活动
     */
    public void getRecommendList(ApiCallback<ActivitesList> callback){
        // "list" mode sends an empty ID and returns the result untouched to the caller.
        Call<ActivitesList> call =  ApiClient.getInstance().getService().fetchActivities("list", "");
        call.enqueue(callback);
    }

    public void getRecommend() {
        Call<ActivitesList> call =  ApiClient.getInstance().getService().fetchActivities("single", PrefsManager.getInstance().getString("recommend_id_lastsee",""));
        call.enqueue(new ApiCallback<ActivitesList>() {
            @Override
            public void success(Call<ActivitesList> call, Response<ActivitesList> response) {
                BackgroundExecutor.getInstance().execute(() -> {
                    // Only a response with exactly one entry is used. Any other size stores
                    // nothing.
                    if(response.body().getData().size()==1){
                        ActivitesList.DataBean dataBean = response.body().getData().get(0);
                        // Start and end are compared in seconds against the current time, with
                        // both bounds exclusive. An activity outside its window leaves the stored
                        // values unchanged.
                        if(System.currentTimeMillis()/1000>dataBean.getStart_time() && System.currentTimeMillis()/1000<dataBean.getEnd_time()){
                            PrefsManager.getInstance().putString("recommend_id_lastget",dataBean.getId());
                            PrefsManager.getInstance().putBoolean("shelf_Operate", true);
                            PrefsManager.getInstance().putString("recommend_img", dataBean.getImg());
                            PrefsManager.getInstance().putString("recommend_url", dataBean.getUrl());
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<ActivitesList> call, Throwable t) {
            }
        });
    }

    public static void skipAvtivity(Context context, String url) {
        // A null or empty URL, or one whose scheme is neither http, https nor native, opens
        // nothing.
        if (url == null || url.equals(""))
            return;
        // http/https 链接打开网页，native:// 链接跳转到本地页面
        if (url.startsWith("http://") || url.startsWith("https://")) {
            H5SecondaryActivity.start(context, url);
        }else if(url.startsWith("native://")){
            String word;
            // Anything from "?" onward is dropped before matching, so a native link with a query
            // still matches its name. An unrecognised name does nothing.
            if(url.contains("?")){
                word = url.split("[?]")[0];
            }else {
                word = url;
            }
            word = word.replaceFirst("native://", "");
            switch (word){
                case "shareCode":
                    ShareCodeActivity.start(context);
                    break;
            }

        }
    }
}
