/*
 * Tracks each BaseActivity that calls push and pop in one shared static stack, so callers can
 * check whether an activity's class is on top, finish every instance of a class, or finish
 * everything. It also keeps a running count of open ReadActivity instances.
 */
package com.sina.book.utils;

import android.app.Activity;
import android.webkit.WebView;

import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseApp;
import com.sina.book.ui.activity.read.ReadActivity;

import java.util.Iterator;
import java.util.Stack;

/**
 * activity 管理工具类
 * 1.push/pop 记录activity入栈出栈
 * 2.isTopActivity判断当前activity是否为栈顶
 * 3.所有activity退出后销毁一个WebView
 */
public class ActivityStack {

    /**
     * Created lazily by the first push.
     */
    public static Stack<BaseActivity> activityStack;
    private static ActivityStack instance;
    /**
     * Goes up for each pushed ReadActivity and down for each popped one.
     */
    public static int readActivityCount = 0;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) instance = new ActivityStack();
        return instance;
    }

    public void push(BaseActivity activity) {
        if (activityStack == null) activityStack = new Stack<>();
        if (activity instanceof ReadActivity) {
            readActivityCount++;
        }
        activityStack.add(activity);
    }

    /**
     * Only class names are compared, so any instance of the same class on top counts. An unset or
     * empty stack throws inside the try, and the method then returns false.
     */
    public static boolean isTopActivity(BaseActivity tmpActivity) {
        boolean isTopActivity = false;
        try{
            isTopActivity = tmpActivity.getClass().getName().equals(activityStack.lastElement().getClass().getName());
        }catch (Exception e){}
        return isTopActivity;
    }

    public void pop(BaseActivity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
        if (activity instanceof ReadActivity) {
            readActivityCount--;
        }
        //所有activity退出后创建并销毁WebView
        if (activityStack.size() == 0) {
            new WebView(BaseApp.context).destroy();
        }
    }

    public void finishActivity(Class<?> kls) {
        Iterator iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = (Activity) iterator.next();
            // Class equality is exact, so subclasses of kls are not finished.
            if (activity.getClass().equals(kls)) {
                activity.finish();
            }
        }
    }

    public void finishAll() {
        for (int i = 0; i < activityStack.size(); i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }


}
