/*
 * Static data-access layer over greenDAO tables for a reading app: shelf books (DbBook), book
 * groups, delete-history records (DeleteBook), chapters, bookmarks, summaries, analytics events,
 * task events, comment drafts, per-user info and search history. Most queries are scoped to the
 * uid returned by UserSession.getUid(). The transfer and sync methods move or copy rows from
 * another uid to the current one. Conversion between the Book model and DbBook rows goes through
 * BookModel. Most table families are guarded by their own static monitor. Some methods nest
 * bookLock then deleteBookLock, or bookLock then groupLock, and no method here takes either pair
 * in the reverse order.
 */
package com.sina.book.database;

import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.custom.BookGroup;
import com.sina.book.engine.entity.custom.BookMark;
import com.sina.book.engine.entity.custom.BookSummary;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.engine.entity.custom.DeleteBook;
import com.sina.book.engine.entity.greendaobean.CommentHistory;
import com.sina.book.engine.entity.greendaobean.DbBook;
import com.sina.book.engine.entity.greendaobean.DbTaskEvent;
import com.sina.book.engine.entity.greendaobean.UserInfoManager;
import com.sina.book.engine.entity.net.ChapterSingle;
import com.sina.book.engine.entity.search.SearchHistory;
import com.sina.book.engine.entity.taskbean.TaskEvent;
import com.sina.book.engine.entity.taskbean.TaskType;
import com.sina.book.engine.entity.user.Event;
import com.sina.book.engine.model.BookModel;
import com.sina.book.greendao.dao.BookGroupDao;
import com.sina.book.greendao.dao.BookMarkDao;
import com.sina.book.greendao.dao.BookSummaryDao;
import com.sina.book.greendao.dao.ChapterDao;
import com.sina.book.greendao.dao.CommentHistoryDao;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.greendao.dao.DbTaskEventDao;
import com.sina.book.greendao.dao.DeleteBookDao;
import com.sina.book.greendao.dao.EventDao;
import com.sina.book.greendao.dao.SearchHistoryDao;
import com.sina.book.greendao.dao.UserInfoManagerDao;
import com.sina.book.ui.activity.user.HistoryActivity;
import com.sina.book.utils.user.UserSession;
import com.sina.book.utils.db.DaoManager;
import com.sina.read.logreport.LogReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class BookRepository {

    /**
     * Zero-length byte arrays used only as monitors. bookLock guards DbBook, chapter and most
     * book-group writes. The other locks each guard the table their name points to. A method
     * holding one lock does not block methods that hold another.
     */
    private static final byte[] bookLock = new byte[0];
    /**
     * Held only while the two cached book-group queries are lazily built. The group write methods
     * synchronize on bookLock instead.
     */
    private static final byte[] groupLock = new byte[0];
    private static final byte[] deleteBookLock = new byte[0];
    private static final byte[] eventLock = new byte[0];
    private static final byte[] bookMarkLock = new byte[0];
    private static final byte[] bookSummaryLock = new byte[0];
    private static final byte[] taskEventLock = new byte[0];
    private static final byte[] commentLock = new byte[0];
    private static final byte[] userInfoLock = new byte[0];
    private static final byte[] searchLock = new byte[0];

    /**
     * 重置数据库表
     */
    public static synchronized void clearAll() {

        // Deletes every row in the DbBook, Chapter, BookMark and BookSummary tables for all uids.
        // Groups, delete history, events and user info are left intact. The method synchronizes on
        // the class object, which is a different monitor from bookLock and the other lock fields.
        DaoManager.getDaoSession().getDbBookDao().deleteAll();
        DaoManager.getDaoSession().getChapterDao().deleteAll();
        DaoManager.getDaoSession().getBookMarkDao().deleteAll();
        DaoManager.getDaoSession().getBookSummaryDao().deleteAll();
    }

    /**
     * 修改 Book 表项
     *
     * @param properties 要修改的属性
     * @param values     目标的属性值
     * @param path       文件路径
     */
    public static void updateBookFieldsByFilePath(Property[] properties, String[] values, String path) {
        // Every current-user row with this file path gets the same changes.
        // BookModel.updateDbBookValues applies properties[i] with values[i], so values must have
        // at least as many entries as properties. No matching row means nothing is written.
        synchronized (bookLock) {
            List<DbBook> DbBookList = DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                    .where(DbBookDao.Properties.Uid.eq(UserSession.getUid()), DbBookDao.Properties.FilePath.eq(path))
                    .build().list();
            for (DbBook dbBook : DbBookList) {
                dbBook = BookModel.updateDbBookValues(dbBook, properties, values);
                DaoManager.getDaoSession().getDbBookDao().update(dbBook);
            }
        }
    }

    /**
     * 根据 BookId 修改 Book 表项
     *
     * @param properties 要修改的属性
     * @param values     目标的属性值
     * @param id         BookId
     */
    public static void updateBookFieldsByBookId(Property[] properties, String[] values, String id) {
        synchronized (bookLock) {
            List<DbBook> DbBookList = DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                    .where(DbBookDao.Properties.Uid.eq(UserSession.getUid()), DbBookDao.Properties.BookId.eq(id))
                    .build().list();
            for (DbBook dbBook : DbBookList) {
                dbBook = BookModel.updateDbBookValues(dbBook, properties, values);
                DaoManager.getDaoSession().getDbBookDao().update(dbBook);
            }
            // Runs after the DbBook updates and still holds bookLock while
            // removeDeleteBookByBookId takes deleteBookLock. If any pair is Flag = "addfail", the
            // book's delete-history entry for the current user is removed. Other flag values leave
            // the history untouched.
            for (int i = 0; i < properties.length; i++) {
                if (DbBookDao.Properties.Flag == properties[i] && values[i].equals("addfail")) {
                    removeDeleteBookByBookId(id);
                }
            }
        }
    }

    /**
     * Convenience wrapper that sends one property/value pair through updateBookFieldsByBookId. It
     * therefore also triggers the "addfail" history cleanup when property is Flag.
     */
    public static void updateBookField(Property property, String value, String id) {
        updateBookFieldsByBookId(new Property[]{property}, new String[]{value}, id);
    }

    /**
     * Looks up rows by the given uid, but writes book1 with the session uid. With
     * replaceDownloaded, each matching row causes a fresh insert: the id is nulled, so greenDAO
     * assigns a new key, and the file path is cleared. The old row under uid is left in place.
     * Otherwise book1 is converted and written as an update over its own key. For example, two
     * matches with replaceDownloaded=true insert two new rows.
     */
    public static void replaceBookForUser(Book book1, String uid, boolean replaceDownloaded) {
        synchronized (bookLock) {
            List<DbBook> bookList = DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                    .where(DbBookDao.Properties.Uid.eq(uid), DbBookDao.Properties.BookId.eq(book1.getBook_id()))
                    .build().list();
            for (DbBook book : bookList) {
                book1.setUid(UserSession.getUid());
                if (replaceDownloaded) {
                    book1.setFilePath("");
                    book1.setId(null);
                    DaoManager.getDaoSession().getDbBookDao().insert(BookModel.setDaoForBook(book1, false));
                } else {
                    DaoManager.getDaoSession().getDbBookDao().updateInTx(new DbBook[]{BookModel.setDaoForBook(book1, false)});
                }
            }
            // Only on the update path are the current user's delete-history entries cleared for
            // the book ids found under uid. The insert path keeps the history.
            if (!replaceDownloaded) {
                removeDeleteBooksFor(bookList);
            }
        }
    }

    /**
     * 根据 FilePath 向 Book 表插入或更新新的图书
     *
     * @param book1         图书
     * @param useOldInfo     是否复制为新的记录
     */
    public static void upsertBookForUser(Book book1, String uid, boolean useOldInfo) {
        // Matches rows by uid and book1's file path. If no row matches, nothing is inserted or
        // updated, despite the method name. With useOldInfo, each match adds a new row: the id is
        // cleared so insert assigns a new key. Otherwise book1 updates the row with its own key.
        // In both cases the written row carries the session uid, not the uid argument.
        synchronized (bookLock) {
            List<DbBook> bookList = DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                    .where(DbBookDao.Properties.Uid.eq(uid), DbBookDao.Properties.FilePath.eq(book1.getFilePath()))
                    .build().list();
            for (DbBook book : bookList) {
                book1.setUid(UserSession.getUid());
                if (useOldInfo) {
                    book1.setId(null);
                    DaoManager.getDaoSession().getDbBookDao().insert(BookModel.setDaoForBook(book1, false));
                } else {
                    DaoManager.getDaoSession().getDbBookDao().update(BookModel.setDaoForBook(book1, false));
                }
            }
        }
    }

    /**
     * 根据 BookId 和 Uid 从 DbBook 表移除图书
     *
     * @param bookId 书籍id
     * @param uid    用户id
     */
    public static void removeBookByBookIdAndUid(String bookId, String uid) {
        synchronized (bookLock) {
            // Bulk SQL delete keyed on book id and the given uid.
            // executeDeleteWithoutDetachingEntities removes the rows without evicting
            // already-loaded DbBook objects from greenDAO's identity scope. Those objects can
            // still be held in memory afterwards.
            DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                    .where(DbBookDao.Properties.BookId.eq(bookId), DbBookDao.Properties.Uid.eq(uid))
                    .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 根据 FilePath 和 Uid 从 DbBook 表移除图书
     *
     * @param path    图书文件路径
     * @param uid     用户id
     */
    public static void removeBookByFilePathAndUid(String path, String uid) {
        synchronized (bookLock) {
            DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                    .where(DbBookDao.Properties.FilePath.eq(path), DbBookDao.Properties.Uid.eq(uid))
                    .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 从 DbBook 表查询登录用户的所有图书并按照最后阅读时间排列
     *
     * @return bookList 所有图书
     */
    public static List<Book> getAllBooks() {
        // Returns Book models for the session user, newest LastReadTime first. The list is freshly
        // built, so callers may modify it. An empty shelf yields an empty list.
        synchronized (bookLock) {
            List<Book> bookList = new ArrayList<>();
            List<DbBook> DbBookList = DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                    .where(DbBookDao.Properties.Uid.eq(UserSession.getUid()))
                    .orderDesc(DbBookDao.Properties.LastReadTime)
                    .build().forCurrentThread().list();
            for (DbBook DbBook : DbBookList) {
                bookList.add(BookModel.getBookByGreenDao(DbBook));
            }
            return bookList;
        }
    }

    /**
     * 从 DbBook 表查询登录用户的非本地图书（BookId 不为 -1）
     *
     * @return bookList 非本地图书
     */
    public static List<Book> getLocalBooks() {
        // Filters out rows whose BookId is "-1". That is the id addLocalBook assigns to files
        // imported from disk, so only books with a real id are returned. No ordering is applied.
        synchronized (bookLock) {
            List<Book> bookList = new ArrayList<>();
            List<DbBook> DbBookList = DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                    .where(DbBookDao.Properties.Uid.eq(UserSession.getUid()), DbBookDao.Properties.BookId.notEq("-1"))
                    .build().forCurrentThread().list();
            for (DbBook DbBook : DbBookList) {
                bookList.add(BookModel.getBookByGreenDao(DbBook));
            }
            return bookList;
        }
    }

    /**
     * 从 DbBook 表按照用户id查询所有图书
     *
     * @param uid 用户id
     * @return bookList 所有图书
     */
    public static List<Book> getBooksByUid(String uid) {
        // Same conversion as getAllBooks, but for an arbitrary uid and without ordering. Used when
        // another user's shelf has to be read, for example before moving it.
        synchronized (bookLock) {
            List<Book> bookList = new ArrayList<>();
            List<DbBook> dbBookList = DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                    .where(DbBookDao.Properties.Uid.eq(uid))
                    .build().forCurrentThread()
                    .list();
            for (DbBook DbBook : dbBookList) {
                bookList.add(BookModel.getBookByGreenDao(DbBook));
            }
            return bookList;
        }
    }

    /**
     * Generic single-column equality lookup limited to the session user. The property must belong
     * to DbBookDao, because the query is built on that table.
     */
    public static List<Book> getBooksByProperty(Property property, String value) {
        synchronized (bookLock) {
            List<Book> bookList = new ArrayList<>();
            List<DbBook> DbBookList = DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                    .where(property.eq(value), DbBookDao.Properties.Uid.eq(UserSession.getUid()))
                    .build().forCurrentThread()
                    .list();
            for (DbBook DbBook : DbBookList) {
                bookList.add(BookModel.getBookByGreenDao(DbBook));
            }
            return bookList;
        }
    }

    /**
     * 根据 BookId 查询图书（有且仅有一个结果）
     *
     * @param bid     图书ID
     * @return book   查询结果
     */
    public static Book getUniqueBookById(String bid) {
        // Returns the book only when exactly one current-user row has this id. If two or more rows
        // match, all of them are deleted in one transaction and null is returned. For example,
        // duplicates for id 123 leave no row for 123 afterwards. No match also returns null.
        synchronized (bookLock) {
            Book book = null;
            List<DbBook> dbBookList = DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                    .where(DbBookDao.Properties.BookId.eq(bid), DbBookDao.Properties.Uid.eq(UserSession.getUid()))
                    .build().forCurrentThread()
                    .list();
            if (dbBookList != null && dbBookList.size() == 1) {
                DbBook dbBook = dbBookList.get(0);
                book = BookModel.getBookByGreenDao(dbBook);
            } else if (dbBookList != null && dbBookList.size() != 0) {
                DaoManager.getDaoSession().getDbBookDao().deleteInTx(dbBookList);
            }
            return book;
        }
    }

    /**
     * Uses unique(), which greenDAO fails on if more than one row matches. The resulting DbBook,
     * possibly null when nothing matches, is passed straight to BookModel.getBookByGreenDao.
     */
    public static Book getBookById(String bid) {
        synchronized (bookLock) {
            DbBook book = DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                    .where(DbBookDao.Properties.BookId.eq(bid), DbBookDao.Properties.Uid.eq(UserSession.getUid()))
                    .build().forCurrentThread()
                    .unique();
            return BookModel.getBookByGreenDao(book);
        }
    }

    /**
     * Returns the first current-user book with that path, or null when none exists.
     * getBooksByProperty never returns null here, so the null check is only defensive.
     */
    public static Book getBookByFilePath(String filePath) {
        List<Book> books = getBooksByProperty(DbBookDao.Properties.FilePath, filePath);
        if (books != null && books.size() > 0) {
            return books.get(0);
        } else {
            return null;
        }
    }

    /**
     * 根据 BookId 列表从 DbBook 表删除对应图书
     *
     * @param ids 图书ID列表
     */
    public static void removeBooksByIds(List<String> ids) {
        // Issues one delete statement per id, all under a single hold of bookLock. Each delete is
        // limited to the session uid. An empty list deletes nothing.
        synchronized (bookLock) {
            for (int i = 0; i < ids.size(); i++) {
                DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                        .where(DbBookDao.Properties.BookId.eq(ids.get(i)), DbBookDao.Properties.Uid.eq(UserSession.getUid()))
                        .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    /**
     * 根据 FilePath 从 DbBook 表删除对应图书
     *
     * @param path    图书文件路径
     */
    public static void removeBookByFilePath(String path) {
        synchronized (bookLock) {
            DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                    .where(DbBookDao.Properties.FilePath.eq(path), DbBookDao.Properties.Uid.eq(UserSession.getUid()))
                    .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 根据 BookId 从 DbBook 表删除对应图书
     *
     * @param id    图书ID
     */
    public static void removeBookById(String id) {
        // Wraps the id in a one-element list so the removal goes through removeBooksByIds.
        List<String> bookIds = new ArrayList<>();
        bookIds.add(id);
        removeBooksByIds(bookIds);
    }

    /**
     * 根据 FilePath 向 DbBook 表插入本地图书
     *
     * @param file   本地图书
     * @return 0：插入成功；1：插入失败，该图书已存在
     */
    public static int addLocalBook(File file) {
        // Builds a local Book from the file: its name as title, absolute path, length as a decimal
        // string, marked downloaded, last read now, and book id "-1". The existence check and the
        // save both happen under bookLock, so two concurrent imports of the same path cannot both
        // pass the check. The result is 0 when the row is saved, or 1 when the current user
        // already has that path.
        synchronized (bookLock) {
            int success = 0;
            Book book = new Book();
            book.setTitle(file.getName());
            book.setIsOnlineBook(false);
            book.setFilePath(file.getAbsolutePath());
            book.setFileSize(file.length() + "");
            book.setDownloadstatus(true);
            book.setLastreadtime(System.currentTimeMillis());
            book.setBook_id("-1");

            DbBook book1 = DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                    .where(DbBookDao.Properties.FilePath.eq(file.getAbsolutePath()), DbBookDao.Properties.Uid.eq(UserSession.getUid()))
                    .build().forCurrentThread().unique();
            if (book1 == null) {
                DaoManager.getDaoSession().getDbBookDao().save(BookModel.setDaoForBook(book, false));
                success = 0;
            } else {
                success = 1;
            }

            return success;
        }
    }

    public static void saveBook(Book book, boolean replaceDownloaded) {
        List<Book> bookList = new ArrayList<>();
        bookList.add(book);
        saveBooks(bookList, replaceDownloaded);
    }

    /**
     * 将新的图书保存到本地数据库
     *
     * @param bookList 新书列表
     */
    public static void saveBooks(List<Book> bookList, boolean replaceDownloaded) {
        synchronized (bookLock) {
            // Null and empty lists return early, before any query is made.
            if (bookList == null || bookList.size() == 0) {
                return;
            }
            // Loads all current-user rows once, and each incoming book is compared by BookId
            // against that snapshot. A match gets its network fields refreshed through
            // BookModel.setBookNetValues and is updated immediately. Books without a match are
            // collected and saved together. With three incoming books of which one is already
            // shelved, one row is updated and two are saved.
            List<DbBook> dbBookList = DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                    .where(DbBookDao.Properties.Uid.eq(UserSession.getUid()))
                    .build().forCurrentThread()
                    .list();
            boolean flag;
            List<DbBook> dbBooks = new ArrayList<>();
            for (int jj = 0; jj < bookList.size(); jj++) {
                flag = true;
                for (DbBook dbBook : dbBookList) {
                    // Only the first stored row with a matching BookId is refreshed, because of
                    // the break. Other duplicates of that id are left as they were.
                    if (dbBook.getBookId().equals(bookList.get(jj).getBook_id())) {
                        flag = false;
                        dbBook = BookModel.setBookNetValues(dbBook, bookList.get(jj));
                        DaoManager.getDaoSession().getDbBookDao().update(dbBook);
                        break;
                    }
                }
                if (flag) {
                    dbBooks.add(BookModel.setDaoForBook(bookList.get(jj), replaceDownloaded));
                }
            }
            // The delete-history entries for the newly saved books are removed after saveInTx.
            // Books that were only updated keep their history entries.
            if (dbBooks.size() > 0) {
                DaoManager.getDaoSession().getDbBookDao().saveInTx(dbBooks);
                removeDeleteBooksFor(dbBooks);
            }
        }
    }

    /**
     * Creates a fresh builder on the BookGroup DAO, so callers can add their own conditions
     * without sharing state.
     */
    public static QueryBuilder<BookGroup> getBookGroupQueryBuilder() {
        return QueryBuilder.internalCreate(DaoManager.getDaoSession().getBookGroupDao());
    }

    /**
     * Built once and reused. Its single Uid parameter is filled in on each call.
     */
    private static Query<BookGroup> cachedGroupQuery;

    public static List<BookGroup> getAllBookGroups() {

        synchronized (groupLock) {
            // Only the lazy build is under groupLock. The query object is written once and then
            // reused by every thread.
            if (cachedGroupQuery == null) {
                QueryBuilder<BookGroup> queryBuilder = getBookGroupQueryBuilder();
                // 参数占位，查询时再设置
                queryBuilder.where(BookGroupDao.Properties.Uid.eq((Object) null));
                cachedGroupQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread instance of the cached query. That makes
        // setParameter here independent of other threads. Parameter index 0 is the placeholder Uid
        // condition.
        Query<BookGroup> query = cachedGroupQuery.forCurrentThread();

        query.setParameter(0, UserSession.getUid());

        return query.list();
    }

    /**
     * Cached like cachedGroupQuery, with two parameters: index 0 for Uid and index 1 for Name.
     */
    private static Query<BookGroup> cachedGroupByNameQuery;

    /**
     * Returns the current user's groups with exactly this name. addBookGroup and
     * transferBookGroups use it as a name-clash check.
     */
    public static List<BookGroup> getBookGroupsByName(String name) {
        synchronized (groupLock) {
            if (cachedGroupByNameQuery == null) {
                QueryBuilder<BookGroup> queryBuilder = getBookGroupQueryBuilder();
                // 参数占位，查询时再设置
                queryBuilder.where(BookGroupDao.Properties.Uid.eq((Object) null),
                        BookGroupDao.Properties.Name.eq((Object) null));
                cachedGroupByNameQuery = queryBuilder.build();
            }
        }
        Query<BookGroup> query = cachedGroupByNameQuery.forCurrentThread();

        query.setParameter(0, UserSession.getUid());
        query.setParameter(1, name);

        return query.list();
    }

    /**
     * Moves groups owned by the original uid to the session user by rewriting uid in place, so the
     * groups are not copied. A source group whose name clashes with an existing current-user group
     * is renamed first. This method holds bookLock and then takes groupLock through
     * getBookGroupsByName.
     */
    public static void transferBookGroups(String original) {
        synchronized (bookLock) {
            List<BookGroup> targetGroups;
            targetGroups = DaoManager.getDaoSession().getBookGroupDao().queryBuilder()
                    .where(BookGroupDao.Properties.Uid.eq(UserSession.getUid()))
                    .build().list();

            List<BookGroup> sourceGroups = DaoManager.getDaoSession().getBookGroupDao().queryBuilder()
                    .where(BookGroupDao.Properties.Uid.eq(original))
                    .build().list();

            List<BookGroup> newGroups = new ArrayList<>();

            if (sourceGroups != null && sourceGroups.size() > 0) {
                for (BookGroup group : sourceGroups) {
                    boolean copy = false;
                    for (BookGroup target : targetGroups) {
                        if (group.getName().equals(target.getName())) {
                            copy = true;
                            break;
                        }
                    }
                    if (copy) {
                        int i = 1;
                        // Each retry appends to the already renamed name. For example, "Novels"
                        // becomes "Novels(1)". If that also exists for the current user, it
                        // becomes "Novels(1)(2)". The check only sees rows already owned by the
                        // current uid, so renamed source groups in the same batch are not compared
                        // against each other.
                        while (getBookGroupsByName(group.getName()).size() > 0) {
                            group.setName(group.getName() + "(" + i + ")");
                            i = i + 1;
                        }
                    }

                    group.setUid(UserSession.getUid());
                    newGroups.add(group);
                }
            }

            if (newGroups.size() > 0) {
                // updateInTx writes each group back under its existing primary key. The rows keep
                // their ids and only the uid and possibly the name change.
                DaoManager.getDaoSession().getBookGroupDao().updateInTx(newGroups);
            }
        }
    }

    /**
     * Returns null without inserting when the current user already has a group with this name.
     * Otherwise it fills a missing uid with the session uid, fills a missing creation time with
     * the current time, and returns the new row id from insert.
     */
    public static Long addBookGroup(BookGroup group) {
        synchronized (bookLock) {
            Long id = null;
            List<BookGroup> targetGroups;
            targetGroups = getBookGroupsByName(group.getName());
            if (targetGroups.size() > 0) {
                return id;
            }
            if (group.getUid() == null) {
                group.setUid(UserSession.getUid());
            }
            if (group.getCreatTime() == null) {
                group.setCreatTime(System.currentTimeMillis());
            }
            id = DaoManager.getDaoSession().getBookGroupDao().insert(group);
            return id;
        }
    }

    public static void deleteBookGroup(BookGroup group) {
        synchronized (bookLock) {
            // A group without an id was never stored, so delete and update are skipped for it
            // rather than sent to the DAO.
            if (group.getId() != null) {
                DaoManager.getDaoSession().getBookGroupDao().delete(group);
            }
        }
    }

    public static void updateBookGroup(BookGroup group) {
        synchronized (bookLock) {
            if (group.getId() != null) {
                DaoManager.getDaoSession().getBookGroupDao().update(group);
            }
        }
    }

    /**
     * A groupId of -1 means the book belongs to no group. Otherwise the group's lastReadTime is
     * set to now and saved through updateBookGroup, which takes bookLock. This method itself runs
     * outside any lock.
     */
    public static void touchBookGroup(com.sina.book.engine.entity.greendaobean.DbBook book) {
        if (book != null && book.getGroupId() != -1) {
            BookGroup group = DaoManager.getDaoSession().getBookGroupDao().queryBuilder()
                    .where(BookGroupDao.Properties.Id.eq(book.getGroupId()))
                    .build().unique();
            group.setLastReadTime(System.currentTimeMillis());
            updateBookGroup(group);
        }
    }

    /**
     * 获取历史记录
     *
     * @return book 历史记录
     */
    public static List<DeleteBook> getDeleteBooks() {
        // Delete-history entries for the session user, most recent LastReadTime first. The list
        // comes straight from greenDAO.
        synchronized (deleteBookLock) {
            List<DeleteBook> deleteBookList = DaoManager.getDaoSession().getDeleteBookDao().queryBuilder()
                    .where(DeleteBookDao.Properties.Uid.eq(UserSession.getUid()))
                    .orderDesc(DeleteBookDao.Properties.LastReadTime)
                    .build().forCurrentThread().list();
            return deleteBookList;
        }
    }

    /**
     * Wraps a single record so it goes through the same match-by-BookId logic as saveDeleteBooks.
     */
    public static void addDeleteBook(DeleteBook deleteBook) {
        List<DeleteBook> deleteBooks = new ArrayList<>();
        deleteBooks.add(deleteBook);
        saveDeleteBooks(deleteBooks);
    }

    /**
     * 将新的删除图书存入本地数据库
     *
     * @param books 删除的图书列表
     */
    public static void saveDeleteBooks(List<DeleteBook> books) {
        synchronized (deleteBookLock) {
            if (books == null || books.size() == 0) {
                return;
            }
            // Existing current-user records are matched by BookId. A matching incoming record
            // takes the stored id and overwrites that row in full. An unmatched record is
            // inserted, defaulting uid to the session uid and LastReadTime to now when they are
            // missing. Inserts run before updates, each in its own transaction.
            List<DeleteBook> deleteBooks = DaoManager.getDaoSession().getDeleteBookDao().queryBuilder()
                    .where(DeleteBookDao.Properties.Uid.eq(UserSession.getUid()))
                    .build().forCurrentThread().list();
            List<DeleteBook> insertBooks = new ArrayList<>();
            List<DeleteBook> updateBooks = new ArrayList<>();
            for (DeleteBook book : books) {
                boolean flag = true;
                for (DeleteBook deleteBook : deleteBooks) {
                    if (deleteBook.getBookId().equals(book.getBookId())) {
                        flag = false;
                        book.setId(deleteBook.getId());
                        updateBooks.add(book);
                        break;
                    }
                }
                if (flag) {
                    if (book.getUid() == null) {
                        book.setUid(UserSession.getUid());
                    }
                    if (book.getLastReadTime() == null) {
                        book.setLastReadTime(System.currentTimeMillis());
                    }
                    insertBooks.add(book);
                }
            }
            if (insertBooks.size() > 0) {
                DaoManager.getDaoSession().getDeleteBookDao().insertInTx(insertBooks);
            }
            if (updateBooks.size() > 0) {
                DaoManager.getDaoSession().getDeleteBookDao().updateInTx(updateBooks);
            }
        }
    }

    /**
     * 删除排序在历史记录上限以后的图书
     */
    public static void trimDeleteBooks() {
        // Keeps the newest HistoryActivity.maxHistoryCount records by LastReadTime and deletes the
        // rest in one transaction. For example, with a limit of 50 and 53 records, the entries at
        // sorted positions 50 to 52 (the three oldest) are deleted.
        synchronized (deleteBookLock) {
            List<DeleteBook> deleteBooks = DaoManager.getDaoSession().getDeleteBookDao().queryBuilder()
                    .where(DeleteBookDao.Properties.Uid.eq(UserSession.getUid()))
                    .orderDesc(DeleteBookDao.Properties.LastReadTime)
                    .build().forCurrentThread().list();
            if (deleteBooks.size() > HistoryActivity.maxHistoryCount) {
                List<DeleteBook> books = new ArrayList<>();
                for (int i = HistoryActivity.maxHistoryCount; i < deleteBooks.size(); i++) {
                    books.add(deleteBooks.get(i));
                }
                DaoManager.getDaoSession().getDeleteBookDao().deleteInTx(books);
            }
        }
    }

    /**
     * Removes the current user's delete-history entries whose BookId equals that of a given
     * DbBook. For each book only the first matching entry is collected, because of the break.
     * Nothing is written when there are no matches.
     */
    public static void removeDeleteBooksFor(List<DbBook> bookList) {
        synchronized (deleteBookLock) {
            List<DeleteBook> deleteBooks = DaoManager.getDaoSession().getDeleteBookDao().queryBuilder()
                    .where(DeleteBookDao.Properties.Uid.eq(UserSession.getUid()))
                    .build().forCurrentThread().list();
            List<DeleteBook> deleteList = new ArrayList<>();
            for (DbBook book : bookList) {
                for (DeleteBook deleteBook : deleteBooks) {
                    if (deleteBook.getBookId().equals(book.getBookId())) {
                        deleteList.add(deleteBook);
                        break;
                    }
                }
            }
            if (deleteList.size() > 0) {
                DaoManager.getDaoSession().getDeleteBookDao().deleteInTx(deleteList);
            }
        }
    }

    /**
     * Single SQL delete for the session user and this book id. A missing entry is simply a no-op.
     */
    public static void removeDeleteBookByBookId(String bookId) {
        synchronized (deleteBookLock) {
            DaoManager.getDaoSession().getDeleteBookDao().queryBuilder()
                    .where(DeleteBookDao.Properties.Uid.eq(UserSession.getUid()), DeleteBookDao.Properties.BookId.eq(bookId))
                    .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 与原先的登入用户的历史记录进行合并,并且删除不必要的数据
     *
     * @param original 原先的用户的uid
     */
    public static void syncDeleteBooks(String original) {
        // Merges the original uid's delete history into the current user's history. A source
        // record for a book now on the current shelf is deleted. Any current-user record with the
        // same BookId as a source record is deleted. Source records for books not on the shelf are
        // reassigned to the current uid. For example, with source records 10 and 20, book 10 on
        // the shelf, and an existing current record 20: source 10 is deleted, current 20 is
        // deleted, and source 20 moves over.
        synchronized (deleteBookLock) {
            List<DbBook> books = DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                    .where(DbBookDao.Properties.Uid.eq(UserSession.getUid()))
                    .build().list();
            List<Book> targetBooks = BookModel.getBooksByGreenDao(books);

            List<DeleteBook> sourceDeletes = DaoManager.getDaoSession().getDeleteBookDao().queryBuilder()
                    .where(DeleteBookDao.Properties.Uid.eq(original))
                    .build().forCurrentThread().list();

            List<DeleteBook> currentDeletes = DaoManager.getDaoSession().getDeleteBookDao().queryBuilder()
                    .where(DeleteBookDao.Properties.Uid.eq(UserSession.getUid()))
                    .build().forCurrentThread().list();

            List<DeleteBook> deleteBooks = new ArrayList<>();
            List<DeleteBook> newBooks = new ArrayList<>();

            if (sourceDeletes != null && sourceDeletes.size() > 0) {
                for (DeleteBook book : sourceDeletes) {
                    boolean flag = false;
                    for (Book book1 : targetBooks) {
                        if (book1.getBook_id().equals(book.getBookId())) {
                            flag = true;
                            deleteBooks.add(book);
                        }
                    }
                    for (DeleteBook book1 : currentDeletes) {
                        if (book1.getBookId().equals(book.getBookId())) {
                            deleteBooks.add(book1);
                        }
                    }
                    if (!flag) {
                        book.setUid(UserSession.getUid());
                        newBooks.add(book);
                    }
                }
                if (newBooks.size() > 0) {
                    // The reassignment is written before the deletions. The deleted list holds
                    // source rows for shelved books and older current-user rows, never the rows
                    // just reassigned.
                    DaoManager.getDaoSession().getDeleteBookDao().updateInTx(newBooks);
                }
                if (deleteBooks.size() > 0) {
                    DaoManager.getDaoSession().getDeleteBookDao().deleteInTx(deleteBooks);
                }
            }
        }
    }

    /**
     * 将图书章节保存到本地数据库
     *
     * @param chapterList 图书章节列表
     */
    public static void saveChapters(List<Chapter> chapterList, boolean updateLocation) {
        synchronized (bookLock) {

            // Every chapter is matched against stored chapters with the same tag as the first
            // element, so the list is expected to hold chapters of one tag. An empty or null list
            // returns before any query is made.
            if (chapterList == null || chapterList.size() == 0) {
                return;
            }
            List<Chapter> chapters = new ArrayList<>();
            List<Chapter> saveList = new ArrayList<>();
            Boolean isStored = false;
            List<Chapter> daoChapters = DaoManager.getDaoSession().getChapterDao().queryBuilder()
                    .where(ChapterDao.Properties.Tag.eq(chapterList.get(0).getTag()), ChapterDao.Properties.Uid.eq(UserSession.getUid()))
                    .build().forCurrentThread().list();

            for (Chapter chapter : chapterList) {
                isStored = false;
                for (Chapter dbC : daoChapters) {
                    // Null entries, on either side, never match. A null incoming chapter is then
                    // also skipped by the insert branch below.
                    if (chapter != null && dbC != null && dbC.getC_id().equals(chapter.getC_id())) {
                        isStored = true;
                        // With updateLocation, a stored chapter takes the incoming vip, s_num,
                        // length and start position. Without it, an already stored chapter is left
                        // untouched. In both cases only unmatched chapters are inserted, stamped
                        // with the session uid.
                        if (updateLocation) {
                            dbC.setVip(chapter.getVip());
                            dbC.setS_num(chapter.getS_num());
                            dbC.setLength(chapter.getLength());
                            dbC.setStartPos(chapter.getStartPos());
                            saveList.add(dbC);
                        }
                        break;
                    }
                }
                if (!isStored && chapter != null) {
                    chapter.setUid(UserSession.getUid());
                    chapters.add(chapter);
                }
            }
            if (chapters.size() > 0) {
                DaoManager.getDaoSession().getChapterDao().insertInTx(chapters);
            }
            if (saveList.size() > 0) {
                DaoManager.getDaoSession().getChapterDao().updateInTx(saveList);
            }
        }
    }

    /**
     * 替换图书章节
     *
     * @param chapterList 图书章节列表
     */
    public static void replaceChapters(List<Chapter> chapterList) {
        // Makes stored chapters for the tag mirror the given list. Matched chapters get the new
        // vip and s_num, but keep their stored length and start position. Unmatched incoming
        // chapters are inserted. Stored chapters that no incoming chapter matched are deleted at
        // the end.
        synchronized (bookLock) {

            if (chapterList == null || chapterList.size() == 0) {
                return;
            }
            List<Chapter> chapters = new ArrayList<>();
            List<Chapter> saveList = new ArrayList<>();
            Boolean isStored = false;
            List<Chapter> daoChapters = DaoManager.getDaoSession().getChapterDao().queryBuilder()
                    .where(ChapterDao.Properties.Tag.eq(chapterList.get(0).getTag()), ChapterDao.Properties.Uid.eq(UserSession.getUid()))
                    .build().forCurrentThread().list();

            for (Chapter chapter : chapterList) {
                isStored = false;
                for (Chapter dbC : daoChapters) {
                    if (chapter != null && dbC != null && dbC.getC_id().equals(chapter.getC_id())) {
                        isStored = true;
                        dbC.setVip(chapter.getVip());
                        dbC.setS_num(chapter.getS_num());
                        saveList.add(dbC);
                        // Removing the matched stored chapter leaves only unmatched rows, which
                        // are deleted later. The break right after the removal ends the for-each,
                        // so the changed list is not iterated further.
                        daoChapters.remove(dbC);
                        break;
                    }
                }
                if (!isStored && chapter != null) {
                    chapter.setUid(UserSession.getUid());
                    chapters.add(chapter);
                }
            }
            if (chapters.size() > 0) {
                DaoManager.getDaoSession().getChapterDao().insertInTx(chapters);
            }
            if (saveList.size() > 0) {
                DaoManager.getDaoSession().getChapterDao().updateInTx(saveList);
            }
            if (daoChapters.size() > 0) {
                DaoManager.getDaoSession().getChapterDao().deleteInTx(daoChapters);
            }
        }
    }

    /**
     * 下载完成后修改章节下载标记
     */
    public static void setChapterDownloadTags(String bookId, Collection<String> cIds, int tag) {
        // bookLock is held while reading and writing. Every chapter of the book is written back,
        // including those whose tag was not changed. A c_id missing from storage is ignored.
        synchronized (bookLock) {
            // Chapters are selected by Book_id rather than tag, for the session user. cIds is only
            // used for contains, so any Collection works. A HashSet keeps the lookups cheap for
            // large books.
            List<Chapter> chapterList = DaoManager.getDaoSession().getChapterDao().queryBuilder()
                    .where(ChapterDao.Properties.Book_id.eq(bookId), ChapterDao.Properties.Uid.eq(UserSession.getUid()))
                    .build().forCurrentThread().list();
            for (Chapter chapter : chapterList) {
                if (cIds.contains(chapter.getC_id())) {
                    chapter.setDownloadtag(tag);
                }
            }

            DaoManager.getDaoSession().getChapterDao().updateInTx(chapterList);
        }
    }

    /**
     * 下载完成后修改章节下载标记
     */
    public static void setSingleChapterDownloadTag(String bookId, String cId, int tag) {
        // Wraps one chapter id so it goes through setChapterDownloadTags, which writes back every
        // chapter of the book.
        List<String> cIds = new ArrayList<>();
        cIds.add(cId);
        setChapterDownloadTags(bookId, cIds, tag);
    }

    /**
     * 只保存章节信息，不替换
     */
    public static void saveChapterInfos(List<Chapter> chapterList) {
        // Equivalent to saveChapters with updateLocation true, so stored chapters get their
        // position fields refreshed.
        saveChapters(chapterList, true);
    }

    public static void saveChapter(Chapter chapter) {
        // Saves one chapter without overwriting the position data of an already stored chapter
        // with the same c_id.
        saveChapterWithMode(chapter, false);
    }

    public static void saveChapterWithMode(Chapter chapter, boolean updateLocation) {
        List<Chapter> chapters = new ArrayList<>();
        chapters.add(chapter);
        saveChapters(chapters, updateLocation);
    }

    /**
     * 将章节保存到本地数据库
     *
     * @param chapterList 图书章节列表
     */
    public static void insertChapters(List<Chapter> chapterList) {
        // Inserts every chapter after stamping it with the session uid, without checking for
        // existing c_ids. A chapter already stored under the same key makes insertInTx fail.
        synchronized (bookLock) {
            for (Chapter chapter : chapterList) {
                chapter.setUid(UserSession.getUid());
            }
            DaoManager.getDaoSession().getChapterDao().insertInTx(chapterList);
        }
    }

    /**
     * With copy, new Chapter objects without ids are inserted for the current uid. The original
     * uid's rows stay as they are. Length and start position are copied only for local books,
     * whose book_id is "-1". Without copy, the source rows themselves are moved by rewriting uid.
     */
    public static void transferChapters(String tag, String original, boolean copy) {
        synchronized (bookLock) {
            List<Chapter> chapters = new ArrayList<>();
            List<Chapter> sourceChapters = DaoManager.getDaoSession().getChapterDao().queryBuilder()
                    .where(ChapterDao.Properties.Tag.eq(tag), ChapterDao.Properties.Uid.eq(original))
                    .build().forCurrentThread()
                    .list();

            if (copy) {
                for (Chapter chapter : sourceChapters) {
                    Chapter newChapter = new Chapter();
                    newChapter.setIs_vip(chapter.getIs_vip());
                    newChapter.setTitle(chapter.getTitle());
                    newChapter.setVip(chapter.getVip());
                    newChapter.setTag(chapter.getTag());
                    newChapter.setUid(UserSession.getUid());
                    newChapter.setBook_id(chapter.getBook_id());
                    newChapter.setC_id(chapter.getC_id());
                    newChapter.setS_num(chapter.getS_num());
                    newChapter.setVolume(chapter.getVolume());
                    if (chapter.getBook_id().equals("-1")) {
                        newChapter.setLength(chapter.getLength());
                        newChapter.setStartPos(chapter.getStartPos());
                    }
                    chapters.add(newChapter);
                }
                DaoManager.getDaoSession().getChapterDao().insertInTx(chapters);
            } else {
                for (Chapter chapter : sourceChapters) {
                    chapter.setUid(UserSession.getUid());
                }
                DaoManager.getDaoSession().getChapterDao().updateInTx(sourceChapters);
            }

        }
    }

    /**
     * Builds detached copies of the original uid's chapters for this tag, relabelled with the
     * session uid. The copies have no id, length or start position. Nothing is written to the
     * database.
     */
    public static List<Chapter> getChapterCopies(String tag, String original) {
        synchronized (bookLock) {
            List<Chapter> chapters = new ArrayList<>();
            List<Chapter> sourceChapters = DaoManager.getDaoSession().getChapterDao().queryBuilder()
                    .where(ChapterDao.Properties.Tag.eq(tag), ChapterDao.Properties.Uid.eq(original))
                    .build().forCurrentThread()
                    .list();
            for (Chapter chapter : sourceChapters) {
                Chapter newChapter = new Chapter();
                newChapter.setIs_vip(chapter.getIs_vip());
                newChapter.setTitle(chapter.getTitle());
                newChapter.setVip(chapter.getVip());
                newChapter.setTag(chapter.getTag());
                newChapter.setUid(UserSession.getUid());
                newChapter.setBook_id(chapter.getBook_id());
                newChapter.setC_id(chapter.getC_id());
                newChapter.setS_num(chapter.getS_num());
                newChapter.setVolume(chapter.getVolume());
                chapters.add(newChapter);
            }
            return chapters;
        }
    }

    /**
     * Looks the chapter up by book id, chapter id and session uid. If none exists, it creates one
     * whose tag is the book id. If one exists, only s_num is set. Any failure is logged through
     * LogReporter and swallowed, including a non-numeric s_num in Integer.valueOf or several
     * matches in unique(). This method takes no lock.
     */
    public static void updateChapterSNum(ChapterSingle chapterSingle) {
        try {
            Chapter chapter = DaoManager.getDaoSession().getChapterDao().queryBuilder().where(
                    ChapterDao.Properties.Book_id.eq(chapterSingle.getBook_id()), ChapterDao.Properties.Uid.eq(UserSession.getUid()),
                    ChapterDao.Properties.C_id.eq(chapterSingle.getChapter_id())
            ).build().forCurrentThread().unique();
            if (chapter == null) {
                chapter = new Chapter();
                chapter.setBook_id(chapterSingle.getBook_id());
                chapter.setC_id(chapterSingle.getChapter_id());
                chapter.setVip(chapterSingle.getIs_vip());
                chapter.setTitle(chapterSingle.getTitle());
                chapter.setS_num(Integer.valueOf(chapterSingle.getS_num()));
                chapter.setTag(chapterSingle.getBook_id());
                chapter.setUid(UserSession.getUid());
                DaoManager.getDaoSession().getChapterDao().insertInTx(new Chapter[]{chapter});
            } else {
                chapter.setS_num(Integer.valueOf(chapterSingle.getS_num()));
                DaoManager.getDaoSession().getChapterDao().updateInTx(new Chapter[]{chapter});
            }
        } catch (Exception e) {
            LogReporter.getInstance().logEvent("更新章节s_num失败");
        }

    }

    /**
     * Deletes every chapter with this tag for the given uid, not just the session user. This is
     * used for cleanup after a transfer.
     */
    public static void removeChaptersByTagAndUid(String tag, String uid) {
        synchronized (bookLock) {
            DaoManager.getDaoSession().getChapterDao().queryBuilder()
                    .where(ChapterDao.Properties.Tag.eq(tag), ChapterDao.Properties.Uid.eq(uid))
                    .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Zeroes startPos and length for every current-user chapter of this book.
     * getChaptersWithLength then excludes these chapters, and mergeChapters will accept new
     * positions for them.
     */
    public static void resetChapterPositions(String bookId) {
        synchronized (bookLock) {
            List<Chapter> chapterList = DaoManager.getDaoSession().getChapterDao().queryBuilder()
                    .where(ChapterDao.Properties.Book_id.eq(bookId), ChapterDao.Properties.Uid.eq(UserSession.getUid()))
                    .build().forCurrentThread().list();
            for (Chapter chapter : chapterList) {
                chapter.setStartPos(0L);
                chapter.setLength(0L);
            }
            DaoManager.getDaoSession().getChapterDao().updateInTx(chapterList);
        }
    }

    public static Chapter getChapterByCId(String tag, String cId) {
        synchronized (bookLock) {
            // A null cId returns null before any query is run.
            if (cId == null) {
                return null;
            }
            // Ordering by S_num with limit 1 lets unique() see at most one row. The
            // lowest-numbered match is returned even when a c_id is stored more than once.
            return DaoManager.getDaoSession().getChapterDao().queryBuilder()
                    .where(ChapterDao.Properties.Tag.eq(tag),
                            ChapterDao.Properties.C_id.eq(cId),
                            ChapterDao.Properties.Uid.eq(UserSession.getUid()))
                    .orderAsc(ChapterDao.Properties.S_num)
                    .limit(1).build().forCurrentThread().unique();
        }
    }

    /**
     * 删除本地所有某个 tag 的章节
     */
    public static void removeChaptersByTag(String tag) {
        synchronized (bookLock) {
            DaoManager.getDaoSession().getChapterDao().queryBuilder()
                    .where(ChapterDao.Properties.Tag.eq(tag), ChapterDao.Properties.Uid.eq(UserSession.getUid()))
                    .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        }
    }

    public static Chapter getLastChapter(String tag) {
        synchronized (bookLock) {
            // The row with the highest S_num for this tag and user, or null if the tag has no
            // chapters.
            return DaoManager.getDaoSession().getChapterDao().queryBuilder()
                    .where(ChapterDao.Properties.Tag.eq(tag), ChapterDao.Properties.Uid.eq(UserSession.getUid()))
                    .orderDesc(ChapterDao.Properties.S_num).limit(1)
                    .build().forCurrentThread().unique();
        }
    }

    /**
     * The row with the lowest S_num for this tag and user, or null if there are none.
     */
    public static Chapter getFirstChapter(String tag) {
        synchronized (bookLock) {
            return DaoManager.getDaoSession().getChapterDao().queryBuilder()
                    .where(ChapterDao.Properties.Tag.eq(tag), ChapterDao.Properties.Uid.eq(UserSession.getUid()))
                    .orderAsc(ChapterDao.Properties.S_num).limit(1)
                    .build().forCurrentThread().unique();
        }
    }

    public static List<Chapter> getChapters(String tag) {
        return getChaptersByTag(tag, true);
    }

    /**
     * sort=true returns chapters in ascending S_num order. sort=false returns descending order,
     * not an unsorted list.
     */
    public static List<Chapter> getChaptersByTag(String tag, boolean sort) {
        synchronized (bookLock) {
            List<Chapter> chapters;
            if (sort) {
                chapters = DaoManager.getDaoSession().getChapterDao().queryBuilder()
                        .where(ChapterDao.Properties.Tag.eq(tag), ChapterDao.Properties.Uid.eq(UserSession.getUid()))
                        .orderAsc(ChapterDao.Properties.S_num)
                        .build().forCurrentThread().list();
            } else {
                chapters = DaoManager.getDaoSession().getChapterDao().queryBuilder()
                        .where(ChapterDao.Properties.Tag.eq(tag), ChapterDao.Properties.Uid.eq(UserSession.getUid()))
                        .orderDesc(ChapterDao.Properties.S_num)
                        .build().forCurrentThread().list();
            }
            return chapters;
        }
    }

    public static List<Chapter> getChaptersWithLength(String tag) {
        synchronized (bookLock) {
            // Keeps only chapters whose Length is not 0, in ascending S_num order, which skips
            // rows cleared by resetChapterPositions.
            return DaoManager.getDaoSession().getChapterDao().queryBuilder()
                    .where(ChapterDao.Properties.Tag.eq(tag), ChapterDao.Properties.Uid.eq(UserSession.getUid()), ChapterDao.Properties.Length.notEq("0"))
                    .orderAsc(ChapterDao.Properties.S_num)
                    .build().forCurrentThread().list();
        }
    }

    public static List<Chapter> getUndownloadedChapters(String tag) {
        synchronized (bookLock) {
            // Returns chapters whose Downloadtag is anything other than 0, in ascending S_num
            // order.
            return DaoManager.getDaoSession().getChapterDao().queryBuilder()
                    .where(ChapterDao.Properties.Tag.eq(tag), ChapterDao.Properties.Uid.eq(UserSession.getUid()), ChapterDao.Properties.Downloadtag.notEq("0"))
                    .orderAsc(ChapterDao.Properties.S_num)
                    .build().forCurrentThread().list();
        }
    }

    /**
     * Returns true only if at least one incoming chapter was new and inserted. An input made up
     * only of updates returns false, and so does an empty or null list.
     */
    public static boolean mergeChapters(List<Chapter> chapterList) {
        synchronized (bookLock) {
            if (chapterList == null || chapterList.size() == 0) {
                return false;
            }
            boolean result = false;
            List<Chapter> insertList = new ArrayList<>();
            List<Chapter> updateList = new ArrayList<>();

            List<Chapter> daoChapters = DaoManager.getDaoSession().getChapterDao().queryBuilder()
                    .where(ChapterDao.Properties.Tag.eq(chapterList.get(0).getTag()), ChapterDao.Properties.Uid.eq(UserSession.getUid()))
                    .build().forCurrentThread().list();

            for (Chapter chapter : chapterList) {
                boolean isStored = false;
                for (Chapter c : daoChapters) {
                    if (c.getC_id().equals(chapter.getC_id())) {
                        isStored = true;
                        c.setVip(chapter.getVip());
                        c.setS_num(chapter.getS_num());
                        // Stored position data is replaced only when its length or start position
                        // is 0. For example, a stored chapter with length 1200 at position 0 takes
                        // the incoming values. One with length 1200 at position 5000 keeps its
                        // own. vip and s_num are always overwritten.
                        if (c.getLength() == 0 || c.getStartPos() == 0) {
                            c.setLength(chapter.getLength());
                            c.setStartPos(chapter.getStartPos());
                        }
                        updateList.add(c);
                        break;
                    }
                }
                if (!isStored) {
                    chapter.setUid(UserSession.getUid());
                    insertList.add(chapter);
                    result = true;
                }
            }
            if (insertList.size() > 0) {
                DaoManager.getDaoSession().getChapterDao().insertInTx(insertList);
            }

            if (updateList.size() > 0) {
                DaoManager.getDaoSession().getChapterDao().updateInTx(updateList);
            }
            return result;
        }
    }

    /**
     * 按 S_num 顺序查找给定章节前后第一个 ID 不同的章节
     */
    public static String getAdjacentChapterId(String tag, String cid, boolean next) {
        synchronized (bookLock) {
            String cId = null;

            // Chapters are ordered by ascending S_num. From the first occurrence of cid, the
            // method steps one place at a time in the requested direction and skips entries with
            // the same c_id. For ids [a, b, b, c] and cid b: next returns c, because index 2 is b
            // again and index 3 is returned. Previous returns a.
            List<Chapter> chapterList = DaoManager.getDaoSession().getChapterDao().queryBuilder()
                    .where(ChapterDao.Properties.Tag.eq(tag), ChapterDao.Properties.Uid.eq(UserSession.getUid()))
                    .orderAsc(ChapterDao.Properties.S_num).build().forCurrentThread()
                    .list();

            int index;

            if (chapterList.size() == 0) {
                return null;
            } else if (cid.equals("-1") && next) {
                cId = chapterList.get(0).getC_id();
            } else if (cid.equals("-1") && !next) {
                return null;
            } else {
                for (index = 0; index < chapterList.size(); index++) {
                    if (chapterList.get(index).getC_id().equals(cid)) {
                        for (int j = 1; j < chapterList.size(); j++) {
                            if (!next) {
                                // Stepping past either end of the list returns null, so there is
                                // no wrap-around.
                                if (index < j) {
                                    return null;
                                }
                                cId = chapterList.get(index - j).getC_id();
                            } else {
                                if (index + j >= chapterList.size()) {
                                    return null;
                                }
                                cId = chapterList.get(index + j).getC_id();
                            }

                            if (!cId.equals(cid)) {
                                return cId;
                            }
                        }
                    }
                }
                return null;
            }
            return cId;
        }
    }


    /**
     * The mark is always stamped with the session uid. save inserts the mark when it has no key
     * and updates it otherwise.
     */
    public static void saveBookMark(BookMark bookMark) {
        synchronized (bookMarkLock) {
            bookMark.setUid(UserSession.getUid());
            DaoManager.getDaoSession().getBookMarkDao().save(bookMark);
        }
    }

    /**
     * Deletes marks matching exactly this start and end position in the book for the session user.
     * Marks that only overlap the range are kept.
     */
    public static void removeBookMarkRange(int startPos, int endPos, String bookId) {
        synchronized (bookMarkLock) {
            DaoManager.getDaoSession().getBookMarkDao().queryBuilder()
                    .where(BookMarkDao.Properties.StartPos.eq(startPos), BookMarkDao.Properties.EndPos.eq(endPos), BookMarkDao.Properties.Bookid.eq(bookId), BookMarkDao.Properties.Uid.eq(UserSession.getUid()))
                    .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        }
    }

    public static void removeBookMarksByBookId(String bookId) {
        synchronized (bookMarkLock) {
            DaoManager.getDaoSession().getBookMarkDao().queryBuilder()
                    .where(BookMarkDao.Properties.Bookid.eq(bookId), BookMarkDao.Properties.Uid.eq(UserSession.getUid()))
                    .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * A null chapterId returns all marks for the book. Otherwise only that chapter's marks are
     * returned. Both results are limited to the session user.
     */
    public static List<BookMark> getBookMarks(String bookId, String chapterId) {
        synchronized (bookMarkLock) {
            if (chapterId == null) {
                return DaoManager.getDaoSession().getBookMarkDao().queryBuilder()
                        .where(BookMarkDao.Properties.Bookid.eq(bookId), BookMarkDao.Properties.Uid.eq(UserSession.getUid()))
                        .build().forCurrentThread().list();
            } else {
                return DaoManager.getDaoSession().getBookMarkDao().queryBuilder()
                        .where(BookMarkDao.Properties.Bookid.eq(bookId), BookMarkDao.Properties.Uid.eq(UserSession.getUid()), BookMarkDao.Properties.ChapterId.eq(chapterId))
                        .build().forCurrentThread().list();
            }
        }
    }

    /**
     * Moves the book's marks from the original uid to the current user, updating the rows one at a
     * time.
     */
    public static void transferBookMarks(String bookId, String original) {
        synchronized (bookMarkLock) {
            List<BookMark> bookMarks = DaoManager.getDaoSession().getBookMarkDao().queryBuilder()
                    .where(BookMarkDao.Properties.Uid.eq(original), BookMarkDao.Properties.Bookid.eq(bookId))
                    .build().forCurrentThread().list();
            for (BookMark bookMark : bookMarks) {
                bookMark.setUid(UserSession.getUid());
                DaoManager.getDaoSession().getBookMarkDao().update(bookMark);
            }
        }
    }

    /**
     * Same pattern as saveBookMark, applied to summaries under bookSummaryLock.
     */
    public static void saveBookSummary(BookSummary bookSummary) {
        synchronized (bookSummaryLock) {
            bookSummary.setUid(UserSession.getUid());
            DaoManager.getDaoSession().getBookSummaryDao().save(bookSummary);
        }
    }

    /**
     * Removes summaries matching exactly this start/end range in the book for the session user.
     */
    public static void removeBookSummaryRange(int startPos, int endPos, String bookId) {
        synchronized (bookSummaryLock) {
            DaoManager.getDaoSession().getBookSummaryDao().queryBuilder()
                    .where(BookSummaryDao.Properties.StartPos.eq(startPos), BookSummaryDao.Properties.EndPos.eq(endPos), BookSummaryDao.Properties.Bookid.eq(bookId), BookSummaryDao.Properties.Uid.eq(UserSession.getUid()))
                    .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        }
    }

    public static void removeBookSummariesByBookId(String bookId) {
        synchronized (bookSummaryLock) {
            DaoManager.getDaoSession().getBookSummaryDao().queryBuilder()
                    .where(BookSummaryDao.Properties.Bookid.eq(bookId), BookSummaryDao.Properties.Uid.eq(UserSession.getUid()))
                    .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * A null chapterId returns the summaries for the whole book. Otherwise only that chapter's
     * summaries are returned. Both results are for the session user.
     */
    public static List<BookSummary> getBookSummaries(String bookId, String chapterId) {
        synchronized (bookSummaryLock) {
            if (chapterId == null) {
                return DaoManager.getDaoSession().getBookSummaryDao().queryBuilder()
                        .where(BookSummaryDao.Properties.Bookid.eq(bookId), BookSummaryDao.Properties.Uid.eq(UserSession.getUid()))
                        .build().forCurrentThread().list();
            } else {
                return DaoManager.getDaoSession().getBookSummaryDao().queryBuilder()
                        .where(BookSummaryDao.Properties.Bookid.eq(bookId), BookSummaryDao.Properties.Uid.eq(UserSession.getUid()), BookSummaryDao.Properties.ChapterId.eq(chapterId))
                        .build().forCurrentThread().list();
            }
        }
    }

    /**
     * Reassigns the book's summaries from the original uid to the session user, row by row.
     */
    public static void transferBookSummaries(String bookId, String original) {
        synchronized (bookSummaryLock) {
            List<BookSummary> bookMarks = DaoManager.getDaoSession().getBookSummaryDao().queryBuilder()
                    .where(BookSummaryDao.Properties.Uid.eq(original), BookSummaryDao.Properties.Bookid.eq(bookId))
                    .build().forCurrentThread().list();
            for (BookSummary bookSummary : bookMarks) {
                bookSummary.setUid(UserSession.getUid());
                DaoManager.getDaoSession().getBookSummaryDao().update(bookSummary);
            }
        }
    }

    public static void saveEvent(Event event) {
        // 当event.key == ""时，不需要记录event
        if (event.getKey() != null && !event.getKey().isEmpty()) {
            DaoManager.getDaoSession().getEventDao().save(event);
        }
    }

    /**
     * Turns every event currently marked UPLOAD into FAIL, so getFailedOrNewEvents will pick them
     * up again.
     */
    public static void resetUploadingEvents() {
        List<Event> events = DaoManager.getDaoSession().getEventDao().queryBuilder()
                .where(EventDao.Properties.UpLoadType.eq(Event.UPLOAD))
                .build().list();
        for (Event event : events) {
            event.setUpLoadType(Event.FAIL);
        }
        DaoManager.getDaoSession().getEventDao().saveInTx(events);
    }

    /**
     * Among click events not marked UPLOAD, returns the one with the largest Stime, because of
     * orderDesc with limit 1. Returns null when there is none.
     */
    public static Event getOldestPendingEvent() {
        Event event = DaoManager.getDaoSession().getEventDao().queryBuilder()
                .where(EventDao.Properties.UpLoadType.notEq(Event.UPLOAD),
                        EventDao.Properties.Type.eq("click"))
                .orderDesc(EventDao.Properties.Stime).limit(1)
                .build().forCurrentThread()
                .unique();
        return event;
    }

    /**
     * Failed and new events in insertion (Id) order. The cast relies on greenDAO's list()
     * returning an ArrayList.
     */
    public static ArrayList<Event> getFailedOrNewEvents() {
        ArrayList<Event> events = (ArrayList<Event>) DaoManager.getDaoSession().getEventDao().queryBuilder()
                .where(EventDao.Properties.UpLoadType.in(Event.FAIL, Event.NEW))
                .orderAsc(EventDao.Properties.Id)
                .build().forCurrentThread()
                .list();
        return events;
    }

    /**
     * 将上传成功的event从数据库中删除
     *
     * @param events 上传成功的event
     */
    public static void removeEvents(List<Event> events) {
        DaoManager.getDaoSession().getEventDao().deleteInTx(events);
    }

    /**
     * Loads task rows for the given uid and unwraps each one into its TaskEvent.
     */
    public static List<TaskEvent> getTaskEvents(String uid) {
        synchronized (taskEventLock) {
            List<DbTaskEvent> events = DaoManager.getDaoSession().getDbTaskEventDao().queryBuilder()
                    .where(DbTaskEventDao.Properties.Uid.eq(uid))
                    .build().forCurrentThread().list();
            List<TaskEvent> taskEvents = new ArrayList<>();
            for (int i = 0; i < events.size(); i++) {
                taskEvents.add(events.get(i).getTaskEvent());
            }
            return taskEvents;
        }
    }

    /**
     * With no row for this task type and uid, a new one is saved. When rows exist, only those
     * whose TaskEvent equals the given one are updated, each reusing that row's id. If rows exist
     * but none is equal, nothing is written.
     */
    public static void saveTaskEvent(TaskEvent taskEvent) {
        synchronized (taskEventLock) {
            List<DbTaskEvent> events = DaoManager.getDaoSession().getDbTaskEventDao().queryBuilder()
                    .where(DbTaskEventDao.Properties.TaskType.eq(taskEvent.getTaskType()),
                            DbTaskEventDao.Properties.Uid.eq(taskEvent.getUid()))
                    .build().forCurrentThread().list();
            if (events.size() == 0) {
                DaoManager.getDaoSession().getDbTaskEventDao().save(new DbTaskEvent(taskEvent));
            } else {
                for (int i = 0; i < events.size(); i++) {
                    if (events.get(i).getTaskEvent().equals(taskEvent)) {
                        taskEvent.setId(events.get(i).getId());
                        DaoManager.getDaoSession().getDbTaskEventDao().update(new DbTaskEvent(taskEvent));
                    }
                }
            }
        }
    }

    /**
     * The delete uses only the given DbTaskEventDao property and value, with no uid condition.
     */
    public static void removeTaskEvents(Property property, String value) {
        synchronized (taskEventLock) {
            DaoManager.getDaoSession().getDbTaskEventDao().queryBuilder()
                    .where(property.eq(value))
                    .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Deletes every task row whose type equals TaskType.getClearType(), for all uids.
     */
    public static void clearTaskEvents() {
        synchronized (taskEventLock) {
            DaoManager.getDaoSession().getDbTaskEventDao().queryBuilder()
                    .where(DbTaskEventDao.Properties.TaskType.eq(TaskType.getClearType()))
                    .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Comment drafts are keyed by book, post and reply id, not by user. A missing draft returns an
     * empty string, never null.
     */
    public static String getCommentContent(String bookId, String postId, String commentId) {
        synchronized (commentLock) {
            CommentHistory history = DaoManager.getDaoSession().getCommentHistoryDao().queryBuilder()
                    .where(CommentHistoryDao.Properties.Bid.eq(bookId),
                            CommentHistoryDao.Properties.Replyid.eq(commentId),
                            CommentHistoryDao.Properties.Postid.eq(postId))
                    .build().forCurrentThread().unique();
            return history != null ? history.getContent() : "";
        }
    }

    public static void saveComment(String bookId, String postId, String commentId, String content) {
        synchronized (commentLock) {
            CommentHistory history = DaoManager.getDaoSession().getCommentHistoryDao().queryBuilder()
                    .where(CommentHistoryDao.Properties.Bid.eq(bookId),
                            CommentHistoryDao.Properties.Postid.eq(postId),
                            CommentHistoryDao.Properties.Replyid.eq(commentId))
                    .build().forCurrentThread().unique();
            // Updates the draft in place when one exists for the three ids. Otherwise it creates a
            // new row with those ids.
            if (history != null) {
                history.setContent(content);
                DaoManager.getDaoSession().getCommentHistoryDao().update(history);
            } else {
                history = new CommentHistory();
                history.setContent(content);
                history.setBid(bookId);
                history.setPostid(postId);
                history.setReplyid(commentId);
                DaoManager.getDaoSession().getCommentHistoryDao().saveInTx(new CommentHistory[]{history});
            }
        }
    }

    public static void removeComment(String bookId, String postId, String commentId) {
        synchronized (commentLock) {
            CommentHistory history = DaoManager.getDaoSession().getCommentHistoryDao().queryBuilder()
                    .where(CommentHistoryDao.Properties.Bid.eq(bookId),
                            CommentHistoryDao.Properties.Postid.eq(postId),
                            CommentHistoryDao.Properties.Replyid.eq(commentId))
                    .build().forCurrentThread().unique();
            // Deletes the draft if one exists. A missing draft is ignored.
            if (history != null) {
                DaoManager.getDaoSession().getCommentHistoryDao().delete(history);
            }
        }
    }

    /**
     * Upserts the level for this uid. Other counters on an existing row stay the same.
     */
    public static void setUserLevel(String uid, String level) {
        synchronized (userInfoLock) {
            UserInfoManager infoManager = DaoManager.getDaoSession().getUserInfoManagerDao().queryBuilder()
                    .where(UserInfoManagerDao.Properties.Uid.eq(uid))
                    .build().forCurrentThread().unique();
            if (infoManager != null) {
                infoManager.setLevel(level);
                DaoManager.getDaoSession().getUserInfoManagerDao().update(infoManager);
            } else {
                infoManager = new UserInfoManager();
                infoManager.setUid(uid);
                infoManager.setLevel(level);
                DaoManager.getDaoSession().getUserInfoManagerDao().saveInTx(new UserInfoManager[]{infoManager});
            }
        }
    }

    public static void updateUserCommentCounts(String uid, int zanCount, int replyCount) {
        synchronized (userInfoLock) {
            UserInfoManager infoManager = DaoManager.getDaoSession().getUserInfoManagerDao().queryBuilder()
                    .where(UserInfoManagerDao.Properties.Uid.eq(uid))
                    .build().forCurrentThread().unique();
            // Stores the network counts and lowers a local count that exceeds its network count.
            // For example, a local reply count of 7 against a network count of 5 becomes 5, while
            // a local count of 3 stays 3. A new row only gets the network counts.
            if (infoManager != null) {
                infoManager.setNetreplyCount(replyCount);
                if (infoManager.getLocalreplyCount() > replyCount) {
                    infoManager.setLocalreplyCount(replyCount);
                }
                infoManager.setNetzanCount(zanCount);
                if (infoManager.getLocalzanCount() > zanCount) {
                    infoManager.setLocalzanCount(zanCount);
                }
                DaoManager.getDaoSession().getUserInfoManagerDao().update(infoManager);
            } else {
                infoManager = new UserInfoManager();
                infoManager.setUid(uid);
                infoManager.setNetzanCount(zanCount);
                infoManager.setNetreplyCount(replyCount);
                DaoManager.getDaoSession().getUserInfoManagerDao().saveInTx(new UserInfoManager[]{infoManager});
            }
        }
    }

    public static void syncUserCommentCounts(String uid, String type) {
        synchronized (userInfoLock) {
            UserInfoManager infoManager = DaoManager.getDaoSession().getUserInfoManagerDao().queryBuilder()
                    .where(UserInfoManagerDao.Properties.Uid.eq(uid))
                    .build().forCurrentThread().unique();
            if (infoManager != null) {
                // "type_reply" and "type_zan" copy the network count into the local one.
                // "type_all" sets commentCount to the sum of the two network counts, for example 4
                // replies and 6 zans give 10. Any other type writes the row back unchanged. A uid
                // without a row does nothing.
                switch (type) {
                    case "type_reply":
                        infoManager.setLocalreplyCount(infoManager.getNetreplyCount());
                        break;
                    case "type_zan":
                        infoManager.setLocalzanCount(infoManager.getNetzanCount());
                        break;
                    case "type_all":
                        infoManager.setCommentCount(infoManager.getNetreplyCount() + infoManager.getNetzanCount());
                        break;
                    default:
                        break;
                }
                DaoManager.getDaoSession().getUserInfoManagerDao().update(infoManager);
            }
        }
    }

    public static UserInfoManager getUserInfoManager(String uid) {
        synchronized (userInfoLock) {
            // Returns null when no info row exists for the uid.
            return DaoManager.getDaoSession().getUserInfoManagerDao().queryBuilder()
                    .where(UserInfoManagerDao.Properties.Uid.eq(uid))
                    .build().forCurrentThread().unique();
        }
    }

    /**
     * One search-history row per user, holding a JSON string. An empty string is returned when the
     * user has none.
     */
    public static String getSearchHistoryJson() {
        synchronized (searchLock) {
            SearchHistory searchHistory = DaoManager.getDaoSession().getSearchHistoryDao().queryBuilder()
                    .where(SearchHistoryDao.Properties.Uid.eq(UserSession.getUid()))
                    .build().forCurrentThread().unique();
            return searchHistory == null ? "" : searchHistory.getSearchjson();
        }
    }

    /**
     * Overwrites the current user's JSON when a row exists. Otherwise it creates a row for the
     * session uid. This method takes no lock.
     */
    public static void saveSearchHistory(String json) {
        SearchHistory searchHistory = DaoManager.getDaoSession().getSearchHistoryDao().queryBuilder()
                .where(SearchHistoryDao.Properties.Uid.eq(UserSession.getUid()))
                .build().forCurrentThread().unique();
        if (searchHistory != null) {
            searchHistory.setSearchjson(json);
            DaoManager.getDaoSession().getSearchHistoryDao().update(searchHistory);
        } else {
            searchHistory = new SearchHistory();
            searchHistory.setSearchjson(json);
            searchHistory.setUid(UserSession.getUid());
            DaoManager.getDaoSession().getSearchHistoryDao().saveInTx(new SearchHistory[]{searchHistory});
        }
    }
}
