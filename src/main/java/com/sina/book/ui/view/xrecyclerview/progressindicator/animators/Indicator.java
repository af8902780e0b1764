/*
 * Base for animated drawings hosted by a View: subclasses supply draw and createAnimators, while
 * this class holds the host view and the animator list. initAnimators must run before
 * dispatchAction has anything to act on. Without a host view, the size getters return 0 and
 * invalidation is skipped.
 */
package com.sina.book.ui.view.xrecyclerview.progressindicator.animators;

import android.animation.Animator;
import android.graphics.Canvas;
import android.view.View;

import java.util.List;

public abstract class Indicator{

    private View view;

    private List<Animator> animators;

    public void setView (View view){
        this.view = view;
    }

    public int getViewWidth () {
        return view==null?0:view.getWidth();
    }

    public int getViewHeight () {
        return view==null?0:view.getHeight();
    }

    public void invalidateView () {
        if (view!=null) {
            // postInvalidate, unlike invalidate, may be called from a non-UI thread, which lets
            // animator update callbacks request redraws.
            view.postInvalidate();
        }
    }

    public abstract void draw (Canvas canvas);

    public abstract List<Animator> createAnimators ();

    public void initAnimators() {
        animators = createAnimators();
    }

    public void dispatchAction(AnimAction action) {
        if(animators != null) {
            int count = animators.size();
            for (int i = 0; i < count; i++) {
                Animator animator = animators.get(i);
                boolean isRunning = animator.isRunning();
                // isRunning is checked first, so START on a running animator does nothing, and
                // neither does END or CANCEL on a stopped one. END jumps the animator to its end
                // value, while CANCEL stops it where it is.
                switch (action) {
                    case START:
                        if(!isRunning){
                            animator.start();
                        }
                        break;
                    case END:
                        if(isRunning){
                            animator.end();
                        }
                        break;
                    case CANCEL:
                        if(isRunning){
                            animator.cancel();
                        }
                        break;
                }
            }
        }
    }

    public enum AnimAction{
        START,END,CANCEL
    }
}
