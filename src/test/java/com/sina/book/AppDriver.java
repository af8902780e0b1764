package com.sina.book;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.books.BookServer;
import com.example.books.Store;
import com.sina.book.base.BaseApp;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.ui.activity.splash.FavorSettingActivity;
import com.sina.book.ui.activity.splash.SexSettingActivity;
import com.sina.book.useraction.tasks.TaskConditionTracker;
import com.sina.book.useraction.tasks.TaskEventManager;
import com.sina.book.useraction.tasks.TaskManager;
import com.sina.book.utils.SplashBookLists;
import com.sina.book.utils.popup.PopupQueue;
import com.sina.book.utils.user.LoginManager;
import com.sina.book.utils.user.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as a phone would: the book service stand-in behind the
 * "books.server" setting, the permissions the user grants, activities started as Android would start
 * them, and the main looper run while background work and responses arrive.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts the book service stand-in (fresh state) and points the app at it. */
    public static String startServer() {
        BookServer.stop();
        String url = BookServer.start();
        System.setProperty("books.server", url);
        return url;
    }

    /** The network drops (true) or comes back (false) for the app's requests to the stand-in, which keeps its state. */
    public static void serverUnreachable(boolean unreachable) {
        System.setProperty("books.server", unreachable ? "http://127.0.0.1:1" : BookServer.baseUrl());
    }

    /** Scrolls list to its last row and lets it settle, so that it loads its next page as a user's fling does. */
    public static void loadMore(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(100);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** A load-more while the network is down, given time to fail, then another once the network is back. */
    public static void loadMoreOfflineThenAgain(RecyclerView list) {
        serverUnreachable(true);
        loadMore(list);
        settle(500);
        serverUnreachable(false);
        loadMore(list);
    }

    /** A load-more that the server refuses, as it doesn't know the session for that one request, then another. */
    public static void loadMoreRefusedThenAgain(RecyclerView list) {
        Store store = BookServer.store();
        Map<String, String> sessions;
        synchronized (store) {
            sessions = new HashMap<>(store.tokens);
            store.tokens.clear();
        }
        loadMore(list);
        settle(500);
        synchronized (store) {
            store.tokens.putAll(sessions);
        }
        loadMore(list);
    }

    /** The permissions the splash screen asks the user for, granted. */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA);
    }

    /**
     * A fresh install: drops what outlives a test in static fields (an earlier test's preferences,
     * database, cached queries and subscribers, the one-time silent sign-up, ButterKnife's
     * double-tap guard), and ends the requests an earlier test left on their way, as its process would
     * have: one still open answers as failed, and an answer already handed to the main looper runs
     * now, before this install's state is set.
     */
    public static void freshInstall() {
        com.sina.book.api.ApiClient.getInstance().getClient().dispatcher().cancelAll();
        shadowOf(Looper.getMainLooper()).idle();
        Object[][] statics = {{com.sina.book.utils.PrefsManager.class, "instance", null},
                {com.sina.book.utils.db.DaoManager.class, "daoSession", null},
                {com.sina.book.database.BookRepository.class, "cachedGroupQuery", null},
                {com.sina.book.database.BookRepository.class, "cachedGroupByNameQuery", null},
                {com.sina.book.utils.RecommendBookManager.class, "instance", null},
                {com.sina.book.utils.BookShelfUtils.class, "sortType", 0},
                {com.sina.book.engine.model.LoginResultModel.class, "isSilentRegis", false},
                {org.greenrobot.eventbus.EventBus.class, "defaultInstance", null},
                {butterknife.internal.DebouncingOnClickListener.class, "enabled", true}};
        for (Object[] f : statics) {
            org.robolectric.util.ReflectionHelpers.setStaticField((Class<?>) f[0], (String) f[1], f[2]);
        }
    }

    /** A test's start: a fresh install, a fresh book service stand-in, the permissions granted. */
    public static void freshStart() {
        freshInstall();
        startServer();
        grantPermissions();
    }

    /**
     * The popup queue as SplashActivity leaves it at the program's start, and no task state of an
     * earlier app.
     */
    public static void freshPopupsAndTasks() {
        PopupQueue.reset();
        ReflectionHelpers.setStaticField(TaskManager.class, "eventManager", new TaskEventManager());
        ReflectionHelpers.setStaticField(TaskConditionTracker.class, "trackData", null);
        ReflectionHelpers.setStaticField(TaskConditionTracker.class, "completingConditions", new Vector<String>());
    }

    /**
     * Signs the stand-in's user uid in as LoginManager does once the stand-in hands out a token for a
     * phone login (the app then fetches the account); the caller waits for what it needs.
     */
    public static void signIn(String uid) {
        Store s = BookServer.store();
        Store.User u = s.users.get(uid);
        LoginManager.onUserLoggedIn(uid, s.newToken(u), "", u.name, "", u.gender, LoginManager.LoginType.PHONE);
    }

    /** Signs uid in (signIn), then runs the main looper for settleMs while the account and other answers arrive. */
    public static void signIn(String uid, long settleMs) {
        signIn(uid);
        settle(settleMs);
    }

    /** Signs the device account in as the app does at start (its silent sign-up); false if no token came within 5 s. */
    public static boolean deviceSignIn() {
        BaseApp.checkLoginState(false);
        return waitFor(() -> !UserSession.getAccessToken().isEmpty(), 5000);
    }

    /** What read gives for the stand-in's user uid, read under the store's lock. */
    public static <T> T user(String uid, Function<Store.User, T> read) {
        Store s = BookServer.store();
        synchronized (s) {
            return read.apply(s.users.get(uid));
        }
    }

    /** Runs the main looper (and lets other threads work) until the condition holds; false on time-out. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper for a while of app time, letting responses arrive. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** A plain activity, set up, for a test to start the app's screens from. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The home screen as the splash screen opens it (on the shelf tab). */
    public static BookstoreActivity openHome() {
        Application app = RuntimeEnvironment.getApplication();
        return launch(BookstoreActivity.class, new Intent(app, BookstoreActivity.class).putExtra("index", 0));
    }

    /**
     * Follows the app from a, the splash screen, to the home screen, choosing a man and web fiction on
     * a first run once the favour screen has its book lists.
     */
    public static Activity toHome(Activity a) {
        while (a != null && !(a instanceof BookstoreActivity)) {
            if (a instanceof SexSettingActivity) {
                tap(a.findViewById(R.id.iv_setting_man));
            } else if (a instanceof FavorSettingActivity) {
                waitFor(() -> SplashBookLists.getList("ALL").length > 0, 5000);
                tap(a.findViewById(R.id.iv_setting_man));
                tap(a.findViewById(R.id.bt_prefset_launchmain));
            }
            a = follow(15000);
        }
        assertTrue("the home screen opened", a != null);
        return a;
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Forgets the activities the app has asked to start so far, so a test's next look finds its own. */
    public static void dropStarted() {
        while (nextStarted() != null) {
            // passed over
        }
    }

    /** Waits for the app to start an activity, from whichever thread: its intent, or null on time-out. */
    public static Intent startedWithin(long timeoutMs) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null, timeoutMs);
        return next[0];
    }

    /** Waits for the app to start an activity and starts it as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(long timeoutMs) {
        Intent next = startedWithin(timeoutMs);
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(cls, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits for the app to start a service of this class and runs it as Android would (created,
     * then given the intent); services of other classes started meanwhile are passed over. Null on
     * time-out.
     */
    public static <T extends android.app.Service> T runService(Class<T> cls, long timeoutMs) {
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        }, timeoutMs);
        return next[0] == null ? null : Robolectric.buildService(cls, next[0]).create().startCommand(0, 1).get();
    }

    /** The text of every shown TextView of the activity, one per line. */
    public static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /**
     * Taps a view as a user would, a frame after any earlier tap (ButterKnife's one-click-a-frame guard
     * re-armed: a test's main looper is reset, dropping the re-arm an earlier click posted), then runs
     * the main looper. The view must be shown enabled, with a size a finger can find.
     */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("not shown or not enabled: " + v, v.isShown() && v.isEnabled() && v.getWidth() > 0 && v.getHeight() > 0);
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text over what a field holds, key by key, as a phone's keyboard commits it. */
    public static void type(TextView field, String text) {
        android.view.inputmethod.InputConnection keys = field.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        keys.performContextMenuAction(android.R.id.selectAll);
        for (char c : text.toCharArray()) {
            keys.commitText(String.valueOf(c), 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen drawn frame by frame while a scroll or slide runs to its end, as a phone draws it. */
    public static void drawFrames(Activity a) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            settle(100);
            a.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The root views of every shown window (activities, dialogs, popups), newest last. */
    @SuppressWarnings("unchecked")
    public static java.util.List<View> windowViews() {
        Object global = org.robolectric.util.ReflectionHelpers.callStaticMethod(
                org.robolectric.util.ReflectionHelpers.loadClass(AppDriver.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        return new java.util.ArrayList<>((java.util.List<View>) org.robolectric.util.ReflectionHelpers.getField(global, "mViews"));
    }

    /** The root view of the window shown last (a dialog's or a popup's). */
    public static View lastWindow() {
        return windowViews().get(windowViews().size() - 1);
    }

    /** The popup window shown last, or null. */
    @SuppressWarnings("deprecation")
    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits until the dialog shown last is of this class and showing, and returns it. */
    public static Dialog waitDialog(Class<? extends Dialog> cls) {
        assertTrue(waitFor(() -> cls.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the dialog shown last is showing and holds the view viewId, and returns it. */
    public static Dialog waitDialog(int viewId) {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null, 5000));
        return ShadowDialog.getLatestDialog();
    }

    /** The root view of the activity's window. */
    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Waits until a shown TextView under root holds text; fails with what root shows. */
    public static void waitText(View root, String text) {
        assertTrue("shows " + text + ":\n" + viewText(root),
                waitFor(() -> findText(root, text) != null, 5000));
    }

    /** The row of a list holding a shown text, each row scrolled into view in turn; null if none. */
    public static View row(RecyclerView list, String text) {
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            settle(30);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(pos);
            if (h != null && findText(h.itemView, text) != null) {
                return h.itemView;
            }
        }
        return null;
    }

    /** The row (a child of the innermost list) holding the first shown text under root that contains text; null if none. */
    public static View rowOf(View root, String text) {
        View v = findText(root, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** The texts of the views with this id in the list's shown rows, top down. */
    public static List<String> rowTexts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    /** Taps the nearest clickable view holding a shown TextView whose text contains text; false if none. */
    public static boolean clickText(View root, String text) {
        View v = findText(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            return false;
        }
        tap(v);
        return true;
    }

    /** The first shown TextView under root whose text contains text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Hands caller the result a finished activity set, under requestCode, as Android does when it
     * closes (an activity started with launch() loses the request code it was started for).
     */
    public static void returnResult(Activity caller, int requestCode, Activity finished) {
        shadowOf(caller).internalCallDispatchActivityResult(null, requestCode, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in through the app's own phone login from a guest session (NewLoginActivity, the SMS code
     * the stand-in keeps, VerifyActivity) and waits for the login screen to close. The stand-in must
     * run; 13800138000 is user 10001, 13900139000 user 10002, another phone makes a new user.
     */
    public static void loginAs(String phone) {
        com.sina.book.base.BaseApp.checkLoginState(false);
        if (!waitFor(() -> "1".equals(com.sina.book.base.BaseApp.getLoginTypeCode()), 10000)) {
            throw new IllegalStateException("no guest session");
        }
        Activity login = launch(com.sina.book.ui.activity.user.login.NewLoginActivity.class);
        type(login.findViewById(com.sina.book.R.id.edt_phone_num), phone);
        tap(login.findViewById(com.sina.book.R.id.text_next_step));
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null && next[0].getComponent().getClassName().endsWith(".VerifyActivity"), 10000);
        Activity verify = launch(com.sina.book.ui.activity.user.VerifyActivity.class, next[0]);
        type(verify.findViewById(com.sina.book.R.id.edt_code), BookServer.smsCode(phone));
        tap(verify.findViewById(com.sina.book.R.id.text_next_step));
        waitFor(verify::isFinishing, 10000);
        returnResult(login, 4097, verify);
        if (!waitFor(login::isFinishing, 10000) || !"2".equals(com.sina.book.base.BaseApp.getLoginTypeCode())) {
            throw new IllegalStateException("login as " + phone + " did not finish");
        }
        while (shadowOf(login).getNextStartedActivityForResult() != null || nextStarted() != null) {
            // forgets what the login started, so a test's next look finds its own
        }
        com.sina.book.utils.user.ShareApiManager.resetInstance(); // as the closed login screen's onDestroy does
    }

    /** Writes a small PNG picture (64 x 48) at path, its folders made, as a camera or gallery would keep it. */
    public static void writePicture(String path) throws IOException {
        new java.io.File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The text of every shown TextView under a view (a popup's or dialog's content), one per line. */
    public static String viewText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                sb.append(t).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
