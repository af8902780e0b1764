/*
 * Builds a bottom text-to-speech popup with six voice buttons, an off control, a speed slider and
 * a countdown label. One onClick dispatches every tap by view id. A voice button passes a boolean
 * and its tag to the manager's setSex, then refreshSelection rereads the current tag from
 * TTSManager.getInstance() to move the highlight. Timer taps go to the abstract onTimerClick, and
 * the owner pushes the remaining time back in through updateTimerText.
 */
package com.sina.book.widget.popup2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.readwidget.tts.TTSManager;

public abstract class TtsVoicePopup implements View.OnClickListener {
    PopupWindow popupWindow;
    TextView timerText;
    Button manButton;
    Button womanButton;
    Button tts2Button;
    Button tts3Button;
    Button tts4Button;
    Button tts5Button;
    LinearLayout timerLayout;

    private TTSManager ttsManager;

    public TtsVoicePopup(Context context, ViewGroup container, TTSManager ttsManager) {
        this.ttsManager = ttsManager;
        init(context, container);
    }

    private void init(Context context, ViewGroup container) {
        View layout = ((Activity) context).getLayoutInflater().inflate(R.layout.popup_read_tts, container, false);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.bottom_popupwindow);
        popupWindow.setBackgroundDrawable(null);

        manButton = (Button) layout.findViewById(R.id.bt_tts_man);
        manButton.setOnClickListener(this);
        womanButton = (Button) layout.findViewById(R.id.bt_tts_woman);
        womanButton.setOnClickListener(this);
        tts2Button = (Button) layout.findViewById(R.id.bt_tts_2);
        tts2Button.setOnClickListener(this);
        tts3Button = (Button) layout.findViewById(R.id.bt_tts_3);
        tts3Button.setOnClickListener(this);
        tts4Button = (Button) layout.findViewById(R.id.bt_tts_4);
        tts4Button.setOnClickListener(this);
        tts5Button = (Button) layout.findViewById(R.id.bt_tts_5);
        tts5Button.setOnClickListener(this);
        // Called only after all six buttons are found, because refreshSelection touches each of
        // them.
        refreshSelection();

        TextView bt_tts_off = (TextView) layout.findViewById(R.id.tv_tts_off);
        bt_tts_off.setOnClickListener(this);

        SeekBar speedBar = (SeekBar) layout.findViewById(R.id.seekbar_tts_speed);
        // The stored speed is a String parsed as an integer, and a non-numeric value throws. It is
        // set before the listener exists, so restoring it writes nothing back.
        speedBar.setProgress(Integer.valueOf(TTSManager.getInstance().getSpeed()));
        speedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress step is written back as a decimal string.
                ttsManager.setSpeed(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        timerText = (TextView) layout.findViewById(R.id.tv_timer_time);
        timerText.setOnClickListener(this);
        // Passing 0 hides the label until a countdown is pushed in.
        updateTimerText(0);

        ImageView ivTimer = (ImageView) layout.findViewById(R.id.iv_timer);
        ivTimer.setOnClickListener(this);

        timerLayout = (LinearLayout) layout.findViewById(R.id.layout_timer);
        timerLayout.setOnClickListener(this);
    }

    public void refreshSelection() {
        // The selection follows the singleton's tag, so it reflects the result of setSex rather
        // than the button that was clicked.
        final String tag = TTSManager.getInstance().getTag();
        updateSelected(manButton, tag);
        updateSelected(womanButton, tag);
        updateSelected(tts2Button, tag);
        updateSelected(tts3Button, tag);
        updateSelected(tts4Button, tag);
        updateSelected(tts5Button, tag);
    }

    public void updateSelected(View view, String tag) {
        // The manager's tag must be non-null, and every button must carry a tag. The comparison is
        // by the tag's string form, so at most buttons with equal tags are selected together.
        if (tag.equals(view.getTag().toString())) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The man, 2 and 3 buttons pass true; the woman, 4 and 5 buttons pass false; each also
            // passes its own tag.
            case R.id.bt_tts_man:
                ttsManager.setSex(true, v.getTag().toString());
                refreshSelection();
                break;
            case R.id.bt_tts_woman:
                ttsManager.setSex(false, v.getTag().toString());
                refreshSelection();
                break;
            case R.id.bt_tts_2:
                ttsManager.setSex(true, v.getTag().toString());
                refreshSelection();
                break;
            case R.id.bt_tts_3:
                ttsManager.setSex(true, v.getTag().toString());
                refreshSelection();
                break;
            case R.id.bt_tts_4:
                ttsManager.setSex(false, v.getTag().toString());
                refreshSelection();
                break;
            case R.id.bt_tts_5:
                ttsManager.setSex(false, v.getTag().toString());
                refreshSelection();
                break;
            case R.id.tv_tts_off:
                // Off only calls onDestory on the manager; the popup stays open.
                ttsManager.onDestory();
                break;
            // All three timer views lead to the same hook.
            case R.id.tv_timer_time:
                onTimerClick();
                break;
            case R.id.iv_timer:
                onTimerClick();
                break;
            case R.id.layout_timer:
                onTimerClick();
                break;
        }
    }

    /**
     * The argument is treated as milliseconds, despite its name. For example, 125000 gives min
     * "2"; the remainder 5000 gives sec 5, and since 5 < 10 the separator is ":0", so the text is
     * "2:05". Zero makes the label INVISIBLE, which keeps its space. After dismiss the call does
     * nothing.
     */
    public void updateTimerText(long second) {
        if (popupWindow != null) {
            timerText.setVisibility(second == 0 ? View.INVISIBLE : View.VISIBLE);
            if (second != 0) {
                final String min = String.valueOf(second / (1000 * 60));
                final String sec = String.valueOf(second % (60 * 1000) / 1000);
                final String zero = (second % (60 * 1000) / 1000) < 10 ? ":0" : ":";
                timerText.setText(min + zero + sec);
            }
        }
    }

    /**
     * Called from onClick for the timer label, the timer icon and the timer row.
     */
    protected abstract void onTimerClick();
}
