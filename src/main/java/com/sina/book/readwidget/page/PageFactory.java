/*
 * Splits the displayed chapter's text into pages of measured lines and draws them, with the header
 * title, footer, cover page, saved-highlight underlines, the pending selection and
 * recommendation/banner elements. The `chapters` list is a sliding window whose head is the
 * chapter on screen, plus one held `prevChapter`; nextChapter and prevChapter shift that window
 * and re-run paginate, while loadChapter accepts chapters arriving from the callback's request
 * methods. The fields content, contentLength, pages, pageIndex, currentPage, the paints and the
 * line metrics are shared by pagination, drawing and touch mapping. resize must run first, because
 * it creates the paints that paginate and every draw method use. Touch methods turn screen
 * coordinates back into text offsets through the baselines that paginate stored, and bookmarks and
 * summaries are kept per chapter and persisted through BookRepository.
 */
package com.sina.book.readwidget.page;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.callback.PageCallback;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.custom.BookMark;
import com.sina.book.engine.entity.custom.BookSummary;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.engine.model.ChapterListModel;
import com.sina.book.readwidget.loader.ChapterLoader;
import com.sina.book.readwidget.loader.PageGraphics;
import com.sina.book.readwidget.loader.PageLoadListener;
import com.sina.book.readwidget.page.layout.ChapterInfo;
import com.sina.book.readwidget.page.layout.TextLine;
import com.sina.book.readwidget.page.layout.TextPage;
import com.sina.book.readwidget.page.layout.element.BannerElement;
import com.sina.book.readwidget.page.layout.element.PageElement;
import com.sina.book.readwidget.page.layout.element.RecommendTag;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.common.PunctuationUtils;
import com.sina.book.utils.common.ScreenUtils;
import com.sina.book.utils.display.theme.OrientationHelper;
import com.sina.book.utils.display.theme.ThemeHelper;
import com.sina.book.utils.font.FontManager;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pagination, drawing, chapter loading and the pref/state snapshots are synchronized on the
 * instance, but page navigation (nextPage, prevPage, gotoPage) is not, so callers must keep
 * navigation and repagination on one thread or serialize them themselves.
 */
public class PageFactory {
    /**
     * Inset applied on every side of the screen. It is subtracted twice for content width and
     * height and is the x origin of every text row.
     */
    private int margin = ScreenUtils.dpToPx(16);
    /**
     * Static, so every instance shares it. initPaints refreshes it from FontManager and resets it
     * when the font file cannot be loaded.
     */
    public static String fontPath = FontManager.getInstance().getCurrentFont();

    /**
     * 当前页码
     */
    int pageIndex = -1;
    /**
     * Snapshot taken whenever a text page is drawn with callback updates. The getters report -1 as
     * 0.
     */
    int savedPageIndex = -1;
    /**
     * Page count of the chapter captured with savedPageIndex at the same moment.
     */
    int savedPageCount = -1;
    /**
     * Header title (the head chapter's getContent()) captured on the last notifying draw.
     */
    String lastTitle = "";
    /**
     * Index 0 is the chapter being shown, and later entries are preloaded following chapters in
     * catalogue order. An id of "-1" at the head selects the cover layout everywhere.
     */
    public List<ChapterInfo> chapters = new ArrayList<ChapterInfo>();
    /**
     * At most one chapter held before the head. nextChapter fills it and prevChapter moves it back
     * into the list, then clears it.
     */
    private ChapterInfo prevChapter;
    /**
     * Pages of the head chapter from the latest paginate. The list object is kept and its contents
     * are swapped at the end of paginate.
     */
    private List<TextPage> pages = new ArrayList<TextPage>();
    /**
     * paginate does not set this. After repagination it changes only through nextPage, prevPage,
     * gotoPage or refreshCurrentPage.
     */
    private TextPage currentPage;

    /**
     * 电池的电量
     */
    private int batteryLevel = 50;

    /**
     * 和书签处理相关
     */
    // 书签
    private List<BookMark> bookmarks = new ArrayList<BookMark>();
    // 划线
    private List<BookSummary> summaries = new ArrayList<>();
    // 当前划线
    private BookSummary pendingSummary = null;
    // 清除画笔
    Paint clearPaint = new Paint();
    /**
     * Target size of the chapter window. Whenever `chapters` holds fewer, loadChapter, nextChapter
     * and notifyState call requestNextChapter. reloadCacheCount rereads the preference.
     */
    private int cacheCount = PrefsManager.getInstance().getInt("read_chaptercache_count", 6);
    /**
     * Set each time loadChapter receives a previous-chapter result. Cleared by prevChapter and by
     * a new current-reading load.
     */
    private boolean reachedEnd = false;
    /**
     * 装载字体/行编号/属性/背景/宽高
     */
    private Paint boldPaint;
    /**
     * Centre-aligned paint used for the cover texts, so the x of each draw is the horizontal
     * centre of the text.
     */
    private TextPaint titlePaint;
    private Paint infoPaint;
    /**
     * Font size in sp, read from the "fontsize" preference and saved back by setFontSize.
     */
    private int fontSize;
    /**
     * Gap added to each row and after each paragraph. Example: font spacing 60px with a
     * "read_line_space" value of 2 gives 30px.
     */
    private int lineSpace;
    /**
     * Mutable. paginate and both content draw methods overwrite it row by row (taller for the bold
     * title row), so its value at any moment reflects the last row handled.
     */
    private float lineHeight;
    /**
     * Screen width minus both margins, passed to breakText as the width limit of every row.
     */
    private float contentWidth;
    /**
     * Screen height minus both margins. The cover layout positions its texts at fractions of it.
     */
    private float contentHeight;
    /**
     * Band reserved above the text. It is added to each row's baseline y.
     */
    private int headerHeight;
    /**
     * Band reserved below the text and subtracted when computing contentBottom.
     */
    private float footerHeight;
    /**
     * Compared against four colours in drawBackground to choose the bitmap instead of a flat fill.
     */
    private int bgColor;
    private int textColor;
    private Paint textPaint;
    /**
     * Used by boldPaint, infoPaint and the cover subtitle. Colours that setBgColor does not list
     * keep the previous value.
     */
    private int secondaryTextColor;
    /**
     * Static bitmap stretched to screen size, loaded only by setBgColor for its four textured
     * colours and drawn by drawBackground for those same colours.
     */
    public static Bitmap bg;

    /**
     * Text being paginated. It is read from getBookName() of the head chapter, and every stored
     * position is an offset into it.
     */
    private String content;
    private PageCallback callback;
    private Paint selectionPaint;
    private Paint underlinePaint;

    /**
     * Width from BaseApp. Together with screenHeight it sizes content, the cover layout and the
     * scaled background.
     */
    private int screenWidth;
    /**
     * In the constructor the status bar height is subtracted unless "read_full_all" is set. resize
     * replaces this value with its argument.
     */
    private int screenHeight;
    /**
     * Receives every loaded chapter and supplies the PageGraphics that recommendation tags draw.
     * It also reloads them on a tag click.
     */
    private ChapterLoader loader = new ChapterLoader();
    /**
     * Length of content. paginate's outer loop runs until the cursor reaches it.
     */
    private int contentLength;
    /**
     * 当前解析至的位置
     */
    private int contentPos;
    /**
     * 可排版文本的最大高度
     */
    private int contentBottom;

    /**
     * Computes the geometry from screen size and preferences. No paints are built here, so
     * paginate and the draw methods would fail on null paints until resize runs. Example: a 1920px
     * screen at 3x density gives margin 48, contentHeight 1824 and header and footer 96 each, so
     * contentBottom is 1824 - 96 - 96 - 1 = 1631.
     */
    public PageFactory() {
        // CLEAR mode makes drawPaint wipe the canvas to transparent before each content pass.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (PrefsManager.getInstance().getBoolean("read_full_all", true)) {
            this.screenHeight = BaseApp.getScreenHeight();
        } else {
            this.screenHeight = BaseApp.getScreenHeight() - OrientationHelper.getStatusBarHeight();
        }
        this.screenWidth = BaseApp.getScreenWidth();
        this.fontSize = PrefsManager.getInstance().getInt("fontsize", 18);
        this.headerHeight = ScreenUtils.spToPx(32);
        this.footerHeight = ScreenUtils.spToPx(32);
        this.contentWidth = screenWidth - margin * 2;
        this.contentHeight = screenHeight - margin * 2;
        this.contentBottom = (int) (contentHeight - headerHeight - footerHeight - 1f);
    }

    /**
     * Rebuilds all six paints. Text sizes are left to the caller (resize sets them) and colours to
     * setBgColor. The current font file is applied to every paint. If Typeface.createFromFile
     * throws, the font's download is cancelled and the font setting reset, so the next call falls
     * back to the default typeface.
     */
    private void initPaints() {
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setAntiAlias(true);

        this.boldPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.boldPaint.setTextAlign(Paint.Align.LEFT);
        this.boldPaint.setFakeBoldText(true);
        this.boldPaint.setAntiAlias(true);

        this.titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.titlePaint.setTextAlign(Paint.Align.CENTER);
        this.titlePaint.setFakeBoldText(true);
        this.titlePaint.setAntiAlias(true);

        this.infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.infoPaint.setTextAlign(Paint.Align.LEFT);
        this.infoPaint.setAntiAlias(true);
        this.infoPaint.setTextSize(ScreenUtils.spToPx(12));

        this.selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.selectionPaint.setAntiAlias(true);
        this.selectionPaint.setColor(0xBB28B9FF);

        this.underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.underlinePaint.setColor(0xBB28B9FF);
        this.underlinePaint.setStrokeWidth(3);

        // Refresh the shared fontPath before loading, so getFontPath matches the font actually
        // tried.
        fontPath = FontManager.getInstance().getCurrentFont();

        try {
            String currentFontPath = FontManager.getInstance().getCurrentFontPath();
            if (!"".equals(currentFontPath)) {
                // Apply the same typeface to every paint, so measured widths in breakText match
                // what is drawn.
                Typeface typeface = Typeface.createFromFile(currentFontPath);
                textPaint.setTypeface(typeface);
                boldPaint.setTypeface(typeface);
                titlePaint.setTypeface(typeface);
                infoPaint.setTypeface(typeface);
                selectionPaint.setTypeface(typeface);
                underlinePaint.setTypeface(typeface);
            } else {
                FontManager.getInstance().setCurrentFont("");
                fontPath = FontManager.getInstance().getCurrentFont();
            }
        } catch (Exception e) {
            ToastUtil.showToast("");
            FontManager.getInstance().cancelFontDownload(FontManager.getInstance().getCurrentFont());
            FontManager.getInstance().setCurrentFont("");
            fontPath = FontManager.getInstance().getCurrentFont();
        }
    }

    /**
     * Full rebuild after a size, font or theme change. The argument becomes screenHeight and width
     * is re-read from BaseApp, then paints, sizes and metrics are recreated, content is reset from
     * the head chapter, and the chapter is repaginated. It needs at least one entry in `chapters`.
     * pageIndex is not touched, so callers reposition afterwards.
     */
    public void resize(int width) {
        this.screenHeight = width;
        this.screenWidth = BaseApp.getScreenWidth();
        fontSize = PrefsManager.getInstance().getInt("fontsize", 18);
        initPaints();
        textPaint.setTextSize(ScreenUtils.spToPx(fontSize));
        // The bold title size is 7/5 of the body size in integer arithmetic. Example: 18 gives 126
        // / 5 = 25sp.
        boldPaint.setTextSize(ScreenUtils.spToPx(fontSize * 7 / 5));
        // The cast binds to the font spacing before the division. Example: spacing 55.5 becomes
        // 55, and 55 / 2 gives 27.
        lineSpace = (int) textPaint.getFontSpacing() / PrefsManager.getInstance().getInt("read_line_space", 2);
        headerHeight = ScreenUtils.spToPx(32);
        footerHeight = ScreenUtils.spToPx(32);
        contentWidth = screenWidth - margin * 2;
        contentHeight = screenHeight - margin * 2;
        contentBottom = (int) (contentHeight - headerHeight - footerHeight - 1f);
        content = chapters.get(0).getBookName();
        contentLength = content.length();
        contentPos = 0;
        // Default row pitch. paginate raises it for the title row.
        lineHeight = lineSpace + ScreenUtils.spToPx(fontSize);
        // Must follow initPaints, because setBgColor colours the paints only when they already
        // exist.
        setBgColor(Color.parseColor(ThemeHelper.getCurrentTheme()));
        // 重新分配bookmark
        bookmarks = chapters.get(0).getBookmarks();
        summaries = chapters.get(0).getSummaries();
        paginate();
    }

    /**
     * 获得每一页的文本行
     */
    synchronized public void paginate() {
        // Per-row letter spacing is left on the paints by the last draw. It is reset so breakText
        // measures plain widths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boldPaint.setLetterSpacing(0);
            textPaint.setLetterSpacing(0);
        }
        int index = 0;//index是当前第几页
        int n = 0;//n是当前第几行
        List<TextPage> pageList = new ArrayList<TextPage>();

        // A cover chapter gets a single page with one empty row and no text positions.
        if (chapters.get(0).getChapterId().equals("-1")) {//如果是封面页
            TextPage curPage1 = new TextPage();
            curPage1.setBookName(chapters.get(0).getChapterId());
            curPage1.setStartOffset(1);
            curPage1.setChapterName(chapters.get(0).getContent());
            TextLine curLine = new TextLine();
            curLine.setContent("");
            ArrayList<TextLine> mLines1 = new ArrayList<TextLine>();
            mLines1.add(curLine);
            curPage1.setLines(mLines1);
            pageList.add(curPage1);
        } else {
            int i = 0;
            // 全文的长度
            while (i < contentLength) {
                ArrayList<TextLine> mLines = new ArrayList<TextLine>();
                // contentPos records where this page began in content.
                contentPos = i;
                TextPage curPage = new TextPage();
                curPage.setBookName(chapters.get(0).getChapterId());
                index++;
                // Start offset is inclusive and is used by pageIndexAt and by the bookmark tests.
                curPage.setStartPos(contentPos);
                curPage.setChapterName(chapters.get(0).getContent());
                // 当前正在处理的行高
                int lineNumber = 0;
                // 循环填充一页的内容，直到该页填满
                while (!fillPageLine(curPage, lineNumber, i)) {
                    //lineNumber是当前行的高度
                    int pos = content.indexOf("\n", i);
                    // The last paragraph may lack a trailing newline, so it runs to the end of
                    // content.
                    if (pos == -1) pos = content.length();
                    String line = content.substring(i, pos);
                    n++;
                    // i equals pos only when the paragraph is empty. A blank row of one line
                    // height is recorded at that offset.
                    if (i == pos) {//当且仅当遇到空行的时候执行这里
                        TextLine textLine = new TextLine();
                        lineNumber = (int) (lineNumber + lineHeight);
                        textLine.setContent("");
                        textLine.setCoordinateY(margin + lineNumber + headerHeight);
                        textLine.setFirstPos(i);
                        textLine.setLastPos(i);
                        mLines.add(textLine);
                    }
                    // 当前段落还有剩余文字时，逐行拆分
                    while (line.length() > 0) {
                        // 新建一行
                        TextLine textLine = new TextLine();
                        // Each row remembers the content offset of its first character for hit
                        // testing and underlining.
                        textLine.setFirstPos(i);
                        int mLineWidth;
                        // The title paragraph on the first page is measured with the bold paint,
                        // matching how it is drawn.
                        if (index == 1 && n == 2) {
                            // breakText returns how many leading characters fit in contentWidth.
                            mLineWidth = boldPaint.breakText(line, true, contentWidth, null);
                        } else {
                            mLineWidth = textPaint.breakText(line, true, contentWidth, null);
                        }
                        //charNum:为避免标点出现在行首/行尾而回退的字符数
                        boolean nextLineTooLong = true;
                        // Counts characters pulled back from the row by the punctuation check
                        // below.
                        float charNum = 0;
                        // 解决一个标点符号只能单独占一行的问题
                        while (nextLineTooLong) {
                            // Shrink the row one character at a time while the remainder would
                            // start with, or the row would end with, punctuation that
                            // PunctuationUtils forbids there. It stops at one character so the row
                            // is never empty.
                            String nextLine = line.substring(0, mLineWidth);
                            if ((PunctuationUtils.isForbiddenLineStart(line.substring(mLineWidth)) || (PunctuationUtils.isForbiddenLineEnd(nextLine))) && mLineWidth > 1) {
                                mLineWidth--;
                                charNum++;
                            } else {
                                nextLineTooLong = false;
                            }
                        }
                        // The pulled-back count per remaining character becomes the row's letter
                        // spacing (in ems on API 21+), widening the shortened row. Example: 20
                        // chars fit, 1 is pulled back, so 1 / 19 ≈ 0.053.
                        float fontOffset = charNum / mLineWidth;
                        i += mLineWidth;
                        textLine.setFontSpace(fontOffset);
                        // Last position is exclusive here: after a 19-character row from 100, i is
                        // 119.
                        textLine.setLastPos(i);
                        // Title rows use 3/2 of the font size. Example: 18 gives 27sp plus
                        // lineSpace.
                        if (index == 1 && n == 2) {
                            //章节名
                            lineHeight = lineSpace + ScreenUtils.spToPx(fontSize * 3 / 2);
                        } else {
                            lineHeight = lineSpace + ScreenUtils.spToPx(fontSize);
                        }
                        lineNumber = (int) (lineNumber + lineHeight);
                        // The stored y is the row's baseline in full-screen coordinates: margin +
                        // header + accumulated height.
                        textLine.setCoordinateY(margin + lineNumber + headerHeight);
                        textLine.setContent(line.substring(0, mLineWidth));
                        mLines.add(textLine);
                        line = line.substring(mLineWidth);
                        // Stop when less than one row of height remains. n is decremented because
                        // the unfinished paragraph is counted again when the next page resumes it.
                        if (contentBottom - lineNumber < lineHeight) {
                            n--;
                            break;
                        }
                    }
                    // 段落处理完，追加换行行
                    if (line.length()==0) {
                        TextLine mTextLine = new TextLine();
                        mTextLine.setFirstPos(i);
                        // After the last paragraph without a newline this still adds one, so i can
                        // pass contentLength. That is why the end test below uses >=.
                        i += "\n".length();
                        mTextLine.setLastPos(i - 1);
                        // 段间距
                        lineNumber = (int) (lineNumber + lineSpace * 1f);
                        mTextLine.setCoordinateY(margin + lineNumber + headerHeight);
                        mTextLine.setContent("\n");
                        mLines.add(mTextLine);
                    }
                }
                // "Full" here marks the chapter's last page, the one that laid out the final text.
                curPage.setFull(i >= contentLength);
                // End position is inclusive, so pages cover [start, end].
                curPage.setEndPos(i - 1);
                // Stores the page's index in the list, which pageIndexAt returns.
                curPage.setStartOffset(pageList.size());
                curPage.setLines(mLines);
                pageList.add(curPage);
                // Only on the last page are the flags left by fillPageLine acted on. Bit 2 means
                // the recommendation tag did not fit and bit 1 means the banner did not. The
                // leftovers go on an extra page with no text rows.
                if (curPage.isFull()) {
                    if (curPage.getFlags() != 0) {
                        // 放不下的推荐标签/banner单独成页
                        TextPage curPage1 = new TextPage();
                        curPage1.setLoaded(true);
                        // The page's pageIndex field serves as the top y of its elements, here
                        // just below the header.
                        curPage1.setPageIndex(headerHeight + margin);
                        curPage1.setBookName(chapters.get(0).getChapterId());
                        if ((curPage.getFlags() & 2) == 2) {
                            // Tag first, with the banner stacked RecommendTag.TOTAL_HEIGHT below
                            // it when both are pending.
                            curPage1.addElement(new RecommendTag(curPage1.getPageIndex(), loader.getGraphics(curPage1.getBookName())));
                            if ((curPage.getFlags() & 1) == 1) {
                                curPage1.addElement(new BannerElement(curPage1.getPageIndex() + RecommendTag.TOTAL_HEIGHT));
                            }
                        } else if ((curPage.getFlags() & 1) == 1) {
                            curPage1.addElement(new BannerElement(curPage1.getPageIndex()));
                        }
                        curPage1.setPageIndex(headerHeight + margin);
                        pageList.add(curPage1);
                    }
                }
            }
        }
        // The list is swapped only after the new pagination finishes.
        pages.clear();
        pages.addAll(pageList);
    }

    /**
     * 判断当前页是否已填满或全文已处理完，
     * 是则根据剩余高度添加推荐标签和banner，放不下的记为标志位
     */
    public boolean fillPageLine(TextPage curPage, int lineNumber, int i) {
        if (contentBottom - lineNumber >= lineHeight && i < contentLength) {
            return false;
        }
        curPage.setPageIndex(headerHeight + lineNumber + margin);
        PageGraphics pageGraphics = loader.getGraphics(curPage.getBookName());
        if (pageGraphics != null) {
            // Room for the tag. The banner follows only when the chapter's show flag allows it and
            // both heights fit.
            if (contentBottom - lineNumber > RecommendTag.TOTAL_HEIGHT) {
                // recommend tag + display banner
                curPage.addElement(new RecommendTag(curPage.getPageIndex(), pageGraphics));
                if (ReadResources.hasShowFlag(chapters.get(0).getShowFlag())) {
                    if (contentBottom - lineNumber > RecommendTag.TOTAL_HEIGHT + BannerElement.TOTAL_HEIGHT) {
                        curPage.addElement(new BannerElement(curPage.getPageIndex() + RecommendTag.TOTAL_HEIGHT));
                    } else {
                        curPage.addFlag(1);
                    }
                }
            } else {
                // recommend tag only
                curPage.addFlag(2);
                if (ReadResources.hasShowFlag(chapters.get(0).getShowFlag())) {
                    curPage.addFlag(1);
                }
            }
        } else {
            // Without graphics only the banner is considered, placed at the text bottom or
            // deferred with flag 1.
            if (ReadResources.hasShowFlag(chapters.get(0).getShowFlag())) {
                if (contentBottom - lineNumber > BannerElement.TOTAL_HEIGHT) {
                    curPage.addElement(new BannerElement(curPage.getPageIndex()));
                } else {
                    curPage.addFlag(1);
                }
            }
        }
        return true;
    }

    /**
     * 绘制一页的内容
     * @param canvas canvas
     */
    public void drawPage(Canvas canvas) {
        drawPageContent(canvas, false);
    }

    /**
     * Draws the head chapter into a layer offset by margin + header: every row baseline and
     * element is shifted up by that amount. The cover layout instead centres the book title,
     * subtitle and chapter title at fixed fractions of the height. With shouldUpPageMarks, it
     * reports bookmark state and position to the callback and snapshots them first.
     */
    synchronized public void drawPageContent(Canvas canvas, boolean shouldUpPageMarks) {
        if (chapters.get(0).getChapterId().equals("-1")) {
            canvas.drawPaint(clearPaint);
            String tempString = "" + chapters.get(0).getBookName() + "";
            // Titles over 40 characters are cut to 35. Titles of at most 10 characters use 26sp,
            // longer ones 18sp.
            if (tempString.length() > 40) {
                tempString = tempString.substring(0, 35) + "";
            }
            if (tempString.length() <= 10) {
                titlePaint.setTextSize(ScreenUtils.spToPx(26));
            } else {
                titlePaint.setTextSize(ScreenUtils.spToPx(18));
            }
            titlePaint.setColor(textColor);
            titlePaint.setAlpha(255);
            // Wraps the title to 3/4 of the screen width. Translating to screenWidth / 2 with a
            // centre-aligned paint centres each wrapped line.
            StaticLayout mStaticLayout = new StaticLayout(tempString, titlePaint, screenWidth * 3 / 4, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            canvas.save();
            canvas.translate(screenWidth / 2, contentHeight * 182f / 620f - mStaticLayout.getHeight());
            mStaticLayout.draw(canvas);
            canvas.restore();
            titlePaint.setTextSize(ScreenUtils.spToPx(14));
            if (!"".equals(chapters.get(0).getContent())) {
                canvas.drawText(chapters.get(0).getContent() + "", screenWidth / 2, screenHeight * 214 / 620, titlePaint);
            }
            titlePaint.setTextSize(ScreenUtils.spToPx(13));
            titlePaint.setColor(secondaryTextColor);
            titlePaint.setAlpha(150);
            tempString = chapters.get(0).getChapterTitle();
            StaticLayout mStaticLayout1 = new StaticLayout(tempString, titlePaint, screenWidth * 3 / 4, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            canvas.save();
            canvas.translate(screenWidth / 2, contentHeight * 535f / 620f - mStaticLayout1.getHeight());
            mStaticLayout1.draw(canvas);
            canvas.restore();
        } else {
            canvas.drawPaint(clearPaint);
            // Notify before drawing, so the callback sees the page index and count being shown.
            if (shouldUpPageMarks) {
                callback.onBookmarkStateChanged(hasBookmarkOnPage());
                savedPageIndex = pageIndex;
                savedPageCount = pages.size();
                callback.onPageChanged(savedPageCount, savedPageIndex, chapters.get(0).getChapterId());
                if (chapters.size() > 0) {
                    lastTitle = chapters.get(0).getContent();
                }
            }
            // w counts "\n" marker rows passed. On page 0, rows after the first marker (w == 1)
            // are the bold title paragraph, and the second marker triggers one horizontal rule at
            // its y, matching the title rows measured bold in paginate.
            int w = 0;
            int bottomLinePlus = 0;
            if (currentPage != null) {
                ArrayList<TextLine> mLines = currentPage.getLines();
                if (mLines != null) {
                    for (TextLine mTextLine : mLines) {
                        if (pageIndex == 0 && w == 1) {
                            // Keep lineHeight in step with the row, as paginate did, for later
                            // selection and hit-test arithmetic.
                            lineHeight = lineSpace + ScreenUtils.spToPx(fontSize * 3 / 2);
                        } else {
                            lineHeight = lineSpace + ScreenUtils.spToPx(fontSize);
                        }
                        if (mTextLine.getContent().equals("\n")) w++;
                        // Convert the stored full-screen baseline into this layer's coordinates.
                        float y = mTextLine.getCoordinateY() - margin - headerHeight;
                        if (pageIndex == 0 && w == 2 && bottomLinePlus == 0) {
                            canvas.drawLine(0, y, screenWidth, y, textPaint);
                            bottomLinePlus = 1;
                        }
                        if (pageIndex == 0 && w == 1) {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                // Restore the spacing computed by paginate for this row, so
                                // punctuation-shortened rows span the width again.
                                boldPaint.setLetterSpacing(mTextLine.getFontSpace());
                            }
                            canvas.drawText(mTextLine.getContent(), margin, y, boldPaint);
                        } else {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                textPaint.setLetterSpacing(mTextLine.getFontSpace());
                            }
                            canvas.drawText(mTextLine.getContent(), margin, y, textPaint);
                        }
                        // Every summary is tested against every row, and drawUnderline draws only
                        // where the ranges overlap.
                        if (summaries != null && summaries.size() > 0) {
                            for (BookSummary bs : summaries) {
                                drawUnderline(mTextLine, lineSpace, bs.getStartPos(), bs.getEndPos(), canvas, y,
                                        pageIndex == 0 && w == 1 ? boldPaint : textPaint);
                            }
                        }
                    }
                }
                if (currentPage.getElements().size() != 0) {
                    for (PageElement e : currentPage.getElements()) {
                        // Elements store full-screen y, so the same shift as the text is applied.
                        e.draw(canvas, -margin - headerHeight);
                    }
                }
            }
        }
    }

    /**
     * Full-screen draw: background first, rows at their stored baselines without shifting, the
     * pending selection behind the text and underlines on top, then page elements. Unlike
     * drawPageContent, text pages always notify the callback, so callback must be set. It returns
     * at once when no chapter is loaded.
     */
    synchronized public void drawChapterPage(Canvas canvas, int startTop) {
        if (chapters.size() == 0) return;
        if (chapters.get(0).getChapterId().equals("-1")) {
            drawBackground(canvas);
            String tempString = "" + chapters.get(0).getBookName() + "";
            if (tempString.length() > 40) {
                tempString = tempString.substring(0, 35) + "";
            }
            if (tempString.length() <= 10) {
                titlePaint.setTextSize(ScreenUtils.spToPx(26));
            } else {
                titlePaint.setTextSize(ScreenUtils.spToPx(18));
            }
            titlePaint.setColor(textColor);
            titlePaint.setAlpha(255);
            StaticLayout mStaticLayout = new StaticLayout(tempString, titlePaint, screenWidth * 3 / 4, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            canvas.save();
            canvas.translate(screenWidth / 2, screenHeight * 182 / 620 - mStaticLayout.getHeight());
            mStaticLayout.draw(canvas);
            canvas.restore();
            titlePaint.setTextSize(ScreenUtils.spToPx(14));
            if (!"".equals(chapters.get(0).getContent())) {
                canvas.drawText(chapters.get(0).getContent() + "", screenWidth / 2, screenHeight * 214 / 620, titlePaint);
            }
            titlePaint.setTextSize(ScreenUtils.spToPx(13));
            titlePaint.setColor(secondaryTextColor);
            titlePaint.setAlpha(150);
            tempString = chapters.get(0).getChapterTitle();
            StaticLayout mStaticLayout1 = new StaticLayout(tempString, titlePaint, screenWidth * 3 / 4, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            canvas.save();
            canvas.translate(screenWidth / 2, contentHeight * 535f / 620f - mStaticLayout1.getHeight());
            mStaticLayout1.draw(canvas);
            canvas.restore();
        } else {
            // Report bookmark presence and position for the page about to be drawn.
            callback.onBookmarkStateChanged(hasBookmarkOnPage());
            savedPageIndex = pageIndex;
            savedPageCount = pages.size();
            callback.onPageChanged(savedPageCount, savedPageIndex, chapters.get(0).getChapterId());
            if (chapters.size() > 0) {
                lastTitle = chapters.get(0).getContent();
            }
            int w = 0;
            int bottomLinePlus = 0;
            drawBackground(canvas);
            if (currentPage != null) {
                ArrayList<TextLine> mLines = currentPage.getLines();
                if (mLines != null) {
                    for (TextLine mTextLine : mLines) {
                        if (pageIndex == 0 && w == 1) {
                            lineHeight = lineSpace + ScreenUtils.spToPx(fontSize * 3 / 2);
                        } else {
                            lineHeight = lineSpace + ScreenUtils.spToPx(fontSize);
                        }
                        if (mTextLine.getContent().equals("\n")) w++;
                        if (pageIndex == 0 && w == 2 && bottomLinePlus == 0) {
                            // Rule under the title paragraph, drawn at the stored baseline of the
                            // second marker row.
                            canvas.drawLine(0, mTextLine.getCoordinateY(), screenWidth, mTextLine.getCoordinateY(), textPaint);
                            bottomLinePlus = 1;
                        }
                        Paint paint;
                        if (pageIndex == 0 && w == 1) {
                            paint = boldPaint;
                        } else {
                            paint = textPaint;
                        }
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            // Letter spacing from paginate for this row, applied to whichever
                            // paint draws it.
                            paint.setLetterSpacing(mTextLine.getFontSpace());
                        }
                        // The highlight is painted before the text, so the glyphs stay visible on
                        // top of it.
                        if (pendingSummary != null) {
                            drawSelection(mTextLine, lineSpace, pendingSummary.getStartPos(), pendingSummary.getEndPos(), canvas, mTextLine.getCoordinateY(), paint);
                        }
                        canvas.drawText(mTextLine.getContent(), margin, mTextLine.getCoordinateY(), paint);
                        if (summaries != null && summaries.size() > 0) {
                            for (BookSummary bs : summaries) {
                                drawUnderline(mTextLine, lineSpace, bs.getStartPos(), bs.getEndPos(), canvas, mTextLine.getCoordinateY(), paint);
                            }
                        }
                    }
                }
                if (currentPage.getElements().size() != 0) {
                    for (PageElement e : currentPage.getElements()) {
                        // No offset here: element y values are already screen coordinates.
                        e.draw(canvas, 0);
                    }
                }
            }
        }
    }

    /**
     * bg must already have been loaded by setBgColor with one of these colours, since only those
     * cases draw it.
     */
    public void drawBackground(Canvas canvas) {
        switch (bgColor) {
            case 0xff_1a1820:
            case 0xff_393335:
            case 0xff_4c3d33:
            case 0xff_e6dbc8:
                canvas.drawBitmap(bg, 0, 0, new Paint());
                break;
            default:
                canvas.drawColor(bgColor);
                break;
        }
    }

    /**
     * Returns before resize has created the paints. The cover has no header title.
     */
    synchronized public void drawTitle(Canvas canvas) {
        if (infoPaint == null) return;
        if (!"-1".equals(chapters.get(0).getChapterId())) {
            // 标题
            Paint.FontMetrics fontMetrics = infoPaint.getFontMetrics();
            // Baseline example: margin 48, header 96 and ascent-to-descent height 40 give 48 + 48
            // + 20 = 116.
            PageDrawUtils.drawTitle(canvas, chapters.get(0).getContent(), margin,
                    margin + headerHeight / 2 + (fontMetrics.descent - fontMetrics.ascent) / 2,
                    infoPaint);
        }
    }

    /**
     * 底部绘制 电池/时间/记数
     * @param canvas canvas
     */
    synchronized public void drawFooter(Canvas canvas) {
        if (infoPaint == null) return;
        PageDrawUtils.drawBattery(canvas, margin, screenHeight - margin, batteryLevel, infoPaint.getColor());

        PageDrawUtils.drawPageNumber(canvas, pageIndex, pages.size(),
                screenWidth - margin, screenHeight - margin, infoPaint);

        PageDrawUtils.drawTime(canvas, margin + 60, screenHeight - margin, infoPaint);
    }

    /**
     * Composes one frame in order: body and background, then header title, then footer on top.
     */
    public void drawFrame(Canvas canvas) {
        drawChapterPage(canvas, headerHeight + margin);
        drawTitle(canvas);
        drawFooter(canvas);
    }

    /**
     * At the last page, the next chapter is tried first. nextChapter leaves pageIndex at -1, so
     * the increment lands on 0. Example: 10 pages at index 9 gives a new chapter at index 0.
     * onNextPage fires before the index changes.
     */
    public boolean nextPage() {
        if (isLastPage() && !nextChapter()) return false;
        if (callback != null) {
            callback.onNextPage();
        }
        pageIndex++;
        // Clamped so an index past the end shows the last page.
        currentPage = pages.get(pageIndex <= pages.size() - 1 ? pageIndex : (pages.size() - 1));
        return true;
    }

    /**
     * At the first page, prevChapter sets pageIndex to the new page count, and the decrement below
     * moves it to the last page of that chapter. onPrevPage fires after the index changes.
     */
    public boolean prevPage() {
        if (isFirstPage() && !prevChapter()) {
            return false;
        }
        if (pageIndex != 0) {
            pageIndex--;
        }
        if (callback != null) {
            callback.onPrevPage();
        }
        currentPage = pages.get(pageIndex <= pages.size() - 1 ? pageIndex : pages.size() - 1);
        return true;
    }

    /**
     * -1 means the first page. Larger indexes are clamped to the last page. With no pages the
     * index stays -1 and currentPage is left unchanged.
     */
    public void gotoPage(int gotoIndex) {
        if (gotoIndex == -1) gotoIndex = 0;
        int index = gotoIndex <= pages.size() - 1 ? gotoIndex : pages.size() - 1;
        try {
            if (index >= 0) {
                currentPage = pages.get(index);
            }
        } catch (Exception e) {
            Logger.error("PageFactory", "skipPage(page):" + e.getMessage());
        }
        pageIndex = gotoIndex > pages.size() - 1 ? pages.size() - 1 : gotoIndex;
    }

    /**
     * Rebinds currentPage after repagination, using the same clamping as gotoPage.
     */
    public void refreshCurrentPage() {
        if (pageIndex == -1) pageIndex = 0;
        pageIndex = pageIndex <= pages.size() - 1 ? pageIndex : pages.size() - 1;
        try {
            if (pageIndex >= 0) {
                currentPage = pages.get(pageIndex);
            }
        } catch (Exception e) {
            Logger.error("PageFactory", "skipPage():" + e.getMessage());
        }
    }

    /**
     * Needs a following chapter already in the window. The head becomes prevChapter, dropping any
     * older one. The next chapter is then loaded and repaginated with pageIndex -1 so nextPage's
     * increment shows page 0, and more chapters are requested when the window is below cacheCount.
     */
    public boolean nextChapter() {
        if (chapters.size() <= 1) return false;
        // 保存前一章
        prevChapter = chapters.get(0);
        chapters.remove(0);
        updateChapterNav();
        content = chapters.get(0).getBookName();
        bookmarks = chapters.get(0).getBookmarks();
        summaries = chapters.get(0).getSummaries();
        contentLength = content.length();
        contentPos = 0;
        paginate();
        pageIndex = -1;
        // 缓存的章节数不足时继续加载
        if (chapters.size() < cacheCount)
            callback.requestNextChapter();
        return true;
    }

    public boolean prevChapter() {
        if (prevChapter == null) return false;
        chapters.add(0, prevChapter);
        // Inserting the previous chapter can grow the window. When it reaches exactly four
        // entries, the last is dropped.
        if (chapters.size() == 4) {
            chapters.remove(3);
        }
        prevChapter = null;
        updateChapterNav();
        reachedEnd = false;
        // prevChapter is now empty, so the one before it is fetched. It arrives in loadChapter
        // with next false.
        callback.requestPrevChapter();
        content = chapters.get(0).getBookName();

        bookmarks = chapters.get(0).getBookmarks();
        summaries = chapters.get(0).getSummaries();
        contentLength = content.length();
        // pageIndex is set past the end so prevPage's decrement lands on the last page of the
        // restored chapter.
        contentPos = contentLength;
        paginate();
        pageIndex = pages.size();
        return true;
    }

    /**
     * Handles every chapter result. With next true, the chapter is appended to the window: a
     * current-reading load first resets it, and an empty window makes it the head and fires
     * onFirstChapterLoaded from a new thread after 500ms. Otherwise it is appended only when its
     * catalogue position directly follows the tail: a tail at 7 accepts 8 and ignores 10. With
     * next false, it becomes prevChapter only if it sits directly before the head, otherwise
     * another previous-chapter request is sent.
     */
    synchronized public void loadChapter(ChapterInfo chapterInfo, boolean next, boolean currentReading) {
        loader.addChapter(chapterInfo);
        if (next) {
            if (currentReading && chapterInfo != null) {
                chapters.clear();
                reachedEnd = false;
                prevChapter = null;
            }
            // A null getBookName() means no text to paginate, and an entry already present is
            // never added twice.
            if (chapterInfo != null && chapterInfo.getBookName() != null && !chapters.contains(chapterInfo)) {
                if (chapters.size() == 0) {
                    chapters.add(chapterInfo);
                    callback.onChapterAdded(chapterInfo);
                    updateChapterNav();
                    callback.requestPrevChapter();
                    new Thread(()-> {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Runs on the new thread, so the callback must not assume the caller's
                            // thread.
                            callback.onFirstChapterLoaded();
                    }).start();
                } else {
                    List<Chapter> chapter = BookRepository.getChapters(chapterInfo.getBookId());
                    int indexNew = ChapterListModel.queryPosByTagWithCid(chapter, chapterInfo.getChapterId());
                    int indexCurrent = ChapterListModel.queryPosByTagWithCid(chapter, chapters.get(chapters.size() - 1).getChapterId());
                    if (indexNew == (indexCurrent + 1)) {
                        chapters.add(chapterInfo);
                        callback.onChapterAdded(chapterInfo);
                    }
                    updateChapterNav();
                }
            }
        } else {
            // 如果获取的是前一章，打开阅读页的第一次执行
            if (prevChapter == null && chapterInfo != null && chapterInfo.getBookName() != null) {
                // Previous results are ignored until a head chapter exists to compare against.
                if (chapters.size() > 0) {
                    List<Chapter> chapter = BookRepository.getChapters(chapterInfo.getBookId());
                    int indexNew = ChapterListModel.queryPosByTagWithCid(chapter, chapterInfo.getChapterId());
                    int indexCurrent = ChapterListModel.queryPosByTagWithCid(chapter, chapters.get(0).getChapterId());
                    if (indexNew == (indexCurrent - 1)) {
                        prevChapter = chapterInfo;
                    } else {
                        callback.requestPrevChapter();
                    }
                }
            }
            reachedEnd = true;
            updateChapterNav();
        }
        // Keep requesting following chapters until the window holds cacheCount entries.
        if (chapters.size() < cacheCount && next) {
            callback.requestNextChapter();
        }
    }

    /**
     * Re-issues whatever loads the current window still needs: the first chapter when empty,
     * otherwise a previous chapter when none is held and following ones while below cacheCount.
     */
    synchronized public void notifyState() {
        updateChapterNav();
        if (chapters.size() == 0) {
            callback.requestNextChapter();
        } else {
            if (prevChapter == null) {
                callback.requestPrevChapter();
            }
            if (chapters.size() < cacheCount) {
                callback.requestNextChapter();
            }
        }
    }

    /**
     * Looks up the catalogue for the head's book and reports the chapter before the head, the
     * chapter after the tail, the head's position and the total to the callback.
     */
    synchronized public void updateChapterNav() {
        if (chapters.size() == 0) return;
        List<Chapter> chapter = BookRepository.getChapters(chapters.get(0).getBookId());
        String prevTag = ChapterListModel.queryNextChapterByTagWithCid(chapter, chapters.get(0).getChapterId(), false);
        String nextTag = ChapterListModel.queryNextChapterByTagWithCid(chapter, chapters.get(chapters.size() - 1).getChapterId(), true);
        int currentPos = ChapterListModel.queryPosByTagWithCid(chapter, chapters.get(0).getChapterId());
        int totalChapter = ChapterListModel.queryNumByTagWithCid(chapter, chapters.get(0).getChapterId());
        callback.onChapterNavChanged(String.valueOf(chapters.get(0).getChapterId()), prevTag, nextTag, String.valueOf(chapters.get(chapters.size() - 1).getChapterId()), currentPos, totalChapter);
    }

    /**
     * Also true at -1, before any page has been shown.
     */
    public boolean isFirstPage() {
        return (pageIndex) <= 0;
    }

    /**
     * With no pages this is true even at -1, because the bound becomes -1.
     */
    public boolean isLastPage() {
        return (pageIndex) >= pages.size() - 1;
    }

    /**
     * Updates paints, spacing and row height and saves the preference, but does not repaginate.
     * relayout or resize must follow for new line breaks.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        textPaint.setTextSize(ScreenUtils.spToPx(this.fontSize));
        boldPaint.setTextSize(ScreenUtils.spToPx(fontSize * 7 / 5));
        lineSpace = (int) textPaint.getFontSpacing() / PrefsManager.getInstance().getInt("read_line_space", 2);
        lineHeight = ScreenUtils.spToPx(this.fontSize) + lineSpace;
        PrefsManager.getInstance().putInt("fontsize", this.fontSize);
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setBatteryLevel(int level) {
        batteryLevel = level;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Text colour comes from ThemeColors, and the secondary colour and, for four colours, a
     * stretched background bitmap come from the switch. Paints are coloured only once they exist,
     * and the callback hears of every change.
     */
    public void setBgColor(int color) {
        this.bgColor = color;
        this.textColor = ThemeColors.getTextColor();
        switch (color) {
            case 0xff_051c2c:
                secondaryTextColor = 0xff_374956;
                break;

            case 0xff_1a1820:
                secondaryTextColor = 0xff_beafa0;
                bg = scaleBitmap(BitmapFactory
                        .decodeResource(BaseApp.context.getResources(), R.drawable.image_read_bg4));
                break;

            case 0xff_393335:
                secondaryTextColor = 0xff_be8787;
                bg = scaleBitmap(BitmapFactory
                        .decodeResource(BaseApp.context.getResources(), R.drawable.image_read_bg1));
                break;

            case 0xff_3e3e3e:
                secondaryTextColor = 0xff_646464;
                break;

            case 0xff_4c3d33:
                secondaryTextColor = 0xff_b9afa5;
                bg = scaleBitmap(BitmapFactory
                        .decodeResource(BaseApp.context.getResources(), R.drawable.image_read_bg3));
                break;

            case 0xff_cce9ce:
                secondaryTextColor = 0xff_657466;
                break;

            case 0xff_e6dbc8:
                secondaryTextColor = 0xff_a5826e;
                bg = scaleBitmap(BitmapFactory
                        .decodeResource(BaseApp.context.getResources(), R.drawable.image_read_bg2));
                break;

            case 0xff_ebebeb:
                secondaryTextColor = 0xff_757575;
                break;

            default:
                break;
        }
        if (null != textPaint && null != boldPaint && null != infoPaint) {
            textPaint.setColor(textColor);
            boldPaint.setColor(secondaryTextColor);
            infoPaint.setColor(secondaryTextColor);
        }
        if (callback != null) {
            callback.onBgColorChanged();
        }
    }

    /**
     * Keeps the reading position across repagination. It takes the centre offset of the current
     * page, repaginates, and returns the page containing it. Example: a page 100..399 has centre
     * 249; if new pages are 0..220 and 221..450, it returns 1. pageIndex is left at -1 for the
     * caller to set.
     */
    public int relayout() {
        int pos = currentPageCenter();
        pageIndex = -1;
        paginate();
        return pageIndexAt(pos);
    }

    public int currentPageCenter() {
        if (pageIndex < 0) return 0;
        // The integer midpoint of the page's inclusive range. Before any page is shown it returns
        // 0.
        TextPage page = pages.get(pageIndex <= pages.size() - 1 ? pageIndex : (pages.size() - 1));
        return (page.getStartPos() + page.getEndPos()) / 2;
    }

    /**
     * Returns the stored startOffset of the first page whose range contains pos, or 0 when none
     * does.
     */
    public int pageIndexAt(int pos) {
        for (TextPage p : pages) {
            if (pos >= p.getStartPos() && pos <= p.getEndPos()) {
                return p.getStartOffset();
            }
        }
        return 0;
    }

    public int getPageIndex() {
        return pageIndex >= 0 ? pageIndex : 0;
    }

    public int getSavedPageIndex() {
        return savedPageIndex >= 0 ? savedPageIndex : 0;
    }

    public int getSavedPageCount() {
        return savedPageCount >= 0 ? savedPageCount : 0;
    }

    public void reloadCacheCount() {
        cacheCount = PrefsManager.getInstance().getInt("read_chaptercache_count", 6);
    }

    public Paint getInfoPaint() {
        return infoPaint;
    }

    public BookSummary getPendingSummary() {
        return pendingSummary;
    }

    public boolean isReachedEnd() {
        return reachedEnd;
    }

    public int getContentBottom() {
        return contentBottom;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setCallback(PageCallback callback) {
        this.callback = callback;
    }

    /**
     * Saves a bookmark for the current page span. content.substring stops before endPos, so the
     * last character is not in the stored text. It does nothing on the cover, and any exception is
     * swallowed without saving.
     */
    public void addBookmark() {
        try {
            if (isCoverPage()) return;
            BookMark bookmark = new BookMark();
            bookmark.setBookid(chapters.get(0).getBookId());
            bookmark.setTitle(chapters.get(0).getContent());
            bookmark.setChapterId(String.valueOf(chapters.get(0).getChapterId()));
            bookmark.setStartPos(pages.get(pageIndex <= pages.size() - 1 ? pageIndex : (pages.size() - 1)).getStartPos());
            bookmark.setEndPos(pages.get(pageIndex <= pages.size() - 1 ? pageIndex : (pages.size() - 1)).getEndPos());
            bookmark.setContent(content.substring(
                    pages.get(pageIndex <= pages.size() - 1 ? pageIndex : (pages.size() - 1)).getStartPos(),
                    pages.get(pageIndex <= pages.size() - 1 ? pageIndex : (pages.size() - 1)).getEndPos()));
            bookmark.setTime(String.valueOf(System.currentTimeMillis()));
            if (bookmarks == null) {
                bookmarks = new ArrayList<BookMark>();
            }
            bookmarks.add(bookmark);
            chapters.get(0).setBookmarks(bookmarks);
            BookRepository.saveBookMark(bookmark);
        } catch (Exception e) {
        }
    }

    /**
     * Clamps before building the pending summary. Example: content length 500, start 510 and end
     * 520 give end 499 and start 498. Nothing is persisted until saveSummary.
     */
    public void selectSummary(int start, int end) {
        BookSummary bs = new BookSummary();

        if (end >= content.length()) {
            end = content.length() - 1;
        }

        if (start >= end) {
            start = end - 1;
        }

        bs.setBookid(chapters.get(0).getBookId());
        bs.setTitle(chapters.get(0).getContent());
        bs.setChapterId(String.valueOf(chapters.get(0).getChapterId()));
        bs.setStartPos(start);
        bs.setEndPos(end);
        bs.setTime(String.valueOf(System.currentTimeMillis()));
        bs.setContent(content.substring(start, end));

        pendingSummary = null;
        pendingSummary = bs;
    }

    /**
     * Expects a pending summary from selectSummary or computeSelectionHighlight. It is added to
     * the head chapter's list, persisted, then cleared.
     */
    public void saveSummary() {
        if (summaries == null) {
            summaries = new ArrayList<BookSummary>();
        }
        summaries.add(pendingSummary);
        chapters.get(0).setSummaries(summaries);
        BookRepository.saveBookSummary(pendingSummary);
        pendingSummary = null;
    }

    /**
     * Removes the pending summary by list equality and the stored range by its positions and book
     * id. Skipped when the chapter has no summaries.
     */
    public void deleteSummary() {
        if (summaries.size() > 0) {
            summaries.remove(pendingSummary);
            chapters.get(0).setSummaries(summaries);
            BookRepository.removeBookSummaryRange(pendingSummary.getStartPos(), pendingSummary.getEndPos(),
                    pendingSummary.getBookid());
            pendingSummary = null;
        }
    }

    public void clearSummary() {
        if (pendingSummary != null) {
            pendingSummary = null;
        }
    }

    /**
     * Maps a touch to a character for the selection handles. The row is the first whose baseline
     * is at or below yDown; its top is baseline minus lineHeight and its bottom is baseline plus
     * 6dp. The returned map holds those y values, the character's left and right x and its content
     * "position". It returns null above no row, or on any exception.
     */
    public Map<String, Object> computeCursorCoordinates(float xDown, float yDown, int buttonStatus) {
        // 根据当前所在位置转为触摸位置
        Map<String, Object> dataMap = new HashMap<String, Object>();
        try {
            if (currentPage == null) return null;
            boolean canNext = true;
            ArrayList<TextLine> mLines = currentPage.getLines();
            int currentRow = 0;
            for (int i = 0; i < mLines.size(); i++) {
                if (mLines.get(i).getCoordinateY() >= yDown && canNext) {
                    currentRow = i;
                    dataMap.put("coordinateEndY", mLines.get(i).getCoordinateY() + ScreenUtils.dpToPx(6));
                    dataMap.put("coordinateStartY", mLines.get(i).getCoordinateY() - lineHeight);
                    canNext = false;
                }
            }
            if (canNext) {
                return null;
            }
            if (mLines.get(currentRow).getContent().trim().isEmpty()) {
                // On a blank row, buttonStatus 0 gives no hit, 1 moves to the next row (only its
                // top is updated) and 2 to the previous row (only its bottom).
                if (buttonStatus == 0) {
                    return null;
                }
                if (buttonStatus == 1) {
                    if (currentRow != mLines.size() - 1) {
                        currentRow = currentRow + 1;
                        dataMap.put("coordinateStartY", mLines.get(currentRow).getCoordinateY() - lineHeight);
                    }
                }
                if (buttonStatus == 2) {
                    if (currentRow != 0) {
                        currentRow = currentRow - 1;
                        dataMap.put("coordinateEndY", mLines.get(currentRow).getCoordinateY() + ScreenUtils.dpToPx(6));
                    }
                }
            }
            Paint usePaint;
            // Row 2 of page 0 is measured with the bold paint.
            if (pageIndex == 0 && currentRow == 2) {
                usePaint = boldPaint;
            } else {
                usePaint = textPaint;
            }

            // Left of the margin selects the row's first character, skipping the two ideographic
            // spaces of a paragraph indent.
            if (xDown < margin) {
                float contentLeft = usePaint.measureText(mLines.get(currentRow).getContent().substring(0, 0)) + margin;
                dataMap.put("coordinateStartX", contentLeft + measureIndent(mLines.get(currentRow), usePaint));
                dataMap.put("coordinateEndX", usePaint.measureText(mLines.get(currentRow).getContent().substring(0, 1)) + margin);
                int i = 0;//点了左边，跳过行首缩进
                if (mLines.get(currentRow).getContent().startsWith("\u3000\u3000")) {
                    i = 2;
                }
                dataMap.put("position", mLines.get(currentRow).getFirstPos() + i);
                return dataMap;
            }

            // Right of the measured text selects the row's last character.
            if (xDown > margin + usePaint.measureText(mLines.get(currentRow).getContent().substring(0, mLines.get(currentRow).getContent().length()))) {
                dataMap.put("coordinateStartX", usePaint.measureText(mLines.get(currentRow).getContent().substring(0, mLines.get(currentRow).getContent().length() - 1)) + margin);
                dataMap.put("coordinateEndX", usePaint.measureText(mLines.get(currentRow).getContent().substring(0, mLines.get(currentRow).getContent().length())) + margin);
                dataMap.put("position", mLines.get(currentRow).getContent().length() + mLines.get(currentRow).getFirstPos() - 1);
                return dataMap;
            }
            // Otherwise, find the character whose measured span contains xDown. When that
            // character fails the emptiness test, k scans forward and reports that later character
            // instead.
            for (int i = 0; i < mLines.get(currentRow).getContent().length(); i++) {
                if (usePaint.measureText(mLines.get(currentRow).getContent().substring(0, i)) + margin <= xDown && usePaint.measureText(mLines.get(currentRow).getContent().substring(0, i + 1)) + margin >= xDown) {
                    if (!mLines.get(currentRow).getContent().substring(i, i + 1).replaceAll("", "").isEmpty()) {
                        dataMap.put("coordinateStartX", usePaint.measureText(mLines.get(currentRow).getContent().substring(0, i)) + margin);
                        dataMap.put("coordinateEndX", usePaint.measureText(mLines.get(currentRow).getContent().substring(0, i + 1)) + margin);
                        dataMap.put("position", mLines.get(currentRow).getFirstPos() + i);
                        return dataMap;
                    } else {
                        int k = i + 1;
                        while (mLines.get(currentRow).getContent().substring(k, k + 1).replaceAll("", "").isEmpty()) {
                            k++;
                        }
                        dataMap.put("coordinateStartX", usePaint.measureText(mLines.get(currentRow).getContent().substring(0, k)) + margin);
                        dataMap.put("coordinateEndX", usePaint.measureText(mLines.get(currentRow).getContent().substring(0, k + 1)) + margin);
                        dataMap.put("position", mLines.get(currentRow).getFirstPos() + k);
                        return dataMap;
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Opens an existing summary when it is tapped. The row is the first baseline strictly below
     * yDown, and the hit position is one past the character containing x. If a saved summary
     * covers it, that summary becomes pending and the map gives minY (top of the row holding its
     * start) and maxY (baseline of the row holding its end). When either end lies off this page,
     * the page's first or last row is used.
     */
    public Map<String, Object> computeSelectionHighlight(float xDown, float yDown) {
        // 根据当前所在位置转为触摸位置
        try {
            Map<String, Object> dataMap;
            if (currentPage == null) return null;
            boolean canNext = true;
            ArrayList<TextLine> mLines = currentPage.getLines();
            int currentRow = 0;
            for (int i = 0; i < mLines.size(); i++) {
                if (mLines.get(i).getCoordinateY() > yDown && canNext) {
                    currentRow = i;
                    canNext = false;
                }
            }
            Paint usePaint;
            if (pageIndex == 0 && currentRow == 2) {
                usePaint = boldPaint;
            } else {
                usePaint = textPaint;
            }

            for (int i = 0; i < mLines.get(currentRow).getContent().length(); i++) {
                if (usePaint.measureText(mLines.get(currentRow).getContent().substring(0, i + 1)) + margin < xDown &&
                        usePaint.measureText(mLines.get(currentRow).getContent().substring(0, i + 2)) + margin > xDown) {
                    int curPos = mLines.get(currentRow).getFirstPos() + i + 1;
                    if (summaries != null) {
                        for (int m = 0; m < summaries.size(); m++) {
                            if (curPos <= summaries.get(m).getEndPos()
                                    && curPos >= summaries.get(m).getStartPos()) {
                                dataMap = new HashMap<String, Object>();
                                pendingSummary = summaries.get(m);
                                int minY = -1;
                                int maxY = -1;
                                for (int n = 0; n < mLines.size(); n++) {
                                    if (summaries.get(m).getStartPos() >= mLines.get(n).getFirstPos() &&
                                            summaries.get(m).getStartPos() <= mLines.get(n).getLastPos()) {
                                        minY = (int) (mLines.get(n).getCoordinateY() - lineHeight);
                                    }
                                    if (summaries.get(m).getEndPos() >= mLines.get(n).getFirstPos() &&
                                            summaries.get(m).getEndPos() <= mLines.get(n).getLastPos()) {
                                        maxY = (int) (mLines.get(n).getCoordinateY());
                                    }
                                }
                                if (minY != -1) {
                                    dataMap.put("minY", minY);
                                } else {
                                    dataMap.put("minY", (int) (mLines.get(0).getCoordinateY() - lineHeight));
                                }
                                if (maxY != -1) {
                                    dataMap.put("maxY", maxY);
                                } else {
                                    dataMap.put("maxY", (int) (mLines.get(mLines.size() - 1).getCoordinateY()));
                                }
                                return dataMap;
                            }
                        }
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 划线绘制
     * @param mLine      文本行
     * @param lineheight 下划线相对基线的偏移
     * @param k          划线起始位置
     * @param j          划线结束位置
     * @param canvas     画布
     * @param linePlus   文本行基线的y坐标
     * @param paint      文本画笔
     */
    public void drawUnderline(TextLine mLine, float lineheight, int k, int j, Canvas canvas, float linePlus, Paint paint) {
        if (mLine.getFirstPos() <= k && mLine.getLastPos() >= k && mLine.getLastPos() <= j) {
            canvas.drawLine(margin + paint.measureText(mLine.getContent().substring(0, k - mLine.getFirstPos())), lineheight + linePlus,
                    margin + paint.measureText(mLine.getContent()), + lineheight + linePlus, underlinePaint);
        } else if (mLine.getFirstPos() >= k && mLine.getLastPos() <= j) {
            canvas.drawLine(margin + paint.measureText(mLine.getContent()) - paint.measureText(mLine.getContent().replaceAll("", " ").trim()), lineheight + linePlus,
                    margin + paint.measureText(mLine.getContent()), + lineheight + linePlus, underlinePaint);
        } else if ((mLine.getFirstPos() >= k && mLine.getLastPos() > j) && (mLine.getFirstPos() <= j)) {
            canvas.drawLine(margin + paint.measureText(mLine.getContent()) - paint.measureText(mLine.getContent().replaceAll("", " ").trim()), lineheight + linePlus,
                    margin + paint.measureText(mLine.getContent().substring(0, mLine.getContent().length() - mLine.getLastPos() + j)), + lineheight + linePlus, underlinePaint);
        } else if ((mLine.getFirstPos() < k && mLine.getLastPos() > j)) {
            canvas.drawLine(margin + paint.measureText(mLine.getContent().substring(0, k - mLine.getFirstPos())), lineheight + linePlus,
                    margin + paint.measureText(mLine.getContent().substring(0, j - mLine.getFirstPos())), + lineheight + linePlus, underlinePaint);
        }
    }

    /**
     * 绘制当前选中划线的背景
     * @param mLine      文本行
     * @param lineheight 背景底边相对基线的偏移
     * @param k          划线起始位置
     * @param j          划线结束位置
     * @param canvas     画布
     * @param y          文本行基线的y坐标
     * @param paint      文本画笔
     */
    public void drawSelection(TextLine mLine, float lineheight, int k, int j, Canvas canvas, float y, Paint paint) {
        float bottom = y + lineheight;
        if (mLine.getFirstPos() <= k && mLine.getLastPos() >= k && mLine.getLastPos() <= j) {
            canvas.drawRect(margin + paint.measureText(mLine.getContent().substring(0, k - mLine.getFirstPos())), bottom - lineHeight,
                    margin + paint.measureText(mLine.getContent()), bottom, selectionPaint);
        } else if (mLine.getFirstPos() >= k && mLine.getLastPos() <= j) {
            canvas.drawRect(margin + paint.measureText(mLine.getContent()) - paint.measureText(mLine.getContent().replaceAll("", " ").trim()), bottom - lineHeight,
                    margin + paint.measureText(mLine.getContent()), bottom, selectionPaint);
        } else if ((mLine.getFirstPos() >= k && mLine.getLastPos() > j) && (mLine.getFirstPos() <= j)) {
            canvas.drawRect(margin + paint.measureText(mLine.getContent()) - paint.measureText(mLine.getContent().replaceAll("", " ").trim()), bottom - lineHeight,
                    margin + paint.measureText(mLine.getContent().substring(0, mLine.getContent().length() - mLine.getLastPos() + j)), bottom, selectionPaint);
        } else if ((mLine.getFirstPos() < k && mLine.getLastPos() > j)) {
            canvas.drawRect(margin + paint.measureText(mLine.getContent().substring(0, k - mLine.getFirstPos())), bottom - lineHeight,
                    margin + paint.measureText(mLine.getContent().substring(0, j - mLine.getFirstPos())), bottom, selectionPaint);
        }
    }

    /**
     * Adds one measured width for each leading split entry that is null or empty, stopping before
     * the last entry. computeCursorCoordinates adds the result to the row's left edge.
     */
    private Float measureIndent(TextLine line, Paint paint) {
        float indentSize = 0f;
        if (line.getContent().startsWith("")) {
            String[] splits = line.getContent().split("");
            for (int i = 0; i < splits.length - 1 && (splits[i] == null || splits[i].isEmpty()); i++) {
                indentSize += paint.measureText("");
            }
        }
        return indentSize;
    }

    /**
     * A bookmark belongs to a page when its midpoint lies inside the page's range. Example: a mark
     * at 200..600 has midpoint 400. Returns false before any page is shown.
     */
    public boolean hasBookmarkOnPage() {
        if (pageIndex == -1) return false;
        TextPage page = pages.get(pageIndex <= pages.size() - 1 ? pageIndex : (pages.size() - 1));
        if (bookmarks != null && bookmarks.size() > 0) {
            for (int i = 0; i < bookmarks.size(); i++) {
                int startPos = bookmarks.get(i).getStartPos();
                int endPos = bookmarks.get(i).getEndPos();
                int middlePos = (startPos + endPos) / 2;
                if (middlePos >= page.getStartPos() && middlePos <= page.getEndPos()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same midpoint test as hasBookmarkOnPage. Each match is removed from the repository and the
     * list, and i steps back so the entry that shifts into its slot is checked too.
     */
    public void removeBookmarksOnPage() {
        TextPage page = pages.get(pageIndex <= pages.size() - 1 ? pageIndex : (pages.size() - 1));
        if (bookmarks != null && bookmarks.size() > 0) {
            for (int i = 0; i < bookmarks.size(); i++) {
                int startPos = bookmarks.get(i).getStartPos();
                int endPos = bookmarks.get(i).getEndPos();
                int middlePos = (startPos + endPos) / 2;
                if (middlePos >= page.getStartPos() && middlePos <= page.getEndPos()) {
                    BookRepository.removeBookMarkRange(bookmarks.get(i).getStartPos(), bookmarks.get(i).getEndPos(),
                            bookmarks.get(i).getBookid());
                    bookmarks.remove(i);
                    // 删除后下一个书签移到当前下标，需重新检查
                    i--;
                }
            }
        }
    }

    /**
     * Re-reads bookmarks and summaries from the repository for prevChapter and every window
     * chapter, then rebinds the head's lists to the fields used for drawing.
     */
    public void reloadChapterPositions() {
        if (prevChapter != null) {
            prevChapter.setBookmarks(BookRepository.getBookMarks(prevChapter.getBookId(), prevChapter.getChapterId()));
            prevChapter.setSummaries(BookRepository.getBookSummaries(prevChapter.getBookId(), prevChapter.getChapterId()));
        }
        if (chapters != null && chapters.size() > 0) {
            for (int i = 0; i < chapters.size(); i++) {
                chapters.get(i).setBookmarks(BookRepository.getBookMarks(chapters.get(i).getBookId(), chapters.get(i).getChapterId()));
                chapters.get(i).setSummaries(BookRepository.getBookSummaries(chapters.get(i).getBookId(), chapters.get(i).getChapterId()));
            }
        }
        if (chapters != null && chapters.size() > 0) {
            bookmarks = chapters.get(0).getBookmarks();
            summaries = chapters.get(0).getSummaries();
        }
    }

    public int getChapterCount() {
        return chapters.size();
    }

    public List<TextPage> getPages() {
        return pages;
    }

    /**
     * Indexes past the end are clamped to the last page.
     */
    public TextPage getCurrentPage() {
        return pages.get(pageIndex <= pages.size() - 1 ? pageIndex : (pages.size() - 1));
    }

    public List<ChapterInfo> getChapters() {
        return chapters;
    }

    public boolean isCoverPage() {
        return chapters.size() > 0 && "-1".equals(chapters.get(0).getChapterId());
    }

    /**
     * paginate marks pages as loaded only on the extra page it builds for leftover elements.
     */
    public boolean isCurrentPageEmpty() {
        return getCurrentPage() == null || getCurrentPage().isLoaded();
    }

    public String getFontPath() {
        return fontPath;
    }

    /**
     * Stretches non-uniformly to the screen size. Example: 720x1280 on a 1080x1920 screen scales
     * by 1.5 on both axes.
     */
    private Bitmap scaleBitmap(Bitmap origin) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        float scale = (float) screenWidth / (float) width;
        float scaleHeight = (float) screenHeight / (float) height;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
    }

    /**
     * Returns the element under the point on the current page, or null when no page is bound.
     */
    public PageElement getPageDecorationAt(float x, float y) {
        return currentPage != null ? currentPage.findElementAt(x, y) : null;
    }

    /**
     * Any clickable element counts as handled. A tag click reloads its graphics and refreshes the
     * tags once loading finishes, and a banner click goes to the callback.
     */
    public boolean handleElementClick(PageElement element) {
        boolean handled = false;
        if (element != null && element.isClickable()) {
            if (element instanceof RecommendTag) {
                loader.loadGraphics(((RecommendTag) element).getReadConfig(), new PageLoadListener() {
                    @Override
                    public void onLoaded() {
                        removeImageDecorations();
                    }
                });
            }
            if (element instanceof BannerElement) {
                callback.onBannerClick();
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Works on the chapter's last page, where paginate places tags either directly or on the extra
     * page. Old tags are collected first and removed afterwards, so the element list is not
     * modified while it is iterated, and a new tag is added only when the loader has graphics.
     */
    public void removeImageDecorations() {
        TextPage page = pages.get(pages.size() - 1);
        ArrayList<PageElement> elements = page.getElements();
        List<PageElement> removes = new ArrayList<>();
        // 移除旧的推荐标签后按最新数据重新添加
        for (PageElement e : elements) {
            if (e instanceof RecommendTag) {
                removes.add(e);
            }
        }
        elements.removeAll(removes);

        if (loader.getGraphics(page.getBookName()) != null) {
            page.addElement(new RecommendTag(page.getPageIndex(), loader.getGraphics(page.getBookName())));
        }
    }
}
