/*
 * Maps screen classes, activities and fragments alike, to template page-tracking events. The map
 * is keyed by fully qualified class name and filled on first use. `getPageEvent` looks a class
 * name up and returns a fresh `PageEventBean` built from the template's key, title, title key and
 * type. Names not in the map get an `actionNull` key and title with type `UNKNOW`. Entries come in
 * three forms: a fixed key and title with a type constant; a key plus an array of parameter names;
 * or `actionNull` key and title with a `FRAGMENT` or `H5` type.
 */
package com.sina.book.useraction.newactionlog;

import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.entity.action.PageEventBean;
import com.sina.book.ui.activity.adverbdownload.ChapterDownloadActivity;
import com.sina.book.ui.activity.bookstore.ActivitiesListActivity;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.ui.activity.bookstore.H5SecondaryActivity;
import com.sina.book.ui.activity.bookstore.ModelSecondListActivity;
import com.sina.book.ui.activity.bookstore.TaskActivity;
import com.sina.book.ui.activity.bookstore.bookdetail.AuthorBookActivity;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.activity.bookstore.bookdetail.ChapterListActivity;
import com.sina.book.ui.activity.bookstore.booklist.BooklistDetailActivity;
import com.sina.book.ui.activity.bookstore.booklist.BooklistStoreActivity;
import com.sina.book.ui.activity.digest.DigestActivity;
import com.sina.book.ui.activity.digest.DigestDetailActivity;
import com.sina.book.ui.activity.monthpack.MonthPackActivity;
import com.sina.book.ui.activity.monthpack.MonthPackDetailActivity;
import com.sina.book.ui.activity.monthpack.MyMonthPackActivity;
import com.sina.book.ui.activity.read.ChapterActivity;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.ui.activity.read.ReadEndActivity;
import com.sina.book.ui.activity.search.NewSearchActivity;
import com.sina.book.ui.activity.search.TagListActivity;
import com.sina.book.ui.activity.splash.FavorSettingActivity;
import com.sina.book.ui.activity.splash.SexSettingActivity;
import com.sina.book.ui.activity.user.HistoryActivity;
import com.sina.book.ui.activity.user.LevelActivity;
import com.sina.book.ui.activity.user.account.AccountActivity;
import com.sina.book.ui.activity.user.account.BuybookRecordActivity;
import com.sina.book.ui.activity.user.account.PayActivity;
import com.sina.book.ui.activity.user.comment.BookCommentDetailActivity;
import com.sina.book.ui.activity.user.login.NewLoginActivity;
import com.sina.book.ui.fragment.DigestFragment;
import com.sina.book.ui.fragment.FreeFragment;
import com.sina.book.ui.fragment.HandpickFragment;
import com.sina.book.ui.fragment.LevelFragment;
import com.sina.book.ui.fragment.ShelfFragment;
import com.sina.book.ui.fragment.UserFragment;
import com.sina.book.ui.fragment.freefragment.ManFreeFragemnt;
import com.sina.book.ui.fragment.freefragment.WomenFreeFragment;
import com.sina.book.ui.fragment.handpickfragment.ManHandpickFragment;
import com.sina.book.ui.fragment.handpickfragment.PublicHandpickFragment;
import com.sina.book.ui.fragment.handpickfragment.WomenHandpickFragmeng;
import com.sina.book.ui.fragment.readdirectory.ChapterFragment;
import com.sina.book.ui.fragment.readdirectory.MarkFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 界面与埋点类型对应的集合
 */
public class PageEventRegistry {
    /**
     * Keyed by `Class.getName()`, so lookups must pass the fully qualified class name, not the
     * simple name.
     */
    private static Map<String, PageEventBean> pageEvents = new HashMap<>();


    /**
     * Fills the map on the first call; an emptiness check inside the lock stops a second thread
     * that waited on the lock from adding the entries again.
     */
    private static Map<String, PageEventBean> getPageEvents() {
        if (pageEvents.size() == 0) {
            synchronized (PageEventRegistry.class) {
                // Repeated `put` calls for the same key would only overwrite, but the check keeps
                // the fill to a single pass.
                if (pageEvents.size() == 0) {
                    //通用埋点
                    pageEvents.put(SexSettingActivity.class.getName(), new PageEventBean("guide_gender", "引导页性别选择", PageEventBean.NATIVE));
                    // Native entries carry a fixed event key and display title.
                    pageEvents.put(FavorSettingActivity.class.getName(), new PageEventBean("guide_like", "引导页喜好选择", PageEventBean.NATIVE));
                    pageEvents.put(HistoryActivity.class.getName(), new PageEventBean("history", "我读过", PageEventBean.NATIVE));
                    pageEvents.put(AccountActivity.class.getName(), new PageEventBean("account", "账户", PageEventBean.NATIVE));
                    pageEvents.put(BuybookRecordActivity.class.getName(), new PageEventBean("buyhistory", "购书记录", PageEventBean.NATIVE));
                    pageEvents.put(TaskActivity.class.getName(), new PageEventBean("task", "任务", PageEventBean.NATIVE));
                    pageEvents.put(ActivitiesListActivity.class.getName(), new PageEventBean("active", "活动", PageEventBean.NATIVE));
                    pageEvents.put(MonthPackActivity.class.getName(), new PageEventBean("baglist", "超值包月", PageEventBean.NATIVE));
                    pageEvents.put(MyMonthPackActivity.class.getName(), new PageEventBean("mybaglist", "我的包月", PageEventBean.NATIVE));
                    pageEvents.put(NewLoginActivity.class.getName(), new PageEventBean("login", "登录", PageEventBean.NATIVE));

                    // This constructor takes the names of parameters the page event uses, here
                    // `"id"`, instead of a type constant.
                    pageEvents.put(BookCommentDetailActivity.class.getName(), new PageEventBean("social", "书友", new String[]{"id"}));
                    // Tag list and search share the parameter name `"key"`; their title is the
                    // `actionNull` resource string.
                    pageEvents.put(TagListActivity.class.getName(), new PageEventBean("label", BaseApp.context.getString(R.string.actionNull), new String[]{"key"}));
                    pageEvents.put(NewSearchActivity.class.getName(), new PageEventBean("search", BaseApp.context.getString(R.string.actionNull), new String[]{"key"}));

                    // The reader page takes two parameters, `"bid"` and `"cid"`, in that order.
                    pageEvents.put(ReadActivity.class.getName(), new PageEventBean("reader", BaseApp.context.getString(R.string.actionNull), new String[]{"bid", "cid"}));
                    pageEvents.put(ChapterDownloadActivity.class.getName(), new PageEventBean("bachdown", BaseApp.context.getString(R.string.actionNull), new String[]{"id"}));

                    //书单埋点
                    pageEvents.put(BooklistStoreActivity.class.getName(), new PageEventBean("col_dan", BaseApp.context.getString(R.string.actionNull), new String[]{"chl"}));
                    // Detail pages below take a single `"id"` parameter, apart from the catalog
                    // entry, which also takes `"type"`.
                    pageEvents.put(BooklistDetailActivity.class.getName(), new PageEventBean("dan", BaseApp.context.getString(R.string.actionNull), new String[]{"id"}));
                    pageEvents.put(DigestDetailActivity.class.getName(), new PageEventBean("shuzhai", BaseApp.context.getString(R.string.actionNull), new String[]{"id"}));
                    pageEvents.put(MonthPackDetailActivity.class.getName(), new PageEventBean("bag", BaseApp.context.getString(R.string.actionNull), new String[]{"id"}));
                    pageEvents.put(BookDetailActivity.class.getName(), new PageEventBean("book", BaseApp.context.getString(R.string.actionNull), new String[]{"id"}));
                    pageEvents.put(ModelSecondListActivity.class.getName(), new PageEventBean("model", BaseApp.context.getString(R.string.actionNull), new String[]{"id"}));
                    pageEvents.put(AuthorBookActivity.class.getName(), new PageEventBean("author", BaseApp.context.getString(R.string.actionNull), new String[]{"id"}));
                    // The `"catalog"` key, with parameters `"id"` and `"type"`, is also registered
                    // for `ChapterFragment`, so both classes produce the same event key.
                    pageEvents.put(ChapterListActivity.class.getName(), new PageEventBean("catalog", BaseApp.context.getString(R.string.actionNull), new String[]{"id", "type"}));

                    //特殊首页埋点
                    pageEvents.put(BookstoreActivity.class.getName(), new PageEventBean(BaseApp.context.getString(R.string.actionNull), BaseApp.context.getString(R.string.actionNull), PageEventBean.FRAGMENT));

                    // `FRAGMENT` entries have no key or title of their own; both are the
                    // `actionNull` string.
                    pageEvents.put(ChapterActivity.class.getName(), new PageEventBean(BaseApp.context.getString(R.string.actionNull), BaseApp.context.getString(R.string.actionNull), PageEventBean.FRAGMENT));
                    pageEvents.put(LevelActivity.class.getName(), new PageEventBean(BaseApp.context.getString(R.string.actionNull), BaseApp.context.getString(R.string.actionNull), PageEventBean.FRAGMENT));
                    pageEvents.put(DigestActivity.class.getName(), new PageEventBean(BaseApp.context.getString(R.string.actionNull), BaseApp.context.getString(R.string.actionNull), PageEventBean.FRAGMENT));

                    // `H5` entries also use `actionNull` for key and title.
                    pageEvents.put(H5SecondaryActivity.class.getName(), new PageEventBean(BaseApp.context.getString(R.string.actionNull), BaseApp.context.getString(R.string.actionNull), PageEventBean.H5));
                    pageEvents.put(PayActivity.class.getName(), new PageEventBean(BaseApp.context.getString(R.string.actionNull), BaseApp.context.getString(R.string.actionNull), PageEventBean.H5));

                    //END页面
                    pageEvents.put(ReadEndActivity.class.getName(), new PageEventBean(BaseApp.context.getString(R.string.actionNull), BaseApp.context.getString(R.string.actionNull), PageEventBean.H5));

                    //添加首页埋点事件
                    pageEvents.put(UserFragment.class.getName(), new PageEventBean("index_my", "我的", PageEventBean.NATIVE));
                    // Home-tab fragments are registered like activities, with fixed keys and
                    // titles.
                    pageEvents.put(ShelfFragment.class.getName(), new PageEventBean("index_shelf", "书架", PageEventBean.NATIVE));

                    // These keys include a query part (`?chl=boy`, `girl`, `pub`) in the key
                    // string itself, giving three keys for the three handpick fragments.
                    pageEvents.put(ManHandpickFragment.class.getName(), new PageEventBean("index_shop?chl=boy", "首页精选boy", PageEventBean.NATIVE));
                    pageEvents.put(WomenHandpickFragmeng.class.getName(), new PageEventBean("index_shop?chl=girl", "首页精选girl", PageEventBean.NATIVE));
                    pageEvents.put(PublicHandpickFragment.class.getName(), new PageEventBean("index_shop?chl=pub", "首页精选pub", PageEventBean.NATIVE));

                    pageEvents.put(LevelFragment.class.getName(), new PageEventBean("level", "puto等级", PageEventBean.NATIVE));
                    pageEvents.put(DigestFragment.class.getName(), new PageEventBean("col_shuzhai", "书摘", PageEventBean.NATIVE));

                    //男女免费类型页
                    pageEvents.put(ManFreeFragemnt.class.getName(), new PageEventBean(BaseApp.context.getString(R.string.actionNull), BaseApp.context.getString(R.string.actionNull), PageEventBean.H5));
                    // Both free-content fragments are typed `H5`, like `ManFreeFragemnt` above.
                    pageEvents.put(WomenFreeFragment.class.getName(), new PageEventBean(BaseApp.context.getString(R.string.actionNull), BaseApp.context.getString(R.string.actionNull), PageEventBean.H5));

                    //阅读目录页面
                    pageEvents.put(ChapterFragment.class.getName(), new PageEventBean("catalog", BaseApp.context.getString(R.string.actionNull), new String[]{"id", "type"}));
                    // Bookmark list in the reading directory takes only `"id"`, unlike the catalog
                    // fragment above it.
                    pageEvents.put(MarkFragment.class.getName(), new PageEventBean("mark", BaseApp.context.getString(R.string.actionNull), new String[]{"id"}));

                    // The containing free and handpick fragments are typed `FRAGMENT`, unlike
                    // their male, female and public child fragments, which have their own entries.
                    pageEvents.put(FreeFragment.class.getName(), new PageEventBean(BaseApp.context.getString(R.string.actionNull), BaseApp.context.getString(R.string.actionNull), PageEventBean.FRAGMENT));
                    pageEvents.put(HandpickFragment.class.getName(), new PageEventBean(BaseApp.context.getString(R.string.actionNull), BaseApp.context.getString(R.string.actionNull), PageEventBean.FRAGMENT));
                }
            }

        }
        // After the first call this returns the same shared map each time.
        return pageEvents;
    }

    /**
     * 根据页面展示规则获取字段
     *
     * @param className Activity name
     * @return 埋点事件投
     */
    public static PageEventBean getPageEvent(String className) {
        PageEventBean pageEventBean;
        // `getPageEvents()` is called twice here; the map is only filled on the first call, so
        // both calls see the same map.
        if (getPageEvents().containsKey(className)) {
            PageEventBean pageEvent = getPageEvents().get(className);
            // A new bean is built from the template's fields, so changes a caller makes to the
            // result do not alter the registered template.
            pageEventBean = new PageEventBean(pageEvent.getKey(), pageEvent.getTitle(), pageEvent.getTitleKey(), pageEvent.getType());
        } else {
            // Any unregistered name, including `null` since `HashMap` accepts `null` keys, gets
            // the `UNKNOW` type with `actionNull` key and title.
            pageEventBean = new PageEventBean(BaseApp.context.getString(R.string.actionNull), BaseApp.context.getString(R.string.actionNull), PageEventBean.UNKNOW);
        }
        return pageEventBean;
    }
}
