/*
 * Turns a key, name and JSON value into a new Event typed as a click. The event is counted once,
 * stamped with the current time and marked Event.NEW. fromBean only unpacks an ActionEventBean
 * into these three values.
 */
package com.sina.book.useraction.newactionlog.sender;

import com.sina.book.engine.entity.user.Event;
import com.sina.book.useraction.newactionlog.bean.ActionEventBean;

/**
 * 由事件参数生成待入库的点击事件
 */
public class EventInfoBuilder {

    public Event fromBean(ActionEventBean bean) {
        return fromParams(bean.getKey(), bean.getName(), bean.getValue());
    }

    public Event fromParams(String key, String name, String valueJson) {
        Event event = new Event();
        event.setKey(key);
        event.setName(name);
        event.setValue(valueJson);
        event.setType("click");
        event.setCount(1);
        // Callers such as PageActionHelper.commit change the type and time after building.
        event.setStime(System.currentTimeMillis());
        event.setUpLoadType(Event.NEW);
        return event;
    }
}
