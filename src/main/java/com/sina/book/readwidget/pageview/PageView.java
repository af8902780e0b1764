/*
 * Renders a book page from a PageFactory and turns it in response to touches, volume keys and
 * auto-read ticks, in one of four modes: 0 curl, 1 continuous vertical scroll, 2 horizontal slide,
 * 3 vertical slide. The provider draws pages into currentBitmap and nextBitmap through their
 * canvases, and setPageBitmaps hands them to the fields onDraw reads; in mode 1 it also stitches a
 * tall strip that background loads refill. Touches set touchPoint, the curl corner and
 * horizontalOffset, turnPage moves the provider at most once per gesture behind the canTurn flag,
 * and a Scroller animates touchPoint through computeScroll. init and setPageViewListener must run
 * before the view draws or receives touches.
 */
package com.sina.book.readwidget.pageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.sina.book.callback.PanelListener;
import com.sina.book.engine.entity.custom.BookSummary;
import com.sina.book.readwidget.autoread.AutoReadManager;
import com.sina.book.readwidget.page.PageDrawUtils;
import com.sina.book.readwidget.page.PageFactory;
import com.sina.book.readwidget.page.layout.ChapterInfo;
import com.sina.book.readwidget.page.layout.element.PageElement;
import com.sina.book.readwidget.tts.TTSManager;
import com.sina.book.utils.BackgroundExecutor;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.common.ScreenUtils;
import com.sina.book.utils.display.theme.ThemeHelper;
import com.sina.book.widget.thread.TaskExecutor;

import java.util.Map;

/**
 * Both constructors only call super, so every field that draws or handles touches stays null until
 * init runs.
 */
public class PageView extends View {
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    /**
     * currentCanvas and nextCanvas wrap currentBitmap and nextBitmap and are rebuilt whenever
     * those bitmaps are reallocated; prevCanvas and bgCanvas exist only after setPageMode(1).
     */
    private Canvas currentCanvas, nextCanvas, prevCanvas, bgCanvas;
    /**
     * scrollBitmap is the stitched strip drawn in mode 1; currentBitmapCopy and nextBitmapCopy are
     * the two bitmaps onDraw reads in mode 3.
     */
    private Bitmap currentBitmap, nextBitmap, prevBitmap, scrollBitmap,
            bgBitmap, currentBitmapCopy, nextBitmapCopy;
    private PageFactory pageProvider;
    
    private Path curvePath, shadowPath;
    /**
     * Height of the text area; in mode 1 each page bitmap has this height and the strip is laid
     * out in thirds of it.
     */
    private int contentHeight; // 内容高度
    private int viewHeight;
    private int viewWidth;
    /**
     * Corner being curled; updateCornerFromEvent and updateCornerFromPoint only ever set 0 or
     * viewWidth, and 0 or viewHeight, and every reset to the resting state puts it back at (0, 0).
     */
    private int cornerX = 0;
    private int cornerY = 0;
    /**
     * Starts at 0.01 rather than 0 so that, with the corner at (0, 0), the midpoint differences
     * calcPoints divides by are not zero.
     */
    PointF touchPoint = new PointF(); // 触点
    PointF controlStart = new PointF(); // 贝塞尔曲线A起点
    PointF controlEnd = new PointF(); // 贝塞尔曲线A控制点
    PointF cornerMidA = new PointF(); // 曲线A中点
    PointF crossA = new PointF(); // 曲线A终点，与触点连线的交点
    PointF edgeTarget = new PointF(); // 贝塞尔曲线B端点，位于角点所在竖边
    PointF edgeSource = new PointF(); // 贝塞尔曲线B控制点
    PointF cornerMidB = new PointF(); // 曲线B中点
    PointF crossB = new PointF(); // 曲线B端点，与触点连线的交点

    /**
     * References set by setPageBitmaps and read by onDraw; they point at the same bitmaps the
     * provider draws into rather than at separate ones.
     */
    Bitmap pageBitmapCurrent = null, pageBitmapNext = null, pageBitmapPrev = null;
    Paint paint;
    Scroller scroller;

    // 方向
    boolean isForward = true, isRightSide = true, isFirstMove = true, isBottomTurn,
            hasSelectionRange, canTurnPage, isBackward, hasPrevPage,
            isSwitching, isLastPage;
    /**
     * Signed horizontal distance of the finger from touch-down, kept at or below 0 when
     * isRightSide and at or above 0 otherwise.
     */
    private float horizontalOffset = 0; // 横向偏移
    float diagonal, screenDiagonal, touchStartX, touchDownX, touchDownY,
            dragStartX, dragStartY, lastY;// 对角线、屏幕斜边、触摸点x、y坐标
    float midX, midY, cornerAngle; // 中点、角度
    /**
     * Zone from TouchDetector.getTapZone; the code treats 1 as the panel zone (isLeftZone), 2 as a
     * tap to the previous page and 3 as a tap to the next page.
     */
    int touchZone; // 点击区域
    private long lastDownTime;
    private int pageMode = 2;
    /**
     * Character positions of the selection; selectEnd is exclusive, since it is always stored as a
     * position plus one.
     */
    private int selectStart, selectEnd;
    private float selectStartY, selectEndY;
    /**
     * scrollOffset is the mode 1 offset of the current page; scrollVertically loads a neighbour
     * once it passes half of contentHeight and the load shifts it back by contentHeight, e.g. with
     * contentHeight 1200 an offset of -610 triggers loadNextPage and becomes 590.
     */
    int scrollOffset = 0, deltaY = 0, lastTouchY, bgColor;
    boolean isLongDragging, isLongPressPending, touchMoved;
    /**
     * Mode 3 reveal line: onDraw shows the next page above this y over the current page, and
     * treats 0 as viewHeight.
     */
    float dragOffset = 0;
    private LongPressRunnable longPressTask = new LongPressRunnable();
    /**
     * Set at touch-down from getHorizontalZone and read by clampTouchY: 0 follows the finger, 1
     * pins the touch to the top edge, 2 pins it to the bottom edge.
     */
    int clampMode = 0;
    boolean isAutoScrolling = false;
    GradientDrawable verticalShadow, horizontalShadow, cornerShadowRight,
            cornerShadowLeft, foldShadowLeft, foldShadowRight, edgeShadowLeft,
            edgeShadowRight, edgeShadowTop, edgeShadowBottom;
    TouchDetector touchTracker;
    PanelListener listener;
    /**
     * isAutoFlipPending and autoFlipEnabled are always changed together as opposites; canDragStart
     * allows a long vertical drag, and canTurn lets turnPage act once before being cleared.
     */
    boolean isLeftZone = false, hasSummary = false, isAutoFlipPending = false,
            hasTtsSet = false, hasAutoRead = false, autoFlipEnabled = true,
            canDragStart = true, canTurn = true, isSelecting = false,
            isOverThreshold = false;
    ColorMatrixColorFilter dimFilter;
    Matrix shadowMatrix;
    /**
     * Values of a 3x3 matrix; drawBackPage overwrites entries 0, 1, 3 and 4 with a reflection, and
     * the translation entries stay 0 because the translation is applied with preTranslate and
     * postTranslate.
     */
    float[] matrixValues = {0, 0, 0, 0, 0, 0, 0, 0, 1.0F};
    int[] cornerShadowColors, edgeShadowColors;
    /**
     * directionLocked is set when scrollVertically hits an end and cleared at the start of every
     * touch event and by setPageMode; directionReversed is the value passed to onToggled, true at
     * the last page and false at the first.
     */
    boolean directionLocked = false, directionReversed = false;

    public PageView(Context context) {
        super(context);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Allocates paths, paint, filter, scroller and two screen-sized RGB_565 page bitmaps, and
     * copies the sizes and background colour from the provider; the mode 1 bitmaps are created
     * later, by setPageMode.
     */
    public void init(Context context, PageFactory pageProvider) {
        curvePath = new Path();
        shadowPath = new Path();
        initShadowDrawables();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        ColorMatrix colorMatrix = new ColorMatrix();
        // A ColorMatrix is a 4x5 row-major matrix: each of red, green and blue is multiplied by
        // 0.55 and offset by 80, and alpha is multiplied by 0.2; drawBackPage uses it as the paint
        // filter for the back of the curled page.
        float[] colorArray = {0.55F, 0, 0, 0, 80.0F, 0, 0.55F, 0, 0, 80.0F, 0,
                0, 0.55F, 0, 80.0F, 0, 0, 0, 0.2F, 0};
        colorMatrix.set(colorArray);
        dimFilter = new ColorMatrixColorFilter(colorMatrix);
        shadowMatrix = new Matrix();
        scroller = new Scroller(context, new LinearInterpolator());
        touchPoint.x = 0.01f; // 初始化左上角
        touchPoint.y = 0.01f;
        this.pageProvider = pageProvider;
        contentHeight = pageProvider.getContentBottom();
        viewHeight = pageProvider.getScreenHeight();
        viewWidth = pageProvider.getScreenWidth();
        bgColor = pageProvider.getBgColor();
        // Used as the length of the rotated shadow strips so that they cover the page at any fold
        // angle.
        screenDiagonal = (float) Math.hypot(viewWidth, viewHeight);
        currentBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
                Bitmap.Config.RGB_565);
        nextBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
        currentCanvas = new Canvas(currentBitmap);
        nextCanvas = new Canvas(nextBitmap);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        // Fling thresholds, in pixels per second, checked on ACTION_UP in mode 1 only.
        minFlingVelocity = viewConfiguration
                .getScaledMinimumFlingVelocity();
        maxFlingVelocity = viewConfiguration
                .getScaledMaximumFlingVelocity();
        touchTracker = new TouchDetector(viewWidth, viewHeight);
    }

    /**
     * Repeats the size-dependent part of init for a new provider while keeping the paths, paint,
     * shadows and scroller; the new bitmaps are screen-sized RGB_565.
     */
    public void updatePageProvider(PageFactory pageProvider) {
        this.pageProvider = pageProvider;
        contentHeight = pageProvider.getContentBottom();
        viewHeight = pageProvider.getScreenHeight();
        viewWidth = pageProvider.getScreenWidth();
        bgColor = pageProvider.getBgColor();
        screenDiagonal = (float) Math.hypot(viewWidth, viewHeight);
        currentBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
                Bitmap.Config.RGB_565);
        nextBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
        currentCanvas = new Canvas(currentBitmap);
        nextCanvas = new Canvas(nextBitmap);
        touchTracker = new TouchDetector(viewWidth, viewHeight);
    }

    /**
     * Each shadow pair shares one colour array and differs only in orientation, so the same
     * gradient can be laid on either side of a fold; the corner pair serves drawCornerShadow, the
     * edge drawables drawEdgeShadows, the fold pair drawBackPage and verticalShadow the mode 3
     * reveal line.
     */
    private void initShadowDrawables() {
        int shadowColors[] = { 2236962, 1612849698 };
        foldShadowRight = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, shadowColors);
        foldShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        foldShadowLeft = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, shadowColors);
        foldShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        cornerShadowColors = new int[] { -2146365167, 1118481 };
        cornerShadowRight = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, cornerShadowColors);
        cornerShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        cornerShadowLeft = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, cornerShadowColors);
        cornerShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        edgeShadowColors = new int[] { 807543330, 2236962 };
        edgeShadowLeft = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, edgeShadowColors);
        edgeShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        edgeShadowRight = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, edgeShadowColors);
        edgeShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        edgeShadowTop = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, edgeShadowColors);
        edgeShadowTop.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        edgeShadowBottom = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, edgeShadowColors);
        edgeShadowBottom.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        int flatShadowColors[] = { 1612849698, 2236962 };
        horizontalShadow = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, flatShadowColors);
        horizontalShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        verticalShadow = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, flatShadowColors);
        verticalShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    /**
     * 设置当前页、下一页和上一页的bitmap
     */
    private void setPageBitmaps(Bitmap currentBitmap, Bitmap nextBitmap,
            Bitmap prevBitmap) {
        // The mode 0 and mode 2 drawing paths read these three references directly; modes 1 and 3
        // derive their own bitmaps from them below.
        pageBitmapCurrent = currentBitmap;
        pageBitmapNext = nextBitmap;
        pageBitmapPrev = prevBitmap;

        // Builds a strip (contentHeight / 3) * 7 tall: the lower two thirds of the previous page,
        // the whole current page, then the upper two thirds of the next page. With contentHeight
        // 1200 the strip is 2800 high, the previous page's rows 400 to 1200 fill 0 to 800, the
        // current page fills 800 to 2000 and the next page's rows 0 to 800 fill 2000 to 2800.
        if (pageMode == 1) {
            Bitmap bm = Bitmap.createBitmap(viewWidth,
                    (contentHeight / 3) * 7, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bm);
            if (pageBitmapPrev != null) {
                Rect src = new Rect(0, contentHeight / 3, viewWidth,
                        contentHeight);
                RectF dst = new RectF(0, 0, viewWidth,
                        (contentHeight / 3) * 2);
                canvas.drawBitmap(pageBitmapPrev, src, dst, null);
            }
            if (pageBitmapCurrent != null)
                canvas.drawBitmap(pageBitmapCurrent, 0,
                        (contentHeight / 3) * 2, null);
            if (pageBitmapNext != null) {
                Rect srcr = new Rect(0, 0, viewWidth, (contentHeight / 3) * 2);
                RectF dstr = new RectF(0, (contentHeight / 3) * 2
                        + contentHeight, viewWidth,
                        contentHeight / 3 * 7);
                canvas.drawBitmap(pageBitmapNext, srcr, dstr, null);
            }
            scrollBitmap = Bitmap.createBitmap(bm);
            bm.recycle();
        }
        // Mode 3 drawing reads only these two fields, so they are refreshed on each call in that
        // mode.
        if (pageMode == 3) {
            if (nextBitmap != null)
                nextBitmapCopy = Bitmap.createBitmap(nextBitmap);
            if (currentBitmap != null)
                currentBitmapCopy = Bitmap.createBitmap(currentBitmap);
        }
    }

    /**
     * 仅设置当前页和下一页的bitmap
     */
    private void setCurrentAndNextBitmaps(Bitmap currentBitmap,
            Bitmap nextBitmap) {
        setPageBitmaps(currentBitmap, nextBitmap, null);
    }

    /**
     * 阅读主界面重绘函数
     */
    @Override
    protected void onDraw(Canvas canvas) {
        switch (bgColor) {
        case 0xff1a1820:
        case 0xff393335:
        case 0xff4c3d33:
        case 0xffe6dbc8:
            // These four background colours draw the shared PageFactory.bg. Any
            // other colour is filled flat.
            canvas.drawBitmap(PageFactory.bg, 0, 0, new Paint());
            break;
        default:
            canvas.drawColor(bgColor);
            break;
        }
        // The path outlines the folded flap: along curve A from controlStart to crossA, to the
        // touch point, to crossB, along curve B to edgeTarget, then to the corner. The order of
        // the four draws matters, since each paints over the last: the flat page outside the flap,
        // the next page under it, the edge shadows, then the mirrored back.
        if (pageMode == 0) {
            calcPoints();
            curvePath.reset();
            curvePath.moveTo(controlStart.x, controlStart.y);
            curvePath.quadTo(controlEnd.x, controlEnd.y, crossA.x, crossA.y);
            curvePath.lineTo(touchPoint.x, touchPoint.y);
            curvePath.lineTo(crossB.x, crossB.y);
            curvePath.quadTo(edgeSource.x, edgeSource.y, edgeTarget.x,
                    edgeTarget.y);
            curvePath.lineTo(cornerX, cornerY);
            curvePath.close();
            drawPageWithClip(canvas, pageBitmapCurrent, curvePath);
            drawCornerShadow(canvas, pageBitmapNext);
            drawEdgeShadows(canvas);
            drawBackPage(canvas, pageBitmapCurrent);
        } else if (pageMode == 1) {
            // hasPrevPage is set by loadPrevPage when there is no earlier page, so a downward drag
            // cannot move the current page down; isLastPage likewise stops an upward drag at the
            // last page.
            if (hasPrevPage && !isSwitching && deltaY > 0 && scrollOffset >= 0)
                scrollOffset = 0;
            if (isLastPage && !isSwitching && deltaY < 0 && scrollOffset <= 0)
                scrollOffset = 0;
            // The text area is centred vertically. With viewHeight 1920 and contentHeight 1200 the
            // margin is 360, the clip spans 360 to 1560, and at offset 0 the strip is drawn at 360
            // - 800 = -440, so its current-page section starts at 360.
            int draw = scrollOffset + (viewHeight - contentHeight) / 2;
            canvas.save();
            canvas.clipRect(0, (viewHeight - contentHeight) / 2, viewWidth,
                    contentHeight + (viewHeight - contentHeight) / 2);
            if (scrollBitmap != null && !scrollBitmap.isRecycled())
                canvas.drawBitmap(scrollBitmap, 0, draw - contentHeight / 3 * 2,
                        null);
            canvas.restore();
            drawChapterTitle(canvas);
            drawFooter(canvas);
        } else if (pageMode == 2) {
            // When isRightSide the current page slides left and the next page follows from the
            // right edge; otherwise the page in the current slot slides in from the left over the
            // one in the next slot.
            if (isRightSide) {
                drawLeftSlide(canvas, pageBitmapCurrent);
                drawRightSlide(canvas, pageBitmapNext);
            } else {
                drawPrevPageSlide(canvas, pageBitmapCurrent);
                drawNextPageSlide(canvas, pageBitmapNext);
            }
        } else {
            // Shows the whole current page, then the next page from the top down to y, with a
            // 10-pixel gradient just below that line.
            float y = dragOffset == 0 ? viewHeight : dragOffset;
            drawFullPage(canvas, currentBitmapCopy);
            drawPageClipped(canvas, nextBitmapCopy, y);
            GradientDrawable vertical = verticalShadow;
            vertical.setBounds(0, (int) y, viewWidth, (int) (y + 10.0F));
            canvas.save();
            vertical.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Used only by the mode 1 branch of onDraw: the page number sits 16dp from the bottom-right
     * corner, the battery 16dp from the left, and the time 60 pixels right of the battery.
     */
    private void drawFooter(Canvas canvas) {
        PageDrawUtils.drawPageNumber(
                canvas,
                pageProvider.getSavedPageIndex(),
                pageProvider.getSavedPageCount(),
                viewWidth - ScreenUtils.dpToPx(16),
                viewHeight - ScreenUtils.dpToPx(16),
                pageProvider.getInfoPaint());
        PageDrawUtils.drawTime(canvas,
                ScreenUtils.dpToPx(16) + 60,
                viewHeight - ScreenUtils.dpToPx(16),
                pageProvider.getInfoPaint());

        PageDrawUtils.drawBattery(canvas, ScreenUtils.dpToPx(16),
                viewHeight - ScreenUtils.dpToPx(16),
                pageProvider.getBatteryLevel(),
                pageProvider.getInfoPaint().getColor());
    }

    /**
     * 绘制章节标题
     */
    private void drawChapterTitle(Canvas canvas) {
        // Uses the first entry of getChapters as the title and skips it when its content is null
        // or its URL is the string "-1"; the baseline is one line of the info font below a 16dp
        // top inset.
        if (pageProvider.getChapterCount() > 0) {
            ChapterInfo chapter = pageProvider.getChapters().get(0);
            if (chapter.getContent() != null
                    && !"-1".equals(chapter.getChapterUrl())) {
                Paint.FontMetrics fm = pageProvider.getInfoPaint()
                        .getFontMetrics();
                String title = chapter.getContent();
                float left = ScreenUtils.dpToPx(16);
                float baseline = -fm.ascent + fm.descent
                        + ScreenUtils.dpToPx(16);
                PageDrawUtils.drawTitle(canvas, title, left, baseline,
                        pageProvider.getInfoPaint());
            }
        }
    }

    /**
     * 拦截事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The long-press timer is armed and cancelled here, before onTouchEvent sees the event, so
        // it follows the gesture whatever onTouchEvent returns for it.
        if (longPressTask == null) {
            return super.dispatchTouchEvent(event);
        }

        // While text-to-speech or auto-read is running, no long press is scheduled.
        if (TTSManager.getInstance().isDoing() || AutoReadManager.getInstance().isRunning()) {
            return super.dispatchTouchEvent(event);
        }

        // Only a single-finger down starts the 500 ms timer; any earlier pending run is removed
        // first so just one can fire.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && event.getPointerCount() == 1) {
            removeCallbacks(longPressTask);
            touchDownX = event.getX();
            touchDownY = event.getY();
            postLongPress(touchDownX, touchDownY);
            isLongPressPending = true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Movement past the TouchDetector threshold cancels the long press, and clearing
            // isLongPressPending is what lets onTouchEvent begin drag or turn handling on that
            // same move.
            if (touchTracker.isMoved(event, touchDownX, touchDownY)) {
                removeCallbacks(longPressTask);
                isLongPressPending = false;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            removeCallbacks(longPressTask);
            isLongPressPending = false;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 长按事件，用于划线
     */
    private void postLongPress(float x, float y) {
        // Stores the down position in the shared runnable before posting it, so the run uses the
        // coordinates of the latest down.
        longPressTask.setTouch(x, y);
        postDelayed(longPressTask, 500L);
    }

    /**
     * 长按事件执行体
     */
    private class LongPressRunnable implements Runnable {
        private float touchX, touchY;

        private void setTouch(float x, float y) {
            touchX = x;
            touchY = y;
        }

        /**
         * Does nothing while a summary exists. In mode 1 it calls onDestroy on the listener;
         * otherwise it asks the provider for the character under the press and, if there is one,
         * starts a one-character selection [position, position + 1), blocks the long vertical
         * drag, selects and redraws the range, and reports both handle positions.
         */
        @Override
        public void run() {
            if (hasSummary)
                return;
            if (pageMode == 1) {
                listener.onDestroy();
            } else {
                Map<String, Object> selectInfo = pageProvider
                        .computeCursorCoordinates(touchX, touchY, 0);
                if (selectInfo != null) {
                    // 启动划线或标号
                    isSelecting = true;
                    canDragStart = false;
                    selectStart = (Integer) selectInfo.get("position");
                    selectEnd = (Integer) selectInfo.get("position") + 1;
                    selectStartY = (Float) selectInfo.get("coordinateStartY");
                    selectEndY = (Float) selectInfo.get("coordinateEndY");
                    Logger.error(Logger.getCallerInfo() + "划线" + selectStart
                            + ":" + selectEnd);
                    setPageSize(selectStart, selectEnd);
                    listener.onDragStarted(true,
                            (Float) selectInfo.get("coordinateStartX"),
                            (Float) selectInfo.get("coordinateStartY"));
                    listener.onDragMoved(true,
                            (Float) selectInfo.get("coordinateEndX"),
                            (Float) selectInfo.get("coordinateEndY"));
                }
            }
        }
    }

    /**
     * 触摸事件处理入口
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onOffsetChanged gets at least this value during a drag so that 0 is reported only when
        // the drag ends.
        float minOffset = 0.01F;
        // Clearing the lock on every event means a scroll end blocks scrollVertically only until
        // the next touch event arrives.
        directionLocked = false;
        // During auto-read, a down pauses reading, a move drags the reading position (mode 1
        // scrolls, other modes move the reveal line), and an up resumes after a drag but only
        // reports to the listener after a plain tap, leaving reading paused.
        if (AutoReadManager.getInstance().isRunning()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastY = event.getY();
                touchMoved = false;
                if (!hasAutoRead) {
                    dragStartX = event.getX();
                    dragStartY = event.getY();
                    AutoReadManager.getInstance().pause();
                }
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (!hasAutoRead) {
                    touchMoved = touchTracker.isMoved(event, dragStartX,
                            dragStartY);
                    switch (pageMode) {
                    case 1:
                        int deltaY = (int) (event.getY() - lastY);
                        scrollVertically(deltaY);
                        break;
                    default:
                        dragOffset += event.getY() - lastY;
                        // Held at 1, not 0, because onDraw shows a reveal line of 0 as viewHeight.
                        if (dragOffset <= 1)
                            dragOffset = 1;
                        break;
                    }
                    postInvalidate();
                }
                lastY = event.getY();
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (hasAutoRead) {
                    listener.onEnabledChanged(hasAutoRead);
                    AutoReadManager.getInstance().resume();
                    return true;
                }
                if (touchMoved) {
                    AutoReadManager.getInstance().resume();
                    return true;
                }
                listener.onEnabledChanged(hasAutoRead);
                return true;
            }
            return false;
        }
        // While text-to-speech is running, downs and moves are consumed and an up only reports
        // hasTtsSet to the listener.
        if (TTSManager.getInstance().isDoing()) {
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onFocusChanged(hasTtsSet);
                    return true;
                }
                return false;
            }
        }
        // Velocity is tracked only in mode 1; the mode 1 ACTION_UP branch recycles the tracker.
        if (pageMode == 1) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
        }
        // Returning false from a down stops Android from sending the rest of that gesture to this
        // view, so each early exit below ends the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isForward = true;
            if (hasSummary) {
                listener.onReset();
                removeCallbacks(longPressTask);
                return false;
            }
            // A down within 200 ms of the last accepted one is ignored; lastDownTime is updated
            // only further down, once a down is accepted.
            if (System.currentTimeMillis() - lastDownTime < 200L) {
                removeCallbacks(longPressTask);
                return false;
            }
            // When a panel tap is pending, this down closes the panel instead of starting a
            // gesture.
            if (isAutoFlipPending) {
                Logger.error(Logger.getCallerInfo());
                listener.onClose();
                isAutoFlipPending = false;
                autoFlipEnabled = true;
                removeCallbacks(longPressTask);
                return false;
            }
            if (tryClickSelection(event, pageProvider)) {
                removeCallbacks(longPressTask);
                return false;
            }
            // Outside a selection, records whether the finger landed on an existing highlight and
            // its vertical extent, then resets the drag state and picks the curl corner.
            if (!isSelecting) {
                if (pageMode != 1) {
                    if (pageProvider.computeSelectionHighlight(event.getX(),
                            event.getY()) != null) {
                        hasSelectionRange = true;
                        selectStartY = (Integer) pageProvider
                                .computeSelectionHighlight(event.getX(),
                                        event.getY()).get("minY");
                        selectEndY = (Integer) pageProvider
                                .computeSelectionHighlight(event.getX(),
                                        event.getY()).get("maxY");
                    }
                }
                isBackward = false;
                touchPoint.x = event.getX();
                touchPoint.y = event.getY();
                lastTouchY = (int) event.getY();
                touchStartX = event.getX();
                horizontalOffset = 0;
                // A touch in the right half always counts as forward; in the left half the
                // read_contorl_browse preference decides, so with it set every touch is forward.
                isRightSide = (touchStartX > (viewWidth / 2) ? true : PrefsManager
                        .getInstance()
                        .getBoolean("read_contorl_browse", false));
                lastDownTime = System.currentTimeMillis();
                abortScroll();
                if (pageMode != 1) {
                    // turnPage and refreshPage leave the displayed page in nextBitmap, so pointing
                    // both slots at it keeps the resting view on that page whichever side a drag
                    // begins.
                    setCurrentAndNextBitmaps(nextBitmap, nextBitmap);
                }
                touchZone = touchTracker.getTapZone(event);
                isLeftZone = (touchZone == 1 ? true : false);
                clampMode = touchTracker.getHorizontalZone(touchPoint.y);
                clampTouchY(touchPoint.y);
                updateCornerFromEvent(event);
            }
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The handle that moves depends on where the finger is relative to the down point:
            // below it moves the end, above it the start, and on the same row the x direction
            // decides.
            if (isSelecting && (pageMode != 1)) {
                if (event.getY() > touchDownY) {
                    Logger.error(Logger.getCallerInfo());
                    updateSelection(event.getRawX(), event.getRawY(), false);
                    return true;
                } else if (event.getY() < touchDownY) {
                    updateSelection(event.getRawX(), event.getRawY(), true);
                    return true;

                } else if (event.getY() == touchDownY) {
                    if (event.getX() < touchDownX) {
                        updateSelection(event.getRawX(), event.getRawY(), true);
                        return true;
                    } else if (event.getX() > touchDownX) {
                        Logger.error(Logger.getCallerInfo());
                        updateSelection(event.getRawX(), event.getRawY(), false);
                        return true;
                    }
                }
                return true;
            } else {
                isOverThreshold = touchTracker.isMoved(event, touchDownX,
                        touchDownY);
                if (!isLongPressPending) {
                    // Once canDragStart is false, or a move is not a vertical swipe, the long drag
                    // stays off until the up; the first vertical swipe while it is allowed starts
                    // it and clears the summary.
                    if (!canDragStart
                            || !touchTracker.isSwipeVertical(event, touchDownX,
                                    touchDownY) || isLongDragging)
                        canDragStart = false;
                    else {
                        isLongDragging = true;
                        pageProvider.clearSummary();
                    }
                    if (isLongDragging) {
                        listener
                                .onOffsetChanged(event.getRawY() - touchDownY > 0 ? event
                                        .getRawY() - touchDownY : minOffset);
                        return true;
                    }
                    // After the threshold the gesture is no longer a tap, so tap zones and
                    // highlight state are dropped; while any of them still holds, the move is
                    // consumed without turning.
                    if (pageMode != 1) {
                        if (isOverThreshold) {
                            hasSelectionRange = false;
                            isLeftZone = false;
                            isForward = false;
                            pageProvider.clearSummary();
                        }
                        if (isSelecting || isLeftZone || hasSelectionRange)
                            return true;
                        // The direction is fixed by the first move: rightward turns back with the
                        // corner on the left edge, leftward turns forward with it on the right;
                        // cornerY keeps its touch-down value, and isBottomTurn is recomputed
                        // because cornerX changed.
                        if (isFirstMove) {
                            if (event.getX() > touchStartX) {
                                // 从左向右翻
                                cornerX = 0;
                                isRightSide = false;
                                isBottomTurn = (cornerX == 0 && cornerY == viewHeight)
                                        || (cornerX == viewWidth && cornerY == 0);
                                canTurnPage = turnPage(true);
                            } else {
                                // 从右向左翻
                                isRightSide = true;
                                cornerX = viewWidth;
                                isBottomTurn = (cornerX == 0 && cornerY == viewHeight)
                                        || (cornerX == viewWidth && cornerY == 0);
                                canTurnPage = turnPage(false);
                            }
                            isFirstMove = false;
                        }
                    } else {
                        if (isOverThreshold) {
                            hasSelectionRange = false;
                            isLeftZone = false;
                            isForward = false;
                        }
                        // Mode 1 scrolls by the difference from the previous move, not from the
                        // down point.
                        deltaY = (int) event.getY() - lastTouchY;
                        lastTouchY = (int) event.getY();
                        scrollVertically(deltaY);
                    }
                    touchPoint.x = event.getX();
                    touchPoint.y = event.getY();
                    // For example, with isRightSide and a start at 900, moving to 950 gives +50,
                    // which is set to 0, so the page never slides past its resting position.
                    horizontalOffset = touchPoint.x - touchStartX;
                    if (isRightSide && horizontalOffset > 0
                            || (!isRightSide && horizontalOffset < 0)) {
                        horizontalOffset = 0;
                    }
                    clampTouchY(touchPoint.y);
                    // When turnPage refused at the start or end of the book, nothing is redrawn.
                    if (pageMode != 1 && !canTurnPage) {
                        return true;
                    }
                    invalidate();
                    return true;
                }
                return true;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Ending a long drag reports offset 0 and allows a new drag.
            if (isLongDragging) {
                isLongDragging = false;
                listener.onOffsetChanged(0);
                canDragStart = true;
                return true;
            } else {
                if (pageMode == 1) {
                    lastTouchY = (int) event.getY();
                    if (isSelecting) {
                        isSelecting = false;
                        return true;
                    }
                    // A tap in the panel zone opens the panel and marks it pending so the next
                    // down closes it.
                    if (isLeftZone && !isOverThreshold) {
                        listener.onOpen();
                        isAutoFlipPending = true;
                        autoFlipEnabled = false;
                        return true;
                    }
                    isOverThreshold = false;
                    VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity is computed in pixels per second, capped at maxFlingVelocity, and a
                    // fling starts only above minFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000,
                            maxFlingVelocity);
                    int initialVelocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(initialVelocity) > minFlingVelocity) {
                        fling(initialVelocity);
                    }
                    if (velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                    return true;
                } else {
                    canDragStart = true;
                    // With a pending summary the selection is handed to the listener with its
                    // vertical range; otherwise it is cancelled and the page redrawn.
                    if (isSelecting) {
                        if (pageProvider.getPendingSummary() != null) {
                            listener.onDragEnded(false, selectStartY, selectEndY);
                        } else {
                            cancelSelection();
                        }
                    } else if (!hasSelectionRange) {
                        if (isLeftZone) {
                            listener.onOpen();
                            isAutoFlipPending = true;
                            autoFlipEnabled = false;
                            clampMode = 0;
                            touchPoint.x = 0.01F;
                            touchPoint.y = 0.01F;
                            cornerX = 0;
                            cornerY = 0;
                            horizontalOffset = 0;
                            invalidate();
                            return true;
                        }
                        // canTurn is still true only when no move called turnPage in this gesture,
                        // so this is a tap: with the preference set every tap turns forward,
                        // otherwise zone 3 turns forward and zone 2 back.
                        if (canTurn) {
                                if (PrefsManager
                                                .getInstance()
                                                .getBoolean("read_contorl_browse",
                                                        false)) {
                                    cornerX = viewWidth;
                                    isBottomTurn = (cornerX == 0 && cornerY == viewHeight)
                                            || (cornerX == viewWidth && cornerY == 0);
                                    canTurnPage = turnPage(false);
                                } else {
                                    if (touchZone == 3)
                                        canTurnPage = turnPage(false);
                                    else if (touchZone == 2)
                                        canTurnPage = turnPage(true);
                                }
                            }
                        // A drag turn was started; if the finger ended on the side of its start
                        // opposite to the turn's direction, canTurn is reopened and the page is
                        // turned back the other way with isBackward set, which also reverses the
                        // curl animation's target.
                        if (!isFirstMove) {
                            if (event.getX() > touchStartX
                                    && cornerX == viewWidth) {
                                canTurn = true;
                                isBackward = true;
                                canTurnPage = (turnPage(true));
                            } else if (event.getX() < touchStartX
                                    && cornerX == 0) {
                                canTurn = true;
                                isBackward = true;
                                canTurnPage = (turnPage(false));
                            }
                        }
                        canTurn = true;
                        isFirstMove = true;
                        // A successful turn animates; a refused one puts the curl back at rest.
                        if (canTurnPage) {
                            startPageAnimation(isForward);
                        } else {
                            touchPoint.x = 0.01F;
                            touchPoint.y = 0.01F;
                            cornerX = 0;
                            cornerY = 0;
                            clampMode = 0;
                            horizontalOffset = 0;
                        }
                        invalidate();
                        canTurnPage = false;
                        return true;
                    } else {
                        clampMode = 0;
                        touchPoint.x = 0.01F;
                        touchPoint.y = 0.01F;
                        cornerX = 0;
                        cornerY = 0;
                        listener.onDragEnded(true, selectStartY, selectEndY);
                    }
                }
            }
        }
        return false;
    }

    /**
     * fling
     */
    private void fling(int velocityY) {
        // Velocity is scaled by 3/4 and capped at four view heights per second, e.g. with
        // viewHeight 1920 an input of 12000 becomes 9000 and is capped to 7680.
        velocityY = velocityY * 3 / 4;
        if (velocityY > viewHeight * 4) {
            velocityY = viewHeight * 4;
        } else if (velocityY < viewHeight * (-4)) {
            velocityY = viewHeight * (-4);
        }
        int currentY = lastTouchY;
        // The fling starts at lastTouchY; computeScroll turns its positions into scrollVertically
        // deltas. With lastTouchY 800 and velocity -7680 the bounds are -6880 and 1920.
        int endY = Math.min(currentY + velocityY, 0);
        int startY = Math.max(currentY + velocityY, viewHeight);
        scroller.fling(0, currentY, 0, velocityY, 0, 0, endY, startY);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 根据手指坐标计算拖拽点的角点坐标
     *
     * @param event
     */
    public void updateCornerFromEvent(MotionEvent event) {
        // The corner is the one of the quadrant that holds the finger; isBottomTurn is true for
        // the bottom-left and top-right corners.
        if (event.getX() <= viewWidth / 2) {
            cornerX = 0;
        } else {
            cornerX = viewWidth;
        }
        if (event.getY() <= viewHeight / 2) {
            cornerY = 0;
        } else {
            cornerY = viewHeight;
        }
        isBottomTurn = (cornerX == 0 && cornerY == viewHeight)
                || (cornerX == viewWidth && cornerY == 0);
    }

    /**
     * 程序化设置拖拽角点
     */
    public void updateCornerFromPoint(float x, float y) {
        // Same quadrant rule as updateCornerFromEvent, but isBottomTurn keeps its previous value.
        if (x <= viewWidth / 2) {
            cornerX = 0;
        } else {
            cornerX = viewWidth;
        }
        if (y <= viewHeight / 2) {
            cornerY = 0;
        } else {
            cornerY = viewHeight;
        }
    }

    /**
     * 终止滚动动画
     */
    public void abortScroll() {
        // Called at touch-down so a running animation stops moving touchPoint under the finger.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    /**
     * 启动翻页动画
     *
     * @param forward
     */
    private void startPageAnimation(boolean forward) {
        // The curl target lies a full width beyond the opposite edge. With cornerX 1080 and touch
        // x 700, a forward turn scrolls by -1780 to x -1080; a backward one by 1460 to x 2160.
        // Vertically the target is the corner's edge, or the other edge when backward, over 400
        // ms.
        if (pageMode == 0) {
            int dx, dy;
            if (cornerX > 0) {
                dx = -(int) (viewWidth + touchPoint.x);
                if (isBackward)
                    dx = (int) (viewWidth + viewWidth - touchPoint.x);
            } else {
                dx = (int) (viewWidth + viewWidth - touchPoint.x);
                if (isBackward)
                    dx = -(int) (viewWidth + touchPoint.x);
            }
            if (cornerY > 0) {
                dy = (int) (viewHeight - touchPoint.y);
                if (isBackward)
                    dy = (int) -touchPoint.y;
            } else {
                dy = (int) -touchPoint.y;
                if (isBackward)
                    dy = (int) (viewHeight - touchPoint.y);
            }
            scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, dx, dy,
                    400);
        } else if (pageMode == 2) {
            // forward is true for taps and volume keys and false once a drag passed the threshold;
            // a forward slide uses duration 0, so the scroller reports its end at once. In both
            // the start is the touch and the end gives horizontalOffset -viewWidth: start 900,
            // finger 600, offset -300, dx -780, end x -180, offset -180 - 900 = -1080.
            if (forward) {
                if (isRightSide) {
                    scroller.startScroll((int) touchPoint.x, (int) touchPoint.y,
                            -(int) (viewWidth + horizontalOffset), 0, 0);
                } else {
                    scroller.startScroll((int) touchPoint.x, (int) touchPoint.y,
                            (int) (viewWidth - horizontalOffset), 0, 0);
                }
            } else {
                // A drag-ended slide animates over 400 ms, and only when the page actually moved.
                if (horizontalOffset != 0) {
                    if (isRightSide) {
                        scroller.startScroll((int) touchPoint.x,
                                (int) touchPoint.y,
                                -(int) (viewWidth + horizontalOffset), 0, 400);
                    } else {
                        scroller.startScroll((int) touchPoint.x,
                                (int) touchPoint.y,
                                (int) (viewWidth - horizontalOffset), 0, 400);
                    }
                }
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // In mode 1 the scroller position is fed to scrollVertically as a delta from lastTouchY;
        // in the other modes it becomes the touch point, kept 0.1 inside the top and bottom edges
        // so the divisions by cornerY - midY in calcPoints do not meet zero.
        if (scroller != null && scroller.computeScrollOffset()) {
            float x = scroller.getCurrX();
            float y = scroller.getCurrY();
            if (pageMode == 1) {
                scrollVertically((int) y - lastTouchY);
                lastTouchY = (int) y;
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                float yVal;
                if (y < 0.1F) {
                    yVal = 0.1F;
                } else if (y > viewHeight - 0.1F) {
                    yVal = viewHeight - 0.1F;
                } else {
                    yVal = y;
                }
                touchPoint.x = x;
                touchPoint.y = yVal;
                clampTouchY(touchPoint.y);
                horizontalOffset = (int) (x - touchStartX);
                if ((isRightSide && horizontalOffset > 0)
                        || (!isRightSide && horizontalOffset < 0)) {
                    horizontalOffset = 0;
                }
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * 计算两条直线的交点
     *
     */
    public PointF getCrossPoint(PointF p1, PointF p2, PointF p3, PointF p4) {
        // Writes each line as y = k * x + b, with b = (x1 * y2 - x2 * y1) / (x1 - x2), and solves
        // the pair; for (0,0)-(2,2) and (0,2)-(2,0), k1 = 1, b1 = 0, k2 = -1, b2 = 2, giving (1,
        // 1).
        PointF crossP = new PointF();
        float k1 = (p2.y - p1.y) / (p2.x - p1.x); // 斜率1
        float b1 = (p1.x * p2.y - p2.x * p1.y) / (p1.x - p2.x);// 截距1
        float k2 = (p4.y - p3.y) / (p4.x - p3.x); // 斜率2
        float b2 = (p3.x * p4.y - p4.x * p3.y) / (p3.x - p4.x);// 截距2
        crossP.x = (b2 - b1) / (k1 - k2);
        crossP.y = k1 * crossP.x + b1;
        return crossP;
    }

    /**
     * 计算贝塞尔曲线上的点和坐标
     */
    private void calcPoints() {
        // 计算中点
        midX = (touchPoint.x + cornerX) / 2;
        // The fold lies on the perpendicular bisector of the segment from the touch to the corner.
        midY = (touchPoint.y + cornerY) / 2;
        // 计算贝塞尔控制点
        controlEnd.x = midX - (cornerY - midY) * (cornerY - midY)
                / (cornerX - midX);
        // controlEnd is where the bisector meets the corner's horizontal edge and edgeSource where
        // it meets its vertical edge. With the corner at (1080, 1920) and the touch at (680,
        // 1520), the midpoint is (880, 1720), controlEnd.x = 880 - 200 * 200 / 200 = 680 and
        // edgeSource.y = 1520.
        controlEnd.y = cornerY;
        edgeSource.x = cornerX;
        edgeSource.y = midY - (cornerX - midX) * (cornerX - midX)
                / (cornerY - midY);
        // 计算起点（如果越界则修正）
        controlStart.x = controlEnd.x - (cornerX - controlEnd.x) / 2;
        // controlStart is half again as far from the corner as controlEnd: 680 - (1080 - 680) / 2
        // = 480 in the example above.
        controlStart.y = cornerY;
        // If controlStart leaves the page while the touch is inside it, the touch is pulled toward
        // the corner: both its distances from the corner are scaled by viewWidth / controlStart.x,
        // after a negative controlStart.x is mapped to viewWidth minus it, and all points are
        // recomputed. This changes the shared touchPoint itself.
        if (touchPoint.x > 0 && touchPoint.x < viewWidth) {
            if (controlStart.x < 0 || controlStart.x > viewWidth) {
                if (controlStart.x < 0)
                    controlStart.x = viewWidth - controlStart.x;
                float f1 = Math.abs(cornerX - touchPoint.x);
                float f2 = viewWidth * f1 / controlStart.x;
                touchPoint.x = Math.abs(cornerX - f2);
                float f3 = Math.abs(cornerX - touchPoint.x)
                        * Math.abs(cornerY - touchPoint.y) / f1;
                touchPoint.y = Math.abs(cornerY - f3);
                // 重新计算中点
                midX = (touchPoint.x + cornerX) / 2;
                midY = (touchPoint.y + cornerY) / 2;
                // 重新计算控制点
                controlEnd.x = midX - (cornerY - midY) * (cornerY - midY)
                        / (cornerX - midX);
                controlEnd.y = cornerY;
                edgeSource.x = cornerX;
                edgeSource.y = midY - (cornerX - midX) * (cornerX - midX)
                        / (cornerY - midY);
                // 重新计算起点
                controlStart.x = controlEnd.x - (cornerX - controlEnd.x) / 2;
            }
        }
        // 计算对边端点
        edgeTarget.x = cornerX;
        // Mirrors controlStart on the vertical edge: 1520 - 400 / 2 = 1320 in the example above.
        edgeTarget.y = edgeSource.y - (cornerY - edgeSource.y) / 2;
        // 计算斜边长度
        diagonal = (float) Math.hypot(touchPoint.x - cornerX, touchPoint.y
                - cornerY);
        // 计算与触点对齐的两条线段交点
        crossA = getCrossPoint(touchPoint, controlEnd, controlStart, edgeTarget);
        // crossA and crossB are where the lines from the touch to the two control points meet the
        // line from controlStart to edgeTarget; they are the ends of the flap's curves.
        crossB = getCrossPoint(touchPoint, edgeSource, controlStart, edgeTarget);
        // 中点
        cornerMidA.x = (controlStart.x + 2 * controlEnd.x + crossA.x) / 4;
        // The points at t = 0.5 of each quadratic Bezier, (start + 2 * control + end) / 4.
        cornerMidA.y = (2 * controlEnd.y + controlStart.y + crossA.y) / 4;
        cornerMidB.x = (edgeTarget.x + 2 * edgeSource.x + crossB.x) / 4;
        cornerMidB.y = (2 * edgeSource.y + edgeTarget.y + crossB.y) / 4;
    }

    /**
     * 绘制当前页未翻起的部分
     *
     * @param canvas
     * @param bitmap
     * @param path
     */
    private void drawPageWithClip(Canvas canvas, Bitmap bitmap, Path path) {
        if (canvas == null || bitmap == null || bitmap.isRecycled())
            return;
        canvas.save();
        // XOR with a full-canvas clip keeps everything outside the flap path, so the current page
        // shows only where it has not been lifted.
        canvas.clipPath(path, Region.Op.XOR);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
    }

    /**
     * 绘制翻起区域下露出的下一页及其阴影
     */
    private void drawCornerShadow(Canvas canvas, Bitmap bitmap) {
        if (canvas == null || bitmap == null || bitmap.isRecycled())
            return;
        // The polygon runs from controlStart through the two curve midpoints to edgeTarget and the
        // corner; inside the flap it marks where the next page shows beneath the fold.
        shadowPath.reset();
        shadowPath.moveTo(controlStart.x, controlStart.y);
        shadowPath.lineTo(cornerMidA.x, cornerMidA.y);
        shadowPath.lineTo(cornerMidB.x, cornerMidB.y);
        shadowPath.lineTo(edgeTarget.x, edgeTarget.y);
        shadowPath.lineTo(cornerX, cornerY);
        shadowPath.close();
        // cornerAngle is also read by drawBackPage, so this method has to run before it in onDraw.
        cornerAngle = (float) Math.toDegrees(Math.atan2(controlEnd.x - cornerX,
                edgeSource.y - cornerY));
        GradientDrawable d;
        int left, right;
        // The gradient strip is a quarter of the touch-to-corner distance wide and starts at
        // controlStart, on the side set by isBottomTurn; rotating the canvas about controlStart
        // lays it along the fold.
        if (isBottomTurn) {
            left = (int) (controlStart.x);
            right = (int) (controlStart.x + diagonal / 4);
            d = cornerShadowLeft;
        } else {
            left = (int) (controlStart.x - diagonal / 4);
            right = (int) controlStart.x;
            d = cornerShadowRight;
        }
        canvas.save();
        canvas.clipPath(curvePath);
        canvas.clipPath(shadowPath, Region.Op.INTERSECT);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.rotate(cornerAngle, controlStart.x, controlStart.y);
        d.setBounds(left, (int) controlStart.y, right,
                (int) (screenDiagonal + controlStart.y));
        d.draw(canvas);
        canvas.restore();
    }

    /**
     * Draw shadow for edges
     */
    public void drawEdgeShadows(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // The shadow apex is offset 35.35 pixels from the touch point along an angle derived from
        // the flap edge toward controlEnd, upward or downward depending on isBottomTurn.
        double degree;
        if (isBottomTurn) {
            degree = (Math.PI / 4 - Math.atan2(controlEnd.y - touchPoint.y,
                    touchPoint.x - controlEnd.x));
        } else {
            degree = (Math.PI / 4 - Math.atan2(touchPoint.y - controlEnd.y,
                    touchPoint.x - controlEnd.x));
        }
        // 计算阴影顶点位置
        double x0 = 35.35 * Math.cos(degree);
        double y0 = 35.35 * Math.sin(degree);
        float x = (float) (touchPoint.x + x0);
        float y;
        if (isBottomTurn) {
            y = (float) (touchPoint.y + y0);
        } else {
            y = (float) (touchPoint.y - y0);
        }
        // First shadow: a 25-pixel gradient along the flap edge from the touch to controlEnd,
        // clipped to the outside of the flap and to the triangle from the apex, rotated so the
        // strip lies along that edge.
        shadowPath.reset();
        shadowPath.moveTo(x, y);
        shadowPath.lineTo(touchPoint.x, touchPoint.y);
        shadowPath.lineTo(controlEnd.x, controlEnd.y);
        shadowPath.lineTo(controlStart.x, controlStart.y);
        shadowPath.close();
        canvas.save();
        canvas.clipPath(curvePath, Region.Op.XOR);
        canvas.clipPath(shadowPath, Region.Op.INTERSECT);
        GradientDrawable d, d2;
        int left, right;
        float widthExtend = 25;
        if (isBottomTurn) {
            d = edgeShadowLeft;
            left = (int) (controlEnd.x);
            right = (int) (controlEnd.x) + 25;
        } else {
            d = edgeShadowRight;
            left = (int) (controlEnd.x - widthExtend);
            right = (int) (controlEnd.x) + 1;
        }
        float rotateDegrees = (float) Math.toDegrees(Math.atan2(touchPoint.x
                - controlEnd.x, controlEnd.y - touchPoint.y));
        canvas.rotate(rotateDegrees, controlEnd.x, controlEnd.y);
        d.setBounds(left, (int) (controlEnd.y - screenDiagonal), right,
                (int) (controlEnd.y));
        d.draw(canvas);
        canvas.restore();
        // Second shadow: the same for the edge from the touch to edgeSource, using the top or
        // bottom gradient.
        shadowPath.reset();
        shadowPath.moveTo(x, y);
        shadowPath.lineTo(touchPoint.x, touchPoint.y);
        shadowPath.lineTo(edgeSource.x, edgeSource.y);
        shadowPath.lineTo(edgeTarget.x, edgeTarget.y);
        shadowPath.close();
        canvas.save();
        canvas.clipPath(curvePath, Region.Op.XOR);
        canvas.clipPath(shadowPath, Region.Op.INTERSECT);
        if (isBottomTurn) {
            left = (int) (edgeSource.y);
            right = (int) (edgeSource.y + widthExtend);
            d2 = edgeShadowTop;
        } else {
            left = (int) (edgeSource.y - widthExtend);
            right = (int) (edgeSource.y + 1);
            d2 = edgeShadowBottom;
        }
        rotateDegrees = (float) Math.toDegrees(Math.atan2(edgeSource.y
                - touchPoint.y, edgeSource.x - touchPoint.x));
        canvas.rotate(rotateDegrees, edgeSource.x, edgeSource.y);
        float temp;
        if (edgeSource.y < 0)
            temp = edgeSource.y - viewHeight;
        else
            temp = edgeSource.y;
        // hmg is the distance from the origin to edgeSource, measured from the bottom edge when
        // edgeSource.y is negative; when it exceeds the screen diagonal the strip is shifted back
        // by it so it still reaches the rotation point.
        int hmg = (int) Math.hypot(edgeSource.x, temp);
        if (hmg > screenDiagonal)
            d2.setBounds((int) (edgeSource.x - widthExtend) - hmg, left,
                    (int) (edgeSource.x + screenDiagonal) - hmg, right);
        else
            d2.setBounds((int) (edgeSource.x - screenDiagonal), left,
                    (int) (edgeSource.x), right);
        d2.draw(canvas);
        canvas.restore();
    }

    /**
     * Draw the back page,绘制厚度
     */
    private void drawBackPage(Canvas canvas, Bitmap bitmap) {
        if (canvas == null || bitmap == null || bitmap.isRecycled())
            return;
        // The fold shadow width is the smaller of the two half-distances between each curve's
        // start and control point.
        float dis = Math.min(
                Math.abs((int) (controlStart.x + controlEnd.x) / 2 - controlEnd.x),
                Math.abs((int) (edgeTarget.y + edgeSource.y) / 2 - edgeSource.y));
        // Clips to the flap: inside the curl path and the polygon through the curve midpoints, the
        // curve ends and the touch point.
        shadowPath.reset();
        shadowPath.moveTo(cornerMidB.x, cornerMidB.y);
        shadowPath.lineTo(cornerMidA.x, cornerMidA.y);
        shadowPath.lineTo(crossA.x, crossA.y);
        shadowPath.lineTo(touchPoint.x, touchPoint.y);
        shadowPath.lineTo(crossB.x, crossB.y);
        shadowPath.close();
        int foldLeft, foldRight;
        GradientDrawable foldDrawable;
        if (isBottomTurn) {
            foldLeft = (int) (controlStart.x - 1);
            foldRight = (int) (controlStart.x + dis + 1);
            foldDrawable = foldShadowLeft;
        } else {
            foldLeft = (int) (controlStart.x - dis - 1);
            foldRight = (int) (controlStart.x + 1);
            foldDrawable = foldShadowRight;
        }
        canvas.save();
        canvas.clipPath(curvePath);
        canvas.clipPath(shadowPath, Region.Op.INTERSECT);
        paint.setColorFilter(dimFilter);
        // (f8, f9) is the unit vector from controlEnd to edgeSource, the fold line; the matrix [[1
        // - 2f9², 2f8f9], [2f8f9, 1 - 2f8²]] reflects across it, and the surrounding translations
        // make the reflection pass through controlEnd, so the back shows the current page mirrored
        // and filtered.
        float dis2 = (float) Math.hypot(cornerX - controlEnd.x, edgeSource.y
                - cornerY);
        float f8 = (cornerX - controlEnd.x) / dis2;
        float f9 = (edgeSource.y - cornerY) / dis2;
        matrixValues[0] = 1 - 2 * f9 * f9;
        matrixValues[1] = 2 * f8 * f9;
        matrixValues[3] = matrixValues[1];
        matrixValues[4] = 1 - 2 * f8 * f8;
        shadowMatrix.reset();
        shadowMatrix.setValues(matrixValues);
        shadowMatrix.preTranslate(-controlEnd.x, -controlEnd.y);
        shadowMatrix.postTranslate(controlEnd.x, controlEnd.y);
        canvas.drawBitmap(bitmap, shadowMatrix, paint);
        paint.setColorFilter(null);
        canvas.rotate(cornerAngle, controlStart.x, controlStart.y);
        foldDrawable.setBounds(foldLeft, (int) controlStart.y, foldRight,
                (int) (controlStart.y + screenDiagonal));
        foldDrawable.draw(canvas);
        canvas.restore();
    }

    // 水平侧滑[左]
    private void drawLeftSlide(Canvas canvas, Bitmap bitmap) {
        if (canvas == null || bitmap == null || bitmap.isRecycled())
            return;
        canvas.save();
        // With viewWidth 1080 and offset -300 the current page is drawn at -300 and visible from 0
        // to 780, and drawRightSlide fills 780 to 1080 with the next page.
        canvas.clipRect(0, 0, viewWidth + horizontalOffset, viewHeight);
        canvas.drawBitmap(bitmap, horizontalOffset, 0, null);
        canvas.restore();
    }

    // 水平侧滑[右]
    private void drawRightSlide(Canvas canvas, Bitmap bitmap) {
        if (canvas == null || bitmap == null || bitmap.isRecycled())
            return;
        canvas.save();
        canvas.clipRect(viewWidth + horizontalOffset, 0, viewWidth, viewHeight);
        canvas.drawBitmap(bitmap, viewWidth + horizontalOffset, 0, null);
        canvas.restore();
    }

    // 水平侧滑[上一页]
    private void drawPrevPageSlide(Canvas canvas, Bitmap bitmap) {
        if (canvas == null || bitmap == null || bitmap.isRecycled())
            return;
        canvas.save();
        // With offset 300 the page is drawn at -780 and visible from 0 to 300, and
        // drawNextPageSlide shows the other page from 300 on.
        canvas.clipRect(0, 0, horizontalOffset, viewHeight);
        canvas.drawBitmap(bitmap, horizontalOffset - viewWidth, 0, null);
        canvas.restore();
    }

    // 水平侧滑[下一页]
    private void drawNextPageSlide(Canvas canvas, Bitmap bitmap) {
        if (canvas == null || bitmap == null || bitmap.isRecycled())
            return;
        canvas.save();
        canvas.clipRect(horizontalOffset, 0, viewWidth, viewHeight);
        canvas.drawBitmap(bitmap, horizontalOffset, 0, null);
        canvas.restore();
    }

    // 垂直侧滑
    private synchronized void drawFullPage(Canvas canvas, Bitmap bitmap) {
        if (canvas == null || bitmap == null || bitmap.isRecycled())
            return;
        canvas.save();
        canvas.clipRect(0, 0, viewWidth, viewHeight);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
    }

    // 垂直侧滑[上下页转换]
    private void drawPageClipped(Canvas canvas, Bitmap bitmap, float y) {
        if (canvas == null || bitmap == null || bitmap.isRecycled())
            return;
        canvas.save();
        // Only the rows above y are drawn, so the page appears from the top.
        canvas.clipRect(0, 0, viewWidth, y);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
    }

    /**
     * scroll page
     *
     * @param deltaY
     * @return
     */
    public boolean scrollVertically(int deltaY) {
        // Returns false while locked so that, for the rest of the touch event, scroll and fling
        // steps are dropped.
        if (directionLocked) {
            return false;
        }
        // At either end of the book, the first step past it locks the direction, puts the page
        // back at 0 and tells the listener which end was hit.
        if (isLastPage && !isSwitching && scrollOffset <= 0 && deltaY < 0) {
            directionLocked = true;
            directionReversed = true;
        }
        if (hasPrevPage && !isSwitching && scrollOffset >= 0 && deltaY > 0) {
            directionLocked = true;
            directionReversed = false;
        }
        if (directionLocked) {
            scrollOffset = 0;
            listener.onToggled(directionReversed);
            return false;
        }
        // Loads run asynchronously and isSwitching blocks a second load until the posted update
        // has shifted scrollOffset by contentHeight.
        scrollOffset += deltaY;
        if (scrollOffset > contentHeight / 2 && !isSwitching) {
            loadPrevPage();
        }
        if (scrollOffset < (-contentHeight) * 1 / 2 && !isSwitching) {
            loadNextPage(false);
        }
        return true;
    }

    /**
     * 翻页
     */
    public boolean turnPage(boolean prevOrNext) {
        // canTurn lets this act once per gesture: it is cleared on success and on failure, and
        // when it is already false the method returns true without doing anything.
        if (canTurn) {
            // The page on screen is drawn into currentCanvas before the provider moves, and the
            // page moved to into nextCanvas, which is why nextBitmap holds the displayed page
            // afterwards.
            pageProvider.drawFrame(currentCanvas);
            if (prevOrNext) {
                if (!pageProvider.prevPage()) {
                    // At the first page the listener gets false and at the last page true, and the
                    // view stays as it is.
                    listener.onToggled(false);
                    canTurn = false;
                    return false;
                }
                pageProvider.drawFrame(nextCanvas);
                // In the slide modes a backward turn puts the new page in the current slot so it
                // slides in over the old one; in curl mode the order depends on isBackward.
                if (pageMode == 2 || pageMode == 3) {
                    setCurrentAndNextBitmaps(nextBitmap, currentBitmap);
                } else {
                    if (isBackward)
                        setCurrentAndNextBitmaps(nextBitmap, currentBitmap);
                    else
                        setCurrentAndNextBitmaps(currentBitmap, nextBitmap);
                }
            } else {
                if (!pageProvider.nextPage()) {
                    listener.onToggled(true);
                    canTurn = false;
                    return false;
                }
                pageProvider.drawFrame(nextCanvas);
                if (pageMode == 2 || pageMode == 3) {
                    setCurrentAndNextBitmaps(currentBitmap, nextBitmap);
                } else {
                    if (isBackward)
                        setCurrentAndNextBitmaps(nextBitmap, currentBitmap);
                    else
                        setCurrentAndNextBitmaps(currentBitmap, nextBitmap);
                }
            }
            canTurn = false;
        }
        return true;
    }

    /**
     * update selection region
     *
     * @param x
     * @param y
     * @param backward
     */
    public void updateSelection(float x, float y, boolean backward) {
        // Mode 1 asks for the start handle and mode 2 for the end handle; each is accepted only if
        // the range stays non-empty, e.g. with selectStart 10 an end at position 9 gives 10 > 10,
        // which is false, and is ignored.
        Map<String, Object> titleInfo = pageProvider.computeCursorCoordinates(
                x, y, backward ? 1 : 2);
        if (backward) {
            if (titleInfo != null && selectEnd > (Integer) titleInfo
                    .get("position")) {
                selectStart = (Integer) titleInfo.get("position");
                selectStartY = (Float) titleInfo.get("coordinateStartY");
                Logger.error(Logger.getCallerInfo() + "划线" + selectStart + ":"
                        + selectEnd);
                setPageSize(selectStart, selectEnd);
                listener.onDragStarted(true,
                        (Float) titleInfo.get("coordinateStartX"),
                        (Float) titleInfo.get("coordinateStartY"));
            }
        } else {
            if (titleInfo != null
                    && (Integer) titleInfo.get("position") + 1 > selectStart) {
                selectEnd = (Integer) titleInfo.get("position") + 1;
                selectEndY = (Float) titleInfo.get("coordinateEndY");
                Logger.error(Logger.getCallerInfo() + "划线" + selectStart + ":"
                        + selectEnd);
                setPageSize(selectStart, selectEnd);
                listener.onDragMoved(true,
                        (Float) titleInfo.get("coordinateEndX"),
                        (Float) titleInfo.get("coordinateEndY"));
            }
        }
    }

    /**
     * end selection
     *
     * @param backward
     */
    public void endSelection(boolean backward) {
        // Reports the range kept by updateSelection or the long press.
        listener.onDragEnded(backward, selectStartY, selectEndY);
    }

    /**
     * calc word info
     */
    public BookSummary getSummaryObject() {
        // Also ends selecting, so the next move is no longer treated as handle dragging.
        isSelecting = false;
        return pageProvider.getPendingSummary();
    }

    public void applyProviderState() {
        pageProvider.notifyState();
    }

    public void restoreProviderState() {
        pageProvider.refreshCurrentPage();
    }

    /**
     * cancel selection
     */
    public void cancelSelection() {
        // Clears both selection flags, sends the listener false with zero coordinates for both
        // handles, and clears the provider's selection before redrawing.
        isSelecting = false;
        hasSelectionRange = false;
        listener.onDragStarted(false, 0, 0);
        listener.onDragMoved(false, 0, 0);
        pageProvider.clearSummary();
        refreshPage();
    }

    /**
     * clear touch registers
     */
    public void clearPendingTap() {
        // Cancels a pending panel tap and any pending long press together, since the two flags
        // always move as a pair.
        if (isAutoFlipPending) {
            isAutoFlipPending = false;
            autoFlipEnabled = true;
            removeCallbacks(longPressTask);
        }
        if (hasSelectionRange) {
            hasSelectionRange = false;
        }
    }

    /**
     * set flipping status
     */
    public void markPendingTap() {
        // Puts the view in the same state as a panel-zone tap, so the next down closes the panel.
        isAutoFlipPending = true;
        autoFlipEnabled = false;
    }

    /**
     * load next page
     */
    public void loadNextPage(boolean hasPrev) {
        // Renders on a background thread into prevCanvas, currentCanvas and nextCanvas, so it
        // relies on the mode 1 bitmaps created by setPageMode(1).
        isSwitching = true;
        BackgroundExecutor.getInstance().execute(() -> {
            // With hasPrev false the page now current is drawn as the previous page and the
            // provider advances one; with it true nothing moves and hasPrevPage is set.
            if (!hasPrev) {
                pageProvider.drawPage(prevCanvas);
                pageProvider.nextPage();
                hasPrevPage = false;
            } else {
                hasPrevPage = true;
            }
            pageProvider.drawPageContent(currentCanvas, true);
            // Peeks at the following page: if it exists it is drawn and the provider steps back,
            // so it stays on the current page; otherwise this is the last page.
            if (pageProvider.nextPage()) {
                pageProvider.drawPage(nextCanvas);
                isLastPage = false;
                pageProvider.prevPage();
            } else {
                isLastPage = true;
            }
            // The strip is rebuilt on the UI thread and scrollOffset grows by contentHeight so the
            // picture does not jump when the current page changes; isSwitching is cleared only
            // after that.
            post(() -> {
                setPageBitmaps(currentBitmap, nextBitmap, prevBitmap);
                scrollOffset += contentHeight;
                invalidate();
                isSwitching = false;
            });
        });
    }

    /**
     * load prev page
     */
    public void loadPrevPage() {
        isSwitching = true;
        BackgroundExecutor.getInstance().execute(() -> {
            // The current page becomes the next page, then the provider steps back and draws the
            // new current page.
            pageProvider.drawPage(nextCanvas);
            isLastPage = false;
            if (pageProvider.prevPage()) {
                pageProvider.drawPageContent(currentCanvas, true);
                // Peeks one more page back; when it exists it is drawn as the previous page and
                // the provider steps forward again, otherwise hasPrevPage marks the start of the
                // book.
                if (pageProvider.prevPage()) {
                    hasPrevPage = false;
                    pageProvider.drawPage(prevCanvas);
                    pageProvider.nextPage();
                } else {
                    hasPrevPage = true;
                    pageProvider.drawPage(prevCanvas);
                }
            }
            post(() -> {
                setPageBitmaps(currentBitmap, nextBitmap, prevBitmap);
                // Mirrors loadNextPage: the new current page sits one page higher, so the offset
                // drops by contentHeight.
                scrollOffset -= contentHeight;
                invalidate();
                isSwitching = false;
            });
        });
    }

    public void onVolumeKey(int keyCode) {
        // In curl and horizontal slide modes a key simulates a tap: volume down at the
        // bottom-right turns forward, volume up at the top-left turns back. canTurn is reopened
        // afterwards so the next key can turn again; mode 3 is not handled.
        switch (pageMode) {
        case 0:
        case 2:
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                touchPoint.x = viewWidth - 1;
                touchPoint.y = viewHeight - 1;
                touchStartX = (viewWidth - 1);
                updateCornerFromPoint(touchPoint.x, touchPoint.y);
                isRightSide = true;
                horizontalOffset = 0;
                canTurnPage = turnPage(false);
                canTurn = true;
                if (canTurnPage) {
                    startPageAnimation(true);
                } else {
                    clampMode = 0;
                    touchPoint.x = 0.01F;
                    touchPoint.y = 0.01F;
                    cornerX = 0;
                    cornerY = 0;
                    horizontalOffset = 0;
                }
                postInvalidate();
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                touchPoint.x = 0.01F;
                touchPoint.y = 0.01F;
                touchStartX = 0.01F;
                isRightSide = false;
                horizontalOffset = 0;
                updateCornerFromPoint(touchPoint.x, touchPoint.y);
                canTurnPage = turnPage(true);
                canTurn = true;
                if (canTurnPage) {
                    startPageAnimation(true);
                } else {
                    clampMode = 0;
                    horizontalOffset = 0;
                    touchPoint.x = 0.01F;
                    touchPoint.y = 0.01F;
                    cornerX = 0;
                    cornerY = 0;
                }
                postInvalidate();
            }
            break;
        case 1:
            // In mode 1 a key starts a fling from 0 at 10000 pixels per second, bounded by one
            // content height either way; volume down flings upward to move toward the next page.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                lastTouchY = 0;
                scroller.fling(0, 0, 0, -10000, 0, 0,
                        (-contentHeight * 1), contentHeight);
                ViewCompat.postInvalidateOnAnimation(this);
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                lastTouchY = 0;
                scroller.fling(0, 0, 0, 10000, 0, 0,
                        (-contentHeight * 1), contentHeight);
                ViewCompat.postInvalidateOnAnimation(this);
            }
            break;
        }
    }

    public void setTextSize(int size) {
        // Does nothing when the size is unchanged.
        if (pageProvider.getFontSize() != size) {
            pageProvider.setFontSize(size);
            // The text is laid out again in the new size, from the page that held the middle of
            // the old one.
            pageProvider.gotoPage(pageProvider.relayout());
            refreshPage();
        }
    }

    /**
     * 字号减小2，最小为12
     */
    public int decreaseTextSize() {
        // For example, 16 becomes 14, while 14 gives 12 because 12 > 12 is false; the returned
        // size is passed on even when it equals the current one.
        int size = 12;
        if (pageProvider.getFontSize() - 2 > 12) {
            size = pageProvider.getFontSize() - 2;
        }
        setTextSize(size);
        return size;
    }

    /**
     * 字号增大2，最大为30
     */
    public int increaseTextSize() {
        // For example, 26 becomes 28, while 28 gives 30 because 30 < 30 is false.
        int size = 30;
        if (pageProvider.getFontSize() + 2 < 30) {
            size = pageProvider.getFontSize() + 2;
        }
        setTextSize(size);
        return size;
    }

    public int getTextSize() {
        return pageProvider.getFontSize();
    }

    public void setPageViewListener(PanelListener listener) {
        this.listener = listener;
    }

    public void refreshTheme() {
        // bgCanvas exists only after mode 1 was entered; one theme value fills it with a fixed
        // colour instead of the provider's background.
        bgColor = Color.parseColor(ThemeHelper.getCurrentTheme());
        pageProvider.setBgColor(Color
                .parseColor(ThemeHelper.getCurrentTheme()));
        if (bgCanvas != null) {
            if ("#FF393335".equals(ThemeHelper.getCurrentTheme())) {
                bgCanvas.drawColor(Color.parseColor("#FFFFE9E9"));
            } else {
                bgCanvas.drawColor(pageProvider.getBgColor());
            }
        }
        refreshPage();
    }

    public void setSummaryExist(boolean exist) {
        hasSummary = exist;
    }

    public void setAutoReadExist(boolean exist) {
        hasAutoRead = exist;
    }

    public void setTTSSetExist(boolean exist) {
        hasTtsSet = exist;
    }

    /**
     * @param pageMode 0 - curl　　1 - scroll　　2 - slide_x　　3 - slide_y
     */
    public boolean setPageMode(int pageMode) {
        // Returns false and reallocates nothing when the mode is unchanged. The new bitmaps are
        // blank and the page fields still point at the old ones until setPageBitmaps runs again,
        // as in refreshPage.
        directionLocked = false;
        if (this.pageMode != pageMode) {
            this.pageMode = pageMode;
            // Mode 1 uses contentHeight-tall ARGB_4444 pages plus a 48dp background strip, and
            // turns off the long vertical drag; the other modes use screen-sized RGB_565 pages and
            // reopen both drag and turning.
            if (pageMode == 1) {
                currentBitmap = Bitmap.createBitmap(viewWidth, contentHeight,
                        Bitmap.Config.ARGB_4444);
                nextBitmap = Bitmap.createBitmap(viewWidth, contentHeight,
                        Bitmap.Config.ARGB_4444);
                prevBitmap = Bitmap.createBitmap(viewWidth, contentHeight,
                        Bitmap.Config.ARGB_4444);
                bgBitmap = Bitmap.createBitmap(viewWidth,
                        ScreenUtils.dpToPx(48), Bitmap.Config.ARGB_4444);
                prevCanvas = new Canvas(prevBitmap);
                currentCanvas = new Canvas(currentBitmap);
                nextCanvas = new Canvas(nextBitmap);
                bgCanvas = new Canvas(bgBitmap);
                if ("#FF393335".equals(ThemeHelper.getCurrentTheme())) {
                    bgCanvas.drawColor(Color.parseColor("#FFFFE9E9"));
                } else {
                    bgCanvas.drawColor(pageProvider.getBgColor());
                }
                scrollOffset = 0;
                canDragStart = false;
            } else {
                currentBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
                        Bitmap.Config.RGB_565);
                nextBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
                        Bitmap.Config.RGB_565);
                currentCanvas = new Canvas(currentBitmap);
                nextCanvas = new Canvas(nextBitmap);
                canDragStart = true;
                canTurn = true;
            }
            return true;
        }
        return false;
    }

    public void setPageBookmarked(boolean add) {
        if (add) {
            pageProvider.addBookmark();
        } else {
            pageProvider.removeBookmarksOnPage();
        }
        refreshPage();
    }

    /**
     * Puts the curl back at rest and has the provider redraw its page before the mode-specific
     * reload.
     */
    public void refreshPage() {
        clampMode = 0;
        touchPoint.x = 0.01F;
        touchPoint.y = 0.01F;
        cornerX = 0;
        cornerY = 0;
        pageProvider.refreshCurrentPage();
        // Polls isReachedEnd on a worker thread, then steps back if it can and calls
        // loadNextPage(false) to move forward again, so the current page is loaded with a previous
        // page; at the start it calls loadNextPage(true). Adding -contentHeight cancels the
        // +contentHeight the load adds, so an offset of 200 ends at 200.
        if (pageMode == 1) {
            // 等待排版完成后重新加载滚动页
            TaskExecutor.getInstance().execute(() -> {
                boolean loop = true;
                while (loop) {
                    if (pageProvider.isReachedEnd()) {
                        if (pageProvider.prevPage()) {
                            scrollOffset += (-contentHeight * 1);
                            loadNextPage(false);
                        } else {
                            scrollOffset += (-contentHeight * 1);
                            loadNextPage(true);
                        }
                        loop = false;
                    }
                }
            });
        } else if (pageMode == 3) {
            // Mode 3 only redraws with its existing copies.
            postInvalidate();
        } else {
            // Both bitmaps get the same frame, so either slot shows the current page at rest.
            pageProvider.drawFrame(currentCanvas);
            pageProvider.drawFrame(nextCanvas);
            setPageBitmaps(currentBitmap, nextBitmap, prevBitmap);
            postInvalidate();
        }
    }

    public void applyTextSize(int size) {
        clampMode = 0;
        touchPoint.x = 0.01F;
        touchPoint.y = 0.01F;
        cornerX = 0;
        cornerY = 0;
        pageProvider.setFontSize(size);
        if (pageMode == 1) {
            TaskExecutor.getInstance().execute(() -> {
                boolean loop = true;
                while (loop) {
                    if (pageProvider.isReachedEnd()) {
                        if (pageProvider.prevPage()) {
                            // Unlike refreshPage, the offset is assigned, so after the load's
                            // +contentHeight it is 0 and the page starts at its top.
                            scrollOffset = (-contentHeight * 1);
                            loadNextPage(false);
                        } else {
                            scrollOffset = (-contentHeight * 1);
                            loadNextPage(true);
                        }
                        loop = false;
                    }
                }
            });
        } else {
            pageProvider.drawFrame(currentCanvas);
            pageProvider.drawFrame(nextCanvas);
            setPageBitmaps(currentBitmap, nextBitmap, prevBitmap);
            postInvalidate();
        }
    }

    /**
     * 处理点击事件，文字笔记
     */
    private boolean tryClickSelection(MotionEvent event, PageFactory factory) {
        PageElement dec = null;
        switch (pageMode) {
        case 1:
            // In mode 1 the y is moved into page coordinates by removing scrollOffset; in mode 3
            // no decoration is checked and the tap is not consumed.
            dec = factory.getPageDecorationAt(event.getX(), event.getY() - scrollOffset);
            if (dec != null) {
                // A click the provider reports as handled triggers a redraw; a hit on any
                // decoration consumes the tap.
                if (factory.handleElementClick(dec)) // 删除标记后调用标记刷新
                    refreshPage();
                return true;
            }
            break;
        case 0:
        case 2:
            dec = factory.getPageDecorationAt(event.getX(), event.getY());
            if (dec != null) {
                if (factory.handleElementClick(dec)) // 删除标记后调用标记刷新
                    refreshPage();
                return true;
            }
            break;
        }
        return false;
    }

    public void setPageSize(int start, int end) {
        // Selects the character range in the provider and redraws so the highlight appears.
        pageProvider.selectSummary(start, end);
        refreshPage();
    }

    public void autoScrollStep() {
        // In mode 3 each call moves the reveal line down one pixel, so with viewHeight 1920 a page
        // takes 1920 calls; at the bottom it wraps to 0 and turns forward. isAutoScrolling stays
        // true when turnPage refuses, which stops further steps at the end of the book.
        if (pageMode == 3) {
            if (!isAutoScrolling) {
                dragOffset += 1;
                if (dragOffset >= viewHeight) {
                    dragOffset = 0;
                    isAutoScrolling = true;
                    canTurn = true;
                    if (turnPage(false))
                        isAutoScrolling = false;
                } else
                    postInvalidate();

            }
        } else if (pageMode == 1) {
            // In mode 1 each call scrolls the text up one pixel.
            scrollVertically(-1);
            postInvalidate();
        }
    }

    public void resetOffsets() {
        // A reveal line at viewHeight shows the next page in full.
        dragOffset = viewHeight;
        scrollOffset = 0;
        isAutoScrolling = false;
    }

    /**
     * Shows the page at index of the current chapter.
     */
    public void jumpToPage(int index) {
        pageProvider.gotoPage(index);
        refreshPage();
    }

    public void setLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    private void clampTouchY(float y) {
        // Any other mode value leaves touchPoint.y unchanged.
        switch (clampMode) {
        case 0:
            touchPoint.y = y;
            break;
        case 1:
            touchPoint.y = 0.1F;
            break;
        case 2:
            touchPoint.y = viewHeight - 0.1F;
            break;
        }
    }
}
