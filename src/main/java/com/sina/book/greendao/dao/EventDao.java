/*
 * Persists Event records in an eight-column SQLite table through greenDAO's hooks: schema creation
 * and removal, statement binding for insert and update, and cursor reading into new or existing
 * entities. count and upLoadType are primitive ints in NOT NULL columns, so they are always bound
 * and read directly. The id, text fields and stime may be null. After an insert, the row id is
 * written back into the entity.
 */
package com.sina.book.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sina.book.engine.entity.user.Event;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Event entities to the "Event" table, keyed by a Long _id. upLoadType is one of Event.NEW,
 * Event.UPLOAD and Event.FAIL.
 */
public class EventDao extends AbstractDao<Event, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "Event";

    /**
     * Ordinal n is read at cursor offset plus n and bound at index n plus one. Count (6) binds at
     * 7 and UpLoadType (7) binds at 8.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "key");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Value = new Property(3, String.class, "value", false, "value");
        public final static Property Type = new Property(4, String.class, "type", false, "type");
        public final static Property Stime = new Property(5, Long.class, "stime", false, "stime");
        public final static Property Count = new Property(6, int.class, "count", false, "count");
        public final static Property UpLoadType = new Property(7, int.class, "upLoadType", false, "upLoadType");
    }

    public EventDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed to the base class only; entities are not given it by this class.
     */
    public EventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run on a database that already has the table without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // count and upLoadType are NOT NULL, and both bindValues overloads always bind them, so
        // inserts from this class satisfy the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"Event\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"key\" TEXT," + // 1: key
                "\"name\" TEXT," + // 2: name
                "\"value\" TEXT," + // 3: value
                "\"type\" TEXT," + // 4: type
                "\"stime\" INTEGER," + // 5: stime
                "\"count\" INTEGER NOT NULL," + // 6: count
                "\"upLoadType\" INTEGER NOT NULL);"); // 7: upLoadType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Event\"";
        db.execSQL(sql);
    }

    /**
     * Nullable fields are bound only when set. The two int fields are always bound last, at 7 and
     * 8.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Event entity) {
        // Clears the previous entity's values from the reused statement, so a null field is stored
        // as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id to SQLite, which assigns the next value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        Long stime = entity.getStime();
        if (stime != null) {
            stmt.bindLong(6, stime);
        }

        // Bound even when zero, since an int cannot be null and the column rejects NULL.
        stmt.bindLong(7, entity.getCount());

        stmt.bindLong(8, entity.getUpLoadType());
    }

    /**
     * Must bind exactly as the DatabaseStatement overload does; the two differ only in the
     * statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Event entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        Long stime = entity.getStime();
        if (stime != null) {
            stmt.bindLong(6, stime);
        }

        stmt.bindLong(7, entity.getCount());

        stmt.bindLong(8, entity.getUpLoadType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this table's block at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Event readEntity(Cursor cursor, int offset) {
        // Builds an entity from eight columns starting at offset; with offset 0, stime is column 5
        // and upLoadType is column 7. The two ints are read with getInt and no null check, relying
        // on NOT NULL.
        Event entity = new Event( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // stime
                cursor.getInt(offset + 6), // count
                cursor.getInt(offset + 7) // upLoadType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Event entity, int offset) {
        // Overwrites every field of an existing instance, nulls included, so nothing from before
        // the reload remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCount(cursor.getInt(offset + 6));
        entity.setUpLoadType(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(Event entity, long rowId) {
        // Copies the new row id into the entity so later updates and deletes address the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Event entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Event entity) {
        // The entity must not be null. False means no id has been assigned by insert or load.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows updates to existing rows by key.
        return true;
    }

}
