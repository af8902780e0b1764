/*
 * Maps DbTaskEvent objects to rows of the SQLite table TaskCache for greenDAO's AbstractDao, keyed
 * by a Long row id. createTable and dropTable manage the schema. The two bindValues overloads copy
 * an entity's fields into a prepared statement, and readKey and the readEntity overloads rebuild
 * fields from a cursor. Four positions must stay aligned: the column order in createTable, the
 * Properties ordinals, the 1-based bind indexes and the 0-based cursor offsets. After an insert,
 * updateKeyAfterInsert writes the generated row id back so the same object can later be updated or
 * deleted by key.
 */
package com.sina.book.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sina.book.engine.entity.greendaobean.DbTaskEvent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table TaskCache.
*/
public class DbTaskEventDao extends AbstractDao<DbTaskEvent, Long> {

	public static final String TABLENAME = "TaskCache";

	/**
	 * Properties of entity DbTaskEvent.<br/>
	 * Can be used for referencing column names.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id",
				true, "_id");
		/**
		 * The Java property is taskType but the column is task, so query conditions and raw SQL
		 * must use this Property's column name rather than the field name.
		 */
		public final static Property TaskType = new Property(1,
				Integer.class, "taskType",
				false, "task");
		public final static Property Uid = new Property(2,
				String.class, "uid", false, "uid");
		public final static Property Extra = new Property(3,
				String.class, "extra", false, "extra");

	};


	public DbTaskEventDao(DaoConfig config) {
		super(config);
	}

	public DbTaskEventDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// Leaving _id NULL on insert makes SQLite assign a new row id, and with ifNotExists false
		// this statement fails if TaskCache already exists.
		db.execSQL("CREATE TABLE " + constraint + "\"TaskCache\" (" + //
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"\"task\" INTEGER," + // 1: taskType
				"\"uid\" TEXT," + // 2: uid
				"\"extra\" TEXT);"); // 3: extra
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TaskCache\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(DatabaseStatement stmt, DbTaskEvent entity) {
		// Statements are reused between entities, so bindings are cleared first; each null field
		// below then stays unbound and is stored as NULL rather than keeping the last entity's
		// value.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		Integer taskType = entity.getTaskType();
		if (taskType != null) {
			// The Integer is widened to long for binding and read back with getInt.
			stmt.bindLong(2, taskType);
		}

		String uid = entity.getUid();
		if (uid != null) {
			stmt.bindString(3, uid);
		}

		String extra = entity.getExtra();
		if (extra != null) {
			stmt.bindString(4, extra);
		}
	}
	
	/** @inheritdoc */
	@Override
	protected final void bindValues(SQLiteStatement stmt, DbTaskEvent entity) {
		// Mirrors the DatabaseStatement overload index for index, so the two must change together.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		Integer taskType = entity.getTaskType();
		if (taskType != null) {
			stmt.bindLong(2, taskType);
		}

		String uid = entity.getUid();
		if (uid != null) {
			stmt.bindString(3, uid);
		}

		String extra = entity.getExtra();
		if (extra != null) {
			stmt.bindString(4, extra);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// offset is where this table's columns begin in the cursor: with offset 2, _id is column 2
		// and task is column 3.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}    

	/** @inheritdoc */
	@Override
	public DbTaskEvent readEntity(Cursor cursor, int offset) {
		DbTaskEvent entity = new DbTaskEvent( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // taskType
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // extra
				);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, DbTaskEvent entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setTaskType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
		entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setExtra(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
	}

	/** @inheritdoc */
	@Override
	protected final Long updateKeyAfterInsert(DbTaskEvent entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(DbTaskEvent entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	public boolean hasKey(DbTaskEvent entity) {
		// Unlike getKey, this reads entity without a null check, so it expects a non-null entity.
		return entity.getId() != null;
	}

	/** @inheritdoc */
	@Override    
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
