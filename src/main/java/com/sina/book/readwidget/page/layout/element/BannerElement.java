/*
 * Full-width banner placed a fixed margin below a given vertical offset on a page, drawn from the
 * shared ReadResources.banner drawable and always reported as clickable.
 */
package com.sina.book.readwidget.page.layout.element;

import android.graphics.Canvas;

import com.sina.book.base.BaseApp;
import com.sina.book.readwidget.page.ReadResources;
import com.sina.book.utils.common.ScreenUtils;

public class BannerElement extends PageElement {
    public static final int HEIGHT = ScreenUtils.dpToPx(74.0F);
    public static final int MARGIN = ScreenUtils.dpToPx(10.0F);
    public static final int TOTAL_HEIGHT = HEIGHT + MARGIN;

    public BannerElement(int offset) {
        // Bounds keep layout coordinates: with offset 500, top is 500 + MARGIN and bottom 500 +
        // MARGIN + HEIGHT, so TOTAL_HEIGHT is the space the banner takes below offset.
        float top = MARGIN + offset;
        float bottom = top + HEIGHT;
        setBounds(0, top, BaseApp.getScreenWidth(), bottom, true);
    }

    @Override
    public void draw(Canvas canvas, int offset) {
        // The drawable is shared, so its bounds are reset on every draw, shifted by the draw-time
        // offset while the stored bounds stay unshifted.
        ReadResources.banner.setBounds((int) getLeft(), (int) getTop() + offset, (int) getRight(), (int) getBottom() + offset);
        ReadResources.banner.draw(canvas);
    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
