/*
 * Maps DbBook objects to rows of the SQLite table "Book" for greenDAO, and rows back to DbBook
 * objects, across 33 columns whose order is fixed by the ordinals in Properties. createTable and
 * dropTable manage the schema. The two bindValues methods copy an entity's fields into statement
 * parameters, and the readEntity methods build or refill an entity from a cursor row. One column
 * order ties together the CREATE TABLE text, the bind indices (ordinal plus one) and the cursor
 * indices (offset plus ordinal), so a column that is added or moved must change all of them at
 * once. Keys live in the _id column: readKey, getKey and hasKey read it, and updateKeyAfterInsert
 * writes the generated row id back, while _queryBookGroup_Books lists the books with a given
 * groupId through one cached query.
 */
package com.sina.book.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sina.book.engine.entity.greendaobean.DbBook;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class DbBookDao extends AbstractDao<DbBook, Long> {
    /**
     * createTable and dropTable write this name into their SQL as a literal, so the literal and
     * this constant must stay equal.
     */
    public static final String TABLENAME = "Book";
    /**
     * Built on the first call to _queryBookGroup_Books and reused by every later call; this
     * reference is only checked and assigned while holding the DAO's own lock.
     */
    private Query<DbBook> bookGroup_BooksQuery;

    /**
     * Each Property gives the ordinal, the Java type, the entity field name, whether it is the
     * primary key and the column name. The ordinal is the position that the bind and read code
     * depend on.
     */
    public static class Properties {
        /**
         * Id is the only key property. It is stored in "_id" as INTEGER PRIMARY KEY AUTOINCREMENT,
         * so inserting with a null id lets SQLite choose the next row id.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Title = new Property(1, String.class, "title", false, "title");
        public static final Property Author = new Property(2, String.class, "author", false, "author");
        public static final Property Intro = new Property(3, String.class, "intro", false, "intro");
        public static final Property FilePath = new Property(4, String.class, "filePath", false, "filePath");
        public static final Property LastPage = new Property(5, Integer.class, "lastPage", false, "lastPage");
        public static final Property Price = new Property(6, Double.class, "price", false, "price");
        public static final Property NetReadTime = new Property(7, Long.class, "netReadTime", false, "netReadTime");
        public static final Property DownloadTime = new Property(8, Long.class, "downloadTime", false, "downloadTime");
        public static final Property Uid = new Property(9, String.class, "uid", false, "uid");
        public static final Property Flag = new Property(10, String.class, "flag", false, "flag");
        public static final Property OnlineReadChapterId = new Property(11, String.class, "onlineReadChapterId", false, "onlineReadChapterId");
        public static final Property DownLoadState = new Property(12, String.class, "downLoadState", false, "downLoadState");
        public static final Property Num = new Property(13, String.class, "num", false, "num");
        public static final Property ImageUrl = new Property(14, String.class, "imageUrl", false, "imageUrl");
        public static final Property LastFontSize = new Property(15, Integer.class, "lastFontSize", false, "lastFontSize");
        public static final Property BookId = new Property(16, String.class, "bookId", false, "bookId");
        public static final Property UpdatedChapterNum = new Property(17, String.class, "updatedChapterNum", false, "updatedChapterNum");
        public static final Property Tag = new Property(18, String.class, "tag", false, "tag");
        public static final Property PayType = new Property(19, String.class, "payType", false, "payType");
        public static final Property LastReadTime = new Property(20, String.class, "lastReadTime", false, "lastReadTime");
        public static final Property StatusInfo = new Property(21, String.class, "statusInfo", false, "statusInfo");
        public static final Property LastUpdateTime = new Property(22, String.class, "lastUpdateTime", false, "lastUpdateTime");
        public static final Property ContentType = new Property(23, String.class, "contentType", false, "contentType");
        /**
         * AutoBuy is a Boolean held in an INTEGER column as 1 or 0.
         */
        public static final Property AutoBuy = new Property(24, Boolean.class, "autoBuy", false, "autoBuy");
        public static final Property IsOnlineBook = new Property(25, Integer.class, "isOnlineBook", false, "isOnlineBook");
        public static final Property IsUpdateList = new Property(26, Integer.class, "isUpdateList", false, "isUpdateList");
        /**
         * GroupId is the column that _queryBookGroup_Books filters on.
         */
        public static final Property GroupId = new Property(27, Long.class, "groupId", false, "groupId");
        public static final Property AddGroupTime = new Property(28, Long.class, "addGroupTime", false, "addGroupTime");
        public static final Property AddTopTime = new Property(29, Long.class, "addTopTime", false, "addTopTime");
        public static final Property CopyrightIntro = new Property(30, String.class, "copyrightIntro", false, "copyrightIntro");
        public static final Property PostCount = new Property(31, Integer.class, "postCount", false, "postCount");
        /**
         * Ordinal 32 is the last one, so a full row spans cursor columns offset through offset +
         * 32 and bind indices 1 through 33.
         */
        public static final Property LastReadSnum = new Property(32, Integer.class, "lastReadSnum", false, "lastReadSnum");
    }

    public DbBookDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes to the base class together with the config; neither constructor adds state
     * of its own.
     */
    public DbBookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Example: with ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS "Book" (, and an
     * existing table is left as it is. With false the prefix is empty, and SQLite raises an error
     * if the table already exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String str;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ");
        if (ifNotExists) {
            str = "IF NOT EXISTS ";
        } else {
            str = "";
        }
        // The column list follows the Properties ordinals exactly, from _id first to lastReadSnum
        // last, matching bind index 33 and cursor column offset + 32. Only _id is constrained;
        // every other column accepts NULL.
        db.execSQL(stringBuilder.append(str).append("\"Book\" (").append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,").append("\"title\" TEXT,").append("\"author\" TEXT,").append("\"intro\" TEXT,").append("\"filePath\" TEXT,").append("\"lastPage\" INTEGER,").append("\"price\" REAL,").append("\"netReadTime\" INTEGER,").append("\"downloadTime\" INTEGER,").append("\"uid\" TEXT,").append("\"flag\" TEXT,").append("\"onlineReadChapterId\" TEXT,").append("\"downLoadState\" TEXT,").append("\"num\" TEXT,").append("\"imageUrl\" TEXT,").append("\"lastFontSize\" INTEGER,").append("\"bookId\" TEXT,").append("\"updatedChapterNum\" TEXT,").append("\"tag\" TEXT,").append("\"payType\" TEXT,").append("\"lastReadTime\" TEXT,").append("\"statusInfo\" TEXT,").append("\"lastUpdateTime\" TEXT,").append("\"contentType\" TEXT,").append("\"autoBuy\" INTEGER,").append("\"isOnlineBook\" INTEGER,").append("\"isUpdateList\" INTEGER,").append("\"groupId\" INTEGER,").append("\"addGroupTime\" INTEGER,").append("\"addTopTime\" INTEGER,").append("\"copyrightIntro\" TEXT,").append("\"postCount\" INTEGER,").append("\"lastReadSnum\" INTEGER);").toString());
    }

    /**
     * With ifExists true a missing table is ignored. With false the statement is DROP TABLE
     * "Book", and SQLite reports an error when the table does not exist. Either way, every stored
     * book row is lost.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String str;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DROP TABLE ");
        if (ifExists) {
            str = "IF EXISTS ";
        } else {
            str = "";
        }
        db.execSQL(stringBuilder.append(str).append("\"Book\"").toString());
    }

    /**
     * Copies each non-null field into the statement at index ordinal + 1; for example, title
     * (ordinal 1) goes to parameter 2. A null field is skipped, so its parameter stays unbound and
     * SQLite stores NULL for it.
     */
    protected final void bindValues(DatabaseStatement stmt, DbBook entity) {
        // All parameters are reset first because a statement may be reused. Without the reset, a
        // field that is null now would keep the value bound for the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // When id is null, parameter 1 is left unbound, and the AUTOINCREMENT key column
            // receives a new row id on insert.
            stmt.bindLong(1, id.longValue());
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(4, intro);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }
        Integer lastPage = entity.getLastPage();
        if (lastPage != null) {
            // Integer fields are widened to long because SQLite binds whole numbers as 64-bit
            // values; readEntity reads them back with getInt.
            stmt.bindLong(6, (long) lastPage.intValue());
        }
        Double price = entity.getPrice();
        if (price != null) {
            // Price is the only REAL column, so it is the only field bound with bindDouble.
            stmt.bindDouble(7, price.doubleValue());
        }
        Long netReadTime = entity.getNetReadTime();
        if (netReadTime != null) {
            stmt.bindLong(8, netReadTime.longValue());
        }
        Long downloadTime = entity.getDownloadTime();
        if (downloadTime != null) {
            stmt.bindLong(9, downloadTime.longValue());
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(10, uid);
        }
        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(11, flag);
        }
        String onlineReadChapterId = entity.getOnlineReadChapterId();
        if (onlineReadChapterId != null) {
            stmt.bindString(12, onlineReadChapterId);
        }
        String downLoadState = entity.getDownLoadState();
        if (downLoadState != null) {
            stmt.bindString(13, downLoadState);
        }
        String num = entity.getNum();
        if (num != null) {
            stmt.bindString(14, num);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(15, imageUrl);
        }
        Integer lastFontSize = entity.getLastFontSize();
        if (lastFontSize != null) {
            stmt.bindLong(16, (long) lastFontSize.intValue());
        }
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(17, bookId);
        }
        String updatedChapterNum = entity.getUpdatedChapterNum();
        if (updatedChapterNum != null) {
            stmt.bindString(18, updatedChapterNum);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(19, tag);
        }
        String payType = entity.getPayType();
        if (payType != null) {
            stmt.bindString(20, payType);
        }
        String lastReadTime = entity.getLastReadTime();
        if (lastReadTime != null) {
            stmt.bindString(21, lastReadTime);
        }
        String statusInfo = entity.getStatusInfo();
        if (statusInfo != null) {
            stmt.bindString(22, statusInfo);
        }
        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(23, lastUpdateTime);
        }
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(24, contentType);
        }
        Boolean autoBuy = entity.getAutoBuy();
        if (autoBuy != null) {
            // true is stored as 1 and false as 0. readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(25, autoBuy.booleanValue() ? 1L : 0L);
        }
        Integer isOnlineBook = entity.getIsOnlineBook();
        if (isOnlineBook != null) {
            stmt.bindLong(26, (long) isOnlineBook.intValue());
        }
        Integer isUpdateList = entity.getIsUpdateList();
        if (isUpdateList != null) {
            stmt.bindLong(27, (long) isUpdateList.intValue());
        }
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(28, groupId.longValue());
        }
        Long addGroupTime = entity.getAddGroupTime();
        if (addGroupTime != null) {
            stmt.bindLong(29, addGroupTime.longValue());
        }
        Long addTopTime = entity.getAddTopTime();
        if (addTopTime != null) {
            stmt.bindLong(30, addTopTime.longValue());
        }
        String copyrightIntro = entity.getCopyrightIntro();
        if (copyrightIntro != null) {
            stmt.bindString(31, copyrightIntro);
        }
        Integer postCount = entity.getPostCount();
        if (postCount != null) {
            stmt.bindLong(32, (long) postCount.intValue());
        }
        Integer lastReadSnum = entity.getLastReadSnum();
        if (lastReadSnum != null) {
            stmt.bindLong(33, (long) lastReadSnum.intValue());
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but written against the platform
     * SQLiteStatement. Both bodies must change together, or the two write paths would store
     * different columns.
     */
    protected final void bindValues(SQLiteStatement stmt, DbBook entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(4, intro);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }
        Integer lastPage = entity.getLastPage();
        if (lastPage != null) {
            stmt.bindLong(6, (long) lastPage.intValue());
        }
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(7, price.doubleValue());
        }
        Long netReadTime = entity.getNetReadTime();
        if (netReadTime != null) {
            stmt.bindLong(8, netReadTime.longValue());
        }
        Long downloadTime = entity.getDownloadTime();
        if (downloadTime != null) {
            stmt.bindLong(9, downloadTime.longValue());
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(10, uid);
        }
        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(11, flag);
        }
        String onlineReadChapterId = entity.getOnlineReadChapterId();
        if (onlineReadChapterId != null) {
            stmt.bindString(12, onlineReadChapterId);
        }
        String downLoadState = entity.getDownLoadState();
        if (downLoadState != null) {
            stmt.bindString(13, downLoadState);
        }
        String num = entity.getNum();
        if (num != null) {
            stmt.bindString(14, num);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(15, imageUrl);
        }
        Integer lastFontSize = entity.getLastFontSize();
        if (lastFontSize != null) {
            stmt.bindLong(16, (long) lastFontSize.intValue());
        }
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(17, bookId);
        }
        String updatedChapterNum = entity.getUpdatedChapterNum();
        if (updatedChapterNum != null) {
            stmt.bindString(18, updatedChapterNum);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(19, tag);
        }
        String payType = entity.getPayType();
        if (payType != null) {
            stmt.bindString(20, payType);
        }
        String lastReadTime = entity.getLastReadTime();
        if (lastReadTime != null) {
            stmt.bindString(21, lastReadTime);
        }
        String statusInfo = entity.getStatusInfo();
        if (statusInfo != null) {
            stmt.bindString(22, statusInfo);
        }
        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(23, lastUpdateTime);
        }
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(24, contentType);
        }
        Boolean autoBuy = entity.getAutoBuy();
        if (autoBuy != null) {
            stmt.bindLong(25, autoBuy.booleanValue() ? 1L : 0L);
        }
        Integer isOnlineBook = entity.getIsOnlineBook();
        if (isOnlineBook != null) {
            stmt.bindLong(26, (long) isOnlineBook.intValue());
        }
        Integer isUpdateList = entity.getIsUpdateList();
        if (isUpdateList != null) {
            stmt.bindLong(27, (long) isUpdateList.intValue());
        }
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(28, groupId.longValue());
        }
        Long addGroupTime = entity.getAddGroupTime();
        if (addGroupTime != null) {
            stmt.bindLong(29, addGroupTime.longValue());
        }
        Long addTopTime = entity.getAddTopTime();
        if (addTopTime != null) {
            stmt.bindLong(30, addTopTime.longValue());
        }
        String copyrightIntro = entity.getCopyrightIntro();
        if (copyrightIntro != null) {
            stmt.bindString(31, copyrightIntro);
        }
        Integer postCount = entity.getPostCount();
        if (postCount != null) {
            stmt.bindLong(32, (long) postCount.intValue());
        }
        Integer lastReadSnum = entity.getLastReadSnum();
        if (lastReadSnum != null) {
            stmt.bindLong(33, (long) lastReadSnum.intValue());
        }
    }

    /**
     * Reads only the _id column at the row's offset and returns null when it is NULL, so the key
     * is available without building a whole DbBook.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    /**
     * Builds a new DbBook through its all-field constructor, passing columns offset through offset
     * + 32 in ordinal order. The offset lets the book's columns start partway through a wider row;
     * with offset 5, for example, title comes from column 6. Each column is tested with isNull
     * first, so a NULL column yields a null field.
     */
    public DbBook readEntity(Cursor cursor, int offset) {
        // The argument order must match the DbBook constructor's parameter order. Two String
        // columns in swapped places would still compile and would put each value in the wrong
        // field. autoBuy is read with getShort and compared with zero, so a stored 1 becomes true.
        DbBook entity = new DbBook(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.isNull(offset + 5) ? null : Integer.valueOf(cursor.getInt(offset + 5)), cursor.isNull(offset + 6) ? null : Double.valueOf(cursor.getDouble(offset + 6)), cursor.isNull(offset + 7) ? null : Long.valueOf(cursor.getLong(offset + 7)), cursor.isNull(offset + 8) ? null : Long.valueOf(cursor.getLong(offset + 8)), cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), cursor.isNull(offset + 15) ? null : Integer.valueOf(cursor.getInt(offset + 15)), cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), cursor.isNull(offset + 24) ? null : Boolean.valueOf(cursor.getShort(offset + 24) != (short) 0), cursor.isNull(offset + 25) ? null : Integer.valueOf(cursor.getInt(offset + 25)), cursor.isNull(offset + 26) ? null : Integer.valueOf(cursor.getInt(offset + 26)), cursor.isNull(offset + 27) ? null : Long.valueOf(cursor.getLong(offset + 27)), cursor.isNull(offset + 28) ? null : Long.valueOf(cursor.getLong(offset + 28)), cursor.isNull(offset + 29) ? null : Long.valueOf(cursor.getLong(offset + 29)), cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), cursor.isNull(offset + 31) ? null : Integer.valueOf(cursor.getInt(offset + 31)), cursor.isNull(offset + 32) ? null : Integer.valueOf(cursor.getInt(offset + 32)));
        return entity;
    }

    /**
     * Refills an existing DbBook from the row instead of creating a new one. It sets all 33
     * fields, the id included, and a NULL column sets its field to null, so no earlier value is
     * kept.
     */
    public void readEntity(Cursor cursor, DbBook entity, int offset) {
        // num holds lastReadSnum and stays null when that column is NULL. This gives the same
        // result as the conditional expressions used for the other fields.
        Integer num = null;
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIntro(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFilePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastPage(cursor.isNull(offset + 5) ? null : Integer.valueOf(cursor.getInt(offset + 5)));
        entity.setPrice(cursor.isNull(offset + 6) ? null : Double.valueOf(cursor.getDouble(offset + 6)));
        entity.setNetReadTime(cursor.isNull(offset + 7) ? null : Long.valueOf(cursor.getLong(offset + 7)));
        entity.setDownloadTime(cursor.isNull(offset + 8) ? null : Long.valueOf(cursor.getLong(offset + 8)));
        entity.setUid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFlag(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOnlineReadChapterId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDownLoadState(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNum(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setImageUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLastFontSize(cursor.isNull(offset + 15) ? null : Integer.valueOf(cursor.getInt(offset + 15)));
        entity.setBookId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUpdatedChapterNum(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTag(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPayType(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLastReadTime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setStatusInfo(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLastUpdateTime(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setContentType(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setAutoBuy(cursor.isNull(offset + 24) ? null : Boolean.valueOf(cursor.getShort(offset + 24) != (short) 0));
        entity.setIsOnlineBook(cursor.isNull(offset + 25) ? null : Integer.valueOf(cursor.getInt(offset + 25)));
        entity.setIsUpdateList(cursor.isNull(offset + 26) ? null : Integer.valueOf(cursor.getInt(offset + 26)));
        entity.setGroupId(cursor.isNull(offset + 27) ? null : Long.valueOf(cursor.getLong(offset + 27)));
        entity.setAddGroupTime(cursor.isNull(offset + 28) ? null : Long.valueOf(cursor.getLong(offset + 28)));
        entity.setAddTopTime(cursor.isNull(offset + 29) ? null : Long.valueOf(cursor.getLong(offset + 29)));
        entity.setCopyrightIntro(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setPostCount(cursor.isNull(offset + 31) ? null : Integer.valueOf(cursor.getInt(offset + 31)));
        if (!cursor.isNull(offset + 32)) {
            num = Integer.valueOf(cursor.getInt(offset + 32));
        }
        entity.setLastReadSnum(num);
    }

    /**
     * Called with the row id SQLite assigned to the insert. The id is stored in the entity and
     * also returned as the key; for example, a new row 42 leaves entity.getId() equal to 42.
     */
    protected final Long updateKeyAfterInsert(DbBook entity, long rowId) {
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * Returns null both for a null entity and for an entity that has no id yet, because the key is
     * simply the id field.
     */
    public Long getKey(DbBook entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    /**
     * True once the entity has an id, whether it was set by hand or by updateKeyAfterInsert. The
     * entity is dereferenced directly, so it must not be null here.
     */
    public boolean hasKey(DbBook entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true marks DbBook as an entity whose fields the base DAO may set, which matches
     * updateKeyAfterInsert writing the row id back.
     */
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns the DbBook rows whose groupId column equals the argument. The query is compiled
     * once; later calls only bind the value and run it.
     */
    public List<DbBook> _queryBookGroup_Books(Long groupId) {
        synchronized (this) {
            // The null check and the build run inside the lock, so two threads cannot both build
            // and assign the cached query.
            if (this.bookGroup_BooksQuery == null) {
                QueryBuilder<DbBook> queryBuilder = queryBuilder();
                // eq(null) only reserves placeholder 0 in the SQL; the null written here is never
                // the value that gets matched.
                queryBuilder.where(Properties.GroupId.eq((Object) null), new WhereCondition[0]);
                this.bookGroup_BooksQuery = queryBuilder.build();
            }
        }
        // The shared cached query is used here only through the result of forCurrentThread(). groupId is the only
        // value supplied per call.
        Query<DbBook> query = this.bookGroup_BooksQuery.forCurrentThread();
        // Index 0 refers to the placeholder created by the eq condition, which is the only
        // parameter in this query.
        query.setParameter(0, (Object) groupId);
        // list() runs the SQL and returns every matching DbBook, or an empty list when no row has
        // that groupId.
        return query.list();
    }
}
