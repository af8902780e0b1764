/*
 * Plain holder for one fixed event's key, display name and JSON parameter string.
 * EventInfoBuilder.fromBean copies these three fields unchanged into a new Event.
 */
package com.sina.book.useraction.newactionlog.bean;

/**
 * 固定事件参数：事件 key、标题及参数 json
 */
public class ActionEventBean {

    private String key;
    private String name;
    private String value;

    /**
     * Leaves every field null, and fromBean would pass those nulls straight into the Event.
     */
    public ActionEventBean() {
    }

    public ActionEventBean(String key, String name, String value) {
        this.key = key;
        this.name = name;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
