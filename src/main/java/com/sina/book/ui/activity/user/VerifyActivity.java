/*
 * Collects a 4-digit SMS code and completes either a phone login (type 1) or a change of the bound
 * phone number (type 3). The two static starters put the phone numbers, the key and the type into
 * the intent, and initData reads them back. The next-step button is enabled only while the code
 * view reports complete input. submit checks the code and the network, then either calls the
 * phone-change model directly or hands the code to LoginManager. The login outcome arrives later
 * through the event bus (onLoginSuccess) or through onLoginStateChanged, and every outcome ends
 * either with RESULT_OK and finish, or with an inline error and the button enabled again.
 */
package com.sina.book.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.eventbusbean.EBLoginType;
import com.sina.book.engine.entity.net.ChangePhoneNumBean;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.user.LoginManager;
import com.sina.book.utils.user.UserSession;
import com.sina.book.ui.view.VerifyCodeView;
import com.sina.book.widget.hint.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 输入短信验证码
 * type 1: 手机号登录; type 3: 修改绑定手机号
 */
public class VerifyActivity extends BaseActivity {

    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.verify_code)
    VerifyCodeView verifyCodeView;
    @BindView(R.id.layout_input_error)
    LinearLayout layoutInputError;
    @BindView(R.id.text_warn_info)
    TextView textWarnInfo;
    @BindView(R.id.text_next_step)
    TextView textNextStep;

    /**
     * Defaults to 1; any value other than 3 takes the login path in submit.
     */
    private int type = 1;
    private String phone = "";//登录手机号
    private String oldPhone = "";//原绑定手机号
    private String newPhone = "";//新绑定手机号
    private String bindSkey = "";//修改手机号检测时返回的序列

    /**
     * 手机号登录
     */
    public static void startForResult(Activity activity, String phone, int type, int requestCode) {
        // Sets only the login extras, so the change-phone fields read back as null in initData.
        Intent intent = new Intent(activity, VerifyActivity.class);
        intent.putExtra("PHONE_NUM", phone);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 修改绑定手机号
     */
    public static void start(Activity activity, String oldPhone, String newPhone, String skey, int type, int requestCode) {
        // Also starts for a result, so the caller receives RESULT_OK after a successful change.
        Intent intent = new Intent(activity, VerifyActivity.class);
        intent.putExtra("OLD_PHONE_NUM", oldPhone);
        intent.putExtra("NEW_PHONE_NUM", newPhone);
        intent.putExtra("BIND_SKEY", skey);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify;
    }

    @Override
    public void initViews() {
        titlebarIvRight.setVisibility(View.INVISIBLE);
        titlebarTvCenter.setText("输入验证码");
        // INVISIBLE rather than GONE keeps the space of the error row reserved in the layout.
        layoutInputError.setVisibility(View.INVISIBLE);
        textNextStep.setEnabled(false);
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                textNextStep.setEnabled(true);
            }

            @Override
            public void onDelete(boolean ok) {
                // Any deletion makes the code incomplete again, so the button is disabled and any
                // earlier error is hidden.
                textNextStep.setEnabled(false);
                layoutInputError.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // Extras that are missing leave the strings null, and the type falls back to 1.
        type = intent.getIntExtra("type", 1);
        phone = intent.getStringExtra("PHONE_NUM");
        oldPhone = intent.getStringExtra("OLD_PHONE_NUM");
        newPhone = intent.getStringExtra("NEW_PHONE_NUM");
        bindSkey = intent.getStringExtra("BIND_SKEY");
    }

    @OnClick({R.id.titlebar_iv_left, R.id.text_next_step})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_iv_left:
                ActionLogger.getInstance().stubStart();
                finish();
                break;
            case R.id.text_next_step:
                submit();
                break;
        }
    }

    private void submit() {
        String code = verifyCodeView.getEditContent();
        // Only exactly 4 characters pass; e.g. a 3-digit entry shows the error and sends no
        // request.
        if (TextUtils.isEmpty(code) || code.length() != 4) {
            showError("请输入4位验证码");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(null)) {
            ToastUtil.showToast("无网络，请您稍后再试");
            return;
        }
        // Disabled while a request runs to block double submits; it is enabled again by
        // changePhone's mustRun or by a failed login in onLoginStateChanged.
        textNextStep.setEnabled(false);
        if (type == 3) {
            changePhone(code);
        } else {
            showLoading("正在登录");
            LoginManager.getInstance().handleAuthResult(LoginManager.LoginType.PHONE, code, phone, context, false);
        }
    }

    /**
     * 提交验证码，完成手机号修改
     */
    private void changePhone(String code) {
        showLoading("正在处理...");
        ModelFactory.getChangePhoneNumModel().changePhoneNum(UserSession.getAccessToken(), oldPhone, newPhone, "0", code, bindSkey,
                new ApiCallback<ChangePhoneNumBean>() {
                    @Override
                    public void success(Call<ChangePhoneNumBean> call, Response<ChangePhoneNumBean> response) {
                        ToastUtil.showToast("手机号修改成功");
                        // RESULT_OK tells the screen that opened this one that the number has
                        // changed.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void other(Call<ChangePhoneNumBean> call, Response<ChangePhoneNumBean> response) {
                        String msg = "";
                        // The try covers a missing body or status; an empty or missing message
                        // falls back to the generic text below.
                        try {
                            msg = response.body().getStatus().getMsg();
                        } catch (Exception ignored) {
                        }
                        if (TextUtils.isEmpty(msg)) {
                            msg = "验证失败，请稍后重试";
                        }
                        showError(msg);
                    }

                    @Override
                    public void mustRun(Call<ChangePhoneNumBean> call) {
                        super.mustRun(call);
                        dismissLoading();
                        // Re-enabled so the user can correct the code after an error.
                        textNextStep.setEnabled(true);
                    }
                });
    }

    private void showError(String msg) {
        layoutInputError.setVisibility(View.VISIBLE);
        textWarnInfo.setText(msg);
    }

    /**
     * 登录成功：返回登录页，由登录页继续同步书架
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(EBLoginType event) {
        // The login event is ignored on the change-phone path, which finishes through its own
        // callback.
        if (type != 1) {
            return;
        }
        dismissLoading();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 登录失败（或登录状态已变化）
     */
    @Override
    public void onLoginStateChanged() {
        // Ignored on the change-phone path, and ignored once the activity is finishing, e.g. after
        // onLoginSuccess has already closed it.
        if (type != 1 || isFinishing()) {
            return;
        }
        dismissLoading();
        // A login type code of "2" is also treated as success and returns RESULT_OK; any other
        // value is reported as a wrong or expired code.
        if ("2".equals(BaseApp.getLoginTypeCode())) {
            setResult(RESULT_OK);
            finish();
        } else {
            textNextStep.setEnabled(true);
            showError("验证码错误或已失效");
        }
    }
}
