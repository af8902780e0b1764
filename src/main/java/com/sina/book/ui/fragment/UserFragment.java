/*
 * Renders the user's home page: a header with avatar, name, level and VIP badges, three
 * sign/task/welfare buttons with red marks, and a list of labelled rows that open other screens.
 * The whole page is drawn in one of three states. The logged-out view greys the controls. A
 * logged-in user with login type code "1" gets a guest header. Any other logged-in user gets a
 * full header with name and level. showLoggedOutView and showLoggedInView pick the state from
 * initViews, from the login button and from onLoginStateChanged. Shown values are read from
 * PrefsManager keys; onStart, onAccountChanged and the EventBus subscribers refresh parts of the
 * page when data changes. A one-time guide toast is shown the first time the page becomes visible
 * and is dismissed when it is hidden or stopped.
 */
package com.sina.book.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.base.BaseFragment;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.eventbusbean.EBActivityTheme;
import com.sina.book.engine.entity.eventbusbean.EBCommentEvent;
import com.sina.book.engine.entity.eventbusbean.EBUpdateUserInfoEvent;
import com.sina.book.engine.entity.eventbusbean.EBWelfareEvent;
import com.sina.book.engine.model.DBModel.UserinfoManagerModel;
import com.sina.book.ui.activity.bookstore.SignActivity;
import com.sina.book.ui.activity.bookstore.TaskActivity;
import com.sina.book.ui.activity.mall.IntegralMallActivity;
import com.sina.book.ui.activity.monthpack.MonthPackActivity;
import com.sina.book.ui.activity.share.ShareCodeActivity;
import com.sina.book.ui.activity.user.HistoryActivity;
import com.sina.book.ui.activity.user.LevelActivity;
import com.sina.book.ui.activity.user.SettingActivity;
import com.sina.book.ui.activity.user.UserFansActivity;
import com.sina.book.ui.activity.user.account.AccountActivity;
import com.sina.book.ui.activity.user.account.PayActivity;
import com.sina.book.ui.activity.user.comment.BookFriendsActivity;
import com.sina.book.ui.activity.user.comment.UserCommentManagerActivity;
import com.sina.book.ui.activity.user.login.NewLoginActivity;
import com.sina.book.ui.activity.user.profile.UserinfoChangeActivity;
import com.sina.book.ui.activity.user.welfare.WelfareActivity;
import com.sina.book.ui.view.CircleImageView;
import com.sina.book.ui.view.CommonLabel;
import com.sina.book.ui.view.SignFreeToast;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.SignTaskUtils;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.display.theme.ThemeHelper;
import com.sina.book.utils.statusbar.StatusBarHelper;
import com.sina.book.utils.user.UserSession;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户首页
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.bt_login_user)
    Button btLoginUser;
    @BindView(R.id.iv_favicon_user)
    CircleImageView ivFaviconUser;
    @BindView(R.id.tv_name_user)
    TextView tvNameUser;
    @BindView(R.id.tv_tourists_hint)
    TextView mTvTouristsHint;
    @BindView(R.id.tv_vip_welfar)
    TextView tvVipWelfar;
    @BindView(R.id.iv_go_login_right)
    ImageView mIvGologinRight;
    @BindView(R.id.tv_user_level)
    TextView tvUserLevel;
    @BindView(R.id.tv_user_vip)
    TextView tvUserVip;
    @BindView(R.id.iv_welfare)
    ImageView ivWelfare;
    @BindView(R.id.tv_welfare)
    TextView tvWelfare;
    @BindView(R.id.iv_taskMark)
    ImageView ivTaskMark;
    @BindView(R.id.iv_welfareMark)
    ImageView ivWelfareMark;
    @BindView(R.id.iv_signMark)
    ImageView ivSignMark;
    @BindView(R.id.iv_task)
    ImageView ivTask;
    @BindView(R.id.tv_task)
    TextView mTvTask;
    @BindView(R.id.iv_aign)
    ImageView ivAign;
    @BindView(R.id.tv_sign)
    TextView mTvSign;
    @BindView(R.id.label_account)
    CommonLabel labelAccount;
    @BindView(R.id.label_history)
    CommonLabel labelHistory;
    @BindView(R.id.label_share)
    CommonLabel labelShare;
    @BindView(R.id.label_integral)
    CommonLabel mLabelIntegral;
    @BindView(R.id.label_month)
    CommonLabel mLabelMonth;
    @BindView(R.id.label_friend)
    CommonLabel mLabelFriend;
    @BindView(R.id.label_user_comment)
    CommonLabel mLabelUserComment;
    @BindView(R.id.label_fans)
    CommonLabel mLabelFans;
    @BindView(R.id.layout_button_sign)
    RelativeLayout layoutButtonSign;
    @BindView(R.id.layout_button_task)
    RelativeLayout layoutButtonTask;
    @BindView(R.id.layout_button_welfare)
    RelativeLayout layoutButtonWelfare;
    @BindView(R.id.layout_user_level)
    LinearLayout layoutUserLevel;
    @BindView(R.id.layout_set)
    LinearLayout mLayoutSet;
    @BindView(R.id.layout_toolbar)
    LinearLayout mLayoutToolbar;
    @BindView(R.id.layout_parent)
    RelativeLayout mLayoutParent;
    @BindView(R.id.iv_user_night)
    ImageView mIvUserNight;
    @BindView(R.id.tv_user_night)
    TextView mTvUserNight;
    @BindView(R.id.layout_night)
    LinearLayout mLayoutNight;
    /**
     * The guide toast currently on screen, kept so setUserVisibleHint and onStop can dismiss it;
     * reset to null after each dismissal so it is dismissed at most once.
     */
    private SignFreeToast guide;
    private boolean viewCreated = false;

    /**
     * Attaches an empty arguments Bundle; the fragment reads no arguments in this code.
     */
    public static UserFragment newInstance() {
        Bundle args = new Bundle();
        UserFragment fragment = new UserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void initViews(View root) {
        // Only views whose listener does not depend on login state are wired here; the sign, task
        // and welfare buttons, the remaining labels and the level row get their listeners inside
        // showLoggedOutView or showLoggedInView, which also restyle them.
        mLayoutSet.setOnClickListener(this);
        ivFaviconUser.setOnClickListener(this);
        mTvTouristsHint.setOnClickListener(this);
        tvNameUser.setOnClickListener(this);
        mLayoutNight.setOnClickListener(this);
        mLabelUserComment.setOnClickListener(this);
        mLabelIntegral.setOnClickListener(this);
        mLabelMonth.setOnClickListener(this);
        mLabelFriend.setOnClickListener(this);
        // Passes false, as every state check here that draws the page does; onClick passes true
        // before opening screens that need a login.
        if (BaseApp.checkLoginState(false)) {
            showLoggedInView();
        } else {
            showLoggedOutView();
        }
        // Runs after the login-dependent drawing; it touches only the night-mode icon and text.
        applyNightMode();
    }

    /**
     * Shows the guide once per install. The "last_first_userinfo" flag defaults to true, so on the
     * first visible hint a SignFreeToast is shown, at the top if logged in and lower if not. The
     * flag is then written false so later visits skip it. When the page becomes hidden, any toast
     * still showing is dismissed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (PrefsManager.getInstance().getBoolean("last_first_userinfo", true)) {
                if (BaseApp.checkLoginState(false)) {
                    // The toast is built on the application context rather than this fragment's
                    // context.
                    guide = new SignFreeToast(BaseApp.context);
                    guide.showAtTop();
                } else {
                    guide = new SignFreeToast(BaseApp.context);
                    guide.showAtLower();
                }
                // Cleared only after the toast is shown, so a page that never becomes visible
                // still shows the guide later.
                PrefsManager.getInstance().putBoolean("last_first_userinfo", false);
            }
        } else {
            if (guide != null) {
                guide.dismiss();
                guide = null;
            }
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    /**
     * Greys the sign, task and welfare icons and captions, hides the right side of the account and
     * points rows, and hides the level row and the VIP card badge. The buttons keep click
     * listeners, so taps still reach onClick, where checkLoginState(true) guards the navigation.
     */
    private void showLoggedOutView() {
        mTvTouristsHint.setVisibility(View.GONE);
        btLoginUser.setVisibility(View.VISIBLE);
        btLoginUser.setOnClickListener(this);
        // The avatar is reloaded in this state too, so a previous user's picture is replaced.
        ImageLoader.loadUserAvatar(this, ivFaviconUser);
        tvNameUser.setVisibility(View.GONE);
        ivAign.setImageResource(R.drawable.icon_user_sign_no);
        ivTask.setImageResource(R.drawable.icon_user_task_no);
        ivWelfare.setImageResource(R.drawable.icon_user_luckybag_no);
        layoutButtonSign.setOnClickListener(this);
        layoutButtonTask.setOnClickListener(this);
        layoutButtonWelfare.setOnClickListener(this);
        mTvTask.setTextColor(getResources().getColor(R.color.color_999999));
        mTvSign.setTextColor(getResources().getColor(R.color.color_999999));
        tvWelfare.setTextColor(getResources().getColor(R.color.color_999999));
        labelAccount.setCenterTextColor(R.color.color_999999).setRightVisible(false).setOnClickListener(this);
        labelHistory.setCenterTextColor(R.color.color_333333).setRightIcon(R.drawable.icon_arrow_right).setOnClickListener(this);
        mLabelFriend.setCenterTextColor(R.color.color_333333).setRightIcon(R.drawable.icon_arrow_right).setOnClickListener(this);
        mLabelUserComment.setCenterTextColor(R.color.color_333333).setRightIcon(R.drawable.icon_arrow_right).setOnClickListener(this);
        labelShare.setCenterTextColor(R.color.color_333333).setRightIcon(R.drawable.icon_arrow_right).setOnClickListener(this);
        mLabelIntegral.setCenterTextColor(R.color.color_999999).setRightVisible(false).setOnClickListener(this);
        mLabelMonth.setCenterTextColor(R.color.color_333333).setRightIcon(R.drawable.icon_arrow_right).setOnClickListener(this);
        layoutUserLevel.setVisibility(View.GONE);
        tvVipWelfar.setVisibility(View.GONE);

    }

    /**
     * With login type code "1" the name shows the literal "去登录", the level row is hidden and the
     * guest hint and arrow are shown. Otherwise the stored "PREFERENCES_UNAME" is shown, or an
     * empty name if none is stored, and the level row is visible. Everything after the branch is
     * shared by both logged-in states.
     */
    private void showLoggedInView() {
        if ("1".equals(BaseApp.getLoginTypeCode())) {
            tvNameUser.setText("去登录");
            tvVipWelfar.setBackgroundResource(R.drawable.icon_tourist_welfar);
            mIvGologinRight.setVisibility(View.VISIBLE);
            layoutUserLevel.setVisibility(View.GONE);
            mTvTouristsHint.setVisibility(View.VISIBLE);
        } else {
            layoutUserLevel.setVisibility(View.VISIBLE);
            mIvGologinRight.setVisibility(View.INVISIBLE);
            tvVipWelfar.setBackgroundResource(R.drawable.icon_vip_welfar);
            tvNameUser.setText(PrefsManager.getInstance().getString("PREFERENCES_UNAME", ""));
            mTvTouristsHint.setVisibility(View.GONE);
        }
        btLoginUser.setVisibility(View.GONE);
        ImageLoader.loadUserAvatar(this, ivFaviconUser);
        tvNameUser.setVisibility(View.VISIBLE);
        ivAign.setImageResource(R.drawable.icon_user_sign_yes);
        ivTask.setImageResource(R.drawable.icon_user_task_yes);
        ivWelfare.setImageResource(R.drawable.icon_user_luckybag_yes);
        layoutButtonSign.setOnClickListener(this);
        layoutButtonTask.setOnClickListener(this);
        layoutButtonWelfare.setOnClickListener(this);
        // Defaults give "Lv.1" and "VIP.0" when nothing is stored; a stored user_level of "5"
        // shows "Lv.5".
        tvUserLevel.setText("Lv." + PrefsManager.getInstance().getString("user_level", "1"));
        tvUserVip.setText("VIP." + PrefsManager.getInstance().getString("user_vip", "0"));
        tvUserLevel.setOnClickListener(this);
        tvUserVip.setOnClickListener(this);
        // Any VIP value other than the string "0" gets the gradient background: "3" is coloured,
        // while a missing value falls back to "0" and stays grey.
        if (!"0".equals(PrefsManager.getInstance().getString("user_vip", "0"))) {
            tvUserVip.setBackgroundResource(R.drawable.shape_gradient_f06e5f);
        } else {
            tvUserVip.setBackgroundResource(R.drawable.shape_color_cccccc_7);
        }
        // The account row shows the token balance ("ACCOUNT_UB") on top and vouchers
        // ("ACCOUNT_DJ") below, each followed by a unit string; "120" shows as 120 plus
        // R.string.token. Its right button opens PayActivity directly, while a tap on the row
        // itself goes through onClick to AccountActivity.
        labelAccount.setCenterTextColor(R.color.color_333333)
                .setRightVisible(true)
                .setRightTopText(PrefsManager.getInstance().getString("ACCOUNT_UB", "0") + getResources().getString(R.string.token), R.color.color_main)
                .setRightBottomText(PrefsManager.getInstance().getString("ACCOUNT_DJ", "0") + getResources().getString(R.string.voucher), R.color.color_main)
                .setRightButtonClickListener(v -> PayActivity.start(context)).setOnClickListener(this);
        mLabelIntegral.setCenterTextColor(R.color.color_333333)
                .setRightVisible(true)
                .setRightText(PrefsManager.getInstance().getString("ACCOUNT_IN", "0") + getResources().getString(R.string.integral)).setOnClickListener(this);
        mLabelMonth.setCenterTextColor(R.color.color_333333).setRightIcon(R.drawable.icon_arrow_right).setOnClickListener(this);
        labelShare.setCenterTextColor(R.color.color_333333).setRightIcon(R.drawable.icon_arrow_right).setOnClickListener(this);
        labelHistory.setCenterTextColor(R.color.color_333333).setRightIcon(R.drawable.icon_arrow_right).setOnClickListener(this);
        mLabelFriend.setCenterTextColor(R.color.color_333333).setRightIcon(R.drawable.icon_arrow_right).setOnClickListener(this);
        // The comment row uses icon_forward instead of the plain arrow when
        // UserinfoManagerModel.showRed() reports something to flag; refreshBadges and
        // commentStatus recompute this icon later.
        mLabelUserComment.setCenterTextColor(R.color.color_333333).setRightIcon(UserinfoManagerModel.showRed() ? R.drawable.icon_forward : R.drawable.icon_arrow_right).setOnClickListener(this);
        mLabelFans.setCenterTextColor(R.color.color_333333).setRightIcon(R.drawable.icon_arrow_right).setOnClickListener(this);
        mTvTask.setTextColor(getResources().getColor(R.color.color_333333));
        mTvSign.setTextColor(getResources().getColor(R.color.color_333333));
        tvWelfare.setTextColor(getResources().getColor(R.color.color_333333));
        layoutUserLevel.setOnClickListener(this);
    }

    /**
     * Called from every onStart. It first asks the account model for fresh account data, then
     * redraws the VIP card badge and the three red marks from values already stored.
     */
    private void refreshBadges() {
        ModelFactory.getUserAccountModel().getUserAccountData();
        /**
         * 用户VIP卡
        */
        if (!PrefsManager.getInstance().getString("USER_VIP_CARD_NAME", "").isEmpty() && PrefsManager.getInstance().getLong("USER_VIP_CARD_END_TIME", 0L) != 0
                && PrefsManager.getInstance().getLong("USER_VIP_CARD_END_TIME", 0L) > System.currentTimeMillis() / 1000) {
            // Shown only when a card name is stored and its end time is non-zero and later than
            // now. The end time is compared with currentTimeMillis()/1000, so it is read as epoch
            // seconds. An end time of 1,700,000,100 against a current 1,700,000,000 shows the
            // badge as the name plus "生效中"; one second past it, the badge is hidden.
            tvVipWelfar.setVisibility(View.VISIBLE);
            tvVipWelfar.setText(PrefsManager.getInstance().getString("USER_VIP_CARD_NAME", "") + "生效中");
        } else {
            tvVipWelfar.setVisibility(View.GONE);
        }

        // Marks appear only for a logged-in user; when logged out, all three are forced invisible.
        if (BaseApp.checkLoginState(false)) {
            // INVISIBLE rather than GONE keeps the mark's space in the layout, so the button does
            // not shift when the mark toggles.
            if (SignTaskUtils.canSignToday()) {
                ivSignMark.setVisibility(View.VISIBLE);
            } else {
                ivSignMark.setVisibility(View.INVISIBLE);
            }

            if (SignTaskUtils.canDoTaskToday()) {
                ivTaskMark.setVisibility(View.VISIBLE);
            } else {
                ivTaskMark.setVisibility(View.INVISIBLE);
            }
            // The welfare mark appears when the stored "user_welfare" value is strictly greater
            // than "USER_WELFARE_activity": 5 against 3 shows it, while equal values or both
            // defaults of 0 hide it.
            ivWelfareMark.setVisibility(PrefsManager.getInstance().getLong("user_welfare", 0L) > PrefsManager.getInstance().getLong("USER_WELFARE_activity", 0L) ? View.VISIBLE : View.INVISIBLE);
            mLabelUserComment.setRightIcon(UserinfoManagerModel.showRed() ? R.drawable.icon_forward : R.drawable.icon_arrow_right);
        } else {
            ivSignMark.setVisibility(View.INVISIBLE);
            ivTaskMark.setVisibility(View.INVISIBLE);
            ivWelfareMark.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shifts the toolbar so it is not drawn under the status bar.
        StatusBarHelper.adjustViewForStatusBar(getActivity(), mLayoutToolbar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set once the base class has returned the inflated view.
        viewCreated = true;
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing on every start means returning from the sign, task or welfare screens
        // re-reads the stored state and redraws the marks.
        refreshBadges();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the guide here as well, so it does not outlive a fragment that stops while
        // still visible.
        if (guide != null) {
            guide.dismiss();
            guide = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Screens tied to an account are opened only when
        // checkLoginState(true) returns true; history, month pack, share, settings, guest hint,
        // level and night mode open without that check.
        switch (v.getId()) {
            case R.id.bt_login_user:
                // Redraws the logged-in layout only when the check passes at tap time.
                if (BaseApp.checkLoginState(true)) {
                    showLoggedInView();
                }
                break;
            case R.id.iv_favicon_user:
            case R.id.tv_name_user:
                // Login type code "2" opens the profile editor; any other code, including "1" and
                // logged out, opens the login screen.
                if ("2".equals(BaseApp.getLoginTypeCode())) {
                    UserinfoChangeActivity.start(context);
                } else {
                    NewLoginActivity.start(context);
                }
                break;
            case R.id.label_account:
                if (BaseApp.checkLoginState(true)) {
                    AccountActivity.start(context);
                }
                break;
            case R.id.label_user_comment:
                if (BaseApp.checkLoginState(true)) {
                    UserCommentManagerActivity.start(context);
                    // Starts a sync of the comment counts for the current uid with type "type_all"
                    // right after opening the comment manager.
                    BookRepository.syncUserCommentCounts(UserSession.getUid(), "type_all");
                }
                break;
            case R.id.label_friend:
                if (BaseApp.checkLoginState(true)) {
                    BookFriendsActivity.start(context);
                }
                break;
            case R.id.label_fans:
                if (BaseApp.checkLoginState(true)) {
                    UserFansActivity.start(context);
                }
                break;
            case R.id.label_history:
                HistoryActivity.start(context);
                break;
            case R.id.label_integral:
                if (BaseApp.checkLoginState(true)) {
                    IntegralMallActivity.start(context);
                }
                // Logged on every tap, even when the login check fails and the mall is not opened;
                // the welfare event below is logged only inside its login check.
                ActionLogger.getInstance().trackCountedEvent("myMall", "我的-商城");
                break;
            case R.id.label_month:
                MonthPackActivity.start(context);
                break;
            case R.id.label_share:
                ShareCodeActivity.start(context);
                ActionLogger.getInstance().trackCountedEvent("myShare", "我的-分享");
                break;
            case R.id.layout_button_sign:
                if (BaseApp.checkLoginState(true)) {
                    // Hides the sign mark at once on tap; the next onStart recomputes it from
                    // SignTaskUtils, so it returns if signing is still possible.
                    if (ivSignMark.getVisibility() == View.VISIBLE) {
                        ivSignMark.setVisibility(View.INVISIBLE);
                    }
                    ActionLogger.getInstance().trackCountedEvent("mySign", "我的-签到");
                    SignActivity.start(context);
                }
                break;
            case R.id.layout_button_task:
                if (BaseApp.checkLoginState(true)) {
                    if (ivTaskMark.getVisibility() == View.VISIBLE) {
                        ivTaskMark.setVisibility(View.INVISIBLE);
                    }
                    TaskActivity.start(context);
                }
                break;
            case R.id.layout_button_welfare:
                if (BaseApp.checkLoginState(true)) {
                    WelfareActivity.launch(context);
                    ActionLogger.getInstance().trackCountedEvent("myWelf", "我的-福利袋");
                }
                break;
            case R.id.layout_set:
                SettingActivity.start(context);
                break;
            case R.id.tv_tourists_hint:
                NewLoginActivity.start(context);
                break;
            case R.id.tv_user_level:
                // The second argument tells LevelActivity which section to open: 0 for the level
                // badge, 1 for the VIP badge.
                LevelActivity.start(context, 0);
                break;
            case R.id.tv_user_vip:
                LevelActivity.start(context, 1);
                break;
            case R.id.layout_night:
                // Only switches the theme here; the night button's look is redrawn by
                // applyNightMode, which also runs on each EBActivityTheme event.
                ThemeHelper.toggleTheme();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginStateChanged() {
        super.onLoginStateChanged();
        // Redraws the whole page in whichever state the new login status calls for, the same way
        // initViews does.
        if (BaseApp.checkLoginState(false)) {
            showLoggedInView();
        } else {
            showLoggedOutView();
        }
    }

    @Override
    public void onAccountChanged() {
        super.onAccountChanged();
        // The null check skips the numbers when the bound views are not there. The voucher unit
        // here comes from R.string.vouchers_all, while showLoggedInView uses R.string.voucher.
        if (labelAccount != null) {
            labelAccount.setRightTopText(PrefsManager.getInstance().getString("ACCOUNT_UB", "0") + getResources().getString(R.string.token), R.color.color_main)
                    .setRightBottomText(PrefsManager.getInstance().getString("ACCOUNT_DJ", "0") + getResources().getString(R.string.vouchers_all), R.color.color_main);
            tvUserLevel.setText("Lv." + PrefsManager.getInstance().getString("user_level", "1"));
            tvUserVip.setText("VIP." + PrefsManager.getInstance().getString("user_vip", "0"));
            if (!"0".equals(PrefsManager.getInstance().getString("user_vip", "0"))) {
                tvUserVip.setBackgroundResource(R.drawable.shape_gradient_f06e5f);
            } else {
                tvUserVip.setBackgroundResource(R.drawable.shape_color_cccccc_7);
            }
            mLabelIntegral.setRightText(PrefsManager.getInstance().getString("ACCOUNT_IN", "0") + getResources().getString(R.string.integral));
        }
        // The exact negation of the refreshBadges condition: hidden when the name is empty, the
        // end time is 0 or the end time in seconds is not after now; shown otherwise.
        if (PrefsManager.getInstance().getString("USER_VIP_CARD_NAME", "").isEmpty() || (PrefsManager.getInstance().getLong("USER_VIP_CARD_END_TIME", 0L) == 0 || PrefsManager.getInstance().getLong("USER_VIP_CARD_END_TIME", 0L) <= System.currentTimeMillis() / 1000)) {
            tvVipWelfar.setVisibility(View.GONE);
        } else {
            tvVipWelfar.setVisibility(View.VISIBLE);
            tvVipWelfar.setText(PrefsManager.getInstance().getString("USER_VIP_CARD_NAME", "") + "生效中");
        }

    }

    /**
     * Delivered on the main thread; it uses the same "user_welfare" versus "USER_WELFARE_activity"
     * comparison as refreshBadges, so an event can show or clear the mark without waiting for
     * onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWelfareEvent(EBWelfareEvent event) {
        if (BaseApp.checkLoginState(false)) {
            ivWelfareMark.setVisibility(PrefsManager.getInstance().getLong("user_welfare", 0L) > PrefsManager.getInstance().getLong("USER_WELFARE_activity", 0L) ? View.VISIBLE : View.INVISIBLE);
        } else {
            ivWelfareMark.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentStatus(EBCommentEvent event) {
        // Recomputes only the comment row's right icon, with the same showRed() choice made in
        // showLoggedInView.
        mLabelUserComment.setRightIcon(UserinfoManagerModel.showRed() ? R.drawable.icon_forward : R.drawable.icon_arrow_right);
    }

    /**
     * 修改用户信息通知  头像   用户名
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdateListener(EBUpdateUserInfoEvent event) {
        event.getAvatar();
        String nickName = event.getNickname();
        // The avatar is reloaded through ImageLoader and not from the event. The nickname is
        // applied only when non-empty, so an event with an empty nickname keeps the current name.
        ImageLoader.loadUserAvatar(this, ivFaviconUser);
        if (!TextUtils.isEmpty(nickName)) {
            tvNameUser.setText(nickName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EBActivityTheme event) {
        // Delivered on the main thread, so views can be touched directly.
        applyNightMode();
    }

    private void applyNightMode() {
        // In the day theme the night button is drawn in white; otherwise it uses the main colour
        // with the other icon. The colour and icon are always set as a pair, so they never
        // disagree.
        if (ThemeHelper.isDayTheme()) {
            mTvUserNight.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
            mIvUserNight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_user_night_white));
        } else {
            mTvUserNight.setTextColor(ContextCompat.getColor(context, R.color.color_main));
            mIvUserNight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_user_night));
        }
    }
}
