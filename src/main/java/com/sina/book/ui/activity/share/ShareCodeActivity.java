/*
 * Shows the signed-in user's invite code with a copy button and a highlighted share statement, and
 * on one app channel offers a dialog for entering someone else's code. initData checks login:
 * signed out, it shows only a login button; signed in, it fetches a ShareCodeBean. On success it
 * fills the code, saves it to preferences, chooses between the add-code button and the inviter
 * line, and sets hasInviter and shareText, which the click handler later reads. An error response
 * or failure shows a retry panel instead. Login changes, dialog completion and the retry button
 * all call initData again, so each branch sets visibility itself.
 */
package com.sina.book.ui.activity.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.ShareCodeBean;
import com.sina.book.ui.activity.digest.ChoseDigestActivity;
import com.sina.book.ui.activity.user.login.NewLoginActivity;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.AppClientInfo;
import com.sina.book.utils.PrefsManager;
import com.sina.book.widget.dialog.InviteDialog;
import com.sina.book.widget.hint.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 邀请码界面。
 */
public class ShareCodeActivity extends BaseActivity {


    /**
     * Package-private because ShareCodeActivity_ViewBinding, in the same package, assigns these
     * fields directly. Making them private would break that class. They are null before binding
     * and after unbind.
     */
    @BindView(R.id.tv_share_code)
    TextView mTvShareCode;
    @BindView(R.id.bt_share_copy)
    TextView mBtShareCopy;
    @BindView(R.id.bt_share_login)
    TextView mBtShareLogin;
    @BindView(R.id.tv_get_freecard)
    TextView mTvGetFreecard;
    @BindView(R.id.bt_add_code)
    TextView mBtAddCode;
    @BindView(R.id.tv_share_rule)
    TextView mTvShareRule;
    @BindView(R.id.layout_head)
    LinearLayout mLayoutHead;
    @BindView(R.id.image_bookstore)
    ImageView mImageBookstore;
    @BindView(R.id.text_bookstore)
    TextView mTextBookstore;
    @BindView(R.id.button_bookstore)
    Button mButtonBookstore;
    @BindView(R.id.layout_bookstore)
    RelativeLayout mLayoutBookstore;
    @BindView(R.id.tv_had_card)
    TextView mTvHadCard;
    @BindView(R.id.titlebar_tv_center)
    TextView mTitlebarTvCenter;
    @BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView mTitlebarIvRight;
    @BindView(R.id.titlebar_tv_right)
    TextView mTitlebarTvRight;
    @BindView(R.id.layout_title)
    RelativeLayout mLayoutTitle;
    @BindView(R.id.layout_invite_history)
    LinearLayout mLayoutInviteHistory;

    /**
     * 用户是否填写过邀请码
     */
    private boolean hasInviter = true;
    /**
     * 分享信息中的我的邀请码
     */
    private String inviteCode;


    /**
     * Set only by a successful fetch that returns a non-empty code, then passed to InviteDialog.
     * It stays null until such a fetch happens.
     */
    private String shareText;


    /**
     * 启动入口
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ShareCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_code;
    }

    @Override
    public void initViews() {
        mTitlebarTvCenter.setText(getResources().getString(R.string.share));
        mTitlebarIvRight.setVisibility(View.GONE);
        mTitlebarTvRight.setVisibility(View.GONE);
        // An empty listener still makes the layout clickable, so taps on the panel are consumed
        // and do not reach views beneath it. Only button_bookstore inside it reloads.
        mLayoutBookstore.setOnClickListener(view -> {
        });
        mLayoutInviteHistory.setOnClickListener(view -> {
            // Login is checked at tap time, so the history screen opens only for a signed-in user.
            if (BaseApp.checkLoginState(true)) {
                ShareCodeHistoryActivity.startShareCodeHistory(context);
            }
        });
        // Outside the channel matched by isChannelEmpty, both invite-entry views start hidden. A
        // successful fetch hides them again.
        if (!isChannelEmpty()) {
            mBtAddCode.setVisibility(View.GONE);
            mTvHadCard.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        // This method can run many times, so both the signed-in and signed-out branches set every
        // relevant visibility and assume nothing about a fresh layout.
        super.initData();
        if (BaseApp.checkLoginState(false)) {
            // Dismissed only in mustRun below.
            showDefaultLoading();
            ModelFactory.getShareModel().getShareCode(new ApiCallback<ShareCodeBean>() {
                @Override
                public void success(Call<ShareCodeBean> call, Response<ShareCodeBean> response) {

                    // Success hides the retry panel and replaces the login button with the code
                    // and its copy button.
                    mLayoutBookstore.setVisibility(View.GONE);
                    mTvShareCode.setVisibility(View.VISIBLE);
                    mBtShareCopy.setVisibility(View.VISIBLE);
                    mBtShareLogin.setVisibility(View.GONE);
                    inviteCode = response.body().getData().getInviteCode();
                    // The code is saved under the preference key share_code as well as shown.
                    PrefsManager.getInstance().putString("share_code", inviteCode);
                    mTvShareCode.setText(inviteCode);

                    // Only on the matched channel does the inviter name decide between the
                    // add-code button and the inviter line. Elsewhere both stay hidden and
                    // hasInviter keeps its value: true unless an earlier fetch on this channel
                    // cleared it.
                    if (isChannelEmpty()) {
                        if (null != response.body().getData().getInviterUserName()
                                && !response.body().getData().getInviterUserName().isEmpty()) {
                            String inviter = response.body().getData().getInviterUserName();

                            // 如果之前输入过邀请码，则将必选状态重置为true
                            hasInviter = true;

                            mBtAddCode.setVisibility(View.GONE);
                            mTvHadCard.setVisibility(View.VISIBLE);
                            mTvHadCard.setText("" + inviter + "获得一张全站免费卡");
                        } else {
                            //  此用户之前未输入过其他用户的邀请码，显示按钮
                            hasInviter = false;
                            // hasInviter false is the only state in which tapping bt_add_code
                            // opens InviteDialog.
                            mBtAddCode.setVisibility(View.VISIBLE);
                            mBtAddCode.setText("");
                            mTvHadCard.setVisibility(View.GONE);
                        }
                    } else {
                        mBtAddCode.setVisibility(View.GONE);
                        mTvHadCard.setVisibility(View.GONE);
                    }

                    // The statement is rendered only when a code came back; otherwise mTvShareRule
                    // keeps its previous text.
                    if (null != inviteCode && !inviteCode.isEmpty()) {
                        String fullString = response.body().getData().getStatement();
                        shareText = fullString;
                        SpannableStringBuilder builder = new SpannableStringBuilder(fullString);
                        // Only the first occurrence is colored. For example, statement "Use code
                        // AB12 now" with code "AB12" gives start 9, so the span covers characters
                        // 9 to 13.
                        if (fullString.contains(inviteCode)) {
                            int start = fullString.indexOf(inviteCode, 0);
                            // With SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of
                            // the code does not take the color.
                            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_main)), start, start + inviteCode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        mTvShareRule.setText(builder);
                    }

                }

                @Override
                public void mustRun(Call<ShareCodeBean> call) {
                    // dismissLoading is called nowhere else, so this hook is the only place the
                    // indicator from showDefaultLoading is cleared.
                    super.mustRun(call);
                    dismissLoading();
                }

                @Override
                public void other(Call<ShareCodeBean> call, Response<ShareCodeBean> response) {
                    super.other(call, response);
                    // For a non-success response this shows the panel, and its button re-runs
                    // initData.
                    mLayoutBookstore.setVisibility(View.VISIBLE);
                }
            }, (call, t) -> {
                // A failed request shows the same retry panel as an error response.
                mLayoutBookstore.setVisibility(View.VISIBLE);
            });


        } else {
            // Signed out: everything tied to a code is hidden and only the login button shows.
            // Signing in then reloads through onLoginStateChanged.
            mLayoutBookstore.setVisibility(View.GONE);
            mTvShareCode.setVisibility(View.GONE);
            mBtShareCopy.setVisibility(View.GONE);
            mBtShareLogin.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.titlebar_iv_left, R.id.bt_share_copy, R.id.bt_share_login, R.id.button_bookstore, R.id.tv_get_freecard, R.id.bt_add_code})
    public void onViewClicked(View view) {
        // Handles the six ids that the binding class registers. The invite-history row gets its
        // own listener in initViews.
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                ActionLogger.getInstance().stubStart();
                finish();
                break;
            case R.id.bt_share_copy:
                // Copies the text currently in mTvShareCode, so before any successful fetch it
                // copies whatever that view already shows.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); // 剪贴板
                // 创建一个新的文本clip对象
                ClipData clip = ClipData.newPlainText("copy code", mTvShareCode.getText());
                // 把clip对象放在剪贴板中
                clipboard.setPrimaryClip(clip);
                ToastUtil.showToast("");
                break;
            case R.id.bt_share_login:
                NewLoginActivity.start(context);
                break;
            case R.id.tv_get_freecard:

                if (BaseApp.checkLoginState(true)) {

                    ChoseDigestActivity.start(context);
                }

                break;
            case R.id.bt_add_code:

                // Two checks in order: login at tap time, then hasInviter, which is false only
                // after a fetch on the matched channel returned no inviter name.
                if (BaseApp.checkLoginState(true)) {
                    if (!hasInviter) {
                        InviteDialog inviteDialog = new InviteDialog();

                        inviteDialog.setShareText(shareText);

                        // Reloading after the dialog lets a newly entered code replace the button
                        // with the inviter line.
                        inviteDialog.setCallback(() -> {
                            initData();
                        });
                        inviteDialog.show(((BaseActivity) context).getFragmentManager(), "");
                    }
                }

                break;
            case R.id.button_bookstore:
                // The retry button on the error panel repeats the whole load, including the login
                // check.
                initData();
                break;
        }
    }

    /**
     * Calling equals on the literal returns false for a null channel instead of throwing.
     */
    public static boolean isChannelEmpty() {
        return "14".equals(AppClientInfo.getChannel());
    }


    @Override
    public void onLoginStateChanged() {
        // Reloads so the screen switches between its signed-in and signed-out layouts.
        super.onLoginStateChanged();
        initData();
    }

}
