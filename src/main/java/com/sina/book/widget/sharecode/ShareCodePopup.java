/*
 * Shows a bottom popup that presents a friend's invitation code and lets the user redeem it for a
 * free card through the share model. setShareInfo fills the name, the code field and the tip text.
 * The redeem button opens a confirmation dialog whose confirm action shows a loading dialog and
 * sends the edited code to getShareIntegral. The shared flag ties the network result to dismissal:
 * success sets it before calling onShareResult(true), and the dismiss listener calls onDismissed2
 * only while it is still false.
 */
package com.sina.book.widget.sharecode;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.utils.PrefsManager;
import com.sina.book.widget.dialog.DialogManager;
import com.sina.book.widget.dialog.LoadingDialog;
import com.sina.book.widget.hint.ToastUtil;
import com.sina.book.widget.popup.BasePopupWindow;

import retrofit2.Call;
import retrofit2.Response;

public abstract class ShareCodePopup extends BasePopupWindow {


    TextView codeTipText;
    EditText codeEdit;
    TextView getCardButton;
    TextView nameText;
    String shareCode = "";
    /**
     * Public, and set to true only by a successful redemption; once true, dismissing the popup no
     * longer calls onDismissed2.
     */
    public boolean shared = false;
    LoadingDialog loadingDialog;

    public ShareCodePopup(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_sharecode;
    }


    @Override
    protected void initViews() {
        nameText = (TextView) contentView.findViewById(R.id.tv_username);
        codeTipText = (TextView) contentView.findViewById(R.id.tv_usercode_check);
        codeEdit = (EditText) contentView.findViewById(R.id.tv_share_code);
        // Input is capped at 12 characters, and text from setShareInfo is capped too, since
        // setText also passes through the filters.
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        getCardButton = (TextView) contentView.findViewById(R.id.tv_get_card);
       contentView.findViewById(R.id.iv_cancel).setOnClickListener(v -> onShareResult( false));
       getCardButton.setOnClickListener(v -> DialogManager.createLogoutDialog(context)
                    .setContent("领取奖励后，免费卡立即生效")
                    .setLeftText("取消", ContextCompat.getColor(context, R.color.color_999999))
                    .setLeftListener(dialog -> {
                        dismiss();
                    }).setRightText("领取", ContextCompat.getColor(context, R.color.color_main)).setRightListener(d -> {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.showMessage("兑换邀请码，请稍后");
                loadingDialog.setCanceledOnTouchOutside(false);
                // Sends whatever is in the edit field at confirm time, so user edits replace the
                // code set by setShareInfo; the second argument is the fixed string "2".
                ModelFactory.getShareModel().getShareIntegral(codeEdit.getText().toString(), "2", new ApiCallback<Common>() {
                    @Override
                    public void success(Call<Common> call, Response<Common> response) {
                        ToastUtil.showToast("免费卡领取成功，已生效");
                        shared = true;
                        onShareResult(true);
                    }

                    @Override
                    public void other(Call<Common> call, Response<Common> response) {
                        // For a non-success response, the server's status message is shown and
                        // nothing dismisses the popup, so the user can try again.
                        ToastUtil.showToast("免费卡领取失败：" + response.body().getStatus().getMsg());
                    }

                    @Override
                    public void onFailure(Call<Common> call, Throwable t) {
                        super.onFailure(call, t);
                        ToastUtil.showToast("免费卡领取失败：网络异常");
                    }

                    @Override
                    public void mustRun(Call<Common> call) {
                        super.mustRun(call);
                        // mustRun clears the loading dialog on every outcome, and the null check
                        // also covers a later call after it was already cleared.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }
                });
                // The confirmation dialog closes right after the request is sent, without waiting
                // for the response.
                d.dismiss();
            }).show());
        getPopupWindow().setOutsideTouchable(false);
        getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!shared) {
                    onDismissed2();
                }
            }
        });
    }


    protected abstract void onShareResult(boolean success);

    protected abstract void onDismissed2();


    @Override
    protected int getAnimationStyle() {
        return R.style.bottom_popupwindow;
    }


    /**
     * Needs the views found in initViews, and code must be non-null because its length places the
     * cursor at the end of the field; returns this for chaining.
     */
    public ShareCodePopup setShareInfo(String bookName, String code) {
        this.shareCode = code;
        nameText.setText("您的朋友" + bookName);
        codeEdit.setText(code);
        codeEdit.setSelection(code.length());
        codeTipText.setText(bookName + "的邀请码为" + code + "，请核对");
        return this;
    }

    @Override
    protected void onShown() {
        super.onShown();
        codeTipText.setSelected(true);

        // Stores false under share_window_show each time the popup is shown.
        PrefsManager.getInstance().putBoolean("share_window_show", false);
    }
}
