package com.sina.book.useraction.newactionlog.uploginfo;

import com.sina.book.engine.entity.user.Event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 事件信息；datas 为 null 时只上传数据库中待发送的事件
 */
public class UpLogEventInfo extends BaseUpLogInfo {

    private final Event datas;
    private List<Event> events;

    public UpLogEventInfo(Event event) {
        this.datas = event;
    }

    public Event getDatas() {
        return datas;
    }

    /**
     * 设置本次实际上传的事件
     */
    public void setEvents(List<Event> events) {
        this.events = events;
    }

    @Override
    protected String getLogType() {
        return "event";
    }

    @Override
    protected void putInfo(Map<String, String> params) {
        List<Event> list = events != null ? events
                : (datas != null ? Collections.singletonList(datas) : Collections.<Event>emptyList());
        JSONArray array = new JSONArray();
        for (Event event : list) {
            JSONObject object = new JSONObject();
            try {
                object.put("key", event.getKey());
                object.put("name", event.getName());
                object.put("value", event.getValue());
                object.put("type", event.getType());
                object.put("count", event.getCount());
                object.put("time", event.getStime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(object);
        }
        params.put("data", array.toString());
    }
}
