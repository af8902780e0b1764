/*
 * An ImageView that overlays a ribbon across its top-left corner when a discount string is set.
 * The ribbon is a diagonal band filled with the main color, with the discount text drawn in white
 * along a diagonal inside it. setDiscount only stores the text, so the ribbon changes on the next
 * draw. Each constructor sets up the shared text paint the same way.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sina.book.R;
import com.sina.book.utils.common.ScreenUtils;

public class TagImageView extends ImageView{


    private String discount = "";
    private Path path = new Path();
    private TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    public TagImageView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(context, R.color.color_ffffff));
        paint.setTextSize(ScreenUtils.dpToPx(10));
    }

    public TagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(context, R.color.color_ffffff));
        paint.setTextSize(ScreenUtils.dpToPx(10));
    }

    public TagImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(context, R.color.color_ffffff));
        paint.setTextSize(ScreenUtils.dpToPx(10));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null or empty discount skips the ribbon and leaves just the image.
        if ("".equals(discount) || discount == null){
            return;
        }
        // 绘制角标底色
        path.reset();
        // The band lies between the diagonal from (0, 20dp) to (20dp, 0) and the diagonal from (0,
        // 40dp) to (40dp, 0), forming a 45-degree strip cut across the corner.
        path.moveTo(0, ScreenUtils.dpToPx(20));
        path.lineTo(0, ScreenUtils.dpToPx(40));
        path.lineTo(ScreenUtils.dpToPx(40), 0);
        path.lineTo(ScreenUtils.dpToPx(20), 0);
        path.close();

        // One paint serves both the fill and the text, so its color is switched before each draw.
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_main));
        canvas.drawPath(path, paint);

        // 沿斜线绘制文字
        path.reset();
        // The text baseline follows the diagonal from (0, 35dp) to (35dp, 0), which lies between
        // the band's two edges. CENTER alignment centers the text on the midpoint of that line.
        path.moveTo(0, ScreenUtils.dpToPx(35));
        path.lineTo(ScreenUtils.dpToPx(35), 0);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
        canvas.drawTextOnPath(discount, path, 0, 0, paint);
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

}
