/*
 * Builds one set of DAOs bound to a single database and a single entity cache policy. The
 * constructor copies each DAO's config from the master's map and gives the copy this session's
 * identity scope. It then creates each DAO around its copy and registers it under its entity
 * class, in that order because each step needs the one before. Getters hand out these same DAO
 * instances for the session's life, and clear empties every identity scope at once.
 */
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

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the master's configs; each carries this session's identity
     * scope, the cache of loaded entities by key.
     */
    private final DaoConfig eventDaoConfig;
    private final DaoConfig commentHistoryDaoConfig;
    private final DaoConfig dbTaskEventDaoConfig;
    private final DaoConfig userInfoManagerDaoConfig;
    private final DaoConfig dbBookDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig bookMarkDaoConfig;
    private final DaoConfig deleteBookDaoConfig;
    private final DaoConfig bookSummaryDaoConfig;
    private final DaoConfig bookGroupDaoConfig;
    private final DaoConfig chapterDaoConfig;

    /**
     * One DAO per entity type, created once here and shared by every user of this session.
     */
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

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                                daoConfigMap) {
        // The base class keeps db; all DAOs of this session run their SQL on it.
        super(db);

        // Each config comes from clone() and then receives this session's type. A class absent from
        // daoConfigMap makes get return null and this chained call throw NullPointerException.
        eventDaoConfig = daoConfigMap.get(EventDao.class).clone();
        // Working on the clone leaves the master's map untouched, so two sessions from one
        // DaoMaster get separate caches rather than one shared cache; with IdentityScopeType.None
        // no cache is created.
        eventDaoConfig.initIdentityScope(type);

        commentHistoryDaoConfig = daoConfigMap.get(CommentHistoryDao.class).clone();
        commentHistoryDaoConfig.initIdentityScope(type);

        dbTaskEventDaoConfig = daoConfigMap.get(DbTaskEventDao.class).clone();
        dbTaskEventDaoConfig.initIdentityScope(type);

        userInfoManagerDaoConfig = daoConfigMap.get(UserInfoManagerDao.class).clone();
        userInfoManagerDaoConfig.initIdentityScope(type);

        dbBookDaoConfig = daoConfigMap.get(DbBookDao.class).clone();
        dbBookDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        bookMarkDaoConfig = daoConfigMap.get(BookMarkDao.class).clone();
        bookMarkDaoConfig.initIdentityScope(type);

        deleteBookDaoConfig = daoConfigMap.get(DeleteBookDao.class).clone();
        deleteBookDaoConfig.initIdentityScope(type);

        bookSummaryDaoConfig = daoConfigMap.get(BookSummaryDao.class).clone();
        bookSummaryDaoConfig.initIdentityScope(type);

        bookGroupDaoConfig = daoConfigMap.get(BookGroupDao.class).clone();
        bookGroupDaoConfig.initIdentityScope(type);

        chapterDaoConfig = daoConfigMap.get(ChapterDao.class).clone();
        chapterDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, since each DAO takes its
        // config, scope included, when constructed; passing this lets a DAO reach the session.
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

        // registerDao maps an entity class to its DAO so the session's generic methods, such as
        // insert or load given a Chapter, find chapterDao by the entity's class; an entity of an
        // unregistered class fails there.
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
     * Calls clearIdentityScope() on every config. A DAO added to the session must also be added here, or its config
     * is skipped.
     */
    public void clear() {
        // Only the caches are emptied and database rows stay, so entities loaded afterwards are
        // new instances and objects held from before are no longer the ones a load by the same key
        // returns.
        eventDaoConfig.clearIdentityScope();
        commentHistoryDaoConfig.clearIdentityScope();
        dbTaskEventDaoConfig.clearIdentityScope();
        userInfoManagerDaoConfig.clearIdentityScope();
        dbBookDaoConfig.clearIdentityScope();
        searchHistoryDaoConfig.clearIdentityScope();
        bookMarkDaoConfig.clearIdentityScope();
        deleteBookDaoConfig.clearIdentityScope();
        bookSummaryDaoConfig.clearIdentityScope();
        bookGroupDaoConfig.clearIdentityScope();
        chapterDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance built in the constructor, so every caller shares its identity scope.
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
