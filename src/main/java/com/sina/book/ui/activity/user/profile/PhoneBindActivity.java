/*
 * Collects a phone number and a verification code, has the server send a code to that number, then
 * sends a bind request and returns the outcome to the calling activity as result extras. initViews
 * attaches one text watcher to both fields and creates the 60-second resend timer. The watcher
 * enables the next button only for an 11-digit number plus a code. codePhone records which number
 * the last code went to, and submit refuses any other number, so getting a code must come before
 * submitting. Input errors go to an inline warning panel that the next edit hides again, while a
 * missing network shows a toast instead.
 */
package com.sina.book.ui.activity.user.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.AccountBindBean;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.ui.view.PhoneNumEditText;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.PhoneUtils;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.statusbar.StatusBarHelper;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.hint.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 绑定手机号页面
 * 手机号和验证码先做绑定检测，检测结果交给调用页(ProfileBindActivity)处理
 **/
public class PhoneBindActivity extends BaseActivity {

    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.titlebar_layout_parent)
    LinearLayout mTitlebarLayoutParent;
    @BindView(R.id.edt_phone_num)
    PhoneNumEditText edtPhoneNum;
    @BindView(R.id.img_clear_phone)
    ImageView imgClearPhoneNum;
    @BindView(R.id.edt_verify_code)
    EditText edtVerifyCode;
    @BindView(R.id.text_get_code)
    TextView textGetCode;
    @BindView(R.id.layout_input_error)
    LinearLayout layoutError;
    @BindView(R.id.text_warn_info)
    TextView textWarnInfo;
    @BindView(R.id.text_next_step)
    TextView textNextStep;

    /**
     * Stays empty until a code send succeeds, so submit can't pass its number check before then.
     */
    private String codePhone = "";//发送验证码的手机号
    /**
     * Created in initViews and cancelled in onDestroy. While it runs, the get-code text stays
     * disabled.
     */
    private CountDownTimer codeTimer;

    /**
     * Only a start that expects a result exists, and the outcome reaches the caller through its
     * onActivityResult.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PhoneBindActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_bind;
    }

    @Override
    public void initViews() {
        StatusBarHelper.adjustViewForStatusBar(this, mTitlebarLayoutParent);
        titlebarIvRight.setVisibility(View.INVISIBLE);
        titlebarTvCenter.setText("绑定手机号");
        // Hidden until the phone field has text; the watcher toggles it from then on.
        imgClearPhoneNum.setVisibility(View.GONE);
        // Stays disabled until the watcher sees both fields filled.
        textNextStep.setEnabled(false);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Guards against text callbacks arriving after the binding has set the fields to
                // null.
                if (edtPhoneNum == null || edtVerifyCode == null) {
                    return;
                }
                imgClearPhoneNum.setVisibility(TextUtils.isEmpty(edtPhoneNum.getText()) ? View.GONE : View.VISIBLE);
                // The length check uses the number returned by getPhoneNum, not the raw field
                // text. The code only needs one non-blank character.
                textNextStep.setEnabled(edtPhoneNum.getPhoneNum().length() == 11
                        && edtVerifyCode.getText().toString().trim().length() > 0);
                // INVISIBLE rather than GONE, so hiding the warning doesn't shift the layout. Any
                // edit in either field clears an error that is showing.
                layoutError.setVisibility(View.INVISIBLE);
            }
        };
        edtPhoneNum.addTextChangedListener(watcher);
        edtVerifyCode.addTextChangedListener(watcher);
        // Ticks every second for 60 seconds, and the label shows whole seconds left: for example,
        // 42500 ms shows 42.
        codeTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textGetCode.setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                // After a successful send, only the timer's end makes sending possible again.
                textGetCode.setEnabled(true);
                textGetCode.setText("获取验证码");
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks from updating the label once the page is gone.
        codeTimer.cancel();
        super.onDestroy();
    }

    @OnClick({R.id.titlebar_iv_left, R.id.img_clear_phone, R.id.text_get_code, R.id.text_next_step})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                ActionLogger.getInstance().stubStart();
                finish();
                break;
            case R.id.img_clear_phone:
                // Clearing the text fires the watcher, which hides this icon and disables the next
                // button.
                edtPhoneNum.setText("");
                edtPhoneNum.requestFocus();
                break;
            case R.id.text_get_code:
                sendVerificationCode();
                break;
            case R.id.text_next_step:
                submit();
                break;
        }
    }

    /**
     * Checks in order: empty, then length and format via PhoneUtils, then network. The first
     * failure returns false. Input problems use the inline panel, while a missing network uses a
     * toast.
     */
    private boolean checkPhoneNum(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showError("手机号码未填写");
            return false;
        }
        if (phone.length() != 11 || !PhoneUtils.isValidPhone(phone)) {
            showError("手机号输入错误");
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable(null)) {
            ToastUtil.showToast("无网络，请您稍后再试");
            return false;
        }
        return true;
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        String phone = edtPhoneNum.getPhoneNum();
        if (!checkPhoneNum(phone)) {
            return;
        }
        // Disabled before the request so it can't be sent twice. It is re-enabled on a server
        // refusal or a request failure; after a success the timer keeps it disabled.
        textGetCode.setEnabled(false);
        showLoading("验证码正在发送...");
        ModelFactory.getVerificationCodeModel().getVerificationCode(phone, "bind", new ApiCallback<Common>() {
            @Override
            public void success(Call<Common> call, Response<Common> response) {
                // The number is recorded only when the server confirms the send, so a failed send
                // leaves codePhone as it was.
                codePhone = phone;
                codeTimer.start();
                edtVerifyCode.requestFocus();
            }

            @Override
            public void other(Call<Common> call, Response<Common> response) {
                String msg = "";
                try {
                    // If any part of the body chain is missing, the call throws and the catch
                    // leaves msg empty, so the fallback text is used.
                    msg = response.body().getStatus().getMsg();
                } catch (Exception ignored) {
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = "验证码发送失败，请稍后重试";
                }
                showError(msg);
                textGetCode.setEnabled(true);
            }

            @Override
            public void mustRun(Call<Common> call) {
                super.mustRun(call);
                dismissLoading();
            }
        }, (call, t) -> {
            // On a request failure this hides the loading indicator and lets the user try again;
            // no message is shown.
            dismissLoading();
            textGetCode.setEnabled(true);
        });
    }

    /**
     * 绑定检测，结果带回调用页
     */
    private void submit() {
        String phone = edtPhoneNum.getPhoneNum();
        String code = edtVerifyCode.getText().toString().trim();
        if (!checkPhoneNum(phone)) {
            return;
        }
        // Rejects a number that differs from the one the last code went to, for example when the
        // number was edited after sending.
        if (!phone.equals(codePhone)) {
            showError("请先获取验证码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showError("验证码未填写");
            return;
        }
        showLoading("正在处理...");
        // The outcome is not interpreted here. A success always finishes with RESULT_OK and hands
        // the caller the server's code, message, bind uid and key, plus the phone and code that
        // were entered.
        ModelFactory.getAccountBindModel().getBindData(UserSession.getAccessToken(), "tel", phone, code, "", "1", "1",
                "", "", new ApiCallback<AccountBindBean>() {
                    @Override
                    public void success(Call<AccountBindBean> call, Response<AccountBindBean> response) {
                        AccountBindBean bindBean = response.body();
                        Intent intent = new Intent();
                        intent.putExtra("BIND_PHONE_NUM", phone);
                        intent.putExtra("VERIFY_CODE", code);
                        intent.putExtra("RESPONSE_CODE", bindBean.getData().getCode());
                        intent.putExtra("RESPONSE_MSG", bindBean.getData().getMsg());
                        intent.putExtra("RESPONSE_BIND_UID", bindBean.getData().getBind_uid());
                        intent.putExtra("RESPONSE_KEY", bindBean.getData().getBind_skey());
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void other(Call<AccountBindBean> call, Response<AccountBindBean> response) {
                        String msg = "";
                        try {
                            msg = response.body().getStatus().getMsg();
                        } catch (Exception ignored) {
                        }
                        if (TextUtils.isEmpty(msg)) {
                            msg = "绑定失败，请稍后重试";
                        }
                        // A refused bind keeps the page open with the message shown, so the user
                        // can edit and submit again.
                        showError(msg);
                    }

                    @Override
                    public void mustRun(Call<AccountBindBean> call) {
                        super.mustRun(call);
                        dismissLoading();
                    }
                });
    }

    private void showError(String msg) {
        // The panel stays visible until the next text change in either field.
        layoutError.setVisibility(View.VISIBLE);
        textWarnInfo.setText(msg);
    }
}
