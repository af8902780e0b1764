/*
 * Turns connectivity-change broadcasts into calls on registered NetworkStateListener objects and a
 * NetConnectEvent on the default EventBus. The receiver is registered at runtime through
 * register(). Listeners live in one static list, which registerListener, unregisterListener and
 * onReceive guard with the class lock. For each change the network type is read once, every
 * listener gets onConnected or onDisconnected, and then the event is posted.
 */
package com.sina.book.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.sina.book.engine.entity.eventbusbean.net.NetConnectEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络变化广播：通知注册的监听并发送 NetConnectEvent（1 已连接，0 已断开）
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private static final List<NetworkStateListener> listeners = new ArrayList<>();

    /**
     * 应用启动时调用一次，随应用存在（新系统不再向清单中注册的接收者发送网络变化广播）
     */
    public static void register(Context context) {
        context.registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void registerListener(NetworkStateListener listener) {
        // A null listener or one already registered is ignored, so each listener is called at most
        // once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void unregisterListener(NetworkStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 注册时收到的粘性广播只是当前状态，不是变化
        if (isInitialStickyBroadcast() || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int type = NetworkUtils.getNetworkType(context);
        List<NetworkStateListener> copy;
        synchronized (NetworkStateReceiver.class) {
            // Listeners run on a snapshot taken under the lock, so a listener may unregister
            // itself from its callback without disturbing the loop.
            copy = new ArrayList<>(listeners);
        }
        for (NetworkStateListener listener : copy) {
            if (type == NetworkUtils.NetworkStateCallback.NETWORK_NONE) {
                listener.onDisconnected();
            } else {
                listener.onConnected(new NetworkUtils.NetworkStateCallback(type));
            }
        }
        EventBus.getDefault().post(new NetConnectEvent(type == NetworkUtils.NetworkStateCallback.NETWORK_NONE ? 0 : 1));
    }
}
