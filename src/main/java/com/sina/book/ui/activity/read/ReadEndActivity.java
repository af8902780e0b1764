/*
 * Shows a web page chosen by a book id and a cid, both taken from the Intent, inside a MyWebView
 * under a title bar. start builds that Intent and uses a static flag that onDestroy clears, so a
 * second start does nothing while one instance is open. The page gets an H5HelpBridge exposed to
 * JavaScript as H5Help, built with the title text view, the right button and the activity's
 * logger. The StateListener callbacks pass load state back to the MyWebView wrapper.
 */
package com.sina.book.ui.activity.read;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.api.AppUrls;
import com.sina.book.base.BaseActivity;
import com.sina.book.callback.StateListener;
import com.sina.book.ui.view.MyWebView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.H5HelpBridge;

public class ReadEndActivity extends BaseActivity implements StateListener {
    @BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;
    @BindView(R.id.titlebar_tv_center)
    TextView mTitlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView mTitlebarIvRight;
    @BindView(R.id.webview)
    MyWebView mWebview;
    @BindView(R.id.activity_read_end)
    LinearLayout mActivityReadEnd;

    private Context context = this;
    /**
     * Static, so every instance shares it. It is true from start until an instance is destroyed.
     * Opening the activity any other way does not set it.
     */
    private static boolean isLaunching = false;
    private WebView webView;

    /**
     * The extras use the keys bookid and cid, which initViews reads back to build the URL.
     */
    public static void start(Context context, String bookId, String cId) {
        if (!isLaunching) {
            isLaunching = true;
            Intent intent = new Intent(context, ReadEndActivity.class);
            intent.putExtra("bookid", bookId);
            intent.putExtra("cid", cId);
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_end;
    }

    @Override
    public void initViews() {
        webView = mWebview.getWebView();
        mTitlebarIvLeft.setOnClickListener(view -> {
            ActionLogger.getInstance().stubStart();
            // The back arrow first steps back through the page history and closes the activity
            // only when there is no history left.
            if (webView.canGoBack())
                webView.goBack();
            else
                finish();
        });

        // Hidden, yet still given a listener; if the button becomes visible, a tap runs the page's
        // share() function.
        mTitlebarIvRight.setVisibility(View.INVISIBLE);
        mTitlebarIvRight.setOnClickListener(view -> {
            if (webView != null)
                webView.loadUrl("javascript:share();");
        });

        // The title starts empty; the bridge receives this view along with the right button.
        mTitlebarTvCenter.setText("");
        H5HelpBridge h5HelpBridge = new H5HelpBridge(context, mTitlebarTvCenter, mTitlebarIvRight, this,getActionLogger());
        // For bookid "123" and cid "45", the URL is READ_END_URL followed by 123&cid=45.
        mWebview.loadUrl(AppUrls.READ_END_URL + getIntent().getExtras().getString("bookid") + "&cid="
                + getIntent().getExtras().getString("cid"));
        webView.addJavascriptInterface(h5HelpBridge, "H5Help");
        mWebview.setPageActionHelp(getActionLogger());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the guard so that start can open the screen again.
        isLaunching = false;
    }

    @Override
    public void onShow() {
        // The onShow callback is mapped onto the wrapper's onLoadFailed.
        if (mWebview != null)
            mWebview.onLoadFailed();
    }

    @Override
    public void onRetry() {
        // runOnUiThread makes stopRefresh run on the main thread, whichever thread calls onRetry.
        runOnUiThread(() -> {
            if (mWebview != null)
                mWebview.stopRefresh();
        });
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }
}
