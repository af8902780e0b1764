package com.sina.book.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.BookInfo;
import com.sina.book.utils.common.ImageLoader;

/**
 * Shows a book handed over from the mobile web site and offers to read on from the chapter the
 * user was at there. Both buttons cancel the dialog, so its cancel listener always runs.
 */
public class BookInfoDialog extends Dialog {

    public BookInfoDialog(Activity activity, BookInfo bookInfo) {
        super(activity, R.style.dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_book_info, null);
        setContentView(contentView);

        BookInfo.BooksBean book = bookInfo.getBooks();
        ImageLoader.getInstance().loadImage(activity, book.getImg(), (ImageView) contentView.findViewById(R.id.iv_book_cover));
        ((TextView) contentView.findViewById(R.id.tv_book_title)).setText(book.getTitle());
        ((TextView) contentView.findViewById(R.id.tv_book_author)).setText(book.getAuthor());
        ((TextView) contentView.findViewById(R.id.tv_book_intro)).setText(book.getIntro());

        contentView.findViewById(R.id.tv_book_close).setOnClickListener(v -> cancel());
        contentView.findViewById(R.id.tv_book_read).setOnClickListener(v -> {
            ModelFactory.getBookInfoModel().saveBookWithRead(activity,
                    ModelFactory.getBookInfoModel().getBookinfoForH5(book));
            cancel();
        });
    }
}
