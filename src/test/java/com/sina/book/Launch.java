package com.sina.book;

import android.app.Activity;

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
            Activity a = AppDriver.toHome(AppDriver.launch(SplashActivity.class));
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
}
