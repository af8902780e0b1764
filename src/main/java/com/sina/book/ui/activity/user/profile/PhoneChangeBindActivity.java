/*
 * Lets a user replace the bound phone number. Two phone inputs gate the next-step button. submit
 * checks the entries locally against the number passed in the starting intent, then asks the
 * server for a bind key, sends a code to the new number and opens VerifyActivity. When that screen
 * returns RESULT_OK under request code 0x1001, the new number goes back to the caller and this
 * screen closes. initData must fill boundPhone and deviceId before submit runs. submit snapshots
 * both inputs into fields, and the later callbacks and onActivityResult read those fields.
 */
package com.sina.book.ui.activity.user.profile;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.ChangePhoneNumBean;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.ui.activity.user.VerifyActivity;
import com.sina.book.ui.view.PhoneNumEditText;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.PhoneUtils;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.statusbar.StatusBarHelper;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.dialog.LoadingDialog;
import com.sina.book.widget.hint.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 修改手机号绑定页面
 **/
public class PhoneChangeBindActivity extends BaseActivity {

    @BindView(R.id.img_clear_phone_new)
    ImageView imgClearPhoneNumNew;
    @BindView(R.id.text_pre_phone_code_new)
    TextView textPrePhoneCodeNew;
    @BindView(R.id.edt_phone_num_new)
    PhoneNumEditText edtPhoneNumNew;
    @BindView(R.id.layout_phone_new)
    LinearLayout layoutPhoneNew;
    @BindView(R.id.text_pre_phone_code_old)
    TextView textPrePhoneCodeOld;
    @BindView(R.id.edt_phone_num_old)
    PhoneNumEditText edtPhoneNumOld;
    @BindView(R.id.img_clear_phone_old)
    ImageView imgClearPhoneNumOld;
    @BindView(R.id.layout_phone_old)
    LinearLayout layoutPhoneOld;
    @BindView(R.id.layout_input_error)
    LinearLayout layoutError;
    @BindView(R.id.text_warn_info)
    TextView textWarnInfo;
    @BindView(R.id.text_next_step)
    TextView textNextStep;
    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.titlebar_layout_parent)
    LinearLayout mTitlebarLayoutParent;

    /**
     * Request code for VerifyActivity; onActivityResult matches on the literal 0x1001, so both
     * must change together.
     */
    private final int requestCode = 0x1001;
    /**
     * Null until the first code send; getLoadingDialog creates it once and later calls reuse the
     * same instance.
     */
    private LoadingDialog loadingDialog6 = null;
    /**
     * Filled from UserSession.getAccessToken in initData and passed as the first argument of
     * changePhoneNum.
     */
    private String deviceId = "";
    /**
     * The caller's number under "PHONE_NUM"; submit requires the typed old number to equal it
     * exactly, so a null from a missing extra makes every submit stop at the mismatch message.
     */
    private String boundPhone = "";
    /**
     * Snapshots taken in submit, so later edits to the fields don't change what is sent to
     * VerifyActivity or returned to the caller.
     */
    private String inputOldPhone = "";
    private String inputNewPhone = "";

    /**
     * 启动该Activity
     *
     * @param activity 启动该Activity的Activity对象
     * @param phone    当前绑定的手机号
     */
    public static void start(Activity activity, String phone, int requestCode) {
        Intent intent = new Intent(activity, PhoneChangeBindActivity.class);
        // The key must match the one initData reads; the caller gets "NEW_PHONE_NUM" back in its
        // own onActivityResult.
        intent.putExtra("PHONE_NUM", phone);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_change_bind;
    }

    @Override
    public void initViews() {
        StatusBarHelper.adjustViewForStatusBar(this, mTitlebarLayoutParent);
        titlebarIvRight.setVisibility(View.INVISIBLE);
        titlebarTvCenter.setText("修改手机号");
        // Starts disabled; only initComponents enables it, once both fields hold 11 characters.
        textNextStep.setEnabled(false);

        //监听原手机号的输入情况，及时改变样式
        edtPhoneNumOld.requestFocus();
        edtPhoneNumOld.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // unbind nulls this field, so a text change arriving after unbinding is ignored
                // instead of failing.
                if (edtPhoneNumOld != null) {
                    if (TextUtils.isEmpty(s)) {
                        // Empty shows size 14 and hides the clear icon; any text switches to size
                        // 18 and shows it.
                        edtPhoneNumOld.setTextSize(14);
                        imgClearPhoneNumOld.setVisibility(View.GONE);
                    } else {
                        edtPhoneNumOld.setTextSize(18);
                        imgClearPhoneNumOld.setVisibility(View.VISIBLE);
                    }
                    // Re-evaluated on every edit, so the button state and error visibility always
                    // follow both fields.
                    initComponents();
                }
            }
        });
        //监听新手机号的输入情况，及时改变样式
        edtPhoneNumNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edtPhoneNumNew != null) {
                    if (TextUtils.isEmpty(s)) {
                        edtPhoneNumNew.setTextSize(14);
                        imgClearPhoneNumNew.setVisibility(View.GONE);
                    } else {
                        edtPhoneNumNew.setTextSize(18);
                        imgClearPhoneNumNew.setVisibility(View.VISIBLE);
                    }
                    initComponents();
                }
            }
        });
    }


    private void initComponents() {
        // Both checks use what getPhoneNum returns, not the raw editor text.
        String oldPhone = edtPhoneNumOld.getPhoneNum();
        String newPhone = edtPhoneNumNew.getPhoneNum();
        if (!TextUtils.isEmpty(oldPhone) && (!TextUtils.isEmpty(newPhone))) {
            // Length only: 11 and 10 characters leave the button disabled, while 11 and 11 enable
            // it even if the digits are not a valid number; submit does the full check.
            if (oldPhone.length() == 11 && newPhone.length() == 11) {
                textNextStep.setEnabled(true);
            } else {
                textNextStep.setEnabled(false);
            }
        } else {
            textNextStep.setEnabled(false);
        }
        // Any edit in either field hides the previous error message.
        layoutError.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        deviceId = UserSession.getAccessToken();
        try {
            // A failure here is swallowed and boundPhone keeps its default.
            boundPhone = getIntent().getStringExtra("PHONE_NUM");
        } catch (Exception e) {
        }
    }

    @OnClick({R.id.titlebar_iv_left, R.id.layout_phone_old, R.id.img_clear_phone_old, R.id.layout_phone_new,
            R.id.img_clear_phone_new, R.id.text_next_step})
    public void onClick(View view) {
        // layout_phone_old and layout_phone_new are routed here but have no case, so tapping them
        // does nothing.
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                ActionLogger.getInstance().stubStart();
                finish();
                break;
            case R.id.img_clear_phone_old:
                // Clearing fires afterTextChanged, which also disables next step through
                // initComponents.
                edtPhoneNumOld.setText("");
                edtPhoneNumOld.requestFocus();
                imgClearPhoneNumOld.setVisibility(View.GONE);
                layoutError.setVisibility(View.INVISIBLE);
                break;
            case R.id.img_clear_phone_new:
                edtPhoneNumNew.setText("");
                edtPhoneNumNew.requestFocus();
                imgClearPhoneNumNew.setVisibility(View.GONE);
                layoutError.setVisibility(View.INVISIBLE);
                break;
            case R.id.text_next_step:
                submit();
                break;
        }
    }

    //提交信息
    private void submit() {
        // The button's enabled state only proves length, so every rule is rechecked here.
        inputOldPhone = edtPhoneNumOld.getPhoneNum();
        inputNewPhone = edtPhoneNumNew.getPhoneNum();
        // Checks run in order and the first failure shows its message and returns; e.g. boundPhone
        // 13800000000 with both fields 13800000000 passes the earlier checks and stops at the
        // "same number" message.
        if (TextUtils.isEmpty(inputOldPhone) || TextUtils.isEmpty(inputNewPhone)) {
            layoutError.setVisibility(View.VISIBLE);
            textWarnInfo.setText("手机号码未填写");
            return;
        }
        if (inputOldPhone.length() != 11 || !PhoneUtils.isValidPhone(inputOldPhone)) {
            layoutError.setVisibility(View.VISIBLE);
            textWarnInfo.setText("原绑定手机号输入错误");
            return;
        }
        if (inputNewPhone.length() != 11 || !PhoneUtils.isValidPhone(inputNewPhone)) {
            layoutError.setVisibility(View.VISIBLE);
            textWarnInfo.setText("新绑定手机号输入错误");
            return;
        }
        // Exact string comparison.
        if (!inputOldPhone.equals(boundPhone)) {
            layoutError.setVisibility(View.VISIBLE);
            textWarnInfo.setText("旧手机号与当前绑定手机号不一致");
            return;
        }
        if ((inputOldPhone.equals(inputNewPhone))) {
            layoutError.setVisibility(View.VISIBLE);
            textWarnInfo.setText("原手机号和新手机号一致");
            return;
        }

        if (!PhoneUtils.isValidPhone(inputNewPhone)) {
            layoutError.setVisibility(View.VISIBLE);
            textWarnInfo.setText("新号码不是正确的手机号");
            return;
        }

        // Runs after local validation, so an offline user still sees input errors first.
        if (!NetworkUtils.isNetworkAvailable(null)) {  //没有网络
            ToastUtil.showToast("无网络，请您稍后再试");
            return;
        }

        // No loading dialog is shown during this request; the dialog appears only in
        // sendVerificationCode.
        ModelFactory.getChangePhoneNumModel().changePhoneNum(deviceId, inputOldPhone, inputNewPhone, "1", "", "0",
                new ApiCallback<ChangePhoneNumBean>() {
                    @Override
                    public void success(Call<ChangePhoneNumBean> call, Response<ChangePhoneNumBean> response) {
                        // The bind key from the response is handed to the code step.
                        String bind_skey = response.body().getData().getBind_skey();
                        sendVerificationCode(bind_skey);
                    }

                    @Override
                    public void other(Call<ChangePhoneNumBean> call, Response<ChangePhoneNumBean> response) {
                        String msg = "";
                        // A missing body or status leaves msg empty, so the fallback text is used.
                        try {
                            msg = response.body().getStatus().getMsg();
                        } catch (Exception ignored) {
                        }

                        if (TextUtils.isEmpty(msg)) {
                            msg = "接口请求失败,请稍后重试";
                        }
                        layoutError.setVisibility(View.VISIBLE);
                        textWarnInfo.setText(msg);
                        ToastUtil.showToast(PhoneChangeBindActivity.this, msg);
                    }
                });
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode(final String bin_skey) {
        // Shown only around the code request and closed by mustRun or the failure lambda.
        loadingDialog6 = getLoadingDialog();
        loadingDialog6.showMessage("验证码正在发送...");
        ModelFactory.getVerificationCodeModel().
                getVerificationCode(inputNewPhone, "bind", new ApiCallback<Common>() {
                    @Override
                    public void success(Call<Common> call, Response<Common> response) {
                        // Passes both numbers, the bind key, 3 and requestCode; the outcome
                        // arrives in onActivityResult.
                        VerifyActivity.start(PhoneChangeBindActivity.this, inputOldPhone, inputNewPhone, bin_skey, 3, requestCode);
                    }

                    @Override
                    public void mustRun(Call<Common> call) {
                        super.mustRun(call);
                        // Guarded so closing an already dismissed dialog is a no-op.
                        if (loadingDialog6 != null && loadingDialog6.isShowing()) {
                            loadingDialog6.cancel();
                            loadingDialog6.dismiss();
                        }
                    }
                }, (call, t) -> dismissLoadingDialog());
    }

    private LoadingDialog getLoadingDialog() {
        // Created once and kept in loadingDialog6; tapping outside cancels it.
        if (loadingDialog6 == null) {
            loadingDialog6 = new LoadingDialog(context);
            loadingDialog6.setCanceledOnTouchOutside(true);
            loadingDialog6.setOnKeyListener((dialog, keyCode, event) -> {
                // Closes on back-key release; returning false still lets the dialog's default key
                // handling run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (loadingDialog6 != null && loadingDialog6.isShowing()) {
                        loadingDialog6.dismiss();
                        loadingDialog6.cancel();
                    }
                }
                return false;
            });
        }
        return loadingDialog6;
    }

    private void dismissLoadingDialog() {
        // No-op if the dialog was never created or is already closed.
        if (loadingDialog6 != null && loadingDialog6.isShowing()) {
            loadingDialog6.cancel();
            loadingDialog6.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 0x1001 is handled; a non-OK result keeps this screen open so the user can try
        // again.
        switch (requestCode) {
            case 0x1001:
                if (RESULT_OK == resultCode) {
                    // Reusing the starting intent returns its PHONE_NUM extra alongside
                    // NEW_PHONE_NUM.
                    Intent intent = getIntent();
                    intent.putExtra("NEW_PHONE_NUM", inputNewPhone);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
