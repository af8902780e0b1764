/*
 * Maps DeleteBook objects to the SQLite table DeleteBook for greenDAO's AbstractDao, keyed by a
 * Long _id row id, with fifteen further nullable columns. createTable and dropTable manage the
 * schema. The two bindValues overloads write an entity into a prepared statement, and readKey and
 * the readEntity overloads read one back from a cursor. The column list in createTable, the
 * Properties ordinals, the bind indexes (ordinal plus one) and the cursor offsets (offset plus
 * ordinal) must stay in the same order, or values land in the wrong fields. updateKeyAfterInsert
 * stores the generated row id on the object after an insert.
 */
package com.sina.book.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sina.book.engine.entity.custom.DeleteBook;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table DeleteBook.
 */
public class DeleteBookDao extends AbstractDao<DeleteBook, Long> {

    /**
     * createTable and dropTable spell this same name in their SQL rather than using the constant,
     * so a rename must touch all three.
     */
    public static final String TABLENAME = "DeleteBook";

    /**
     * Properties of entity DeleteBook.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * A null Id is left unbound on insert so SQLite assigns one, and hasKey reports false
         * until it is set.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "bookId");
        public final static Property Intro = new Property(2, String.class, "intro", false, "intro");
        public final static Property Title = new Property(3, String.class, "title", false, "title");
        public final static Property Cover = new Property(4, String.class, "cover", false, "cover");
        /**
         * Integer and Long properties live in INTEGER columns and are bound with bindLong; String
         * properties live in TEXT columns.
         */
        public final static Property ChapterNum = new Property(5, Integer.class, "chapterNum", false, "chapterNum");
        public final static Property ChargeMode = new Property(6, String.class, "chargeMode", false, "chargeMode");
        public final static Property ChapterId = new Property(7, String.class, "chapterId", false, "chapterId");
        /**
         * This is a String in a TEXT column, so conditions on it must use string values.
         */
        public final static Property ChapterIsVip = new Property(8, String.class, "chapterIsVip", false, "chapterIsVip");
        public final static Property ChapterSnum = new Property(9, Integer.class, "chapterSnum", false, "chapterSnum");
        public final static Property ChapterTitle = new Property(10, String.class, "chapterTitle", false, "chapterTitle");
        /**
         * Long rather than Integer, so values above Integer.MAX_VALUE fit; it is bound with
         * bindLong and read back with getLong.
         */
        public final static Property LastReadTime = new Property(11, Long.class, "lastReadTime", false, "lastReadTime");
        public final static Property Uid = new Property(12, String.class, "uid", false, "uid");
        public final static Property LastPage = new Property(13, Integer.class, "lastPage", false, "lastPage");
        public final static Property Copyrightintro = new Property(14, String.class, "copyrightintro", false, "copyrightintro");
        public final static Property Author = new Property(15, String.class, "author", false, "author");
    };


    public DeleteBookDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Both constructors only pass their arguments to AbstractDao; this one also hands over the
     * owning DaoSession.
     */
    public DeleteBookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Sixteen columns in the order of Properties; with ifNotExists false the statement fails
        // if the table already exists, and an _id left NULL on insert gets a new AUTOINCREMENT row
        // id.
        db.execSQL("CREATE TABLE " + constraint + "\"DeleteBook\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"bookId\" TEXT," + // 1: bookId
                "\"intro\" TEXT," + // 2: intro
                "\"title\" TEXT," + // 3: title
                "\"cover\" TEXT," + // 4: cover
                "\"chapterNum\" INTEGER," + // 5: chapterNum
                "\"chargeMode\" TEXT," + // 6: chargeMode
                "\"chapterId\" TEXT," + // 7: chapterId
                "\"chapterIsVip\" TEXT," + // 8: chapterIsVip
                "\"chapterSnum\" INTEGER," + // 9: chapterSnum
                "\"chapterTitle\" TEXT," + // 10: chapterTitle
                "\"lastReadTime\" INTEGER," + // 11: lastReadTime
                "\"uid\" TEXT," + // 12: uid
                "\"lastPage\" INTEGER," + // 13: lastPage
                "\"copyrightintro\" TEXT," + // 14: copyrightintro
                "\"author\" TEXT);"); // 15: author
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DeleteBook\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DeleteBook entity) {
        // The statement is reused for each entity, so bindings are cleared first; every null field
        // below is then left unbound and stored as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the Property ordinal: Id (ordinal 0) binds at 1.
            stmt.bindLong(1, id);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(3, intro);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }
 
        Integer chapterNum = entity.getChapterNum();
        if (chapterNum != null) {
            // chapterNum (ordinal 5) binds at 6; the Integer is widened to long for bindLong.
            stmt.bindLong(6, chapterNum);
        }
 
        String chargeMode = entity.getChargeMode();
        if (chargeMode != null) {
            stmt.bindString(7, chargeMode);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(8, chapterId);
        }
 
        String chapterIsVip = entity.getChapterIsVip();
        if (chapterIsVip != null) {
            stmt.bindString(9, chapterIsVip);
        }
 
        Integer chapterSnum = entity.getChapterSnum();
        if (chapterSnum != null) {
            stmt.bindLong(10, chapterSnum);
        }
 
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(11, chapterTitle);
        }
 
        Long lastReadTime = entity.getLastReadTime();
        if (lastReadTime != null) {
            // lastReadTime (ordinal 11) binds at 12 as a long with no narrowing.
            stmt.bindLong(12, lastReadTime);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(13, uid);
        }
 
        Integer lastPage = entity.getLastPage();
        if (lastPage != null) {
            stmt.bindLong(14, lastPage);
        }
 
        String copyrightintro = entity.getCopyrightintro();
        if (copyrightintro != null) {
            stmt.bindString(15, copyrightintro);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            // author, the last Property at ordinal 15, binds at 16, matching the sixteen columns
            // of createTable.
            stmt.bindString(16, author);
        }
    }

    /**
     * Same sixteen bindings as the DatabaseStatement overload, but against Android's
     * SQLiteStatement directly; the two bodies must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeleteBook entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(3, intro);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }
 
        Integer chapterNum = entity.getChapterNum();
        if (chapterNum != null) {
            stmt.bindLong(6, chapterNum);
        }
 
        String chargeMode = entity.getChargeMode();
        if (chargeMode != null) {
            stmt.bindString(7, chargeMode);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(8, chapterId);
        }
 
        String chapterIsVip = entity.getChapterIsVip();
        if (chapterIsVip != null) {
            stmt.bindString(9, chapterIsVip);
        }
 
        Integer chapterSnum = entity.getChapterSnum();
        if (chapterSnum != null) {
            stmt.bindLong(10, chapterSnum);
        }
 
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(11, chapterTitle);
        }
 
        Long lastReadTime = entity.getLastReadTime();
        if (lastReadTime != null) {
            stmt.bindLong(12, lastReadTime);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(13, uid);
        }
 
        Integer lastPage = entity.getLastPage();
        if (lastPage != null) {
            stmt.bindLong(14, lastPage);
        }
 
        String copyrightintro = entity.getCopyrightintro();
        if (copyrightintro != null) {
            stmt.bindString(15, copyrightintro);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(16, author);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first of this table's cursor columns; a NULL there yields a null key
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeleteBook readEntity(Cursor cursor, int offset) {
        // Reads column offset + ordinal for each Property and checks isNull first, so a NULL
        // column becomes null instead of whatever getInt or getLong would return for it; with
        // offset 3, title is read from column 6 and author from column 18.
        DeleteBook entity = new DeleteBook( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // intro
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cover
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // chapterNum
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chargeMode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chapterId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chapterIsVip
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // chapterSnum
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // chapterTitle
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // lastReadTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // uid
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // lastPage
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // copyrightintro
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // author
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeleteBook entity, int offset) {
        // Refreshes an existing object in place and overwrites every field, including the id; a
        // NULL column sets the field to null rather than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIntro(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChapterNum(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setChargeMode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChapterId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChapterIsVip(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChapterSnum(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setChapterTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLastReadTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setUid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLastPage(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCopyrightintro(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAuthor(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DeleteBook entity, long rowId) {
        // Receives the row id of the inserted row, whether SQLite generated it or it was bound, so
        // the object can be updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DeleteBook entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DeleteBook entity) {
        // This dereferences entity directly, so unlike getKey it needs a non-null argument; it
        // returns true once an id is set by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
