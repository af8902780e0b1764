/*
 * Builds a dialog whose submit button sends the selected item's tag and text through
 * ModelFactory.getUserNotice(). Every click lands in onClick. An item click runs
 * resetCheckedItems, toggles the clicked item, and then has updateSubmitButton restyle the button
 * from hasCheckedItem. Submitting walks errorItems in order, fires the request and cancels the
 * dialog without waiting for the reply, while the other-error link opens feedback and closes the
 * dialog instead.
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
import android.widget.TextView;
import android.widget.Toast;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.ui.view.AppToast;
import com.sina.book.ui.view.NoticeItemView;
import com.sina.book.widget.c.FeedbackHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Dialog with four preset items, of which at most one can be checked. The book and chapter ids are
 * passed unchanged to the request along with the chosen item.
 */
public class NoticeMoreDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Holds the four items in layout order, 1 to 4; the submit loop and resetCheckedItems iterate
     * this list, so its order decides which checked item is found first.
     */
    private List<NoticeItemView> errorItems = new ArrayList<>();
    private LinearLayout topLayout;
    private ImageView imageCancel;
    private NoticeItemView errorItem1;
    private NoticeItemView errorItem2;
    private NoticeItemView errorItem3;
    private NoticeItemView errorItem4;

    private Button submitButton;
    private TextView otherErrorView;
    private String bookId;
    private String chapterId;

    /**
     * All views are built here, so the dialog is ready to show as soon as it is constructed.
     */
    public NoticeMoreDialog(Context context, String bookId, String chapterId) {
        super(context, R.style.dialog);
        this.context = context;
        this.bookId = bookId;
        this.chapterId = chapterId;
        initViews();
    }

    private void initViews() {
        setCanceledOnTouchOutside(true);
        // Must run before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_notice_more, null);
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
        otherErrorView = (TextView) contentView.findViewById(R.id.tv_other_error);
        otherErrorView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps on the top area and on the close icon both cancel, which also notifies any
            // cancel listener set on the dialog.
            case R.id.layout_share_app_top:
            case R.id.image_cancel:
                cancel();
                break;
            case R.id.item_notice_error1:
                // Clearing every item first keeps at most one checked; if toggleChecked flips the
                // state getClecked reports, tapping the item that is already checked leaves it
                // checked, so a selection can be moved but not removed.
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
                    // Submit the first checked item only
                    for (NoticeItemView item : errorItems) {
                      if (item.getClecked()){
                          // append(Object) converts the tag with String.valueOf, so an item
                          // without a tag sends the text "null".
                          StringBuilder tag = new StringBuilder().append(item.getTag());
                          // Only success is overridden, so nothing in this dialog reacts to a
                          // failed request.
                          ModelFactory.getUserNotice().userNoticeData(bookId, chapterId, tag,  item.getText(), new ApiCallback<Common>() {
                              @Override
                              public void success(Call<Common> call, Response<Common> data) {
                                  AppToast.showToast("催更成功，小编收到，一路小跑！", Toast.LENGTH_SHORT);
                              }
                          });
                          // Closes right after issuing the request; return stops the loop so only
                          // the first checked item is sent, and it also skips the switch's break.
                          cancel();
                          return;
                      }
                    }
                } else {
                    // With nothing checked the dialog stays open and only shows this hint.
                    AppToast.showToast("您至少要选择一项，才能提交", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.tv_other_error:
                FeedbackHelper.openFeedback();
                cancel();
                break;
        }
    }

    /**
     * Unchecks every checked item by toggling it; items already unchecked are left alone.
     */
    private void resetCheckedItems() {
        for (NoticeItemView item : errorItems) {
            if (item.getClecked()) {
                item.toggleChecked();
            }
        }
    }

    /**
     * Only changes the look; the button stays clickable in both states, which is why the submit
     * case checks hasCheckedItem again.
     */
    private void updateSubmitButton() {
        if (hasCheckedItem()) {
            submitButton.setBackgroundResource(R.drawable.shape_color_28b9ff_2);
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
