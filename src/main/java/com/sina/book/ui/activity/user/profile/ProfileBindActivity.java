/*
 * Shows and changes which Weibo, WeChat and QQ accounts and which phone number are linked to the
 * signed-in user. On start it fetches the bind list, sets each switch silently, and records the
 * server's vendor keys, the bound flags and which vendor is the current login. Toggling a switch
 * reverts it at once, then either refuses (the current login vendor), unbinds, or starts that
 * vendor's SDK authorization. The authorization result arrives as an EBBindLoginEvent, or for
 * phone numbers through onActivityResult, and both feed handleBindResult, which picks a direct
 * bind or a confirmation dialog from the server's result code. Unbinding the vendor the app is
 * logged in with logs the user out and closes the screen with RESULT_OK.
 */
package com.sina.book.ui.activity.user.profile;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.callback.QqLoginListener;
import com.sina.book.callback.WeiboLoginListener;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.eventbusbean.EBBindLoginEvent;
import com.sina.book.engine.entity.net.AccountBindBean;
import com.sina.book.engine.entity.net.LoginResult;
import com.sina.book.engine.entity.net.UserBindInfoBean;
import com.sina.book.ui.view.AppToast;
import com.sina.book.ui.view.CommonLabel;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.user.LoginManager;
import com.sina.book.utils.user.UserSession;
import com.sina.book.utils.BackgroundExecutor;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.widget.dialog.BaseCustomDialog;
import com.sina.book.widget.dialog.LoadingDialog;
import com.sina.book.widget.hint.ToastUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 账号绑定
 */
public class ProfileBindActivity extends BaseActivity {

    @BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;
    @BindView(R.id.titlebar_tv_center)
    TextView mTitlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView mTitlebarIvRight;
    /**
     * Each vendor label carries a switch whose checked state is meant to mirror the matching
     * wbBound, wxBound or qqBound flag; the phone label shows the masked number as right-hand sub
     * text.
     */
    @BindView(R.id.label_accountbind_weibo)
    CommonLabel mLabelAccountbindWeibo; //绑定微博
    @BindView(R.id.label_accountbind_wx)
    CommonLabel mLabelAccountbindWx; //绑定微信号
    @BindView(R.id.label_accountbind_qq)
    CommonLabel mLabelAccountbindQq; //绑定QQ
    @BindView(R.id.label_account_bind)
    CommonLabel mLabelAccountBind; //绑定手机号


    /**
     * 授权的句柄
     */
    private SsoHandler ssoHandler; //微博授权入口
    private Tencent tencent; //QQ登陆
    private IWXAPI wxApi; //微信登陆
    /**
     * The same listener is passed to tencent.login and later to handleLoginData in
     * onActivityResult, so one object receives the QQ authorization outcome.
     */
    private QqLoginListener qqAuthListener;

    private LoadingDialog loadingDialog = null;
    private BaseCustomDialog bindDialog = null;
    private BaseCustomDialog reconfirmDialog = null;

    /**
     * Filled from UserSession.getAccessToken() in initData and sent as the user id in every bind,
     * unbind and bind-list request; when it is empty, loadBindInfo sends nothing.
     */
    private String userId = ""; //当前登录的UserId
    private String phoneNumber = ""; //当前绑定的手机号
    /**
     * Read from preferences in initData; unbindAccount checks whether it starts with the unbound
     * vendor key to decide whether the user must be logged out.
     */
    private String loginType = ""; //app的登录方式
    /**
     * Set to "wb", "wx" or "qq" for the bind-list item whose current_account is "1"; the matching
     * switch refuses to turn off and snaps back on.
     */
    private String currentVendor = ""; //通过什么方式登录
    /**
     * These keys start as the short codes but are overwritten by each bind-list item's
     * oauth_vendor, so unbindAccount sends the server's own key; its success handler compares the
     * key against these fields to know which flag to clear.
     */
    private String wxVendor = "wx";
    private String wbVendor = "wb";
    private String qqVendor = "qq";

    /**
     * Gates the phone label and every switch; it stays false until the bind list loads
     * successfully, and a failed load resets it to false, which makes every toggle bounce back
     * with a toast.
     */
    private boolean bindInfoLoaded = false; //绑定信息是否调用成功过
    private boolean inAuthFlow = true;
    /**
     * These flags are the state the switches are restored to by resetSwitch; they become true on
     * bind-list load or bind success and false after a successful unbind.
     */
    private boolean wbBound = false;
    private boolean wxBound = false;
    private boolean qqBound = false;

    /**
     * Opened for a result so the caller can see the RESULT_OK that unbindAccount sets before
     * finishing after the forced logout.
     */
    public static void start(Activity context, int reguestCode) {
        Intent intent = new Intent(context, ProfileBindActivity.class);
        context.startActivityForResult(intent, reguestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile_bind;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog still showing while an auth or network call was pending, so
        // it does not outlive the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Clears the binding flag that the start*Auth methods set, in case the screen closes
        // before onBindLogin clears it.
        LoginManager.getInstance().setBinding(false);
    }


    @Override
    public void initViews() {
        mTitlebarIvRight.setVisibility(View.INVISIBLE);
        // The back arrow logs through ActionLogger before finishing.
        mTitlebarIvLeft.setOnClickListener(v -> {
            ActionLogger.getInstance().stubStart();
            finish();
        });
        mTitlebarTvCenter.setText("账号绑定");
        //微博授权
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.example", "");
        // Kept in a field because onActivityResult forwards the Weibo result to
        // ssoHandler.authorizeCallback.
        ssoHandler = new SsoHandler(this, authInfo);
        //QQ授权
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        qqAuthListener = new QqLoginListener(context);
        //微信授权
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Registers the app id with the WeChat SDK before startWechatAuth sends its SendAuth
        // request through the same wxApi.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void initData() {
        super.initData();
        loginType = PrefsManager.getInstance().getString("LOGIN_TYPE", "");
        userId = UserSession.getAccessToken();
        // Creates the shared loading dialog here because loadBindInfo and bindAccount call
        // showMessage on it without a null check.
        loadingDialog = getLoadingDialog();

        // Before the bind list has loaded, taps only toast. Afterwards a known number opens the
        // change screen (request 258) and an empty one opens the bind screen (request 257); both
        // results come back in onActivityResult.
        mLabelAccountBind.setOnClickListener(v -> {
            if (!bindInfoLoaded) {
                AppToast.showToast("访问服务失败，不能进行绑定和解绑", Toast.LENGTH_SHORT);
            } else {
                if (!TextUtils.isEmpty(phoneNumber)) {
                    PhoneChangeBindActivity.start(this, phoneNumber, 258);
                } else {
                    PhoneBindActivity.start(this, 257);
                }
            }
        });
        // Switches start unchecked and their listeners are attached; loadBindInfo later checks
        // bound vendors with the listener detached, so that step starts no action.
        mLabelAccountbindWeibo.setRightSwitchChecked(false);
        mLabelAccountbindWeibo.setRightSwitchListener(createCheckedListener("wb"));
        mLabelAccountbindWx.setRightSwitchChecked(false);
        mLabelAccountbindWx.setRightSwitchListener(createCheckedListener("wx"));
        mLabelAccountbindQq.setRightSwitchChecked(false);
        mLabelAccountbindQq.setRightSwitchListener(createCheckedListener("qq"));
        loadBindInfo();
    }

    /**
     * 创建监听对象
     */
    private CompoundButton.OnCheckedChangeListener createCheckedListener(final String vendor) {
        // Runs on every user toggle. resetSwitch first returns the switch to its bound flag, so
        // the visible state changes only after a server call succeeds. The branches then decide:
        // refuse for the current login vendor, unbind when bound, otherwise authorize.
        CompoundButton.OnCheckedChangeListener tmp = (buttonView, isChecked) -> {
            if (bindInfoLoaded) {
                //先还原当前switch状态
                resetSwitch(vendor);
                if ("wx".equals(vendor)) {
                    // The current login account cannot be unbound; the switch is forced back on
                    // with its listener detached, so this programmatic change does not re-enter
                    // the handler.
                    if ("wx".equals(currentVendor)) {
                        ToastUtil.showToast(ProfileBindActivity.this, "当前登录账号,不能解绑");
                        //阻断连续多次修改为解绑。
                        mLabelAccountbindWx.setRightSwitchListener(null);
                        mLabelAccountbindWx.setRightSwitchChecked(true);
                        mLabelAccountbindWx.setRightSwitchListener(createCheckedListener("wx"));
                    } else if (wxBound) {
                        unbindAccount(wxVendor);
                    } else {
                        startWechatAuth();
                    }
                } else if ("wb".equals(vendor)) {
                    if ("wb".equals(currentVendor)) {
                        ToastUtil.showToast(ProfileBindActivity.this, "当前登录账号,不能解绑");
                        //阻断连续多次修改为解绑。
                        mLabelAccountbindWeibo.setRightSwitchListener(null);
                        mLabelAccountbindWeibo.setRightSwitchChecked(true);
                        mLabelAccountbindWeibo.setRightSwitchListener(createCheckedListener("wb"));
                    } else if (wbBound) {
                        unbindAccount(wbVendor);
                    } else {
                        startWeiboAuth();
                    }
                } else if ("qq".equals(vendor)) {
                    if ("qq".equals(currentVendor)) {
                        //阻断连续多次修改为解绑。
                        mLabelAccountbindQq.setRightSwitchListener(null);
                        mLabelAccountbindQq.setRightSwitchChecked(true);
                        mLabelAccountbindQq.setRightSwitchListener(createCheckedListener("qq"));
                        ToastUtil.showToast(ProfileBindActivity.this, "当前登录账号,不能解绑");
                    } else if (qqBound) {
                        unbindAccount(qqVendor);
                    } else {
                        startQqAuth();
                    }
                }
            } else {
                // With no bind info, every switch is held unchecked whatever the user did, and
                // only the failure toast shows.
                if ("wx".equals(vendor)) {
                    mLabelAccountbindWx.setRightSwitchChecked(false);
                } else if ("wb".equals(vendor)) {
                    mLabelAccountbindWeibo.setRightSwitchChecked(false);
                } else if ("qq".equals(vendor)) {
                    mLabelAccountbindQq.setRightSwitchChecked(false);
                }
                AppToast.showToast("访问服务失败，不能进行绑定和解绑", Toast.LENGTH_SHORT);
            }
        };
        return tmp;
    }


    private void loadBindInfo() {
        // With no user id the request is skipped and bindInfoLoaded stays false, so all switches
        // and the phone label only show the failure toast.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        loadingDialog.showMessage("正在获取绑定状态...");
        //获取绑定列表
        ModelFactory.getUserBindInfo().getUserBindInfo(userId, new ApiCallback<UserBindInfoBean>() {

            @Override
            public void mustRun(Call<UserBindInfoBean> call) {
                super.mustRun(call);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void success(Call<UserBindInfoBean> call, Response<UserBindInfoBean> response) {
                bindInfoLoaded = true;
                UserBindInfoBean userBindInfoBean = response.body();
                // Walks every bind item. Vendors not listed leave their switch unchecked and their
                // flag false, and a missing "tel" item leaves phoneNumber empty, so the phone
                // label opens the bind screen.
                int size = userBindInfoBean.getData().size();
                for (int i = 0; i < size; i++) {
                    UserBindInfoBean.DataBean item = userBindInfoBean.getData().get(i);
                    if ("wb".equals(item.getVendor())) {
                        // Stores the server's key for this vendor; unbindAccount sends it and maps
                        // it back to "wb".
                        wbVendor = item.getOauth_vendor();
                        if ("1".equals(item.getCurrent_account())) {
                            currentVendor = "wb";
                        }
                        // Detaching the listener around setRightSwitchChecked keeps this load from
                        // firing createCheckedListener and starting an unbind.
                        mLabelAccountbindWeibo.setRightSwitchListener(null);
                        mLabelAccountbindWeibo.setRightSwitchChecked(true);
                        mLabelAccountbindWeibo.setRightSwitchListener(createCheckedListener("wb"));
                        wbBound = true;
                    } else if ("wx".equals(item.getVendor())) {
                        wxVendor = item.getOauth_vendor();
                        if ("1".equals(item.getCurrent_account())) {
                            currentVendor = "wx";
                        }
                        mLabelAccountbindWx.setRightSwitchListener(null);
                        mLabelAccountbindWx.setRightSwitchChecked(true);
                        mLabelAccountbindWx.setRightSwitchListener(createCheckedListener("wx"));
                        wxBound = true;
                    } else if ("qq".equals(item.getVendor())) {
                        qqVendor = item.getOauth_vendor();
                        if ("1".equals(item.getCurrent_account())) {
                            currentVendor = "qq";
                        }
                        mLabelAccountbindQq.setRightSwitchListener(null);
                        mLabelAccountbindQq.setRightSwitchChecked(true);
                        mLabelAccountbindQq.setRightSwitchListener(createCheckedListener("qq"));
                        qqBound = true;
                    } else if ("tel".equals(item.getVendor())) {
                        // The raw number is kept for the change-phone screen, and only the masked
                        // form is shown.
                        phoneNumber = item.getTel();
                        showMaskedPhone(phoneNumber);
                    }
                }
            }

            @Override
            public void other(Call<UserBindInfoBean> call, Response<UserBindInfoBean> response) {
                super.other(call, response);
                bindInfoLoaded = false;
                String msg = "";
                // A missing body or status is swallowed, and the generic failure text below is
                // used instead.
                try {
                    msg = response.body().getStatus().getMsg();
                } catch (Exception e) {
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = "获取绑定信息列表失败";
                }
                ToastUtil.showToast(ProfileBindActivity.this, msg);
            }

        });

    }

    /**
     * @param number 用*号遮蔽中间的5位
     */
    private void showMaskedPhone(String number) {
        if (!TextUtils.isEmpty(number)) {
            //保留前3位和后3位
            String temp = number.substring(0, 3) + "*****" + number.substring(8, 11);
            mLabelAccountBind.setRightSubText(temp, R.color.color_666666);
        }
    }

    private void startWechatAuth() {
        // If WeChat is not installed, only a toast shows: no loading dialog and no binding flag.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.showToast(this, "您的手机还没有安装“微信”哦~");
        } else {
            showLoading();
            // The binding flag and the sendReq call run on the background executor; the result
            // returns later as an EBBindLoginEvent handled by onBindLogin.
            BackgroundExecutor.getInstance().execute(() -> {
                //设置当前要绑定状态。
                LoginManager.getInstance().setBinding(true);
                inAuthFlow = false;
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);
            });
        }
    }

    private void startWeiboAuth() {
        //设置当前要绑定状态。
        LoginManager.getInstance().setBinding(true);
        showLoading();
        inAuthFlow = false;

        // The Weibo result comes back through onActivityResult, which passes it to
        // ssoHandler.authorizeCallback and so to this listener.
        ssoHandler.authorize(new WeiboLoginListener(context, false));
    }

    private void startQqAuth() {
        //设置当前要绑定状态。
        LoginManager.getInstance().setBinding(true);
        inAuthFlow = false;
        showLoading();
        // QQ returns through the QQ branch of onActivityResult, which hands the data to
        // qqAuthListener.
        tencent.login(this, "get_user_info", qqAuthListener);
    }

    /**
     * Delivered on the main thread after a vendor authorization. It clears the binding flag and
     * the loading dialog first, so both are reset even when the event is ignored below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindLogin(EBBindLoginEvent bindLoginEvent) {
        LoginManager.getInstance().setBinding(false);
        String type = bindLoginEvent.getType(); //三方类型
        String code = bindLoginEvent.getCode();
        String openId = bindLoginEvent.getOpenId();
        int actionType = bindLoginEvent.getActionType(); //1=成功

        dismissLoading();
        // Without a type or code nothing more happens, and the switch keeps the position
        // resetSwitch gave it in the listener.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(code)) return;

        if (actionType == 1) {//授权成功
            // Authorization succeeded: the code and openId are sent to the server, which answers
            // with a bind result code.
            bindThirdParty(type, code, openId);
        } else {
            // Failed authorization restores the vendor's switch to its bound flag.
            resetSwitch(type); //取消修改状态
        }
    }

    /**
     * 三方绑定登录动作
     */
    private void bindThirdParty(String type, String code, String openId) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(code)) {
            return;
        }
        if (null == loadingDialog) {
            loadingDialog = getLoadingDialog();
        }
        // No request is made offline; the loading dialog has not been shown yet, so nothing needs
        // dismissing.
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(null);
        if (!networkAvailable) {
            ToastUtil.showToast("网络连接异常,请检查网络");
            return;
        }
        loadingDialog.showMessage("正在处理...");
        // This first request passes "1" and "1" in the sixth and seventh arguments, with empty
        // bind uid and key; bindAccount repeats the call with "0" and the uid and key returned
        // here.
        ModelFactory.getAccountBindModel().getBindData(userId, type, "", code, openId, "1", "1",
                "", "", new ApiCallback<AccountBindBean>() {

                    @Override
                    public void mustRun(Call<AccountBindBean> call) {
                        super.mustRun(call);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.cancel();
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void success(Call<AccountBindBean> call, Response<AccountBindBean> response) {
                        // The returned code, message, bind uid and bind key go to handleBindResult
                        // with an empty name, because third-party binds carry no phone number.
                        AccountBindBean bindBean = response.body();
                        String newCode = bindBean.getData().getCode();
                        String newMsg = bindBean.getData().getMsg();
                        String newBindKey = bindBean.getData().getBind_skey();
                        String newBindUid = bindBean.getData().getBind_uid();
                        handleBindResult(type, "", code, openId, newCode, newMsg, newBindUid, newBindKey);
                    }

                    @Override
                    public void other(Call<AccountBindBean> call, Response<AccountBindBean> response) {
                        try {
                            String otherMsg = response.body().getStatus().getMsg();
                            if (!TextUtils.isEmpty(otherMsg)) {
                                ToastUtil.showToast(ProfileBindActivity.this, otherMsg);
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onFailure(Call<AccountBindBean> call, Throwable throwable) {
                        super.onFailure(call, throwable);
                        ToastUtil.showToast("网络异常，请稍后重试");
                    }
                });
    }

    /**
     * 将服务器反馈的结果码进行界面处理
     * 10 直接绑定
     * 11 需要解除原绑定
     * 12 绑定需要确认
     * 13 绑定唯一
     */
    private void handleBindResult(String type, String name, String code, String openId, String newCode, String newMsg, String newBindUid, String newBindKey) {
        // Dispatches on the server's result code; for example "12" leads to showBindConfirmDialog,
        // then showReconfirmDialog, and finally bindAccount with bindAgree 1. Missing type, code
        // or result code does nothing.
        if (TextUtils.isEmpty(type) ||
                TextUtils.isEmpty(code) ||
                TextUtils.isEmpty(newCode)) {
            return;
        }
        if ("10".equals(newCode)) {
            // Code 10 binds at once with bindAgree 0.
            bindAccount(type, name, code, openId, newBindUid, newBindKey, 0);
        } else if ("11".equals(newCode)) {
            showUnbindOriginDialog(type, name, code, openId, newBindUid, newBindKey, newMsg);
        } else if ("12".equals(newCode)) {
            showBindConfirmDialog(type, name, code, openId, newBindUid, newBindKey, newMsg);
        } else if ("13".equals(newCode)) {
            // Code 13 only informs the user; that dialog resets the switch because no bind
            // follows.
            showUniqueDialog(type, name, newMsg);
        } else if ("14".equals(newCode)) {
            ToastUtil.showToast(ProfileBindActivity.this, newMsg);
        } else {
            ToastUtil.showToast(ProfileBindActivity.this, newMsg);
        }
    }

    /**
     * code=11 需要解除原绑定
     */
    private void showUnbindOriginDialog(String type, String name, String code, String openId, String newBindUid, String newBindKey, String newMsg) {
        // Stored in bindDialog so the button handlers can dismiss it. Cancel restores the switch,
        // and continue binds with bindAgree 0.
        bindDialog = new BaseCustomDialog(context) {
            @Override
            public int getDialogLayoutId() {
                return R.layout.dialog_bind_account_unbind_origin_account;
            }

            @Override
            public void setViewClickListener() {
                // Touching outside does not close the dialog, so a button choice, and with it
                // either a switch reset or a bind, is required.
                setCanceledOnTouchOutside(false);
                View view = getDialogView();
                if (view != null) {
                    //取消按钮
                    view.findViewById(R.id.text_cancel).setOnClickListener(v -> {
                        resetSwitch(type);
                        if (bindDialog != null) {
                            bindDialog.dismiss();
                        }
                    });
                    //继续按钮
                    view.findViewById(R.id.text_confirm).setOnClickListener(v -> {
                        bindAccount(type, name, code, openId, newBindUid, newBindKey, 0);
                        if (bindDialog != null) {
                            bindDialog.dismiss();
                        }
                    });
                    // With no server message, the text is built from a string resource filled with
                    // the vendor name, or with the phone number for "tel".
                    if (TextUtils.isEmpty(newMsg)) {
                        ((TextView) view.findViewById(R.id.text_info))
                                .setText(String.format(context.getResources().getString(R.string.bind_account_unbind_origin_account), getVendorName(type, name)));
                    } else {
                        ((TextView) view.findViewById(R.id.text_info)).setText(newMsg);
                    }


                }
            }
        };
        bindDialog.show();
    }

    /**
     * code=12 绑定需要确认
     */
    private void showBindConfirmDialog(String type, String name, String code, String openId, String newBindUid, String newBindKey, String newMsg) {
        // Confirm does not bind here; it opens showReconfirmDialog, and cancel restores the
        // switch.
        bindDialog = new BaseCustomDialog(context) {
            @Override
            public int getDialogLayoutId() {
                return R.layout.dialog_bind_account_confirm;
            }

            @Override
            public void setViewClickListener() {
                setCanceledOnTouchOutside(false);
                View view = getDialogView();
                if (view != null) {
                    //取消按钮
                    view.findViewById(R.id.text_cancel).setOnClickListener(v -> {
                        resetSwitch(type);
                        if (bindDialog != null) {
                            bindDialog.dismiss();
                        }
                    });
                    //继续按钮
                    view.findViewById(R.id.text_confirm).setOnClickListener(v -> {
                        // The reconfirm dialog is created before this one is dismissed; it uses
                        // its own field, reconfirmDialog, so dismissing bindDialog does not close
                        // it.
                        showReconfirmDialog(type, name, code, openId, newBindUid, newBindKey);
                        if (bindDialog != null) {
                            bindDialog.dismiss();
                        }
                    });
                    // Colours everything up to and including the first "】": for "【微博号】..." indexOf
                    // returns 4, so the span covers characters 0-4. Without "】", indexOf gives -1
                    // and the span becomes the empty range 0-0.
                    if (TextUtils.isEmpty(newMsg)) {
                        SpannableString sb = new SpannableString(String.format(context.getResources().getString(R.string.bind_account_unbind_origin_account), getVendorName(type, name)));
                        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, String.format(context.getResources().getString(R.string.bind_account_unbind_origin_account), getVendorName(type, name)).indexOf("】") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((TextView) view.findViewById(R.id.text_info)).setText(sb);
                    } else {
                        SpannableString sb = new SpannableString(newMsg);
                        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, newMsg.indexOf("】") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((TextView) view.findViewById(R.id.text_info)).setText(sb);
                    }


                }
            }
        };
        bindDialog.show();
    }

    /**
     * 绑定的二次确认弹窗
     */
    private void showReconfirmDialog(String type, String name, String code, String openId, String newBindUid, String newBindKey) {
        // This is the last step for code 12: confirm calls bindAccount with bindAgree 1, and
        // cancel restores the switch.
        reconfirmDialog = new BaseCustomDialog(context) {
            @Override
            public int getDialogLayoutId() {
                return R.layout.dialog_bind_account_reconfirm;
            }

            @Override
            public void setViewClickListener() {
                setCanceledOnTouchOutside(false);
                View view = getDialogView();
                if (view != null) {
                    //取消按钮
                    view.findViewById(R.id.text_cancel).setOnClickListener(v -> {
                        resetSwitch(type);
                        if (reconfirmDialog != null) {
                            reconfirmDialog.dismiss();
                        }
                    });
                    //继续按钮
                    view.findViewById(R.id.text_confirm).setOnClickListener(v -> {
                        //value=1表示允许解绑
                        bindAccount(type, name, code, openId, newBindUid, newBindKey, 1);
                        if (reconfirmDialog != null) {
                            reconfirmDialog.dismiss();
                        }
                    });
                    // Colours the layout's own text up to and including the first full-width
                    // comma; with no comma the span is empty.
                    TextView infoView = view.findViewById(R.id.text_info);
                    SpannableString sb = new SpannableString(infoView.getText());
                    sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, infoView.getText().toString().indexOf("，") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    infoView.setText(sb);
                }
            }
        };
        reconfirmDialog.show();
    }

    /**
     * 唯一性弹窗
     */
    private void showUniqueDialog(String type, String name, String newMsg) {

        // Only a close button is offered, since code 13 allows no bind.
        bindDialog = new BaseCustomDialog(context) {
            @Override
            public int getDialogLayoutId() {
                return R.layout.dialog_bind_account_unique;
            }

            @Override
            public void setViewClickListener() {
                setCanceledOnTouchOutside(false);
                View view = getDialogView();
                if (view != null) {
                    //关闭按钮
                    view.findViewById(R.id.text_close).setOnClickListener(v -> {
                        if (bindDialog != null) {
                            bindDialog.dismiss();
                        }
                    });

                    // The server message wins over the resource text; either way the span below
                    // colours up to the first "】".
                    if (TextUtils.isEmpty(newMsg)) {
                        ((TextView) view.findViewById(R.id.text_info)).setText(String.format(context.getResources().getString(R.string.bind_account_unique), getVendorName(type, name)));
                    } else {
                        ((TextView) view.findViewById(R.id.text_info)).setText(newMsg);
                    }
                    TextView infoView = view.findViewById(R.id.text_info);
                    SpannableString sb = new SpannableString(infoView.getText());
                    sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, infoView.getText().toString().indexOf("】") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    infoView.setText(sb);
                }
            }
        };
        bindDialog.show();
        // Called right after show: the switch goes back to its unbound state, since nothing is
        // bound in this path.
        resetSwitch(type);
    }

    /**
     * Maps the three vendor types to display names. Any other type, such as "tel", returns name
     * unchanged, which for phone binds is the number itself.
     */
    private String getVendorName(String type, String name) {
        if ("wb".equals(type)) {
            name = "微博号";
        } else if ("wx".equals(type)) {
            name = "微信号";
        } else if ("qq".equals(type)) {
            name = "QQ号";
        }
        return name;
    }

    /**
     * Final bind request. For "tel", phone is the new number; for vendors it is empty. bindAgree
     * only chooses the success toast text and is not sent to the server.
     */
    private void bindAccount(String type, String phone, String code, String openId, String newBindUid, String newBindKey, int bindAgree) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(code)) {
            return;
        }
        // Uses loadingDialog without a null check, relying on initData having created it.
        loadingDialog.showMessage("正在绑定...");
        // Sends "0" and "1" with the bind uid and key from the first response, unlike the "1", "1"
        // probe in bindThirdParty.
        ModelFactory.getAccountBindModel().getBindData(userId, type, phone, code, openId,
                "0", "1",
                newBindUid, newBindKey, new ApiCallback<AccountBindBean>() {

                    @Override
                    public void mustRun(Call<AccountBindBean> call) {
                        super.mustRun(call);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.cancel();
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void success(Call<AccountBindBean> call, Response<AccountBindBean> response) {
                        if (bindAgree == 1) {
                            AppToast.showToast("解绑成功并绑定新账号", Toast.LENGTH_SHORT);
                        } else {
                            AppToast.showToast("绑定成功", Toast.LENGTH_SHORT);
                        }

                        // On success the local state is updated to match: the phone label shows
                        // the new masked number, or the vendor flag is set and its switch checked
                        // silently.
                        if ("tel".equals(type)) {
                            phoneNumber = phone;
                            showMaskedPhone(phoneNumber);
                        } else if ("wb".equals(type)) {
                            wbBound = true;
                            setSwitchState("wb", true);
                        } else if ("wx".equals(type)) {
                            wxBound = true;
                            setSwitchState("wx", true);
                        } else if ("qq".equals(type)) {
                            qqBound = true;
                            setSwitchState("qq", true);
                        }

                    }

                    @Override
                    public void other(Call<AccountBindBean> call, Response<AccountBindBean> response) {
                        String msg = "";
                        try {
                            msg = response.body().getStatus().getMsg();
                        } catch (Exception e) {
                            msg = e.getMessage();
                        }
                        AppToast.showToast("绑定失败:" + msg, Toast.LENGTH_SHORT);
                        resetSwitch(type);
                    }

                    @Override
                    public void onFailure(Call<AccountBindBean> call, Throwable throwable) {
                        super.onFailure(call, throwable);
                        ToastUtil.showToast("网络异常，请稍后重试");
                        resetSwitch(type);
                    }
                });
    }

    /**
     * Unbind request for a server vendor key. On failure or error the switch is restored; on
     * success the flag is cleared and, if it was the login vendor, the user is logged out.
     */
    private void unbindAccount(final String vendor) {
        if (null == loadingDialog) {
            loadingDialog = getLoadingDialog();
        }
        loadingDialog.showMessage("正在处理...");
        // Sends "0" and "2" with empty code, openId, uid and key; the binding calls send "1" in
        // the seventh argument.
        ModelFactory.getAccountBindModel().getBindData(userId, vendor, "", "", "",
                "0", "2",
                "", "", new ApiCallback<AccountBindBean>() {

                    @Override
                    public void mustRun(Call<AccountBindBean> call) {
                        super.mustRun(call);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.cancel();
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void success(Call<AccountBindBean> call, Response<AccountBindBean> response) {
                        // setSwitchState only matches the short keys, so a server key like a
                        // different oauth_vendor is handled by the mapping below through wbVendor,
                        // wxVendor and qqVendor.
                        setSwitchState(vendor, false);
                        AppToast.showToast("解绑成功", Toast.LENGTH_SHORT);
                        if (TextUtils.equals(wbVendor, vendor)) {
                            wbBound = false;
                            setSwitchState("wb", false);
                        } else if (TextUtils.equals(wxVendor, vendor)) {
                            wxBound = false;
                            setSwitchState("wx", false);
                        } else if (TextUtils.equals(qqVendor, vendor)) {
                            qqBound = false;
                            setSwitchState("qq", false);
                        }
                        // For example, loginType "wb..." with vendor "wb" matches, so unbinding
                        // the account in use triggers the logout request.
                        if (loginType.startsWith(vendor)) {
                            //当前登录的类型被解绑了
                            ModelFactory.getLoginResultModel().logout(new ApiCallback<LoginResult>() {
                                @Override
                                public void success(Call<LoginResult> call, Response<LoginResult> response) {
                                    // The logout reply is handled on a new thread; the
                                    // LoginManager update runs there before the UI work is posted
                                    // back.
                                    new Thread(() -> {
                                        String tmpGender = "M";
                                        // Gender defaults to "M" if it is missing; the other
                                        // fields are read without a guard.
                                        try {
                                            tmpGender = response.body().getUserinfo().getGender();
                                        } catch (Exception e) {
                                        }
                                        // Records the logout reply as a new session of type IMEI
                                        // with the "imei_" prefix.
                                        LoginManager.onUserLoggedIn(
                                                response.body().getUserinfo().getUid(),
                                                response.body().getToken(),
                                                "imei_",
                                                response.body().getUserinfo().getScreen_name(),
                                                response.body().getUserinfo().getProfile_image_url(),
                                                tmpGender,
                                                LoginManager.LoginType.IMEI);
                                        runOnUiThread(() -> {
                                            //直接清空所有绑定信息
                                            mLabelAccountBind.setOnClickListener(null);
                                            mLabelAccountBind.setRightSubText("", R.color.color_666666);
                                            mLabelAccountbindWeibo.setRightSwitchListener(null);
                                            mLabelAccountbindWeibo.setRightSwitchChecked(false);
                                            mLabelAccountbindWeibo.getSwitchbtEnd().setEnabled(false);
                                            mLabelAccountbindWx.setRightSwitchListener(null);
                                            mLabelAccountbindWx.setRightSwitchChecked(false);
                                            mLabelAccountbindWx.getSwitchbtEnd().setEnabled(false);
                                            mLabelAccountbindQq.setRightSwitchListener(null);
                                            mLabelAccountbindQq.setRightSwitchChecked(false);
                                            mLabelAccountbindQq.getSwitchbtEnd().setEnabled(false);
                                            ToastUtil.showToast("已登出");
                                            // RESULT_OK tells the caller of start that the account
                                            // changed.
                                            setResult(RESULT_OK);
                                            finish();
                                        });
                                    }).start();
                                }
                            });
                        }
                    }

                    @Override
                    public void other(Call<AccountBindBean> call, Response<AccountBindBean> response) {
                        // Uses the server message when present, otherwise a generic failure text,
                        // then restores the switch to its still-bound flag.
                        String msg = "";
                        try {
                            msg = response.body().getStatus().getMsg();
                        } catch (Exception e) {
                        }
                        if (TextUtils.isEmpty(msg)) {
                            AppToast.showToast("解绑失败", Toast.LENGTH_SHORT);
                        } else {
                            AppToast.showToast(msg, Toast.LENGTH_SHORT);
                        }

                        resetSwitch(vendor);
                    }

                    @Override
                    public void onFailure(Call<AccountBindBean> call, Throwable throwable) {
                        // On a network error only a toast shows; the switch keeps the position the
                        // listener reverted it to.
                        super.onFailure(call, throwable);
                        ToastUtil.showToast("网络异常，请稍后重试");
                    }
                });
    }

    /**
     * 还原当前switch状态
     */
    private void resetSwitch(String type) {
        // Restores a switch to its recorded bound flag with the listener detached, then attaches a
        // new listener. "all" restores all three switches; any other type does nothing.
        if ("wb".equals(type)) {
            mLabelAccountbindWeibo.setRightSwitchListener(null);
            mLabelAccountbindWeibo.setRightSwitchChecked(wbBound);
            mLabelAccountbindWeibo.setRightSwitchListener(createCheckedListener("wb"));
        } else if ("wx".equals(type)) {
            mLabelAccountbindWx.setRightSwitchListener(null);
            mLabelAccountbindWx.setRightSwitchChecked(wxBound);
            mLabelAccountbindWx.setRightSwitchListener(createCheckedListener("wx"));
        } else if ("qq".equals(type)) {
            mLabelAccountbindQq.setRightSwitchListener(null);
            mLabelAccountbindQq.setRightSwitchChecked(qqBound);
            mLabelAccountbindQq.setRightSwitchListener(createCheckedListener("qq"));
        } else if ("all".equals(type)) { //还原所有状态到原始
            mLabelAccountbindWeibo.setRightSwitchListener(null);
            mLabelAccountbindWeibo.setRightSwitchChecked(wbBound);
            mLabelAccountbindWeibo.setRightSwitchListener(createCheckedListener("wb"));

            mLabelAccountbindWx.setRightSwitchListener(null);
            mLabelAccountbindWx.setRightSwitchChecked(wxBound);
            mLabelAccountbindWx.setRightSwitchListener(createCheckedListener("wx"));

            mLabelAccountbindQq.setRightSwitchListener(null);
            mLabelAccountbindQq.setRightSwitchChecked(qqBound);
            mLabelAccountbindQq.setRightSwitchListener(createCheckedListener("qq"));
        }
    }

    /**
     * Same detach, set and reattach pattern as resetSwitch, but it applies a given value; callers
     * update the matching bound flag themselves.
     */
    private void setSwitchState(String type, boolean checked) {
        if ("wb".equals(type)) {
            mLabelAccountbindWeibo.setRightSwitchListener(null);
            mLabelAccountbindWeibo.setRightSwitchChecked(checked);
            mLabelAccountbindWeibo.setRightSwitchListener(createCheckedListener("wb"));
        } else if ("wx".equals(type)) {
            mLabelAccountbindWx.setRightSwitchListener(null);
            mLabelAccountbindWx.setRightSwitchChecked(checked);
            mLabelAccountbindWx.setRightSwitchListener(createCheckedListener("wx"));
        } else if ("qq".equals(type)) {
            mLabelAccountbindQq.setRightSwitchListener(null);
            mLabelAccountbindQq.setRightSwitchChecked(checked);
            mLabelAccountbindQq.setRightSwitchListener(createCheckedListener("qq"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes the results of the vendor SDKs and of the two phone screens opened from the phone
        // label.
        switch (requestCode) {
            case 32973://微博
                inAuthFlow = false;
                dismissLoading();
                // Forwarding lets the Weibo SDK deliver the outcome to the WeiboLoginListener
                // passed to authorize.
                if (ssoHandler != null) {
                    ssoHandler.authorizeCallback(requestCode, resultCode, data);
                }
                break;
            case 11101://QQ
                inAuthFlow = false;
                dismissLoading();
                // Only a RESULT_OK with a Tencent instance is parsed; any other result calls
                // LoginManager.onLogout for the QQ type.
                if (tencent != null && resultCode == Activity.RESULT_OK) {
                    tencent.handleLoginData(data, qqAuthListener);
                } else {
                    //QQ授权未成功
                    LoginManager.getInstance().onLogout(LoginManager.LoginType.QQ, context);
                }
                break;
            // The phone bind screen returns the number, the verification code and the server's
            // bind reply; these go through the same handleBindResult path as vendor binds, with
            // type "tel" and openId empty.
            case 257://返回页-绑定
                inAuthFlow = true;
                dismissLoading();
                if (Activity.RESULT_OK == resultCode) {
                    String type = "tel";
                    String phone = data.getStringExtra("BIND_PHONE_NUM");
                    String code = data.getStringExtra("VERIFY_CODE");
                    String newCode = data.getStringExtra("RESPONSE_CODE");
                    String newMsg = data.getStringExtra("RESPONSE_MSG");
                    String newBindUid = data.getStringExtra("RESPONSE_BIND_UID");
                    String newBindKey = data.getStringExtra("RESPONSE_KEY");
                    // Any missing value means the result is ignored.
                    if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(newCode)) {
                        handleBindResult(type, phone, code, "", newCode, newMsg, newBindUid, newBindKey);
                    }
                }
                break;
            // The change-phone screen returns only the new number, which replaces phoneNumber and
            // the masked label; an empty number toasts a failure.
            case 258:
                if (Activity.RESULT_OK == resultCode) {
                    String phone = data.getStringExtra("NEW_PHONE_NUM");
                    if (TextUtils.isEmpty(phone)) {
                        AppToast.showToast("更换手机号失败", Toast.LENGTH_SHORT);
                        return;
                    }
                    phoneNumber = phone;
                    showMaskedPhone(phoneNumber);
                }
            default:
                break;
        }
    }

    /**
     * Builds the dialog lazily and reuses it. It closes on an outside touch or when the back key
     * is released, and returning false leaves other key handling to the dialog.
     */
    private LoadingDialog getLoadingDialog() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) { // 返回键抬起时关闭加载框
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog.cancel();
                    }
                }
                return false;
            });
        }
        return loadingDialog;
    }

    /**
     * Builds the dialog the same way as getLoadingDialog, then shows it only if it is not already
     * showing and the activity is not finishing.
     */
    private void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) { // 返回键抬起时关闭加载框
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog.cancel();
                    }
                }
                return false;
            });
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.showMessage("正在处理...");
        }
    }

    /**
     * Safe to call when no dialog exists or it is hidden; onBindLogin and onActivityResult use it
     * to close the dialog opened by the start*Auth methods.
     */
    public void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog.dismiss();
        }
    }
}
