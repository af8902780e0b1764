/*
 * Builds Chapter entities from several data shapes and stores them through BookRepository. Each
 * source is a chapter-status response, loose fields, an H5 book info, a deleted-book record or a
 * BookInfo entry. Every chapter gets the book id as both book_id and tag. The VIP flag is
 * converted from "1" to "Y"/"N" only for H5 and BookInfo data; the other paths store the value
 * they receive.
 */
package com.sina.book.engine.model;

import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.custom.BookinfoFromH5;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.engine.entity.custom.DeleteBook;
import com.sina.book.engine.entity.net.BookInfo;
import com.sina.book.engine.entity.net.ChapterSingle;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 存储章节
 */
public class ChapterModel {

    /**
     * 根据获取章节状态的返回数据更新章节信息
     */
    public static void updateChapterInfoFromChapterSingle(Response<ChapterSingle> chapterResponse) {
        // Only a non-null body is used to update the current chapter's serial number. The
        // neighbours below are then read from the same body.
        if (chapterResponse.body() != null) {
            BookRepository.updateChapterSNum(chapterResponse.body());
        }

        //保存前/后一章节信息
        List<Chapter> chapters = new ArrayList<>();
        // Neighbours with a non-null chapter id are collected, next before previous, so the list
        // holds 0 to 2 chapters. s_num arrives as a string and is parsed with Integer.valueOf. The
        // list is saved in one call even when it is empty.
        if (chapterResponse.body().getNext_chapter().getChapter_id() != null) {
            Chapter chapter = new Chapter();
            chapter.setBook_id(chapterResponse.body().getBook_id());
            chapter.setC_id(chapterResponse.body().getNext_chapter().getChapter_id());
            chapter.setVip(chapterResponse.body().getNext_chapter().getIs_vip());
            chapter.setTitle(chapterResponse.body().getNext_chapter().getChapter_name());
            chapter.setS_num(Integer.valueOf(chapterResponse.body().getNext_chapter().getS_num()));
            chapter.setTag(chapterResponse.body().getBook_id());
            chapters.add(chapter);
        }
        if (chapterResponse.body().getPre_chapter().getChapter_id() != null) {
            Chapter chapter = new Chapter();
            chapter.setBook_id(chapterResponse.body().getBook_id());
            chapter.setC_id(chapterResponse.body().getPre_chapter().getChapter_id());
            chapter.setVip(chapterResponse.body().getPre_chapter().getIs_vip());
            chapter.setTitle(chapterResponse.body().getPre_chapter().getChapter_name());
            chapter.setS_num(Integer.valueOf(chapterResponse.body().getPre_chapter().getS_num()));
            chapter.setTag(chapterResponse.body().getBook_id());
            chapters.add(chapter);
        }
        BookRepository.saveChapters(chapters,false);
    }

    /**
     * sNum must be a decimal string, for example "12" becomes 12; non-numeric text throws
     * NumberFormatException. isVip is stored as given, and BookShelfModel passes "Y" or "N".
     */
    public static void saveChapter(String bookId, String chapterId, String isVip, String chapterName, String sNum) {
        Chapter chapter = new Chapter();
        chapter.setBook_id(bookId);
        chapter.setTag(bookId);
        chapter.setTitle(chapterName);
        chapter.setC_id(chapterId);
        chapter.setS_num(Integer.valueOf(sNum));
        chapter.setVip(isVip);
        BookRepository.saveChapter(chapter);
    }

    /**
     * 从bookinfoH5接口返回的数据中存储第一章数据
     */
    public static void saveFirstChapterByBookinfo(BookinfoFromH5 bookinfoFromH5) {
        // Nothing is saved without a first chapter. Unlike saveChapter, this path stores through
        // saveChapterWithMode with mode false.
        if (bookinfoFromH5.getFirstChapter() != null) {
            Chapter chapter = new Chapter();
            chapter.setBook_id(bookinfoFromH5.getBookId());
            chapter.setTag(bookinfoFromH5.getBookId());
            chapter.setTitle(bookinfoFromH5.getFirstChapter().getTitle());
            chapter.setS_num(bookinfoFromH5.getFirstChapter().getS_num());
            // getIsVip() is dereferenced here, whereas saveFirstChapter compares with "1".equals
            // and so maps a null flag to "N".
            chapter.setVip(bookinfoFromH5.getFirstChapter().getIsVip().equals("1") ? "Y" : "N");
            chapter.setC_id(bookinfoFromH5.getFirstChapter().getChapterId());
            BookRepository.saveChapterWithMode(chapter, false);
        }
    }

    /**
     * Restores the chapter recorded in a DeleteBook; its VIP flag is copied without conversion.
     */
    public static void saveChapterByDeleteBook(DeleteBook deletedBook) {
        Chapter chapter = new Chapter();
        chapter.setBook_id(deletedBook.getBookId());
        chapter.setTag(deletedBook.getBookId());
        chapter.setTitle(deletedBook.getChapterTitle());
        chapter.setS_num(deletedBook.getChapterSnum());
        chapter.setVip(deletedBook.getChapterIsVip());
        chapter.setC_id(deletedBook.getChapterId());
        BookRepository.saveChapter(chapter);
    }

    /**
     * 从BookInfo数据中存储第一章数据
     */
    public static void saveFirstChapter(BookInfo.BooksBean books) {

        BookInfo.BooksBean.Chapter bChapter = books.getChapter();

        // A BooksBean without a chapter leaves storage untouched.
        if (bChapter != null) {
            Chapter chapter = new Chapter();
            chapter.setBook_id(books.getBookId());
            chapter.setTag(books.getBookId());
            chapter.setTitle(bChapter.getChapter_name());
            chapter.setS_num(bChapter.getS_num());
            chapter.setVip("1".equals(bChapter.getIs_vip()) ? "Y" : "N");
            chapter.setC_id(bChapter.getChapter_id());
            BookRepository.saveChapter(chapter);
        }
    }
}
