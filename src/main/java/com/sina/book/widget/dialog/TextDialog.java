/*
 * Bottom-anchored, full-width dialog holding a ShareBottomView. Tapping a platform looks up the
 * book, builds a UrlShareContent, starts sharing through TransShare and then closes the dialog.
 * The lookup happens at tap time, so the book's title, intro and cover are read fresh for each
 * share.
 */
package com.sina.book.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sina.book.R;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.share.UrlShareContent;
import com.sina.book.ui.activity.share.TransShare;
import com.sina.book.ui.view.ShareBottomView;

/**
 * Bottom sheet for sharing a book: the tapped target (WeChat, moments, QQ, Qzone, Weibo) gets
 * the book's link. Takes a book id, or the file path of a local book.
 */
public class TextDialog extends Dialog {

    private final String bookIdOrPath;

    public TextDialog(Context context, String bookIdOrPath) {
        super(context, R.style.BottomDialogStyle);
        this.bookIdOrPath = bookIdOrPath;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        ShareBottomView shareView = new ShareBottomView(context);
        shareView.setShareListener(this::share);
        setContentView(shareView);
        Window window = getWindow();
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the dialog a sheet
        // along the screen's lower edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private void share(int platform) {
        // A value containing "/" is treated as a local file path, and anything else as a book id.
        Book book = bookIdOrPath.contains("/") ? BookRepository.getBookByFilePath(bookIdOrPath)
                : BookRepository.getBookById(bookIdOrPath);
        // If no book is found, the share still goes out with an empty title, intro and cover.
        String title = book != null ? book.getTitle() : "";
        String intro = book != null ? book.getIntro() : "";
        String cover = book != null ? book.getImg() : "";
        TransShare.startShare(getContext(), platform, new UrlShareContent(bookIdOrPath, title, intro, cover));
        dismiss();
    }
}
