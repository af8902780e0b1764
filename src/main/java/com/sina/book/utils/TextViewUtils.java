/*
 * Helpers that set TextView text: colouring every non-overlapping keyword match, stripping spaces,
 * spacing out characters, and shortening large counts by a divisor with a suffix.
 */
package com.sina.book.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.text.DecimalFormat;

public class TextViewUtils {

    public static void highlightKeyword(String content, String keyWorld, TextView textView) {
        if (TextUtils.isEmpty(content) || textView == null) return;
        if (TextUtils.isEmpty(keyWorld)) {
            textView.setText(content);
            return;
        }

        // The keyword is used as a regular expression here. If it is not a valid pattern, matches
        // throws and the check falls back to a plain substring test.
        String regExp = ".*" + keyWorld + ".*";
        boolean isMatch;
        try {
            isMatch = content.matches(regExp);
        } catch (Exception e) {
            isMatch = content.contains(keyWorld) || content.equals(keyWorld);
        }

        if (!isMatch) {
            textView.setText(content);
            return;
        }

        int maxIndex = content.length();
        int kwLength = keyWorld.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        int offset = content.indexOf(keyWorld, 0);
        if (offset == -1) return;
        int offset2 = offset;
        // 逐个高亮所有匹配的关键字
        do {
            // Each pass colours one match and resumes searching after its end, so matches never
            // overlap: "aaa" with "aa" colours only characters 0 and 1.
            try {
                builder.setSpan(new ForegroundColorSpan(0xff2396ff), offset, offset + kwLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
            }

            if (offset2 + kwLength >= maxIndex) break;
            offset = content.indexOf(keyWorld, offset2 + kwLength);
            if (offset == -1) break;
            if (offset != offset2) {
                offset2 = offset;
            }
        } while (offset2 == offset);
        textView.setText(builder);
    }

    public static void setTrimmedText(String text, TextView tv) {
        if (TextUtils.isEmpty(text) || tv == null) return;
        String newtext = text.replace(" ", "").replace("\r\n", "").trim();
        tv.setText(newtext);
    }

    public static void setSpacedText(String text, TextView tv) {
        if (tv == null) return;
        if (TextUtils.isEmpty(text)) {
            tv.setText("");
        } else {
            // Replacing the empty string puts a space before every character and one at the end:
            // "abc" becomes " a b c ", and trim leaves "a b c".
            String newtext = text.replace("", " ").trim();
            tv.setText(newtext);
        }
    }

    public static String formatCount(long count, float level, String sign) {
        // Count 25000 with level 10000 gives 2.5, so the result is "2.5" plus sign. Count 20000
        // gives "2.0", trimmed to "2". A quotient of 1 or less returns the raw count.
        float dbCount = count / level;
        if (dbCount > 1) {
            String result = new DecimalFormat("#.0").format(dbCount);
            if (result.endsWith(".0")) {
                result = result.replace(".0", "");
            }
            return result + sign;
        } else {
            return "" + count;
        }
    }
}
