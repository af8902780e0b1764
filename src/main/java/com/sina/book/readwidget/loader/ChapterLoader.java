package com.sina.book.readwidget.loader;

import android.text.TextUtils;
import android.util.Base64;

import com.sina.book.api.ApiCallback;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.engine.entity.net.ChapterSingle;
import com.sina.book.engine.entity.net.ChapterSinglePrice;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.engine.entity.net.adverbdownload.DownloadBuy;
import com.sina.book.engine.entity.read.ReadCommend;
import com.sina.book.engine.model.ChapterModel;
import com.sina.book.readwidget.page.layout.ChapterInfo;
import com.sina.book.utils.DownloadStorage;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.common.BitmapSaver;
import com.sina.book.utils.common.StorageUtils;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.user.UserSession;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the reader's chapters and hands each one on as a ChapterInfo whose book name holds the
 * text ("\n", the title, "\n", then the paragraphs) and whose content holds the title. A local
 * book's chapter is read from its file, a downloaded one from the download file, anything else is
 * fetched from the book service and kept in the download file. A VIP chapter not yet bought is
 * bought when auto-buy (or the buy flag of reload) allows it; otherwise its price is fetched and
 * the load stops with AUTO_STOP_VIP. Every stop names its reason, so the reader can say why.
 * Chapter id "-1" is the book's cover.
 *
 * The subclass in the reader overrides the callbacks; PageFactory's plain instance only keeps the
 * chapters' recommend state (PageGraphics).
 */
public class ChapterLoader {
    public static final String SRC_BOOK_LOCAL = "SRC_BOOK_LOCAL";
    public static final String SRC_BOOK_ONLINE = "SRC_BOOK_ONLINE";
    public static final String SRC_BOOK_DOWNLOAD = "SRC_BOOK_DOWNLOAD";

    public static final String AUTO_STOP_NONET = "AUTO_STOP_NONET";
    public static final String AUTO_STOP_END = "AUTO_STOP_END";
    public static final String AUTO_STOP_VIP = "AUTO_STOP_VIP";
    public static final String AUTO_STOP_NOPREMISSION = "AUTO_STOP_NOPREMISSION";
    public static final String AUTO_STOP_NOLOGIN = "AUTO_STOP_NOLOGIN";
    public static final String AUTO_STOP_NOMONEY = "AUTO_STOP_NOMONEY";
    /**
     * Any other refusal; the server's message goes with it.
     */
    public static final String AUTO_STOP_UNKNOWN = "unknow";
    /**
     * No next chapter is known for an online book: the reader asks for a checkout of its last
     * chapter, which looks for chapters added on the server since.
     */
    public static final String CHECKOUT_IS_END = "CHECKOUTISEND";

    /**
     * Status codes of the chapter and buy services besides 0 (success).
     */
    public static final int CODE_NEED_BUY = 1;
    public static final int CODE_NEED_LOGIN = 2;
    public static final int CODE_NO_PERMISSION = 3;
    public static final int CODE_NO_MONEY = 4;

    private static final Map<String, PageGraphics> graphics = new ConcurrentHashMap<>();
    /**
     * Chapters being fetched, so the same chapter is not asked for twice at once.
     */
    private static final Set<String> loading = new HashSet<>();
    /**
     * Raised by release(): answers to requests sent before are dropped.
     */
    private static volatile int generation = 0;

    private boolean lastAutoBuy;

    /**
     * Loads a chapter in the given direction. With autoBuy a VIP chapter is bought if needed.
     * reset means the reader starts anew at this chapter.
     */
    public void loadChapter(String bookKey, String chapterId, boolean autoBuy, boolean next, boolean reset) {
        lastAutoBuy = autoBuy;
        load(bookKey, chapterId, autoBuy, next, reset);
    }

    /**
     * Loads the chapter again going forward, buying it when buy is set.
     */
    public void reload(String bookKey, String chapterId, boolean buy, boolean reset) {
        load(bookKey, chapterId, buy, true, reset);
    }

    /**
     * Asks the book service about chapterId (the last loaded one) to learn its neighbours, then
     * loads the one in the given direction, or stops with AUTO_STOP_END when there is none.
     */
    public void checkoutChapter(final String bookKey, final String chapterId, final boolean next, final boolean reset) {
        final int gen = generation;
        if (chapterId == null || "".equals(chapterId)) {
            stop(gen, null, AUTO_STOP_END, null, chapterId, next, reset, null);
            return;
        }
        // The cover has nothing to ask the service about; offline only the stored list is known.
        if ("-1".equals(chapterId) || !NetworkUtils.isNetworkAvailable(null)) {
            loadNeighbour(gen, bookKey, chapterId, next, reset);
            return;
        }
        ModelFactory.getChapterSingleMode().getChapterSingleDate(bookKey, chapterId, new ApiCallback<ChapterSingle>() {
            @Override
            public void success(Call<ChapterSingle> call, Response<ChapterSingle> response) {
                saveNeighbours(response);
                loadNeighbour(gen, bookKey, chapterId, next, reset);
            }

            @Override
            public void other(Call<ChapterSingle> call, Response<ChapterSingle> response) {
                loadNeighbour(gen, bookKey, chapterId, next, reset);
            }

            @Override
            public void onFailure(Call<ChapterSingle> call, Throwable t) {
                super.onFailure(call, t);
                loadNeighbour(gen, bookKey, chapterId, next, reset);
            }
        });
    }

    private void loadNeighbour(int gen, String bookKey, String chapterId, boolean next, boolean reset) {
        if (gen != generation) {
            return;
        }
        String neighbour = BookRepository.getAdjacentChapterId(bookKey, chapterId, next);
        if (neighbour == null) {
            stop(gen, null, AUTO_STOP_END, null, chapterId, next, reset, null);
        } else {
            load(bookKey, neighbour, lastAutoBuy, next, reset);
        }
    }

    /**
     * Drops the recommend states and every answer still on its way; called when the reader
     * closes.
     */
    public static void release() {
        generation++;
        graphics.clear();
        synchronized (loading) {
            loading.clear();
        }
    }

    /**
     * Where a stored chapter's text comes from: a local book's file, the download file (it has a
     * length there) or the book service.
     */
    public static String getChapterSource(Chapter chapter) {
        if ("-1".equals(chapter.getBook_id())) {
            return SRC_BOOK_LOCAL;
        }
        if (chapter.getLength() != null && chapter.getLength() > 0) {
            return SRC_BOOK_DOWNLOAD;
        }
        return SRC_BOOK_ONLINE;
    }

    /**
     * A chapter the reader now holds: for an online book its recommend state is fetched once.
     */
    public void addChapter(ChapterInfo chapterInfo) {
        if (chapterInfo == null || chapterInfo.getChapterId() == null || "-1".equals(chapterInfo.getChapterId())
                || graphics.containsKey(chapterInfo.getChapterId())) {
            return;
        }
        final String bookId = chapterInfo.getBookId();
        final String chapterId = chapterInfo.getChapterId();
        Chapter chapter = BookRepository.getChapterByCId(bookId, chapterId);
        if (chapter == null || SRC_BOOK_LOCAL.equals(getChapterSource(chapter)) || !NetworkUtils.isNetworkAvailable(null)) {
            return;
        }
        final int gen = generation;
        ModelFactory.getReadWidgetModel().getCommendInfo(bookId, chapterId, new ApiCallback<ReadCommend>() {
            @Override
            public void success(Call<ReadCommend> call, Response<ReadCommend> response) {
                ReadCommend.DataBean data = response.body().getData();
                if (gen == generation && data != null) {
                    graphics.put(chapterId, new PageGraphics(bookId, chapterId, data.getCount(), data.isRecommended()));
                }
            }
        });
    }

    /**
     * The recommend state of a chapter, or null while it is not known.
     */
    public PageGraphics getGraphics(String chapterId) {
        return chapterId == null ? null : graphics.get(chapterId);
    }

    /**
     * Sends the reader's recommendation of the chapter and takes the server's count; the listener
     * is told when it arrived.
     */
    public void loadGraphics(final PageGraphics pageGraphics, final PageLoadListener listener) {
        ModelFactory.getReadWidgetModel().putCommendInfo(pageGraphics.getBookId(), pageGraphics.getChapterId(),
                new ApiCallback<ReadCommend>() {
                    @Override
                    public void success(Call<ReadCommend> call, Response<ReadCommend> response) {
                        ReadCommend.DataBean data = response.body().getData();
                        if (data != null) {
                            pageGraphics.setLikeCount(data.getCount());
                            pageGraphics.setLiked(data.isRecommended());
                        }
                        if (listener != null) {
                            listener.onLoaded();
                        }
                    }
                });
    }

    /**
     * A chapter is ready; next tells the direction it was asked for.
     */
    protected void onChapterLoaded(ChapterInfo chapterInfo, boolean next, boolean reset) {
    }

    /**
     * A chapter was bought (or buying failed) on the way.
     */
    protected void onBuyResult(boolean success) {
    }

    /**
     * Loading stopped for reason (one of the AUTO_STOP_ values, "unknow" or "CHECKOUTISEND").
     * price is set for AUTO_STOP_VIP; message carries the server's words where it gave some.
     */
    protected void onLoadStopped(String reason, ChapterSinglePrice price, String chapterId,
                                 boolean next, boolean reset, String message) {
    }

    private void load(String bookKey, String chapterId, boolean buy, boolean next, boolean reset) {
        int gen = generation;
        if (chapterId == null || "".equals(chapterId)) {
            stop(gen, null, next && isOnlineBook(bookKey) ? CHECKOUT_IS_END : AUTO_STOP_END,
                    null, chapterId, next, reset, null);
            return;
        }
        if ("-1".equals(chapterId)) {
            deliver(gen, null, coverInfo(bookKey), next, reset);
            return;
        }
        Chapter chapter = BookRepository.getChapterByCId(bookKey, chapterId);
        if (chapter != null) {
            String source = getChapterSource(chapter);
            if (SRC_BOOK_LOCAL.equals(source)) {
                String text = readLocal(chapter);
                if (text != null) {
                    deliver(gen, null, chapterInfo(bookKey, chapter.getC_id(), chapter.getTitle(), text,
                            chapter.getVip(), false), next, reset);
                } else {
                    stop(gen, null, AUTO_STOP_UNKNOWN, null, chapterId, next, reset, "本地书籍读取失败");
                }
                return;
            }
            if (SRC_BOOK_DOWNLOAD.equals(source)) {
                String text = readDownloaded(bookKey, chapter);
                if (text != null) {
                    deliver(gen, null, chapterInfo(bookKey, chapter.getC_id(), chapter.getTitle(), text,
                            chapter.getVip(), true), next, reset);
                    return;
                }
            }
        }
        String key = bookKey + "|" + chapterId + "|" + next;
        synchronized (loading) {
            if (!buy && !reset && loading.contains(key)) {
                return;
            }
            loading.add(key);
        }
        fetch(gen, key, bookKey, chapterId, buy, next, reset);
    }

    private void fetch(final int gen, final String key, final String bookKey, final String chapterId,
                       final boolean buy, final boolean next, final boolean reset) {
        if (!NetworkUtils.isNetworkAvailable(null)) {
            stop(gen, key, AUTO_STOP_NONET, null, chapterId, next, reset, null);
            return;
        }
        ModelFactory.getChapterSingleMode().getChapterSingleDate(bookKey, chapterId, new ApiCallback<ChapterSingle>() {
            @Override
            public void success(Call<ChapterSingle> call, Response<ChapterSingle> response) {
                if (gen != generation) {
                    return;
                }
                ChapterSingle body = response.body();
                saveNeighbours(response);
                // Kept in the download file, and read back from there, so that positions in the
                // text are the same the next time.
                DownloadStorage.saveChapterResponse(response);
                Chapter chapter = BookRepository.getChapterByCId(bookKey, chapterId);
                String text = chapter != null && SRC_BOOK_DOWNLOAD.equals(getChapterSource(chapter))
                        ? readDownloaded(bookKey, chapter) : null;
                if (text == null) {
                    text = decode(body.getContent());
                }
                deliver(gen, key, chapterInfo(bookKey, chapterId, body.getTitle(), text, body.getIs_vip(), true),
                        next, reset);
            }

            @Override
            public void other(Call<ChapterSingle> call, Response<ChapterSingle> response) {
                Status status = new Status(response.body());
                if (status.code == CODE_NEED_BUY) {
                    needBuy(gen, key, bookKey, chapterId, buy, next, reset);
                } else {
                    stop(gen, key, refusal(status.code), null, chapterId, next, reset, status.msg);
                }
            }

            @Override
            public void onFailure(Call<ChapterSingle> call, Throwable t) {
                super.onFailure(call, t);
                stop(gen, key, AUTO_STOP_NONET, null, chapterId, next, reset, null);
            }
        });
    }

    /**
     * A VIP chapter the reader has not bought: without a login the load stops; with buy it is
     * bought, otherwise the price is fetched for the buy prompt.
     */
    private void needBuy(final int gen, final String key, final String bookKey, final String chapterId,
                         boolean buy, final boolean next, final boolean reset) {
        if (TextUtils.isEmpty(UserSession.getAccessToken())) {
            stop(gen, key, AUTO_STOP_NOLOGIN, null, chapterId, next, reset, null);
        } else if (buy) {
            buyChapter(gen, key, bookKey, chapterId, next, reset);
        } else {
            ModelFactory.getChapterSinglePriceModel().getChapterSinglePriceData(bookKey, chapterId,
                    new ApiCallback<ChapterSinglePrice>() {
                        @Override
                        public void success(Call<ChapterSinglePrice> call, Response<ChapterSinglePrice> response) {
                            stop(gen, key, AUTO_STOP_VIP, response.body(), chapterId, next, reset, null);
                        }

                        @Override
                        public void other(Call<ChapterSinglePrice> call, Response<ChapterSinglePrice> response) {
                            Status status = new Status(response.body());
                            stop(gen, key, refusal(status.code), null, chapterId, next, reset, status.msg);
                        }

                        @Override
                        public void onFailure(Call<ChapterSinglePrice> call, Throwable t) {
                            super.onFailure(call, t);
                            stop(gen, key, AUTO_STOP_NONET, null, chapterId, next, reset, null);
                        }
                    });
        }
    }

    /**
     * Buys the one chapter, then fetches it again. A purchase that does not go through stops with
     * AUTO_STOP_NOMONEY.
     */
    private void buyChapter(final int gen, final String key, final String bookKey, final String chapterId,
                            final boolean next, final boolean reset) {
        ModelFactory.getChapterBatchBuyModel().getChaptersBuyData(bookKey, Collections.singletonList(chapterId),
                new ApiCallback<DownloadBuy>() {
                    @Override
                    public void success(Call<DownloadBuy> call, Response<DownloadBuy> response) {
                        if (gen != generation) {
                            return;
                        }
                        boolean bought = response.body().getData() != null && response.body().getData().isBuy_sucss();
                        onBuyResult(bought);
                        if (bought) {
                            fetch(gen, key, bookKey, chapterId, false, next, reset);
                        } else {
                            stop(gen, key, AUTO_STOP_NOMONEY, null, chapterId, next, reset, null);
                        }
                    }

                    @Override
                    public void other(Call<DownloadBuy> call, Response<DownloadBuy> response) {
                        Status status = new Status(response.body());
                        if (gen == generation) {
                            onBuyResult(false);
                        }
                        stop(gen, key, refusal(status.code), null, chapterId, next, reset, status.msg);
                    }

                    @Override
                    public void onFailure(Call<DownloadBuy> call, Throwable t) {
                        super.onFailure(call, t);
                        stop(gen, key, AUTO_STOP_NONET, null, chapterId, next, reset, null);
                    }
                });
    }

    private void deliver(int gen, String key, ChapterInfo chapterInfo, boolean next, boolean reset) {
        if (key != null) {
            synchronized (loading) {
                loading.remove(key);
            }
        }
        if (gen == generation) {
            onChapterLoaded(chapterInfo, next, reset);
        }
    }

    private void stop(int gen, String key, String reason, ChapterSinglePrice price, String chapterId,
                      boolean next, boolean reset, String message) {
        if (key != null) {
            synchronized (loading) {
                loading.remove(key);
            }
        }
        if (gen == generation) {
            onLoadStopped(reason, price, chapterId, next, reset, message);
        }
    }

    private static String refusal(int code) {
        switch (code) {
            case CODE_NEED_LOGIN:
                return AUTO_STOP_NOLOGIN;
            case CODE_NO_PERMISSION:
                return AUTO_STOP_NOPREMISSION;
            case CODE_NO_MONEY:
                return AUTO_STOP_NOMONEY;
            default:
                return AUTO_STOP_UNKNOWN;
        }
    }

    private static void saveNeighbours(Response<ChapterSingle> response) {
        try {
            ChapterModel.updateChapterInfoFromChapterSingle(response);
        } catch (Exception e) {
            Logger.error("ChapterLoader", "saveNeighbours:" + e.getMessage());
        }
    }

    private static boolean isOnlineBook(String bookKey) {
        Book book = BookRepository.getUniqueBookById(bookKey);
        return book != null && book.getIsOnlineBook();
    }

    /**
     * The cover page: the book's title as its text and the author as its content.
     */
    private static ChapterInfo coverInfo(String bookKey) {
        Book book = BookRepository.getUniqueBookById(bookKey);
        if (book == null) {
            book = BookRepository.getBookByFilePath(bookKey);
        }
        ChapterInfo info = new ChapterInfo();
        info.setBookId(bookKey);
        info.setChapterId("-1");
        info.setChapterUrl("-1");
        info.setShowFlag("N");
        info.setBookName(book != null && book.getTitle() != null ? book.getTitle() : "");
        info.setContent(book != null && book.getAuthor() != null ? book.getAuthor() : "");
        return info;
    }

    private static ChapterInfo chapterInfo(String bookKey, String chapterId, String title, String text,
                                           String isVip, boolean online) {
        String name = title == null ? "" : title.trim();
        ChapterInfo info = new ChapterInfo();
        info.setBookId(bookKey);
        info.setChapterId(chapterId);
        info.setChapterTitle(name);
        info.setContent(name);
        info.setIsVip(isVip);
        // The gift banner goes only under online chapters.
        info.setShowFlag(online ? "Y" : "N");
        info.setBookName(layoutText(name, text));
        info.setBookmarks(BookRepository.getBookMarks(bookKey, chapterId));
        info.setSummaries(BookRepository.getBookSummaries(bookKey, chapterId));
        return info;
    }

    /**
     * "\n", the title and "\n" come first (PageFactory sets the title's line in bold), then one
     * line per paragraph, indented by two ideographic spaces; blank lines are left out.
     */
    private static String layoutText(String title, String text) {
        StringBuilder sb = new StringBuilder("\n").append(title).append("\n");
        if (text != null) {
            for (String line : text.split("\r\n|\r|\n")) {
                String paragraph = line.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
                if (!paragraph.isEmpty()) {
                    sb.append("\u3000\u3000").append(paragraph).append("\n");
                }
            }
        }
        return sb.toString();
    }

    private static String readLocal(Chapter chapter) {
        File file = new File(chapter.getTag());
        String charset = BitmapSaver.getCharset(file);
        return readRange(file, chapter, charset == null ? "UTF-8" : charset);
    }

    /**
     * The book's download file is the recorded one, or else this user's file in directory 21.
     */
    private static String readDownloaded(String bookKey, Chapter chapter) {
        Book book = BookRepository.getUniqueBookById(bookKey);
        File file = book != null && !TextUtils.isEmpty(book.getFilePath()) ? new File(book.getFilePath()) : null;
        if (file == null || !file.exists()) {
            file = new File(StorageUtils.getDirectory(21) + "/" + bookKey + "|" + UserSession.getUid() + ".dat");
        }
        return readRange(file, chapter, "UTF-8");
    }

    private static String readRange(File file, Chapter chapter, String charset) {
        if (!file.exists() || chapter.getStartPos() == null || chapter.getLength() == null) {
            return null;
        }
        long start = chapter.getStartPos();
        long length = Math.min(chapter.getLength(), file.length() - start);
        if (start < 0 || start > file.length()) {
            return null;
        }
        if (length <= 0) {
            return "";
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[(int) length];
            raf.seek(start);
            raf.readFully(bytes);
            return new String(bytes, charset);
        } catch (Exception e) {
            Logger.error("ChapterLoader", "readRange:" + e.getMessage());
            return null;
        }
    }

    /**
     * The service sends chapter text in Base64.
     */
    private static String decode(String content) {
        if (content == null) {
            return "";
        }
        try {
            return new String(Base64.decode(content, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return content;
        }
    }

    /**
     * Status code and message of an answer that may lack them.
     */
    private static class Status {
        int code = -1;
        String msg;

        Status(Common body) {
            if (body != null && body.getStatus() != null) {
                code = body.getStatus().getCode();
                msg = body.getStatus().getMsg();
            }
        }
    }
}
