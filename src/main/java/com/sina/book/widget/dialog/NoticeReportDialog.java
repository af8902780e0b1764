/*
 * Lets the user pick one of four reasons and reports the given comment through
 * ModelFactory.getCommentActionModel().actionReport. Item clicks go through resetCheckedItems, a
 * toggle of the clicked item and updateSubmitButton, so at most one item is checked and the button
 * style follows. Submit sends the first checked item's tag as the report type and cancels the
 * dialog, with no reply handling and no success message here.
 */
package com.sina.book.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sina.book.R;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.comment.PostCommentBean;
import com.sina.book.ui.view.AppToast;
import com.sina.book.ui.view.NoticeItemView;

import java.util.ArrayList;
import java.util.List;

public class NoticeReportDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Items in layout order 1 to 4; the submit loop takes the first checked one in this order.
     */
    private List<NoticeItemView> errorItems = new ArrayList<>();
    private LinearLayout topLayout;
    private ImageView imageCancel;
    private NoticeItemView errorItem1;
    private NoticeItemView errorItem2;
    private NoticeItemView errorItem3;
    private NoticeItemView errorItem4;

    private Button submitButton;

    /**
     * The comment to report, handed to actionReport as is.
     */
    private PostCommentBean comment;

    public NoticeReportDialog(Context context, PostCommentBean comment) {
        super(context, R.style.dialog);
        this.comment = comment;
        this.context = context;
        initViews();
    }

    private void initViews() {
        setCanceledOnTouchOutside(true);
        // Has to precede setContentView, since Android refuses window features requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_notice_report, null);
        setContentView(contentView);
        topLayout = (LinearLayout) contentView.findViewById(R.id.layout_share_app_top);
        topLayout.setOnClickListener(this);
        imageCancel = (ImageView) contentView.findViewById(R.id.image_cancel);
        imageCancel.setOnClickListener(this);
        errorItem1 = (NoticeItemView) contentView.findViewById(R.id.item_notice_error1);
        errorItem1.setOnClickListener(this);
        errorItems.add(errorItem1);

        errorItem2 = (NoticeItemView) contentView.findViewById(R.id.item_notice_error2);
        errorItem2.setOnClickListener(this);
        errorItems.add(errorItem2);

        errorItem3 = (NoticeItemView) contentView.findViewById(R.id.item_notice_error3);
        errorItem3.setOnClickListener(this);
        errorItems.add(errorItem3);

        errorItem4 = (NoticeItemView) contentView.findViewById(R.id.item_notice_error4);
        errorItem4.setOnClickListener(this);
        errorItems.add(errorItem4);

        submitButton = (Button) contentView.findViewById(R.id.bt_notice);
        submitButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the top area and the close icon cancel the dialog, which also fires any cancel
            // listener.
            case R.id.layout_share_app_top:
            case R.id.image_cancel:
                cancel();
                break;
            case R.id.item_notice_error1:
                // Clears all items before toggling the clicked one; if toggleChecked flips
                // getClecked, tapping the checked item keeps it checked, so the choice can move
                // but not be cleared.
                resetCheckedItems();
                errorItem1.toggleChecked();
                updateSubmitButton();
                break;
            case R.id.item_notice_error2:
                resetCheckedItems();
                errorItem2.toggleChecked();
                updateSubmitButton();
                break;
            case R.id.item_notice_error3:
                resetCheckedItems();
                errorItem3.toggleChecked();
                updateSubmitButton();
                break;
            case R.id.item_notice_error4:
                resetCheckedItems();
                errorItem4.toggleChecked();
                updateSubmitButton();
                break;
            case R.id.bt_notice:
                if (hasCheckedItem()) {
                    // Report with the first checked item only
                    for (NoticeItemView item : errorItems) {
                        if (item.getClecked()) {
                            // String.valueOf turns a missing tag into "null"; the later +"" leaves
                            // the string as it is.
                            String reportType = String.valueOf(item.getTag());
                            ModelFactory.getCommentActionModel().actionReport(comment, reportType+"");
                            // Cancels without waiting for any result; this break only leaves the
                            // for loop, and the switch's own break follows.
                            cancel();
                            break;
                        }
                    }

                } else {
                    // Nothing checked: the dialog stays open with a hint.
                    AppToast.showToast("您至少要选择一项，才能提交", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * Toggles off each checked item, leaving unchecked ones untouched.
     */
    private void resetCheckedItems() {
        for (NoticeItemView item : errorItems) {
            if (item.getClecked()) {
                item.toggleChecked();
            }
        }
    }

    /**
     * Restyles only; the button still takes clicks when nothing is checked, and the submit case
     * guards for that.
     */
    private void updateSubmitButton() {
        if (hasCheckedItem()) {
            submitButton.setBackgroundResource(R.drawable.shape_color_46aaff_2);
            submitButton.setTextColor(Color.parseColor("#FFFFFFFF"));
        } else {
            submitButton.setBackgroundResource(R.drawable.shape_color_b2b2b2_2);
            submitButton.setTextColor(Color.parseColor("#FF999999"));
        }
    }

    private boolean hasCheckedItem() {
        return errorItem1.getClecked() || errorItem2.getClecked() || errorItem3.getClecked() || errorItem4.getClecked();
    }

}
