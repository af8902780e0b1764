/*
 * Maps Chapter entities to rows of the Chapter SQLite table for greenDAO's AbstractDao, keyed by a
 * Long _id. The Properties ordinals, the column order in createTable, the bind indexes in both
 * bindValues methods and the cursor indexes in readEntity all follow one order, so a column added
 * or moved must change every one of them together. Writes go through bindValues, after which
 * updateKeyAfterInsert stores the new row id. Reads go through readKey and readEntity, and getKey
 * and hasKey let the base class tell saved from unsaved entities and look them up in the identity
 * scope.
 */
package com.sina.book.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sina.book.engine.entity.custom.Chapter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChapterDao extends AbstractDao<Chapter, Long> {

    public static final String TABLENAME = "Chapter";


    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, entity property name, primary-key flag and
         * column name; the ordinal plus one is the statement bind index, e.g. Title with ordinal 3
         * binds at index 4 and is read at offset + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property S_num = new Property(1, Integer.class, "s_num", false, "serialNumber");
        public final static Property C_id = new Property(2, String.class, "c_id", false, "chapterId");
        public final static Property Title = new Property(3, String.class, "title", false, "title");
        public final static Property Vip = new Property(4, String.class, "vip", false, "isVip");
        public final static Property StartPos = new Property(5, Long.class, "startPos", false, "startPos");
        public final static Property Length = new Property(6, Long.class, "length", false, "length");
        public final static Property Book_id = new Property(7, String.class, "book_id", false, "bookId");
        public final static Property Tag = new Property(8, String.class, "tag", false, "tag");
        public final static Property Downloadtag = new Property(9, Integer.class, "downloadtag", false, "downloadtag");
        public final static Property GlobalChapterId = new Property(10, String.class, "globalChapterId", false, "globalChapterId");
        /**
         * The uid property is stored in the chapterFlags column, so conditions built from Uid
         * query chapterFlags, and raw SQL must use that column name.
         */
        public final static Property Uid = new Property(11, String.class, "uid", false, "chapterFlags");

    }


    /**
     * Builds the DAO without a session; DaoSession uses the two-argument form.
     */
    public ChapterDao(DaoConfig config) {
        super(config);
    }

    public ChapterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so it aliases the SQLite rowid; an insert with
        // no id bound gets a fresh value larger than any used before.
        db.execSQL("CREATE TABLE " + constraint + "\"Chapter\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"serialNumber\" INTEGER," + // 1: s_num
                "\"chapterId\" TEXT," + // 2: c_id
                "\"title\" TEXT," + // 3: title
                "\"isVip\" TEXT," + // 4: vip
                "\"startPos\" INTEGER," + // 5: startPos
                "\"length\" INTEGER," + // 6: length
                "\"bookId\" TEXT," + // 7: book_id
                "\"tag\" TEXT," + // 8: tag
                "\"downloadtag\" INTEGER," + // 9: downloadtag
                "\"globalChapterId\" TEXT," + // 10: globalChapterId
                "\"chapterFlags\" TEXT);"); // 11: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, DaoMaster can drop every table even when some were never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Chapter\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Chapter entity) {
        // The base class reuses cached statements, so old values are cleared first; a null field
        // is then left unbound and written as SQL NULL rather than keeping the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Index 1 is _id; when id is null it stays NULL and SQLite assigns the row id, which
            // updateKeyAfterInsert then copies back.
            stmt.bindLong(1, id);
        }

        Integer s_num = entity.getS_num();
        if (s_num != null) {
            // Integer fields are widened and bound with bindLong; readEntity reads them back with
            // getInt.
            stmt.bindLong(2, s_num);
        }

        String c_id = entity.getC_id();
        if (c_id != null) {
            stmt.bindString(3, c_id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String vip = entity.getVip();
        if (vip != null) {
            stmt.bindString(5, vip);
        }

        Long startPos = entity.getStartPos();
        if (startPos != null) {
            stmt.bindLong(6, startPos);
        }

        Long length = entity.getLength();
        if (length != null) {
            stmt.bindLong(7, length);
        }

        String book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindString(8, book_id);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(9, tag);
        }

        Integer downloadtag = entity.getDownloadtag();
        if (downloadtag != null) {
            stmt.bindLong(10, downloadtag);
        }

        String globalChapterId = entity.getGlobalChapterId();
        if (globalChapterId != null) {
            stmt.bindString(11, globalChapterId);
        }

        String uid = entity.getUid();
        if (uid != null) {
            // uid lands at index 12, the chapterFlags column.
            stmt.bindString(12, uid);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Chapter entity) {
        // Performs the same binding as the DatabaseStatement overload, but on a plain Android
        // SQLiteStatement; the two must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer s_num = entity.getS_num();
        if (s_num != null) {
            stmt.bindLong(2, s_num);
        }

        String c_id = entity.getC_id();
        if (c_id != null) {
            stmt.bindString(3, c_id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String vip = entity.getVip();
        if (vip != null) {
            stmt.bindString(5, vip);
        }

        Long startPos = entity.getStartPos();
        if (startPos != null) {
            stmt.bindLong(6, startPos);
        }

        Long length = entity.getLength();
        if (length != null) {
            stmt.bindLong(7, length);
        }

        String book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindString(8, book_id);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(9, tag);
        }

        Integer downloadtag = entity.getDownloadtag();
        if (downloadtag != null) {
            stmt.bindLong(10, downloadtag);
        }

        String globalChapterId = entity.getGlobalChapterId();
        if (globalChapterId != null) {
            stmt.bindString(11, globalChapterId);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(12, uid);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; with 3 columns of another
        // table first, offset is 3 and _id is read at index 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Chapter readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL column becomes a null field rather
        // than whatever getLong or getInt return for NULL.
        Chapter entity = new Chapter( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // s_num
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // c_id
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // vip
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // startPos
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // length
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // book_id
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tag
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // downloadtag
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // globalChapterId
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // uid
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Chapter entity, int offset) {
        // Overwrites every field of an existing instance, including null for NULL columns, so an
        // object can be reloaded without creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setS_num(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setC_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVip(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartPos(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setLength(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setBook_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTag(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDownloadtag(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setGlobalChapterId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Chapter entity, long rowId) {
        // rowId is what SQLite returned for the insert; since _id aliases the rowid it is the new
        // key, e.g. the first insert into an empty table returns 1 and sets id to 1.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Chapter entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Chapter entity) {
        // Unlike getKey, a null entity throws NullPointerException here; a null id means the
        // entity has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class it may change Chapter objects through their setters,
        // which the in-place readEntity and updateKeyAfterInsert need.
        return true;
    }

}
