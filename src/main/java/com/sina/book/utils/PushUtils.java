/*
 * Drives two push channels, Getui through PushManager and Xiaomi through MiPushClient, and tags
 * the device with "app_channel=<channel>" and "version=<version name>". The preference
 * key_push_switch, which defaults to true, holds the on/off state. enablePush and disablePush flip
 * it along with the channels, and the Xiaomi registration in subscribeTags runs only while it is
 * true. Registration work is handed to the TaskExecutor pool, so these calls return before it
 * happens. The class also stores push landing URLs and chooses which channel's client id to keep
 * as push_id.
 */
package com.sina.book.utils;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.ModelFactory;
import com.sina.book.service.DSIntentService;
import com.sina.book.service.DSPushService;
import com.sina.book.widget.thread.TaskExecutor;
import com.xiaomi.mipush.sdk.MiPushClient;

public class PushUtils {

	public static void enablePush(Context context) {
	    PushManager.getInstance().turnOnPush(context);
	    // commit is synchronous and runs before subscribeTags queues its task, so the background
	    // check already reads true.
	    PrefsManager.getInstance().putBoolean("key_push_switch", true);
        String[] tags = new String[] { "app_channel" + "=" + AppClientInfo.getChannel(),
                "version" + "=" + AppClientInfo.getVersionName() };
        subscribeTags(tags);
	}

	public static void disablePush(Context context) {
	    PushManager.getInstance().turnOffPush(context);
	    MiPushClient.unregisterPush(context);
	    PrefsManager.getInstance().putBoolean("key_push_switch", false);
	}

	public static void initPush() {
        String[] tags = new String[] { "app_channel" + "=" + AppClientInfo.getChannel(),
                "version" + "=" + AppClientInfo.getVersionName() };
        setupGetui(tags);
        subscribeTags(tags);
	}

	// 小米推送
	private static void subscribeTags(String[] tags) {
		TaskExecutor.getThreadPool().execute(() -> {
            if (PrefsManager.getInstance().getBoolean("key_push_switch", true)) {
                MiPushClient.registerPush(BaseApp.context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                for (int i = 0; i < tags.length; i++) {
                    MiPushClient.subscribe(BaseApp.context, tags[i], null);
                }
            }
		});
	}

	// 个推
	private static void setupGetui(String[] tags) {
		TaskExecutor.getThreadPool().execute(() -> {
            PushManager.getInstance().initialize(BaseApp.context, DSPushService.class);
            PushManager.getInstance().registerPushIntentService(BaseApp.context, DSIntentService.class);
            Tag[] tagParam = new Tag[tags.length];
            for (int i = 0; i < tags.length; i++) {
                Tag tag = new Tag();
                tag.setName(tags[i]);
                tagParam[i] = tag;
            }
            // The third argument is the current time in milliseconds, as a string.
            PushManager.getInstance().setTag(BaseApp.context, tagParam,
                    System.currentTimeMillis() + "");
		});
	}

	/**
	 * 保存推送跳转链接
	 */
	public static void saveDsIntentUrl(String url) {
		// Only http or https links are stored, and a null url throws NullPointerException. A url
		// equal to the last saved one is skipped; otherwise both keys receive the same url.
		if (url.startsWith("http:") || url.startsWith("https:")) {
			if (!PrefsManager.getInstance()
					.getString("dsintent_url_used", "")
					.equals(url)) {
				PrefsManager.getInstance()
						.putString("DSIntent_url", url);
				PrefsManager.getInstance()
						.putString("dsintent_url_used", url);
			}
		}
	}

	/**
	 * 接收到cid
	 */
    public static void onCidReceived(String cid, String clientId) {
        ModelFactory.getGetuiModel().sendCid(clientId, cid);
        // The id is always sent to the server, but push_id is chosen by channel. Channel "23"
        // keeps ids whose cid is neither "gt" nor "xiaomi", channel "10" keeps "xiaomi" ids, and
        // any other channel keeps "gt" ids. Every other combination is not stored.
        if ("23".equals(AppClientInfo.getChannel()) && !cid.equals("gt") && !cid.equals("xiaomi")) {
            PrefsManager.getInstance().putString("push_id", clientId);
        } else if ("10".equals(AppClientInfo.getChannel()) && cid.equals("xiaomi")) {
            PrefsManager.getInstance().putString("push_id", clientId);
        } else if (!"23".equals(AppClientInfo.getChannel()) && !"10".equals(AppClientInfo.getChannel())
                && cid.equals("gt")) {
            PrefsManager.getInstance().putString("push_id", clientId);
        }
    }
}
