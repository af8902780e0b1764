/*
 * Appends downloaded chapter text to one data file per book and user, records each chapter's byte
 * offset and length in the database, and can undo all of this. Both save methods set a chapter's
 * start position to the file length before appending and its length to the text's byte count,
 * append the text, save the chapter and point the book's FilePath at the file. All three methods
 * synchronize on the string literal "lock_", which the language interns, so these appends, offset
 * updates and resets do not run concurrently with one another.
 */
package com.sina.book.utils;

import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.engine.entity.custom.DownloadChapter;
import com.sina.book.engine.entity.greendaobean.DbBook;
import com.sina.book.engine.entity.net.ChapterSingle;
import com.sina.book.engine.model.DownloadModel;
import com.sina.book.greendao.dao.ChapterDao;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.utils.common.BitmapSaver;
import com.sina.book.utils.common.StorageUtils;
import com.sina.book.utils.db.DaoManager;
import com.sina.book.utils.user.UserSession;
import com.sina.weibo.sdk.utils.Base64;

import java.io.File;
import java.io.IOException;
import java.util.List;

import retrofit2.Response;
import com.sina.book.utils.common.Logger;

public class DownloadStorage {

    public static void saveChapterResponse(Response<ChapterSingle> response) {
        synchronized ("lock_") {
            String bookid = response.body().getBook_id();
            String fileDirectory = StorageUtils.getDirectory(21);
            // Book id and current uid make the file name, so each user gets a separate file per
            // book.
            String filePath = fileDirectory + "/" + bookid + "|" + UserSession.getUid() + ".dat";
            File file = new File(filePath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The file is checked again because createNewFile may have failed; if it still does
            // not exist nothing is saved.
            file = new File(filePath);
            if (file.exists()) {
                // The chapter row must already exist; the response only supplies its content.
                Chapter chapter = BookRepository.getChapterByCId(bookid, response.body().getChapter_id());
                if (chapter != null) {
                    String content = response.body().getContent();
                    // Response content arrives Base64-encoded and is decoded before storing,
                    // whereas saveDownloadedChapter stores its content as given.
                    content = new String(Base64.decode(content.getBytes()));
                    // Offsets come from the file length before appending: with a 5000-byte file
                    // and a 1200-byte chapter, startPos is 5000, length 1200, and the file grows
                    // to 6200 bytes. Holding the lock keeps another append from slipping in
                    // between.
                    long start = file.length();
                    chapter.setStartPos(start);
                    String pricesdcontent = content;
                    // Length counts bytes in the platform default charset, not characters.
                    chapter.setLength(pricesdcontent.getBytes().length);
                    BitmapSaver.appendText(filePath, pricesdcontent);
                    BookRepository.saveChapterWithMode(chapter, true);
                    BookRepository.updateBookField(DbBookDao.Properties.FilePath, filePath, bookid);
                } else {
                    Logger.info("数据异常","数据异常，保存章节时获取章节为空"+response.body().toString());
                }
            }
        }
    }

    public static void saveDownloadedChapter(DownloadChapter chapter) {
        synchronized ("lock_") {
            String fileDirectory = StorageUtils.getDirectory(21);
            String filePath = fileDirectory + "/" + chapter.getBook_id() + "|" + UserSession.getUid() + ".dat";
            File file = new File(filePath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            file = new File(filePath);
            if (file.exists()) {
                // The chapter is first saved from the download record, then read back so that the
                // stored row, not the converted copy, gets the offsets.
                Chapter chapterModel = DownloadModel.DownloadChapter2Chapter(chapter);
                BookRepository.saveChapterWithMode(chapterModel, false);
                Chapter ch = BookRepository.getChapterByCId(chapter.getBook_id(), chapter.getChapter_id());
                if (ch != null) {
                    String content = chapter.getContent();
                    long start = file.length();
                    ch.setStartPos(start);
                    String pricesdcontent = content;
                    ch.setLength(pricesdcontent.getBytes().length);
                    BitmapSaver.appendText(filePath, pricesdcontent);
                    BookRepository.saveChapterWithMode(ch, true);
                    BookRepository.updateBookField(DbBookDao.Properties.FilePath, filePath, chapter.getBook_id());
                } else {
                    Logger.info("数据异常","数据异常，保存章节时获取章节为空");
                }
            }
        }
    }
    /**
     *  清除下载的文件和状态
     */
    public static void resetDownloadState(List<File> files, OnResetListener l) {
        // Runs on BackgroundExecutor, so the listener is called on that thread after all deletes
        // and updates.
        BackgroundExecutor.getInstance().execute(() -> {
            synchronized ("lock_") {
                for (File file : files) {
                    if (file.exists()) {
                        file.delete();
                    }
                }

                // Every book with a non-empty FilePath is reset, not only those whose files were
                // in the list.
                List<DbBook> books = DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                        .where(DbBookDao.Properties.FilePath.notEq(""))
                        .build()
                        .list();
                for (DbBook book : books) {
                    book.setFilePath("");
                    book.setDownLoadState("-1");
                }
                DaoManager.getDaoSession().getDbBookDao().updateInTx(books);

                // Chapters with either a nonzero start position or a nonzero length are zeroed,
                // and each group of rows is saved in one transaction.
                List<Chapter> chapters = DaoManager.getDaoSession().getChapterDao().queryBuilder()
                        .whereOr(ChapterDao.Properties.StartPos.notEq(0L), ChapterDao.Properties.Length.notEq(0L))
                        .build()
                        .list();
                for (Chapter chapter : chapters) {
                    chapter.setLength(0L);
                    chapter.setStartPos(0L);
                }
                DaoManager.getDaoSession().getChapterDao().updateInTx(chapters);
                l.onReset();
            }
        });
    }

    public interface OnResetListener {
        void onReset();
    }
}
