/*
 * Dialog shown in the reader that sends the user onward, with a title, subtitle and one button.
 * The constructor only finds the views, and showState sets all text and the click action, so
 * showState must be called before show(). Most button actions call the overridable onClosed hook
 * and then dismiss. State 2 only dismisses.
 */
package com.sina.book.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.ui.activity.bookstore.TaskActivity;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.utils.ActivityStack;
import com.sina.book.utils.PrefsManager;

/**
 * Function: 阅读器中去任务弹窗
 */
public class ReadGoTaskDialog extends Dialog {

    private Context context;
    private View contentView;
    private TextView mainTitle;
    private TextView subTitle;
    private Button button;

    public ReadGoTaskDialog(Context context) {
        // Uses the default dialog theme, unlike the other dialogs here that pass a style.
        super(context);
        initViews(context);
    }

    /**
     * Keeps the context for the click handlers that start activities later.
     */
    private void initViews(Context context) {
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_read_gotask, null);
        this.setContentView(contentView);
        button = (Button) contentView.findViewById(R.id.button);
        mainTitle = (TextView) contentView.findViewById(R.id.maintitle);
        subTitle = (TextView) contentView.findViewById(R.id.subtitle);

    }


    /**
     * 0继续阅读,1领代金券,2分享取消说明
     */
    public void showState(int state) {
        // Values other than 0, 1 and 2 leave the views as inflated, with no button action.
        switch (state) {
            case 0:
                // A non-empty local-path preference means the last book read was a local file. An
                // empty one means the last-read book ID is looked up instead.
                String string = PrefsManager.getInstance().getString("key_last_read_local", "");
                final Book book;
                Chapter chapter = null;
                // On the ID path the chapter is looked up by book_id. On the local path the
                // chapter is looked up by the file path. In both cases the book must exist and
                // have a non-null online-read chapter ID, or chapter stays null.
                if (string.equals("")) {
                    book = BookRepository.getUniqueBookById(PrefsManager.getInstance().getString("last_read_bookid", ""));
                    if (book != null && book.getOnlineReadChapterId() != null) {
                        chapter = BookRepository.getChapterByCId(book.getBook_id(), book.getOnlineReadChapterId());
                    }
                } else {
                    book = BookRepository.getBookByFilePath(PrefsManager.getInstance().getString("key_last_read_local", ""));
                    if (book != null && book.getOnlineReadChapterId() != null) {

                        chapter = BookRepository.getChapterByCId(book.getFilePath(), book.getOnlineReadChapterId());
                    }
                }
                // Only a found chapter gives the continue-reading view. A missing book, a missing
                // chapter ID or a failed lookup all fall back to the shelf button.
                if (chapter != null) {
                    mainTitle.setText("您最近阅读到");
                    subTitle.setText("《" + book.getTitle() + "》" + " " + chapter.getTitle());
                    button.setText("继续阅读");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // With no reader activity counted, the reader opens directly.
                            // Otherwise the book is opened through the bookstore activity instead.
                            if (ActivityStack.readActivityCount == 0) {
                                ReadActivity.startReader(context, book.getBook_id(), null, book.getTitle(), book.getFilePath(), true);
                            } else {
                                BookstoreActivity.startWithBook(context, book.getBook_id(), null, book.getTitle(), book.getFilePath(), true);
                            }
                            // onClosed runs before dismiss so a subclass's hook runs while the
                            // dialog is still showing.
                            onClosed();
                            dismiss();

                        }
                    });
                } else {
                    mainTitle.setText("");
                    subTitle.setText("本地暂无阅读记录");
                    button.setText("进入书架");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BookstoreActivity.start(context);
                            onClosed();
                            dismiss();
                        }
                    });
                }

                break;
            // Sends the user to the task screen to claim vouchers, calling onClosed before
            // dismissing.
            case 1:
                mainTitle.setText("没有浪花？");
                subTitle.setText("别担心！代金券已为您准备好了");
                button.setText("领取代金券");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskActivity.start(context);
                        onClosed();
                        dismiss();
                    }
                });
                break;
            // Only the main title and button change. The subtitle keeps whatever text it already
            // had, and the button dismisses without calling onClosed.
            case 2:
                mainTitle.setText(context.getText(R.string.share_cancel_explain));
                button.setText("我知道了");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            default:
                break;
        }

    }

    /**
     * Empty by default. A subclass can override it to react when the button in states 0 or 1
     * leaves the dialog.
     */
    public void onClosed() {
    }
}
