/*
 * Mutable statistics event kept in a local table until uploaded. upLoadType moves between the NEW,
 * UPLOAD and FAIL constants, and the no-arg constructor plus setters let a row be built field by
 * field.
 */
package com.sina.book.engine.entity.user;

/**
 * 统计事件，存于 Event 表等待上传；upLoadType 为 NEW/UPLOAD/FAIL
 */
public class Event {
    /**
     * An int field defaults to 0, which equals NEW, so an event built with the no-arg constructor
     * starts as new without a setter call.
     */
    public static final int NEW = 0;
    public static final int UPLOAD = 1;
    public static final int FAIL = 2;

    /**
     * A boxed Long, so it can be null before the row is given an id.
     */
    private Long id;
    private String key;
    private String name;
    private String value;
    private String type;
    /**
     * Also boxed, so unboxing a null stime throws.
     */
    private Long stime;
    private int count;
    private int upLoadType;

    public Event(Long id, String key, String name, String value, String type, Long stime,
                 int count, int upLoadType) {
        this.id = id;
        this.key = key;
        this.name = name;
        this.value = value;
        this.type = type;
        this.stime = stime;
        this.count = count;
        this.upLoadType = upLoadType;
    }

    public Event() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getStime() {
        return stime;
    }

    public void setStime(Long stime) {
        this.stime = stime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getUpLoadType() {
        return upLoadType;
    }

    public void setUpLoadType(int upLoadType) {
        this.upLoadType = upLoadType;
    }
}
