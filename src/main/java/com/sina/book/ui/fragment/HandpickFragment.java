/*
 * Shows a three-tab pager of child fragments under a collapsing app bar, with a search bar that
 * fades into a search icon as the bar scrolls. initViews builds the pages, restores the last saved
 * tab from preferences and wires the search, category and offset listeners. Hot search words live
 * in a static list shared by all instances. initListeners fills that list from the network while
 * it is empty. updateHotWord runs each time the fragment becomes visible and shows a random cached
 * word, or the last word saved in preferences until the list is filled.
 */
package com.sina.book.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.api.AppUrls;
import com.sina.book.adapter.ViewPagerAdapter;
import com.sina.book.base.BaseFragment;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.SearchWord;
import com.sina.book.engine.entity.taskbean.dailytask.TaskDailyOpenBookstore;
import com.sina.book.ui.activity.bookstore.H5SecondaryActivity;
import com.sina.book.ui.activity.search.NewSearchActivity;
import com.sina.book.ui.fragment.handpickfragment.ManHandpickFragment;
import com.sina.book.ui.fragment.handpickfragment.PublicHandpickFragment;
import com.sina.book.ui.fragment.handpickfragment.WomenHandpickFragmeng;
import com.sina.book.ui.view.tablayout.TabLayout;
import com.sina.book.useraction.tasks.TaskManager;
import com.sina.book.utils.statusbar.StatusBarHelper;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.common.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

public class HandpickFragment extends BaseFragment {

    private Context mContext;

    @BindView(R.id.tv_search_hot)
    TextView mTvSearchHot;
    @BindView(R.id.layout_sraech)
    LinearLayout mLayoutSraech;
    @BindView(R.id.tablayout)
    TabLayout mTitlebarTablayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.im_sraech)
    ImageView imSraech;
    @BindView(R.id.appbarlayout)
    AppBarLayout appbarlayout;
    @BindView(R.id.layout_tablayout_parent)
    RelativeLayout mLayoutTablayoutParent;
    private List<BaseFragment> fragments = new ArrayList<>();
    @BindView(R.id.layout_type)
    LinearLayout layoutType;
    /**
     * Static, so fetched words outlive a single instance and are requested again only while the
     * list is empty.
     */
    private static List<SearchWord.HotWordBean> hotWords = new ArrayList<>();
    /**
     * Last vertical offset applied to the alphas; it starts at 0, the expanded position.
     */
    private int appBarOffset;
    /**
     * Scroll distance in pixels over which the search bar fades out and the icon fades in; larger
     * offsets are clamped to it.
     */
    float maxScrollOffset = ScreenUtils.dpToPx(32.0F);


    public static HandpickFragment newInstance() {
        return new HandpickFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_handpick_new;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visible-hint call adds a daily-task event and picks a word again, so the shown hot
        // word can change every time the tab appears.
        if (getUserVisibleHint()) {
            TaskManager.addEvent(new TaskDailyOpenBookstore());
            updateHotWord();
        }
    }

    @Override
    public void initViews(View v) {
        mContext = getContext();
        // Starts search with the word currently on screen, which is either a random cached word or
        // the saved fallback.
        mLayoutSraech.setOnClickListener(v1 -> {
            NewSearchActivity.startWithKeyword(mContext, mTvSearchHot.getText()
                    .toString());
        });

        // The icon starts hidden and not clickable to match the expanded app bar at offset 0,
        // where only the search bar shows.
        imSraech.setAlpha(0.0F);
        imSraech.setOnClickListener(v1 -> NewSearchActivity.startWithoutKeyword(mContext));
        imSraech.setClickable(false);
        FragmentManager fragmentManager = getChildFragmentManager();
        ViewPagerAdapter adapter;
        ManHandpickFragment manHandpickFragment = ManHandpickFragment.newInstance();
        WomenHandpickFragmeng womenHandpickFragmeng = WomenHandpickFragmeng.newInstance();
        PublicHandpickFragment publicHandpickFragment = PublicHandpickFragment.newInstance();

        fragments.add(manHandpickFragment);
        fragments.add(womenHandpickFragmeng);
        fragments.add(publicHandpickFragment);
        getActionLogger().setFragments(fragments);
        // Three titles in the same order as fragments; the adapter maps each position to both.
        adapter = new ViewPagerAdapter(fragmentManager, fragments, new String[]{"男生", "女生", "出版"});
        mViewpager.setAdapter(adapter);
        // All three pages stay alive: the modules of a destroyed page must not be started or stopped again.
        mViewpager.setOffscreenPageLimit(2);
        mTitlebarTablayout.setupWithViewPager(mViewpager);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

        // The saved value is a 1-based tab number stored as a string, so the default "1" selects
        // index 0; the stored value must parse as an integer.
        mViewpager.setCurrentItem(Integer.valueOf(PrefsManager.getInstance().getString("last_open_options_4_0_0", "1")) - 1);
        appbarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            /**
             * 滚动时切换搜索栏与搜索按钮的透明度
             */
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Skips repeated callbacks with an unchanged offset, and offsets beyond
                // maxScrollOffset once the final alphas are applied, so the alphas keep their last values.
                if (appBarOffset != verticalOffset) {
                    // With maxScrollOffset 96, moving from -90 to -120 gives 6 and -24. The first
                    // test fails but the second passes, so the clamped full-collapse alphas are
                    // applied. A later move to -130 fails both tests and is skipped.
                    if ((maxScrollOffset + verticalOffset) >= 0 || (maxScrollOffset + appBarOffset) >= 0) {
                        appBarOffset = verticalOffset;
                        // verticalOffset runs from 0 down to negative values. At a quarter of the
                        // range, percent is 0.25: bar alpha 0.5, icon alpha 0 (never below 0). At half: bar 0,
                        // icon 0.1. At full collapse: icon 1.1.
                        float percent = Math.min(-verticalOffset / maxScrollOffset, 1f);
                        mLayoutSraech.setAlpha(1 - percent * 2);
                        imSraech.setAlpha(Math.max(percent * 2 - 0.9f, 0f));
                        // The icon takes clicks only while it has some opacity, so a hidden icon
                        // does not start search.
                        imSraech.setClickable(imSraech.getAlpha() != 0f);
                    }
                }
            }
        });

        layoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the category web page in a secondary screen.
                H5SecondaryActivity.start(mContext, AppUrls.CATEGORY_PAGE);
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Requests words only while the shared list is empty. Failures are ignored, which leaves
        // the list empty, so the next updateHotWord call requests again.
        if (hotWords.size() == 0) {
            ModelFactory.getSearchWordModel().getSearchWordData(new ApiCallback<SearchWord>() {
                @Override
                public void success(Call<SearchWord> call, Response<SearchWord> response) {
                    hotWords.clear();
                    // Replaces the list on success. The new words reach the screen only on a later
                    // updateHotWord call, not from this callback.
                    hotWords.addAll(response.body().getHot_word());
                }

                @Override
                public void onFailure(Call<SearchWord> call, Throwable t) {

                }
            });
        }
    }

    private void updateHotWord() {
        String name;
        if (hotWords.size() > 0) {
            // Random index from 0 to size-1. The chosen word is saved so the fallback branch can
            // show it if the list is empty later.
            int index = new Random().nextInt(hotWords.size());
            name = hotWords.get(index).getWord();
            PrefsManager.getInstance().putString("key_handpick_hotword", name);
        } else {
            // Starts a fetch while the cache is empty and meanwhile shows the last saved word, or
            // a fixed default if none was ever saved.
            initListeners();
            name = PrefsManager.getInstance().getString("key_handpick_hotword", "万古天帝");
        }
        // The visible hint can arrive before the views are bound; then the word is chosen and
        // saved but not displayed.
        if (mTvSearchHot != null) {
            mTvSearchHot.setText(name);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adjusts the app bar, which holds the search bar, for the status bar.
        StatusBarHelper.adjustViewForStatusBar(getActivity(), appbarlayout);
    }

}
