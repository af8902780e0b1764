/*
 * Submits an answer to a sign-in question. It uses SignInfoModel.API_VERSION, so changing that
 * constant changes both sign-in requests together.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.entity.net.Sign;
import com.sina.book.utils.AppClientInfo;
import com.sina.book.utils.user.UserSession;

/**
 * 提交签到答案并签到
 */
public class SignedModel {

    /**
     * @param qid    签到内容id
     * @param qtype  签到分类
     * @param answer 用户的答案
     */
    public void getSigned(String qid, String qtype, StringBuffer answer, ApiCallback<Sign> callback, RequestFailureCallback failureCallback) {
        callback.setCallBackFailListener(failureCallback);
        // The signature covers qid followed by qtype; for example, qid "12" and qtype "3" sign
        // "123". The answer and the literal "1" are sent unsigned.
        ApiClient.getInstance().getService().submitSignAnswer(SignInfoModel.API_VERSION, UserSession.getAccessToken(),
                qid, qtype, answer, "1", AppClientInfo.getSign(qid + qtype, true)).enqueue(callback);
    }
}
