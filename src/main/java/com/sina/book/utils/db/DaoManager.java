/*
 * Lazily opens the "sinabook.db" greenDAO database and hands every caller the same DaoSession.
 */
package com.sina.book.utils.db;

import com.sina.book.base.BaseApp;
import com.sina.book.greendao.dao.DaoMaster;
import com.sina.book.greendao.dao.DaoSession;

/**
 * 数据库入口：打开一次 DevOpenHelper，全程共用一个 DaoSession
 */
public class DaoManager {

    private static final String DB_NAME = "sinabook.db";

    private static DaoSession daoSession;

    /**
     * Synchronized so two threads calling it for the first time cannot open two helpers;
     * BaseApp.context must already be set.
     */
    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BaseApp.context, DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
