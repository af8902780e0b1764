package com.sina.book.readwidget.autoread;

import android.os.Handler;
import android.os.Looper;

import com.sina.book.utils.PrefsManager;

/**
 * Turns pages on its own: while running and not paused it ticks the listener on the main thread,
 * faster at higher speeds. Speed (0 to 9) and mode are kept in the preferences "auto_read_speed"
 * and "auto_read_mode".
 */
public class AutoReadManager {
    public static final int MIN_SPEED = 0;
    public static final int MAX_SPEED = 9;
    private static AutoReadManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AutoReadListener listener;
    private boolean running;
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running && !paused) {
                if (listener != null) {
                    listener.onAutoReadTick();
                }
                handler.postDelayed(this, getTickDelay());
            }
        }
    };

    private AutoReadManager() {
    }

    public static synchronized AutoReadManager getInstance() {
        if (instance == null) {
            instance = new AutoReadManager();
        }
        return instance;
    }

    public AutoReadManager setListener(AutoReadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Starts in the saved mode; the listener switches its view to that mode first.
     */
    public void start() {
        running = true;
        paused = false;
        if (listener != null) {
            listener.onAutoReadModeChanged(getMode());
        }
        schedule();
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (running) {
            paused = false;
            schedule();
        }
    }

    /**
     * After the reader rebuilt its pages: the mode is applied again and ticking goes on.
     */
    public void restart() {
        if (running) {
            if (listener != null) {
                listener.onAutoReadModeChanged(getMode());
            }
            resume();
        }
    }

    public void stop() {
        running = false;
        paused = false;
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onAutoReadStop();
        }
    }

    /**
     * True from start until stop, paused or not.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Kept within 0 to 9 and saved.
     */
    public void setSpeed(int speed) {
        speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, speed));
        PrefsManager.getInstance().putInt("auto_read_speed", speed);
        if (running && !paused) {
            schedule();
        }
    }

    public int getSpeed() {
        return PrefsManager.getInstance().getInt("auto_read_speed", 5);
    }

    /**
     * Saves "cover" or "scrool"; a running reader switches at once.
     */
    public void setMode(String mode) {
        PrefsManager.getInstance().putString("auto_read_mode", mode);
        if (running && listener != null) {
            listener.onAutoReadModeChanged(mode);
        }
    }

    private String getMode() {
        return PrefsManager.getInstance().getString("auto_read_mode", "cover");
    }

    private void schedule() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, getTickDelay());
    }

    /**
     * 40 ms between steps at speed 0, 13 ms at speed 9.
     */
    private long getTickDelay() {
        return 40 - 3 * getSpeed();
    }
}
