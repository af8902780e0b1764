/*
 * Represents one bookshelf group as a greenDAO entity that also takes part in shelf sorting and
 * selection through CompareShelfBase. getBooks reads the group's books lazily from the database,
 * and it needs a DaoSession attached through __setDaoSession. getCompareBooks wraps each of those
 * books in a CompareShelf and sorts them. The wrapped list is cached, and resetCompareShelf drops
 * both caches so the next getCompareBooks call queries again. Selection state lives in the wrapped
 * books, so isSelected, getSelectSize and getSelectBooks all read that cached list.
 */
package com.sina.book.engine.entity.custom;

import com.sina.book.engine.entity.bookshelf.CompareShelf;
import com.sina.book.engine.entity.bookshelf.CompareShelfBase;
import com.sina.book.engine.entity.greendaobean.DbBook;
import com.sina.book.greendao.dao.BookGroupDao;
import com.sina.book.greendao.dao.DaoSession;
import com.sina.book.greendao.dao.DbBookDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class BookGroup extends CompareShelfBase {

    /**
     * Most books a group may hold: canAddBook returns true at 98 books and false at 99.
     */
    public static final int LIMIT = 99;
    /**
     * 分组的内部ID
     */
    private Long id;

    private String groupId;

    private String name;
    /**
     * -1 marks a group that is not pinned; isTop and getAddTopTime treat null the same way.
     */
    private Long addTopTime = -1L;
    private String uid;
    private Long creatTime;
    /**
     * -1 means no read time, and getLastReadTime also returns -1 when the field is null.
     */
    private Long lastReadTime = -1L;

    @Override
    public boolean isTop() {
        return addTopTime != null && addTopTime != -1;
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    @Override
    public boolean isSelected() {
        // Goes through getCompareBooks, so asking whether the group is selected may load its books
        // from the database.
        for (CompareShelf<DbBook> compareShelf : getCompareBooks()) {
            if (compareShelf.isSelected()) {
                return true;
            }
        }
        return false;
    }

    public BookGroup(Long id, String groupId, String name, Long addTopTime,
                     String uid, Long creatTime, Long lastReadTime) {
        this.id = id;
        this.groupId = groupId;
        this.name = name;
        this.addTopTime = addTopTime;
        this.uid = uid;
        this.creatTime = creatTime;
        this.lastReadTime = lastReadTime;
    }

    public BookGroup() {
    }

    /**
     * Cached, sorted wrappers of the member books; null means not built yet, and getCompareBooks
     * fills it on demand.
     */
    private List<CompareShelf<DbBook>> compareShelfList;

    public void setCompareShelfList(List<CompareShelf<DbBook>> compareShelfList) {
        this.compareShelfList = compareShelfList;
    }

    /**
     * Clears the wrapper cache and the raw book list together, so the next getCompareBooks call
     * queries again instead of rebuilding from older books.
     */
    public void resetCompareShelf() {
        compareShelfList = null;
        resetBooks();
    }

    public List<CompareShelf<DbBook>> getCompareBooks() {
        // Locks on this, the same monitor that resetBooks, getSelectSize and getBooks use, so a
        // rebuild cannot interleave with a reset or a count.
        synchronized (this) {
            if (compareShelfList == null) {
                // A group whose id is -1 is never queried, so the method returns null unless
                // setCompareShelfList supplied a list.
                if (!id.equals(-1L)) {
                    //重新从数据库获取
                    resetBooks();
                    // resetBooks just before this forces getBooks to query rather than reuse an
                    // older list.
                    List<DbBook> books = getBooks();
                    compareShelfList = new ArrayList<>();

                    for (DbBook book : books) {
                        // Members always get the fixed value 3 here, unlike BookShelf.toJson,
                        // which passes BookShelfUtils.getSortType().
                        compareShelfList.add(new CompareShelf<DbBook>(book, 3));
                    }
                    // Uses CompareShelf's natural ordering, and the cached list keeps that order
                    // until the next reset.
                    Collections.sort(compareShelfList);
                }
            }
            return compareShelfList;
        }
    }

    public boolean canAddBook() {
        return getCompareBooks().size() < LIMIT;
    }

    @Override
    public int getSelectSize() {
        // Counts only a list that is already built and returns 0 otherwise, so unlike isSelected
        // and getSelectBooks it never triggers a database query.
        synchronized (this) {
            int selectSize = 0;
            if (compareShelfList != null) {
                for (CompareShelf<DbBook> compareShelf : compareShelfList) {
                    if (compareShelf.isSelected()) {
                        selectSize++;
                    }
                }
            }
            return selectSize;
        }
    }

    /**
     * Returns a new list on each call, but the wrappers inside are the cached ones, so changing
     * their selection changes the group's state.
     */
    public List<CompareShelf<DbBook>> getSelectBooks() {
        List<CompareShelf<DbBook>> selectBooks = new ArrayList<>();
        List<CompareShelf<DbBook>> books = getCompareBooks();
        for (CompareShelf<DbBook> compareShelf : books) {
            if (compareShelf.isSelected()) {
                selectBooks.add(compareShelf);
            }
        }
        return selectBooks;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getAddTopTime() {
        return addTopTime != null ? addTopTime : -1L;
    }

    public void setAddTopTime(Long addTopTime) {
        this.addTopTime = addTopTime;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(Long creatTime) {
        this.creatTime = creatTime;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Long getLastReadTime() {
        return lastReadTime != null ? lastReadTime : -1L;
    }

    public void setLastReadTime(Long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    @Override
    public String toString() {
        return "BookGroup{" +
                "id=" + id +
                ", groupId='" + groupId + '\'' +
                ", name='" + name + '\'' +
                ", addTopTime=" + addTopTime +
                ", uid='" + uid + '\'' +
                ", creatTime=" + creatTime +
                ", lastReadTime=" + lastReadTime +
                '}';
    }

private List<DbBook> books;

/** Used to resolve relations */
private transient DaoSession daoSession;

/** Used for active entity operations. */
private transient BookGroupDao myDao;

/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
public List<DbBook> getBooks() {
    // Checks outside the lock and again inside it, so two racing threads may both query, but only
    // the first result is kept.
    if (books == null) {
        final DaoSession daoSession = this.daoSession;
        if (daoSession == null) {
            // Thrown when no DaoSession was attached through __setDaoSession.
            throw new DaoException("Entity is detached from DAO context");
        }
        DbBookDao targetDao = daoSession.getDbBookDao();
        // Queries the books related to this group's id through DbBookDao.
        List<DbBook> booksNew = targetDao._queryBookGroup_Books(id);
        synchronized (this) {
            if (books == null) {
                books = booksNew;
            }
        }
    }
    return books;
}

/** Resets a to-many relationship, making the next get call to query for a fresh result. */
public synchronized void resetBooks() {
    books = null;
}

/**
 * Deletes this entity through its DAO.
 * Entity must attached to an entity context.
 */
public void delete() {
    // delete, refresh and update all need __setDaoSession to have set myDao first, and throw
    // DaoException otherwise.
    if (myDao == null) {
        throw new DaoException("Entity is detached from DAO context");
    }
    myDao.delete(this);
}

/**
 * Reloads this entity through its DAO.
 * Entity must attached to an entity context.
 */
public void refresh() {
    if (myDao == null) {
        throw new DaoException("Entity is detached from DAO context");
    }
    myDao.refresh(this);
}

/**
 * Updates this entity through its DAO.
 * Entity must attached to an entity context.
 */
public void update() {
    if (myDao == null) {
        throw new DaoException("Entity is detached from DAO context");
    }
    myDao.update(this);
}

public void __setDaoSession(DaoSession daoSession) {
    this.daoSession = daoSession;
    // Passing null detaches the entity, clearing both the session and the DAO.
    myDao = daoSession != null ? daoSession.getBookGroupDao() : null;
}

}
