package com.sina.book.utils.net;

/**
 * 网络连接变化的监听，按需覆写
 */
public abstract class NetworkStateListener {

    /**
     * 网络已连接
     *
     * @param callback 当前网络类型
     */
    public void onConnected(NetworkUtils.NetworkStateCallback callback) {
    }

    /**
     * 网络已断开
     */
    public void onDisconnected() {
    }
}
