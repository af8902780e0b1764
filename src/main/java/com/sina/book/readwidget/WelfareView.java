package com.sina.book.readwidget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.book.readwidget.tts.TTSManager;
import com.sina.book.utils.DownloadManager2;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.widget.popup2.AutoReadPopup;
import com.sina.book.widget.popup2.MobileDownloadPopup;
import com.sina.book.widget.popup2.TtsTimerPopup;
import com.sina.book.widget.popup2.TtsVoicePopup;

/**
 * The reader's overlays above the page: the welfare badge (a book put in the welfare bag, opened
 * by tapping it), the listening panel while speech is paused, the auto-read panel while auto
 * reading is paused, and the mobile-network download prompt after a purchase. The badge hides
 * while one of the panels is up.
 */
public class WelfareView {
    private Activity activity;
    private RelativeLayout parent;
    private RelativeLayout layoutWelfare;
    private ImageView ivWelfare;
    private TextView tvWelfare;
    /**
     * A welfare has been offered and the badge not yet dismissed.
     */
    private boolean hasWelfare;
    private TtsVoicePopup ttsVoicePopup;
    private TtsTimerPopup ttsTimerPopup;
    private AutoReadPopup autoReadPopup;
    private MobileDownloadPopup mobileDownloadPopup;

    public WelfareView(Activity activity, RelativeLayout parent, RelativeLayout layoutWelfare,
                       ImageView ivWelfare, TextView tvWelfare) {
        this.activity = activity;
        this.parent = parent;
        this.layoutWelfare = layoutWelfare;
        this.ivWelfare = ivWelfare;
        this.tvWelfare = tvWelfare;
        layoutWelfare.setVisibility(View.GONE);
    }

    /**
     * Shows the badge for a welfare book.
     */
    public void showWelfare(String title, String cover) {
        hasWelfare = true;
        tvWelfare.setText(title);
        ImageLoader.loadRedBagImage(activity, cover, ivWelfare);
        refresh();
    }

    /**
     * Auto reading goes on: its panel closes and the badge comes back.
     */
    public void show() {
        if (autoReadPopup != null) {
            autoReadPopup.dismiss();
            autoReadPopup = null;
        }
        refresh();
    }

    /**
     * Auto reading paused by a tap: the badge hides and the auto-read panel opens.
     */
    public void hideForAutoRead() {
        layoutWelfare.setVisibility(View.GONE);
        if (autoReadPopup == null || !autoReadPopup.isShowing()) {
            autoReadPopup = new AutoReadPopup(activity, parent);
            autoReadPopup.show(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Speech paused by a tap: the badge hides and the listening panel (voice, speed, timer) opens.
     */
    public void onTtsPause() {
        layoutWelfare.setVisibility(View.GONE);
        if (ttsVoicePopup == null || !ttsVoicePopup.isShowing()) {
            ttsVoicePopup = new TtsVoicePopup(activity, parent, TTSManager.getInstance()) {
                @Override
                protected void onTimerClick() {
                    if (ttsTimerPopup != null) {
                        ttsTimerPopup.dismiss();
                    }
                    ttsTimerPopup = new TtsTimerPopup(activity, parent, TTSManager.getInstance()) {
                        @Override
                        protected void onTimerSelected() {
                            ttsTimerPopup.dismiss();
                            ttsTimerPopup = null;
                        }
                    };
                    ttsTimerPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                }
            };
            ttsVoicePopup.updateTimerText(TTSManager.getInstance().getMillisInFuture());
            ttsVoicePopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Speech goes on or ends: the listening panels close.
     */
    public void onTtsResume() {
        dismissTtsPopups();
    }

    /**
     * The badge shows when a welfare is waiting and no panel covers the page.
     */
    public void refresh() {
        boolean covered = (autoReadPopup != null && autoReadPopup.isShowing())
                || (ttsVoicePopup != null && ttsVoicePopup.isShowing())
                || (ttsTimerPopup != null && ttsTimerPopup.isShowing());
        layoutWelfare.setVisibility(hasWelfare && !covered ? View.VISIBLE : View.GONE);
    }

    /**
     * Remaining sleep-timer time in milliseconds, shown on the listening panel.
     */
    public void setRemainTime(long time) {
        activity.runOnUiThread(() -> {
            if (ttsVoicePopup != null && ttsVoicePopup.isShowing()) {
                ttsVoicePopup.updateTimerText(time);
            }
        });
    }

    /**
     * After buying on a mobile network: asks whether to download the following step chapters from
     * chapterId now, or to keep them for Wi-Fi.
     */
    public void confirmDownload(String bookId, String chapterId, String step) {
        if (activity.isFinishing()) {
            return;
        }
        int count;
        try {
            count = Integer.parseInt(step);
        } catch (NumberFormatException e) {
            count = 0;
        }
        mobileDownloadPopup = new MobileDownloadPopup(activity, parent) {
            @Override
            public void onClose() {
                dismiss();
            }

            @Override
            public void onDownload(int chapterCount, String chapterId, String bookId) {
                DownloadManager2.downloadChapterRange(bookId, chapterId, String.valueOf(chapterCount));
            }
        };
        mobileDownloadPopup.bindData(bookId, count, chapterId);
        mobileDownloadPopup.show(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Something of this view is on screen: the badge or one of the panels.
     */
    public boolean isShowing() {
        return layoutWelfare.getVisibility() == View.VISIBLE
                || (mobileDownloadPopup != null && mobileDownloadPopup.isShowing())
                || (autoReadPopup != null && autoReadPopup.isShowing())
                || (ttsVoicePopup != null && ttsVoicePopup.isShowing())
                || (ttsTimerPopup != null && ttsTimerPopup.isShowing());
    }

    /**
     * Closes the open panels; with none open, puts the badge away.
     */
    public void dismiss() {
        boolean closed = false;
        if (mobileDownloadPopup != null && mobileDownloadPopup.isShowing()) {
            mobileDownloadPopup.dismiss();
            closed = true;
        }
        if (autoReadPopup != null && autoReadPopup.isShowing()) {
            autoReadPopup.dismiss();
            closed = true;
        }
        if ((ttsVoicePopup != null && ttsVoicePopup.isShowing())
                || (ttsTimerPopup != null && ttsTimerPopup.isShowing())) {
            dismissTtsPopups();
            closed = true;
        }
        if (!closed) {
            hasWelfare = false;
        }
        refresh();
    }

    private void dismissTtsPopups() {
        if (ttsVoicePopup != null) {
            ttsVoicePopup.dismiss();
            ttsVoicePopup = null;
        }
        if (ttsTimerPopup != null) {
            ttsTimerPopup.dismiss();
            ttsTimerPopup = null;
        }
    }
}
