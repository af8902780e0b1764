package com.sina.book.read;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.books.BookServer;
import com.example.books.Store;
import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.readwidget.autoread.AutoReadManager;
import com.sina.book.readwidget.loader.ChapterLoader;
import com.sina.book.readwidget.page.PageFactory;
import com.sina.book.readwidget.page.layout.TextLine;
import com.sina.book.readwidget.tts.TTSDownloadHelper;
import com.sina.book.readwidget.tts.TTSManager;
import com.sina.book.ui.activity.adverbdownload.ChapterDownloadActivity;
import com.sina.book.ui.activity.read.ReadEndActivity;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.utils.common.StorageUtils;
import com.sina.book.utils.user.LoginManager;

import com.baidu.tts.client.SpeechSynthesizer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the reader jobs share: a logged-in reader, the book opened as the app opens it, the shown popup. */
final class ReaderSteps {

    private static final List<ActivityController<ReadActivity>> READERS = new ArrayList<>();

    private ReaderSteps() {
    }

    /**
     * A fresh start (the singletons an earlier test left behind dropped, as a new process would),
     * a fresh stand-in, and the user's token stored as LoginManager stores it after a phone login.
     */
    static void loginAs(String uid) {
        AppDriver.freshStart();
        set(TTSManager.class, "mTTSManager", null);
        set(TTSDownloadHelper.class, "mTTSDownloadHelper", null);
        set(SpeechSynthesizer.class, "instance", null);
        set(AutoReadManager.class, "instance", null);
        set(ReadEndActivity.class, "isLaunching", false);
        set(ChapterDownloadActivity.class, "limitChecking", false);
        set(TTSDownloadHelper.class, "isDownloading", false);
        ChapterLoader.release();
        deleteTree(new File(StorageUtils.appRootDir));
        Store s = BookServer.store();
        synchronized (s) {
            LoginManager.saveWeiboToken(uid, s.newToken(s.users.get(uid)));
        }
    }

    static Store.User user(String uid) {
        return BookServer.store().users.get(uid);
    }

    /** Opens the book at the chapter through ReadActivity.startReader, as the store and shelf do. */
    static ReadActivity open(String bookId, String chapterId) {
        Activity host = AppDriver.host();
        ReadActivity.startReader(host, bookId, chapterId, null, null, false);
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, AppDriver.nextStarted()).setup();
        READERS.add(reader);
        return reader.get();
    }

    /** After a test: the readers it opened are left (as leaving the app would) and the files kept go. */
    static void closeAll() {
        for (ActivityController<ReadActivity> reader : READERS) {
            try {
                reader.pause().stop().destroy();
            } catch (RuntimeException e) {
                // one already closed by the test
            }
        }
        READERS.clear();
        deleteTree(new File(StorageUtils.appRootDir));
    }

    /**
     * Waits until the reader's page shows the text (the chapter is laid out, on screen and its page set)
     * and its loading dialog is gone (the reader has laid the first chapter out again at its real height,
     * in the first book read with its help over the page).
     */
    static void waitShowing(ReadActivity reader, String text) {
        if (!AppDriver.waitFor(() -> pageText(reader).contains(text)
                && (int) field(field(reader, "readController"), "pageIndex") >= 0
                && !((Dialog) field(reader, "bookLoadingDialog")).isShowing(), 10000)) {
            throw new AssertionError("the page does not show " + text + ": " + pageText(reader));
        }
    }

    /** In the first book read the help lies over the page: a tap takes it away and opens the menu, the next closes the menu. */
    static void takeHelpAway(ReadActivity reader) {
        if (field(reader, "helpMask") != null) {
            View page = reader.findViewById(R.id.pageview);
            tap(page, 160, 200);
            assertEquals(View.VISIBLE, reader.findViewById(R.id.layout_bottom_toolbar).getVisibility());
            tap(page, 160, 200);
        }
    }

    /** A tap in the middle of the screen: opens the reader's menu (in the first book read, takes its help away too). */
    static void openMenu(ReadActivity reader) {
        View root = AppDriver.root(reader);
        tap(root, root.getWidth() / 2, root.getHeight() / 2);
        AppDriver.settle(250);
    }

    /** A touch on the view at x, y, dispatched through the window as on a phone. */
    static boolean touch(View v, long t, int action, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + x, at[1] + y, 0));
    }

    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // As on a phone, a window that refuses the down gets nothing more of the gesture.
        if (touch(v, t, MotionEvent.ACTION_DOWN, x, y)) {
            touch(v, t + 50, MotionEvent.ACTION_UP, x, y);
        }
        AppDriver.settle(250);
    }

    /** The network the phone is on: a ConnectivityManager.TYPE_, or null for none (mobile at start). */
    static void network(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The popup window shown last, once it is showing (null after the wait). */
    static PopupWindow popup(long ms) {
        PopupWindow[] p = new PopupWindow[1];
        AppDriver.waitFor(() -> (p[0] = AppDriver.latestPopup()) != null
                && p[0].isShowing(), ms);
        return p[0] != null && p[0].isShowing() ? p[0] : null;
    }

    static void volumeDown(ReadActivity reader) {
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        AppDriver.settle(300);
    }

    /** The lines of the page the reader shows. */
    static String pageText(ReadActivity reader) {
        StringBuilder sb = new StringBuilder();
        PageFactory pages = (PageFactory) field(reader, "readController");
        int i = pages.getPageIndex();
        if (i >= 0 && i < pages.getPages().size()) {
            for (TextLine line : pages.getPages().get(i).getLines()) {
                sb.append(line.getContent());
            }
        }
        return sb.toString();
    }

    /** The text of the toast shown last (the app's own toasts carry it in their view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast()
                : AppDriver.viewText(t.getView()).trim();
    }

    /** The value of o's field name, however private. */
    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    /** Sets the static field name of cls, however private. */
    static void set(Class<?> cls, String name, Object value) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text the app stored for the chapter in the book's download file, or null. */
    static String storedText(String bookId, String chapterId) {
        Book book = BookRepository.getUniqueBookById(bookId);
        Chapter c = BookRepository.getChapterByCId(bookId, chapterId);
        if (book == null || c == null || c.getLength() == null || c.getLength() == 0) {
            return null;
        }
        try (RandomAccessFile f = new RandomAccessFile(book.getFilePath(), "r")) {
            byte[] b = new byte[c.getLength().intValue()];
            f.seek(c.getStartPos());
            f.readFully(b);
            return new String(b, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
