/*
 * Keeps the user's bookshelf in step with the server. down fetches the remote shelf and reports
 * the outcome through BookShelfDownListener. analysisDown takes a booklist of that same type and,
 * on a background thread, wipes the local shelf and this user's groups. It then rebuilds groups,
 * books and each book's last-read chapter, posts EventBusEvent(1) and can start a chapter-update
 * check. checkUp serialises the local shelf with BookShelf.toJson and Gson and sends it through
 * up; a shelf holding one group with no books needs the user's consent first.
 */
package com.sina.book.engine.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.custom.BookGroup;
import com.sina.book.engine.entity.custom.BookShelf;
import com.sina.book.engine.entity.eventbusbean.EventBusEvent;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.engine.entity.net.NetBookShelf;
import com.sina.book.greendao.dao.BookGroupDao;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.utils.BackgroundExecutor;
import com.sina.book.utils.BookChapterUpdater;
import com.sina.book.utils.BookShelfUtils;
import com.sina.book.utils.db.DaoManager;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.dialog.BaseCustomDialog;
import com.sina.book.widget.hint.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.Property;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 同步书架数据
 */
public class BookShelfModel {

    /**
     * 从服务器下载书架数据
     */
    public void down(BookShelfDownListener listener, boolean isTosastFail) {
        // Routes each outcome to the listener. success calls downListener or responseEmpty, other
        // and onFailure call error, and mustRun calls responseEnd. isTosastFail decides only
        // whether the user sees something: the server message in other, or the base class handling
        // in onFailure. error() is called in both cases.
        ApiCallback<NetBookShelf> apiCallback = new ApiCallback<NetBookShelf>() {
            @Override
            public void success(Call<NetBookShelf> call, Response<NetBookShelf> response) {
                if (listener != null) {
                    // body, data and booklist must all be non-null before downListener runs; if
                    // any of them is missing, responseEmpty is called instead, so a success
                    // response with an empty payload never reaches downListener.
                    if (response.body() != null && response.body().getData() != null &&
                            response.body().getData().getBooklist() != null) {
                        listener.downListener(response.body().getData().getBooklist());
                    } else {
                        listener.responseEmpty();
                    }
                }
            }

            @Override
            public void other(Call<NetBookShelf> call, Response<NetBookShelf> response) {
                // The base class handling runs before the toast and before the listener hears
                // about the error.
                super.other(call, response);
                if(isTosastFail){
                    ToastUtil.showToast(response.body().getStatus().getMsg());
                    if (listener != null) {
                        listener.error();
                    }
                }else {
                    if (listener != null) {
                        listener.error();
                    }
                }
            }

            @Override
            public void mustRun(Call<NetBookShelf> call) {
                if (listener != null) {
                    listener.responseEnd();
                }
            }

            @Override
            public void onFailure(Call<NetBookShelf> call, Throwable t) {
                if(isTosastFail){
                    // super.onFailure is reached only when isTosastFail is true. Otherwise the
                    // base failure handling is skipped and only listener.error() runs.
                    super.onFailure(call,t);
                    if (listener != null) {
                        listener.error();
                    }
                }else {
                    if (listener != null) {
                        listener.error();
                    }
                }
            }
        };
        // The request carries the current session token; enqueue returns at once and the callbacks
        // above fire later.
        ApiClient.getInstance().getService().fetchBookShelf(UserSession.getAccessToken()).enqueue(apiCallback);
    }

    /**
     * 解析书架数据进行数据处理
     */
    public void analysisDown(final NetBookShelf.DataBean.BooklistBean netBookList, final boolean checkUpdates, final BookShelfDownListener listener) {
        // The whole rebuild runs on BackgroundExecutor, so every database write and the final
        // listener.responseEnd happen on that worker thread, not on the caller's thread.
        BackgroundExecutor.getInstance().execute(() -> {
            //清空本地的书架数据
            BookShelfUtils.deleteAllUserBooks();

            //删除当前用户的书籍分组
            BookGroupDao bookGroupDao = DaoManager.getDaoSession().getBookGroupDao();
            // Bulk-deletes every group whose Uid matches the current user. forCurrentThread gives
            // a query instance for the executor thread, because greenDAO ties query objects to the
            // thread that uses them.
            bookGroupDao.queryBuilder().where(
                    BookGroupDao.Properties.Uid.eq(UserSession.getUid())
            ).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
            //处理从服务器获取的数据
            for (NetBookShelf.DataBean.BooklistBean.GroupsBean groupsBean : netBookList.getGroups()) {
                // A group is recreated unless it is named "书架" and also has a null creation time.
                // A "书架" group that does carry a creation time is therefore treated like any other
                // named group.
                if (!"书架".equals(groupsBean.getName()) || groupsBean.getCreatTime() != null) {
                    // A null top time is stored as -1. The Long returned here is written into each
                    // book's GroupId below; when it is null, the books are saved without a group
                    // assignment.
                    Long addGroupTime = BookRepository.addBookGroup(new BookGroup(null, "", groupsBean.getName(),
                            groupsBean.getAddTopTime() == null ? -1 : groupsBean.getAddTopTime(),
                            UserSession.getUid(), groupsBean.getCreatTime(),groupsBean.getLastReadTime()));
                    for (NetBookShelf.DataBean.BooklistBean.GroupsBean.OnlineBooksBean onlineBook : groupsBean.getOnlineBooks()) {
                        // Entries are skipped when the online book has no bookId or its bookInfo
                        // has no bookId, so partial records are dropped silently.
                        if (onlineBook.getBookId() != null && !onlineBook.getBookId().isEmpty()) {
                            if (onlineBook.getBookInfo() != null && onlineBook.getBookInfo().getBookId() != null) {
                                Book book = BookModel.getBookinfoFromOnlineBooksBean(onlineBook);

                                book.setNetReadTime(Long.valueOf(onlineBook.getLastReadTime()));
                                // The book row must exist before updateBookFieldsByBookId can
                                // change its columns by bookId, so the save comes first.
                                BookRepository.saveBook(book,false);

                                if (addGroupTime == null) {
                                    // Without a group id, the only change is IsUpdateList set to
                                    // "-1".
                                    BookRepository.updateBookFieldsByBookId(
                                            new Property[]{DbBookDao.Properties.IsUpdateList},
                                            new String[]{"-1"},
                                            onlineBook.getBookId()
                                    );
                                } else {
                                    // Properties and string values pair up by index: GroupId gets
                                    // the new group id, AddGroupTime gets the current time,
                                    // AddTopTime gets the book's top time or -1, and IsUpdateList
                                    // gets "-1".
                                    BookRepository.updateBookFieldsByBookId(
                                            new Property[]{DbBookDao.Properties.GroupId, DbBookDao.Properties.AddGroupTime, DbBookDao.Properties.AddTopTime,DbBookDao.Properties.IsUpdateList},
                                            new String[]{addGroupTime + "", System.currentTimeMillis() + "", (onlineBook.getAddTopTime() == null ? -1 : onlineBook.getAddTopTime()) + "","-1"},
                                            onlineBook.getBookId()
                                    );
                                }

                                // Restores the last-read chapter only when it has a non-empty
                                // chapterId. is_vip "1" becomes "Y" and anything else "N". The
                                // book is then pointed at that chapter with LastPage reset to "0".
                                if (onlineBook.getBookInfo().getChapter() != null) {
                                    if (onlineBook.getBookInfo().getChapter().getChapterId() != null && !onlineBook.getBookInfo().getChapter().getChapterId().isEmpty()) {
                                        // sNum is turned into a string here;
                                        // ChapterModel.saveChapter parses it back with
                                        // Integer.valueOf.
                                        ChapterModel.saveChapter(onlineBook.getBookInfo().getBookId(),
                                                onlineBook.getBookInfo().getChapter().getChapterId(),
                                                onlineBook.getBookInfo().getChapter().getIsVip().equals("1") ? "Y" : "N",
                                                onlineBook.getBookInfo().getChapter().getChapterName(),
                                                onlineBook.getBookInfo().getChapter().getSNum() + "");
                                        BookRepository.updateBookFieldsByBookId(
                                                new Property[]{DbBookDao.Properties.OnlineReadChapterId, DbBookDao.Properties.LastPage},
                                                new String[]{onlineBook.getBookInfo().getChapter().getChapterId(), "0"},
                                                onlineBook.getBookInfo().getBookId()
                                        );
                                    }
                                }
                            }
                        }
                    }
                } else {
                    //“书架”默认分组：不新建分组，直接保存书籍
                    for (NetBookShelf.DataBean.BooklistBean.GroupsBean.OnlineBooksBean onlineBook : groupsBean.getOnlineBooks()) {
                        // Same per-book steps as the named-group branch, but no group id is
                        // assigned. Only IsUpdateList ("-1") and AddTopTime (top time or -1) are
                        // updated.
                        if (onlineBook.getBookId() != null && !onlineBook.getBookId().isEmpty()) {
                            if (onlineBook.getBookInfo() != null && onlineBook.getBookInfo().getBookId() != null) {

                                Book book = BookModel.getBookinfoFromOnlineBooksBean(onlineBook);
                                book.setNetReadTime(Long.valueOf(onlineBook.getLastReadTime()));
                                BookRepository.saveBook(book,false);
                                BookRepository.updateBookFieldsByBookId(
                                        new Property[]{DbBookDao.Properties.IsUpdateList, DbBookDao.Properties.AddTopTime},
                                        new String[]{"-1", (onlineBook.getAddTopTime() == null ? -1 : onlineBook.getAddTopTime()) + ""},
                                        onlineBook.getBookId()
                                );
                                if (onlineBook.getBookInfo().getChapter() != null) {
                                    if (onlineBook.getBookInfo().getChapter().getChapterId() != null && !onlineBook.getBookInfo().getChapter().getChapterId().isEmpty()) {
                                        ChapterModel.saveChapter(onlineBook.getBookInfo().getBookId(),
                                                onlineBook.getBookInfo().getChapter().getChapterId(),
                                                onlineBook.getBookInfo().getChapter().getIsVip().equals("1") ? "Y" : "N",
                                                onlineBook.getBookInfo().getChapter().getChapterName(),
                                                onlineBook.getBookInfo().getChapter().getSNum() + "");
                                        BookRepository.updateBookFieldsByBookId(
                                                new Property[]{DbBookDao.Properties.OnlineReadChapterId, DbBookDao.Properties.LastPage},
                                                new String[]{onlineBook.getBookInfo().getChapter().getChapterId(), "0"},
                                                onlineBook.getBookInfo().getBookId()
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //发送书架事件
            EventBus.getDefault().post(new EventBusEvent(1));
            // The event is posted only after every group and book has been written. The update
            // check is optional and starts after that post.
            if(checkUpdates)
                BookChapterUpdater.getInstance().checkBookUpdates();
            // Runs on the background thread; a listener that touches views must switch to the UI
            // thread itself.
            if (listener != null) {
                listener.responseEnd();
            }
        });

    }

    /**
     * 上传本地的书架数据到服务器
     */
    public void up(final String bookShelfJson, BookShelfUpListener upListener) {
        // success notifies upListener. other shows the server message, but only when an upListener
        // was given, so calls without a listener stay silent.
        ApiCallback<Common> apiCallback = new ApiCallback<Common>() {
            @Override
            public void success(Call<Common> call, Response<Common> response) {
                if (upListener != null) {
                    upListener.upListener();
                }
            }

            @Override
            public void other(Call<Common> call, Response<Common> response) {
                if (upListener != null) {
                    ToastUtil.showToast(response.body().getStatus().getMsg());
                }
            }
        };
        // With no listener, the callback's failure listener is set to null before the request is
        // sent.
        if (upListener == null) {
            apiCallback.setCallBackFailListener(null);
        }
        // Sends the shelf JSON with the session token; the result arrives asynchronously.
        ApiClient.getInstance().getService().uploadBookshelf(UserSession.getAccessToken(), bookShelfJson).enqueue(apiCallback);

    }

    /**
     * 检查书架数据是否需要上传
     */
    public void checkUp(Context context, BookShelfUpListener upListener) {
        // Building the shelf snapshot with BookShelf.toJson happens off the calling thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                BookShelf bookShelf = BookShelf.toJson();
                // The prompt appears only when there is exactly one group, that group's book list
                // is null or empty, and context is non-null. Example: just the default group with
                // 0 books gives the prompt, while two empty groups upload directly. A null context
                // also uploads without asking.
                if (bookShelf.getGroups().size() == 1 &&
                        (bookShelf.getGroups().get(0).getOnlineBooks() == null || bookShelf.getGroups().get(0).getOnlineBooks().size() == 0)
                        && context != null) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        // The dialog is shown through runOnUiThread, which needs context to be an
                        // Activity; any other Context type fails the cast.
                        @Override
                        public void run() {
                            new BaseCustomDialog(context) {
                                @Override
                                public int getDialogLayoutId() {
                                    return R.layout.dialog_choice_yes_no;
                                }

                                @Override
                                public void setViewClickListener() {
                                    // Touching outside does not dismiss the dialog, so the user
                                    // has to pick 否 or 是.
                                    setCanceledOnTouchOutside(false);
                                    View view = getDialogView();
                                    if (view != null) {
                                        TextView tvInfo = (TextView) view.findViewById(R.id.text_info);
                                        tvInfo.setText("书架中没有书籍，是否上传？");
                                        TextView tvCancel = (TextView) view.findViewById(R.id.text_cancel);
                                        tvCancel.setText("否");
                                        // 否 only closes the dialog; nothing is uploaded and
                                        // upListener is never called.
                                        tvCancel.setOnClickListener(v -> {
                                            if (isShowing()) {
                                                dismiss();
                                            }
                                        });
                                        TextView tvConfirm = (TextView) view.findViewById(R.id.text_confirm);
                                        tvConfirm.setText("是");
                                        // 是 serialises the snapshot taken earlier on a new
                                        // background task and uploads it. The dialog closes
                                        // immediately, without waiting for the request.
                                        tvConfirm.setOnClickListener(v -> {
                                            BackgroundExecutor.getInstance().execute(() -> {
                                                String bookShelfJson;
                                                Gson gson = new GsonBuilder().create();
                                                bookShelfJson = gson.toJson(bookShelf, BookShelf.class);
                                                // The qualified call reaches the enclosing model's
                                                // up from inside the anonymous dialog subclass.
                                                BookShelfModel.this.up(bookShelfJson, upListener);
                                            });
                                            if (isShowing()) {
                                                dismiss();
                                            }
                                        });
                                    }
                                }
                            }.show();
                        }
                    });
                } else {
                    // The shelf is not empty, or there is no context to ask with, so the snapshot
                    // is serialised and uploaded straight away on this worker thread.
                    String bookShelfJson;
                    Gson gson = new GsonBuilder().create();
                    bookShelfJson = gson.toJson(bookShelf, BookShelf.class);
                    up(bookShelfJson, upListener);
                }
            }
        });
    }

    /**
     * 下载书架监听
     */
    public interface BookShelfDownListener {
        /**
         * downListener receives the server booklist. responseEmpty fires on success with missing
         * body, data or booklist. error fires on non-success or failure. responseEnd comes from
         * mustRun and from the end of analysisDown.
         */
        void downListener(NetBookShelf.DataBean.BooklistBean netBookList);

        void responseEmpty();

        void error();

        void responseEnd();
    }

    /**
     * 上传书架监听
     */
    public interface BookShelfUpListener {
        /**
         * Called only from a success response of up.
         */
        void upListener();
    }

}
