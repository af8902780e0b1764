/*
 * Shows the web page whose address arrives in the "url" extra, inside a MyWebView wrapper under a
 * title bar. The inner WebView handles history, JavaScript calls and reloads, while an
 * H5HelpBridge exposed to the page as "H5Help" is given the title text and the right icon. The
 * left icon steps back through web history before finishing, and the right icon calls the page's
 * share() function. StateListener callbacks forward load failure and retry to the wrapper, login
 * changes call the page's syncRefresh(), and account changes reload the page only for the account
 * URL.
 */
package com.sina.book.ui.activity.bookstore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.api.AppUrls;
import com.sina.book.base.BaseActivity;
import com.sina.book.callback.StateListener;
import com.sina.book.ui.view.MyWebView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.H5HelpBridge;

/**
 * H5页面
 */

public class H5SecondaryActivity extends BaseActivity implements StateListener {

    /**
     * Inner WebView taken from the wrapper in initViews; onLoginStateChanged and onAccountChanged
     * use it, so they assume initViews has run.
     */
    WebView webView;
    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.webview)
    MyWebView webview;
    private String url;

    public static void start(Context activity, String url) {
        Intent intent = new Intent(activity, H5SecondaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5_secondary;
    }

    @Override
    public void initViews() {

        webView = webview.getWebView();
        // Assumes the activity was launched through start, since getExtras is not checked for
        // null.
        url = getIntent().getExtras().getString("url");

        titlebarIvLeft.setOnClickListener((View v) ->
        {
            ActionLogger.getInstance().stubStart();
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });

        // The right icon starts invisible; the bridge holds a reference to it, and clicks on it
        // call share() in the page.
        titlebarIvRight.setVisibility(View.INVISIBLE);
        titlebarIvRight.setOnClickListener((View v) ->
        {
            initComponents();
        });

        titlebarTvCenter.setText("");
        H5HelpBridge js = new H5HelpBridge(context, titlebarTvCenter, titlebarIvRight, this, getActionLogger());
        webview.loadUrl(url);

        webView.addJavascriptInterface(js, "H5Help");

        webview.setPageActionHelp(getActionLogger());

    }

    @Override
    public void onShow() {
        if (webview != null) {
            webview.onLoadFailed();
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onRetry() {

        // stopRefresh is posted to the UI thread so it runs there whatever thread calls onRetry.
        runOnUiThread(() -> {
            if (webview != null) {
                webview.stopRefresh();
            }
        });

    }

    @Override
    public void onHide() {

    }

    @Override
    protected void onDestroy() {
        // The wrapper's web view is torn down before the base class finishes destroying the
        // activity.
        if (webview != null) {
            webview.destroyWebView();
        }
        super.onDestroy();
    }

    @Override
    public void onLoginStateChanged() {
        super.onLoginStateChanged();
        webView.loadUrl("javascript:syncRefresh();");
    }

    @Override
    public void onAccountChanged() {
        super.onAccountChanged();
        // Only the account page reloads on account changes; url is assumed non-null here.
        if (url.equals(AppUrls.ACCOUNT_URL)) {
            webView.reload();
        }
    }

    public void initComponents() {
        if (webView != null) {
            webView.loadUrl("javascript:share();");
        }
    }
}
