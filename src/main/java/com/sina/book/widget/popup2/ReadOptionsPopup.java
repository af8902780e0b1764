/*
 * Builds a full-screen reader options popup and wires its controls once, in the constructor. Each
 * control goes one of three ways: it writes a preference through PrefsManager, calls ScreenHelper,
 * or forwards to an abstract hook for a subclass to handle. Groups of TextViews work like radio
 * groups: the chosen label is colored color_main and its siblings color_999999. The caller shows
 * the popup with showAtLocation and ends it with dismiss, which drops the window reference, so an
 * instance is used for one showing.
 */
package com.sina.book.widget.popup2;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.display.theme.ScreenHelper;
import com.sina.book.widget.hint.ToastUtil;

public abstract class ReadOptionsPopup {
    /**
     * Created in init and set to null by dismiss; isShowing and dismiss check for null,
     * showAtLocation does not.
     */
    private PopupWindow popupWindow;
    /**
     * Labels of the option groups, kept as fields so each group's click lambda can recolor every
     * member of its group.
     */
    TextView lightTimeoutSystem;
    TextView lightTimeoutDaily;
    TextView lightTimeoutTen;
    TextView lightTimeoutFive;
    TextView cacheOne;
    TextView cacheFive;
    TextView cacheTen;
    TextView animEmulation;
    TextView animScrollH;
    TextView animScrollV;
    TextView lineSpaceSmall;
    TextView lineSpace;
    TextView lineSpaceBig;

    /**
     * The context must be an Activity because init casts it to inflate the layout.
     * firstDownloadChapterId must be non-null because equals is called on it. animmode picks the
     * highlighted animation label: 0 emulation, 1 vertical scroll, 2 horizontal scroll.
     */
    public ReadOptionsPopup(Context context, final RelativeLayout layoutBase, String firstDownloadChapterId,
                            boolean autobug, int animmode) {
        init(context, layoutBase, firstDownloadChapterId, autobug, animmode);
    }

    private void init(final Context context, RelativeLayout layoutBase, String firstDownloadChapterId, boolean autobug, int animmode) {
        // The parent is passed only for layout params and the view is not attached to it, because
        // the PopupWindow hosts the view.
        final View layout = ((Activity) context).getLayoutInflater().inflate(R.layout.popup_read_set_second,
                layoutBase, false);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.PopWindowAnimation);
        popupWindow.setBackgroundDrawable(null);

        ImageView ivBack = (ImageView) layout.findViewById(R.id.titlebar_iv_left);
        // The back arrow only forwards to onBack; closing the popup is left to the subclass.
        ivBack.setOnClickListener(view -> onBack());

        SwitchCompat aSwitch = (SwitchCompat) layout.findViewById(R.id.read_set_autobug);
        // The initial state is set before the listener is registered, so restoring it never calls
        // onAutoBugChanged.
        aSwitch.setChecked(autobug);
        aSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            // Turning the switch on while the login type code equals "1" is refused. The
            // setChecked(false) revert changes the state again, so this listener runs a second
            // time with b false and reaches onAutoBugChanged(false).
            if (b && "1".equals(BaseApp.getLoginTypeCode())) {
                ToastUtil.showToast("");
                aSwitch.setChecked(false);
            } else {
                onAutoBugChanged(b);
            }
        });
        // The switch is enabled only when firstDownloadChapterId is not "-1" and
        // checkLoginState(false) returns true.
        aSwitch.setEnabled(!firstDownloadChapterId.equals("-1") && BaseApp.checkLoginState(false));

        SwitchCompat control = (SwitchCompat) layout.findViewById(R.id.browse_Control);

        // The stored value (default false) is applied before the listener exists, so restoring it
        // does not call the hook or show the toast.
        control.setChecked(PrefsManager.getInstance().getBoolean("read_contorl_browse", false));
        control.setOnCheckedChangeListener((compoundButton, b) -> {
            Logger.error(Logger.getCallerInfo());
            // The preference is written before onBrowseControlChanged, so a subclass reading
            // "read_contorl_browse" inside the hook sees the new value.
            PrefsManager.getInstance().putBoolean("read_contorl_browse", b);
            onBrowseControlChanged(b);
            Logger.error(Logger.getCallerInfo());
            ToastUtil.showToast((Activity) context, "");
        });

        animEmulation = (TextView) layout.findViewById(R.id.tv_anim_emulation);
        animScrollH = (TextView) layout.findViewById(R.id.tv_anim_scrollh);
        animScrollV = (TextView) layout.findViewById(R.id.tv_anim_scrollv);

        // The animation codes do not follow the layout order: 2 highlights the horizontal label
        // and 1 the vertical one.
        animEmulation.setTextColor(ContextCompat.getColor(context, animmode == 0 ? R.color.color_main : R.color.color_999999));
        animScrollH.setTextColor(ContextCompat.getColor(context, animmode == 2 ? R.color.color_main : R.color.color_999999));
        animScrollV.setTextColor(ContextCompat.getColor(context, animmode == 1 ? R.color.color_main : R.color.color_999999));
        View.OnClickListener onClickListener = view -> {
            // anim stays -1 for an id outside the three cases; then no hook is called and all
            // three labels turn grey. Only these three views get this listener.
            int anim = -1;
            switch (view.getId()) {
                case R.id.tv_anim_emulation:
                    anim = 0;
                    onAnimChanged(anim);
                    break;
                case R.id.tv_anim_scrollv:
                    anim = 1;
                    onAnimChanged(anim);
                    break;
                case R.id.tv_anim_scrollh:
                    anim = 2;
                    onAnimChanged(anim);
                    break;
            }
            // Recoloring uses the clicked code rather than reading anything back, so it happens
            // whatever the hook does.
            animEmulation.setTextColor(ContextCompat.getColor(context, anim == 0 ? R.color.color_main : R.color.color_999999));
            animScrollH.setTextColor(ContextCompat.getColor(context, anim == 2 ? R.color.color_main : R.color.color_999999));
            animScrollV.setTextColor(ContextCompat.getColor(context, anim == 1 ? R.color.color_main : R.color.color_999999));
        };
        animEmulation.setOnClickListener(onClickListener);
        animScrollH.setOnClickListener(onClickListener);
        animScrollV.setOnClickListener(onClickListener);

        SwitchCompat vollcontrol = (SwitchCompat) layout.findViewById(R.id.vol_control);
        // Volume control defaults to true and only persists the flag; there is no hook for it.
        vollcontrol.setChecked(PrefsManager.getInstance().getBoolean("read_contorl_vol", true));
        vollcontrol.setOnCheckedChangeListener((compoundButton, b) -> PrefsManager.getInstance().putBoolean("read_contorl_vol", b));

        View.OnClickListener listener = view -> {
            // The hook runs before the new spacing is written, so a subclass reading
            // "read_line_space" inside onLineSpaceChanged still gets the previous value.
            onLineSpaceChanged();
            switch (view.getId()) {
                case R.id.tv_line_space_small:
                    // Small stores 4, big stores 1, and any other view (the middle label) falls to
                    // the default and stores 2. For example, tapping big writes 1, and the reread
                    // below then matches only lineSpaceBig.
                    PrefsManager.getInstance().putInt("read_line_space", 4);
                    break;
                case R.id.tv_line_space_big:
                    PrefsManager.getInstance().putInt("read_line_space", 1);
                    break;
                default:
                    PrefsManager.getInstance().putInt("read_line_space", 2);
                    break;
            }
            // Colors are reread from the preference just written rather than taken from the
            // clicked view.
            lineSpaceSmall.setTextColor(ContextCompat.getColor(context ,PrefsManager.getInstance().getInt("read_line_space", 2) == 4 ? R.color.color_main : R.color.color_999999));
            lineSpace.setTextColor(ContextCompat.getColor(context ,PrefsManager.getInstance().getInt("read_line_space", 2) == 2 ? R.color.color_main : R.color.color_999999));
            lineSpaceBig.setTextColor(ContextCompat.getColor(context ,PrefsManager.getInstance().getInt("read_line_space", 2) == 1 ? R.color.color_main : R.color.color_999999));
        };

        // The three fields are assigned after the listener is created but before any click can run
        // it, so the lambda's field reads are non-null.
        lineSpaceSmall = (TextView) layout.findViewById(R.id.tv_line_space_small);
        lineSpaceSmall.setOnClickListener(listener);

        lineSpace = (TextView) layout.findViewById(R.id.tv_line_space);
        lineSpace.setOnClickListener(listener);

        lineSpaceBig = (TextView) layout.findViewById(R.id.tv_line_space_big);
        lineSpaceBig.setOnClickListener(listener);

        // The default of 2 means the middle label is highlighted when nothing is stored yet.
        lineSpaceSmall.setTextColor(ContextCompat.getColor(context ,PrefsManager.getInstance().getInt("read_line_space", 2) == 4 ? R.color.color_main : R.color.color_999999));
        lineSpace.setTextColor(ContextCompat.getColor(context ,PrefsManager.getInstance().getInt("read_line_space", 2) == 2 ? R.color.color_main : R.color.color_999999));
        lineSpaceBig.setTextColor(ContextCompat.getColor(context ,PrefsManager.getInstance().getInt("read_line_space", 2) == 1 ? R.color.color_main : R.color.color_999999));

        cacheOne = (TextView) layout.findViewById(R.id.tv_chche_1);
        cacheFive = (TextView) layout.findViewById(R.id.tv_chche_5);
        cacheTen = (TextView) layout.findViewById(R.id.tv_chche_10);

        // Chapter cache count defaults to 6; the labels are highlighted for stored values 2, 6 and
        // 11, and any other value leaves all three grey.
        cacheOne.setTextColor(ContextCompat.getColor(context, PrefsManager.getInstance().getInt("read_chaptercache_count", 6) == 2 ? R.color.color_main : R.color.color_999999));
        cacheFive.setTextColor(ContextCompat.getColor(context, PrefsManager.getInstance().getInt("read_chaptercache_count", 6) == 6 ? R.color.color_main : R.color.color_999999));
        cacheTen.setTextColor(ContextCompat.getColor(context, PrefsManager.getInstance().getInt("read_chaptercache_count", 6) == 11 ? R.color.color_main : R.color.color_999999));

        View.OnClickListener clickListener = view -> {
            // The clicked view's tag is parsed as an integer, and a tag that is not a number
            // throws NumberFormatException. Whatever number it holds is stored, and a label is
            // highlighted only when it is 2, 6 or 11.
            int count = Integer.valueOf(view.getTag().toString());
            PrefsManager.getInstance().putInt("read_chaptercache_count", count);
            // Unlike the line-space hook, this hook runs after the preference is written, so it
            // sees the new count.
            onCacheCountChanged();
            cacheOne.setTextColor(ContextCompat.getColor(context, count == 2 ? R.color.color_main : R.color.color_999999));
            cacheFive.setTextColor(ContextCompat.getColor(context, count == 6 ? R.color.color_main : R.color.color_999999));
            cacheTen.setTextColor(ContextCompat.getColor(context, count == 11 ? R.color.color_main : R.color.color_999999));
        };

        cacheOne.setOnClickListener(clickListener);
        cacheFive.setOnClickListener(clickListener);
        cacheTen.setOnClickListener(clickListener);

        lightTimeoutSystem = (TextView) layout.findViewById(R.id.light_timeout_system);
        lightTimeoutFive = (TextView) layout.findViewById(R.id.light_timeout_five);
        lightTimeoutTen = (TextView) layout.findViewById(R.id.light_timeout_ten);
        lightTimeoutDaily = (TextView) layout.findViewById(R.id.light_timeout_daily);

        // The "readlighttime" preference defaults to 10; stored 0, 5, 10 and -1 highlight the
        // system, five, ten and daily labels in that order.
        lightTimeoutSystem.setTextColor(ContextCompat.getColor(context, PrefsManager.getInstance().getInt(
                "readlighttime", 10) == 0 ? R.color.color_main : R.color.color_999999));
        lightTimeoutFive.setTextColor(ContextCompat.getColor(context ,PrefsManager.getInstance().getInt(
                "readlighttime", 10) == 5 ? R.color.color_main : R.color.color_999999));
        lightTimeoutTen.setTextColor(ContextCompat.getColor(context ,PrefsManager.getInstance().getInt(
                "readlighttime", 10) == 10 ? R.color.color_main : R.color.color_999999));
        lightTimeoutDaily.setTextColor(ContextCompat.getColor(context ,PrefsManager.getInstance().getInt(
                "readlighttime", 10) == -1 ? R.color.color_main : R.color.color_999999));

        View.OnClickListener lightTimeoutListener = view -> {
            // The tag value goes straight to ScreenHelper.setLightTimeout, with no PrefsManager
            // write or hook here. The highlight follows the tag value: a tag of 5 colors only
            // lightTimeoutFive.
            int timeout = Integer.valueOf(view.getTag().toString());
            ScreenHelper.setLightTimeout(timeout);
            lightTimeoutSystem.setTextColor(ContextCompat.getColor(context, timeout == 0 ? R.color.color_main : R.color.color_999999));
            lightTimeoutFive.setTextColor(ContextCompat.getColor(context, timeout == 5 ? R.color.color_main : R.color.color_999999));
            lightTimeoutTen.setTextColor(ContextCompat.getColor(context, timeout == 10 ? R.color.color_main : R.color.color_999999));
            lightTimeoutDaily.setTextColor(ContextCompat.getColor(context, timeout == -1 ? R.color.color_main : R.color.color_999999));
        };
        lightTimeoutSystem.setOnClickListener(lightTimeoutListener);
        lightTimeoutFive.setOnClickListener(lightTimeoutListener);
        lightTimeoutTen.setOnClickListener(lightTimeoutListener);
        lightTimeoutDaily.setOnClickListener(lightTimeoutListener);

        SwitchCompat enable = (SwitchCompat) layout.findViewById(R.id.statusBar_Control);
        // The switch shows the inverse of "read_full_all" (default true), so it starts unchecked.
        // Toggling it only forwards to onStatusBarChanged and does not write the preference here.
        enable.setChecked(!PrefsManager.getInstance().getBoolean("read_full_all", true));
        enable.setOnCheckedChangeListener((compoundButton, checked) -> onStatusBarChanged(checked));
    }

    /**
     * Returns false once dismiss has run, because the reference is then null.
     */
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Calling dismiss again is a no-op once the reference has been cleared.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Must be called before dismiss, since dismiss nulls the window this dereferences.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Hooks called from the click and check listeners in init on the UI thread; onAnimChanged
     * receives 0, 1 or 2 as mapped there.
     */
    protected abstract void onLineSpaceChanged();

    protected abstract void onAnimChanged(int anim);

    protected abstract void onAutoBugChanged(boolean isChecked);

    protected abstract void onCacheCountChanged();

    protected abstract void onStatusBarChanged(boolean isChecked);

    protected abstract void onBack();

    protected abstract void onBrowseControlChanged(boolean isChecked);
}
