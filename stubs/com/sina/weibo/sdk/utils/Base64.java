// Stand-in for the Weibo SDK's com.sina.weibo.sdk.utils.Base64 (the SDK is never fetched): decodes standard
// Base64 text.
package com.sina.weibo.sdk.utils;

public final class Base64 {

    private Base64() {
    }

    public static byte[] decode(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
