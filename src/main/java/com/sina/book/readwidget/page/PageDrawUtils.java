package com.sina.book.readwidget.page;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Draws the reading page's header and footer: chapter title, battery, clock and page number.
 * Every y is a text baseline.
 */
public class PageDrawUtils {
    /**
     * A full battery: the level handed in is the percentage halved, and each unit fills one pixel,
     * so the 54 px body plus its cap stays left of the clock drawn 60 px further right.
     */
    private static final int FULL_LEVEL = 50;
    private static final int BORDER = 2;
    private static final int BATTERY_WIDTH = FULL_LEVEL + 2 * BORDER;
    private static final int BATTERY_HEIGHT = 22;
    private static final int BATTERY_CAP = 3;
    private static final Paint batteryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Title at (x, y), cut with "…" so that it keeps the same margin on the right.
     */
    public static void drawTitle(Canvas canvas, String title, float x, float y, Paint paint) {
        if (title == null) {
            return;
        }
        float maxWidth = canvas.getWidth() - 2 * x;
        String text = title;
        if (maxWidth > 0 && paint.measureText(text) > maxWidth) {
            int count = paint.breakText(text, true, maxWidth - paint.measureText("…"), null);
            text = text.substring(0, Math.max(0, count)) + "…";
        }
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Battery outline with its cap, bottom-left at (x, y), filled by level out of 50.
     */
    public static void drawBattery(Canvas canvas, float x, float y, int level, int color) {
        int fill = Math.max(0, Math.min(level, FULL_LEVEL));
        float top = y - BATTERY_HEIGHT;
        batteryPaint.setColor(color);
        batteryPaint.setStyle(Paint.Style.STROKE);
        batteryPaint.setStrokeWidth(1);
        canvas.drawRect(new RectF(x, top, x + BATTERY_WIDTH, y), batteryPaint);
        batteryPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new RectF(x + BATTERY_WIDTH, top + BATTERY_HEIGHT / 4f,
                x + BATTERY_WIDTH + BATTERY_CAP, y - BATTERY_HEIGHT / 4f), batteryPaint);
        canvas.drawRect(new RectF(x + BORDER, top + BORDER, x + BORDER + fill, y - BORDER), batteryPaint);
    }

    /**
     * "current/total" with the page index counted from 0, right-aligned to x. Nothing is drawn
     * before the chapter has pages.
     */
    public static void drawPageNumber(Canvas canvas, int pageIndex, int pageCount, float x, float y, Paint paint) {
        if (pageCount <= 0) {
            return;
        }
        int current = Math.max(0, Math.min(pageIndex, pageCount - 1)) + 1;
        String text = current + "/" + pageCount;
        canvas.drawText(text, x - paint.measureText(text), y, paint);
    }

    /**
     * The clock as HH:mm at (x, y).
     */
    public static void drawTime(Canvas canvas, float x, float y, Paint paint) {
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        canvas.drawText(time, x, y, paint);
    }
}
