/*
 * Single entry point that turns tracking calls into `ActionLogBuilder` uploads. User and device
 * info go through the page source. Event tracking builds an event from key, name and a JSON
 * parameter string and sends it through the processing source. The counted variants attach a
 * processor that merges the count with the oldest pending event when their keys match.
 * `flushEvents` sends a `null` event through the plain source, and `buildParamJson` turns parallel
 * name/value arrays into that JSON string.
 */
package com.sina.book.useraction.newactionlog;

import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.user.Event;
import com.sina.book.useraction.newactionlog.bean.ActionEventBean;
import com.sina.book.useraction.newactionlog.sender.EventProcessor;
import com.sina.book.useraction.newactionlog.uploginfo.UpLogEventInfo;

/**
 * Action log controller. aka. facade
 */
public class ActionLogger {

    private static ActionLogger instance;


    /**
     * Lazy singleton with a double null check; the lock taken is the `ActionLogBuilder` class
     * object, not this class.
     */
    public static ActionLogger getInstance() {
        if (instance == null) {
            synchronized (ActionLogBuilder.class) {
                if (instance == null) {
                    instance = new ActionLogger();
                }
            }
        }
        return instance;
    }

    /**
     * 上传用户信息方法
     */
    public void uploadUserInfo() {
        new ActionLogBuilder().withUserInfo().withPageSource().send();
    }

    /**
     * 上传设备信息参数的方法
     */
    public void uploadDeviceInfo() {
        new ActionLogBuilder().withDeviceInfo().withPageSource().send();

    }

    /**
     * 上传固定事件参数的方法
     *
     * @param eventBean 固定事件参数
     */
    public void uploadEvent(ActionEventBean eventBean) {
        new ActionLogBuilder().withEventBean(eventBean).withEventSource().send();

    }

    /**
     * 针对广告部分的数据发送
     *
     * @param type 事件类型
     * @param id   广告位ID
     */
    public void trackAd(int type, String id) {

        // Type 0 is logged as an ad view; every other value, negative included, is logged as an ad
        // click. Both record the slot id under the parameter name `"id"`.
        if (type == 0) {
            trackEventWithParams("adView", "广告展示", new String[]{"id"}, new String[]{id});
        } else {
            trackEventWithParams("adClick", "广告点击", new String[]{"id"}, new String[]{id});
        }
    }

    public void stubStart() {
    }

    public void stubStop() {
    }


    /**
     * 自定义事件埋点调用方法
     *
     * @param key  事件key
     * @param name 事件标题
     */
    public void trackEvent(String key, String name) {
        // Without parameter arrays, `buildParamJson` returns the `actionNull` string as the
        // parameter value.
        trackEventWithParams(key, name, null, null);
    }

    /**
     * 添加自定义事件埋点的参数
     *
     * @param key        事件key
     * @param name       事件标题
     * @param paramNames 事件参数
     * @param paramVals  事件参数值
     */
    public void trackEventWithParams(String key, String name, String[] paramNames, String[] paramVals) {
        String param = buildParamJson(paramNames, paramVals);
        new ActionLogBuilder().withEventParams(key, name,
                param).withEventSource().send();
    }

    /**
     * 统计埋点的方法
     *
     * @param key   埋点的key
     * @param name  埋点值
     * @param param 埋点参数的json
     */
    public void trackEventWithJson(String key, String name, String param) {
        new ActionLogBuilder().withEventParams(key, name,
                param).withEventSource().send();
    }

    /**
     * 事件就行计数埋点的调用方法
     *
     * @param key  事件key
     * @param name 事件name
     */
    public void trackCountedEvent(String key, String name) {
        trackCountedEventWithParams(key, name, null, null);
    }

    /**
     * event的json形式参数的埋点方法
     *
     * @param key   key
     * @param name  name
     * @param param 构建好的event的json
     */
    public void trackCountedEventJson(String key, String name, String param) {
        // Same merging processor as `trackCountedEventWithParams`, but the caller supplies the
        // JSON string directly.
        new ActionLogBuilder().withEventParams(key, name,
                param).withEventSource().withProcessor(new EventProcessor() {
            @Override
            public Event process(UpLogEventInfo origin) {
                Event event = origin.getDatas();
                Event oldEvent = BookRepository.getOldestPendingEvent();

                // Merges only with the single oldest pending event, and only when its key matches.
                // The new event then takes over that event's id and the summed count, e.g. pending
                // count 3 plus new count 1 gives 4. Otherwise the new event goes out unchanged.
                if (oldEvent != null && oldEvent.getKey().equals(event.getKey())) {
                    event.setId(oldEvent.getId());
                    event.setCount(oldEvent.getCount() + event.getCount());
                }
                return event;
            }
        }).send();
    }


    /**
     * 带参数的事件次数相加埋点
     *
     * @param key        事件key
     * @param name       事件name
     * @param paramNames 事件的参数列表
     * @param paramVals  参数值列表
     */
    public void trackCountedEventWithParams(String key, String name, String[] paramNames, String[] paramVals) {
        String param = buildParamJson(paramNames, paramVals);
        new ActionLogBuilder().withEventParams(key, name,
                param).withEventSource().withProcessor(new EventProcessor() {
            @Override
            public Event process(UpLogEventInfo origin) {
                Event event = origin.getDatas();
                Event oldEvent = BookRepository.getOldestPendingEvent();

                if (oldEvent != null && oldEvent.getKey().equals(event.getKey())) {
                    event.setId(oldEvent.getId());
                    event.setCount(oldEvent.getCount() + event.getCount());
                }
                return event;
            }
        }).send();
    }

    /**
     * 刷新未发送的统计事件
     */
    public void flushEvents() {
        // A `null` event with the plain source sends no new event; per the method's comment this
        // pushes out the events still waiting to be sent.
        new ActionLogBuilder().withEvent((Event) null).withPlainSource().send();
    }


    /**
     * 根据参数，构建参数json的方法
     *
     * @param paramNames 参数名列表
     * @param paramVals  参数值列表
     * @return 构建好的参数json
     */
    private String buildParamJson(String[] paramNames, String[] paramVals) {
        // Missing arrays, or arrays of unequal length, give the `actionNull` resource string
        // instead of JSON.
        if (paramNames == null || paramVals == null || paramNames.length != paramVals.length) {
            return BaseApp.context.getResources().getString(R.string.actionNull);
        }

        // Names and values are inserted as given, inside quotes. Example: names `{"id","type"}`
        // and values `{"7","1"}` give `{"id":"7","type":"1"}`; empty arrays give `{}`.
        String param = "{";
        for (int i = 0; i < paramNames.length; i++) {
            if (i == 0) {
                param += "\"" + paramNames[i] + "\":\"" + paramVals[i] + "\"";
            } else {
                param += ",\"" + paramNames[i] + "\":\"" + paramVals[i] + "\"";
            }
        }
        param += "}";
        return param;
    }

}
