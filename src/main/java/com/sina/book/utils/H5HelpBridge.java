package com.sina.book.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.base.BaseApp;
import com.sina.book.callback.StateListener;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.custom.BookinfoFromH5;
import com.sina.book.engine.entity.pay.Pay;
import com.sina.book.engine.entity.share.UrlShareContent;
import com.sina.book.ui.activity.bookstore.H5SecondaryActivity;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.activity.bookstore.bookdetail.ChapterListActivity;
import com.sina.book.ui.activity.share.TransShare;
import com.sina.book.ui.activity.user.account.PayActivity;
import com.sina.book.ui.activity.user.login.NewLoginActivity;
import com.sina.book.useraction.newactionlog.helper.PageActionHelper;
import com.sina.book.utils.user.ShareApiManager;
import com.sina.book.widget.hint.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import retrofit2.Call;
import retrofit2.Response;

/**
 * H5 页面调用的本地方法（以 "H5Help" 注入）。页面在 JS 线程调用，界面操作转到主线程执行。
 * 标题栏的标题与右侧分享按钮可为 null（页面没有标题栏时）。
 */
public class H5HelpBridge {

    private final Context context;
    private final TextView titleView;
    private final ImageView rightView;
    private final StateListener stateListener;
    private final PageActionHelper actionHelper;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public H5HelpBridge(Context context, TextView titleView, ImageView rightView,
                        StateListener stateListener, PageActionHelper actionHelper) {
        this.context = context;
        this.titleView = titleView;
        this.rightView = rightView;
        this.stateListener = stateListener;
        this.actionHelper = actionHelper;
    }

    /**
     * 页面标题：显示在标题栏并作为页面埋点的标题
     */
    @JavascriptInterface
    public void setTitle(final String title) {
        handler.post(() -> {
            if (titleView != null) {
                titleView.setText(title);
            }
            if (actionHelper != null) {
                actionHelper.setPageTitle(title);
            }
        });
    }

    /**
     * 页面埋点的 key（H5 页面没有预设 key）
     */
    @JavascriptInterface
    public void setPageKey(final String key) {
        handler.post(() -> {
            if (actionHelper != null) {
                actionHelper.getCurrentAction().setKey(key);
            }
        });
    }

    /**
     * 页面支持分享时显示标题栏右侧按钮，点击后调用页面的 share()
     */
    @JavascriptInterface
    public void showShare(final boolean show) {
        handler.post(() -> {
            if (rightView != null) {
                rightView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * 分享链接，platform 与分享页的平台编号一致；不带书时分享页面给的链接 url
     */
    @JavascriptInterface
    public void share(final int platform, final String bookId, final String title, final String content, final String url) {
        handler.post(() -> TransShare.startShare(context, platform, TextUtils.isEmpty(bookId)
                ? new UrlShareContent(url, bookId, title, content, "") : new UrlShareContent(bookId, title, content, url)));
    }

    @JavascriptInterface
    public void onLoading(final boolean loading) {
        if (stateListener != null) {
            handler.post(() -> stateListener.onLoadingChanged(loading));
        }
    }

    /**
     * 页面数据加载失败
     */
    @JavascriptInterface
    public void onLoadFailed() {
        if (stateListener != null) {
            handler.post(stateListener::onShow);
        }
    }

    /**
     * 页面刷新完成
     */
    @JavascriptInterface
    public void onRefreshFinished() {
        if (stateListener != null) {
            handler.post(stateListener::onRetry);
        }
    }

    /**
     * 页面要求关闭
     */
    @JavascriptInterface
    public void close() {
        if (stateListener != null) {
            handler.post(stateListener::onHide);
        }
    }

    @JavascriptInterface
    public void openBook(final String bookId) {
        handler.post(() -> BookDetailActivity.startBookDetail(context, bookId));
    }

    @JavascriptInterface
    public void openUrl(final String url) {
        handler.post(() -> H5SecondaryActivity.start(context, url));
    }

    /**
     * 阅读：书籍信息为 BookinfoFromH5 的 json，保存到书架后打开阅读
     */
    @JavascriptInterface
    public void readBook(final String bookInfoJson) {
        final BookinfoFromH5 bookInfo = ApiClient.getGson().fromJson(bookInfoJson, BookinfoFromH5.class);
        handler.post(() -> ModelFactory.getBookInfoModel().saveBookWithRead(context, bookInfo));
    }

    /**
     * 目录：书籍信息为 BookinfoFromH5 的 json
     */
    @JavascriptInterface
    public void openCatalog(final String bookInfoJson) {
        final BookinfoFromH5 bookInfo = ApiClient.getGson().fromJson(bookInfoJson, BookinfoFromH5.class);
        handler.post(() -> ChapterListActivity.start(context, bookInfo));
    }

    /**
     * 需要登录的操作：已登录返回 true，未登录时提示并静默注册
     */
    @JavascriptInterface
    public boolean checkLogin() {
        return BaseApp.checkLoginState(true);
    }

    /**
     * 页面要求登录：打开登录页，登录后页面收到 syncRefresh()
     */
    @JavascriptInterface
    public void login() {
        handler.post(() -> NewLoginActivity.start(context));
    }

    @JavascriptInterface
    public void recharge() {
        handler.post(() -> PayActivity.start(context));
    }

    /**
     * 充值：按页面选的方式（"wxpay" 微信，"qpay" QQ钱包）和金额下单，订单交给对应钱包支付，
     * 支付结果由 wxapi 下的支付回调页以 EBPayStatus 发出
     */
    @JavascriptInterface
    public void pay(final String payType, final int amount) {
        ApiCallback<Pay> callback = new ApiCallback<Pay>() {
            @Override
            public void success(Call<Pay> call, Response<Pay> response) {
                String orderId = response.body().getData().getOrder_id();
                if ("qpay".equals(payType)) {
                    PayApi api = new PayApi();
                    api.serialNumber = orderId;
                    api.tokenId = orderId;
                    api.timeStamp = System.currentTimeMillis() / 1000;
                    ShareApiManager.getInstance().getQQOpenApi().execApi(api);
                } else {
                    PayReq req = new PayReq();
                    req.prepayId = orderId;
                    req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                    ShareApiManager.getInstance().getWxApi().sendReq(req);
                }
            }
        };
        if ("qpay".equals(payType)) {
            ModelFactory.getPayModel().getQQPay(amount, callback);
        } else {
            ModelFactory.getPayModel().getWxPayKvp(amount, callback);
        }
    }

    @JavascriptInterface
    public void showToast(final String message) {
        handler.post(() -> {
            if (context instanceof Activity) {
                ToastUtil.showToast((Activity) context, message);
            } else {
                ToastUtil.showToast(message);
            }
        });
    }
}
