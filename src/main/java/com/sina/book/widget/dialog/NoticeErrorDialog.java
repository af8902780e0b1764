/*
 * Dialog for reporting problems with a book chapter. The user toggles any of five issue items and
 * then submits. The five item views are kept in fields and in a list. The fields are used for
 * click dispatch and hasSelection, and the list for building the comma-joined tag string. Submit
 * is allowed only with at least one item checked. It closes the dialog and then sends the report
 * with the book and chapter IDs.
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
 * Description: 提交问题
 */
public class NoticeErrorDialog extends Dialog implements View.OnClickListener {


    private LinearLayout topLayout;
    private ImageView closeImage;

    /**
     * Filled in layout order, items 1 to 5, which sets the order of tags in the submitted string.
     */
    private List<NoticeItemView> items = new ArrayList<>();

    private NoticeItemView error1Item;
    private NoticeItemView error2Item;
    private NoticeItemView error3Item;
    private NoticeItemView error4Item;
    private NoticeItemView error5Item;

    private Button submitButton;
    private TextView otherErrorText;

    private Context context;
    private String bookId;
    private String chapterId;

    public NoticeErrorDialog(Context context, String bookId, String chapterId) {
        super(context, R.style.dialog);
        this.context = context;
        this.bookId = bookId;
        this.chapterId = chapterId;
        initViews();
    }

    private void initViews() {
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_notice_error, null);
        this.setContentView(contentView);

        //top
        topLayout = (LinearLayout) contentView.findViewById(R.id.layout_share_app_top);
        // The top layout and the close icon both cancel the dialog through the same case in
        // onClick.
        topLayout.setOnClickListener(this);
        closeImage = (ImageView) contentView.findViewById(R.id.image_cancel);
        closeImage.setOnClickListener(this);

        //items
        error1Item = (NoticeItemView) contentView.findViewById(R.id.item_notice_error1);
        error1Item.setOnClickListener(this);
        // Each item is both a click target and a list entry, so each new item needs a field, a
        // listener, a list entry and a case in onClick.
        items.add(error1Item);
        error2Item = (NoticeItemView) contentView.findViewById(R.id.item_notice_error2);
        error2Item.setOnClickListener(this);
        items.add(error2Item);
        error3Item = (NoticeItemView) contentView.findViewById(R.id.item_notice_error3);
        error3Item.setOnClickListener(this);
        items.add(error3Item);
        error4Item = (NoticeItemView) contentView.findViewById(R.id.item_notice_error4);
        error4Item.setOnClickListener(this);
        items.add(error4Item);
        error5Item = (NoticeItemView) contentView.findViewById(R.id.item_notice_error5);
        error5Item.setOnClickListener(this);
        items.add(error5Item);


        //bottom
        submitButton = (Button) contentView.findViewById(R.id.bt_notice);
        submitButton.setOnClickListener(this);
        otherErrorText = (TextView) contentView.findViewById(R.id.tv_other_error);
        otherErrorText.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Switches on view ID because this one listener serves the top area, close icon, items,
        // submit button and other-error text.
        switch (v.getId()) {
            // Falls through into the close case, so both IDs only cancel.
            case R.id.layout_share_app_top:
            case R.id.image_cancel:
                cancel();
                break;
            case R.id.tv_other_error:
                // Opens feedback for issues not in the list, then closes this dialog.
                FeedbackHelper.openFeedback();
                cancel();
                break;
            case R.id.bt_notice:
                // Selection is checked again on every tap, so the button's grey look does not
                // block the tap. It leads to the hint toast instead.
                if (hasSelection()) {
                    // The dialog closes before the request is sent, so the success toast appears
                    // after it is gone. No failure handler is given here.
                    cancel();
                    // Sends the book and chapter IDs, the joined tags and an empty string. The
                    // callback shows a toast only on success.
                    ModelFactory.getUserNotice().userNoticeData(bookId, chapterId, collectTags(), "", new ApiCallback<Common>() {
                        @Override
                        public void success(Call<Common> call, Response<Common> response) {
                            AppToast.showToast("提交成功，小编会尽快为您解决问题哦！", Toast.LENGTH_SHORT);
                        }
                    });
                } else {
                    AppToast.showToast("您至少要选择一项，才能提交", Toast.LENGTH_SHORT);
                }
                break;
            // Each item toggles its own checked state, then the button style is refreshed to
            // match.
            case R.id.item_notice_error1:
                error1Item.toggleChecked();
                updateSubmitButton();
                break;
            case R.id.item_notice_error2:
                error2Item.toggleChecked();
                updateSubmitButton();
                break;
            case R.id.item_notice_error3:
                error3Item.toggleChecked();
                updateSubmitButton();
                break;
            case R.id.item_notice_error4:
                error4Item.toggleChecked();
                updateSubmitButton();
                break;
            case R.id.item_notice_error5:
                error5Item.toggleChecked();
                updateSubmitButton();
                break;
        }
    }


    /**
     * 拼接tags
     */
    private StringBuilder collectTags() {
        // Appends each checked item's getTag() value, comma-separated, in list order. With only
        // items 2 and 4 checked, tagged A and B, the result is "A,B". With nothing checked it
        // stays empty, which submit never sends because of hasSelection.
        StringBuilder builder = new StringBuilder();
        for (NoticeItemView item : items) {
            if (!item.getClecked()) {
                continue;
            }
            // The first tag is appended without a separator, so the string has no leading comma.
            if (builder.length() == 0) {
                builder.append(item.getTag());
            } else {
                builder.append(",").append(item.getTag());
            }
        }
        return builder;
    }

    /**
     * 根据选中状态来变更submit按钮
     */
    private void updateSubmitButton() {

        // Only restyles the button: the selected drawable and white text when any item is checked,
        // the grey drawable and grey text otherwise.
        if (hasSelection()) {
            submitButton.setBackgroundResource(R.drawable.shape_color_28b9ff_2);
            submitButton.setTextColor(Color.parseColor("#FFFFFFFF"));
        } else {
            submitButton.setBackgroundResource(R.drawable.shape_color_b2b2b2_2);
            submitButton.setTextColor(Color.parseColor("#FF999999"));
        }
    }

    /**
     * Reads the five fields directly rather than the list. Both hold the same five views.
     */
    private boolean hasSelection() {
        return error1Item.getClecked()
                || error2Item.getClecked()
                || error3Item.getClecked()
                || error4Item.getClecked()
                || error5Item.getClecked();
    }
}
