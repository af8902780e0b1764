/*
 * Converts book records between network responses, H5 page data, greenDAO rows (DbBook) and the
 * in-memory Book used by the reader, and builds DeleteBook snapshots from a Book. Network and H5
 * data become a Book through the get methods, or are persisted directly through the two save
 * methods, which call BookRepository. Rows read from the database become Books via
 * getBookByGreenDao, and Books go back to rows via setDaoForBook. setBookNetValues and
 * updateDbBookValues patch an existing DbBook instead of rebuilding it. Download state "0" means
 * downloaded and IsOnlineBook 0 means online, and both directions use these same encodings.
 */
package com.sina.book.engine.model;

import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.custom.BookinfoFromH5;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.engine.entity.custom.DeleteBook;
import com.sina.book.engine.entity.greendaobean.DbBook;
import com.sina.book.engine.entity.net.BookInfo;
import com.sina.book.engine.entity.net.NetBookShelf;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.utils.user.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

/**
 *@description 图书转换类,数据封装
 */
public class BookModel {
	/**
	 * Uses the chapters already attached to the book when there are any, and otherwise loads them
	 * from the repository by book id. An empty list on the book counts as missing.
	 */
	public static List<Chapter> parseChapter(Book book) {
		List<Chapter> chapters = book.getChapters();
		if (chapters == null || chapters.isEmpty()) {
			chapters = BookRepository.getChapters(book.getBook_id());
		}
		return chapters;
	}

	/**
	 * Builds an unsaved Book from a detail response, reading every field from getBooks(). It marks
	 * the book as online and downloaded with auto-buy off. Note that bid comes from getSBid here,
	 * while getBookByGreenDao copies the book id into bid.
	 */
	public static Book getBookByBookinfo(BookInfo bookinfo) {
		Book book = new Book();
		book.setBook_id(bookinfo.getBooks().getBookId());
		book.setTitle(bookinfo.getBooks().getTitle());
		book.setAuthor(bookinfo.getBooks().getAuthor());
		book.setBid(bookinfo.getBooks().getSBid());
		book.setChapter_num(bookinfo.getBooks().getChapterNum());
		book.setIntro(bookinfo.getBooks().getIntro());
		book.setImg(bookinfo.getBooks().getImg());
		book.setPaytype(bookinfo.getBooks().getPaytype());
		book.setPrice(bookinfo.getBooks().getPrice());
		book.setIsOnlineBook(true);
		book.setStatus(bookinfo.getBooks().getStatus());
		book.setDownloadstatus(true);
		book.setAutobuy(false);
		book.setOwner_name(bookinfo.getBooks().getOwner_name());
		return book;
	}

	/**
	 * Builds an unsaved Book from a shelf entry; only the id and the descriptive fields are set,
	 * so flags keep the Book defaults.
	 */
	public static Book getBookinfoFromOnlineBooksBean(NetBookShelf.DataBean.BooklistBean.GroupsBean.OnlineBooksBean onlineBooksBean) {
		Book book = new Book();
		book.setBook_id(onlineBooksBean.getBookId());
		book.setPaytype(onlineBooksBean.getBookInfo().getPaytype());
		book.setIntro(onlineBooksBean.getBookInfo().getIntro());
		book.setTitle(onlineBooksBean.getBookInfo().getTitle());
		book.setImg(onlineBooksBean.getBookInfo().getImg());
		book.setAuthor(onlineBooksBean.getBookInfo().getAuthor());
		// The chapter count goes through Integer.valueOf, so it must hold a valid integer.
		book.setChapter_num(Integer.valueOf(onlineBooksBean.getBookInfo().getChapterCount()));
		book.setOwner_name(onlineBooksBean.getBookInfo().getOwnerName());
		return book;
	}

	/**
	 * Persists a book opened from an H5 page and then sets its IsUpdateList to -1. The update
	 * finds the row by book id, so saveBook must run first or there is no row to change.
	 */
	public static void saveBookByBookinfo(BookinfoFromH5 bookFromH5) {
		Book book = new Book();
		book.setBook_id(bookFromH5.getBookId());
		book.setPaytype(bookFromH5.getChargeMode());
		book.setIntro(bookFromH5.getIntro());
		book.setTitle(bookFromH5.getTitle());
		book.setImg(bookFromH5.getCover());
		book.setAuthor(bookFromH5.getAuthorName());
		book.setChapter_num(bookFromH5.getChapterNum());
		book.setOwner_name(bookFromH5.getOwner_name());
		BookRepository.saveBook(book,false);
		// The property and value arrays are parallel, with each value paired to the property at
		// the same index, as updateDbBookValues also expects.
		BookRepository.updateBookFieldsByBookId(new Property[]{DbBookDao.Properties.IsUpdateList},
				new String[]{"-1"},bookFromH5.getBookId());
	}
	/**
	 * Restores a deleted-book snapshot, the kind built by getDeleteBookByBook, as a saved row. It
	 * keeps lastPage in the Book and then writes the saved chapter id into OnlineReadChapterId, so
	 * reading resumes where the snapshot was taken.
	 */
	public static void saveBookByDeleteBook(DeleteBook bookinfo) {
		Book book = new Book();
		book.setBook_id(bookinfo.getBookId());
		book.setPaytype(bookinfo.getChargeMode());
		book.setIntro(bookinfo.getIntro());
		book.setTitle(bookinfo.getTitle());
		book.setImg(bookinfo.getCover());
		book.setAuthor(bookinfo.getAuthor());
		book.setChapter_num(bookinfo.getChapterNum());
		book.setLastPage(bookinfo.getLastPage());
		book.setOwner_name(bookinfo.getCopyrightintro());
		BookRepository.saveBook(book,false);
		BookRepository.updateBookFieldsByBookId(new Property[]{DbBookDao.Properties.OnlineReadChapterId, DbBookDao.Properties.IsUpdateList},
				new String[]{bookinfo.getChapterId(),"-1"},bookinfo.getBookId());
	}
	/**
	 * Converts each row in order. A null row yields a null entry, and a null list throws
	 * NullPointerException from the for-each loop.
	 */
	public static List<Book> getBooksByGreenDao(List<DbBook> books){
		List<Book> bookList = new ArrayList<>();
		for (DbBook dbBook : books) {
			Book book = getBookByGreenDao(dbBook);
			bookList.add(book);
		}
		return bookList;
	}
	/**
	 * Maps a database row to a Book and returns null for a null row. Num, LastReadTime and
	 * LastUpdateTime are text columns parsed with Integer.valueOf or Long.valueOf, so they must
	 * hold numeric text or NumberFormatException is thrown.
	 */
	public static Book getBookByGreenDao(DbBook data) {
		if (data==null) {
			return null;
		}
		Book book = new Book();
		book.setId(data.getId());
		book.setBook_id(data.getBookId());
		book.setAuthor(data.getAuthor());
		book.setBid(data.getBookId());
		book.setChapter_num(Integer.valueOf(data.getNum()));
		book.setFilePath(data.getFilePath());
		book.setIntro(data.getIntro());
		book.setImg(data.getImageUrl());
		// Only the exact string "0" counts as downloaded; "-1" or any other value gives false.
		book.setDownloadstatus(data.getDownLoadState().equals("0") ? true : false);
		book.setPaytype("" + data.getPayType());
		book.setPrice(data.getPrice());
		book.setLastreadtime(Long.valueOf(data.getLastReadTime()));
		book.setNetReadTime(data.getNetReadTime());
		book.setUpdatetime(Long.valueOf(data.getLastUpdateTime()));
		// IsOnlineBook is inverted relative to the boolean: 0 means online, and any other value
		// means a local book.
		book.setIsOnlineBook(data.getIsOnlineBook()==0 ? true : false);
		book.setStatus(data.getStatusInfo());
		book.setTitle(data.getTitle());
		book.setOwner_name(data.getCopyrightIntro());
		book.setPostCount(data.getPostCount());
		book.setLastPage(data.getLastPage());
		book.setFontsize(data.getLastFontSize());
		book.setOnlineReadChapterId(data.getOnlineReadChapterId());
		book.setAutobuy(data.getAutoBuy());
		book.setShow_status(data.getContentType());
		book.setChecked(data.getTag());
		book.setUid(data.getUid());
		book.setIsUpdateChapterList(data.getIsUpdateList());
		// An empty or null updated-chapter count is skipped, which leaves the Book's default
		// untouched instead of failing the parse.
		if (data.getUpdatedChapterNum()!=null && !data.getUpdatedChapterNum().isEmpty()) {
			book.setUpdateChaptersNum(Integer.valueOf(data.getUpdatedChapterNum()));
		}		
		return book;
	}

	/**
	 * Builds a fresh DbBook for insertion, so fields not set here (such as group or top times)
	 * stay unset. It is synchronized on the class, so only one thread builds a row at a time.
	 */
	public synchronized static DbBook setDaoForBook(Book book, boolean isOnlineBook) {
		DbBook dbBook = new DbBook();
		dbBook.setId(book.getId());
		dbBook.setTitle(book.getTitle());
		dbBook.setAuthor(book.getAuthor());
		dbBook.setNum("" + book.getChapter_num());
		dbBook.setIntro(book.getIntro());
		dbBook.setImageUrl(book.getImg());
		dbBook.setFilePath(book.getFilePath());
		dbBook.setDownLoadState(book.getDownloadstatus() ? "0" : "-1");
		dbBook.setBookId(book.getBook_id());
		dbBook.setTag(book.getChecked());
		dbBook.setPayType(book.getPaytype());
		dbBook.setPrice(book.getPrice());
		// A positive network read time is kept, and the last read time prefers a positive local
		// time over it. For example, net 500 with local null stores lastReadTime "500".
		if (book.getNetReadTime() != null && book.getNetReadTime() > 0) {
			if (book.getLastreadtime()!=null && book.getLastreadtime()>0) {
				dbBook.setLastReadTime("" + book.getLastreadtime());
			}else {
				dbBook.setLastReadTime("" + book.getNetReadTime());
			}
			dbBook.setNetReadTime(book.getNetReadTime());
		}else {
			// Only null or -1 are replaced by the current time, so a net time of 0 or another
			// negative value is stored as is. For example, net -1 with local 5000 stores now as
			// the net time and "5000" as lastReadTime.
			dbBook.setNetReadTime(book.getNetReadTime() != null && book.getNetReadTime() != -1 ? book.getNetReadTime() : System.currentTimeMillis());
			if (book.getLastreadtime()!=null && book.getLastreadtime()>0) {
				dbBook.setLastReadTime("" + book.getLastreadtime());
			}else {
				dbBook.setLastReadTime("" + System.currentTimeMillis());
			}
			
		}

		dbBook.setStatusInfo(book.getStatus());
		// The last update time is stamped with the current time on every call, whatever the Book
		// holds.
		dbBook.setLastUpdateTime("" + System.currentTimeMillis());
		// -1 marks an unknown download time and is replaced by now.
		dbBook.setDownloadTime(book.getDownloadTime() != -1 ? book.getDownloadTime() : System.currentTimeMillis());
		// The uid comes from the current session, not from the Book.
		dbBook.setUid(UserSession.getUid());
		dbBook.setContentType(book.getShow_status());
		dbBook.setLastFontSize(book.getFontsize());
		dbBook.setLastPage(book.getLastPage());
		dbBook.setAutoBuy(book.isAutobuy());
		dbBook.setIsOnlineBook(book.getIsOnlineBook() ? 0 : 1);
		dbBook.setOnlineReadChapterId(book.getOnlineReadChapterId());
		dbBook.setCopyrightIntro(book.getOwner_name());
		dbBook.setPostCount(book.getPostCount());
		return dbBook;
	}

	/**
	 * Overwrites the descriptive server fields on an existing row but leaves reading progress,
	 * file path, download state and uid as they are. The row is changed in place and also
	 * returned.
	 */
	public static DbBook setBookNetValues(DbBook dbBook, Book book) {
		dbBook.setTitle(book.getTitle());
		dbBook.setAuthor(book.getAuthor());
		dbBook.setIntro(book.getIntro());
		dbBook.setImageUrl(book.getImg());
		dbBook.setBookId(book.getBook_id());
		dbBook.setPrice(book.getPrice());
		dbBook.setPayType(book.getPaytype());
		dbBook.setNum(book.getChapter_num() + "");
		dbBook.setStatusInfo(book.getStatus());
		dbBook.setContentType(book.getShow_status());
		dbBook.setTag(book.getChecked());
		dbBook.setCopyrightIntro(book.getOwner_name());
		dbBook.setPostCount(book.getPostCount());
		// Times only move forward: with a stored value of 100 and an incoming value of 50, the
		// stored 100 is kept. A null stored value is always replaced.
		if (dbBook.getNetReadTime() == null || dbBook.getNetReadTime() < book.getNetReadTime()) {
			dbBook.setNetReadTime(book.getNetReadTime());
		}
		if (dbBook.getDownloadTime() == null || dbBook.getDownloadTime() < book.getDownloadTime()) {
			dbBook.setDownloadTime(book.getDownloadTime());
		}
		return dbBook;
	}

	/**
	 * Applies each value to the row field named by the property at the same index, so values must
	 * be at least as long as properties. Properties are matched by reference against the DbBookDao
	 * constants, and unmatched properties are ignored. Numeric fields are parsed and throw
	 * NumberFormatException on bad text.
	 */
	public static DbBook updateDbBookValues(DbBook book, Property[] properties,
			String[] values) {
		for (int i = 0; i < properties.length; i++) {
			if (properties[i] == DbBookDao.Properties.Title) {
				book.setTitle(values[i]);
			} else if (properties[i] == DbBookDao.Properties.Author) {
				book.setAuthor(values[i]);
			} else if (properties[i] == DbBookDao.Properties.Intro) {
				book.setIntro(values[i]);
			} else if (properties[i] == DbBookDao.Properties.ImageUrl) {
				book.setImageUrl(values[i]);
			} else if (properties[i] == DbBookDao.Properties.BookId) {
				book.setBookId(values[i]);
			} else if (properties[i] == DbBookDao.Properties.Price) {
				book.setPrice(Double.valueOf(values[i]));
			} else if (properties[i] == DbBookDao.Properties.PayType) {
				book.setPayType(values[i]);
			} else if (properties[i] == DbBookDao.Properties.StatusInfo) {
				book.setStatusInfo(values[i]);
			} else if (properties[i] == DbBookDao.Properties.ContentType) {
				book.setContentType(values[i]);
			} else if (properties[i] == DbBookDao.Properties.Tag) {
				book.setTag(values[i]);
			} else if (properties[i] == DbBookDao.Properties.NetReadTime) {
				book.setNetReadTime(Long.valueOf(values[i]));
			} else if (properties[i] == DbBookDao.Properties.DownloadTime) {
				book.setDownloadTime(Long.valueOf(values[i]));
			} else if (properties[i] == DbBookDao.Properties.DownLoadState) {
				book.setDownLoadState(values[i]);
			} else if (properties[i] == DbBookDao.Properties.IsUpdateList) {
				book.setIsUpdateList(Integer.valueOf(values[i]));
			} else if (properties[i] == DbBookDao.Properties.UpdatedChapterNum) {
				book.setUpdatedChapterNum(values[i]);
			} else if (properties[i] == DbBookDao.Properties.LastReadTime) {
				book.setLastReadTime(values[i]);
			} else if (properties[i] == DbBookDao.Properties.AutoBuy) {
				// Boolean.valueOf gives true only for "true", ignoring case; any other text,
				// including "1", gives false.
				book.setAutoBuy(Boolean.valueOf(values[i]));
			} else if (properties[i] == DbBookDao.Properties.Flag) {
				book.setFlag(values[i]);
			} else if (properties[i] == DbBookDao.Properties.Uid) {
				book.setUid(values[i]);
			} else if (properties[i] == DbBookDao.Properties.LastFontSize) {
				book.setLastFontSize(Integer.valueOf(values[i]));
			} else if (properties[i] == DbBookDao.Properties.IsOnlineBook) {
				book.setIsOnlineBook(Integer.valueOf(values[i]));
			} else if (properties[i] == DbBookDao.Properties.FilePath) {
				book.setFilePath(values[i]);
			} else if (properties[i] == DbBookDao.Properties.LastPage) {
				book.setLastPage(Integer.valueOf(values[i]));
			} else if (properties[i] == DbBookDao.Properties.OnlineReadChapterId) {
				book.setOnlineReadChapterId(values[i]);
			} else if (properties[i] == DbBookDao.Properties.Num) {
				book.setNum(values[i]);
			} else if (properties[i] == DbBookDao.Properties.LastUpdateTime) {
				book.setLastUpdateTime(values[i]);
			} else if (properties[i] == DbBookDao.Properties.GroupId) {
				book.setGroupId(Long.valueOf(values[i]));
			} else if (properties[i] == DbBookDao.Properties.AddGroupTime) {
				book.setAddGroupTime(Long.valueOf(values[i]));
			} else if (properties[i] == DbBookDao.Properties.AddTopTime) {
				book.setAddTopTime(Long.valueOf(values[i]));
			} else if (properties[i] == DbBookDao.Properties.CopyrightIntro) {
				book.setCopyrightIntro(values[i]);
			} else if (properties[i] == DbBookDao.Properties.PostCount) {
				book.setPostCount(Integer.valueOf(values[i]));
			}
		}
		return book;
	}
	
	/**
	 * Snapshots a book so it can be restored after deletion. A non-null lastPage overrides the
	 * book's own last page.
	 */
	public static DeleteBook getDeleteBookByBook(Book book, String chapterId, Integer lastPage) {
		DeleteBook mDeleteBook = new DeleteBook();
		mDeleteBook.setBookId(book.getBook_id());
		mDeleteBook.setChargeMode(book.getPaytype());
		mDeleteBook.setIntro(book.getIntro());
		mDeleteBook.setTitle(book.getTitle());
		mDeleteBook.setCover(book.getImg());
		mDeleteBook.setAuthor(book.getAuthor());
		mDeleteBook.setChapterNum(book.getChapter_num());
		mDeleteBook.setUid(UserSession.getUid());
		mDeleteBook.setLastReadTime(book.getLastreadtime());
		mDeleteBook.setCopyrightintro(book.getOwner_name());
		if(lastPage != null){
			mDeleteBook.setLastPage(lastPage);
		}else {
			mDeleteBook.setLastPage(book.getLastPage());
		}

		Chapter chapter;
		// The chapter is chosen in order: the explicit chapterId unless null or "-1", then the
		// book's stored online chapter unless null, empty or "-1", and otherwise the first
		// chapter.
		if (chapterId != null && !chapterId.equals("-1")) {
			chapter = BookRepository.getChapterByCId(book.getBook_id(), chapterId);
		} else if (book.getOnlineReadChapterId() != null && !book.getOnlineReadChapterId().isEmpty() && !"-1".equals(book.getOnlineReadChapterId())) {
			chapter = BookRepository.getChapterByCId(book.getBook_id(),
					book.getOnlineReadChapterId());
		} else {
			chapter = BookRepository.getFirstChapter(book.getBook_id());
		}
		// If no chapter is found, the chapter fields stay unset and the snapshot carries no
		// chapter id to restore.
		if (chapter != null) {
			mDeleteBook.setChapterIsVip(chapter.getVip());
			mDeleteBook.setChapterId(chapter.getC_id());
			mDeleteBook.setChapterTitle(chapter.getTitle());
			mDeleteBook.setChapterSnum(chapter.getS_num());
		}
		return mDeleteBook;
	}

}
