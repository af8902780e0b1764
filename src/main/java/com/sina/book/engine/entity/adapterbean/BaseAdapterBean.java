/*
 * Immutable pair of one row's data and its type number, set only in the constructor.
 */
package com.sina.book.engine.entity.adapterbean;

/**
 * 多类型列表的一行：type 为条目类型，t 为条目数据
 */
public class BaseAdapterBean<T> {
    private T t;
    private int type;

    public BaseAdapterBean(T t, int type) {
        this.t = t;
        this.type = type;
    }

    public T getT() {
        return t;
    }

    public int getType() {
        return type;
    }
}
