package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.engine.entity.net.DigestPushBean;
import com.sina.book.engine.entity.net.digest.DigestInfoBean;
import com.sina.book.engine.entity.net.digest.DigestListBean;
import com.sina.book.useraction.newactionlog.ActionLogManager;
import com.sina.book.utils.AesCipherUtils;
import com.sina.book.utils.AppClientInfo;
import com.sina.book.utils.SignUtils;
import com.sina.book.utils.user.UserSession;

import retrofit2.Call;

public class DigestModel {

    /**
     * 添加一则书摘(创建书摘)
     *
     * @param book_id    书ID
     * @param chapter_id 章节ID
     * @param summary    书摘信息
     * @param remark     评论信息
     */
    public void creatDigest(String book_id, String chapter_id, String summary, String remark, ApiCallback<DigestPushBean> callback) {
        String appver = AppClientInfo.getVersionName();
        String channel = AppClientInfo.getChannel();
        String url = ActionLogManager.getUrlWithUdid();
        // The sign is the MD5 of chapter_id, summary, remark, app version, channel, udid URL and
        // the sign key, joined in that order with no separator. book_id and the token are not
        // signed. A null part becomes "null", and any change of order or fields changes the sign.
        String time = chapter_id + "" + summary + "" + remark + "" + appver + "" + channel + "" + url + "" + AesCipherUtils.signKey;
        String sign = SignUtils.md5(time);

        Call<DigestPushBean> call = ApiClient.getInstance().getService().pushDigest(book_id,chapter_id, summary, remark, sign, UserSession.getAccessToken());
        call.enqueue(callback);
    }

    /**
     * 编辑一则书摘(编辑书摘)
     * @param sid     书摘ID
     * @param summary 书摘信息
     * @param remark  评论信息
     */
    public void editDigest(String sid, String remark, String summary, ApiCallback<DigestPushBean> callback) {
        // Editing sends no sign. Arguments go in the order sid, remark, summary, matching this
        // method's parameters.
        Call<DigestPushBean> call = ApiClient.getInstance().getService().editDigest( sid,remark,summary, UserSession.getAccessToken());
        call.enqueue(callback);
    }

    /**
     * 删除一则书摘
     *
     * @param sid 书摘ID
     */
    public void delDigest(String sid, ApiCallback<Common> callback) {
        Call<Common> call = ApiClient.getInstance().getService().deleteDigest(sid, UserSession.getAccessToken());
        call.enqueue(callback);
    }

    /**
     * 获取一则书摘的详情
     *
     * @param sid 书摘ID
     */
    public void getDigestInfo(String sid, ApiCallback<DigestInfoBean> callback, RequestFailureCallback failureCallback) {
        // A null failureCallback leaves whatever listener the callback already has.
        if (failureCallback != null)
            callback.setCallBackFailListener(failureCallback);
        Call<DigestInfoBean> call = ApiClient.getInstance().getService().fetchDigestInfo(sid, UserSession.getAccessToken());
        call.enqueue(callback);
    }
    /**
     * Installs no failure listener.
     */
    public void getDigestInfo(String sid, ApiCallback<DigestInfoBean> callback) {
        Call<DigestInfoBean> call = ApiClient.getInstance().getService().fetchDigestInfo(sid, UserSession.getAccessToken());
        call.enqueue(callback);
    }

    /**
     * 我的书摘（分享出去的书摘--或者不分享）
     *
     * @param bookId 书ID
     * @param page   页数
     * @param sort   排序
     */
    public void getDigestList(String bookId, int page, String sort,Integer status, ApiCallback<DigestListBean> callback, RequestFailureCallback failureCallback) {
        if (failureCallback != null)
            callback.setCallBackFailListener(failureCallback);
        // The service takes sort before page, unlike this method's parameter order.
        Call<DigestListBean> call = ApiClient.getInstance().getService().fetchDigestList(bookId, sort, page, status,UserSession.getAccessToken());
        call.enqueue(callback);
    }

    /**
     * 判断该本书是下架的还是已经删除了的
     *
     * @param dataBean
     * @return true//下架了
     * false//没有下架
     */
    public static boolean isDownBook(DigestListBean.DataBean dataBean) {
        // Anything other than exactly "1", including null, counts as taken down.
        return !"1".equals(dataBean.getBook_checked());
    }

}
