/*
 * Countdown that reports the remaining ms about once a second and calls onFinish at its deadline,
 * driven by a Handler on the constructing thread's Looper. It can be paused, keeping the remaining
 * time, and restarted.
 */
package com.sina.book.readwidget.tts;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class TTSTimer {

	private long mMillisInFuture = 0;
	private final long mCountdownInterval = 1000;
	/**
	 * Deadline on elapsedRealtime, so wall-clock changes do not shift it.
	 */
	private long mStopTimeInFuture;
	private boolean isStop = false;
	private boolean isPause = false;
	private long mPauseTimeInFuture;

	private final static int MSG = 1;

	public TTSTimer() {
		super();
	}

	/**
	 * Stops any running countdown; start() must follow to run it.
	 */
	public TTSTimer setMillisInFuture(long millisInFuture) {
		this.stop();
		this.mMillisInFuture = millisInFuture;
		return this;
	}

	private synchronized TTSTimer start(long millisInFuture) {
		isStop = false;
		// Zero or negative length finishes at once, inside the caller.
		if (millisInFuture <= 0) {
			onFinish();
		} else {
			mStopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
			mHandler.sendMessage(mHandler.obtainMessage(MSG));
		}
		return this;
	}

	public final synchronized void start() {
		start(mMillisInFuture);
	}

	public final synchronized void stop() {
		isStop = true;
		mHandler.removeMessages(MSG);
	}

	/**
	 * Ignored after stop; keeps the remaining ms for restart.
	 */
	public final synchronized void pause() {
		if (!isStop) {
			isPause = true;
			mPauseTimeInFuture = mStopTimeInFuture
					- SystemClock.elapsedRealtime();
			mHandler.removeMessages(MSG);
		}
	}

	public final synchronized void restart() {
		if (!isStop && isPause) {
			isPause = false;
			start(mPauseTimeInFuture);
		}
	}

	public abstract void onTick(long millisUntilFinished);

	public abstract void onFinish();

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			synchronized (TTSTimer.this) {
				if (isStop || isPause) {
					return;
				}
				final long millisLeft = mStopTimeInFuture
						- SystemClock.elapsedRealtime();
				if (millisLeft <= 0) {
					onFinish();
				} else {
					long lastTickStart = SystemClock.elapsedRealtime();
					onTick(millisLeft);
					// Subtracts the time onTick took; if it overran, whole intervals are skipped,
					// e.g. 2300 ms gives -1300, then 700.
					long delay = lastTickStart + mCountdownInterval
							- SystemClock.elapsedRealtime();
					while (delay < 0)
						delay += mCountdownInterval;
					sendMessageDelayed(obtainMessage(MSG), delay);
				}
			}
		}
	};

}
