/*
 * Shows a level screen with two LevelFragment pages, built with false and true, switched by a
 * segmented tab bar in the title bar. start passes the wanted page index in the intent under
 * "num". getLayoutId, initViews and initData override BaseActivity hooks: initViews sets up the
 * title bar. initData builds the page list, hands it to the action logger, links tab taps and
 * pager swipes in both directions and finally jumps to the requested page.
 */
package com.sina.book.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.adapter.ViewPagerAdapter;
import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseFragment;
import com.sina.book.ui.fragment.LevelFragment;
import com.sina.book.ui.view.LevelViewPager;
import com.sina.book.ui.view.SegmentTablayout.SegmentTabLayout;
import com.sina.book.ui.view.SegmentTablayout.SegmentTabSelectListener;
import com.sina.book.useraction.newactionlog.ActionLogger;

import java.util.ArrayList;
import java.util.List;

public class LevelActivity extends BaseActivity {
    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tablayout_level)
    SegmentTabLayout mTitlebarTablayoutLevel;
    @BindView(R.id.viewpager_level)
    LevelViewPager viewpagerLevel;
    private Context activityContext = this;
    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * The index stored here is read back at the end of initData; 0 keeps the first page, 1 opens
     * the second.
     */
    public static void start(Context context, int num) {
        Intent intent = new Intent(context, LevelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("num", num);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_level;
    }

    @Override
    public void initViews() {
        // The back arrow calls the action logger's stubStart before closing the screen.
        titlebarIvLeft.setOnClickListener(view -> {
            ActionLogger.getInstance().stubStart();
            finish();
        });
        titlebarTvCenter.setText("我的等级");
        titlebarIvRight.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        FragmentManager fm = getSupportFragmentManager();
        // Page order matters: index 0 is the fragment built with false and index 1 the one built
        // with true, matching the tab titles and the "num" index.
        fragments.add(LevelFragment.newInstance(false));
        fragments.add(LevelFragment.newInstance(true));
        getActionLogger().setFragments(fragments);

        // With only two pages, this keeps the page not on screen alive, so switching tabs does not
        // recreate either fragment.
        viewpagerLevel.setOffscreenPageLimit(2);
        mTitlebarTablayoutLevel.setTabData(new String[]{"等级", "VIP等级"});
        viewpagerLevel.setAdapter(new ViewPagerAdapter(fm, fragments, new String[]{"等级", "VIP等级"}));
        mTitlebarTablayoutLevel.setOnTabSelectListener(new SegmentTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps drive the pager; the pager listener below then sets the tab to the same
                // position, so the two stay in step whichever the user touches.
                viewpagerLevel.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewpagerLevel.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab in step with swipes and tells the logger which page is now
                // showing.
                mTitlebarTablayoutLevel.setCurrentTab(position);
                getActionLogger().setCurrentIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A missing extras bundle or a num of 0 skips the jump. Otherwise the pager moves without
        // animation and onPageSelected updates the tab and logger. ViewPager clamps the index, so
        // a num of 5 lands on page 1.
        if (getIntent().getExtras() != null && getIntent().getExtras().getInt("num") != 0) {
            viewpagerLevel.setCurrentItem(getIntent().getExtras().getInt("num"), false);
        }

    }

}
