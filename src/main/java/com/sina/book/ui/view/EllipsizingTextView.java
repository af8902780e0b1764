/*
 * A TextView that cuts its text to the maximum line count and adds "..." itself, instead of using
 * the platform ellipsize. Text and max-line changes mark the view stale. The next onDraw then
 * rebuilds the shortened text from the saved full text, using a StaticLayout of the current width
 * and line spacing. Listeners hear only when the ellipsized state flips. The programmaticChange
 * flag stops the shortened text from replacing the saved full text.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 超出最大行数时在末尾显示省略号的TextView
 *
 */
public class EllipsizingTextView extends AppCompatTextView {
    /**
     * 省略号
     */
    private static final String ELLIPSIS = "...";

    // 一个监听接口
    public interface EllipsizeListener {
        void onEllipsizeChanged(boolean isDisplayingEllipsis);
    }

    // 监听列表
    private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<>();
    /**
     * The ellipsized state last reported to listeners.
     */
    private boolean isEllipsize;
    // 文本或最大行数变化后需要重新截断
    private boolean isStale;
    /**
     * True only while resetText is calling setText.
     */
    private boolean programmaticChange;
    /**
     * The untruncated text; every truncation starts again from this.
     */
    private String mFullText;
    /**
     * A value of -1 means no line limit; the value is kept here and returned by getMaxLines.
     * These fields have no initializers so values set from the parent constructor are kept.
     */
    private int mMaxLines;
    private boolean mMaxLinesSet;
    private float mLineSpacingMultiplier;
    private float mLineAdditionalVerticalPadding;
    private boolean mLineSpacingSet;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        // A new limit means the current truncation may be wrong, so the text is rebuilt on the
        // next draw.
        mMaxLines = maxLines;
        mMaxLinesSet = true;
        isStale = true;
    }

    @Override
    public int getMaxLines() {
        return mMaxLinesSet ? mMaxLines : -1;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Saved so the measuring layout uses the same spacing as the view.
        this.mLineAdditionalVerticalPadding = add;
        this.mLineSpacingMultiplier = mult;
        this.mLineSpacingSet = true;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Ellipsize is taken care of by this class so we avoid
        // setting it on the TextView.
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!programmaticChange) {
            // Only user-set text is saved as full text. Text set by resetText is ignored here.
            mFullText = text.toString();
            isStale = true;
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (isStale) {
            // Calls super directly to clear any platform ellipsize, since the override ignores all
            // calls.
            super.setEllipsize(null);
            resetText();
        }
        super.onDraw(canvas);
    }

    // 按最大行数截断文本并追加省略号
    private void resetText() {
        // 获取最大行数
        int maxLines = getMaxLines();
        String workingText = mFullText;
        boolean ellipsized = false;
        // 如果最大行数不等于-1，说明有最大行数
        if (maxLines != -1) {
            Layout layout = createWorkingLayout(workingText);
            if (layout.getLineCount() > maxLines) {
                workingText = mFullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
                while (createWorkingLayout(workingText + ELLIPSIS).getLineCount() > maxLines) {
                    int lastIndex = workingText.length() - 1;
                    // Stops once the text is empty, so the ellipsis alone is kept even if it still
                    // does not fit.
                    if (lastIndex == -1) {
                        break;
                    }
                    workingText = workingText.substring(0, lastIndex);
                }
                // 赋值
                workingText = workingText + ELLIPSIS;
                ellipsized = true;
            }
        }
        if (!workingText.equals(getText())) {
            programmaticChange = true;
            // The finally block resets the flag even if setText throws; otherwise later user text
            // would no longer be saved.
            try {
                setText(workingText);
            } finally {
                programmaticChange = false;
            }
        }
        // Cleared after setText, so a change made during setText does not leave the view marked
        // stale.
        isStale = false;
        // Listeners are called only on a change between ellipsized and not ellipsized, not on
        // every redraw.
        if (ellipsized != isEllipsize) {
            isEllipsize = ellipsized;
            for (EllipsizeListener listener : ellipsizeListeners) {
                listener.onEllipsizeChanged(ellipsized);
            }
        }
    }

    private Layout createWorkingLayout(String workingText) {
        // Measures with the content width, which is the view width minus horizontal padding.
        // Without set line spacing it uses multiplier 1.0 and no extra spacing.
        return new StaticLayout(workingText, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, mLineSpacingSet ? mLineSpacingMultiplier : 1.0f,
                mLineSpacingSet ? mLineAdditionalVerticalPadding : 0.0f, false);
    }
}
