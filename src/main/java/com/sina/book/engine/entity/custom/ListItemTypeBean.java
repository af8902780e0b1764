/*
 * Immutable generic row holder: the payload, an int type and a header string are fixed by the
 * constructor and only read afterwards.
 */
package com.sina.book.engine.entity.custom;

/**
 * 分组列表的一行：type 区分组标题与内容，typeInfo 为组标题文字
 */
public class ListItemTypeBean<T> {
    private T t;
    private int type;
    private String typeInfo;

    public ListItemTypeBean(T t, int type, String typeInfo) {
        this.t = t;
        this.type = type;
        this.typeInfo = typeInfo;
    }

    public T getT() {
        return t;
    }

    public int getType() {
        return type;
    }

    public String getTypeInfo() {
        return typeInfo;
    }
}
