/*
 * A header for a book-group popup that switches between a tappable title, an editable title with a
 * clear button, and a group title with a cancel action. A rename is committed through
 * BookShelfUtils when the keyboard's Done action fires. Input is filtered by a character pattern
 * and capped at the group name length. The view also tracks which of the group's books are
 * selected, rebuilt by updateSelectAll and toggled by EventBus selection events, to switch the
 * select-all label. setBookGroup registers with EventBus, so unregister must be called when the
 * view is done.
 */
package com.sina.book.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.book.R;
import com.sina.book.engine.entity.bookshelf.CompareShelf;
import com.sina.book.engine.entity.custom.BookGroup;
import com.sina.book.engine.entity.eventbusbean.EBSelectChangeEvent;
import com.sina.book.engine.entity.greendaobean.DbBook;
import com.sina.book.utils.BookShelfUtils;
import com.sina.book.widget.dialog.CreatGroupDialog;
import com.sina.book.widget.hint.ToastUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowBookShelfPopHeadView extends FrameLayout {

    TextView titleView;
    EditText editText;
    ImageView cloneView;
    TextView allButton;
    TextView cancelView;

    ShelfHeadListener listener;

    Context context;
    /**
     * Number of books in the group, captured once in setBookGroup and compared with
     * selectedBooks.size() to decide whether everything is selected.
     */
    int bookCount = 0;

    boolean allSelected;
    CompareShelf<BookGroup> bookGroup;
    @SuppressLint("UseSparseArrays")
    HashMap<Long,CompareShelf<DbBook>> selectedBooks = new HashMap<Long,CompareShelf<DbBook>>();

    /**
     * Must run before updateSelectAll, the event handler or the Done action can use bookGroup.
     * Each call registers with EventBus and is paired with unregister.
     */
    public void setBookGroup(CompareShelf<BookGroup> bookGroup) {
        this.bookGroup = bookGroup;
        this.bookCount = bookGroup.getT().getCompareBooks().size();
        EventBus.getDefault().register(this);
    }

    public ShowBookShelfPopHeadView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ShowBookShelfPopHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ShowBookShelfPopHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.head_pop_show,this);
        allButton = (TextView)view.findViewById(R.id.tv_pop_head_all);
        editText = (EditText)view.findViewById(R.id.ed_pop_head);
        titleView = (TextView)view.findViewById(R.id.tv_pop_head_title);
        cloneView = (ImageView)view.findViewById(R.id.im_pop_head_clone);
        cancelView = (TextView)view.findViewById(R.id.tv_pop_head_cancel);

        // Giving the root a click listener makes it clickable, so taps on the header are consumed
        // here instead of reaching views underneath.
        view.setOnClickListener(v -> {});

        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title enters edit mode seeded with the current title text.
                setEditTitle((String) titleView.getText());
            }
        });
        cloneView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onCancel();
                }

            }
        });
        // If any character of the inserted chunk matches the pattern's ranges, returning an empty
        // string drops the whole chunk and shows a toast. Returning null keeps the input as typed.
        InputFilter filter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtil.showToast("暂不支持输入表情符号");
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the whole filter array, so this is the only InputFilter on the
        // field; length is capped in the TextWatcher instead.
        editText.setFilters(new InputFilter[]{filter});
        initEditor();
    }

    public void setLintenter(ShelfHeadListener listener){
        this.listener = listener;
    }

    public interface ShelfHeadListener{
        void onEditStart();              //编辑状体启动
        void onSelectAllChanged(boolean allSelected);    //全选状态变化
        void onCancel();                 //退出编辑状态
        void onEditTitleChanged(boolean ok);    //标题编辑完成
    }
    public EditText getEdPopHead() {
        return editText;
    }

    /**
     * Read-only title mode: the title can be tapped to start editing, the clear and cancel
     * controls are hidden, and the edit box loses focus.
     */
    public void setTitle(String title){
        cloneView.setVisibility(INVISIBLE);
        cancelView.setVisibility(INVISIBLE);
        titleView.setVisibility(VISIBLE);
        titleView.setClickable(true);
        titleView.requestFocus();

        titleView.setText(title);
        editText.setVisibility(INVISIBLE);
        editText.setCursorVisible(false);
        editText.clearFocus();
    }

    /**
     * Edit mode shows the edit box with the whole title selected, so typing replaces it, and tells
     * the listener that editing began. The focus listener is set again on each call and reports
     * false, meaning not committed, when the box loses focus.
     */
    public void setEditTitle(String title){
        editText.setVisibility(VISIBLE);
        cancelView.setVisibility(INVISIBLE);
        cloneView.setVisibility(VISIBLE);
        titleView.setVisibility(INVISIBLE);
        editText.setText(title);
        editText.requestFocus();
        editText.selectAll();
        editText.setCursorVisible(true);
        if (listener != null){
            listener.onEditStart();
        }
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    listener.onEditTitleChanged(false);
                }
            }
        });
    }

    /**
     * Same as setTitle, except the title cannot be tapped and the cancel control is shown.
     */
    public void setGroupTitle(String title){
        cloneView.setVisibility(INVISIBLE);
        cancelView.setVisibility(VISIBLE);
        titleView.setVisibility(VISIBLE);
        titleView.setClickable(false);
        titleView.requestFocus();

        titleView.setText(title);
        editText.setVisibility(INVISIBLE);
        editText.setCursorVisible(false);
        editText.clearFocus();
    }

    private void initEditor(){

        editText.setHighlightColor(Color.parseColor("#33007AFF"));
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done with empty text is consumed without renaming. Otherwise the listener hears
                // true only if renameGroup succeeds, and the action is consumed either way. Other
                // actions return false for default handling.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    if(editText.getText()==null || String.valueOf(editText.getText()).isEmpty()){
                        return true;
                    }
                    if(BookShelfUtils.renameGroup(bookGroup,String.valueOf(editText.getText()))){
                        listener.onEditTitleChanged(true);
                        return true;
                    }
                    return true;
                }

                return false;
            }
        });


        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //控制分组编辑输入框的输入长度
                if(s.length() > CreatGroupDialog.MAX_NAME_LENGTH) {
                    editText.setText(s.subSequence(0,CreatGroupDialog.MAX_NAME_LENGTH));
                    editText.setSelection(CreatGroupDialog.MAX_NAME_LENGTH);
                    AppToast.showToast("您的输入已超过" + CreatGroupDialog.MAX_NAME_LENGTH + "个字",Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rebuilds selectedBooks from the group's books whose isSelected flag is set. The label then
     * reads choose_nothing when every book is selected. For example, 5 books with 5 selected gives
     * allSelected true, and 4 selected gives false. The click handler only flips the flag and
     * notifies the listener; it does not change the label.
     */
    public void updateSelectAll(){
        allButton.setVisibility(VISIBLE);
        synchronized (this){
            selectedBooks.clear();
            for(CompareShelf<DbBook> bookCompareShelf:bookGroup.getT().getCompareBooks()){
                if(bookCompareShelf.isSelected() && !selectedBooks.containsKey(bookCompareShelf.getT().getId())){
                    selectedBooks.put(bookCompareShelf.getT().getId(),bookCompareShelf);
                }
            }
        }
        this.allSelected = this.bookCount == this.selectedBooks.size();
        allButton.setText(allSelected ? R.string.choose_nothing : R.string.choose_all);
        allButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                allSelected = !allSelected;
                if (listener != null){
                    listener.onSelectAllChanged(allSelected);
                }
            }
        });
    }

    public String getEditTitle(){
        return String.valueOf(editText.getText());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBSelectChangeEvent event) {
        synchronized (this){
            CompareShelf<DbBook> bookCompareShelf = event.getBookCompareShelf();
            if(bookGroup!=null) {
                if (bookCompareShelf != null && bookGroup.getT().getId().equals(bookCompareShelf.getT().getGroupId())) {
                    if (!selectedBooks.containsKey(bookCompareShelf.getT().getId()))
                        selectedBooks.put(bookCompareShelf.getT().getId(), bookCompareShelf);
                    else
                        selectedBooks.remove(bookCompareShelf.getT().getId());
                }
                if (selectedBooks.size() != this.bookCount) {
                    this.allSelected = false;
                    allButton.setText(R.string.choose_all);
                } else {
                    this.allSelected = true;
                    allButton.setText(R.string.choose_nothing);
                }
            }
        }
    }

    public void unregister(){
        EventBus.getDefault().unregister(this);
    }
}
