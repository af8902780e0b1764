/*
 * A compound button that shows one of four task states, chosen by the task_state XML attribute or
 * by setType. Each state sets fixed text and a text color and adds one custom drawable state, so a
 * state-list background can style each state differently. setType refreshes the drawable state so
 * the new state takes effect.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.sina.book.R;

public class TaskStateButton extends CompoundButton {
    /**
     * Each single-attribute array is merged into the drawable state for one type, letting
     * selectors match it.
     */
    protected static final int[] stateAttrs = {R.attr.task_state};
    protected static final int[] unaccomplishAttrs = {R.attr.task_state_unaccomplish};
    protected static final int[] goAccomplishAttrs = {R.attr.task_state_goaccomplish};
    protected static final int[] unreceiveAttrs = {R.attr.task_state_unreceive};
    protected static final int[] receiveAttrs = {R.attr.task_state_receive};

    // 1 已领取, 2 领取, 3 未完成, 4 去完成
    private int type = 1;

    public TaskStateButton(Context context) {
        // This constructor skips reading task_state. It keeps type 1 for the drawable state but
        // sets no text.
        super(context, null);
    }

    public TaskStateButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskStateButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray styledAttrs = context.obtainStyledAttributes(
                attrs, stateAttrs);
        if (styledAttrs != null) {
            // Falls back to type 1 when the attribute is absent.
            setType(styledAttrs.getInt(0, 1));
            styledAttrs.recycle();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the merged state attribute. Types outside 1 to 4 add no
        // state, leaving only the base CompoundButton states.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        switch (type){
            case 1:
                mergeDrawableStates(drawableState, receiveAttrs);
                break;
            case 2:
                mergeDrawableStates(drawableState, unreceiveAttrs);
                break;
            case 3:
                mergeDrawableStates(drawableState, unaccomplishAttrs);
                break;
            case 4:
                mergeDrawableStates(drawableState, goAccomplishAttrs);
                break;
        }
        return drawableState;
    }

    /**
     * Types 1, 2 and 4 use color_ffffff text and type 3 uses color_999999. Any other value is
     * stored but leaves the text and color unchanged. refreshDrawableState re-runs
     * onCreateDrawableState so the background matches the new type.
     */
    public void setType(int type) {
        this.type = type;
        switch (this.type){
            case 1:
                setText("已领取");
                setTextColor(getResources().getColor(R.color.color_ffffff));
                break;
            case 2:
                setText("领取");
                setTextColor(getResources().getColor(R.color.color_ffffff));
                break;
            case 3:
                setText("未完成");
                setTextColor(getResources().getColor(R.color.color_999999));
                break;
            case 4:
                setText("去完成");
                setTextColor(getResources().getColor(R.color.color_ffffff));
                break;
        }
        refreshDrawableState();
    }


}
