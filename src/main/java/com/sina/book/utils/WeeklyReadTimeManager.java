/*
 * Tracks each user's reading time for the current week. A map from user id to WeeklyReadBean is
 * kept as JSON in preferences under "srp_weekly_time". loadWeeklyData empties that store when the
 * saved week tag is not in the current week, reloads the map, and raises the current user's total
 * to the server's figure if the server reports more. addReadTime adds elapsed time to the current
 * user's bean and either saves it locally or hands it to the model for upload. getCurrentBean and
 * saveBean load the map on first use.
 */
package com.sina.book.utils;

import com.google.gson.reflect.TypeToken;
import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.callback.WeeklyReadCallback;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.WeeklyReadTime.NetWeeklyReadTime;
import com.sina.book.engine.entity.custom.WeeklyReadBean;
import com.sina.book.utils.common.TimeUtils;
import com.sina.book.utils.user.UserSession;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Manages weekly reading time tracking and reporting.
 */
public class WeeklyReadTimeManager {

    private static WeeklyReadTimeManager instance;

    /**
     * Created on the first call; the class lock guards creation.
     */
    public static WeeklyReadTimeManager getInstance() {
        if (instance == null) {
            synchronized (WeeklyReadTimeManager.class) {
                if (instance == null) {
                    instance = new WeeklyReadTimeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null until loadWeeklyData runs; keyed by user id.
     */
    private Map<String, WeeklyReadBean> weeklyReadMap;

    protected WeeklyReadTimeManager() {
    }

    public void loadWeeklyData() {
        // When the stored tag is outside the current week, the tag is set to now and the saved
        // JSON is emptied, so totals restart each week.
        if (!TimeUtils.isSameWeekAsNow(PrefsManager.getInstance().getLong(
                "srp_weekly_tag", Long.valueOf(0L)))) {
            PrefsManager.getInstance().putLong("srp_weekly_tag",
                    Long.valueOf(System.currentTimeMillis()));
            PrefsManager.getInstance().putString("srp_weekly_time", "");
        }

        String localData = PrefsManager.getInstance().getString("srp_weekly_time", "");
        if (localData.equals("")) {
            weeklyReadMap = new HashMap<>();
        } else {
            // JSON that cannot be parsed is replaced by an empty map.
            try {
                Type type = new TypeToken<Map<String, WeeklyReadBean>>() {
                }.getType();
                weeklyReadMap = ApiClient.getGson().fromJson(localData, type);
            } catch (Exception e) {
                weeklyReadMap = new HashMap<>();
            }
        }

        ModelFactory.getWeeklyReadTimeModel().getNetReadTime(
                new ApiCallback<NetWeeklyReadTime>() {
                    @Override
                    public void success(Call<NetWeeklyReadTime> call, Response<NetWeeklyReadTime> response) {
                        // The server reports minutes, so 90 becomes 5,400,000 ms. The local total
                        // is only ever raised here, and then read time and upload time are both
                        // set to the server value.
                        long netReadMillis = response.body().getData().getRead_time() * 60L * 1000L;
                        WeeklyReadBean currentBean = getCurrentBean();
                        if (currentBean.getReadTime() < netReadMillis) {
                            currentBean.setReadTime(netReadMillis);
                            currentBean.setUploadTime(netReadMillis);
                            saveBean(currentBean);
                        }
                    }

                    @Override
                    public void onFailure(Call<NetWeeklyReadTime> call, Throwable t) {
                    }
                }
        );
    }

    public void addReadTime(long elapsedMillis, boolean forceSync) {
        WeeklyReadBean currentBean = getCurrentBean();
        // The elapsed time is added before the upload decision, which comes from the bean's
        // isNeedUpload or from forceSync.
        currentBean.addReadTime(elapsedMillis);
        if (currentBean.isNeedUpload() || forceSync) {
            ModelFactory.getWeeklyReadTimeModel().addReadTime(
                    currentBean,
                    new WeeklyReadCallback() {
                        @Override
                        public void onReadDataLoaded(WeeklyReadBean bean) {
                            // In the upload branch the bean is persisted only from these
                            // callbacks, using the bean the model returns.
                            saveBean(bean);
                        }

                        @Override
                        public void onReadDataChanged(WeeklyReadBean bean) {
                            saveBean(bean);
                        }
                    }
            );
        } else {
            saveBean(currentBean);
        }
    }

    private void saveBean(WeeklyReadBean bean) {
        if (weeklyReadMap == null) {
            // loadWeeklyData also sends the network read-time request, so filling the map here
            // triggers that request as well.
            loadWeeklyData();
        }
        weeklyReadMap.put(bean.getUid(), bean);
        PrefsManager.getInstance().putString("srp_weekly_time",
                ApiClient.getGson().toJson(weeklyReadMap));
    }

    private WeeklyReadBean getCurrentBean() {
        if (weeklyReadMap == null) {
            loadWeeklyData();
        }
        WeeklyReadBean currentBean;
        // For a user not yet in the map, a new bean with that uid is returned; it is stored only
        // when saveBean is called.
        if (weeklyReadMap.containsKey(UserSession.getUid())) {
            currentBean = weeklyReadMap.get(UserSession.getUid());
        } else {
            currentBean = new WeeklyReadBean();
            currentBean.setUid(UserSession.getUid());
        }
        return currentBean;
    }

    public CharSequence getReadTimeText() {
        return TimeUtils.buildReadDuration(getCurrentBean().getReadTime());
    }

    public int getReadLevel() {
        // Integer division truncates, so 7 h 59 min gives 7 hours and level 1. The bands are 0–2 h
        // → 0, 3–7 → 1, 8–14 → 2, 15–29 → 3, 30–49 → 4 and 50 or more → 5.
        long readTimeHours = getCurrentBean().getReadTime() / 1000 / 60 / 60;

        if (readTimeHours < 3) {
            return 0;
        } else if (readTimeHours < 8) {
            return 1;
        } else if (readTimeHours < 15) {
            return 2;
        } else if (readTimeHours < 30) {
            return 3;
        } else if (readTimeHours < 50) {
            return 4;
        } else {
            return 5;
        }
    }
}
