/*
 * Runs a login screen that offers phone-number login through an SMS verification code, and
 * third-party login through the Weibo, QQ and WeChat SDKs. initViews picks the prominent main
 * login button from the stored mc_login_type preference, sets up the SDK handles and enables the
 * next-step button only at a set phone-field length; initData fills a horizontal list with the
 * three third-party options. The shared isReady flag blocks the click handler and the back key
 * while a login is pending. It is restored by onActivityResult, onLoginStateChanged, the
 * verification-code failure callbacks and a receiver for the close-system-dialogs broadcast. When
 * an EBLoginType event arrives, onMessageEvent downloads the cloud bookshelf, may ask whether to
 * sync it, then updates the user's books and posts a LOGIN state event.
 */
package com.sina.book.ui.activity.user.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseApp;
import com.sina.book.callback.QqLoginListener;
import com.sina.book.callback.WeiboLoginListener;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.eventbusbean.EBLoginStuteEvent;
import com.sina.book.engine.entity.eventbusbean.EBLoginType;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.engine.entity.net.NetBookShelf;
import com.sina.book.engine.model.BookShelfModel;
import com.sina.book.ui.activity.user.VerifyActivity;
import com.sina.book.ui.view.AppToast;
import com.sina.book.ui.view.PhoneNumEditText;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.BackgroundExecutor;
import com.sina.book.utils.PhoneUtils;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.statusbar.StatusBarHelper;
import com.sina.book.utils.user.LoginManager;
import com.sina.book.utils.user.ShareApiManager;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.dialog.BaseCustomDialog;
import com.sina.book.widget.dialog.LoadingDialog;
import com.sina.book.widget.hint.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 登录activity
 */
public class NewLoginActivity extends BaseActivity {
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.edt_phone_num)
    PhoneNumEditText edtPhoneNum;
    @BindView(R.id.recycler_other_login_type)
    RecyclerView recyclerOtherLoginType;
    @BindView(R.id.text_pre_phone_code)
    TextView textPrePhoneCode;
    @BindView(R.id.layout_phone)
    LinearLayout layoutPhone;
    @BindView(R.id.img_clear_phone)
    ImageView imgClearPhoneNum;
    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.text_next_step)
    TextView textNextStep;
    @BindView(R.id.iv_login_maintype)
    ImageView mIvLoginMaintype;
    @BindView(R.id.tv_login_maintype)
    TextView mTvLoginMaintype;
    @BindView(R.id.layout_login)
    RelativeLayout mLayoutLogin;
    @BindView(R.id.titlebar_layout_parent)
    LinearLayout mTitlebarLayoutParent;
    @BindView(R.id.layout_login_main)
    LinearLayout mLayoutLoginMain;
    @BindView(R.id.layout_login_old)
    LinearLayout mLayoutLoginOld;

    private List<String> otherLoginTypes;//第三方登录方式列表
    private com.sina.weibo.sdk.auth.sso.SsoHandler weiboAuthService;//微博登录业务
    private Tencent tencentApi;//QQ登录业务
    private QqLoginListener qqLoginListener;//QQ登录回调
    private IWXAPI wxApi;//微信登录业务

    private RcQuickAdapter otherLoginAdapter;//其他登录方式的adapter
    /**
     * Set to false when any login starts, and checked by onClick and onKeyDown; while false, both
     * only show a "logging in" toast. It is public and is also written from the background task in
     * loginWithWeixin.
     */
    public boolean isReady = true;//是否可以进行操作
    /**
     * Single dialog instance shared by getLoadingDialog and showLoadingDialog, so the
     * verification-code wait and the third-party login wait reuse the same window with different
     * messages.
     */
    private LoadingDialog loadingDialog5 = null;//请求等待对话框

    private String pendingText = "";

    /**
     * 0 = Weibo, 1 = QQ, 2 = WeChat, set in initViews and read by the main-type button in onClick;
     * it stays 0 when the phone layout is shown instead.
     */
    private int loginMainType = 0;
    /**
     * Read from the launching intent's "resultType" extra; finish() returns it as the result code
     * only when it is non-zero.
     */
    private int resultType = 0;

    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    SysDialogReceiver sysDialogReceiver = new SysDialogReceiver();


    /**
     * Opens the screen only when the login type code is "1" and a network is available; if either
     * check fails it shows the network toast instead. The cast means callers must pass an Activity
     * context.
     */
    public static void start(Context context) {
        if ("1".equals(BaseApp.getLoginTypeCode())
                && NetworkUtils.isNetworkAvailable(null)) {
            context.startActivity(new Intent(context, NewLoginActivity.class));
        } else {
            ToastUtil.showToast((Activity) context, "请检查网络状态");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast, for example, when the home key is pressed,
        // which lets the receiver clear isReady without any lifecycle callback.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(sysDialogReceiver, intentFilter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Clears the migration flag in preferences on every exit from this screen, whether or not
        // a login finished.
        PrefsManager.getInstance().putBoolean("is_migrate_data", false);
        unregisterReceiver(sysDialogReceiver);
        // SDK handles are dropped here and rebuilt by initViews on the next creation, after the
        // shared API manager is reset below.
        weiboAuthService = null;
        tencentApi = null;
        qqLoginListener = null;
        wxApi = null;
        //重置分享信息
        ShareApiManager.resetInstance();
        ActionLogger.getInstance().uploadUserInfo();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_login;
    }

    @Override
    public void initViews() {
        // 透明状态栏
        StatusBarHelper.adjustViewForStatusBar(this, mTitlebarLayoutParent);

        titlebarTvCenter.setText("登录");

        imgClearPhoneNum.setVisibility(View.GONE);

        weiboAuthService = ShareApiManager.getInstance().createWeiboApi(NewLoginActivity.this);

        titlebarIvRight.setVisibility(View.INVISIBLE);

        // The default "tel" means a missing preference falls through to the phone layout. For
        // example, "qq" gives loginMainType 1 with the QQ icon and label, while an unrecognised
        // value takes the default branch and also shows the phone layout.
        if (!"tel".equals(PrefsManager.getInstance().getString("mc_login_type", "tel"))) {
            switch (PrefsManager.getInstance().getString("mc_login_type", "tel")) {
                case "wb":
                    loginMainType = 0;
                    mIvLoginMaintype.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_weibo));
                    mTvLoginMaintype.setText("微博账号登录");
                    break;
                case "qq":
                    loginMainType = 1;
                    mIvLoginMaintype.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_qq));
                    mTvLoginMaintype.setText("QQ账号登录");
                    break;
                case "wx":
                    loginMainType = 2;
                    mIvLoginMaintype.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_weixin));
                    mTvLoginMaintype.setText("微信账号登录");
                    break;
                default:
                    mLayoutLoginMain.setVisibility(View.GONE);
                    mLayoutLoginOld.setVisibility(View.VISIBLE);
                    break;
            }

        } else {
            mLayoutLoginMain.setVisibility(View.GONE);
            mLayoutLoginOld.setVisibility(View.VISIBLE);
        }


        // The QQ listener is kept in a field because onActivityResult hands it to handleLoginData
        // later, after the SDK's own screen returns.
        tencentApi = ShareApiManager.getInstance().getTencentApi();
        qqLoginListener = new QqLoginListener(context);


        wxApi = ShareApiManager.getInstance().getWxApi();
        // Registration happens once here, before any sendReq issued by loginWithWeixin.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");


        if (getIntent().getExtras() != null) {
            // Bundle.getInt yields 0 when the key is absent, which leaves finish() on the default
            // result.
            resultType = getIntent().getExtras().getInt("resultType");
        }

        // Stays disabled until the text watcher sees a full-length number.
        textNextStep.setEnabled(false);

        edtPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Returns early if the bound field is gone by the time the callback runs.
                if (null == edtPhoneNum) {
                    return;
                }
                // Empty input uses the smaller size 14 and hides the clear icon; any text switches
                // to size 18 and shows it.
                if (TextUtils.isEmpty(s)) {
                    edtPhoneNum.setTextSize(14);
                    imgClearPhoneNum.setVisibility(View.GONE);
                } else {
                    edtPhoneNum.setTextSize(18);
                    int length = s.length();
                    imgClearPhoneNum.setVisibility(View.VISIBLE);
                    // Counts characters in the displayed text, which is 13 here, whereas
                    // checkPhoneNum later requires 11 characters from getPhoneNum(); it only gates
                    // the button, and the real validation happens on click.
                    if (length == 13) {
                        textNextStep.setEnabled(true);
                    } else {
                        textNextStep.setEnabled(false);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        //其他登录方式
        otherLoginTypes = new ArrayList<>();
        otherLoginTypes.add("weixin");
        otherLoginTypes.add("qq");
        otherLoginTypes.add("weibo");

        otherLoginAdapter = new RcQuickAdapter<String>(context, R.layout.item_login_type, otherLoginTypes) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, final String loginType) {
                if ("weixin".equals(loginType)) {
                    ImageView imgType = helper.findView(R.id.img_type);
                    imgType.setImageResource(R.drawable.icon_weixin);

                    helper.itemView.setOnClickListener(v ->
                            loginWithWeixin());

                } else if ("qq".equals(loginType)) {
                    ImageView imgType = helper.findView(R.id.img_type);
                    imgType.setImageResource(R.drawable.icon_qq);

                    helper.itemView.setOnClickListener(v ->
                            loginWithQq());

                } else if ("weibo".equals(loginType)) {
                    ImageView imgType = helper.findView(R.id.img_type);
                    imgType.setImageResource(R.drawable.icon_weibo);

                    helper.itemView.setOnClickListener(v ->
                            loginWithWeibo());
                }
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerOtherLoginType.setLayoutManager(layoutManager);
        recyclerOtherLoginType.setAdapter(otherLoginAdapter);
    }

    /**
     * 微信登录
     */
    private void loginWithWeixin() {
        // Stops before showing the dialog or logging when the WeChat app is absent, so isReady
        // stays true in that case.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.showToast((Activity) context, "您的手机还没有安装“微信”哦~");
        } else {
            showLoadingDialog();

            ActionLogger.getInstance().trackEventWithParams("login", "三方登录",
                    new String[]{"status"}, new String[]{"wx"});

            // The auth request is built and sent on a background thread, and isReady is cleared
            // inside that task rather than before it is queued.
            BackgroundExecutor.getInstance().execute(() -> {
                /*******************************************微信授权登录*********************************************************/
                isReady = false;

                SendAuth.Req req = new SendAuth.Req();
                // Asks for the user-info scope.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);
            });

        }
    }

    /**
     * qq登录
     */
    private void loginWithQq() {

        // Blocks further clicks before the SDK screen opens; onActivityResult under request code
        // 11101 passes the returned data to handleLoginData with this same listener.
        isReady = false;
        showLoadingDialog();

        ActionLogger.getInstance().trackEventWithParams("login", "三方登录",
                new String[]{"status"}, new String[]{"qq"});

        tencentApi.login(this, "get_user_info", qqLoginListener);

    }

    /**
     * 微博登录
     */
    private void loginWithWeibo() {

        showLoadingDialog();

        isReady = false;

        ActionLogger.getInstance().trackEventWithParams("login", "三方登录",
                new String[]{"status"}, new String[]{"wb"});

        // The authorisation result comes back through onActivityResult under request code 32973,
        // which forwards it to authorizeCallback on this handler.
        weiboAuthService.authorize(new WeiboLoginListener(context, false));

    }

    /**
     * Every listed view, the title-bar back arrow included, goes through the isReady gate first.
     */
    @OnClick({R.id.titlebar_iv_left, R.id.text_next_step, R.id.img_clear_phone, R.id.layout_phone, R.id.tv_login_other, R.id.bt_login_maintype})
    public void onClick(View v) {
        if (!isReady) {
            ToastUtil.showToast((Activity) context, "正在登录");
        } else {
            switch (v.getId()) {
                /**主账号登陆*/
                case R.id.bt_login_maintype:
                    // Only values 0–2 are handled; since loginMainType starts at 0, pressing this
                    // button dispatches to Weibo unless initViews chose QQ or WeChat.
                    switch (loginMainType) {
                        case 0:
                            loginWithWeibo();
                            break;
                        case 1:
                            loginWithQq();
                            break;
                        case 2:
                            loginWithWeixin();
                            break;
                    }
                    break;
                case R.id.tv_login_other:
                    // Swaps the main-type panel for the phone panel with the close and open
                    // animations; nothing switches it back on this screen.
                    mLayoutLoginMain.setVisibility(View.GONE);
                    mLayoutLoginMain.setAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_close_in_anim));
                    mLayoutLoginOld.setVisibility(View.VISIBLE);
                    mLayoutLoginOld.setAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_open_in_anim));
                    break;
                case R.id.img_clear_phone:
                    edtPhoneNum.setText("");
                    edtPhoneNum.requestFocus();
                    // Disabled directly, because the watcher leaves the button state unchanged
                    // when the text becomes empty.
                    textNextStep.setEnabled(false);
                    imgClearPhoneNum.setVisibility(View.GONE);
                    break;
                case R.id.text_next_step:
                    if (checkPhoneNum()) {
                        sendVerificationCode();
                    }
                    break;

                case R.id.titlebar_iv_left:
                    // The title-bar back calls stubStart, while the hardware back key in onKeyDown
                    // calls stubStop.
                    ActionLogger.getInstance().stubStart();
                    finish();
                    break;
                case R.id.layout_phone:
                    // Sends the current prefix to the area picker; onActivityResult with request
                    // code 4098 reads the chosen "code" back into textPrePhoneCode.
                    Intent intent = new Intent(context, AreaActivity.class);
                    intent.putExtra("code", textPrePhoneCode.getText());
                    startActivityForResult(intent, 4098);
                    break;
            }
        }
    }

    /**
     * 手机号码检测是否合格
     *
     * @return 是否可以进行下一步
     */
    private boolean checkPhoneNum() {
        // Checks run in order and stop at the first failure: empty number, then wrong length or an
        // invalid format, then no network. For example, a 10-digit entry gets the "wrong number"
        // toast without the network being checked.
        boolean canNext = false;
        String phoneNum = edtPhoneNum.getPhoneNum();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showToast(this, "手机号码未填写");
        } else if (phoneNum.length() != 11 || !PhoneUtils.isValidPhone(phoneNum)) {
            ToastUtil.showToast(this, "手机号输入错误");
        } else if (!NetworkUtils.isNetworkAvailable(null)) {
            ToastUtil.showToast("无网络，请您稍后再试");
        } else {
            canNext = true;
        }
        return canNext;
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        // Reuses the shared dialog but with its own message, rather than showing "正在登录".
        loadingDialog5 = getLoadingDialog();
        loadingDialog5.showMessage("验证码正在发送...");
        String phoneNum = edtPhoneNum.getPhoneNum();
        ModelFactory.getVerificationCodeModel().getVerificationCode(phoneNum, "login",
                new ApiCallback<Common>() {
                    @Override
                    public void success(Call<Common> call, Response<Common> response) {
                        //验证码发送成功才跳转到验证码页面
                        ActionLogger.getInstance().trackEventWithParams("login", "三方登录",
                                new String[]{"status"}, new String[]{"tel_" + phoneNum});
                        // Only a successful send leads to the verify screen; its result returns to
                        // onActivityResult under request code 4097.
                        VerifyActivity.startForResult(NewLoginActivity.this, phoneNum, 1, 4097);
                    }

                    @Override
                    public void mustRun(Call<Common> call) {
                        super.mustRun(call);
                        // mustRun dismisses the dialog after the response is handled; other() and
                        // the failure lambda also dismiss it and re-enable clicks.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void other(Call<Common> call, Response<Common> response) {
                        String msg = "";
                        // Any missing body, status or message throws here, and the exception is
                        // swallowed so the generic fallback text is used.
                        try {
                            msg = response.body().getStatus().getMsg();
                        } catch (Exception e) {
                        }
                        if (TextUtils.isEmpty(msg)) {
                            msg = "请求服务失败，请稍后重试";
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.showToast(NewLoginActivity.this, msg);
                        }

                        isReady = true;
                        dismissLoadingDialog();
                    }

                }, (call, t) -> {
                    isReady = true;
                    dismissLoadingDialog();
                });
    }


    @Override
    public void onLoginStateChanged() {
        dismissLoadingDialog();
        String loginType = BaseApp.getLoginTypeCode();
        if ("2".equals(loginType)) {
            AppToast.showLoggedIn(context);
            finish();
        }
        isReady = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clicks are blocked first; every branch except 32973 then restores isReady, while the
        // Weibo branch leaves it false for the later login callbacks or the system-dialog receiver
        // to clear.
        isReady = false;
        switch (requestCode) {
            case 4098:
                // Reads the "code" extra from the area picker's result intent.
                String pre = data.getStringExtra("code");
                textPrePhoneCode.setText(pre);
                isReady = true;
                break;
            case 4097:
                // Both outcomes re-enable clicks; only a result other than RESULT_OK also hides
                // the dialog.
                if (Activity.RESULT_OK == resultCode) {
                    isReady = true;
                } else {
                    isReady = true;
                    dismissLoadingDialog();
                }
                break;
            case 11101:
                // With an SDK handle and RESULT_OK the data goes to the QQ listener; otherwise
                // clicks are re-enabled and a QQ logout is recorded.
                if (tencentApi != null && resultCode == Activity.RESULT_OK) {
                    tencentApi.handleLoginData(data, qqLoginListener);
                } else {
                    isReady = true;
                    LoginManager.getInstance().onLogout(LoginManager.LoginType.QQ, context);
                }
                break;
            case 32973:
                if (null != weiboAuthService) {
                    weiboAuthService.authorizeCallback(requestCode, resultCode, data);
                }
                break;
            // Any other request code hides the dialog, re-enables clicks and records a WeChat
            // logout.
            default:
                dismissLoadingDialog();
                isReady = true;
                LoginManager.getInstance().onLogout(LoginManager.LoginType.WEIXIN, context);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are always consumed on key down: they finish the screen when ready, and
        // otherwise only show the toast.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isReady) {
                ActionLogger.getInstance().stubStop();
                finish();
            } else {
                ToastUtil.showToast((Activity) context, "正在登录");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取请求等待对话框，没有则创建
     */
    private LoadingDialog getLoadingDialog() {
        // Created lazily; a touch outside cancels it, and a back key-up while it is showing
        // dismisses it. The listener returns false, so the key event still reaches the default
        // handling.
        if (null == loadingDialog5) {
            loadingDialog5 = new LoadingDialog(context);
            loadingDialog5.setCanceledOnTouchOutside(true);
            loadingDialog5.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                        loadingDialog5.dismiss();
                        loadingDialog5.cancel();
                    }
                }
                return false;
            });
        }
        return loadingDialog5;
    }

    private void showLoadingDialog() {
        // Uses the same lazy setup as getLoadingDialog on the shared field, so whichever method
        // runs first creates the instance.
        if (null == loadingDialog5) {
            loadingDialog5 = new LoadingDialog(context);
            loadingDialog5.setCanceledOnTouchOutside(true);
            loadingDialog5.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                        loadingDialog5.dismiss();
                        loadingDialog5.cancel();
                    }
                }
                return false;
            });
        }
        // Skips showing when the dialog is already up, or when the activity is finishing and its
        // window is going away.
        if (!loadingDialog5.isShowing()) {
            if (!isFinishing()) {
                loadingDialog5.showMessage("正在登录");
            }
        }
    }

    /**
     * 关闭进度条
     */
    private void dismissLoadingDialog() {
        // Does nothing when the dialog was never created or is hidden, so callbacks can call it
        // repeatedly.
        if (null != loadingDialog5 && loadingDialog5.isShowing()) {
            loadingDialog5.cancel();
            loadingDialog5.dismiss();
        }
    }

    /**
     * 处理返回的结果值
     */
    @Override
    public void finish() {
        // Every close path (back arrow, back key, onLoginStateChanged) passes through here, so a
        // non-zero resultType is returned with an empty intent.
        if (resultType != 0) {
            setResult(resultType, new Intent());
        }
        super.finish();
    }

    /**
     * for eventbus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EBLoginType loginEvent) {

        ModelFactory.getBookShelfModel().down(new BookShelfModel.BookShelfDownListener() {
            @Override
            public void downListener(final NetBookShelf.DataBean.BooklistBean bean) {
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Local books are read and online books counted off the main thread;
                        // groups with a null online-book list add nothing.
                        final List<Book> books = BookRepository.getLocalBooks();
                        //判断是否同步到书架
                        int count = 0;
                        for (NetBookShelf.DataBean.BooklistBean.GroupsBean groupsBean : bean.getGroups()) {
                            if (groupsBean.getOnlineBooks() != null)
                                count += groupsBean.getOnlineBooks().size();
                        }

                        // The sync dialog appears only when the cloud holds more books than the
                        // device. For example, groups with 3 and 2 online books give 5, so 4 local
                        // books show the dialog while 5 do not; a null local list also skips it.
                        if (books != null && count > books.size()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BaseCustomDialog dialog = new BaseCustomDialog(context) {
                                        @Override
                                        public int getDialogLayoutId() {
                                            return R.layout.dialog_choice_yes_no;
                                        }

                                        @Override
                                        public void setViewClickListener() {
                                            // A touch outside does not close this dialog.
                                            setCanceledOnTouchOutside(false);
                                            View d = getDialogView();
                                            if (d != null) {
                                                TextView tv = (TextView) d.findViewById(R.id.text_info);
                                                tv.setText("您的书架留有备份，是否同步？");
                                                TextView cancel = (TextView) d.findViewById(R.id.text_cancel);
                                                cancel.setText("不同步");
                                                cancel.setOnClickListener(new View.OnClickListener() {
                                                    //不同步

                                                    @Override
                                                    public void onClick(View v) {
                                                        // Declining only dismisses the dialog; the dismiss
                                                        // listener set below then runs the final login
                                                        // steps.
                                                        if (isShowing())
                                                            dismiss();
                                                    }
                                                });

                                                TextView confirm = (TextView) d.findViewById(R.id.text_confirm);
                                                confirm.setText("同步到书架");
                                                confirm.setOnClickListener(new View.OnClickListener() {
                                                    // 同步到书架

                                                    @Override
                                                    public void onClick(View v) {
                                                        // Removes the dismiss listener first so that the
                                                        // dismiss below does not run the final steps a
                                                        // second time; here they run from responseEnd
                                                        // instead.
                                                        setOnDismissListener(null);
                                                        ModelFactory.getBookShelfModel().analysisDown(bean, false, new BookShelfModel.BookShelfDownListener() {
                                                            @Override
                                                            public void downListener(NetBookShelf.DataBean.BooklistBean bean) {

                                                            }

                                                            @Override
                                                            public void responseEnd() {
                                                                /**修改用户*/
                                                                LoginManager.updateUserBooks("", false);
                                                                // Migration runs only when requested and the old uid
                                                                // differs from the signed-in uid, so the same
                                                                // account is never migrated onto itself.
                                                                if (loginEvent.isDataMigrate() && !loginEvent.getOldUid().equals(UserSession.getUid())) {
                                                                    LoginManager.updateUserBooks(loginEvent.getOldUid(), loginEvent.isDataMigrate());
                                                                }
                                                                EventBus.getDefault().post(new EBLoginStuteEvent(EBLoginStuteEvent.LOGIN));
                                                            }

                                                            @Override
                                                            public void responseEmpty() {

                                                            }

                                                            @Override
                                                            public void error() {

                                                            }
                                                        });
                                                        if (isShowing())
                                                            dismiss();
                                                    }
                                                });
                                            }
                                        }
                                    };
                                    // Runs the final steps in the background after any dismissal
                                    // that still has this listener set, which covers the decline
                                    // button.
                                    dialog.setOnDismissListener((DialogInterface d) -> {
                                        //修改用户-分阶段设置
                                        BackgroundExecutor.getInstance().execute(() -> {
                                            LoginManager.updateUserBooks("", false);
                                            if (loginEvent.isDataMigrate() && !loginEvent.getOldUid().equals(UserSession.getUid())) {
                                                LoginManager.updateUserBooks(loginEvent.getOldUid(), loginEvent.isDataMigrate());
                                            }
                                            EventBus.getDefault().post(new EBLoginStuteEvent(EBLoginStuteEvent.LOGIN));
                                        });
                                    });
                                    dialog.show();
                                }
                            });
                        } else {
                            //修改用户-分阶段设置
                            BackgroundExecutor.getInstance().execute(() -> {
                                LoginManager.updateUserBooks("", false);
                                if (loginEvent.isDataMigrate() && !loginEvent.getOldUid().equals(UserSession.getUid())) {
                                    LoginManager.updateUserBooks(loginEvent.getOldUid(), loginEvent.isDataMigrate());
                                }
                                EventBus.getDefault().post(new EBLoginStuteEvent(EBLoginStuteEvent.LOGIN));
                            });
                        }
                    }
                });
            }

            @Override
            public void responseEnd() {
            }

            @Override
            public void responseEmpty() {
                // An empty shelf is treated like a failed download, so the final steps run without
                // a dialog.
                error();
            }

            @Override
            public void error() {
                // If there is no backup or the shelf download fails, no dialog is shown and the
                // final steps run directly.
                BackgroundExecutor.getInstance().execute(() -> {
                    LoginManager.updateUserBooks("", false);
                    if (loginEvent.isDataMigrate() && !loginEvent.getOldUid().equals(UserSession.getUid())) {
                        LoginManager.updateUserBooks(loginEvent.getOldUid(), loginEvent.isDataMigrate());
                    }
                    EventBus.getDefault().post(new EBLoginStuteEvent(EBLoginStuteEvent.LOGIN));
                });
            }
        }, false);


    }

    /**
     * 监听home键 弹出的sysdialog 没有走activity生命周期  重置登录按钮点击标志
     */
    class SysDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the close-system-dialogs action resets the flag, which matches the single
            // action in the filter registered in onCreate.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                isReady = true;
            }
        }
    }
}
