/*
 * A phone number field that regroups its text as it changes into 3-4-4 digit blocks separated by
 * spaces; e.g. typing 13812345678 shows 138 1234 5678. onTextChanged rebuilds the text after every
 * edit and sets the cursor again, and getPhoneNum returns the text with the spaces removed.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 手机号输入框
 *
 */
public class PhoneNumEditText extends AppCompatEditText {
    private final char groupSeparator = ' ';

    public PhoneNumEditText(Context context) {
        super(context);
    }

    public PhoneNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneNumEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (text == null || text.length() == 0)
            return;
        StringBuilder output = new StringBuilder();
        // Spaces are kept only at input positions 3 and 8 and dropped anywhere else. When the
        // output reaches length 4 or 9 with a non-space last char, a space is inserted before that
        // char; e.g. 1381 becomes 138 1.
        for (int i = 0; i < text.length(); i++) {
            if (i != 3 && i != 8 && text.charAt(i) == groupSeparator) {
                continue;
            }
            output.append(text.charAt(i));
            if ((output.length() == 4 || output.length() == 9) && output.charAt(output.length() - 1) != groupSeparator) {
                output.insert(output.length() - 1, groupSeparator);
            }
        }
        // setText calls this method again, but the second pass finds the text already formatted
        // and ends in the else branch, so the rebuild does not repeat.
        if (!output.toString().equals(text.toString())) {
            // start + 1 is just after the edited char. If the char at start is a separator, an
            // insertion skips past it and a deletion steps back before it; any other one-char
            // deletion steps back one. E.g. typing a 4th digit after 138 gives start 3 and a space
            // at 3, so the cursor goes to 5, the end of 138 1.
            int index = start + 1;
            //前一个是分隔符
            if (start < output.length() && output.charAt(start) == groupSeparator) {
                //添加字符
                if (lengthBefore == 0) {
                    index++;
                } else {//减字符
                    index--;
                }
            } else {//前一个不是分隔符
                if (lengthBefore == 1) {
                    index--;
                }
            }
            setText(output.toString());
            // 增加分隔符时，光标右移一位.
            setSelection(Math.min(index, output.length()));
        } else {//当前面的满足了自动最后一个分隔符仍然保留的情况
            // Drops a trailing separator left by deleting; e.g. removing the last digit from 138 1
            // leaves 138 , which is already formatted, so the trailing space is removed to give
            // 138.
            CharSequence end = text.subSequence(text.length() - 1, text.length());
            if (end.toString().equals(String.valueOf(groupSeparator))) {
                int last = text.subSequence(0, text.length() - 1).length();
                output.deleteCharAt(last);
                setText(output.toString());
                setSelection(output.length());
            }
        }
    }

    /**
     * 获取处理后的手机号码
     */
    public String getPhoneNum() {
        String phoneNum = this.getText().toString();
        // Strips every space, so 138 1234 5678 returns 13812345678; empty text returns "".
        return TextUtils.isEmpty(phoneNum) ? "" : phoneNum.replace(String.valueOf(groupSeparator), "");
    }
}
