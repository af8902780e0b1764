/*
 * Maps SearchHistory objects to the SQLite table SearchHistory for greenDAO's AbstractDao, with an
 * AUTOINCREMENT _id key plus nullable uid and searchjson text columns. createTable and dropTable
 * manage the schema. The bindValues overloads write an entity into a prepared statement, and
 * readKey and the readEntity overloads read one back from a cursor. The createTable column order,
 * Properties ordinals, 1-based bind indexes and 0-based cursor offsets must agree.
 * updateKeyAfterInsert writes the generated id back after an insert.
 */
package com.sina.book.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sina.book.engine.entity.search.SearchHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table SearchHistory.
*/
public class SearchHistoryDao extends AbstractDao<SearchHistory, Long> {

	public static final String TABLENAME = "SearchHistory";

	/**
	 * Properties of entity SearchHistory.<br/>
	 * Can be used for referencing column names.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id",
				true, "_id");
		public final static Property Uid = new Property(1,
				String.class, "uid", false, "uid");
		/**
		 * searchjson is held as a single TEXT value; this DAO stores and returns the string
		 * without parsing it.
		 */
		public final static Property Searchjson = new Property(2,
				String.class, "searchjson", false, "searchjson");

	};


	public SearchHistoryDao(DaoConfig config) {
		super(config);
	}

	public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// With ifNotExists false this fails if the table exists; an _id left NULL on insert
		// receives a new AUTOINCREMENT row id.
		db.execSQL("CREATE TABLE " + constraint + "\"SearchHistory\" (" + //
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"\"uid\" TEXT," + // 1: uid
				"\"searchjson\" TEXT);"); // 2: searchjson
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SearchHistory\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(DatabaseStatement stmt, SearchHistory entity) {
		// Clearing first keeps a reused statement from carrying the previous entity's values into
		// fields that are null here; those stay unbound and are stored as NULL.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String uid = entity.getUid();
		if (uid != null) {
			stmt.bindString(2, uid);
		}

		String searchjson = entity.getSearchjson();
		if (searchjson != null) {
			stmt.bindString(3, searchjson);
		}
	}
	
	/** @inheritdoc */
	@Override
	protected final void bindValues(SQLiteStatement stmt, SearchHistory entity) {
		// These are the same bindings on Android's SQLiteStatement; keep this overload and the
		// DatabaseStatement one in step.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String uid = entity.getUid();
		if (uid != null) {
			stmt.bindString(2, uid);
		}

		String searchjson = entity.getSearchjson();
		if (searchjson != null) {
			stmt.bindString(3, searchjson);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}    

	/** @inheritdoc */
	@Override
	public SearchHistory readEntity(Cursor cursor, int offset) {
		// Each field is read from column offset + ordinal: with offset 0, _id is column 0, uid is
		// 1 and searchjson is 2, and NULL columns become null fields.
		SearchHistory entity = new SearchHistory( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // searchjson
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setSearchjson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
	}

	/** @inheritdoc */
	@Override
	protected final Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
		// Stores the new row id on the object so later updates and deletes can find the row by
		// key.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(SearchHistory entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	public boolean hasKey(SearchHistory entity) {
		// Requires a non-null entity, unlike getKey.
		return entity.getId() != null;
	}

	/** @inheritdoc */
	@Override    
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
