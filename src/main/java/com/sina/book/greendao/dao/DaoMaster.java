/*
 * Manages the database schema, version 29, as a whole: it creates or drops the tables of all its
 * DAOs, opens the database through helpers that compare versions, and builds DaoSession objects.
 * The constructor registers each DAO class, filling the config map that every new session copies.
 * createAllTables, dropAllTables and the constructor list the same DAOs in the same order, so a
 * new DAO needs adding in all three. OpenHelper creates tables on a fresh database, and
 * DevOpenHelper handles a version change by dropping and recreating everything.
 */
package com.sina.book.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /** 可以修改版本来升级数据,原来的数据会在升级时都清空掉*/
    public static final int SCHEMA_VERSION = 29;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each table has its own statement; with ifNotExists false an existing table makes its
        // execSQL throw and the tables after it are not created.
        EventDao.createTable(db, ifNotExists);
        CommentHistoryDao.createTable(db, ifNotExists);
        DbTaskEventDao.createTable(db, ifNotExists);
        UserInfoManagerDao.createTable(db, ifNotExists);
        DbBookDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        BookMarkDao.createTable(db, ifNotExists);
        DeleteBookDao.createTable(db, ifNotExists);
        BookSummaryDao.createTable(db, ifNotExists);
        BookGroupDao.createTable(db, ifNotExists);
        ChapterDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        EventDao.dropTable(db, ifExists);
        CommentHistoryDao.dropTable(db, ifExists);
        DbTaskEventDao.dropTable(db, ifExists);
        UserInfoManagerDao.dropTable(db, ifExists);
        DbBookDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        BookMarkDao.dropTable(db, ifExists);
        DeleteBookDao.dropTable(db, ifExists);
        BookSummaryDao.dropTable(db, ifExists);
        BookGroupDao.dropTable(db, ifExists);
        ChapterDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true is needed because a table new to this schema does not exist in the old
            // database; every row in every table is lost.
            dropAllTables(db, true);
            // onCreate passes false for ifNotExists, which works here because every table was just
            // dropped.
            onCreate(db);
        }
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens the file and runs onCreate for a new database or onUpgrade when the
        // stored version is older than SCHEMA_VERSION, before any DAO is used.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface so both constructors share
        // one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration must come before newSession, since DaoSession looks up each DAO class in
        // daoConfigMap.
        registerDaoClass(EventDao.class);
        registerDaoClass(CommentHistoryDao.class);
        registerDaoClass(DbTaskEventDao.class);
        registerDaoClass(UserInfoManagerDao.class);
        registerDaoClass(DbBookDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(BookMarkDao.class);
        registerDaoClass(DeleteBookDao.class);
        registerDaoClass(BookSummaryDao.class);
        registerDaoClass(BookGroupDao.class);
        registerDaoClass(ChapterDao.class);
    }

    public DaoSession newSession() {
        // Uses IdentityScopeType.Session as the type. newSession(IdentityScopeType) lets the caller pass another.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * IdentityScopeType.None disables the entity cache; Session keeps one entity instance per key.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
