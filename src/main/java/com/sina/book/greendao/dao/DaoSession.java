package com.sina.book.greendao.dao;

import com.sina.book.engine.entity.custom.BookGroup;
import com.sina.book.engine.entity.custom.BookMark;
import com.sina.book.engine.entity.custom.BookSummary;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.engine.entity.custom.DeleteBook;
import com.sina.book.engine.entity.greendaobean.CommentHistory;
import com.sina.book.engine.entity.greendaobean.DbBook;
import com.sina.book.engine.entity.greendaobean.DbTaskEvent;
import com.sina.book.engine.entity.greendaobean.UserInfoManager;
import com.sina.book.engine.entity.search.SearchHistory;
import com.sina.book.engine.entity.user.Event;

import java.util.Map;

import org.greenrobot.a.c.d;
import org.greenrobot.a.c_2;
import org.greenrobot.a.d.a_2;

/**
 * Holds one config and one DAO per entity, all fixed at construction. The eleven DAOs here must
 * match those registered in DaoMaster.
 */
public class DaoSession extends c_2 {

    private final a_2 eventDaoConfig;
    private final a_2 commentHistoryDaoConfig;
    private final a_2 dbTaskEventDaoConfig;
    private final a_2 userInfoManagerDaoConfig;
    private final a_2 dbBookDaoConfig;
    private final a_2 searchHistoryDaoConfig;
    private final a_2 bookMarkDaoConfig;
    private final a_2 deleteBookDaoConfig;
    private final a_2 bookSummaryDaoConfig;
    private final a_2 bookGroupDaoConfig;
    private final a_2 chapterDaoConfig;

    private final EventDao eventDao;
    private final CommentHistoryDao commentHistoryDao;
    private final DbTaskEventDao dbTaskEventDao;
    private final UserInfoManagerDao userInfoManagerDao;
    private final DbBookDao dbBookDao;
    private final SearchHistoryDao searchHistoryDao;
    private final BookMarkDao bookMarkDao;
    private final DeleteBookDao deleteBookDao;
    private final BookSummaryDao bookSummaryDao;
    private final BookGroupDao bookGroupDao;
    private final ChapterDao chapterDao;

    public DaoSession(org.greenrobot.a.b.a_2 db, d type, Map<Class<? extends org.greenrobot.a.a_2<?, ?>>, a_2>
                                daoConfigMap) {
        super(db);

        // Each config comes from a() and then receives this session's type. A class absent from
        // daoConfigMap makes get return null and this chained call throw NullPointerException.
        eventDaoConfig = daoConfigMap.get(EventDao.class).a();
        eventDaoConfig.a(type);

        commentHistoryDaoConfig = daoConfigMap.get(CommentHistoryDao.class).a();
        commentHistoryDaoConfig.a(type);

        dbTaskEventDaoConfig = daoConfigMap.get(DbTaskEventDao.class).a();
        dbTaskEventDaoConfig.a(type);

        userInfoManagerDaoConfig = daoConfigMap.get(UserInfoManagerDao.class).a();
        userInfoManagerDaoConfig.a(type);

        dbBookDaoConfig = daoConfigMap.get(DbBookDao.class).a();
        dbBookDaoConfig.a(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).a();
        searchHistoryDaoConfig.a(type);

        bookMarkDaoConfig = daoConfigMap.get(BookMarkDao.class).a();
        bookMarkDaoConfig.a(type);

        deleteBookDaoConfig = daoConfigMap.get(DeleteBookDao.class).a();
        deleteBookDaoConfig.a(type);

        bookSummaryDaoConfig = daoConfigMap.get(BookSummaryDao.class).a();
        bookSummaryDaoConfig.a(type);

        bookGroupDaoConfig = daoConfigMap.get(BookGroupDao.class).a();
        bookGroupDaoConfig.a(type);

        chapterDaoConfig = daoConfigMap.get(ChapterDao.class).a();
        chapterDaoConfig.a(type);

        // The DAOs are built only after every config is prepared, and each one receives this
        // session.
        eventDao = new EventDao(eventDaoConfig, this);
        commentHistoryDao = new CommentHistoryDao(commentHistoryDaoConfig, this);
        dbTaskEventDao = new DbTaskEventDao(dbTaskEventDaoConfig, this);
        userInfoManagerDao = new UserInfoManagerDao(userInfoManagerDaoConfig, this);
        dbBookDao = new DbBookDao(dbBookDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        bookMarkDao = new BookMarkDao(bookMarkDaoConfig, this);
        deleteBookDao = new DeleteBookDao(deleteBookDaoConfig, this);
        bookSummaryDao = new BookSummaryDao(bookSummaryDaoConfig, this);
        bookGroupDao = new BookGroupDao(bookGroupDaoConfig, this);
        chapterDao = new ChapterDao(chapterDaoConfig, this);

        // Links each entity class to its DAO, e.g. CommentHistory to CommentHistoryDao, whose
        // table is "Comment". Class and DAO must correspond.
        registerDao(Event.class, eventDao);
        registerDao(CommentHistory.class, commentHistoryDao);
        registerDao(DbTaskEvent.class, dbTaskEventDao);
        registerDao(UserInfoManager.class, userInfoManagerDao);
        registerDao(DbBook.class, dbBookDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(BookMark.class, bookMarkDao);
        registerDao(DeleteBook.class, deleteBookDao);
        registerDao(BookSummary.class, bookSummaryDao);
        registerDao(BookGroup.class, bookGroupDao);
        registerDao(Chapter.class, chapterDao);
    }
    
    /**
     * Calls c() on every config. A DAO added to the session must also be added here, or its config
     * is skipped.
     */
    public void clear() {
        eventDaoConfig.c();
        commentHistoryDaoConfig.c();
        dbTaskEventDaoConfig.c();
        userInfoManagerDaoConfig.c();
        dbBookDaoConfig.c();
        searchHistoryDaoConfig.c();
        bookMarkDaoConfig.c();
        deleteBookDaoConfig.c();
        bookSummaryDaoConfig.c();
        bookGroupDaoConfig.c();
        chapterDaoConfig.c();
    }

    /**
     * The DAO fields are final, so each getter returns the same instance for the life of the
     * session.
     */
    public EventDao getEventDao() {
        return eventDao;
    }

    public CommentHistoryDao getCommentHistoryDao() {
        return commentHistoryDao;
    }

    public DbTaskEventDao getDbTaskEventDao() {
        return dbTaskEventDao;
    }

    public UserInfoManagerDao getUserInfoManagerDao() {
        return userInfoManagerDao;
    }

    public DbBookDao getDbBookDao() {
        return dbBookDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public BookMarkDao getBookMarkDao() {
        return bookMarkDao;
    }

    public DeleteBookDao getDeleteBookDao() {
        return deleteBookDao;
    }

    public BookSummaryDao getBookSummaryDao() {
        return bookSummaryDao;
    }

    public BookGroupDao getBookGroupDao() {
        return bookGroupDao;
    }

    public ChapterDao getChapterDao() {
        return chapterDao;
    }

}
