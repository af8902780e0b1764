/*
 * Subclasses the JPush JCommonService without adding or changing any behavior.
 */
package com.sina.book.ui.activity.splash;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
