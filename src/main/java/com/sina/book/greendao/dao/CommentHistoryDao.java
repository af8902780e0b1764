/*
 * Maps CommentHistory entities to the SQLite table named Comment through greenDAO's AbstractDao,
 * keyed by a Long _id. Properties, createTable, both bindValues overloads and readEntity share one
 * column order (id, bid, postid, content, replyid), so a column change must touch all of them.
 * Inserts bind values and then receive the new row id via updateKeyAfterInsert. Reads build or
 * refill entities from a cursor starting at a given offset.
 */
package com.sina.book.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sina.book.engine.entity.greendaobean.CommentHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

public class CommentHistoryDao extends AbstractDao<CommentHistory, Long> {

    /**
     * The table name differs from the entity class name; raw SQL must use Comment.
     */
    public static final String TABLENAME = "Comment";


    public static class Properties {
        /**
         * Ordinal plus one is the bind index: Content, ordinal 3, binds at 4 and is read at offset
         * + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bid = new Property(1, String.class, "bid", false, "bid");
        public final static Property Postid = new Property(2, String.class, "postid", false, "postid");
        public final static Property Content = new Property(3, String.class, "content", false, "content");
        public final static Property Replyid = new Property(4, String.class, "replyid", false, "replyid");

    }


    public CommentHistoryDao(DaoConfig config) {
        super(config);
    }

    public CommentHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY AUTOINCREMENT aliases the rowid, so an insert leaving it NULL
        // gets a new id that is not reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"Comment\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"bid\" TEXT," + // 1: bid
                "\"postid\" TEXT," + // 2: postid
                "\"content\" TEXT," + // 3: content
                "\"replyid\" TEXT);"); // 4: replyid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Comment\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CommentHistory entity) {
        // Clearing is needed because the statement is reused; without it a null content would keep
        // the previous row's text.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // _id is bound only when present; a new comment with a null id lets SQLite pick the
            // key.
            stmt.bindLong(1, id);
        }

        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(2, bid);
        }

        String postid = entity.getPostid();
        if (postid != null) {
            stmt.bindString(3, postid);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String replyid = entity.getReplyid();
        if (replyid != null) {
            stmt.bindString(5, replyid);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CommentHistory entity) {
        // Mirrors the DatabaseStatement overload for a raw SQLiteStatement; keep both identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(2, bid);
        }

        String postid = entity.getPostid();
        if (postid != null) {
            stmt.bindString(3, postid);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String replyid = entity.getReplyid();
        if (replyid != null) {
            stmt.bindString(5, replyid);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CommentHistory readEntity(Cursor cursor, int offset) {
        // isNull is checked before each get so that every NULL column maps to a null field.
        CommentHistory entity = new CommentHistory( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // postid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // replyid
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommentHistory entity, int offset) {
        // Overwrites all five fields of an existing instance, so a reused object keeps no leftover
        // values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPostid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReplyid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CommentHistory entity, long rowId) {
        // Copies the SQLite row id into the entity so later update or delete calls find it by key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CommentHistory entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CommentHistory entity) {
        // Throws on a null entity, unlike getKey, which returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // CommentHistory has setters, so in-place reads and key updates are allowed.
        return true;
    }

}
