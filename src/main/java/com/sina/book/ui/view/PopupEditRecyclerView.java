/*
 * A RecyclerView whose touch interception can be forced on. When the intercept flag is set, every
 * ACTION_DOWN is claimed by the list itself and the optional listener is notified, so child rows
 * never see that gesture. Otherwise the normal RecyclerView interception rules decide.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PopupEditRecyclerView extends RecyclerView {

    private boolean intercept;

    public PopupEditRecyclerView(Context context) {
        super(context);
    }

    public PopupEditRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupEditRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(InterceptListener listener) {

        this.listener = listener;
    }

    private InterceptListener listener;

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean result = false;
        // When intercept is false, the DOWN case falls through into default, so the normal
        // RecyclerView decision applies; the break runs only on the forced path.
        switch (e.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (intercept){
                    result = true;
                    if (listener != null) {
                        listener.onIntercept();
                    }
                    break;
                }
            default:
                result = super.onInterceptTouchEvent(e);
        }
        return result;
    }
    public interface InterceptListener{
        void onIntercept();
    }
}
