/*
 * Stores BookGroup objects in a seven-column SQLite table through greenDAO's hooks. Static methods
 * create and drop the schema. The bindValues pair writes an entity into an insert or update
 * statement, and the readKey and readEntity methods rebuild entities from cursor rows. Property
 * ordinals, CREATE TABLE column order, bind indexes (ordinal + 1) and cursor offsets must stay in
 * agreement.
 */
package com.sina.book.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sina.book.engine.entity.custom.BookGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps BookGroup entities to the "BookGroup" table, keyed by a Long _id. A group's books are the
 * Book rows whose groupId is this _id (DbBookDao._queryBookGroup_Books), so each loaded group is
 * given the session through __setDaoSession.
 */
public class BookGroupDao extends AbstractDao<BookGroup, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "BookGroup";

    /**
     * A Property's ordinal is its column position: readEntity reads it at offset plus the ordinal,
     * and bindValues binds it at the ordinal plus one. Id is the only primary-key property.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "groupId");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property AddTopTime = new Property(3, Long.class, "addTopTime", false, "addTopTime");
        public final static Property Uid = new Property(4, String.class, "uid", false, "uid");
        public final static Property CreatTime = new Property(5, Long.class, "creatTime", false, "creatTime");
        public final static Property LastReadTime = new Property(6, Long.class, "lastReadTime", false, "lastReadTime");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then hands null to every entity.
     */
    private DaoSession daoSession;

    public BookGroupDao(DaoConfig config) {
        super(config);
    }

    public BookGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT lets SQLite choose _id when none is bound. The other six columns are
        // nullable, which matches the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"BookGroup\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"groupId\" TEXT," + // 1: groupId
                "\"name\" TEXT," + // 2: name
                "\"addTopTime\" INTEGER," + // 3: addTopTime
                "\"uid\" TEXT," + // 4: uid
                "\"creatTime\" INTEGER," + // 5: creatTime
                "\"lastReadTime\" INTEGER);"); // 6: lastReadTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BookGroup\"";
        db.execSQL(sql);
    }

    /**
     * Binds each non-null field at its column position plus one, from id at 1 to lastReadTime at
     * 7. A null field is skipped, so its parameter stays NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BookGroup entity) {
        // The statement is reused across entities; clearing first keeps a null field here from
        // being written with the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL and SQLite assigns a new _id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        Long addTopTime = entity.getAddTopTime();
        if (addTopTime != null) {
            stmt.bindLong(4, addTopTime);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(5, uid);
        }

        Long creatTime = entity.getCreatTime();
        if (creatTime != null) {
            stmt.bindLong(6, creatTime);
        }

        Long lastReadTime = entity.getLastReadTime();
        if (lastReadTime != null) {
            stmt.bindLong(7, lastReadTime);
        }
    }

    /**
     * Binds the same values for the platform SQLiteStatement; any column change must be made in
     * both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookGroup entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        Long addTopTime = entity.getAddTopTime();
        if (addTopTime != null) {
            stmt.bindLong(4, addTopTime);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(5, uid);
        }

        Long creatTime = entity.getCreatTime();
        if (creatTime != null) {
            stmt.bindLong(6, creatTime);
        }

        Long lastReadTime = entity.getLastReadTime();
        if (lastReadTime != null) {
            stmt.bindLong(7, lastReadTime);
        }
    }

    @Override
    protected final void attachEntity(BookGroup entity) {
        // Runs the base attach first, then hands the entity the session it keeps for loading its
        // related rows later.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this table's columns start in the row: 0 for a plain query, or further
        // along when the row also holds other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BookGroup readEntity(Cursor cursor, int offset) {
        // Builds a new entity from seven consecutive columns starting at offset. With offset 3, id
        // comes from column 3 and lastReadTime from column 9.
        BookGroup entity = new BookGroup( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // addTopTime
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // uid
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // creatTime
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // lastReadTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookGroup entity, int offset) {
        // Fills an existing instance in place and also writes nulls, so no stale value survives a
        // reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddTopTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setLastReadTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(BookGroup entity, long rowId) {
        // Copies SQLite's row id into the entity, so later updates and deletes target the same row
        // and hasKey turns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookGroup entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookGroup entity) {
        // The entity must not be null here. A false result means no id has been set by insert or
        // load yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows rows to be updated in place by their _id.
        return true;
    }

}
