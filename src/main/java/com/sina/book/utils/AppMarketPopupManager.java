/*
 * Lazily creates one shared instance whose showAppMarketPopup builds an
 * AppMarketPopopDialogFragment from the activity, the app list and the dismiss callback, and shows
 * it through that activity's support fragment manager.
 */
package com.sina.book.utils;

import com.sina.book.base.BaseActivity;
import com.sina.book.engine.entity.AppInfo;
import com.sina.book.ui.fragment.popopdialogfragment.AppMarketPopopDialogFragment;

import java.util.List;

public class AppMarketPopupManager {
    private static AppMarketPopupManager instance;

    private AppMarketPopupManager(){}

    public static AppMarketPopupManager getInstance(){
        // The second null test inside the lock stops two threads that both passed the first test
        // from each constructing an instance.
        if (instance==null){
            synchronized (AppMarketPopupManager.class){
                if (instance==null){
                    instance=new AppMarketPopupManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param activity 在哪个页面
     * @param list app列表
     */
    public void showAppMarketPopup(BaseActivity activity, List<AppInfo> list, AppMarketPopopDialogFragment.DismissCallback callback) {
        new AppMarketPopopDialogFragment(activity,list,callback).show(activity.getSupportFragmentManager(),"tag");
    }
}
