/*
 * Recommend counter shown on a page: an icon plus text such as "12人推荐", right-aligned 16dp from
 * the screen edge. Its count and liked state come from a PageGraphics object, and a click on an
 * unliked tag raises the count and writes both values back to that object. Here visible means not
 * yet liked; draw paints the tag in both states and only picks which icon to use.
 */
package com.sina.book.readwidget.page.layout.element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.readwidget.loader.PageGraphics;
import com.sina.book.readwidget.page.ThemeColors;
import com.sina.book.utils.common.ScreenUtils;
import com.sina.book.utils.font.FontManager;

public class RecommendTag extends PageElement {
    public static final int ICON_WIDTH = ScreenUtils.dpToPx(20.0F);
    public static final int ICON_HEIGHT = ScreenUtils.dpToPx(36.0F);
    /**
     * Sum of the two sizes, 56dp: ICON_HEIGHT of space above the tag plus its ICON_WIDTH height,
     * matching how the constructor places it below offset.
     */
    public static final int TOTAL_HEIGHT = ICON_WIDTH + ICON_HEIGHT;
    int count = 0;

    static Drawable likeIcon = BaseApp.context.getResources().getDrawable(R.drawable.icon_read_like);
    static Drawable likeIconNo = BaseApp.context.getResources().getDrawable(R.drawable.icon_read_like_no);
    /**
     * Drawables and paint are static and shared by every tag, so each constructor and draw resets
     * paint settings for all of them.
     */
    static Paint paint = new Paint();
    private PageGraphics readConfig;
    int color;

    public RecommendTag(int offset, PageGraphics graphics) {
        paint.setTextSize(ScreenUtils.dpToPx(10.0F));
        paint.setSubpixelText(true);
        paint.setAntiAlias(true);
        this.readConfig = graphics;
        this.count = graphics.getLikeCount();
        // The box is sized to the text: text 60px wide gives left = right - 60 - 27dp, the 27dp
        // leaving room for the 20dp icon and a gap.
        float width = paint.measureText(getText());
        float top = offset + ICON_HEIGHT;
        float bottom = top + ICON_WIDTH;
        float right = BaseApp.getScreenWidth() - ScreenUtils.dpToPx(16.0F);
        float left = right - width - ScreenUtils.dpToPx(27.0F);
        setBounds(left, top, right, bottom, !this.readConfig.isLiked());
    }

    public PageGraphics getReadConfig() {
        return readConfig;
    }

    @Override
    public void draw(Canvas canvas, int offset) {
        if (isVisible()) {
            likeIconNo.setBounds((int) getLeft(), (int) getTop() + offset, (int) getLeft() + ScreenUtils.dpToPx(20.0F), (int) getBottom() + offset);
            likeIconNo.draw(canvas);
        } else {
            likeIcon.setBounds((int) getLeft(), (int) getTop() + offset, (int) getLeft() + ScreenUtils.dpToPx(20.0F), (int) getBottom() + offset);
            likeIcon.draw(canvas);
        }

        color = ThemeColors.getCurrentColor();
        paint.setColor(color);
        try {
            // The typeface is rebuilt from the current font path on each draw; an empty path or
            // any exception leaves the paint's previous typeface.
            String fontPath = FontManager.getInstance().getCurrentFontPath();
            if (!"".equals(fontPath)) {
                Typeface tf = Typeface.createFromFile(fontPath);//生成字体
                paint.setTypeface(tf);
            }
        } catch (Exception e) {
        }
        canvas.drawText(getText(), getLeft() + ScreenUtils.dpToPx(27.0F), getBottom() - ScreenUtils.dpToPx(6.0F) + offset, paint);
    }

    @Override
    public boolean isClickable() {
        if (isVisible()) {
            count++;
            setVisible(false);
            readConfig.setLiked(true);
            readConfig.setLikeCount(count);
            return true;
        } else {
            return false;
        }
    }

    public String getText() {
        return count + "人推荐";
    }
}
