/*
 * Robolectric tests drive the bookstore screens through AppDriver against the in-memory store that
 * BookServer serves. Each test starts from AppDriver.freshStart, opens a screen, taps views and
 * follows the activity that gets started. It then polls with waitFor until the loaded text
 * appears, and checks the rendered text, the started intents' extras and the store's fields.
 * Static helpers find views inside fragments (handpick pages, free-zone web pages), read a whole
 * list by scrolling it, and take the H5Help JavaScript bridge from a WebView shadow. The gift and
 * ticket tests change the shared store and use signIn to pick which reader acts.
 */
package com.sina.book.store;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.books.BookServer;
import com.example.books.Store;
import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.api.AppUrls;
import com.sina.book.database.BookRepository;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.ui.activity.bookstore.H5SecondaryActivity;
import com.sina.book.ui.activity.bookstore.bookdetail.AuthorBookActivity;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.activity.bookstore.bookdetail.ChapterListActivity;
import com.sina.book.ui.activity.bookstore.bookdetail.FansRewardActivity;
import com.sina.book.ui.activity.bookstore.booklist.BooklistStoreActivity;
import com.sina.book.ui.activity.digest.DigestActivity;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.ui.activity.search.NewSearchActivity;
import com.sina.book.ui.activity.share.ShareActivity;
import com.sina.book.ui.activity.share.TransShare;
import com.sina.book.ui.activity.user.UserFansActivity;
import com.sina.book.ui.activity.user.account.PayActivity;
import com.sina.book.ui.activity.user.login.NewLoginActivity;
import com.sina.book.ui.fragment.FreeFragment;
import com.sina.book.ui.activity.bookstore.ModelSecondListActivity;
import com.sina.book.ui.fragment.HandpickFragment;
import com.sina.book.ui.view.MyWebView;
import com.sina.book.ui.view.tablayout.TabLayout;
import com.sina.book.utils.AppClientInfo;
import com.sina.book.utils.H5HelpBridge;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Handpick, free zone and H5 pages, book detail, fans and gifts. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobTest {

    /**
     * Runs before every test. The tests that expect an empty gives list, or a book missing from
     * the repository, rely on starting from the state freshStart leaves rather than one an earlier
     * test left.
     */
    @Before
    public void setUp() {
        AppDriver.freshStart();
    }

    /** The home screen on its handpick tab, as the tab bar opens it. */
    static BookstoreActivity openHandpick() {
        // The handpick tab is tapped after launch so the handpick fragment is attached before
        // handpickPage looks for it.
        BookstoreActivity home = AppDriver.launch(BookstoreActivity.class);
        AppDriver.tap(home.findViewById(R.id.rb_handpick));
        return home;
    }

    /** The module list of handpick page i (0 man, 1 women, 2 public). */
    static RecyclerView handpickPage(BookstoreActivity home, int i) {
        // Uses the first attached HandpickFragment, asks its ViewPager's adapter for page i, and
        // finds the module list inside that page's view.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HandpickFragment) {
                ViewPager pages = f.getView().findViewById(R.id.viewpager);
                return ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(i).getView().findViewById(R.id.rv_fragment_handpick);
            }
        }
        // Reached only when no attached fragment is a HandpickFragment, so the test fails here
        // instead of getting a null list.
        throw new AssertionError("no handpick");
    }

    /** The text of every row of a list, scrolled through. */
    static String allText(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        // Each position is scrolled to so the RecyclerView binds that row, and the 50 ms settle
        // lets layout run before the row is read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppDriver.settle(50);
            View row = list.getLayoutManager().findViewByPosition(i);
            // A position whose view is still not attached adds an empty string, so the result can
            // miss a row but never throws.
            sb.append(row == null ? "" : AppDriver.viewText(row));
        }
        return sb.toString();
    }

    /** The title row of the module titled title, or null. */
    static View moduleTitle(View root, String title) {
        // Only a match whose own id is tv_module_title counts. The same text shown elsewhere, such
        // as a book named like a module, yields null. The parent returned is the title row that
        // also holds tv_module_more.
        View t = AppDriver.findText(root, title);
        return t == null || t.getId() != R.id.tv_module_title ? null : (View) t.getParent();
    }

    /**
     * Covers the man channel's modules, the second-level list opened by "更多", every module type on
     * the public channel, and the man page after a jump between tabs.
     */
    @Test
    public void handpickShowsServerModulesAndMoreOpensModuleList() {
        BookstoreActivity home = openHandpick();
        RecyclerView man = handpickPage(home, 0);
        // the man channel's modules, its hot books turned by the first refresh
        assertTrue(AppDriver.waitFor(() -> moduleTitle(man, "热门推荐") != null, 10000));
        String shown = AppDriver.viewText(man);
        // viewText joins texts with newlines, so each substring fixes both the items and their
        // order. Here that is the three head menu entries, then the hot module's title, its more
        // button and its three books.
        assertTrue(shown, shown.contains("书单\n看点\n分类\n"));
        assertTrue(shown, shown.contains("热门推荐\n更多\n深海回声\n机甲纪元\n星河剑主\n"));

        // The more button is found inside the title row that moduleTitle returns. follow waits up
        // to 5 s for the activity it starts.
        AppDriver.tap(moduleTitle(man, "热门推荐").findViewById(R.id.tv_module_more));
        Activity list = AppDriver.follow(5000);
        assertTrue(list instanceof ModelSecondListActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(list).contains("都市医王"), 10000));
        String page = AppDriver.screenText(list);
        assertTrue(page, page.startsWith("热门推荐\n"));
        // The two indexOf comparisons check that the second list keeps 星河剑主, 都市医王 and 长安十二策 in
        // that order.
        assertTrue(page, page.indexOf("星河剑主") < page.indexOf("都市医王") && page.indexOf("都市医王") < page.indexOf("长安十二策"));

        // the public channel's modules, each type rendered
        ViewGroup tabs = (ViewGroup) home.<TabLayout>findViewById(R.id.tablayout).getChildAt(0);
        // The TabLayout's child 0 is its strip of tab views, and tab 2 is the public channel,
        // matching handpickPage index 2. drawFrames lets the pager lay out the new page before it
        // is searched.
        AppDriver.tap(tabs.getChildAt(2));
        AppDriver.drawFrames(home);
        RecyclerView pub = handpickPage(home, 2);
        assertTrue(AppDriver.waitFor(() -> moduleTitle(pub, "热门推荐") != null, 10000));
        // allText is used here because the public page's modules reach below the screen, and only
        // scrolling binds every row.
        String all = allText(pub);
        assertTrue(all, all.contains("热门书单\n甜宠小说合集\n") && all.contains("口碑佳作\n春山有信\n她的星光\n第七封情书\n[古言] 凤鸣九天\n")
                && all.contains("新书速递\n连载\n机甲纪元\n") && all.contains("限时优惠\n连载\n她的星光\n十八线小演员许星，在一次试镜中遇见了她的星光。\n限时8折：剩余"));

        // back to the man channel two tabs away: its modules are still there
        AppDriver.tap(tabs.getChildAt(0));
        AppDriver.drawFrames(home);
        // Page 0 is two pages from page 2, outside a pager's default one-page offscreen range.
        // This checks that the man modules are shown again after the jump.
        assertNotNull(moduleTitle(handpickPage(home, 0), "热门推荐"));
    }

    @Test
    public void handpickEntriesOpenTheirScreens() {
        // The handpick page is searched before rb_handpick is tapped, so this test relies on the
        // home screen holding the handpick fragment from launch.
        BookstoreActivity home = AppDriver.launch(BookstoreActivity.class);
        RecyclerView man = handpickPage(home, 0);
        assertTrue(AppDriver.waitFor(() -> moduleTitle(man, "热门推荐") != null, 10000));
        AppDriver.tap(home.findViewById(R.id.rb_handpick));
        // the hot word shown comes from the server's list and is what the search opens with
        TextView hot = home.findViewById(R.id.tv_search_hot);
        // The check is against the store's hotWords list, not a fixed word, so it holds whichever
        // word the app chose to show.
        assertTrue(BookServer.store().hotWords.contains(hot.getText().toString()));
        AppDriver.tap(home.findViewById(R.id.layout_sraech));
        // The search screen must open with that same word under the bundle_hot extra.
        assertStarted(NewSearchActivity.class, "bundle_hot", hot.getText().toString());

        ViewGroup banner = man.findViewById(R.id.view_head_banner);
        // The banner's first child is its container, and that container's first child is the first
        // banner item. The test expects that item to open book 1001.
        AppDriver.tap(((ViewGroup) banner.getChildAt(0)).getChildAt(0));
        assertStarted(BookDetailActivity.class, "bookid", "1001");
        RecyclerView menu = man.findViewById(R.id.view_head_ry);
        // Head menu entry 0 opens the booklist store with intent_option "1". Entry 1 opens the
        // digest screen, checked by class alone. Entry 2 opens an H5 page at the store host's
        // category path.
        AppDriver.tap(menu.getChildAt(0));
        assertStarted(BooklistStoreActivity.class, "intent_option", "1");
        AppDriver.tap(menu.getChildAt(1));
        assertEquals(DigestActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        AppDriver.tap(menu.getChildAt(2));
        assertStarted(H5SecondaryActivity.class, "url", Store.BOOKS_HOST + "dpool/newbook/client/category.php");
    }

    /**
     * Takes the next started intent that AppDriver reports, then checks its target class and one
     * string extra. Consecutive calls therefore check consecutive starts in order.
     */
    static void assertStarted(Class<?> cls, String key, String value) {
        Intent next = AppDriver.nextStarted();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(key));
    }

    @Test
    public void handpickLoadsMoreOfTheLastModuleWhenSignedIn() {
        // Signs in reader 10001; only a signed-in reader gets more of the last module loaded.
        AppDriver.signIn("10001", 300);
        BookstoreActivity home = openHandpick();
        RecyclerView man = handpickPage(home, 0);
        // 7 modules, then the first page of the last module ("猜你喜欢", every boy book) in pages of five
        assertTrue(AppDriver.waitFor(() -> man.getAdapter().getItemCount() == 2 + 7 + 1, 10000));
        man.scrollToPosition(man.getAdapter().getItemCount() - 1);
        AppDriver.settle(300);
        // After scrolling to the end, the appended page is read at position count - 2, the item
        // just before the last one.
        String page = AppDriver.viewText(man.getLayoutManager().findViewByPosition(man.getAdapter().getItemCount() - 2));
        assertTrue(page, page.indexOf("星河剑主") < page.indexOf("都市医王") && page.indexOf("都市医王") < page.indexOf("机甲纪元"));
    }

    /** The free zone's man (0) or women (1) page. */
    static WebView freePage(BookstoreActivity home, int i) {
        // Uses the first attached FreeFragment, takes child fragment i (0 man, 1 women), and
        // returns the WebView held by its MyWebView.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FreeFragment) {
                MyWebView page = f.getChildFragmentManager().getFragments().get(i).getView().findViewById(R.id.webview);
                return page.getWebView();
            }
        }
        throw new AssertionError("no free zone");
    }

    /** The page's part: what its script would call on the "H5Help" bridge. */
    static H5HelpBridge bridge(WebView page) {
        // Robolectric's WebView shadow keeps the objects added with addJavascriptInterface.
        // Casting the "H5Help" one lets a test call the bridge methods directly, as page script
        // would, without running JavaScript.
        return (H5HelpBridge) shadowOf(page).getJavascriptInterface("H5Help");
    }

    @Test
    public void freeZoneLoadsSignedPagesAndItsBridgeOpensScreens() {
        BookstoreActivity home = AppDriver.launch(BookstoreActivity.class);
        AppDriver.tap(home.findViewById(R.id.rb_list));
        // getLastLoadedUrl gives the URL of the most recent loadUrl call on that WebView.
        String man = shadowOf(freePage(home, 0)).getLastLoadedUrl();
        String women = shadowOf(freePage(home, 1)).getLastLoadedUrl();
        // The URL must keep MAN_FREE_URL's part before any "?". Each contains check includes the
        // trailing "&", so channel, from_client and version must each be followed by another
        // parameter rather than end the URL.
        assertTrue(man, man.startsWith(AppUrls.MAN_FREE_URL.split("[?]")[0] + "?") && man.contains("channel=boy&")
                && man.contains("from_client=android&") && man.contains("version=" + AppClientInfo.getVersionName() + "&"));
        assertTrue(women, women.contains("channel=girl&") && women.contains("from_client=android&"));

        H5HelpBridge page = bridge(freePage(home, 0));
        page.openBook("1004");
        // Each bridge call is followed by a settle so that work it posts runs before the started
        // intent is read.
        AppDriver.settle(100);
        assertStarted(BookDetailActivity.class, "bookid", "1004");
        page.share(3, "1004", "深海回声", "一艘科考船在深海失联", "https://books.example/book/1004");
        AppDriver.settle(100);
        Intent share = AppDriver.nextStarted();
        assertEquals(TransShare.class.getName(), share.getComponent().getClassName());
        // The dir argument passed to share (3) must reach TransShare unchanged as the int extra
        // "dir".
        assertEquals(3, share.getIntExtra("dir", -1));
        // a page sharing its own link, with no book
        String link = shadowOf(freePage(home, 0)).getLastLoadedUrl();
        page.share(3, "", "免费专区", "每天都有免费好书", link);
        AppDriver.settle(100);
        // With an empty book id, the share content sent as the serializable "content" extra must
        // carry the link that was passed.
        assertEquals(link, ((com.sina.book.engine.entity.share.ShareContent) AppDriver.nextStarted().getSerializableExtra("content")).getUrl());
        page.recharge();
        AppDriver.settle(100);
        assertEquals(PayActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void freeZoneReadOfABookWithoutChapterInfoOpensTheReaderAtTheBook() {
        BookstoreActivity home = AppDriver.launch(BookstoreActivity.class);
        AppDriver.tap(home.findViewById(R.id.rb_list));
        // the page names the book only, no chapter to start at
        bridge(freePage(home, 0)).readBook("{\"bookId\":\"1004\",\"title\":\"深海回声\",\"authorName\":\"陈七\",\"flag\":false}");
        AppDriver.settle(100);
        Intent read = AppDriver.nextStarted();
        assertNotNull(read);
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // The reader's extras are keyed by the DAO's column names: the book id arrives under
        // BookId, and OnlineReadChapterId is absent because no chapter was named.
        assertEquals("1004", read.getStringExtra(DbBookDao.Properties.BookId.columnName));
        assertNull(read.getStringExtra(DbBookDao.Properties.OnlineReadChapterId.columnName));
    }

    @Test
    public void activitiesListOpensAnH5PageThatTakesTitleShareAndLoginFromItsBridge() {
        BookstoreActivity home = AppDriver.launch(BookstoreActivity.class);
        // The activity icon on the home screen opens the activities list, and follow returns that
        // list screen.
        AppDriver.tap(home.findViewById(R.id.iv_shelf_activity));
        Activity list = AppDriver.follow(3000);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        assertTrue(AppDriver.waitFor(() -> AppDriver.viewText(rows).contains("读书月：充值满赠代金券\n进行中\n"), 5000));
        // The list is scrolled to position 2 to bind the third row and then back to 0. After that,
        // child 1 is the row that opens the store's first activity.
        rows.scrollToPosition(2);
        AppDriver.settle(100);
        assertTrue(AppDriver.viewText(rows).contains("新人礼包：首章免费读\n进行中\n"));
        rows.scrollToPosition(0);
        AppDriver.settle(100);
        AppDriver.tap(rows.getChildAt(1));

        H5SecondaryActivity h5 = (H5SecondaryActivity) AppDriver.follow(3000);
        String url = BookServer.store().activities.get(0).url;
        WebView web = h5.<MyWebView>findViewById(R.id.webview).getWebView();
        // The page URL must start with the activity's URL before "?" and carry id=1 followed by
        // another parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(url.split("[?]")[0] + "?"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("id=1&"));
        View share = h5.findViewById(R.id.titlebar_iv_right);
        // The share icon stays invisible until the page itself calls showShare(true) on the
        // bridge.
        assertEquals(View.INVISIBLE, share.getVisibility());
        bridge(web).setTitle("读书月");
        bridge(web).showShare(true);
        AppDriver.settle(100);
        assertEquals("读书月", h5.<TextView>findViewById(R.id.titlebar_tv_center).getText().toString());
        AppDriver.tap(share);
        // Tapping the title bar's share icon loads javascript:share(); into the page, so sharing
        // is handed back to the page's script.
        assertEquals("javascript:share();", shadowOf(web).getLastLoadedUrl());
        // the page asks for a login; once the login screen has signed the reader in, the page syncs
        bridge(web).login();
        assertTrue(AppDriver.follow(3000) instanceof NewLoginActivity);
        AppDriver.signIn("10001", 300);
        // Polled for up to 5 s, because the sync call is made only once the sign-in has completed.
        assertTrue(AppDriver.waitFor(() -> "javascript:syncRefresh();".equals(shadowOf(web).getLastLoadedUrl()), 5000));
    }

    /** Taps the list row (of the innermost list) showing text. */
    static void tapRow(View root, String text) {
        // rowOf finds the row of the innermost list that shows the text. The assertion message is
        // the text itself, so a failure names the missing row.
        View v = AppDriver.rowOf(root, text);
        assertNotNull(text, v);
        AppDriver.tap(v);
    }

    /** The book detail screen, opened as the app opens it (handpick, search, shelf...). */
    static BookDetailActivity openDetail(String bookId) {
        // Opens the detail the way the app does, through the static starter on AppDriver's host
        // activity.
        BookDetailActivity.startBookDetail(AppDriver.host(), bookId);
        BookDetailActivity detail = (BookDetailActivity) AppDriver.follow(3000);
        // Waiting for "共12章" means the chapter info has loaded. Any book opened here must have 12
        // chapters in the store, or the wait fails after 5 s.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(detail).contains("共12章"), 5000));
        return detail;
    }

    @Test
    public void bookDetailFromHandpickShowsTheBookAndAddsItToTheShelf() {
        BookstoreActivity home = openHandpick();
        RecyclerView man = handpickPage(home, 0);
        assertTrue(AppDriver.waitFor(() -> moduleTitle(man, "热门推荐") != null, 10000));
        tapRow(man, "星河剑主");
        Activity detail = AppDriver.follow(3000);
        assertTrue(detail instanceof BookDetailActivity);
        // Both the author module and a comment must appear, because the relations and the comments
        // arrive in separate answers.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(detail).contains("作者其他作品")
                && AppDriver.screenText(detail).contains("书友甲"), 5000));
        String shown = AppDriver.screenText(detail);
        assertTrue(shown, shown.contains("星河剑主\n墨川\n玄幻 | 连载中 | "));
        assertTrue(shown, shown.contains("少年林澈于星河之下拾得一柄断剑，从此踏上问剑之路。\n目录\n共12章"));
        // the newest comments, then the relations: the author's other book; no other book of its channel is 玄幻
        assertTrue(shown, shown.contains("书友评论\n2条\n写评论\n书友甲\n"));
        assertTrue(shown, shown.contains("作者其他作品\n更多\n完结\n长安十二策\n历史 | 墨川\n"));
        assertFalse(shown, shown.contains("玄幻排行"));

        // Book 1001 must be absent from the shelf's repository before tv_add is tapped, and
        // present with its title afterwards.
        assertNull(BookRepository.getBookById("1001"));
        AppDriver.tap(detail.findViewById(R.id.tv_add));
        assertTrue(AppDriver.waitFor(() -> BookRepository.getBookById("1001") != null, 5000));
        assertEquals("星河剑主", BookRepository.getBookById("1001").getTitle());
        AppDriver.tap(detail.findViewById(R.id.tv_read));
        // Reading from the detail passes the book id under the BookId column name.
        assertStarted(ReadActivity.class, DbBookDao.Properties.BookId.columnName, "1001");
        AppDriver.settle(100);
        AppDriver.tap(detail.findViewById(R.id.titlebar_iv_right));
        assertEquals(ShareActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        // the author module's "more": all the author's books
        AppDriver.tap(moduleTitle(detail.findViewById(R.id.authorotherlayout), "作者其他作品").findViewById(R.id.tv_module_more));
        Activity books = AppDriver.follow(3000);
        assertTrue(books instanceof AuthorBookActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(books).contains("长安十二策"), 5000));
        String listed = AppDriver.screenText(books);
        assertTrue(listed, listed.startsWith("墨川\n") && listed.contains("星河剑主"));
        tapRow(books.findViewById(R.id.list), "长安十二策");
        // Tapping a row in the author's list opens that book's detail, 1003 for 长安十二策.
        assertStarted(BookDetailActivity.class, "bookid", "1003");
    }

    @Test
    public void categoryRankingListsTheBooksOfTheCategoryOnly() {
        // the girls' channel holds two categories: 古言 (春山有信, 凤鸣九天) and 现言 (她的星光, 第七封情书)
        String ancient = rank(openDetail("2001"));
        // Book 2001's ranking starts with its category's title and 凤鸣九天, and leaves out the 现言
        // book 第七封情书.
        assertTrue(ancient, ancient.startsWith("古言排行\n凤鸣九天\n") && !ancient.contains("第七封情书"));
        String modern = rank(openDetail("2002"));
        assertTrue(modern, modern.startsWith("现言排行\n第七封情书\n") && !modern.contains("凤鸣九天"));
    }

    /** What the detail's category ranking shows, once it shows. */
    private static String rank(BookDetailActivity detail) {
        // bestcatelayout holds the category ranking module read by rank.
        View module = detail.findViewById(R.id.bestcatelayout);
        // the module is shown from the start; it shows text once the relations answer has come
        assertTrue(AppDriver.waitFor(() -> !AppDriver.viewText(module).isEmpty(), 5000));
        return AppDriver.viewText(module);
    }

    @Test
    public void catalogueListsChapterPagesAndOpensTheReaderAtTheTappedChapter() {
        BookDetailActivity detail = openDetail("1001");
        // Tapping the catalogue row opens the chapter list, whose title bar shows the book's
        // title.
        AppDriver.tap(detail.findViewById(R.id.cataloglayout));
        Activity chapters = AppDriver.follow(3000);
        assertTrue(chapters instanceof ChapterListActivity);
        RecyclerView list = chapters.findViewById(R.id.list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.viewText(list).contains("第1章 初见\n"), 5000));
        assertEquals("星河剑主", chapters.<TextView>findViewById(R.id.titlebar_tv_center).getText().toString());
        // chapters 1-5 free, the rest VIP
        assertEquals(View.GONE, ((View) AppDriver.findText(list, "第5章 试锋").getParent()).findViewById(R.id.iv_vip).getVisibility());
        assertEquals(View.VISIBLE, ((View) AppDriver.findText(list, "第6章 归途").getParent()).findViewById(R.id.iv_vip).getVisibility());
        tapRow(list, "第3章 风起");
        Intent read = AppDriver.nextStarted();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // For 第3章 the reader receives the chapter id 1001003 under OnlineReadChapterId.
        assertEquals("1001003", read.getStringExtra(DbBookDao.Properties.OnlineReadChapterId.columnName));
        // Opening the reader from the catalogue also stores book 1001 in the repository with its
        // title.
        assertEquals("星河剑主", BookRepository.getBookById("1001").getTitle());
    }

    /** The gift popup's content, once it shows what it loaded. */
    static View giftPopup(String loaded) {
        // A one-element array lets the lambda store the popup it found, because a lambda can only
        // capture effectively final locals. A popup that is showing but lacks the loaded text does
        // not pass.
        PopupWindow[] popup = new PopupWindow[1];
        assertTrue(AppDriver.waitFor(() -> (popup[0] = AppDriver.latestPopup()) != null
                && popup[0].isShowing() && AppDriver.viewText(popup[0].getContentView()).contains(loaded), 5000));
        return popup[0].getContentView();
    }

    @Test
    public void giftGivenFromBookDetailShowsOnTheFansAndGiftLists() {
        AppDriver.signIn("10001", 300);
        BookDetailActivity detail = openDetail("1001");
        AppDriver.tap(detail.findViewById(R.id.layout_gift));
        View popup = giftPopup("鲜花");
        // The add button raises the gift count from 1 to 2 before sending.
        AppDriver.tap(popup.findViewById(R.id.iv_gift_add));
        assertEquals("2", popup.<TextView>findViewById(R.id.tv_gift_count).getText().toString());
        AppDriver.tap(popup.findViewById(R.id.tv_send));
        // two flowers of 10 from the balance of 1000; the detail reloads its reward
        assertTrue(AppDriver.waitFor(() -> "1".equals(detail.<TextView>findViewById(R.id.tv_gift_count).getText().toString()), 5000));
        // The balance is read straight from the store's user map for reader 10001: 1000 - 2 × 10 =
        // 980.
        assertEquals(980, BookServer.store().users.get("10001").balance);
        assertEquals("1", detail.<TextView>findViewById(R.id.tv_fans_count).getText().toString());
        // The latest dialog, shown after sending, must show the count sent as "*2".
        assertTrue(AppDriver.viewText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("*2"));

        AppDriver.tap(detail.findViewById(R.id.layout_fans));
        Activity fans = AppDriver.follow(3000);
        assertTrue(fans instanceof FansRewardActivity);
        // The fans list shows reader 书友甲 with a level. tv_fans_value, the reader's own value,
        // arrives separately.
        assertTrue(AppDriver.waitFor(() -> AppDriver.viewText(fans.findViewById(R.id.list)).contains("书友甲\nLv.1\n"), 5000));
        // the reader's own fans value comes in its own answer
        assertTrue(AppDriver.waitFor(() -> "20".contentEquals(fans.<TextView>findViewById(R.id.tv_fans_value).getText()), 5000));
        // tv_gift switches the list from fans to gifts, where the same reader shows *2.
        AppDriver.tap(fans.findViewById(R.id.tv_gift));
        assertTrue(AppDriver.waitFor(() -> AppDriver.viewText(fans.findViewById(R.id.list)).contains("书友甲\n*2\n"), 5000));
    }

    @Test
    public void giftsPageThatFailedToLoadComesOnTheNextLoadMore() {
        // 25 gifts to 1001, the dearest (*25) first: pages of ten, *15 leads the second
        Store s = BookServer.store();
        // The 25 gives are added while holding the store's monitor. num runs from 1 to 25 and
        // amount is 10 × num, so *25 (250) comes first and *16 is the tenth. With pages of ten,
        // the second page begins at *15.
        synchronized (s) {
            for (int i = 1; i <= 25; i++) {
                Store.Give give = new Store.Give();
                give.uid = "10001";
                give.bookId = "1001";
                give.type = "1";
                give.giftId = "g1";
                give.num = i;
                give.amount = 10 * i;
                s.gives.add(give);
            }
        }
        AppDriver.tap(openDetail("1001").findViewById(R.id.layout_fans));
        Activity fans = AppDriver.follow(3000);
        RecyclerView list = fans.findViewById(R.id.list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.viewText(list).contains("书友甲\n"), 5000));
        AppDriver.tap(fans.findViewById(R.id.tv_gift));
        // *25 appearing means the first page of gifts has loaded.
        assertTrue(AppDriver.waitFor(() -> AppDriver.viewText(list).contains("*25\n"), 5000));
        // the second page fails while the network is down; the next load-more brings it
        AppDriver.loadMoreOfflineThenAgain(list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(list, "*15") != null, 5000));
    }

    @Test
    public void ticketsAndGiftsGoOnlyAsFarAsTheReaderHas() {
        // a reader with 5 in balance and no tickets: neither is sent
        AppDriver.signIn("10002", 300);
        BookDetailActivity detail = openDetail("2001");
        AppDriver.tap(detail.findViewById(R.id.layout_gift));
        View popup = giftPopup("鲜花");
        // Reader 10002's balance of 5 is below one flower's cost of 10, so the popup shows its
        // no-money layout.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.layout_no_money).getVisibility());
        AppDriver.tap(popup.findViewById(R.id.tv_send));
        // Tab 0 of the popup's tab strip switches it to tickets, and giftPopup then waits for the
        // zero-ticket text.
        AppDriver.tap(((ViewGroup) popup.<TabLayout>findViewById(R.id.tablayout).getChildAt(0)).getChildAt(0));
        popup = giftPopup("剩余推荐票：0张");
        tapRow(popup, "1");
        AppDriver.tap(popup.findViewById(R.id.tv_send));
        AppDriver.settle(500);
        // The balance stays 5 and no give is recorded, so neither attempt reached the store.
        assertEquals(5, BookServer.store().users.get("10002").balance);
        assertTrue(BookServer.store().gives.isEmpty());

        // a reader with 3 tickets gives 2 of them
        AppDriver.latestPopup().dismiss();
        AppDriver.signIn("10001", 300);
        AppDriver.tap(detail.findViewById(R.id.layout_ticket));
        popup = giftPopup("剩余推荐票：3张");
        tapRow(popup, "2");
        AppDriver.tap(popup.findViewById(R.id.tv_send));
        // Giving 2 of 3 tickets leaves 1, and the give is recorded with num 2.
        assertTrue(AppDriver.waitFor(() -> BookServer.store().users.get("10001").tickets == 1, 5000));
        assertEquals(2, BookServer.store().gives.get(0).num);
        // The popup reloads and shows the remaining count of 1.
        popup = giftPopup("剩余推荐票：1张");
        // the last tile gives every ticket left
        RecyclerView tiles = popup.findViewById(R.id.list);
        // The last tile is the one counted from the end of the tile list's children.
        AppDriver.tap(tiles.getChildAt(tiles.getChildCount() - 1));
        AppDriver.tap(popup.findViewById(R.id.tv_send));
        assertTrue(AppDriver.waitFor(() -> BookServer.store().users.get("10001").tickets == 0, 5000));
        // The second give sends the single ticket left, num 1, and leaves 0.
        assertEquals(1, BookServer.store().gives.get(1).num);
        AppDriver.latestPopup().dismiss();
    }

    @Test
    public void userFansPageListsTheBooksTheReaderIsAFanOf() {
        AppDriver.signIn("10001", 300);
        // One give of 150 to book 2002 makes reader 10001 a fan of it before the user tab is
        // opened.
        Store.Give give = new Store.Give();
        give.uid = "10001";
        give.bookId = "2002";
        give.type = "1";
        give.giftId = "g2";
        give.num = 3;
        give.amount = 150;
        BookServer.store().gives.add(give);
        BookstoreActivity home = AppDriver.launch(BookstoreActivity.class);
        AppDriver.tap(home.findViewById(R.id.rb_user));
        AppDriver.tap(home.findViewById(R.id.label_fans));
        Activity fans = AppDriver.follow(3000);
        assertTrue(fans instanceof UserFansActivity);
        // The row shows the book, Lv.2 and 150/500, where 150 is the amount of the give added
        // above.
        assertTrue(AppDriver.waitFor(() -> AppDriver.viewText(fans.findViewById(R.id.list)).contains("她的星光\nLv.2\n150/500\n"), 5000));
        tapRow(fans.findViewById(R.id.list), "她的星光");
        // Tapping the row opens the detail of book 2002.
        assertStarted(BookDetailActivity.class, "bookid", "2002");
    }
}
