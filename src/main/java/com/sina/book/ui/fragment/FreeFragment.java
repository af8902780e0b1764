/*
 * Hosts a two-tab pager of child fragments whose tabs come from the title bar's TabLayout.
 * initViews creates both child fragments once and hands the same list to the ViewPagerAdapter and
 * to the action logger. A page listener then keeps the logger's current index in step with the
 * selected page. Each time the fragment is reported visible, it queues a daily-task event through
 * TaskManager. After the view is created, the title bar is adjusted for the status bar.
 */
package com.sina.book.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.adapter.ViewPagerAdapter;
import com.sina.book.base.BaseFragment;
import com.sina.book.engine.entity.taskbean.dailytask.TaskDailyOpenBookstore;
import com.sina.book.ui.fragment.freefragment.ManFreeFragemnt;
import com.sina.book.ui.fragment.freefragment.WomenFreeFragment;
import com.sina.book.ui.view.tablayout.TabLayout;
import com.sina.book.useraction.tasks.TaskManager;
import com.sina.book.utils.statusbar.StatusBarHelper;
import com.sina.book.utils.common.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城界面
 */
public class FreeFragment extends BaseFragment {

    private Context mContext;

    @BindView(R.id.title_bookstore)
    RelativeLayout mTitleBookstore;
    @BindView(R.id.titlebar_tablayout)
    TabLayout mTitlebarTablayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    /**
     * Child pages in tab order; positions 0 and 1 match the two adapter titles and the indexes
     * reported to the action logger.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    public static FreeFragment newInstance() {
        Bundle args = new Bundle();

        FreeFragment fragment = new FreeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bookstore;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super stores it, so an event is added on every call that
        // makes the page visible, including repeated true calls.
        if (getUserVisibleHint()) {
            TaskManager.addEvent(new TaskDailyOpenBookstore());
        }
    }

    @Override
    public void initViews(View v) {

        mContext = getContext();

        FragmentManager fragmentManager = getChildFragmentManager();
        ManFreeFragemnt manFragemnt = ManFreeFragemnt.newInstance();
        WomenFreeFragment womenFragment = WomenFreeFragment.newInstance();
        fragments.add(manFragemnt);
        fragments.add(womenFragment);
        getActionLogger().setFragments(fragments);
        // A limit of 2 is more than the one neighbouring page, so neither child page is destroyed
        // while the pager lives.
        mViewpager.setOffscreenPageLimit(2);
        mViewpager.setAdapter(new ViewPagerAdapter(fragmentManager, fragments, new String[]{"男生", "女生"}));
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.error(Logger.getCallerInfo() + "action----  class:" + this.getClass().getName() + "position:" + position);
                // The listener is added after the adapter is set, so only later selections reach
                // it and update the logger's index.
                getActionLogger().setCurrentIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the adapter is set so the tab layout can read the two page titles from it.
        mTitlebarTablayout.setupWithViewPager(mViewpager);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adjusts the bound title bar for the status bar once the view exists.
        StatusBarHelper.adjustViewForStatusBar(getActivity(), mTitleBookstore);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
