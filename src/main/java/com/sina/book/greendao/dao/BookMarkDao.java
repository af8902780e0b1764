/*
 * Stores BookMark records in a nine-column SQLite table through greenDAO's hooks: schema creation
 * and removal, statement binding for insert and update, and cursor reading into new or existing
 * entities. startPos and endPos are primitive ints in NOT NULL columns, so they are always bound
 * and read with no null check. The id and text fields may be null, and skipping or reading them as
 * NULL keeps that state. After an insert, the row id is written back into the entity.
 */
package com.sina.book.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sina.book.engine.entity.custom.BookMark;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps BookMark entities to the "BookMark" table, keyed by a Long _id. Rows are filtered by uid.
 */
public class BookMarkDao extends AbstractDao<BookMark, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "BookMark";

    /**
     * Ordinal n is read at cursor offset plus n and bound at index n plus one. Adding or moving a
     * column means changing these, both bindValues overloads, both readEntity methods and the
     * CREATE TABLE text together.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bookid = new Property(1, String.class, "bookid", false, "bookid");
        public final static Property ChapterId = new Property(2, String.class, "chapterId", false, "chapterId");
        public final static Property Title = new Property(3, String.class, "title", false, "title");
        public final static Property Content = new Property(4, String.class, "content", false, "content");
        public final static Property StartPos = new Property(5, int.class, "startPos", false, "startPos");
        public final static Property EndPos = new Property(6, int.class, "endPos", false, "endPos");
        public final static Property Time = new Property(7, String.class, "time", false, "time");
        public final static Property Uid = new Property(8, String.class, "uid", false, "uid");
    }

    public BookMarkDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed only to the base class; unlike BookGroupDao, this class attaches
     * nothing to its entities.
     */
    public BookMarkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this again on an existing table does nothing instead of
        // raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // startPos and endPos are declared NOT NULL; bindValues always binds both, so inserts
        // through this class supply them.
        db.execSQL("CREATE TABLE " + constraint + "\"BookMark\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"bookid\" TEXT," + // 1: bookid
                "\"chapterId\" TEXT," + // 2: chapterId
                "\"title\" TEXT," + // 3: title
                "\"content\" TEXT," + // 4: content
                "\"startPos\" INTEGER NOT NULL," + // 5: startPos
                "\"endPos\" INTEGER NOT NULL," + // 6: endPos
                "\"time\" TEXT," + // 7: time
                "\"uid\" TEXT);"); // 8: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS avoids an error when the table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BookMark\"";
        db.execSQL(sql);
    }

    /**
     * Binds the seven nullable fields only when they are set, and always binds the two positions
     * at indexes 6 and 7.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BookMark entity) {
        // Removes the previous entity's values from the reused statement, so a null field becomes
        // NULL instead of an old value.
        stmt.clearBindings();

        Long id = entity.getId();
        // With no id bound, SQLite picks the next _id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String bookid = entity.getBookid();
        if (bookid != null) {
            stmt.bindString(2, bookid);
        }

        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(3, chapterId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        // Bound even when it is zero, because the column is NOT NULL and an int has no null state.
        stmt.bindLong(6, entity.getStartPos());

        stmt.bindLong(7, entity.getEndPos());

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(9, uid);
        }
    }

    /**
     * Does the same work as the overload above for the platform SQLiteStatement; keep the two
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookMark entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String bookid = entity.getBookid();
        if (bookid != null) {
            stmt.bindString(2, bookid);
        }

        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(3, chapterId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        stmt.bindLong(6, entity.getStartPos());

        stmt.bindLong(7, entity.getEndPos());

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(9, uid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key, which is the first of this table's columns at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BookMark readEntity(Cursor cursor, int offset) {
        // Builds an entity from nine columns starting at offset; with offset 0, startPos is column
        // 5 and uid is column 8. The positions use getInt directly, relying on the NOT NULL
        // columns.
        BookMark entity = new BookMark( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapterId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
                cursor.getInt(offset + 5), // startPos
                cursor.getInt(offset + 6), // endPos
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // time
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // uid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookMark entity, int offset) {
        // Refreshes an existing instance in place, setting nulls too, so nothing from its earlier
        // state remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapterId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartPos(cursor.getInt(offset + 5));
        entity.setEndPos(cursor.getInt(offset + 6));
        entity.setTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(BookMark entity, long rowId) {
        // Stores the new row id on the entity, which makes hasKey return true afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookMark entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookMark entity) {
        // The entity must be non-null. False means it has never been inserted or loaded.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities may be updated in place by their key.
        return true;
    }

}
