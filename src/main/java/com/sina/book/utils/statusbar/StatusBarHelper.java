/*
 * Switches the status bar between dark and light icon modes, sets its color, and pads views so
 * they extend under it. The two mode methods first set the standard system UI flags on API 23+,
 * then on API 19+ call setMiuiDarkIcon and call setFlymeDarkIcon only when that returns false.
 * Both vendor helpers work through reflection, swallow their exceptions, and on API 23+ apply the
 * same standard flags again. adjustViewForStatusBar adds getStatusBarHeight to a view's height and
 * top padding, waiting for the first layout when the height is WRAP_CONTENT.
 */
package com.sina.book.utils.statusbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.sina.book.utils.common.ScreenUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 工具类 - 动态设置状态栏状态
 */
public class StatusBarHelper {
    /**
     * 设置 状态栏颜色
     * 适配 6.0 以上版本
     */
    public static void setStatusBarColor2(Activity act ,int color){
        // setStatusBarColor exists from API 21, but it is only called from API 23 here, so on
        // older systems the color stays unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            act.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 设置状态栏的文字颜色和图标，为深色
     * 适配 4.4 以上版本MIUIV、Flyme和6.0以上版本其他Android
     */
    public static void setStatusBarDarkMode(Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // LAYOUT_FULLSCREEN lets content draw under the bar and LIGHT_STATUS_BAR gives dark
            // icons on it. setSystemUiVisibility replaces the whole flag set, so other visibility
            // flags on the decor view are cleared.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // MIUI 设置失败时再尝试 Flyme
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !setMiuiDarkIcon(activity, true)) {
            // Runs only on API 19+ when setMiuiDarkIcon returned false, that is when its window
            // was null or its reflective lookup threw. The result of this call is ignored.
            setFlymeDarkIcon(activity.getWindow(), true);
        }
    }
    /**
     * 设置状态栏的文字颜色和图标，为浅色
     * 适配 4.4 以上版本MIUIV、Flyme和6.0以上版本其他Android
     */

    public static void setStatusBarLightMode(Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Leaving out LIGHT_STATUS_BAR gives light icons. LAYOUT_STABLE keeps the layout
            // insets fixed while system bars show or hide.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // MIUI 设置失败时再尝试 Flyme
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !setMiuiDarkIcon(activity, false)) {
            // Same fallback order as the dark mode, with false clearing the vendor dark flag
            // instead of setting it.
            setFlymeDarkIcon(activity.getWindow(), false);
        }
    }
    /**
     * 设置Flyme状态栏字体及图标颜色
     *
     * @param window   需要设置的窗口
     * @param dark     是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setFlymeDarkIcon(Window window, boolean dark) {
        try {
            if (window != null) {
                // The window's current attributes are changed in place and then written back. Any
                // missing field or access error jumps to the catch and gives false.
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField
                        ("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // Passing null reads the field as a static one. The value is used as a single bit
                // mask.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Only the mask bits change. For example, with bit 4 and value 5, dark gives 5 | 4
                // = 5 and light gives 5 & ~4 = 1, and all other bits keep their state.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Changing the LayoutParams object alone does not reach the window; setAttributes
                // applies it.
                window.setAttributes(lp);
                // On API 23+ the standard flags are applied as well, the same pairs that
                // setStatusBarDarkMode and setStatusBarLightMode use.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (dark) {
                        window.getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        window.getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }
                // true only after the reflective write and setAttributes both succeeded.
                return true;
            }
        } catch (Exception e) {

        }
        // Reached for a null window or after a swallowed exception.
        return false;
    }

    /**
     * 设置MIUI黑色状态栏
     *
     * @param dark  是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMiuiDarkIcon(Activity activity, boolean dark) {
        // activity must be non-null, because getWindow is called before any check.
        Window window = activity.getWindow();
        boolean result = false;
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                // The vendor LayoutParams class is looked up by name. Where it does not exist,
                // forName throws and the method returns false at once, which skips the standard
                // flags below.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is not used.
                int darkModeFlag = field.getInt(layoutParams);

                // setExtraFlags is looked up on the window's runtime class. Both calls pass the
                // dark flag as the second argument; dark also passes it as the first, and light
                // passes 0.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;

            } catch (Exception e) {
                // This false makes setStatusBarDarkMode and setStatusBarLightMode fall back to the
                // Flyme helper.
                return false;
            }

            // Runs only after the vendor call succeeded. A failure here is swallowed and leaves
            // result true.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (dark) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * On API 23+ this adds the status bar height to both the view's height and its top padding, so
     * the view grows under the bar while its content moves down by the same amount. Each call adds
     * the height again, so call it once per view.
     */
    public static void adjustViewForStatusBar(final Activity activity,final View view){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // WRAP_CONTENT is a negative constant, not a size, so the height cannot be added to
            // it. Instead the listener waits for the first layout to learn the measured height.
            if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT){
                final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so the change runs only once;
                        // otherwise the layout caused by the padding change would grow the view
                        // again.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The same LayoutParams object is changed without setLayoutParams. The
                        // setPadding call below requests the new layout.
                        layoutParams.height = view.getHeight() + getStatusBarHeight(activity);
                        view.setPadding(view.getPaddingLeft(),view.getPaddingTop() + getStatusBarHeight(activity),
                                view.getPaddingRight(),view.getPaddingBottom());
                    }
                });
            }else {
                // For a fixed height, for example 48px with a 24px bar, the view becomes 72px tall
                // and its top padding grows by 24px.
                layoutParams.height = layoutParams.height + getStatusBarHeight(activity);
                view.setPadding(view.getPaddingLeft(),view.getPaddingTop() + getStatusBarHeight(activity),
                        view.getPaddingRight(),view.getPaddingBottom());
            }
        }
    }

    /**
     * Looks up the platform dimension status_bar_height by its resource id and reads it in pixels.
     * An id of 0 means it was not found, so result stays -1.
     */
    public static int getStatusBarHeight(Context context) {
        int result = -1;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        if (result == -1) { //如果系统未获取到状态栏高度，则使用默认的25dp
            result = ScreenUtils.dpToPx(25.0F);
        }
        return result;
    }

}
