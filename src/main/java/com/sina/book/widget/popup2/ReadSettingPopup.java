/*
 * Builds a bottom reader settings panel with font size step buttons, seven background theme
 * circles, a brightness slider with a follow-system checkbox, and entries that open other screens.
 * Font-size and background events go to listener objects supplied through setters. The entry rows
 * call abstract methods for a subclass to handle. Brightness and theme changes go directly to
 * ScreenHelper and ThemeHelper. Like the other popups, it is shown with showAtLocation and ends
 * with dismiss, which nulls the window.
 */
package com.sina.book.widget.popup2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.sina.book.R;
import com.sina.book.ui.view.CircleImageView;
import com.sina.book.utils.display.theme.ScreenHelper;
import com.sina.book.utils.display.theme.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class ReadSettingPopup {
    public PopupWindow popupWindow;
    /**
     * Listener fields are null until their setters run. The click handlers call them without a
     * null check, so the setters must be called before the user can tap.
     */
    public FontDownListener fontDownListener;
    public FontUpListener fontUpListener;
    public BgChangeListener bgChangeListener;

    public void setFontDownListener(FontDownListener fontDownListener) {
        this.fontDownListener = fontDownListener;
    }

    public void setFontUpListener(FontUpListener fontUpListener) {
        this.fontUpListener = fontUpListener;
    }

    public void setBgChangeListener(BgChangeListener bgChangeListener) {
        this.bgChangeListener = bgChangeListener;
    }

    public ReadSettingPopup(Context context, final RelativeLayout layoutBase) {
        init(context, layoutBase);
    }

    private void init(final Context context, final RelativeLayout layoutBase) {
        final View layout = ((Activity) context).getLayoutInflater().inflate(R.layout.bottom_read_setting,
                layoutBase, false);
        // The width matches the parent and the height wraps the content, so the panel covers only
        // part of the screen.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.bottom_popupwindow);
        popupWindow.setBackgroundDrawable(null);

        ImageView iv_font_down = (ImageView) layout.findViewById(R.id.iv_read_fontdown);
        ImageView iv_font_up = (ImageView) layout.findViewById(R.id.iv_read_fontup);

        LinearLayout layout_trans = (LinearLayout) layout.findViewById(R.id.layout_trans);
        layout_trans.setOnClickListener(view -> onTransClick());

        LinearLayout layout_autoread = (LinearLayout) layout.findViewById(R.id.layout_autoread);
        layout_autoread.setOnClickListener(view -> onAutoReadClick());

        View tv_change_font = layout.findViewById(R.id.bt_read_changefont);
        tv_change_font.setOnClickListener(view -> onChangeFontClick());

        // The font step buttons only delegate; sizing logic lives in the supplied listeners.
        iv_font_down.setOnClickListener(view -> fontDownListener.onFontDown());

        iv_font_up.setOnClickListener(view -> fontUpListener.onFontUp());

        // Each circle's tag holds the theme name that ThemeHelper.setTheme receives and that is
        // compared with getCurrentTheme.
        final List<CircleImageView> civList = new ArrayList<CircleImageView>();
        final CircleImageView civ_1 = (CircleImageView) layout.findViewById(R.id.civ_read_bg_1);
        final CircleImageView civ_2 = (CircleImageView) layout.findViewById(R.id.civ_read_bg_2);
        final CircleImageView civ_3 = (CircleImageView) layout.findViewById(R.id.civ_read_bg_3);
        final CircleImageView civ_4 = (CircleImageView) layout.findViewById(R.id.civ_read_bg_4);
        final CircleImageView civ_5 = (CircleImageView) layout.findViewById(R.id.civ_read_bg_5);
        final CircleImageView civ_6 = (CircleImageView) layout.findViewById(R.id.civ_read_bg_6);
        final CircleImageView civ_7 = (CircleImageView) layout.findViewById(R.id.civ_read_bg_7);

        civList.add(civ_1);
        civList.add(civ_2);
        civList.add(civ_3);
        civList.add(civ_4);
        civList.add(civ_5);
        civList.add(civ_6);
        civList.add(civ_7);

        // One pass over all seven circles: the clicked one applies its theme, notifies
        // bgChangeListener and gets border width 2, and every other circle gets 0, so exactly one
        // circle is bordered after a tap.
        View.OnClickListener onClickListener = view -> {
            for (int i = 0; i < civList.size(); i++) {
                if (view == civList.get(i)) {
                    ThemeHelper.setTheme((String) view.getTag());
                    bgChangeListener.onBgChanged();
                    civList.get(i).setBorderWidth(2);
                } else {
                    civList.get(i).setBorderWidth(0);
                }
            }
        };

        for (int i = 0; i < civList.size(); i++) {
            civList.get(i).setOnClickListener(onClickListener);
            // The initial border marks each circle whose tag equals the current theme; if no tag
            // matches, no circle is bordered.
            civList.get(i).setBorderWidth(civList.get(i).getTag().equals(ThemeHelper.getCurrentTheme()) ? 2 : 0);
        }

        final SeekBar seekbar_sunlight = (SeekBar) layout.findViewById(R.id.seekbar_read_sunlight);
        final CheckBox checkbox_fol = (CheckBox) layout.findViewById(R.id.checkbox_read_followsystem);
        // Progress is set before the change listener is registered, so restoring it does not write
        // the brightness back.
        seekbar_sunlight.setProgress(ScreenHelper.getBrightnessValue());

        seekbar_sunlight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the slider switches the light mode to 0 and unchecks follow-system. If
                // the box was checked, its listener also runs and calls setLightMode(0) a second
                // time.
                ScreenHelper.setLightMode((Activity) context, 0);
                checkbox_fol.setChecked(false);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress step, not only the final one, is applied at once through
                // setBrightnessValue.
                ScreenHelper.setBrightnessValue((Activity) context, progress);
            }
        });

        checkbox_fol.setOnCheckedChangeListener((arg0, isChecked) -> {
            // Checked maps to light mode 1 and unchecked to 0. Setting the same state again does
            // not change the box, so the inner setChecked does not fire this listener again.
            ScreenHelper.setLightMode((Activity) context, isChecked ? 1 : 0);
            checkbox_fol.setChecked(isChecked);
        });

        // This runs after the listener is registered, so if it changes the box's state the
        // matching light mode is applied during construction.
        checkbox_fol.setChecked(ScreenHelper.isAutoBrightness());

        LinearLayout layout_otherset = (LinearLayout) layout.findViewById(R.id.layout_otherset);
        layout_otherset.setOnClickListener(view -> onOtherSetClick());
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public interface BgChangeListener {
        void onBgChanged();
    }

    public interface FontDownListener {
        void onFontDown();
    }

    public interface FontUpListener {
        void onFontUp();
    }

    protected abstract void onOtherSetClick();

    protected abstract void onChangeFontClick();

    protected abstract void onAutoReadClick();

    protected abstract void onTransClick();

}
