// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which no registry serves: the sign-in request and answer.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        /** The authorization code; set only when the user agreed. */
        public String code;
    }
}
