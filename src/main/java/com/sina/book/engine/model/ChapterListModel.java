/*
 * Fetches a book's whole chapter directory in one request and offers static lookups over a list of
 * Chapter objects. Given a chapter id, the lookups return its position, the id of its neighbour,
 * or its s_num. The neighbour and s_num lookups both use queryPosByTagWithCid's linear scan, so
 * each costs one pass over the list.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.engine.entity.net.ChapterList;
import com.sina.book.utils.user.UserSession;

import java.util.List;

/**
 * 章节目录
 */
public class ChapterListModel {

    /**
     * 一页取完整本书的目录
     */
    private static final int ALL_CHAPTERS = 100000;

    /**
     * Asks for page 1 with a page size of ALL_CHAPTERS so the whole directory comes back in one
     * response; the result reaches callback asynchronously through enqueue.
     */
    public void getChapterListData(String bookId, ApiCallback<ChapterList> callback) {
        ApiClient.getInstance().getService()
                .fetchChapterList(bookId, 1, ALL_CHAPTERS, "", "", UserSession.getAccessToken(), "", "", "")
                .enqueue(callback);
    }

    /**
     * 章节在目录中的位置，找不到时为 -1
     */
    public static int queryPosByTagWithCid(List<Chapter> chapters, String cid) {
        if (chapters == null || cid == null) {
            return -1;
        }
        for (int i = 0; i < chapters.size(); i++) {
            // cid is the receiver of equals, so a chapter with a null c_id never matches. With
            // duplicate ids the first index wins.
            if (cid.equals(chapters.get(i).getC_id())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 下一章（next 为 true）或上一章的 id，没有时为 null。"-1" 是封面，其下一章是第一章。
     */
    public static String queryNextChapterByTagWithCid(List<Chapter> chapters, String cid, boolean next) {
        if (chapters == null || chapters.isEmpty()) {
            return null;
        }
        if ("-1".equals(cid)) {
            return next ? chapters.get(0).getC_id() : null;
        }
        int pos = queryPosByTagWithCid(chapters, cid);
        if (pos == -1) {
            return null;
        }
        // Example: with 3 chapters and cid at index 2, next gives 3, which is out of range, so the
        // method returns null. Going back from index 0 gives -1, which also returns null.
        int target = next ? pos + 1 : pos - 1;
        return target >= 0 && target < chapters.size() ? chapters.get(target).getC_id() : null;
    }

    /**
     * 章节的序号 s_num，找不到时为 0
     */
    public static int queryNumByTagWithCid(List<Chapter> chapters, String cid) {
        int pos = queryPosByTagWithCid(chapters, cid);
        // A chapter that is not found and a chapter with a null s_num both give 0.
        if (pos == -1 || chapters.get(pos).getS_num() == null) {
            return 0;
        }
        return chapters.get(pos).getS_num();
    }
}
