/*
 * Wraps a shelf item, either a single DbBook or a BookGroup, together with a sort type so that
 * shelf lists can be sorted. Pinned items come first, then items with later sort times, where the
 * time used depends on soutType. Selection changes on a book are posted as EBSelectChangeEvent on
 * the default EventBus rather than stored here, and selecting a group passes the request on to
 * each book in it.
 */
package com.sina.book.engine.entity.bookshelf;

import android.annotation.SuppressLint;

import com.sina.book.engine.entity.custom.BookGroup;
import com.sina.book.engine.entity.eventbusbean.EBSelectChangeEvent;
import com.sina.book.engine.entity.greendaobean.DbBook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 书架展示策略
 */
public class CompareShelf<T extends CompareShelfBase> implements Comparable {

    private T item;
    private int soutType;
    private HashMap<Long, DbBook> select;

    public CompareShelf(T item, int soutType) {
        this.item = item;
        this.soutType = soutType;
    }

    public T getT() {
        return item;
    }

    public boolean isGroup() {
        return item.isGroup();
    }

    public boolean isSelected() {
        return item.isSelected();
    }


    /**
     * The item's own flag is not changed here; an event is posted only when the requested value
     * differs from the book's current flag.
     */
    public void setSelected(boolean selected) {
        if (!isGroup()) {
            if (item.isSelected() != selected) {
                EventBus.getDefault().post(new EBSelectChangeEvent((CompareShelf<DbBook>) (CompareShelf) this));
            }
        } else {
            for (CompareShelf<DbBook> shelf : ((BookGroup) item).getCompareBooks()) {
                shelf.setSelected(selected);
            }
        }
    }


    @SuppressLint("UseSparseArrays")
    public List<CompareShelf<DbBook>> getSelectBooks() {
        // Returns null rather than an empty list when the item is not selected.
        List<CompareShelf<DbBook>> list = null;
        if (isSelected()) {
            if (isGroup()) {
                list = ((BookGroup) item).getSelectBooks();
            } else {
                list = new ArrayList<>();
                list.add((CompareShelf<DbBook>) (CompareShelf) this);
            }
        }
        return list;
    }


    /**
     * Groups use the pin time when pinned, the creation time for type 2, and otherwise the last
     * read time. Books use the pin time when pinned. Otherwise type 0 uses net read time, 1 the
     * parsed last update time, 2 the download time, and 3 the net read time, or the add-group time
     * when that is -1. Any other type gives -1.
     */
    private long getSortTime() {
        if (item.isGroup()) {
            if (item.isTop()) {
                return ((BookGroup) item).getAddTopTime();
            } else {
                if (soutType == 2) {
                    return ((BookGroup) item).getCreatTime();
                }
                return ((BookGroup) item).getLastReadTime();
            }
        } else {
            if (item.isTop()) {
                return ((DbBook) item).getAddTopTime();
            }
            if (soutType == 0) {
                return ((DbBook) item).getNetReadTime();
            } else if (soutType == 2) {
                return ((DbBook) item).getDownloadTime();
            } else if (soutType == 1) {
                // Long.valueOf throws NumberFormatException when the stored update time is not
                // numeric.
                return Long.valueOf(((DbBook) item).getLastUpdateTime());
            } else if (soutType == 3) {
                if (((DbBook) item).getNetReadTime() == -1) {
                    return ((DbBook) item).getAddGroupTime();
                } else {
                    return ((DbBook) item).getNetReadTime();
                }
            } else {
                return -1;
            }
        }
    }

    /**
     * With both items unpinned and times 200 and 100, the comparison returns -1, so the list runs
     * newest first. The argument must be a CompareShelf, or the cast throws.
     */
    @Override
    public int compareTo(Object another) {
        if (item.isTop() && !((CompareShelf) another).getT().isTop()) {
            return -1;
        } else if (!item.isTop() && ((CompareShelf) another).getT().isTop()) {
            return 1;
        } else if (getSortTime() == ((CompareShelf) another).getSortTime()) {
            return 0;
        } else if (getSortTime() > ((CompareShelf) another).getSortTime()) {
            return -1;
        } else {
            return 1;
        }
    }

}
