/*
 * Ties ButterKnife and EventBus to the fragment's view rather than to the fragment: both are set
 * up in onCreateView and released in onDestroyView. A fragment whose view is torn down and
 * rebuilt, as on a back stack, registers again each time. context comes from onAttach, and
 * getActionLogger is made on demand for the host page's logger.
 */
package com.sina.book.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.book.engine.entity.eventbusbean.EBAccountEvent;
import com.sina.book.engine.entity.eventbusbean.EBLoginStuteEvent;
import com.sina.book.useraction.newactionlog.helper.PageActionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类
 * onCreateView：加载 getLayoutId → 绑定控件、注册 EventBus → initViews(view) → initListeners；onDestroyView 中解除。
 * 页面埋点由所在页面的 PageActionHelper（setFragments）按当前页开始与提交。
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected Unbinder unbinder;

    private PageActionHelper actionLogger;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set before onCreateView runs and not cleared on detach.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // EventBus throws when one subscriber registers twice, so the check guards a repeat
        // onCreateView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews(view);
        initListeners();
        return view;
    }

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    public void initListeners() {
    }

    /**
     * 登录、退出登录后调用
     */
    public void onLoginStateChanged() {
    }

    /**
     * 账户信息变化后调用
     */
    public void onAccountChanged() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStuteEvent(EBLoginStuteEvent event) {
        onLoginStateChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(EBAccountEvent event) {
        onAccountChanged();
    }

    /**
     * Made on first use and named by the concrete class.
     */
    public PageActionHelper getActionLogger() {
        if (actionLogger == null) {
            actionLogger = new PageActionHelper(getClass().getName());
        }
        return actionLogger;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so events stop while the fragment has no
        // view.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            // Unbinding drops the destroyed view references; nulling the field stops a second
            // onDestroyView from unbinding again, which ButterKnife rejects.
            unbinder.unbind();
            unbinder = null;
        }
    }

}
