/*
 * Stores UserInfoManager entities in an SQLite table through greenDAO. createTable and dropTable
 * manage the schema. The two bindValues methods copy an entity's eight fields into insert or
 * update statements, and readKey and readEntity turn a cursor row back into a key or an entity.
 * The column positions 0 to 7 in Properties, the CREATE statement, the bind indexes 1 to 8 and the
 * cursor offsets must all agree. After an insert, updateKeyAfterInsert writes the generated row id
 * back into the entity, so later updates and deletes can find the row by _id.
 */
package com.sina.book.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sina.book.engine.entity.greendaobean.UserInfoManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps UserInfoManager entities to the "UserInfoManager" table, keyed by a Long _id, one row per uid.
 */
public class UserInfoManagerDao extends AbstractDao<UserInfoManager, Long> {

    public static final String TABLENAME = "UserInfoManager";

    /**
     * Each ordinal is the column's position: readEntity reads it at offset plus ordinal, and
     * bindValues binds it at index ordinal plus one. Id is the only property flagged as primary
     * key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "uid");
        public final static Property LocalzanCount = new Property(2, Integer.class, "localzanCount", false, "localzanCount");
        public final static Property LocalreplyCount = new Property(3, Integer.class, "localreplyCount", false, "localreplyCount");
        public final static Property NetzanCount = new Property(4, Integer.class, "netzanCount", false, "netzanCount");
        public final static Property NetreplyCount = new Property(5, Integer.class, "netreplyCount", false, "netreplyCount");
        public final static Property CommentCount = new Property(6, Integer.class, "commentCount", false, "commentCount");
        public final static Property Level = new Property(7, String.class, "level", false, "level");
    }

    public UserInfoManagerDao(DaoConfig config) {
        super(config);
    }

    public UserInfoManagerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this against a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite assigns _id values itself and does not reuse them. Only _id carries a constraint,
        // so every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"UserInfoManager\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"uid\" TEXT," + // 1: uid
                "\"localzanCount\" INTEGER," + // 2: localzanCount
                "\"localreplyCount\" INTEGER," + // 3: localreplyCount
                "\"netzanCount\" INTEGER," + // 4: netzanCount
                "\"netreplyCount\" INTEGER," + // 5: netreplyCount
                "\"commentCount\" INTEGER," + // 6: commentCount
                "\"level\" TEXT);"); // 7: level
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is not there raises no SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UserInfoManager\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoManager entity) {
        // Statements are reused between entities, and a null field skips its bind call. Clearing
        // first makes such a slot bind NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // When id is null, slot 1 stays NULL and SQLite generates the next _id on insert.
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        Integer localzanCount = entity.getLocalzanCount();
        if (localzanCount != null) {
            // Integer counts are widened to long for bindLong, matching the INTEGER column type.
            stmt.bindLong(3, localzanCount);
        }

        Integer localreplyCount = entity.getLocalreplyCount();
        if (localreplyCount != null) {
            stmt.bindLong(4, localreplyCount);
        }

        Integer netzanCount = entity.getNetzanCount();
        if (netzanCount != null) {
            stmt.bindLong(5, netzanCount);
        }

        Integer netreplyCount = entity.getNetreplyCount();
        if (netreplyCount != null) {
            stmt.bindLong(6, netreplyCount);
        }

        Integer commentCount = entity.getCommentCount();
        if (commentCount != null) {
            stmt.bindLong(7, commentCount);
        }

        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(8, level);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for the platform statement type. Any change
     * to columns must be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoManager entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        Integer localzanCount = entity.getLocalzanCount();
        if (localzanCount != null) {
            stmt.bindLong(3, localzanCount);
        }

        Integer localreplyCount = entity.getLocalreplyCount();
        if (localreplyCount != null) {
            stmt.bindLong(4, localreplyCount);
        }

        Integer netzanCount = entity.getNetzanCount();
        if (netzanCount != null) {
            stmt.bindLong(5, netzanCount);
        }

        Integer netreplyCount = entity.getNetreplyCount();
        if (netreplyCount != null) {
            stmt.bindLong(6, netreplyCount);
        }

        Integer commentCount = entity.getCommentCount();
        if (commentCount != null) {
            stmt.bindLong(7, commentCount);
        }

        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(8, level);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start later in a joined row. For example, with
        // offset 3 the key is read from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserInfoManager readEntity(Cursor cursor, int offset) {
        // A NULL column becomes null rather than 0, since getInt and getLong would return 0 for
        // NULL. For example, with offset 3, uid comes from column 4 and level from column 10.
        UserInfoManager entity = new UserInfoManager( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // localzanCount
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // localreplyCount
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // netzanCount
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // netreplyCount
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // commentCount
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // level
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfoManager entity, int offset) {
        // Fills an existing instance in place, with the same column mapping and null handling as
        // the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalzanCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLocalreplyCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setNetzanCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setNetreplyCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCommentCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLevel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserInfoManager entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite rowid equals _id, so the returned rowId is
        // the entity's new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfoManager entity) {
        // A null entity yields a null key here, whereas hasKey below dereferences entity and
        // therefore requires a non-null argument.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfoManager entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
