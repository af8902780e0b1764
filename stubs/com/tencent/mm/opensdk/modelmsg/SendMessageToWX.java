// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which no registry serves: the share request.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        /** 0 = chat, 1 = moments. */
        public int scene;
    }
}
