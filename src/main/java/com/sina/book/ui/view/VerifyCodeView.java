/*
 * A four-box verification code entry. An EditText with a hidden cursor receives input, each change
 * is moved into codeBuffer, the EditText is emptied again, and the buffered characters are shown
 * one per TextView box. A listener is told when four characters are entered and after each
 * deletion. getEditContent returns the buffered code.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.book.R;

/**
 * 验证码View
 */
public class VerifyCodeView extends RelativeLayout {

    private TextView[] codeViews;
    private EditText edt_code;
    /**
     * Holds the code typed so far, never more than four characters, while the EditText itself is
     * kept empty.
     */
    private StringBuffer codeBuffer = new StringBuffer();
    /**
     * Snapshot of codeBuffer after each change; it stays null until the first character arrives.
     */
    private String editContent;
    private int position = 4;
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_verify_code, this);
        edt_code = (EditText) findViewById(R.id.edt_code);
        codeViews = new TextView[4];
        codeViews[0] = (TextView) findViewById(R.id.text_code1);
        codeViews[1] = (TextView) findViewById(R.id.text_code2);
        codeViews[2] = (TextView) findViewById(R.id.text_code3);
        codeViews[3] = (TextView) findViewById(R.id.text_code4);
        codeViews[0].setSelected(true);
        edt_code.setCursorVisible(false);
        initListeners();
    }

    private void initListeners() {
        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Returning on empty text ignores the changes made by the setText("") calls below,
                // which re-enter this watcher.
                if (s.toString().equals("")) {
                    return;
                }
                // Once all four boxes are filled, further input is discarded and the field is
                // cleared.
                if (codeBuffer.length() > 3) {
                    edt_code.setText("");
                    return;
                }
                // Appends what the EditText received in one change, up to the 4 boxes.
                codeBuffer.append(s, 0, Math.min(s.length(), 4 - codeBuffer.length()));
                edt_code.setText("");
                position = codeBuffer.length();
                editContent = codeBuffer.toString();
                // The listener fires on any change that leaves exactly four characters, such as
                // typing the fourth digit or a paste that fills the remaining boxes.
                if (codeBuffer.length() == 4) {
                    if (inputCompleteListener != null) {
                        inputCompleteListener.onInputComplete();
                    }
                }
                // Only boxes up to the buffer length are updated; later boxes keep whatever they
                // showed before.
                for (int i = 0; i < codeBuffer.length(); i++) {
                    codeViews[i].setText(String.valueOf(editContent.charAt(i)));
                    codeViews[i].setSelected(true);
                }
            }
        });
        edt_code.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Backspace on key down deletes from the buffer and is consumed, so the EditText
                // does not act on it.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    deleteLast();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Removes the character before position and clears its box. For example, with "ab" buffered
     * and position 2, "b" is dropped, position becomes 1, and the second box is cleared and
     * deselected. When position is 0, it is reset to 4 and nothing is deleted; only that case
     * returns true.
     */
    public boolean deleteLast() {
        if (position == 0) {
            position = 4;
            return true;
        }
        if (codeBuffer.length() > 0) {
            codeBuffer.delete(position - 1, position);
            position--;
            editContent = codeBuffer.toString();
            codeViews[codeBuffer.length()].setText("");
            if (codeBuffer.length() > 0) {
                codeViews[codeBuffer.length()].setSelected(false);
            }
            if (inputCompleteListener != null) {
                inputCompleteListener.onDelete(true);
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public interface InputCompleteListener {
        void onInputComplete();

        void onDelete(boolean ok);
    }

    public String getEditContent() {
        return editContent;
    }
}
