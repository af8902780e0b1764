/*
 * Builds an exportable snapshot of the current user's shelf. It reads the user's books from the
 * database and the groups through BookRepository, then copies both into plain ShelfGroup and
 * ShelfBook objects. While building, toJson also tidies the stored data: it deletes groups that
 * have no books and moves books whose group no longer exists back to the ungrouped shelf. The
 * result lists the ungrouped books first, under a group named 书架, then one entry per remaining
 * group. Only book ids, reading position, read time and pin time are copied, and book details are
 * left null.
 */
package com.sina.book.engine.entity.custom;

import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.bookshelf.CompareShelf;
import com.sina.book.engine.entity.greendaobean.DbBook;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.utils.BookShelfUtils;
import com.sina.book.utils.db.DaoManager;
import com.sina.book.utils.user.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

public class BookShelf {

    /**
     * Replaced through setGroups in toJson; a freshly constructed BookShelf holds an empty list.
     */
    List<ShelfGroup> groups = new ArrayList();

    public List<ShelfGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<ShelfGroup> groups) {
        this.groups = groups;
    }

    /**
     * Returns a new BookShelf object rather than text; the caller decides how to serialize it.
     */
    public static BookShelf toJson() {
        List<CompareShelf<BookGroup>> books = new ArrayList<>();
        List<CompareShelf<DbBook>> dbBooks = new ArrayList<>();

        // Only books stored under UserSession.getUid() are read for the ungrouped shelf.
        List<DbBook> dbs = DaoManager.getDaoSession().getDbBookDao().queryBuilder().where(
                DbBookDao.Properties.Uid.eq(UserSession.getUid()), new WhereCondition[0]).build().list();
        List<BookGroup> bookGroupList = BookRepository.getAllBookGroups();
        HashMap<Long, BookGroup> bookGroupHashMap = new HashMap<>();
        for (BookGroup bookGroup : bookGroupList) {
            // Dropping the cache makes getCompareBooks query again, so the emptiness test below
            // sees current data.
            bookGroup.resetCompareShelf();
            if (bookGroup.getCompareBooks().size() == 0) {
                // An empty group is deleted from storage and left out of the result.
                BookRepository.deleteBookGroup(bookGroup);
            } else {
                // The map keys are the ids of the groups that survive, used below to tell which
                // books belong to a live group.
                bookGroupHashMap.put(bookGroup.getId(), bookGroup);
                books.add(new CompareShelf(bookGroup, BookShelfUtils.getSortType()));
            }
        }

        for (DbBook book : dbs) {
            // A book counts as ungrouped when its group key is not a live group: null, -1, or an
            // id whose group was deleted or never existed. For example, a book with group 7 lands
            // here after group 7 was removed as empty.
            if (!bookGroupHashMap.containsKey(book.getGroupId())) {
                if (book.getGroupId() != null && book.getGroupId() != -1) {
                    // Clears a stale group link, first in the database and then on the in-memory
                    // book, setting both group id and group add time to -1.
                    BookRepository.updateBookFieldsByBookId(new Property[] {
                            DbBookDao.Properties.GroupId,
                            DbBookDao.Properties.AddGroupTime}, new String[] {
                            "-1", "-1"}, book.getBookId());

                    book.setGroupId(-1L);
                    book.setAddGroupTime(-1L);
                }
                dbBooks.add(new CompareShelf(book, BookShelfUtils.getSortType()));
            }
        }
        BookShelf bookShelf = new BookShelf();
        List<ShelfGroup> groups = new ArrayList<>();
        // Runs one extra iteration for the ungrouped shelf: with 2 live groups the loop runs i =
        // 0, 1, 2, and i - 1 maps 1 and 2 onto books.
        for (int i = 0; i < books.size() + 1; i++) {
            ShelfGroup shelfGroup = new ShelfGroup();

            if (i == 0) {
                shelfGroup.setName("书架");
                List<ShelfBook> shelfBooks = new ArrayList<>();
                for (CompareShelf<DbBook> book : dbBooks) {
                    DbBook dbBook = book.getT();
                    // Book records with id "-1" are skipped, in both the ungrouped list and the
                    // grouped lists.
                    if (!dbBook.getBookId().equals("-1")) {
                        ShelfBook shelfBook = new ShelfBook();
                        shelfBook.setLastReadTime(dbBook.getLastReadTime());
                        shelfBook.setBookId(dbBook.getBookId());
                        shelfBook.setLastReadChapterId(dbBook.getOnlineReadChapterId());
                        shelfBook.setBookinfo(null);
                        // Pin time is copied only when it is positive, so -1, 0 or null leave the
                        // field null.
                        if (dbBook.getAddTopTime() != null && dbBook.getAddTopTime() > 0) {
                            shelfBook.setAddTopTime(dbBook.getAddTopTime());
                        }
                        shelfBooks.add(shelfBook);
                    }
                }
                shelfGroup.setOnlineBooks(shelfBooks);
            } else {
                // Group order follows the order BookRepository.getAllBookGroups returned, because
                // books is not sorted here.
                BookGroup bookGroup = books.get(i - 1).getT();
                shelfGroup.setName(bookGroup.getName());
                shelfGroup.setCreatTime(bookGroup.getCreatTime());
                shelfGroup.setLastReadTime(bookGroup.getLastReadTime());
                if (bookGroup.getAddTopTime() != null && bookGroup.getAddTopTime() > 0) {
                    shelfGroup.setAddTopTime(bookGroup.getAddTopTime());
                }
                List<ShelfBook> shelfBooks = new ArrayList<>();
                // Members come in the sorted order that getCompareBooks built.
                for (CompareShelf<DbBook> book : bookGroup.getCompareBooks()) {
                    DbBook dbBook = book.getT();
                    if (!dbBook.getBookId().equals("-1")) {
                        ShelfBook shelfBook = new ShelfBook();
                        shelfBook.setLastReadTime(dbBook.getLastReadTime());
                        shelfBook.setBookId(dbBook.getBookId());
                        shelfBook.setLastReadChapterId(dbBook.getOnlineReadChapterId());
                        shelfBook.setBookinfo(null);
                        if (dbBook.getAddTopTime() != null && dbBook.getAddTopTime() > 0) {
                            shelfBook.setAddTopTime(dbBook.getAddTopTime());
                        }
                        shelfBooks.add(shelfBook);
                    }

                }
                shelfGroup.setOnlineBooks(shelfBooks);
            }
            groups.add(shelfGroup);
        }
        bookShelf.setGroups(groups);
        return bookShelf;
    }

    /**
     * Plain transfer shape for one group; each field stays null unless toJson sets it.
     */
    public static class ShelfGroup {
        private String name;
        private Long creatTime;
        private Long lastReadTime;
        private Long addTopTime;
        private List<ShelfBook> onlineBooks;

        public Long getAddTopTime() {
            return addTopTime;
        }

        public void setAddTopTime(Long addTopTime) {
            this.addTopTime = addTopTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Long getCreatTime() {
            return creatTime;
        }

        public void setCreatTime(Long creatTime) {
            this.creatTime = creatTime;
        }

        public Long getLastReadTime() {
            return lastReadTime;
        }

        public void setLastReadTime(Long lastReadTime) {
            this.lastReadTime = lastReadTime;
        }

        public List<ShelfBook> getOnlineBooks() {
            return onlineBooks;
        }

        public void setOnlineBooks(List<ShelfBook> onlineBooks) {
            this.onlineBooks = onlineBooks;
        }
    }

    /**
     * Plain transfer shape for one book; lastReadTime is a string here, taken as DbBook supplies
     * it.
     */
    public static class ShelfBook {
        private BookinfoFromH5 bookinfo;
        private String bookId;
        private String lastReadChapterId;
        private String lastReadTime;
        private Long addTopTime;


        public Long getAddTopTime() {
            return addTopTime;
        }

        public void setAddTopTime(Long addTopTime) {
            this.addTopTime = addTopTime;
        }

        public BookinfoFromH5 getBookinfo() {
            return bookinfo;
        }

        public void setBookinfo(BookinfoFromH5 bookinfo) {
            this.bookinfo = bookinfo;
        }

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public String getLastReadChapterId() {
            return lastReadChapterId;
        }

        public void setLastReadChapterId(String lastReadChapterId) {
            this.lastReadChapterId = lastReadChapterId;
        }

        public String getLastReadTime() {
            return lastReadTime;
        }

        public void setLastReadTime(String lastReadTime) {
            this.lastReadTime = lastReadTime;
        }
    }
}
