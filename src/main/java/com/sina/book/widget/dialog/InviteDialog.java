/*
 * Dialog fragment where the user enters a friend's invite code to claim the free card. The caller
 * sets the rule text with setShareText and the success hook with setCallback before showing it,
 * and onCreateView binds both. Confirm sends the trimmed code through the share model and keeps
 * the button disabled while the request is out. Only the success path calls the hook and closes
 * the dialog.
 */
package com.sina.book.widget.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.widget.hint.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Takes a friend's invite code and submits it for the free card. The callback runs after the
 * code was accepted.
 */
public class InviteDialog extends DialogFragment {

    /**
     * Read only in onCreateView, so setting it after the view exists does not change the shown
     * text; null shows an empty rule.
     */
    private String shareText;
    private Callback callback;

    public interface Callback {
        void onInviteSubmitted();
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_invite, container, false);
        TextView ruleText = (TextView) view.findViewById(R.id.tv_invite_rule);
        EditText codeEdit = (EditText) view.findViewById(R.id.et_invite_code);
        TextView confirmText = (TextView) view.findViewById(R.id.tv_confirm);
        ruleText.setText(shareText);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        confirmText.setOnClickListener(v -> {
            String code = codeEdit.getText().toString().trim();
            // Empty input, or input of spaces only, is rejected here with a toast and sends no
            // request.
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast("请输入邀请码");
                return;
            }
            // Disabled so a second tap can't submit the same code again while the first request is
            // pending.
            confirmText.setEnabled(false);
            ModelFactory.getShareModel().getShareIntegral(code, "1", new ApiCallback<Common>() {
                @Override
                public void success(Call<Common> call, Response<Common> response) {
                    ToastUtil.showToast("免费卡领取成功，已生效");
                    if (callback != null) {
                        callback.onInviteSubmitted();
                    }
                    // Allows state loss because the response may arrive after the activity saved
                    // its state, when plain dismiss() would throw.
                    dismissAllowingStateLoss();
                }

                @Override
                public void other(Call<Common> call, Response<Common> response) {
                    // On this path the dialog stays open and shows the server's message, so the
                    // user can correct the code.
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
                    // Re-enabled here so the user can try again after a failure; on success the
                    // dialog is already closing.
                    confirmText.setEnabled(true);
                }
            });
        });
        return view;
    }
}
