/*
 * Removes books from the local store. delete chooses a path by book ID: "-1" marks a local file
 * book, which is removed by its file path with no delete record. Any other ID looks up the stored
 * book, writes a delete record built by BookModel, then deletes its file and its chapters, book
 * row, summaries and bookmarks. deleteOldDeleteBook runs that same record-and-delete path over
 * books flagged "mdelete", and a preference flag limits it to one run.
 */
package com.sina.book.engine.model;

import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.utils.PrefsManager;

import java.io.File;
import java.util.List;

public class DeleteBookModel {

    /**
     * 删除一本书，如果是本地书的话就直接删除，不用保存删除记录
     */
    public static void delete(String bookId, String filePath, String chapterId, Integer lastPage) {
        // For a local book the file path is passed on instead of the ID, because the local removal
        // keys its rows by that path.
        if ("-1".equals(bookId)) {
            deleteLocalBookByFilePath(filePath);
        } else {
            deleteBook(bookId, chapterId, lastPage);
        }
    }

    public static void deleteOldDeleteBook() {
        // The flag defaults to true, so the sweep runs on the first call. It is then switched off,
        // even when no flagged books were found.
        if (PrefsManager.getInstance().getBoolean("old_data_delete_3_7_0", true)) {
            List<Book> books = BookRepository.getBooksByProperty(DbBookDao.Properties.Flag, "mdelete");
            if (books != null && books.size() > 0) {
                for (int i = 0; i < books.size(); i++) {
                    // These books get null chapterId and lastPage in their delete record.
                    deleteBook(books.get(i).getBook_id(), null, null);
                }
            }
            PrefsManager.getInstance().putBoolean("old_data_delete_3_7_0", false);
        }
    }

    /**
     * 真正的删除
     *
     * @param bookId
     */
    private static void deleteBook(String bookId, String chapterId, Integer lastPage) {
        Book book = BookRepository.getUniqueBookById(bookId);
        if (book != null) {
            // The delete record is built from the stored book, so it is written before the rows
            // are removed. An unknown ID writes no record and deletes nothing.
            BookRepository.addDeleteBook(BookModel.getDeleteBookByBook(book, chapterId, lastPage));
            deleteBookFromDb(book);
        }
    }

    /**
     * 删除书籍文件以及数据库中的相关记录
     *
     * @param book
     */
    private static void deleteBookFromDb(Book book) {
        if (book != null) {
            // A null or empty path skips the file removal, but the database rows below are still
            // cleared.
            if (book.getFilePath() != null && !book.getFilePath().isEmpty()) {
                File file = new File(book.getFilePath());
                if (file.exists()) {
                    file.delete();
                }
            }
            BookRepository.removeChaptersByTag(book.getBook_id());

            BookRepository.removeBookById(book.getBook_id());
            BookRepository.removeBookSummariesByBookId(book.getBook_id());
            BookRepository.removeBookMarksByBookId(book.getBook_id());
        }
    }

    /**
     * The parameter holds the file path, not an ID. It serves as the chapter tag, the book key and
     * the key for summaries and bookmarks.
     */
    private static void deleteLocalBookByFilePath(String bookId) {
        BookRepository.removeChaptersByTag(bookId);

        BookRepository.removeBookByFilePath(bookId);

        BookRepository.removeBookSummariesByBookId(bookId);
        BookRepository.removeBookMarksByBookId(bookId);
    }
}
