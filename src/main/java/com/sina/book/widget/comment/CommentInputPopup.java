/*
 * Bottom popup for writing a comment or a reply. A caller sets the target with open or
 * openWithTitle, which restore any draft cached by BookRepository under the (targetId, replyId,
 * replyUserId) key. A text watcher caps input at 300 characters, copies it into content and saves
 * it as the draft on every change. The send button posts a new comment when replyId is empty and a
 * reply otherwise. Both use one callback, which clears the draft on an accepted result, hands the
 * body to onCommentPosted and re-enables the button from content when the call ends.
 */
package com.sina.book.widget.comment;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.comment.CommentPost;
import com.sina.book.engine.entity.taskbean.dailytask.TaskDailyComment;
import com.sina.book.ui.view.BackEditText;
import com.sina.book.useraction.tasks.TaskManager;
import com.sina.book.widget.hint.ToastUtil;
import com.sina.book.widget.popup.BasePopupWindow;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 评论/回复输入 popup
 */

public abstract class CommentInputPopup extends BasePopupWindow{



    /**
     * 评论框
     */
    TextView titleView;
    ImageView cancelView;
    BackEditText contentEdit;
    TextView fontSizeView;
    Button sendButton;


    private boolean sending = false;

    public CommentInputPopup(Context context, ViewGroup anchor) {
        super(context, anchor);
    }


    @Override
    protected void initViews() {
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        fontSizeView = (TextView) contentView.findViewById(R.id.tv_fontsize);//判断评论字数提示
        cancelView = (ImageView) contentView.findViewById(R.id.iv_cancel);
        cancelView.setOnClickListener(view -> setupListeners());
        contentEdit = (BackEditText) contentView.findViewById(R.id.ed_content);
        sendButton = (Button) contentView.findViewById(R.id.bt_send);
        // One callback is shared by the post and reply requests, so both paths clear the draft and
        // restore the button in the same way.
        ApiCallback<CommentPost> callback = new ApiCallback<CommentPost>() {
            @Override
            public void success(Call<CommentPost> call, Response<CommentPost> response) {
                CommentPost commentPost = response.body();
                if(commentPost!=null){
                    // An empty filter flag takes the accepted path: the subclass is notified, the
                    // draft for the current key is removed and a daily comment task event is
                    // recorded. Any other flag puts the returned filtered content back into the
                    // editor. That setText runs the text watcher, so the filtered text becomes the
                    // cached draft.
                    if("".equals(commentPost.getData().getFilter_flag())){
                        onCommentPosted(response.body());
                        //清除本次评论的缓存
                       BookRepository.removeComment(targetId, replyId, replyUserId);
                        ToastUtil.showToast("");
                        TaskManager.addEvent(new TaskDailyComment());
                    }else{
                        ToastUtil.showToast("");
                        contentEdit.setText(commentPost.getData().getFilter_content());
                    }
                }

            }

            @Override
            public void mustRun(Call<CommentPost> call) {
                super.mustRun(call);
                sending = false;
                // The button was disabled at click time; it comes back only if content still holds
                // text, so an emptied editor keeps it disabled.
                sendButton.setEnabled(!TextUtils.isEmpty(content));
            }

            @Override
            public void other(Call<CommentPost> call, Response<CommentPost> proResp) {
                super.other(call, proResp);
                // The server status message is shown only when the response has a body.
                if (proResp.body() != null) {
                    ToastUtil.showToast(proResp.body().getStatus().getMsg());
                }
            }
        };

        sendButton.setOnClickListener(view -> {
            // Disabling first blocks a second tap until mustRun re-enables the button.
            sendButton.setEnabled(false);
            // openWithTitle passes an empty replyId, so comments opened that way always go through
            // post and never reply.
            if ("".equals(replyId)) {
                ModelFactory.getCommentActionModel().post(targetId, content, type, callback);
            } else {
                ModelFactory.getCommentActionModel().reply(targetId, replyId, replyUserId, content, type, callback);
            }

        });
        // Send starts disabled until the text watcher sees non-empty input.
        sendButton.setEnabled(false);

        InputFilter contentFilter = new InputFilter() {
            final Pattern pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The pattern is matched against the whole inserted source, not only start..end.
                // Returning "" drops the entire insertion, so a paste with one matching character
                // is lost completely. Returning null keeps the input unchanged.
                Matcher matcher = pattern.matcher(source);
                if (matcher.find()) {
                    ToastUtil.showToast("");
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters already on the view with this single one.
        contentEdit.setFilters(new InputFilter[]{contentFilter});
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {


                // Order matters in the over-limit branch. setText on the cut text re-enters this
                // method, which takes the short branch, sets the counter and saves. The outer
                // branch then overwrites the counter and saves again.
                if (contentEdit != null) {
                    if (TextUtils.isEmpty(s)) {
                        content = "";
                        sendButton.setEnabled(false);
                        contentEdit.setHint("");//编辑框显示提示文字
                        fontSizeView.setText("");//清空字数提示
                    } else {
                        try {
                            int length = s.length();
                            if (length <= 300) {//输入字符数<=300
                                fontSizeView.setText(length + "");//个数实时变
                                content = s.toString();//内容存入缓存
                            } else {//输入字符数>300
                                // Example: pasting up to 320 characters with the cursor at 320
                                // cuts the text to the first 300 and moves the cursor to 300. A
                                // cursor at 10 stays at 10.
                                int start = contentEdit.getSelectionStart();
                                contentEdit.setText(s.subSequence(0, 300));//截取300
                                fontSizeView.setText("");
                                if (start >= 300) {//超过300光标置到300
                                    start = 300;
                                }
                                contentEdit.setSelection(start);//恢复光标位置
                                content = s.subSequence(0, 300).toString();//内容存入缓存
                                ToastUtil.showToast("");
                            }
                            sendButton.setEnabled(true);//置有效
                        } catch (Exception e) {
                        }
                    }
                    // This also runs for empty input, so clearing the editor stores an empty
                    // draft, which open then ignores.
                    BookRepository.saveComment(targetId, replyId, replyUserId, content);//编辑框文字缓存
                }
            }
        });
        // The back-key callback from BackEditText goes to onDismissed.
        contentEdit.setBackListener(arg0 -> onDismissed());
    }


    /**
     * Called with the response body only when the filter flag marks the post as accepted.
     */
    protected abstract void onCommentPosted(CommentPost resp);


    @Override
    protected int getLayoutId() {
        return R.layout.bottom_send_comment;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.bottom_popupwindow;
    }

    @Override
    public int getPopupHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * These fields hold the current target key and text. targetId, replyId and replyUserId
     * together form the draft cache key. content mirrors the editor and is read by send and by
     * mustRun.
     */
    String title = "";
    String targetId = "";
    String replyId = "";
    String replyUserId = "";
    int type = 1;
    String content = "";

    public void openWithTitle(String targetId, String title, int type) {
        open(targetId, title, "", "", type);
    }

    /**
     * contentEdit is used without a null check, so initViews must have run before a cached draft
     * is restored. titleView is guarded and is simply skipped if null. When no draft is cached,
     * the existing content and editor text are left as they are.
     */
    public void open(String targetId, String title, String replyId, String replyUserId, int type) {
        this.targetId = targetId;
        this.type = type;
        this.replyId = replyId;
        this.title = title;
        this.replyUserId = replyUserId;
        //获取本次评论缓存
        String localContent = BookRepository.getCommentContent(targetId, replyId, replyUserId);
        if (localContent != null && !"".equals(localContent)) {
            content = localContent;
            contentEdit.setText(content);
            // Puts the cursor after the restored draft so typing continues at its end.
            contentEdit.setSelection(content.length());
        }
        if (titleView != null) {
            titleView.setText(title);
        }


    }


    @Override
    protected void onShown() {
        super.onShown();
        // The soft keyboard request runs on the Timer's own thread, 400 ms after onShown.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(contentEdit, 0);
            }
        }, 400);
    }
}
