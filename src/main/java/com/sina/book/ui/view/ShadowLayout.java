/*
 * A RelativeLayout that paints a fading shadow to the right of and below its first child. onDraw
 * rebuilds two linear gradients on each pass and clips each one to a wedge between the child's
 * edges and the layout's outer corner before drawing it. Setting have to false, or having no
 * children, skips the shadow.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ShadowLayout extends RelativeLayout {

    //右侧的阴影
    private GradientDrawable rightShadow;
    //底部的阴影
    private GradientDrawable bottomShadow;
    private int[] shadowColors;

    boolean have = true;

    public void setHave(boolean have) {
        this.have = have;
    }

    public ShadowLayout(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default, and clearing this flag is what lets the shadow
        // paint; every constructor does the same.
        this.setWillNotDraw(false);

    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setWillNotDraw(false);
    }

    private void initDrawables() {
        // Both gradients run from a translucent dark color to the same color at zero alpha, so the
        // shadow fades out away from the child.
        shadowColors = new int[]{0x30222222, 0x00222222};

        rightShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, shadowColors);
        rightShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        bottomShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() > 0 && have) {
            initDrawables();
            View mContent = getChildAt(0);

            // 1.绘制底部
            canvas.save();
            // The bottom wedge runs from the child's bottom-right to the layout's bottom-right,
            // across to a point on the bottom edge offset by the horizontal padding sum, then back
            // to the child's bottom-left.
            Path bottom = new Path();
            bottom.moveTo(mContent.getRight(), mContent.getBottom());
            bottom.lineTo(getWidth(), getHeight());
            bottom.lineTo(getPaddingRight() + getPaddingLeft() , getHeight());
            bottom.lineTo(mContent.getLeft(), mContent.getBottom());
            bottom.close();
            bottomShadow.setBounds(mContent.getLeft(), mContent.getBottom(), getWidth(), getHeight());
            canvas.clipPath(bottom, Region.Op.INTERSECT);
            bottomShadow.draw(canvas);
            canvas.restore();

            // 2.绘制右边
            canvas.save();
            // The right wedge runs from the child's bottom-right to the layout's bottom-right, up
            // the right edge to twice the bottom padding, then to the child's top-right. Both
            // wedges share the diagonal from the child's corner to the layout's corner.
            Path right = new Path();
            right.moveTo(mContent.getRight(),mContent.getBottom());//0
            right.lineTo(getWidth(),getHeight());//1
            right.lineTo(getWidth(),getPaddingBottom() * 2);//2
            right.lineTo(mContent.getRight(),mContent.getTop());//3
            right.close();
            rightShadow.setBounds(mContent.getRight(), mContent.getTop(), getWidth(), getHeight());
            canvas.clipPath(right, Region.Op.INTERSECT);
            rightShadow.draw(canvas);
            canvas.restore();
        }
    }
}
