package com.sina.book.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.a.b.f;
import org.greenrobot.a.b_2;
import org.greenrobot.a.c.d;

/**
 * When SCHEMA_VERSION rises, DevOpenHelper.onUpgrade drops and recreates every table, so all
 * stored data is lost.
 */
public class DaoMaster extends b_2 {
    /** 可以修改版本来升级数据,原来的数据会在升级时都清空掉*/
    public static final int SCHEMA_VERSION = 29;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.a.b.a_2 db, boolean ifNotExists) {
        // A new DAO must be added here, in dropAllTables and in the constructor's registration
        // list. Otherwise its table is missing after create or upgrade.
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
    public static void dropAllTables(org.greenrobot.a.b.a_2 db, boolean ifExists) {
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
        public void onUpgrade(org.greenrobot.a.b.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true, so a table the older schema never had does not stop the drop.
            // onCreate then builds the current schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class OpenHelper extends org.greenrobot.a.b.b_2 {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.a.b.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false means a table that already exists makes creation fail rather than being kept
            // as is.
            createAllTables(db, false);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opens through DevOpenHelper, so any version change wipes this database.
        org.greenrobot.a.b.a_2 db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new f(db));
    }

    public DaoMaster(org.greenrobot.a.b.a_2 db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up each of these classes in daoConfigMap and dereferences the result. A
        // DAO used there but absent from the map throws NullPointerException.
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
        // Uses d.Session as the type. newSession(d) lets the caller pass another.
        return new DaoSession(db, d.Session, daoConfigMap);
    }

    public DaoSession newSession(d type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
