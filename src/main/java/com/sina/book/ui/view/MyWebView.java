/*
 * Wraps a WebView in a pull-to-refresh layout with an error panel and a retry button. Requests
 * whose last path segment matches a file listed at construction in the app's h5Res/build/static
 * folder are served from that local file. Https requests to book.sina.cn hosts carrying
 * ischecklogin=1 are fetched here instead, with access token, channel, IMEI, version and a
 * signature appended. Each new page start arms a 20-second Timer whose task posts to a Handler;
 * the Handler shows the error panel or, for the index38.php page, loads a bundled asset, and every
 * second countLoadFailure call cancels that timer. A NetworkStateReceiver listener switches cache
 * mode on connectivity changes, and destroyWebView destroys the WebView, stops the timer and
 * unregisters that listener.
 */
package com.sina.book.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sina.book.R;
import com.sina.book.api.AppUrls;
import com.sina.book.base.BaseApp;
import com.sina.book.useraction.newactionlog.helper.PageActionHelper;
import com.sina.book.utils.AppClientInfo;
import com.sina.book.utils.SignUtils;
import com.sina.book.utils.SignedUrlBuilder;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.net.NetworkStateListener;
import com.sina.book.utils.net.NetworkStateReceiver;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.hint.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class MyWebView extends RelativeLayout {


    private Context context;
    private WebView webView;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout errorLayout;
    private Button retryButton;
    /**
     * URL of the last page start that was handled; a repeated start for the same URL is skipped,
     * and onRefresh reloads it when the error panel is showing.
     */
    private String lastUrl;

    /**
     * Holds the pending timeout; startLoadTimer replaces it and countLoadFailure or destroyWebView
     * cancels and clears it.
     */
    private Timer timeoutTimer;
    private PageLoadListener pageListener;
    private PageActionHelper pageActionHelper;

    /**
     * Message.what the timer task sends, so timeoutHandler can tell timeout messages apart.
     */
    private final int timeoutCode = -1;

    /**
     * Set whenever a page start, refresh or reload begins; cleared by stopRefresh or by a refresh
     * attempted without network.
     */
    boolean refreshPending = false;

    public MyWebView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    /**
     * Common parameters are appended only here; links followed inside the page go through
     * shouldOverrideUrlLoading and are loaded without them.
     */
    public void loadUrl(String url){
        webView.loadUrl(SignedUrlBuilder.appendCommonParams(url));
    }


    private void initView() {
        // Inflating with this as the root attaches the layout to this view, so rootView is this
        // view and the finds below search its children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_webview, this);
        swipeRefreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        webView = (WebView) rootView.findViewById(R.id.webview_bookstore);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.layout_bookstore);
        retryButton = (Button) rootView.findViewById(R.id.button_bookstore);

        // The cached names must be filled before setupWebView installs the client whose
        // shouldInterceptRequest looks them up.
        loadCachedFileNames();
        setupWebView();
    }


    /**
     * 某个加载多分页面时，在这里设置页面匹配关键字，进行对应操作
     *
     * @param keyword  页面匹配关键字
     * @param listener 页面加载监听
     */
    public void setPageListener(String keyword, PageLoadListener listener) {
        pageKeyword = keyword;
        pageListener = listener;
    }

    public void setPageActionHelp(PageActionHelper pageHelper) {
        this.pageActionHelper = pageHelper;
    }


    /**
     * 网页本地化
     */
    private final Set<String> cachedFileNames = new HashSet<>();
    /**
     * Substring tested against page URLs; pageListener is called only when the URL contains it and
     * both are set.
     */
    private String pageKeyword;

    private void loadCachedFileNames() {
        File js = new File(BaseApp.context.getFilesDir(), "h5Res/build/static");

        try {
            if (js.exists() && js.isDirectory()) {
                File[] files = js.listFiles();

                // listFiles returns null when the directory cannot be read, which leaves the set
                // empty.
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        cachedFileNames.add(files[i].getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isBookSiteUrl(String url) {
        try {
            URL parsed = new URL(url);
            String host = parsed.getHost();
            if (host == null || !"https".equals(parsed.getProtocol())) {
                return false;
            }
            // Locale.ROOT keeps the lowercasing independent of the device language before the host
            // comparison.
            host = host.toLowerCase(Locale.ROOT);
            return host.equals("book.sina.cn") || host.endsWith(".book.sina.cn");
        } catch (MalformedURLException e) {
            return false;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from Lollipop on, so older releases skip it.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView; returning true tells the WebView not
                // to handle the navigation itself.
                view.loadUrl(url);
                Logger.error(Logger.getCallerInfo() + "" + url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Logger.error(Logger.getCallerInfo() + "" + url);
                int start = url.lastIndexOf("/");

                if (start != -1) {
                    String subname = url.substring(start + 1);
                    if (subname.contains("?")) {
                        subname = subname.substring(0, subname.indexOf("?"));
                    }
                    if (cachedFileNames.contains(subname)) {
                        WebResourceResponse response = null;
                        String contentType = "application/x-javascript";
                        if (subname.endsWith("")) {
                            contentType = "application/x-javascript";
                        } else if (subname.endsWith(".css")) {
                            contentType = "text/css";
                        } else {
                            contentType = "text/html";
                        }

                        try {
                            // If the file has disappeared since it was listed, FileInputStream
                            // throws, the catch below logs it, and the request falls through to
                            // the checks after this block.
                            response = new WebResourceResponse(
                                    contentType, "UTF-8",
                                    new FileInputStream(new File(BaseApp.context.getFilesDir(), "h5Res/build/static/" + subname)));
                            Logger.error(Logger.getCallerInfo() + "" + url);
                            return response;
                        } catch (IOException e) {
                            Logger.error("");
                            e.printStackTrace();
                        }
                    }
                }

                // The request is made here with a plain URLConnection and the body is always
                // labelled text/html in UTF-8; on a malformed URL or I/O failure it falls back to
                // the WebView's default loading of the original URL.
                if (isBookSiteUrl(url) && url.contains("ischecklogin=1")) {
                    try {

                        WebResourceResponse response = null;
                        URL wyurl = new URL(appendAuthParams(url.toString()));
                        URLConnection con = wyurl.openConnection();
                        response = new WebResourceResponse(
                                "text/html", "UTF-8",
                                con.getInputStream());
                        return response;
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return super.shouldInterceptRequest(view, url);
            }

            public String appendAuthParams(String url) {
                if (url != null) {

                    String encodedTokenString = "";
                    try {
                        // Only the token is URL-encoded for the query; if encoding throws, the
                        // token parameter is sent empty while the signature still uses the raw
                        // token.
                        encodedTokenString = URLEncoder.encode(UserSession.getAccessToken(), "utf-8");
                    } catch (Exception ignored) {

                    }

                    String tokenString = UserSession.getAccessToken();
                    String channel = AppClientInfo.getChannel();
                    String imeiString = AppClientInfo.getImei();
                    String versionName = AppClientInfo.getVersionName();

                    Map<String, String> signMap = new HashMap<>();
                    signMap.put("", "");
                    signMap.put("access_token_h5", tokenString);
                    signMap.put("app_channel_h5", channel);
                    signMap.put("phone_imei_h5", imeiString);
                    signMap.put("version_h5", versionName);

                    // 参数签名
                    String sign = signParams(signMap);
                    boolean hasSignParams = url.contains("?");

                    if (hasSignParams) {
                        url += "&from_client=android"
                                + "&app_channel_h5=" + channel
                                + "&access_token_h5=" + encodedTokenString
                                + "&version_h5=" + versionName
                                + "&phone_imei_h5=" + imeiString
                                + "&sign=" + sign;
                    } else {
                        url += "?from_client=android"
                                + "&app_channel_h5=" + channel
                                + "&access_token_h5=" + encodedTokenString
                                + "&version_h5=" + versionName
                                + "&phone_imei_h5=" + imeiString
                                + "&sign=" + sign;
                    }
                }

                return url;
            }

            /**
             * get 签名
             * @param param 请求参数
             */
            private String signParams(Map<String, String> param){

                String result = "";

                try {
                    result = SignUtils.sign(param);
                }catch (Exception e){}

                return result;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A start for the same URL as the previous one does nothing, so no listener call,
                // timer restart or spinner follows.
                if (lastUrl != null && lastUrl.equals(url)) {
                } else {
                    if (null != pageKeyword && pageListener != null && url.contains(pageKeyword)) {
                        pageListener.onPageLoadStart();
                    }
                    super.onPageStarted(view, url, favicon);
                    Logger.error(Logger.getCallerInfo() + "");
                    // Each new page start replaces any earlier timeout with a fresh 20-second one.
                    startLoadTimer();
                    lastUrl = url;
                    refreshPending = true;
                    if (!swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.startRefresh();
                    }
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Only the listener is notified here; the timeout timer and the refresh spinner
                // are left to stopRefresh and countLoadFailure.
                if (null != pageKeyword && pageListener != null && url.contains(pageKeyword)) {
                    pageListener.onPageLoadFinish();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.error(Logger.getCallerInfo() + errorCode + "!!!" + description + "!!!" + failingUrl);
                // For the index38.php page on book.sina.cn a failure loads the bundled copy
                // instead of showing the error panel. Starting from a count of 0, the two calls
                // bring timeoutCount to 2, which cancels the pending timeout and resets the count.
                if (failingUrl != null && failingUrl.contains("book.sina.cn") && failingUrl.contains("index38.php")) {
                    countLoadFailure();
                    countLoadFailure();
                    view.loadUrl("file:///android_asset/index/index38.html");
                } else {

                    // Any other failure hides the page, shows the error panel and ends the
                    // spinner; the retry button or a pull then reloads.
                    errorLayout.setVisibility(VISIBLE);
                    view.setVisibility(View.INVISIBLE);
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.finishRefresh();
                    }
                }

            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //无网络时只从缓存中读取，有网络时正常加载网页并缓存
        if (NetworkUtils.isNetworkAvailable(null)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.getSettings().setDomStorageEnabled(true);
        //启用数据库
        webView.getSettings().setDatabaseEnabled(true);
        //开启application的caches功能
        webView.getSettings().setAppCacheEnabled(true);

        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings().setTextZoom(100);

        // This registration is undone only in destroyWebView.
        NetworkStateReceiver.registerListener(networkListener);

        swipeRefreshLayout.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullThresholdReached() {

            }

            @Override
            public void onReleaseCancelled() {

            }

            @Override
            public void onRefresh() {


                refreshPending = true;
                if (NetworkUtils.isNetworkAvailable(null)) {

                    if ("file:///android_asset/index/index38.html".equals(lastUrl)
                            ) {
                        webView.loadUrl(AppUrls.BOOKSTORE_URL);
                    } else if (errorLayout != null && errorLayout.getVisibility() == VISIBLE) {
                        webView.loadUrl(lastUrl);
                        errorLayout.setVisibility(GONE);
                        webView.setVisibility(VISIBLE);
                    } else {
                        webView.loadUrl("javascript:syncRefresh();");
                        if (pageActionHelper != null) {
                            pageActionHelper.setRefreshState(1);
                        }

                        startLoadTimer();
                    }
                    if (refreshPending) {
                        swipeRefreshLayout.startRefresh();
                    }
                } else {
                    swipeRefreshLayout.finishRefresh();
                    refreshPending = false;
                    ToastUtil.showToast("");
                }
            }

            @Override
            public void onHeaderReady() {

            }
        });
        // The retry button runs the same reload as reloadPage.
        retryButton.setOnClickListener(v -> reloadPage());
    }


    /**
     * Reloads the WebView's current URL and shows the spinner when a network is available;
     * otherwise it only brings up the error panel.
     */
    public void reloadPage() {
        //点击刷新，重新加载当前页面
        if (NetworkUtils.isNetworkAvailable(BaseApp.context)) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(webView.getUrl());
            refreshPending = true;
            swipeRefreshLayout.startRefresh();
            errorLayout.setVisibility(INVISIBLE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
        }
    }

    public WebView getWebView() {
        return webView;
    }


    public View getErrorLayout() {
        return errorLayout != null ? errorLayout : null;
    }

    /**
     * After this call webView is null and getWebView returns null; the timer handler and
     * networkListener check for that, and the timer is cancelled so no timeout arrives later.
     */
    public void destroyWebView() {
        if (null != webView) {
            webView.destroy();
        }
        webView = null;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }
        timeoutCount = 0;
        if (networkListener != null) {
            NetworkStateReceiver.unregisterListener(networkListener);
        }
    }

    /**
     * The null checks cover callbacks that arrive after destroyWebView has cleared webView.
     */
    private NetworkStateListener networkListener = new NetworkStateListener() {
        @Override
        public void onConnected(NetworkUtils.NetworkStateCallback callback) {
            super.onConnected(callback);
            if (webView != null) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            }
        }

        @Override
        public void onDisconnected() {
            super.onDisconnected();
            if (webView != null) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        }
    };


    public interface PageLoadListener {
        void onPageLoadStart();

        void onPageLoadFinish();
    }

    /**
     * Each call cancels the previous Timer and starts a new one. After 20000 ms the task runs on
     * the timer's own thread, cancels the timer, resets timeoutCount and posts timeoutCode to
     * timeoutHandler so the view changes happen on that Handler's thread.
     */
    public void startLoadTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        timeoutTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Logger.error(Logger.getCallerInfo() + "");
                if (null != timeoutTimer) {
                    timeoutTimer.cancel();
                    timeoutTimer.purge();
                }
                timeoutCount = 0;
                Message message = new Message();
                message.what = timeoutCode;
                timeoutHandler.sendMessage(message);
            }
        };
        timeoutTimer.schedule(task, 20000L);
    }

    /**
     * Counts countLoadFailure calls since the last reset; it is reset at 2, when a timeout fires,
     * and in destroyWebView.
     */
    private int timeoutCount = 0;
    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == timeoutCode) {
                Logger.error(Logger.getCallerInfo() + "");
                errorLayout.setVisibility(VISIBLE);
                if (webView != null && webView.getUrl() != null &&
                        webView.getUrl().contains("book.sina.cn") && webView.getUrl().contains("index38.php")
                        ) {
                    webView.loadUrl("file:///android_asset/index/index38.html");
                } else {
                    if (webView != null) webView.setVisibility(INVISIBLE);
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.finishRefresh();
                    }
                }
            }
        }
    };

    public void onLoadFailed() {
        countLoadFailure();
    }

    /**
     * Only every second call cancels and clears the pending timeout; e.g. count 0 becomes 1 and
     * the timer keeps running, then 1 becomes 2, the timer is cancelled and the count goes back to
     * 0.
     */
    private synchronized void countLoadFailure() {
        timeoutCount += 1;
        if (timeoutCount == 2) {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer.purge();
                timeoutTimer = null;
            }
            timeoutCount = 0;
        }
    }

    /**
     * Clears the pending flag and ends the spinner if it is showing, and counts once toward
     * cancelling the timeout.
     */
    public void stopRefresh() {
        refreshPending = false;
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.finishRefresh();
        }
        countLoadFailure();
    }
}
