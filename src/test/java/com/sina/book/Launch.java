package com.sina.book;

import android.app.Activity;

import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.ui.activity.splash.FavorSettingActivity;
import com.sina.book.ui.activity.splash.SexSettingActivity;
import com.sina.book.ui.activity.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn test -Dtest=Launch`. Starts the book service stand-in, runs SplashActivity as the
 * launcher would, follows each activity the app starts to the home screen (choosing a sex and a
 * favour on a first run), prints what the home screen shows, then launches again.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        System.out.println("book service: " + AppDriver.startServer());
        AppDriver.grantPermissions();
        for (int run = 1; run <= 2; run++) {
            System.out.println("== launch " + run);
            Activity a = AppDriver.launch(SplashActivity.class);
            while (a != null && !(a instanceof BookstoreActivity)) {
                System.out.println("screen: " + a.getClass().getSimpleName());
                if (a instanceof SexSettingActivity) {
                    AppDriver.tap(a.findViewById(R.id.iv_setting_man));
                } else if (a instanceof FavorSettingActivity) {
                    pickFirstFavour(a);
                }
                a = AppDriver.follow(15000);
            }
            if (a == null) {
                throw new AssertionError("the home screen did not open");
            }
            AppDriver.settle(3000);
            System.out.println("screen: " + a.getClass().getSimpleName());
            System.out.println(homeText(a));
        }
    }

    /** The page of the tab shown, then the tab bar. */
    private static String homeText(Activity a) {
        android.view.ViewGroup pager = a.findViewById(R.id.container);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                sb.append(AppDriver.viewText(pager.getChildAt(i)));
            }
        }
        return sb.append(AppDriver.viewText(a.findViewById(R.id.rg_tab))).toString();
    }

    private static void pickFirstFavour(Activity a) {
        AppDriver.settle(1000);
        AppDriver.tap(a.findViewById(R.id.iv_setting_man));
        AppDriver.tap(a.findViewById(R.id.bt_prefset_launchmain));
    }
}
