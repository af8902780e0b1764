/*
 * Shows a confirmation dialog for deleting a bookshelf group, with a checkbox for also deleting
 * the books in it. The constructor inflates the layout and wires both buttons at once, so the
 * dialog is ready for show() as soon as it is built. Cancelling does nothing but dismiss.
 * Confirming passes the group held by the shelf entry, plus the checkbox state, to
 * BookShelfUtils.deleteGroupWithBooks.
 */
package com.sina.book.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.engine.entity.bookshelf.CompareShelf;
import com.sina.book.engine.entity.custom.BookGroup;
import com.sina.book.utils.BookShelfUtils;

/**
 * Function: 删除分组时所弹出的确认Dialog
 */
public class DeleteGroupDialog extends Dialog {

    private Context context;

    private View contentView;

    /**
     * 删除分组里的书
     */
    private CheckBox deleteBookCheck;

    /**
     * 取消
     */
    private TextView noText;

    /**
     * 确定删除
     */
    private TextView yesText;

    /**
     * Kept so the confirm handler can read the group from it through getT() when the user taps
     * yes.
     */
    private CompareShelf<BookGroup> shelf;

    public DeleteGroupDialog(Context context, CompareShelf<BookGroup> shelf) {
        super(context, R.style.dialogToNewUser);
        this.context = context;
        this.shelf = shelf;
        initViews();
    }

    private void initViews() {
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_delete_group, null);
        this.setContentView(contentView);

        deleteBookCheck = (CheckBox) contentView.findViewById(R.id.check_delete_book);
        noText = (TextView) contentView.findViewById(R.id.tv_delete_no);
        yesText = (TextView) contentView.findViewById(R.id.tv_delete_yes);

        // Each new dialog starts unchecked. Unless the user ticks the box, the delete call below
        // receives false.
        deleteBookCheck.setChecked(false);

        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is read at tap time, not at construction, so the last state the
                // user chose is the one passed on. The dialog is dismissed only after the call
                // returns.
                BookShelfUtils.deleteGroupWithBooks(shelf.getT(), deleteBookCheck.isChecked());
                dismiss();
            }
        });
    }
}
