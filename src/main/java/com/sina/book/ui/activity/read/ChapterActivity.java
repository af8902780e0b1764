/*
 * Shows a three-page screen for the book being read: a tab bar over a ViewPager that holds a
 * chapter list, a mark list and a summary fragment, each built from values passed in the launching
 * Intent. initViews sets the orientation and wires the title bar. It colors the background and the
 * title text by comparing the current theme string with a fixed set of values, and initWindow
 * colors the status bar from the same theme. initData first reads the extras into bookTag,
 * chapterId and needUpdate, then creates the fragments, tags their action loggers with the book
 * id, and keeps the activity's logger told which page is selected.
 */
package com.sina.book.ui.activity.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.adapter.ViewPagerAdapter;
import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseFragment;
import com.sina.book.greendao.dao.ChapterDao;
import com.sina.book.ui.fragment.readdirectory.ChapterFragment;
import com.sina.book.ui.fragment.readdirectory.MarkFragment;
import com.sina.book.ui.fragment.readdirectory.SummaryFragment;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.statusbar.StatusBarHelper;
import com.sina.book.utils.display.theme.OrientationHelper;
import com.sina.book.utils.display.theme.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public class ChapterActivity extends BaseActivity {
    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.titlebar_tablayout)
    TabLayout titlebarTablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.layout_parent)
    LinearLayout layoutParent;

    /**
     * Points at the activity itself; the helpers below cast it back to Activity.
     */
    private Context context = this;
    /**
     * Order is fixed by initData: index 0 is the chapter page, 1 the mark page, 2 the summary
     * page, and the ViewPager position passed to setCurrentIndex indexes this same list.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * The empty defaults survive only if reading the extras throws before an assignment; a missing
     * key makes Bundle.getString return null, which replaces the default.
     */
    private String bookTag = "", chapterId = "";
    // 是否需要刷新章节
    private boolean needUpdate = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chapter;
    }

    @Override
    public void initViews() {
        // Orientation is applied before the title bar is wired.
        OrientationHelper.applyOrientation((Activity) context);
        initComponents();
    }

    private void initComponents() {
        // The back arrow calls stubStart on the shared logger before closing the screen.
        titlebarIvLeft.setOnClickListener(view -> {
            ActionLogger.getInstance().stubStart();
            finish();
        });
        // INVISIBLE still keeps the right icon's space in the title bar, so the centered title
        // stays in place.
        titlebarIvRight.setVisibility(View.INVISIBLE);

        // For this one theme value the background takes a different fixed color. Every other value
        // is parsed directly as the color, so getCurrentTheme must return a string that
        // Color.parseColor accepts, or it throws IllegalArgumentException.
        if ("#FF393335".equals(ThemeHelper.getCurrentTheme()))
            layoutParent.setBackgroundColor(Color.parseColor("#FFFFE9E9"));
        else
            layoutParent.setBackgroundColor(Color.parseColor(ThemeHelper.getCurrentTheme()));
        // Four listed themes get color_333333 title text and four get color_ffffff. A theme
        // outside this list leaves the text color from the layout.
        switch (ThemeHelper.getCurrentTheme()){
            case "#FFebebeb": titlebarTvCenter.setTextColor(ContextCompat.getColor(context,R.color.color_333333)); break;
            case "#FFe6dbc8": titlebarTvCenter.setTextColor(ContextCompat.getColor(context,R.color.color_333333)); break;
            case "#FFcce9ce": titlebarTvCenter.setTextColor(ContextCompat.getColor(context,R.color.color_333333)); break;
            case "#FF051c2c": titlebarTvCenter.setTextColor(ContextCompat.getColor(context,R.color.color_ffffff)); break;
            case "#FF393335": titlebarTvCenter.setTextColor(ContextCompat.getColor(context,R.color.color_333333)); break;
            case "#FF3e3e3e": titlebarTvCenter.setTextColor(ContextCompat.getColor(context,R.color.color_ffffff)); break;
            case "#FF4C3D33": titlebarTvCenter.setTextColor(ContextCompat.getColor(context,R.color.color_ffffff)); break;
            case "#FF1A1820": titlebarTvCenter.setTextColor(ContextCompat.getColor(context,R.color.color_ffffff)); break;
        }
    }

    @Override
    public void initWindow() {
        // The themes that get color_333333 title text in initComponents are the ones that call
        // setStatusBarDarkMode here. The other four call setStatusBarLightMode. An unlisted theme
        // leaves the status bar untouched.
        switch (ThemeHelper.getCurrentTheme()){
            case "#FFebebeb": StatusBarHelper.setStatusBarColor2((Activity) context,Color.parseColor(ThemeHelper.getCurrentTheme())); StatusBarHelper.setStatusBarDarkMode((Activity) context);break;
            case "#FFe6dbc8": StatusBarHelper.setStatusBarColor2((Activity) context,Color.parseColor(ThemeHelper.getCurrentTheme())); StatusBarHelper.setStatusBarDarkMode((Activity) context); break;
            case "#FFcce9ce": StatusBarHelper.setStatusBarColor2((Activity) context,Color.parseColor(ThemeHelper.getCurrentTheme())); StatusBarHelper.setStatusBarDarkMode((Activity) context); break;
            case "#FF051c2c": StatusBarHelper.setStatusBarColor2((Activity) context,Color.parseColor(ThemeHelper.getCurrentTheme())); StatusBarHelper.setStatusBarLightMode((Activity) context); break;
            // "#ffe9e9" has no alpha digits, so parseColor treats it as opaque. That gives the
            // same value as "#FFFFE9E9" on the background above, so the status bar matches the
            // page.
            case "#FF393335": StatusBarHelper.setStatusBarColor2((Activity) context,Color.parseColor("#ffe9e9")); StatusBarHelper.setStatusBarDarkMode((Activity) context); break;
            case "#FF3e3e3e": StatusBarHelper.setStatusBarColor2((Activity) context,Color.parseColor(ThemeHelper.getCurrentTheme())); StatusBarHelper.setStatusBarLightMode((Activity) context); break;
            case "#FF4C3D33": StatusBarHelper.setStatusBarColor2((Activity) context,Color.parseColor(ThemeHelper.getCurrentTheme())); StatusBarHelper.setStatusBarLightMode((Activity) context); break;
            case "#FF1A1820": StatusBarHelper.setStatusBarColor2((Activity) context,Color.parseColor(ThemeHelper.getCurrentTheme())); StatusBarHelper.setStatusBarLightMode((Activity) context); break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Must come before the newInstance calls, which copy bookTag, chapterId and needUpdate
        // into the fragments.
        readIntentExtras(getIntent());
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The current chapter title is read from the extra keyed by the Title column name and
        // shown in the title bar.
        String nowReadChapter = getIntent().getExtras().getString(ChapterDao.Properties.Title.columnName);
        titlebarTvCenter.setText(nowReadChapter);
        // All three fragments share bookTag. Only the chapter list also receives the chapter id
        // and the refresh flag.
        ChapterFragment chapterFragment = ChapterFragment.newInstance(bookTag, chapterId, needUpdate);
        MarkFragment markFragment = MarkFragment.newInstance(bookTag);
        SummaryFragment summaryFragment = SummaryFragment.newInstance(bookTag);
        fragments.add(chapterFragment);
        fragments.add(markFragment);
        fragments.add(summaryFragment);

        // For a book id of "-1", the fixed string "local" takes the id's place in the page
        // parameters. Otherwise the id itself is used, for example {"88","reader"} and {"88"} for
        // id "88". The summary fragment gets no page parameters here.
        String bookid=getIntent().getExtras().getString(ChapterDao.Properties.Book_id.columnName);
        if ("-1".equals(bookid)){
            chapterFragment.getActionLogger().setPageParams(new String[]{"local","reader"});
            markFragment.getActionLogger().setPageParams(new String[]{"local"});
        }else {
            chapterFragment.getActionLogger().setPageParams(new String[]{bookid,"reader"});
            markFragment.getActionLogger().setPageParams(new String[]{ bookid });
        }
        chapterFragment.getActionLogger().setPageTitle(nowReadChapter);
        // The activity's logger receives the same list, so the indexes given to setCurrentIndex
        // line up with these fragments.
        getActionLogger().setFragments(fragments);
        // With three pages, any limit of two or more keeps every fragment alive while the user
        // swipes between them.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter( new ViewPagerAdapter(fragmentManager, fragments));
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Only selection is reported; the scroll callbacks are left empty.
                getActionLogger().setCurrentIndex(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        // Called after setAdapter, so the tabs are built from the three pages already in the
        // adapter.
        titlebarTablayout.setupWithViewPager(viewpager);
    }

    //接收数据
    private void readIntentExtras(Intent data) {
        // A missing Bundle makes the first getString throw NullPointerException. The catch then
        // leaves all three fields at their defaults.
        Bundle bundle = data.getExtras();
        try {
            bookTag = bundle.getString(ChapterDao.Properties.Tag.columnName);
            chapterId = bundle.getString(ChapterDao.Properties.C_id.columnName);
            needUpdate = bundle.getBoolean("isneedupdate");
        } catch (Exception e) {
            // 接收数据失败时不处理
        }
    }

}
