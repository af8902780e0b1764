/*
 * Shows two DigestFragment pages in a tabbed ViewPager and a drop-down menu under the title bar's
 * right icon. The first page is built with true and titled "精选", the second with false and titled
 * "最新". The fragment list is shared with the action logger, which is told the index of each page
 * the user selects.
 */
package com.sina.book.ui.activity.digest;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.adapter.ViewPagerAdapter;
import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseFragment;
import com.sina.book.ui.fragment.DigestFragment;
import com.sina.book.ui.view.CustomViewPager;
import com.sina.book.ui.view.tablayout.TabLayout;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.widget.digest.DigestMenuPopup;

import java.util.ArrayList;
import java.util.List;

public class DigestActivity extends BaseActivity {


    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;

    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.viewpager)
    CustomViewPager viewpager;

    @BindView(R.id.titlebar_tablayout)
    TabLayout titlebarTablayout;

    @BindView(R.id.titlebar_layout_parent)
    LinearLayout titlebarLayoutParent;


    /**
     * Null while no menu exists; created on first show and discarded when closed.
     */
    private DigestMenuPopup popupMenu;
    private List<BaseFragment> fragments = new ArrayList<>();


    public static void start(Context context) {
        Intent intent = new Intent(context, DigestActivity.class);
        context.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_digest;
    }

    @Override
    public void initViews() {
        titlebarTvCenter.setText("");
        titlebarIvRight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_booklist_menu));
    }

    /**
     * A true flag shows the menu, creating it first if needed. A false flag dismisses it and nulls
     * it, or does nothing when no menu exists.
     */
    private void togglePopup(boolean flag) {
        if (popupMenu != null) {
            if (flag) {
                popupMenu.showAsDropDown(titlebarIvRight, 0, 0);
            } else {
                popupMenu.dismiss();
                popupMenu = null;
            }
        } else {
            if (flag) {
                initComponents();
                popupMenu.showAsDropDown(titlebarIvRight, 0, 0);
            }
        }
    }

    private void initComponents() {
        // The setupListeners override calls togglePopup(false), which dismisses the menu and drops
        // the reference.
        popupMenu = new DigestMenuPopup(context, titlebarLayoutParent) {
            @Override
            protected void setupListeners() {
                togglePopup(false);
            }
        };
    }

    @OnClick({R.id.titlebar_iv_left, R.id.titlebar_iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                ActionLogger.getInstance().stubStart();
                finish();
                break;
            case R.id.titlebar_iv_right:
                // Decides between opening and closing from the menu's showing state, so tapping
                // the icon again closes an open menu.
                if (popupMenu != null && popupMenu.isShowing()) {
                    togglePopup(false);
                } else {
                    togglePopup(true);
                }
                break;
        }
    }




    @Override
    public void initData() {
        super.initData();
        FragmentManager fm = getSupportFragmentManager();
        // List order fixes the page index: index 0 is the true variant, index 1 the false one,
        // matching the titles array and the positions passed to setCurrentIndex.
        fragments.add(DigestFragment.newInstance(true));
        fragments.add(DigestFragment.newInstance(false));
        // The logger gets the same list, so the positions reported on page selection index into
        // it.
        getActionLogger().setFragments(fragments);
        // A limit of 2 keeps both pages attached when switching tabs.
        viewpager.setOffscreenPageLimit(2);
        ViewPagerAdapter mPagerAdapter = new ViewPagerAdapter(fm, fragments, new String[]{"精选", "最新"});
        viewpager.setAdapter(mPagerAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                getActionLogger().setCurrentIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Linked after the adapter is set, so the tabs are built from the two pages.
        titlebarTablayout.setupWithViewPager(viewpager);
    }


}
