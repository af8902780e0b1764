/*
 * A round check box drawn by hand. It shows a border ring, a fill circle and a check icon, and all
 * three are driven by a progress value between 0 and 1. setChecked, toggle and setStatus all go
 * through updateChecked. That method stores the state, calls the listener and sets progress to 1
 * or 0, and the new progress triggers a redraw. onDraw draws the fill circle and the icon into two
 * offscreen bitmaps and then copies them onto the canvas. Both bitmaps are allocated in
 * setVisibility the first time the view is visible.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.sina.book.R;
import com.sina.book.callback.ViewToggleListener;

/**
 * 自定义圆形checkBox
 *
 */
public class CircleCheckBox extends View implements Checkable {

    private Paint fillPaint;
    private Paint clearPaint;
    private Paint clearStrokePaint;
    private Paint borderPaint;

    private int size = 22;

    //动画进度
    private float progress;
    /* 选中背景色 */
    private int checkedColor = 0xff2396ff;
    private int borderColor = 0xff999999;
    //控件当前是否是选中状态，
    private boolean checked;
    // 控件是否已附加到窗口
    private boolean attached;
    // 选中状态改变回调
    private ViewToggleListener checkListener;
    private boolean checkAble = true;

    private Bitmap circleBitmap;
    private Canvas circleCanvas;

    //对勾图标
    private Drawable checkIcon;
    //对勾图标画布
    private Bitmap iconBitmap;
    private Canvas iconCanvas;

    public CircleCheckBox(Context context) {
        this(context, null);
    }

    public CircleCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CheckBox_Sample);
        // Styleable index 2 gives the size in pixels; the default is 22 dp converted with dp2px.
        // onMeasure passes this value as the spec size for both width and height.
        size = ta.getDimensionPixelSize(2, dp2px(size));
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(0);
        // The CLEAR transfer mode erases pixels instead of painting them. Used on the offscreen
        // canvases, it cuts holes in the fill circle and the icon.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearStrokePaint.setColor(0);
        clearStrokePaint.setStyle(Paint.Style.STROKE);
        clearStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp2px(2));
        checkIcon = context.getResources().getDrawable(R.drawable.circle_checkbox_check);
        // Calls the override below with the current visibility, so a view that starts out VISIBLE
        // gets its bitmaps during construction.
        setVisibility(getVisibility());
        ta.recycle();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Allocates once, on the first switch to VISIBLE. onDraw only draws while the view is
        // visible, so the bitmaps exist whenever they are used. Each bitmap is dp2px(size) pixels
        // on a side.
        if (visibility == VISIBLE && circleBitmap == null) {
            circleBitmap = Bitmap.createBitmap(dp2px(size), dp2px(size), Bitmap.Config.ARGB_8888);
            circleCanvas = new Canvas(circleBitmap);

            iconBitmap = Bitmap.createBitmap(dp2px(size), dp2px(size), Bitmap.Config.ARGB_8888);
            iconCanvas = new Canvas(iconBitmap);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 取宽高测量值中较小者的模式，宽高都使用 size
        int minSize = Math.min(widthMeasureSpec, heightMeasureSpec);
        int wSize = MeasureSpec.getMode(minSize);
        // An UNSPECIFIED parent is treated as EXACTLY so the view takes size. Otherwise the
        // parent's mode is kept, with size as the requested dimension.
        int wSpec = MeasureSpec.makeMeasureSpec(size, wSize == MeasureSpec.UNSPECIFIED ? MeasureSpec.EXACTLY : wSize);
        super.onMeasure(wSpec, wSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getVisibility() == View.VISIBLE) {
            clearStrokePaint.setStrokeWidth(size);
            // The bitmap is cleared on every frame so no fill from an earlier frame is left
            // behind.
            circleBitmap.eraseColor(Color.TRANSPARENT);
            float decentRadius = getMeasuredWidth() / 2;
            // Splits the animation into two halves. For example, progress 0.25 gives fill 0.5 and
            // clear 0, and progress 0.75 gives fill 1 and clear 0.5.
            float fillProgress = progress >= 0.5f ? 1 : progress / 0.5f;
            float clearProgress = progress < 0.5f ? 0 : (progress - 0.5f) / 0.5F;

            // When unchecked, wp counts down from 1 instead of up. Below 0.4 the radius is pulled
            // in slightly. At density 2, dp2px(2) is 4, so wp 0.1 takes off 0.4 px and wp 0.3
            // takes off 2.8 px.
            float wp = progress;
            if (!checked) {
                wp = 1 - wp;
            }
            if (wp < 0.2f) {
                decentRadius -= dp2px(2) * (wp);
            } else if (wp < 0.4) {
                decentRadius = decentRadius - (dp2px(2) - dp2px(2) * wp);
            }
            borderPaint.setColor(borderColor);
            // The border is drawn straight onto the view canvas, inset by 1 dp from the animated
            // radius.
            canvas.drawCircle(getMeasuredWidth() / 2,
                    getMeasuredHeight() / 2, decentRadius - dp2px(1), borderPaint);
            fillPaint.setColor(checkedColor);
            circleCanvas.drawCircle(getMeasuredWidth() / 2,
                    getMeasuredHeight() / 2, decentRadius, fillPaint);
            // Erases the middle of the fill circle. At fillProgress 0 the hole covers the whole
            // disc; at 1 its radius is 0 and the disc is solid.
            circleCanvas.drawCircle(getMeasuredWidth() / 2,
                    getMeasuredHeight() / 2, decentRadius * (1 - fillProgress), clearPaint);
            canvas.drawBitmap(circleBitmap, 0, 0, null);
            //绘制图标
            iconBitmap.eraseColor(Color.TRANSPARENT);
            int iconWidth = checkIcon.getIntrinsicWidth();
            int iconHeight = checkIcon.getIntrinsicHeight();
            int left = (getMeasuredWidth() - iconWidth) / 2;
            int top = (getMeasuredHeight() - iconHeight) / 2;
            checkIcon.setBounds(left, top, iconWidth + left, iconHeight + top);
            checkIcon.draw(iconCanvas);
            // The clear stroke, whose width is size, is drawn around a circle of radius
            // decentRadius * (1 - clearProgress) and erases part of the icon bitmap.
            iconCanvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, decentRadius * (1 - clearProgress), clearStrokePaint);
            canvas.drawBitmap(iconBitmap, 0, 0, null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    public void setProgress(float progress) {
        // Redraws only when the value actually changes.
        if (this.progress != progress) {
            this.progress = progress;
            invalidate();
        }
    }

    public void setSize(int size) {
        this.size = size;
    }

    public float getProgress() {
        return progress;
    }

    public void setCheckedColor(int checkedColor) {
        this.checkedColor = checkedColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
    }

    public void updateChecked(boolean checked, boolean animate) {
        // A call with the current state does nothing and does not notify the listener. Otherwise
        // the listener hears the new state before progress jumps to 1 or 0.
        if (checked != this.checked) {
            this.checked = checked;
            if (checkListener != null) {
                checkListener.onVisibilityChanged(this,checked);
            }
            setProgress(checked ? 1 : 0);
        }
    }

    /**
     * 设置check状态监听
     *
     * @param checkListener 监听
     */
    public void setOnCheckChangeListener(ViewToggleListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void toggle() {
        // When checkAble is false, a toggle is ignored; setChecked and setStatus still change the
        // state.
        if (checkAble) {
            setChecked(!checked);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        updateChecked(checked, true);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public int dp2px(final float dp) {
        // Rounds up. At density 1.5, 22 dp gives 33 px, and 1 dp gives ceil(1.5) = 2 px.
        if (dp == 0) {
            return 0;
        }
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) Math.ceil(dp * scale);
    }

    public void setCheckAble(boolean checkAble) {
        this.checkAble = checkAble;
        // Clears checked and progress without calling the listener.
        checked = false;
        progress = 0;
        postInvalidate();
    }


    /**
     * 修改背景色以及状态
     *
     * @param status 0=非选中，其余为选中；2=不可切换；3=使用选中色
     */
    public void setStatus(int status) {
        // Examples: 0 gives grey and unchecked; 1 gives grey and checked; 2 gives grey, checked
        // and not toggleable; 3 gives blue and checked. The colour is set before updateChecked. If
        // the checked state does not change, no redraw is requested here.
        checkAble = status != 2;
        this.checkedColor = status == 3 ? 0xff2396ff : 0xff999999;
        updateChecked(status != 0, false);
    }
}
