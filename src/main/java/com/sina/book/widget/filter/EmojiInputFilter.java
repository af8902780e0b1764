/*
 * Input filter that rejects any typed or pasted text containing a surrogate or a character from
 * the listed symbol ranges.
 */
package com.sina.book.widget.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 不接受表情符号的输入
 */
public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            // One match drops the whole insertion, so pasting "ab" followed by an emoji inserts
            // nothing; returning null accepts the source unchanged.
            if (isEmoji(source.charAt(i))) {
                return "";
            }
        }
        return null;
    }

    /**
     * 代理对（辅助平面字符，表情多在其中）及常用符号、杂项符号区
     */
    private static boolean isEmoji(char c) {
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0x200D || c == 0xFE0F || c == 0x20E3;
    }
}
