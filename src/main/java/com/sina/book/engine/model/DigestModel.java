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
     * @param cover     封面
     * @param title     标题
     * @param bookId    书ID
     * @param chapterId 章节ID
     */
    public void creatDigest(String cover, String title, String bookId, String chapterId, ApiCallback<DigestPushBean> callback) {
        String appver = AppClientInfo.getVersionName();
        String channel = AppClientInfo.getChannel();
        String url = ActionLogManager.getUrlWithUdid();
        // The sign is the MD5 of title, bookId, chapterId, app version, channel, udid URL and
        // the sign key, joined in that order with no separator. cover and the token are not
        // signed. A null part becomes "null", and any change of order or fields changes the sign.
        String signSource = title + "" + bookId + "" + chapterId + "" + appver + "" + channel + "" + url + "" + AesCipherUtils.signKey;
        String sign = SignUtils.md5(signSource);

        Call<DigestPushBean> call = ApiClient.getInstance().getService().pushDigest(cover,title, bookId, chapterId, sign, UserSession.getAccessToken());
        call.enqueue(callback);
    }

    /**
     * 编辑一则书摘(编辑书摘)
     * @param cover    封面
     * @param title    标题
     * @param digestId 书摘ID
     */
    public void editDigest(String cover, String title, String digestId, ApiCallback<DigestPushBean> callback) {
        // Editing sends no sign. Arguments go in the order cover, title, digestId, matching this
        // method's parameters.
        Call<DigestPushBean> call = ApiClient.getInstance().getService().editDigest( cover,title,digestId, UserSession.getAccessToken());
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
     * @param isAll     是否全部
     * @param page      页数
     * @param lastEid   上一页最后一则书摘ID
     * @param isEssence 是否精华
     */
    public void getDigestList(String isAll, int page, String lastEid,Integer isEssence, ApiCallback<DigestListBean> callback, RequestFailureCallback failureCallback) {
        if (failureCallback != null)
            callback.setCallBackFailListener(failureCallback);
        // The service takes lastEid before page, unlike this method's parameter order.
        Call<DigestListBean> call = ApiClient.getInstance().getService().fetchDigestList(isAll, lastEid, page, isEssence,UserSession.getAccessToken());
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
