// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is never fetched: Weibo's answer to a share.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    /** 0 = sent, 1 = cancelled, 2 = failed. */
    public int errCode;
}
