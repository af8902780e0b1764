/*
 * Carries out shelf actions on local books and groups: moving books into or out of groups,
 * creating, renaming, pinning and deleting groups, deleting books, and starting a cloud backup or
 * restore. Changes go to the greenDAO tables either directly through DaoManager or through
 * BookRepository. Moves, pinning, renames and deletions end by posting EventBusEvent(1) so
 * listeners can redraw. The static sortType decides whether moves also touch read times, and
 * moveBooksToGroup clears the static ShelfFragment.selectedBooks selection. A group id of -1
 * stands for no group throughout.
 */
package com.sina.book.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.bookshelf.CompareShelf;
import com.sina.book.engine.entity.custom.BookGroup;
import com.sina.book.engine.entity.eventbusbean.EventBusEvent;
import com.sina.book.engine.entity.greendaobean.DbBook;
import com.sina.book.engine.entity.net.NetBookShelf;
import com.sina.book.engine.model.BookShelfModel;
import com.sina.book.engine.model.DeleteBookModel;
import com.sina.book.greendao.dao.BookGroupDao;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.ui.activity.adverbdownload.ChapterDownloadActivity;
import com.sina.book.ui.fragment.ShelfFragment;
import com.sina.book.ui.view.AppToast;
import com.sina.book.utils.db.DaoManager;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.dialog.BaseCustomDialog;
import com.sina.book.widget.dialog.CreatGroupDialog;
import com.sina.book.widget.dialog.DialogManager;
import com.sina.book.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.WhereCondition;

public class BookShelfUtils {
    /**
     * Only under sort type 0, the default, do moves refresh book and group read times. The value
     * is read from the "shelf_Sort" preference once, when the class loads, and later changed only
     * through setSortType.
     */
    private static int sortType = PrefsManager.getInstance().getInt("shelf_Sort", 0);

    public BookShelfUtils() {
    }

    public static void showBookMenu(final Context context, final DbBook book) {
        String bookId;
        // Books whose id is "-1" are identified by their file path instead.
        if("-1".equals(book.getBookId())) {
            bookId = book.getFilePath();
        } else {
            bookId = book.getBookId();
        }

        DialogManager.createTextDialog(context, bookId).show();
    }

    public static void openChapterDownload(final Context context, final DbBook book) {
        ChapterDownloadActivity.launch(context, book.getBookId());
    }

    /**
     * An empty selection does nothing. The full check adds the books being moved to those already
     * in destGroup: moving 3 books into a group of n is refused when n + 3 exceeds LIMIT. Moving
     * to -1 is never capped.
     */
    public static void moveBooksToGroup(HashMap<Long, CompareShelf<DbBook>> compareShelfHashMap, BookGroup destGroup) {
        if(compareShelfHashMap.size() != 0) {
            if(destGroup.getId() != -1L && compareShelfHashMap.size() + destGroup.getCompareBooks().size() > BookGroup.LIMIT) {
                AppToast.showToast("分组已满，最多99本哦", Toast.LENGTH_SHORT);
            } else {
                Iterator beans = compareShelfHashMap.entrySet().iterator();
                List groupIds = new ArrayList();

                while(beans.hasNext()) {
                    Map.Entry entry = (Map.Entry)beans.next();
                    DbBook book = (DbBook)((CompareShelf)entry.getValue()).getT();
                    // Source group ids are gathered only under sort type 0, once each. Books
                    // outside any group (-1) add none.
                    if(sortType == 0 && book.getGroupId() != -1L && !groupIds.contains(book.getGroupId())) {
                        groupIds.add(book.getGroupId());
                    }

                    // Moving to -1 takes a book out of its group and keeps its pin. Moving into a
                    // real group also unpins it by setting addTopTime to -1, the value toggleTop
                    // uses for "not pinned".
                    if(destGroup.getId() == -1L) {
                        book.setGroupId(Long.valueOf(-1L));
                        book.setAddGroupTime(System.currentTimeMillis());
                    } else {
                        book.setGroupId(destGroup.getId());
                        book.setAddGroupTime(System.currentTimeMillis());
                        book.setAddTopTime(-1L);
                    }

                    // Sort type 0 also stamps netReadTime with the current time on each moved
                    // book.
                    if(sortType == 0) {
                        book.setNetReadTime(System.currentTimeMillis());
                    }

                    DaoManager.getDaoSession().getDbBookDao().update(book);
                }

                // Clears the static selection in ShelfFragment once every book row has been
                // written.
                ShelfFragment.selectedBooks.clear();
                // refresh the read time of the groups the books were taken from
                if(groupIds.size() > 0) {
                    Iterator groupIterator = groupIds.iterator();

                    while(groupIterator.hasNext()) {
                        long groupId = ((Long)groupIterator.next()).longValue();
                        BookGroup oldGroup = DaoManager.getDaoSession().getBookGroupDao().queryBuilder().where(BookGroupDao.Properties.Id.eq(Long.valueOf(groupId)), new WhereCondition[0]).build().forCurrentThread().unique();
                        if(oldGroup != null) {
                            oldGroup.setLastReadTime(System.currentTimeMillis());
                            DaoManager.getDaoSession().getBookGroupDao().update(oldGroup);
                        }
                    }
                }

                // Only a real destination group gets its read time updated (under sort type 0) and
                // the success toast. Ungrouping shows no toast.
                if(destGroup.getId() != -1L) {
                    if(sortType == 0) {
                        destGroup.setLastReadTime(System.currentTimeMillis());
                        DaoManager.getDaoSession().getBookGroupDao().update(destGroup);
                    }

                    AppToast.showToast("已加入分组", Toast.LENGTH_SHORT);
                }

                EventBus.getDefault().post(new EventBusEvent(1));
            }
        }
    }




    /**
     * Returns false with a toast when the name is too long, or when addBookGroup returns null,
     * which is reported as a name clash. Otherwise the new id is set and the books are moved in,
     * where the size check in moveBooksToGroup still applies.
     */
    public static boolean createGroup(String groupName, HashMap<Long, CompareShelf<DbBook>> compareShelfHashMap) {
        if(groupName.length() > CreatGroupDialog.MAX_NAME_LENGTH) {
            AppToast.showToast("您的输入已超过" + CreatGroupDialog.MAX_NAME_LENGTH + "个字", Toast.LENGTH_SHORT);
            return false;
        } else {
            BookGroup BookGroup =new BookGroup((Long)null, "", groupName, -1L, UserSession.getUid(), System.currentTimeMillis(), -1L);
            // An empty name is replaced by the first unused of "分组", "分组1", "分组2" and so on. If
            // "分组" and "分组1" exist, the loop sets "分组1", then "分组2", finds no group with that name
            // and stops.
            if(BookGroup.getName() == null || BookGroup.getName().isEmpty()) {
                int uniqueId = 1;
                BookGroup.setName("分组");

                for(; BookRepository.getBookGroupsByName(BookGroup.getName()).size() > 0; ++uniqueId) {
                    BookGroup.setName("分组" + uniqueId);
                }
            }

            Long groupId = BookRepository.addBookGroup(BookGroup);
            if(groupId == null) {
                AppToast.showToast("您输入的名字已存在", Toast.LENGTH_SHORT);
                return false;
            } else {
                BookGroup.setId(groupId);
                moveBooksToGroup(compareShelfHashMap, BookGroup);
                return true;
            }
        }
    }

    /**
     * Flips the pin: a pinned item gets addTopTime -1, and an unpinned one gets the current time
     * and a toast. Groups are saved through BookRepository, books directly through the DbBook DAO.
     */
    public static void toggleTop(CompareShelf compareShelf) {
        if(compareShelf.isGroup()) {
            BookGroup group = (BookGroup)compareShelf.getT();
            if(group.isTop()) {
                group.setAddTopTime(-1L);
            } else {
                group.setAddTopTime(System.currentTimeMillis());
                AppToast.showToast("置顶成功", Toast.LENGTH_SHORT);
            }

            BookRepository.updateBookGroup(group);
        } else {
            DbBook book = (DbBook)compareShelf.getT();
            if(compareShelf.getT().isTop()) {
                book.setAddTopTime(-1L);
            } else {
                book.setAddTopTime(System.currentTimeMillis());
                AppToast.showToast("置顶成功", Toast.LENGTH_SHORT);
            }

            DaoManager.getDaoSession().getDbBookDao().update(book);
        }

        EventBus.getDefault().post(new EventBusEvent(1));
    }

    public static boolean renameGroup(CompareShelf<BookGroup> groupCompareShelf, String newName) {
        // Keeping the same name returns true without writing, which also stops the duplicate check
        // below from rejecting the group's own name.
        if(groupCompareShelf.getT().getName().equals(newName)) {
            return true;
        } else if(newName.length() > CreatGroupDialog.MAX_NAME_LENGTH) {
            AppToast.showToast("您的输入已超过" + CreatGroupDialog.MAX_NAME_LENGTH + "个字", Toast.LENGTH_SHORT);
            return false;
        } else if(BookRepository.getBookGroupsByName(newName).size() > 0) {
            AppToast.showToast("您输入的名字已存在", Toast.LENGTH_SHORT);
            return false;
        } else {
            groupCompareShelf.getT().setName(newName);
            BookRepository.updateBookGroup(groupCompareShelf.getT());
            EventBus.getDefault().post(new EventBusEvent(1));
            return true;
        }
    }

    /**
     * Each call posts the refresh event and a toast, so deleting a group together with its books
     * shows one toast per book.
     */
    public static void deleteBook(String bookId, String chapterPath) {
        DeleteBookModel.delete(bookId, chapterPath, null, null);
        EventBus.getDefault().post(new EventBusEvent(1));
        AppToast.showToast("删除成功", Toast.LENGTH_SHORT);
    }

    /**
     * Shares the class lock with removeGroup, which it calls while holding the lock; Java monitors
     * are reentrant, so this does not block. Each book is either deleted or moved back to -1
     * before the group row is removed.
     */
    public synchronized static void deleteGroupWithBooks(BookGroup bookGroup, boolean issDeleteBook) {
        Iterator<CompareShelf<DbBook>> iterator = bookGroup.getCompareBooks().iterator();

        while(iterator.hasNext()) {
            CompareShelf<DbBook> bean = iterator.next();
            if(issDeleteBook) {
                deleteBook(bean.getT().getBookId(), bean.getT().getFilePath());
            } else {
                DbBook book = bean.getT();
                book.setGroupId(-1L);
                book.setAddGroupTime(System.currentTimeMillis());
                DaoManager.getDaoSession().getDbBookDao().update(book);
            }
        }

        removeGroup(bookGroup);
        EventBus.getDefault().post(new EventBusEvent(1));
    }

    public synchronized static void removeGroup(BookGroup bookGroup) {
        BookRepository.deleteBookGroup(bookGroup);
    }

    /**
     * Uploads in the background only when the "auto_up_book" preference (true by default) is on
     * and checkLoginState(false) passes. No completion callback is passed.
     */
    public static void autoSyncShelf(Context context) {
        if(PrefsManager.getInstance().getBoolean("auto_up_book", true) && BaseApp.checkLoginState(false)) {
            ModelFactory.getBookShelfModel().checkUp(context, null);
        }

    }

    /**
     * Makes the same checkUp call as autoSyncShelf, but gates it on checkLoginState(true) and
     * passes a callback that shows the backup toast.
     */
    public static void backupShelf(Context context) {
        if(BaseApp.checkLoginState(true)) {
            BookShelfModel model = ModelFactory.getBookShelfModel();
            model.checkUp(context, () ->{
                AppToast.showToast("备份成功", Toast.LENGTH_SHORT);
            });
        }

    }

    /**
     * Asks for confirmation before the local shelf is replaced with the cloud copy. Nothing is
     * shown unless checkLoginState(true) passes.
     */
    public static void showSyncDialog(final Context context) {
        if(BaseApp.checkLoginState(true)) {
            BaseCustomDialog dialog = new BaseCustomDialog(context) {
                public int getDialogLayoutId() {
                    return R.layout.dialog_choice_yes_no;
                }

                public void setViewClickListener() {
                    this.setCanceledOnTouchOutside(false);
                    View view = this.getDialogView();
                    if(view != null) {
                        ((TextView)view.findViewById(R.id.text_info)).setText("您即将用云端书架，替换本地书架。");
                        TextView tv = (TextView) view.findViewById(R.id.text_cancel);
                        tv.setText("取消");
                        // Inside these lambdas, this is the anonymous dialog, so isShowing and
                        // dismiss act on the confirmation dialog.
                        tv.setOnClickListener((v) -> {
                            if(this.isShowing()) {
                                this.dismiss();
                            }

                        });
                        TextView tv2 = (TextView)view.findViewById(R.id.text_confirm);
                        tv2.setText("立即同步");
                        tv2.setOnClickListener((v) -> {
                            final LoadingDialog loadingDialog = new LoadingDialog(context);
                            loadingDialog.setCanceledOnTouchOutside(false);
                            loadingDialog.showMessage("数据加载中");
                            // The download runs under its own loading dialog, which responseEnd
                            // dismisses. error does nothing, and an empty result only shows a
                            // toast.
                            ModelFactory.getBookShelfModel().down(new BookShelfModel.BookShelfDownListener() {
                                public void error() {
                                }

                                // Each book record from the cloud is passed to analysisDown with
                                // true and no callback.
                                public void downListener(NetBookShelf.DataBean.BooklistBean bookBean) {
                                    ModelFactory.getBookShelfModel().analysisDown(bookBean, true, null);
                                }

                                public void responseEnd() {
                                    if(loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }

                                }

                                public void responseEmpty() {
                                    AppToast.showToast("无备份数据", Toast.LENGTH_SHORT);
                                }
                            }, true);
                            // The confirmation dialog closes right after the download starts,
                            // leaving only the loading dialog on screen.
                            if(this.isShowing()) {
                                this.dismiss();
                            }

                        });
                    }

                }
            };
            dialog.show();
        }

    }

    /**
     * Deletes, one at a time through DeleteBookModel, every book row whose uid matches the current
     * user's. Unlike deleteBook, it posts no refresh event and shows no toast.
     */
    public static void deleteAllUserBooks() {
        List dbBookList = DaoManager.getDaoSession().getDbBookDao().queryBuilder().where(DbBookDao.Properties.Uid.eq(UserSession.getUid()), new WhereCondition[0]).build().list();
        Iterator bookIterator = dbBookList.iterator();

        while(bookIterator.hasNext()) {
            DbBook bean = (DbBook)bookIterator.next();
            DeleteBookModel.delete(bean.getBookId(), bean.getFilePath(), null, null);
        }

    }

    /**
     * Changes only the in-memory sort type; this method writes nothing to preferences.
     */
    public static void setSortType(int sortType) {
        BookShelfUtils.sortType = sortType;
    }

    public static int getSortType() {
        return sortType;
    }
}
