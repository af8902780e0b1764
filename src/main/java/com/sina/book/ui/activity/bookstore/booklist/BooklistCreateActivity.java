/*
 * Shows a form with a booklist title and introduction, used to create a booklist when fromType is
 * 0 and to edit one otherwise. On the right-hand title button, create mode opens
 * BooklistCreateAddBookActivity with the entered text and edit mode posts an EBBooklistReeditBean
 * over EventBus; both then close, and both first require a non-empty title. The back arrow and the
 * Back key both go through handleExit, which asks for confirmation when the text differs from the
 * values passed in. A delayed message to handler focuses the title field and opens the keyboard.
 */
package com.sina.book.ui.activity.bookstore.booklist;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.entity.eventbusbean.booklist.EBBooklistReeditBean;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.statusbar.StatusBarHelper;
import com.sina.book.widget.dialog.DialogManager;
import com.sina.book.widget.filter.EmojiInputFilter;
import com.sina.book.widget.hint.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class BooklistCreateActivity extends BaseActivity {

    /**
     * 0 selects create mode; any other value selects edit mode for the header, the button label
     * and the button action.
     */
    private int fromType = 0;
    /**
     * Holds the starting text; hasChanged compares the fields against these values.
     */
    private String title = "";
    private String subtitle = "";

    @BindView(R.id.titlebar_tv_center)
    TextView mTitlebarTvCenter;
    @BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView mTitlebarIvRight;
    @BindView(R.id.titlebar_tv_right)
    TextView mTitlebarTvRight;
    @BindView(R.id.tv_booklist_title)
    EditText mTvBooklistTitle;
    @BindView(R.id.tv_booklist_subtitle)
    EditText mTvBooklistSubtitle;
    @BindView(R.id.titlebar_layout_parent)
    LinearLayout mTitlebarLayoutParent;

    /**
     * The three extras are read back in initViews under the same keys, so the key strings must
     * match exactly.
     */
    public static void start(Context context, int fromType, String title, String subtitle) {
        Intent intent = new Intent(context, BooklistCreateActivity.class);
        intent.putExtra("intent_type_from", fromType);
        intent.putExtra("intemt_title", title);
        intent.putExtra("intent_subtitle", subtitle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_booklist_create;
    }

    @Override
    public void initViews() {

        // If the extras are absent, the exception is swallowed and the defaults above stay in
        // effect: create mode with empty text.
        try {
            fromType = getIntent().getExtras().getInt("intent_type_from");
            title = getIntent().getExtras().getString("intemt_title");
            subtitle = getIntent().getExtras().getString("intent_subtitle");
        } catch (Exception e) {
        }

        StatusBarHelper.adjustViewForStatusBar(this, mTitlebarLayoutParent);
        mTitlebarTvCenter.setText(fromType == 0 ? "创建书单" : "修改书单");
        mTitlebarIvLeft.setOnClickListener(v -> {
            ActionLogger.getInstance().stubStart();
            handleExit();
        });
        mTitlebarIvRight.setVisibility(View.GONE);
        mTitlebarTvRight.setVisibility(View.VISIBLE);
        mTitlebarTvRight.setText(fromType == 0 ? "下一步" : "完成");

        // Create mode hands the text on to the next screen; edit mode only reports the new text to
        // whoever listens on EventBus.
        mTitlebarTvRight.setOnClickListener(v -> {
            if (isTitleFilled()) {
                if (fromType == 0) {
                    BooklistCreateAddBookActivity.startForNewBooklist(context,
                            mTvBooklistTitle.getText().toString(),
                            mTvBooklistSubtitle.getText().toString());
                    finish();
                } else {
                    EventBus.getDefault().post(new EBBooklistReeditBean(mTvBooklistTitle.getText().toString(), mTvBooklistSubtitle.getText().toString()));
                    finish();
                }
            } else {
                ToastUtil.showToast("请先填写标题");
            }
        });

        // Posted with a 300 ms delay; the message is handled on the main thread by the handler
        // below.
        handler.sendEmptyMessageDelayed(0, 300);

        mTvBooklistTitle.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> {
                    // keep is how many characters still fit once the replaced span is removed.
                    // Example: dest holds 28 characters, none replaced, and 5 are typed, so keep =
                    // 30 - 28 = 2. That is less than 5, so only the first 2 are taken. With 30
                    // already present, keep = 0, a toast is shown and the input is rejected.
                    int keep = 30 - (dest.length() - (dend - dstart));
                    if (keep <= 0) {
                        //字符超出了
                        ToastUtil.showToast("名称最多30字哦");
                        return "";
                        //不接受输入字符
                    } else if (keep >= end - start) {
                        return null;
                        //接受新字符
                    } else {
                        //截取部分新输入的字符，丢弃一部分
                        keep += start;
                        // If the cut would end on the first half of a surrogate pair, one more
                        // character is dropped so that no lone half is inserted. If that leaves
                        // nothing, the input is rejected.
                        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                            //最后一位是高位代理项字类型，单独应用或者紧挨着低位代理项字类型才有用
                            --keep;
                            if (keep == start) {
                                return "";
                                //舍弃最后一位，不接收新输入字符
                            }
                        }
                        return source.subSequence(start, keep);
                        //只接受新部分输入的字符
                    }
                },
                new EmojiInputFilter()
        });

        mTvBooklistSubtitle.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> {
                    // Same trimming rule as the title, with a 300-character limit and its own
                    // toast.
                    int keep = 300 - (dest.length() - (dend - dstart));
                    if (keep <= 0) {
                        //字符超出了
                        ToastUtil.showToast("介绍最多300字哦");
                        return "";
                        //不接受输入字符
                    } else if (keep >= end - start) {
                        return null;
                        //接受新字符
                    } else {
                        //截取部分新输入的字符，丢弃一部分
                        keep += start;
                        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                            //最后一位是高位代理项字类型，单独应用或者紧挨着低位代理项字类型才有用
                            --keep;
                            if (keep == start) {
                                return "";
                                //舍弃最后一位，不接收新输入字符
                            }
                        }
                        return source.subSequence(start, keep);
                        //只接受新部分输入的字符
                    }
                },
                new EmojiInputFilter()
        });

        if (!"".equals(title)) {
            mTvBooklistTitle.setText(title);
            // Puts the cursor after the prefilled title.
            mTvBooklistTitle.setSelection(title.length());
        }
        if (!"".equals(subtitle))
            mTvBooklistSubtitle.setText(subtitle);
    }

    private boolean isTitleFilled() {
        return mTvBooklistTitle.getText().length() > 0;
    }

    /**
     * Reports a change only if at least one field is non-empty and either field differs from its
     * starting value. Clearing both fields counts as unchanged, so leaving then needs no
     * confirmation.
     */
    private boolean hasChanged() {
        if (mTvBooklistTitle.getText().length() > 0 || mTvBooklistSubtitle.getText().length() > 0) {
            if (!title.equals(mTvBooklistTitle.getText().toString()) || !subtitle.equals(mTvBooklistSubtitle.getText().toString())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void handleExit() {
        if (hasChanged()) {
            // The left button leaves the screen and the right button only closes the dialog, which
            // keeps the user editing.
            DialogManager.createLogoutDialog(context)
                    .setContent("您是否放弃编辑？")
                    .setRightText("继续编辑", Color.parseColor("#2396ff"))
                    .setLeftText("离开", Color.parseColor("#999999"))
                    .setLeftListener(dialog -> {
                        finish();
                    })
                    .setRightListener(Dialog::cancel)
                    .show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the Back press, so the activity closes only through handleExit
        // and never directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActionLogger.getInstance().stubStop();
            handleExit();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    // focuses the title field and opens the soft keyboard
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The field is made focusable before requestFocus so the focus request can succeed.
            // The keyboard is then requested for that same field.
            mTvBooklistTitle.setFocusable(true);
            mTvBooklistTitle.setFocusableInTouchMode(true);
            mTvBooklistTitle.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) mTvBooklistTitle.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mTvBooklistTitle, 0);
        }
    };
}
