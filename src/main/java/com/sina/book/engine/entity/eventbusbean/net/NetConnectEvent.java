/*
 * Immutable event holding one int msg set by the constructor; any value other than 1 is passed
 * through unchecked.
 */
package com.sina.book.engine.entity.eventbusbean.net;

/**
 * 网络连接变化：msg 为 1 时已连上
 */
public class NetConnectEvent {
    private int msg;

    public NetConnectEvent(int msg) {
        this.msg = msg;
    }

    public int getMsg() {
        return msg;
    }
}
