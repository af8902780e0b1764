/*
 * A pull-to-refresh container for exactly two children: child 0 is a header and child 1 is the
 * content, laid out with the header directly above the content. setTargetOffsetTopAndBottom shifts
 * both together. onInterceptTouchEvent claims a downward drag when the content cannot scroll up,
 * and onTouchEvent then moves both views through moveSpinner, switching state between NORMAL and
 * LOOSEN at dragTriggerDistance. Releasing in LOOSEN calls the listener's onRefresh; any other
 * release schedules an animated return. startRefresh and finishRefresh animate the content to
 * header height or back, with touchBlocked cutting off touches to the content in between. The
 * listener must be set before the first measure pass, because onMeasure calls onHeaderReady on it.
 */
package com.sina.book.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;

import com.sina.book.R;
import com.sina.book.utils.common.Logger;

public class MySwipeRefreshLayout extends ViewGroup {

    /**
     * Log messages are tagged with the support library SwipeRefreshLayout's simple name, not this
     * class's name.
     */
    private static final String logTag = SwipeRefreshLayout.class.getSimpleName();

	private static final int[] ENABLED_ATTRS = new int[] { android.R.attr.enabled };
	private boolean refreshing = false;
	/**
	 * -1 means not yet computed: ensureTarget fills it only while it is -1, and the first
	 * onMeasure overwrites it with the header height.
	 */
	private float dragTriggerDistance = -1.0f;
	private int activePointerId = -1;
	private float initialMotionX;
	private float initialMotionY;
	private float lastMotionY;
	/**
	 * NORMAL while idle or dragging below the threshold, LOOSEN past the threshold, REFRESHING
	 * from startRefresh until the return animation ends.
	 */
	State state = State.NORMAL;
	private boolean returningToStart;
	private boolean isBeingDragged;
	View targetView;
	private View headerView;
	private int touchSlop;
	private int animationDuration;
	private final DecelerateInterpolator decelerateInterpolator;
	/**
	 * Top of the content plus top padding, captured once in ensureTarget; the return animation
	 * heads here.
	 */
	int originalOffsetTop;
	private OnRefreshListener refreshListener;
	int headerHeight;
	/**
	 * Start top of whichever animation is running; both animations read it on every frame.
	 */
	int fromOffset;
	/**
	 * Content top as last applied; onLayout places the content from it, so a relayout keeps a
	 * pulled position.
	 */
	int currentTargetOffset;
	LoadView loadView;

	/**
	 * Interpolates from fromOffset toward originalOffsetTop, e.g. from 200 to 0 at input 0.5 gives
	 * 100. When fromOffset already equals originalOffsetTop the target is 0. The move is applied
	 * as a delta from the current top and clamped so the top never goes above 0.
	 */
	private final Animation animateToStartAnimation = new Animation() {
		@Override
		public void applyTransformation(float input, Transformation t) {

			int targetTop = 0;
			if (fromOffset != originalOffsetTop) {
				targetTop = (fromOffset + (int) ((originalOffsetTop - fromOffset) * input));
			}
			int offset = targetTop - targetView.getTop();
			int targetNewTop = targetView.getTop();
			if (offset + targetNewTop < 0) {
				offset = 0 - targetNewTop;
			}
			setTargetOffsetTopAndBottom(offset);
		}
	};

	/**
	 * Same scheme toward headerHeight: from 300 with header 120 at input 0.5 gives 300 + (-180 *
	 * 0.5) = 210.
	 */
	private final Animation animateToRefreshAnimation = new Animation() {
		@Override
		public void applyTransformation(float input, Transformation t) {

			int targetTop = headerHeight;
			if (fromOffset != headerHeight) {
				targetTop = (fromOffset + (int) ((headerHeight - fromOffset) * input));
			}
			int offset = targetTop - targetView.getTop();
			int targetNewTop = targetView.getTop();
			if (offset + targetNewTop < 0) {
				offset = 0 - targetNewTop;
			}
			setTargetOffsetTopAndBottom(offset);
		}
	};

	/**
	 * Only at the end of the return does the layout go back to offset 0 and NORMAL, stop the
	 * loader and let touches reach the content again.
	 */
	private final AnimationListener returnToStartListener = new AnimationListenerAdapter() {
		@Override
		public void onAnimationEnd(Animation animation) {
			currentTargetOffset = 0;
			state = State.NORMAL;
			if (loadView != null) {
				loadView.clearAnimation();
			}

			touchBlocked = false;
		}
	};

	/**
	 * State stays REFRESHING here; only finishRefresh leads back to NORMAL.
	 */
	private final AnimationListener refreshEndListener = new AnimationListenerAdapter() {
		@Override
		public void onAnimationEnd(Animation animation) {
			currentTargetOffset = headerHeight;
		}
	};

	/**
	 * Run directly by finishRefresh; it is kept apart from the delayed runnable so
	 * scheduleReturnToStart can cancel one without touching the other.
	 */
	private final Runnable returnToStartRunnable = new Runnable() {
		@Override
		public void run() {
			// While true, both touch handlers ignore events until the next ACTION_DOWN.
			returningToStart = true;
			animateToStart(currentTargetOffset + getPaddingTop(),
					returnToStartListener);
		}
	};

	private final Runnable startRefreshRunnable = new Runnable() {
		@Override
		public void run() {
			returningToStart = true;
			// REFRESHING is set before animating so touches are ignored throughout the move.
			state = State.REFRESHING;
			animateToRefresh(currentTargetOffset + getPaddingTop(),
					refreshEndListener);
		}
	};

	private final Runnable delayedReturnToStartRunnable = new Runnable() {
		@Override
		public void run() {

			returningToStart = true;
			animateToStart(currentTargetOffset + getPaddingTop(),
					returnToStartListener);
		}

	};

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Pending posted moves are dropped on attach and detach so none runs against a layout that
		// has left the window.
		removeCallbacks(delayedReturnToStartRunnable);
		removeCallbacks(returnToStartRunnable);
		removeCallbacks(startRefreshRunnable);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(returnToStartRunnable);
		removeCallbacks(delayedReturnToStartRunnable);
		removeCallbacks(startRefreshRunnable);
	}

	/**
	 * The animation runs on the content view only; the header follows because applyTransformation
	 * shifts both views. The parameter shadows the field of the same name and is what gets
	 * attached.
	 */
	private void animateToStart(int offset,
			AnimationListener returnToStartListener) {
		fromOffset = offset;
		animateToStartAnimation.reset();
		animateToStartAnimation.setDuration(animationDuration);
		animateToStartAnimation.setAnimationListener(returnToStartListener);
		animateToStartAnimation.setInterpolator(decelerateInterpolator);
		targetView.startAnimation(animateToStartAnimation);
		if (loadView != null) {
			loadView.clearAnimation();
		}
	}

	/**
	 * Unlike animateToStart, this starts the loading indicator.
	 */
	private void animateToRefresh(int offset,
			AnimationListener returnToStartListener) {
		fromOffset = offset;
		animateToRefreshAnimation.reset();
		animateToRefreshAnimation.setDuration(animationDuration);
		animateToRefreshAnimation.setAnimationListener(returnToStartListener);
		animateToRefreshAnimation.setInterpolator(decelerateInterpolator);
		targetView.startAnimation(animateToRefreshAnimation);
		if (loadView != null) {
			loadView.startLoading();
		}
	}

	/**
	 * No-op base so the listeners above override only onAnimationEnd.
	 */
	class AnimationListenerAdapter implements AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

	}

	@SuppressWarnings("ResourceType")
	public MySwipeRefreshLayout(Context context) {
		this(context, null);
	}

	@SuppressWarnings("ResourceType")
	public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Used only by onTouchEvent; interception uses its own fixed pixel limits.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		animationDuration = getResources().getInteger(
				android.R.integer.config_mediumAnimTime);
		decelerateInterpolator = new DecelerateInterpolator(2f);
		final TypedArray a = context.obtainStyledAttributes(attrs,
				ENABLED_ATTRS);
		// Defaults to enabled when the XML omits android:enabled; a disabled layout ignores all
		// touches.
		setEnabled(a.getBoolean(0, true));
		a.recycle();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * Records the flag and resolves the target but starts no animation; startRefresh and
	 * finishRefresh do the moving.
	 */
	public void setRefreshing(boolean refreshing) {
		if (this.refreshing != refreshing) {
			ensureTarget();
			this.refreshing = refreshing;
		}
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Resolves the content lazily. Its touch listener returns touchBlocked, and a listener
	 * returning true consumes the event, so the content's own touch handling is skipped during a
	 * refresh.
	 */
	private void ensureTarget() {
		// Don't bother getting the parent height if the parent hasn't been laid
		// out yet.
		if (targetView == null) {
			if (getChildCount() > 2 && !isInEditMode()) {
				throw new IllegalStateException(
						"SwipeRefreshLayout can only host two children");
			}
			targetView = getChildAt(1);
			targetView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionevent) {
					return touchBlocked;
				}
			});
			originalOffsetTop = this.targetView.getTop() + getPaddingTop();
		}
		// Fallback threshold: min(60% of parent height, 120dp); with a parent of 800px and density
		// 2 that is min(480, 240) = 240.
		if (dragTriggerDistance == -1 && getParent() != null
				&& ((View) getParent()).getHeight() > 0) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			dragTriggerDistance = (int) Math.min(
					((View) getParent()).getHeight() * 0.6f,
					metrics.density * 120);
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		final int width = getMeasuredWidth();
		final int height = getMeasuredHeight();
		// With fewer than two children nothing is laid out.
		if (getChildCount() == 0 || getChildCount() == 1) {
			return;
		}
		final View child = getChildAt(1);
		final int childLeft = getPaddingLeft();
		final int childTop = currentTargetOffset + getPaddingTop();
		final int childWidth = width - getPaddingLeft() - getPaddingRight();
		final int childHeight = height - getPaddingTop() - getPaddingBottom();
		child.layout(childLeft, childTop, childLeft + childWidth, childTop
				+ childHeight);
		// The header takes the headerHeight band right above the content, so at offset 0 it lies
		// wholly above the padded top.
		headerView.layout(childLeft, childTop - headerHeight, childLeft
				+ childWidth, childTop);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (getChildCount() <= 1) {
			throw new IllegalStateException(
					"SwipeRefreshLayout must have the headerview and contentview");
		}
		if (getChildCount() > 2 && !isInEditMode()) {
			throw new IllegalStateException(
					"SwipeRefreshLayout can only host two children");
		}
		// Header is resolved only once: child 0, its LoadView found by id, measured with the
		// parent's specs. Its height becomes the trigger distance and the listener is told the
		// header is ready.
		if (headerView == null) {
			headerView = getChildAt(0);
			loadView = (LoadView) headerView.findViewById(R.id.loadview);
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerHeight = headerView.getMeasuredHeight();
			this.dragTriggerDistance = headerHeight;
			refreshListener.onHeaderReady();
		}

		// The content is measured exactly to the padded size of this layout.
		getChildAt(1).measure(
				MeasureSpec.makeMeasureSpec(getMeasuredWidth()
						- getPaddingLeft() - getPaddingRight(),
						MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight()
						- getPaddingTop() - getPaddingBottom(),
						MeasureSpec.EXACTLY));
	}

	@SuppressLint("NewApi")
	public boolean canChildScrollUp() {
		if (android.os.Build.VERSION.SDK_INT < 14) {
			if (targetView instanceof AbsListView) {
				final AbsListView absListView = (AbsListView) targetView;
				return absListView.getChildCount() > 0
						&& (absListView.getFirstVisiblePosition() > 0 || absListView
								.getChildAt(0).getTop() < absListView
								.getPaddingTop());
			} else {
				return targetView.getScrollY() > 0;
			}
		} else {
			return ViewCompat.canScrollVertically(targetView, -1);
		}
	}

	/**
	 * True from startRefresh until the return animation ends.
	 */
	boolean touchBlocked;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		ensureTarget();
		final int action = MotionEventCompat.getActionMasked(ev);
		// A fresh ACTION_DOWN clears the returning flag so a new gesture is not locked out.
		if (returningToStart && action == MotionEvent.ACTION_DOWN) {
			returningToStart = false;
		}
		if (!isEnabled() || returningToStart || canChildScrollUp()
				|| state == State.REFRESHING) {
			// 未启用、正在回弹、子View可以向上滚动或正在刷新时不处理
			return false;
		}
		boolean ret = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastMotionY = initialMotionY = ev.getY();
			initialMotionX = ev.getX();
			activePointerId = MotionEventCompat.getPointerId(ev, 0);
			isBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (activePointerId == -1) {
				Log.e(logTag,
						"Got ACTION_MOVE event but don't have an active pointer id.");
				return false;
			}
			final int pointerIndex = MotionEventCompat.findPointerIndex(ev,
					activePointerId);
			if (pointerIndex < 0) {
				Log.e(logTag,
						"Got ACTION_MOVE event but have an invalid active pointer id.");
				return false;
			}
			final float y = MotionEventCompat.getY(ev, pointerIndex);
			final float yDiff = y - initialMotionY;
            Logger.error(Logger.getCallerInfo()+yDiff);
			// Fixed, unscaled pixels: a drag must go more than 50 down and under 40 sideways from
			// the down point. Down at (100,200) and move to (120,260) gives yDiff 60 and dx 20, so
			// the drag is taken.
			if (yDiff > 50 && Math.abs(ev.getX() - initialMotionX) < 40) {
				lastMotionY = y;
				isBeingDragged = true;
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			activePointerId = -1;
			break;
		}
		// From the first true result on, the rest of the gesture goes to onTouchEvent.
		ret = isBeingDragged;
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = MotionEventCompat.getActionMasked(ev);
		if (returningToStart && action == MotionEvent.ACTION_DOWN) {
			returningToStart = false;
		}
		if (!isEnabled() || returningToStart || canChildScrollUp()
				|| state == State.REFRESHING) {
			// 未启用、正在回弹、子View可以向上滚动或正在刷新时不处理
			return false;
		}
		boolean ret = true;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastMotionY = initialMotionY = ev.getY();
			activePointerId = MotionEventCompat.getPointerId(ev, 0);
			isBeingDragged = false;
			break;

		// The new finger becomes active, but initialMotionY is kept, so its yDiff is still
		// measured from the first finger's down point.
		case MotionEvent.ACTION_POINTER_DOWN:
			final int pointerIndex = MotionEventCompat.getActionIndex(ev);
			lastMotionY = MotionEventCompat.getY(ev, pointerIndex);
			activePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
			break;

		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;

		case MotionEvent.ACTION_MOVE:
			final int pointerIndex2 = MotionEventCompat.findPointerIndex(ev,
					activePointerId);
			if (pointerIndex2 < 0) {
				Log.e(logTag,
						"Got ACTION_MOVE event but have an invalid active pointer id.");
				return false;
			}
			final float y = MotionEventCompat.getY(ev, pointerIndex2);
			final float yDiff = y - initialMotionY;
			// yDiff is measured from initialMotionY, so after an intercepted jump of over 50 the
			// content starts at that distance rather than easing in.
			if (!isBeingDragged && yDiff > touchSlop) {
				isBeingDragged = true;
			}
			if (isBeingDragged) {
				// Crossing the threshold fires the callback once per NORMAL to LOOSEN change; the
				// loader only starts when a listener is set.
				if (yDiff > dragTriggerDistance) {
					if (state == State.NORMAL) {
						state = State.LOOSEN;
						if (refreshListener != null) {
							refreshListener.onPullThresholdReached();
							if (loadView != null) {
								loadView.startLoading();
							}
						}
					}
					moveSpinner((int) yDiff);
				} else {
					if (state == State.LOOSEN) {
						state = State.NORMAL;
						if (loadView != null) {
							loadView.clearAnimation();
						}
						if (refreshListener != null) {
							refreshListener.onReleaseCancelled();
						}
					}
					moveSpinner((int) yDiff);
					// Moving up with the content back at its padded top cancels a pending delayed
					// return.
					if (lastMotionY > y && targetView.getTop() == getPaddingTop()) {
						removeCallbacks(delayedReturnToStartRunnable);
					}
				}
				lastMotionY = y;
			}
			break;
		// Release in LOOSEN only calls onRefresh; no animation starts here, so the content stays
		// put until startRefresh or finishRefresh runs.
		case MotionEvent.ACTION_UP:
			if (state == State.LOOSEN) {
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else {
				scheduleReturnToStart();
			}
			isBeingDragged = false;
			activePointerId = -1;
			return false;
		case MotionEvent.ACTION_CANCEL:
			scheduleReturnToStart();
			isBeingDragged = false;
			activePointerId = -1;
			return false;
		}
		return ret;
	}

	/**
	 * Left empty, so children cannot stop this layout from intercepting, and the request is not
	 * passed up to the parent.
	 */
	@Override
	public void requestDisallowInterceptTouchEvent(boolean b) {

	}

	/**
	 * In this file onHeaderReady fires on the first measure, onPullThresholdReached on crossing
	 * the threshold, onReleaseCancelled on dropping back below it, and onRefresh on release past
	 * it.
	 */
	public static interface OnRefreshListener {

		public void onRefresh();

		public void onPullThresholdReached();

		public void onHeaderReady();

		public void onReleaseCancelled();
	}

	enum State {
		NORMAL, LOOSEN, REFRESHING
	}

	/**
	 * Ignored while already refreshing. It cancels a pending return, then animates synchronously
	 * to header height and blocks content touches.
	 */
	public void startRefresh() {
		if (state == State.REFRESHING) {
			return;
		}
		removeCallbacks(delayedReturnToStartRunnable);
		setRefreshing(true);
		startRefreshRunnable.run();
		touchBlocked = true;
	}

	public void finishRefresh() {
		setRefreshing(false);
		// State goes back to NORMAL only when this animation ends.
		returnToStartRunnable.run();
	}

	/**
	 * Beyond the threshold the extra pull is halved as resistance: threshold 120, pull 200 gives
	 * 120 + 40 = 160. A negative pull pins the top at 0.
	 */
	private void moveSpinner(int overScrollTop) {
		int resultTop = overScrollTop;
		if (overScrollTop > dragTriggerDistance) {
			resultTop = (int) dragTriggerDistance
					+ (int) (overScrollTop - dragTriggerDistance) / 2;
		} else if (overScrollTop < 0) {
			resultTop = 0;
		}
		int offset = resultTop - targetView.getTop();
		setTargetOffsetTopAndBottom(offset);
	}

	/**
	 * Both views move by the same delta, so the header stays glued above the content.
	 */
	final void setTargetOffsetTopAndBottom(int offset) {
		targetView.offsetTopAndBottom(offset);
		headerView.offsetTopAndBottom(offset);
		currentTargetOffset = targetView.getTop();
		invalidate();
	}

	/**
	 * Any pending return is replaced, so only the latest release counts, 300 ms later.
	 */
	private void scheduleReturnToStart() {
		removeCallbacks(delayedReturnToStartRunnable);
		postDelayed(delayedReturnToStartRunnable, 300L);
	}

	@SuppressLint("NewApi")
	private void onSecondaryPointerUp(MotionEvent ev) {
		final int pointerIndex = MotionEventCompat.getActionIndex(ev);
		final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
		if (pointerId == activePointerId) {
			// When the active finger lifts, tracking moves to index 1 if it was index 0, otherwise
			// to index 0.
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			lastMotionY = MotionEventCompat.getY(ev, newPointerIndex);
			activePointerId = MotionEventCompat.getPointerId(ev,
					newPointerIndex);
		}
	}

}
