/*
 * Builds a bottom popup for choosing a sleep timer for text-to-speech. The popup itself handles
 * clicks on four timer images and an off control. A click marks the chosen image, turns the view's
 * tag from minutes into milliseconds, passes that to the TTSManager given to the constructor, and
 * then calls onTimerSelected. Which image starts out selected is read from
 * TTSManager.getInstance() rather than from the given manager.
 */
package com.sina.book.widget.popup2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sina.book.R;
import com.sina.book.readwidget.tts.TTSManager;

public abstract class TtsTimerPopup implements View.OnClickListener {
    private PopupWindow popupWindow;
    private ImageView timer15Image;
    private ImageView timer30Image;
    private ImageView timer45Image;
    private ImageView timer60Image;
    private TTSManager ttsManager;

    /**
     * The context must be an Activity, because init casts it to inflate the layout.
     */
    public TtsTimerPopup(Context context, ViewGroup container, TTSManager ttsManager) {
        this.ttsManager = ttsManager;
        init(context, container);
    }

    private void init(Context context, ViewGroup container) {
        View layout = ((Activity) context).getLayoutInflater().inflate(R.layout.popup_tts_timer, container, false);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.bottom_popupwindow);
        popupWindow.setBackgroundDrawable(null);

        timer15Image = (ImageView) layout.findViewById(R.id.iv_timer_15);
        timer15Image.setOnClickListener(this);
        timer30Image = (ImageView) layout.findViewById(R.id.iv_timer_30);
        timer30Image.setOnClickListener(this);
        timer45Image = (ImageView) layout.findViewById(R.id.iv_timer_45);
        timer45Image.setOnClickListener(this);
        timer60Image = (ImageView) layout.findViewById(R.id.iv_timer_60);
        timer60Image.setOnClickListener(this);

        View bt_tts_timer_off = layout.findViewById(R.id.tv_timer_off);
        bt_tts_timer_off.setOnClickListener(this);

        // An image starts selected when the remaining time equals its length exactly, for example
        // 15 minutes = 900000 ms. Any other value leaves all four unselected.
        timer15Image.setSelected(TTSManager.getInstance().getMillisInFuture() == 1000 * 60 * 15);
        timer30Image.setSelected(TTSManager.getInstance().getMillisInFuture() == 1000 * 60 * 30);
        timer45Image.setSelected(TTSManager.getInstance().getMillisInFuture() == 1000 * 60 * 45);
        timer60Image.setSelected(TTSManager.getInstance().getMillisInFuture() == 1000 * 60 * 60);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Delegates to the manager passed to the constructor, not to the singleton used for the
     * initial selection.
     */
    void setTimer(final long millisInFuture) {
        ttsManager.setTimer(millisInFuture);
    }

    @Override
    public void onClick(View v) {
        // Only the clicked image stays selected, so clicking the off control clears all four. Its
        // tag then goes through the same parse, so it must also be numeric. For example, a tag of
        // "30" gives 1000 * 60 * 30 = 1800000 ms.
        timer15Image.setSelected(v.equals(timer15Image));
        timer30Image.setSelected(v.equals(timer30Image));
        timer45Image.setSelected(v.equals(timer45Image));
        timer60Image.setSelected(v.equals(timer60Image));

        // the view's tag holds the timer length in minutes
        setTimer(1000 * 60 * Integer.valueOf(v.getTag().toString()));
        onTimerSelected();
    }

    protected abstract void onTimerSelected();
}
