/*
 * Imports local book files off the main thread through BackgroundExecutor. importTxtBook parses a
 * file as XML with SaxBookHandler and then records the file path on a book row. splitChapters
 * reads a text file line by line and cuts it into Chapter records at title lines, or into blocks
 * of 200 lines when no title is found, then stores them. The splitting worker reports to a Handler
 * by message code, and the Handler turns those codes into ProgressListener callbacks and database
 * inserts, so the chapter list is shared by the worker and the Handler. Results come back through
 * EventBusEvent(1) for the import and through ProgressListener for the split, never as return
 * values.
 */
package com.sina.book.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sina.book.callback.ProgressListener;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.engine.entity.eventbusbean.EventBusEvent;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.utils.common.BitmapSaver;
import com.sina.book.utils.common.Logger;
import com.sina.book.widget.parser.SaxBookHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.Property;

public class BookFileParser {
    /**
     * Returns at once. After a successful parse, the book whose id is dirId gets its FilePath set
     * to the file's absolute path, and EventBusEvent(1) is posted, the same event BookShelfUtils
     * posts after shelf changes.
     */
    public static void importTxtBook( final File f, final Context ctx, final String dirId) {
        BackgroundExecutor.getInstance().execute(new Runnable(){
            public void run() {
                try {
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    SAXParser parser = factory.newSAXParser();
                    SaxBookHandler handler = new SaxBookHandler();
                    parser.parse(f, handler);
                    BookRepository.updateBookFieldsByBookId(new Property[]{DbBookDao.Properties.FilePath}, new String[]{String.valueOf(f.getAbsolutePath())},dirId);
                    EventBus.getDefault().post(new EventBusEvent(1));
                } catch (Exception ex) {
                    // import failures are ignored
                }

            }
        });
    }

    public static void splitChapters(final String file, final ProgressListener listener) {
        final File f = new File(file);
        final List chapters = new ArrayList();
        // new Handler() binds to the calling thread's Looper, so splitChapters must be called from
        // a thread that has one. Code 0 maps to onFinished, 100 and 200 map to
        // insert-then-onSuccess, and any other code goes to onProgress.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (listener != null) {
                    switch (msg.what) {
                        case 0:
                            listener.onFinished();
                            break;
                        case 100:
                            // The insert runs on the executor, and onSuccess follows on that same
                            // worker thread rather than the Handler's thread. true means
                            // title-based chapters were stored.
                            BackgroundExecutor.getInstance().execute(() ->{
                                BookRepository.insertChapters(chapters);
                                listener.onSuccess(Boolean.valueOf(true));
                            });
                            break;
                        // Code 200 covers both the block fallback and an exception in the worker.
                        // Whatever chapters holds at that point, possibly a partial list, is still
                        // inserted.
                        case 200:
                            BackgroundExecutor.getInstance().execute(() ->{
                                BookRepository.insertChapters(chapters);
                                listener.onSuccess(Boolean.valueOf(false));
                            });
                            break;
                        default:
                            listener.onProgress(msg.what);
                    }
                }

            }
        };
        BackgroundExecutor.getInstance().execute(() ->{
            FileInputStream fs = null;
            BufferedReader reader = null;
            try {
                // Sent first, so the listener hears of the start before any progress code.
                handler.sendEmptyMessage(0);
                long pointer = 0L;
                int s_num = 0;
                long mainLenth = 0L;
                // BitmapSaver.getCharset picks the file's charset. Both the reader and the
                // byte-length estimate below use that encoding, or UTF-8 when it returns null.
                String encoding = BitmapSaver.getCharset(f);
                if (encoding == null) {
                    encoding = "UTF-8";
                }

                long i = 0L;
                long endPointers = 0L;
                int FIRST = 1;
                // byte offsets recorded every 200 lines, used when no chapter titles are found
                List points = new ArrayList();
                fs = new FileInputStream(f);
                reader = new BufferedReader(new InputStreamReader(fs, encoding));
                Chapter chapter = null;
                String line = null;

                // The outer loop body runs once: the inner loop consumes the file, and the return
                // after the result message ends the task.
                while(true) {
                    while((line = reader.readLine()) != null) {
                        // Progress is the estimated byte offset as a percentage of the file size;
                        // for example, 2500 of 10000 bytes sends 25. A value of 100 is held back
                        // because that code means success.
                        i = (long)((int)(100L * endPointers / f.length()));
                        if (((int)i) != 100) {
                            handler.sendEmptyMessage((int)i);
                        }

                        ++pointer;
                        if (pointer == 200L) {
                            points.add(Long.valueOf(endPointers));
                            pointer = 0L;
                        }

                        // Estimates the line's byte size as its encoded length plus that of
                        // "\n\t"; for example, "abc" in UTF-8 gives 3 + 2 = 5. All offsets are
                        // built from this estimate, not from the real line endings.
                        long lenth = (long)line.getBytes(encoding).length + (long)"\n\t".getBytes(encoding).length;
                        // a chapter title line looks like "第...章" with up to 20 characters around it
                        if (line.trim().matches("(.{0,20})([\u7b2c].{1,7}[\u7ae0])(.{0,20})")) {
                            // Counting the title before startPos is set below makes each chapter
                            // start just after its title line.
                            endPointers += lenth;
                            if (s_num != 0) {
                                // A title that follows the previous title with fewer than 10 body
                                // bytes between them, as with back-to-back title lines, is folded
                                // into the previous chapter's body instead of opening a new
                                // chapter.
                                if (mainLenth < 10L) {
                                    mainLenth += lenth;
                                    continue;
                                }

                                chapter.setLength(mainLenth);
                                chapters.add(chapter);
                                // Once only, when the first ten chapters are ready, they are saved
                                // early with saveChapterInfos and the list is cleared. Later
                                // chapters stay in the list until the Handler inserts them.
                                if (chapters.size() >= 10 && FIRST != 0) {
                                    BookRepository.saveChapterInfos(chapters);
                                    chapters.clear();
                                    FIRST = 0;
                                }
                            } else if (mainLenth > 300L) {
                                Chapter tempChapter = new Chapter();
                                tempChapter.setBook_id("-1");
                                tempChapter.setTag(f.getAbsolutePath());
                                tempChapter.setTitle("");
                                tempChapter.setVip("N");
                                tempChapter.setStartPos(Long.valueOf(0L));
                                tempChapter.setLength(Long.valueOf(endPointers - lenth));
                                tempChapter.setS_num(Integer.valueOf(0));
                                tempChapter.setC_id(String.valueOf(0));
                                chapters.add(tempChapter);
                            }

                            // Opens the next chapter. Its length is filled in when the next title
                            // or the end of the file closes it.
                            mainLenth = 0L;
                            chapter = new Chapter();
                            chapter.setBook_id("-1");
                            chapter.setTag(f.getAbsolutePath());
                            chapter.setTitle(line);
                            chapter.setVip("N");
                            chapter.setStartPos(Long.valueOf(endPointers));
                            ++s_num;
                            chapter.setS_num(Integer.valueOf(s_num));
                            chapter.setC_id( String.valueOf(s_num));
                        } else {
                            endPointers += lenth;
                            mainLenth += lenth;
                            // If the estimate lands exactly on the file size, the last chapter is
                            // closed here, and the contains check after the loop keeps it from
                            // being added twice.
                            if (endPointers == f.length() && chapter != null) {
                                chapter.setLength(mainLenth);
                                chapters.add(chapter);
                            }
                        }
                    }
                    // Closes the last chapter when the estimate did not land exactly on the file
                    // size.
                    if (chapter != null && !chapters.contains(chapter)) {
                        chapter.setLength(mainLenth);
                        chapters.add(chapter);
                    }

                    boolean isSplitting = true;
                    int st = 0;
                    // A file with no title line leaves the list empty. It is then cut at the
                    // 200-line marks instead and reported with code 200.
                    if (chapters.size() == 0) {
                        if (points.size() != 0) {
                            // The loop runs points.size()+1 times. With marks [1000, 2100] in a
                            // 3000-byte file, the blocks are 0 (start 0, length 1000), 1 (start
                            // 1000, length 1100) and 2 (start 2100, length 3000 - 1 - 2100 = 899).
                            for(st = 0; st <= points.size(); ++st) {
                                Chapter firstChapter = new Chapter();
                                firstChapter.setBook_id("-1");
                                firstChapter.setVip("N");
                                firstChapter.setTag(f.getAbsolutePath());
                                firstChapter.setTitle(st + "");
                                if (st == 0) {
                                    firstChapter.setStartPos(Long.valueOf(0L));
                                    firstChapter.setLength((Long)points.get(st));
                                } else if (st == points.size()) {
                                    firstChapter.setStartPos((Long)points.get(st - 1));
                                    firstChapter.setLength(f.length() - 1L - ((Long)points.get(st - 1)).longValue());
                                } else {
                                    firstChapter.setStartPos((Long)points.get(st - 1));
                                    firstChapter.setLength(((Long)points.get(st)).longValue() - ((Long)points.get(st - 1)).longValue());
                                }

                                firstChapter.setS_num(st);
                                firstChapter.setC_id(String.valueOf(st));
                                chapters.add(firstChapter);
                            }
                        } else {
                            // A file under 200 lines has no marks, so the whole file becomes one
                            // block titled "0", from offset 0 with length equal to the size minus
                            // 1.
                            Chapter firstChapter = new Chapter();
                            firstChapter.setBook_id("-1");
                            firstChapter.setTag(f.getAbsolutePath());
                            firstChapter.setTitle(st + "");
                            firstChapter.setVip("N");
                            firstChapter.setStartPos(Long.valueOf(0L));
                            firstChapter.setLength(f.length() - 1L);
                            firstChapter.setS_num(0);
                            firstChapter.setC_id(String.valueOf(0));
                            chapters.add(firstChapter);
                        }
                        isSplitting = false;
                    }

                    if (isSplitting) {
                        handler.sendEmptyMessage(100);
                    } else {
                        handler.sendEmptyMessage(200);
                    }

                    return;
                }
            } catch (Exception e) {
                Logger.info(Logger.getCallerInfo() + e.getMessage());
                // Failures still reach the listener through code 200, so it is not left waiting
                // after onFinished.
                handler.sendEmptyMessage(200);
            } finally {
                try {
                    // Closing the reader also closes the stream it wraps. The stream is closed
                    // directly only when the reader was never built.
                    if (reader != null) {
                        reader.close();
                    } else if (fs != null) {
                        fs.close();
                    }
                } catch (Exception ignored) {
                }
            }

        });
    }

}
