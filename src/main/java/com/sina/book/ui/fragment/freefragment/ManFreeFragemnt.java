/*
 * Shows a fixed free-reading URL from AppUrls in a MyWebView and exposes an H5HelpBridge to the
 * page's scripts under the name H5Help, with this fragment as the bridge's StateListener.
 * initViews loads the page once mWebview is bound, the listener callbacks act on the web view, and
 * onDestroyView destroys the web view before the base class finishes.
 */
package com.sina.book.ui.fragment.freefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.api.AppUrls;
import com.sina.book.base.BaseFragment;
import com.sina.book.callback.StateListener;
import com.sina.book.ui.view.MyWebView;
import com.sina.book.utils.H5HelpBridge;

/**
 * 免费看-男生
 */
public class ManFreeFragemnt extends BaseFragment implements StateListener {

    /**
     * Inner WebView of mWebview, needed because the JavaScript interface is added on the WebView
     * itself.
     */
    private WebView webView;
    @BindView(R.id.webview)
    MyWebView mWebview;


    public static ManFreeFragemnt newInstance() {
        Bundle bundle = new Bundle();
        ManFreeFragemnt fragment = new ManFreeFragemnt();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onShow() {
        // The null check covers calls that arrive before mWebview is bound or after the binding
        // clears it.
        if (mWebview != null)
            mWebview.onLoadFailed();
    }

    @Override
    public void onRetry() {
        // The web view call is posted to the UI thread, since view methods must run there and this
        // callback may come from another thread.
        getActivity().runOnUiThread(() -> {
            if (mWebview != null)
                mWebview.stopRefresh();
        });
    }

    @Override
    public void onLoadingChanged(boolean loding) {

    }


    @Override
    public void onHide() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }


    @Override
    public void initViews(View rootView) {
        // mWebview is used without a null check, so this must run after the binding sets it.
        webView = mWebview.getWebView();
        mWebview.loadUrl(AppUrls.MAN_FREE_URL);
        // Page scripts reach the bridge through the global name H5Help.
        webView.addJavascriptInterface(new H5HelpBridge(context, null, null, this, getActionLogger()), "H5Help");
        mWebview.setPageActionHelp(getActionLogger());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Destroyed before super.onDestroyView, while this fragment still holds the bound web
        // view.
        if (mWebview != null)
            mWebview.destroyWebView();
        super.onDestroyView();
    }
}
