/*
 * Keeps the chapter lists of locally stored books in step with the server, doing its work on the
 * background executor. checkBookUpdates stops when there is no network or the repository has no
 * books. fetchChapters downloads a full chapter list for each book with nothing cached, and
 * gathers the other online books into the shared books list. buildChapterQuery packs those books
 * into one "bookId_chapterId_sNum" string for the update check. filterValidBooks and mergeChapters
 * then append the new chapters the server returns. An EventBusEvent(1) is posted once the check
 * response has been processed.
 */
package com.sina.book.utils;

import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseApp;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.engine.entity.eventbusbean.EventBusEvent;
import com.sina.book.engine.entity.net.ChapterList;
import com.sina.book.engine.entity.net.CheckBook;
import com.sina.book.engine.model.BookModel;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.utils.net.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.Property;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Manages fetching and updating book chapters from the network.
 */
public class BookChapterUpdater {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static BookChapterUpdater instance = null;

    public static BookChapterUpdater getInstance() {
        if (instance == null) {
            instance = new BookChapterUpdater();
        }
        return instance;
    }
    /**
     * Online books that already had a cached last chapter during the latest fetchChapters pass;
     * the list is rebuilt on every pass.
     */
    private List<Book> books = new ArrayList<>();

    /**
     * The method lock covers only handing the task to the executor; the checking itself runs later
     * on the executor thread.
     */
    public synchronized void checkBookUpdates() {
        BackgroundExecutor.getInstance().execute(() -> {
            if (!NetworkUtils.isNetworkAvailable(BaseApp.context)) {
                return;
            }

            List<Book> allBooks = BookRepository.getAllBooks();
            if (allBooks == null || allBooks.size() <= 0) {
                return;
            }

            List<Book> onlineBooks;
            // Holding the books lock keeps another pass from clearing the list while this one
            // fills and copies it; the copy lets the network request run without the lock.
            synchronized (books) {
                fetchChapters(allBooks);
                onlineBooks = new ArrayList<>(books);
            }

            // buildChapterQuery returns an empty string when no listed book has a cached chapter
            // with a positive s_num, and then no check request is sent.
            if (onlineBooks.size() > 0) {
                String bookIds = buildChapterQuery(onlineBooks);
                if (bookIds != null && !bookIds.isEmpty()) {
                    ModelFactory.getCheckBookModel().getCheckBookDate(
                            bookIds,
                            new ApiCallback<CheckBook>() {
                                @Override
                                public void success(Call<CheckBook> call, Response<CheckBook> response) {
                                    // The response is processed on the background executor, so the
                                    // repository reads and writes in filterValidBooks and
                                    // mergeChapters run there rather than on the callback's
                                    // thread.
                                    BackgroundExecutor.getInstance().execute(() -> {
                                        CheckBook body = response.body();
                                        if (body.getBooks() != null) {
                                            List<Book> validBooks = filterValidBooks(body.getBooks());
                                            if (validBooks.size() > 0) {
                                                for (Book book : validBooks) {
                                                    mergeChapters(book);
                                                }
                                            }
                                            // The event is posted whenever the response carries a
                                            // book list, even if every book was filtered out; it
                                            // is not posted when getBooks is null.
                                            EventBus.getDefault().post(new EventBusEvent(1));
                                        }
                                    });
                                }
                            },
                            null
                    );
                }
            }
        });
    }

    /**
     * Fetches chapter lists for books that don't have chapters yet.
     */
    private void fetchChapters(List<Book> bookList) {
        // Clearing first means books holds only this pass's results; checkBookUpdates calls this
        // while holding the books lock.
        this.books.clear();
        for (int i = 0; i < bookList.size(); i++) {
            // A book gets a full download only when its id is not "-1" and it has no cached
            // chapter; otherwise it joins the check list if it is flagged online. For example,
            // book "42" with nothing cached is downloaded, while "42" with cached chapters and the
            // online flag is checked for updates.
            if (!bookList.get(i).getBook_id().equals("-1") && getLastChapter(bookList.get(i)) == null) {
                // The id is captured in a local so the asynchronous callback tags chapters with
                // this book's id after the loop has moved on.
                String currentBookId = bookList.get(i).getBook_id();
                ModelFactory.getChapterListModel().getChapterListData(
                        currentBookId,
                        new ApiCallback<ChapterList>() {
                            @Override
                            public void success(Call<ChapterList> call, Response<ChapterList> response) {
                                BackgroundExecutor.getInstance().execute(() -> {
                                    List<Chapter> chapterList = response.body().getChapters();
                                    for (int j = 0; j < chapterList.size(); j++) {
                                        // Each downloaded chapter gets the book id as both book_id
                                        // and tag before saving, matching how mergeChapters tags
                                        // chapters.
                                        chapterList.get(j).setBook_id(currentBookId);
                                        chapterList.get(j).setTag(currentBookId);
                                    }
                                    BookRepository.saveChapters(chapterList, false);
                                    // Values line up with the properties by position and are
                                    // written as strings. With 120 chapters, Num and
                                    // UpdatedChapterNum become "120", LastUpdateTime becomes the
                                    // current millis, and IsUpdateList becomes "0".
                                    BookRepository.updateBookFieldsByBookId(
                                            new Property[]{
                                                    DbBookDao.Properties.Num,
                                                    DbBookDao.Properties.LastUpdateTime,
                                                    DbBookDao.Properties.UpdatedChapterNum,
                                                    DbBookDao.Properties.IsUpdateList
                                            },
                                            new String[]{
                                                    "" + chapterList.size(),
                                                    "" + System.currentTimeMillis(),
                                                    "" + chapterList.size(),
                                                    "0"
                                            },
                                            currentBookId
                                    );
                                });
                            }

                            @Override
                            public void mustRun(Call<ChapterList> call) {
                                super.mustRun(call);
                            }

                            // Failures are ignored; the book still has no cached chapter, so the
                            // next checkBookUpdates call tries the download again.
                            @Override
                            public void onFailure(Call<ChapterList> call, Throwable t) {
                            }
                        }
                );
            } else if (bookList.get(i).getIsOnlineBook()) {
                this.books.add(bookList.get(i));
            }
        }
    }

    /**
     * Gets the last cached chapter for a book.
     */
    private Chapter getLastChapter(Book book) {
        // Looked up by book id; null when nothing is cached for the book.
        Chapter lastChapter = BookRepository.getLastChapter(book.getBook_id());
        return lastChapter == null ? null : lastChapter;
    }

    /**
     * Builds a query string for checking book updates.
     * Format: bookId_chapterId_sNum|bookId_chapterId_sNum
     */
    private String buildChapterQuery(List<Book> bookList) {
        // Returns null for a null or empty list, and an empty string when no book qualifies; the
        // caller tests for both.
        String result = null;
        if (bookList != null && !bookList.isEmpty()) {
            result = "";
            for (int i = 0; i < bookList.size(); i++) {
                Book book = bookList.get(i);
                Chapter lastChapter = getLastChapter(book);
                // Books with no cached chapter, or with an s_num of zero or less, are left out of
                // the query.
                if (lastChapter != null && lastChapter.getS_num() > 0) {
                    result = result + book.getBook_id();
                    result = result + "_";
                    result = result + lastChapter.getC_id();
                    result = result + "_";
                    result = result + lastChapter.getS_num();
                    // A "|" follows every included segment except at the list's final index. If
                    // the final book is skipped, a trailing "|" is left and then trimmed below.
                    // For example, A(c1, 5), B(c9, 12) and C with nothing cached give
                    // "A_c1_5|B_c9_12|", which becomes "A_c1_5|B_c9_12".
                    if (i < bookList.size() - 1) {
                        result = result + "|";
                    }
                }
            }
            if (result.endsWith("|")) {
                result = result.substring(0, result.length() - 1);
            }
        }
        return result;
    }

    /**
     * Filters out books that are not in the repository or have no chapters.
     */
    private List<Book> filterValidBooks(List<Book> bookList) {
        // First pass copies the non-null books from the response.
        List<Book> arrayList = new ArrayList<>();
        if (bookList != null && bookList.size() > 0) {
            for (Book book : bookList) {
                if (book != null) {
                    arrayList.add(book);
                }
            }
        }

        // Second pass drops books the local repository does not know and books for which the
        // response carried no chapters.
        if (!bookList.isEmpty()) {
            for (Book book : bookList) {
                if (book != null) {
                    Book uniqueBook = BookRepository.getUniqueBookById(book.getBook_id());
                    if (uniqueBook == null) {
                        arrayList.remove(book);
                    } else if (book.getChapters() == null || book.getChapters().size() <= 0) {
                        arrayList.remove(book);
                    } else if (book.getChapters().size() <= 0) {
                        arrayList.remove(book);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Merges new chapters from the network response with existing chapters in the repository.
     */
    private synchronized void mergeChapters(Book book) {
        // Nothing happens for a book that is no longer stored locally.
        Book currentBook = BookRepository.getUniqueBookById(book.getBook_id());
        if (currentBook != null) {
            List<Chapter> currentBookChapters = currentBook.getChapters();
            // If the stored book has no chapters loaded, they are rebuilt with
            // BookModel.parseChapter; if that also gives none, the merge is skipped.
            if (currentBookChapters == null || currentBookChapters.isEmpty()) {
                currentBook.setChapters(BookModel.parseChapter(currentBook));
                currentBookChapters = currentBook.getChapters();
            }
            if (currentBookChapters != null && !currentBookChapters.isEmpty()) {
                List<Chapter> newChapters = book.getChapters();
                for (Chapter chapter : newChapters) {
                    // New chapters start with position and length 0 and are tagged with the book
                    // id before being appended.
                    chapter.setStartPos(0L);
                    chapter.setLength(0L);
                    chapter.setTag(book.getBook_id());
                    chapter.setBook_id(book.getBook_id());
                }
                book.setChapters(newChapters);
                // New chapters go after the existing ones. With 100 stored and 3 new, chapter_num
                // becomes 103 and updateChaptersNum becomes 3.
                currentBookChapters.addAll(newChapters);
                currentBook.setChapters(currentBookChapters);
                currentBook.setUpdateChaptersNum(newChapters.size());
                currentBook.setChapter_num(currentBookChapters.size());
                // The stored row's counts and LastUpdateTime are written only when
                // BookRepository.mergeChapters reports success; the in-memory currentBook has been
                // changed either way.
                if (BookRepository.mergeChapters(newChapters)) {
                    BookRepository.updateBookFieldsByBookId(
                            new Property[]{
                                    DbBookDao.Properties.Num,
                                    DbBookDao.Properties.UpdatedChapterNum,
                                    DbBookDao.Properties.LastUpdateTime
                            },
                            new String[]{
                                    "" + currentBook.getChapter_num(),
                                    "" + currentBook.getUpdateChaptersNum(),
                                    "" + System.currentTimeMillis()
                            },
                            currentBook.getBook_id()
                    );
                }
            }
        }
    }
}
