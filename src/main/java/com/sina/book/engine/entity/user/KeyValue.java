/*
 * Immutable once built: the constructor sets all three fields and there are no setters, so a list
 * sorted by key stays sorted.
 */
package com.sina.book.engine.entity.user;

/**
 * 国家/地区：字母索引、名称、区号
 */
public class KeyValue {
    private String key;
    private String value;
    private String extra;

    public KeyValue(String key, String value, String extra) {
        this.key = key;
        this.value = value;
        this.extra = extra;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getExtra() {
        return extra;
    }
}
