/*
 * Tracks three sets of chapter ids: chapters already cached locally, chapters being downloaded,
 * and chapters the user has chosen, the last kept with their number and vip flag. Each change ends
 * in downloadNotify, which sends observers the chosen ids sorted by number, whether none of them
 * is vip, and the chosen-plus-cached count. Status queries check downloading first, then cached,
 * then chosen. initLocalChapter empties the download list, so it has to run before
 * initDownloadChapter.
 */
package com.sina.book.engine.entity.adverbdownload;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadData extends DownloadSubject {
    /**
     * Values returned by getItemStatus and getItemGroupStatus.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_DOWNLOAD = 1;
    public static final int STATUS_CACHE = 2;
    public static final int STATUS_CHOOSE = 3;

    /**
     * Keyed by chapter id; a chapter is removed from here once it starts downloading.
     */
    private Map<String, SortWithBuyTag> mDownloadListBeans;
    private List<String> cacheChapters;
    private List<String> downloadChapters;

    public DownloadData() {
        mDownloadListBeans = new HashMap<>();
        cacheChapters = new ArrayList<>();
        downloadChapters = new ArrayList<>();
    }

    /**
     * Replaces the cache list and clears the downloading list, but keeps the current choices and
     * notifies no observer.
     */
    public void initLocalChapter(List<String> list) {
        cacheChapters.clear();
        downloadChapters.clear();
        cacheChapters.addAll(list);
    }

    /**
     * Merges the ids without adding duplicates, then checkChoose drops any chosen chapter that is
     * now downloading and notifies observers.
     */
    public void initDownloadChapter(Collection<String> collection) {
        for (String id : collection) {
            if (!downloadChapters.contains(id)) {
                downloadChapters.add(id);
            }
        }
        checkChoose();
    }

    /**
     * Moves a finished chapter from downloading to cached, then notifies with isDownload false.
     */
    public void refreshDownload2Cache(String chapter_id) {
        if (downloadChapters.contains(chapter_id)) {
            downloadChapters.remove(chapter_id);
        }
        if (!cacheChapters.contains(chapter_id)) {
            cacheChapters.add(chapter_id);
        }
        downloadNotify(false);
    }

    private void checkChoose() {
        for (String id : downloadChapters) {
            if (mDownloadListBeans.containsKey(id)) {
                mDownloadListBeans.remove(id);
            }
        }
        downloadNotify(true);
    }

    public void add(DownloadListBean bean) {
        if (canAdd(bean)) {
            mDownloadListBeans.put(bean.getChapter_id(), new SortWithBuyTag(bean.getS_num(), bean.isIs_vip()));
            downloadNotify(true);
        }
    }

    /**
     * A chapter can be chosen only if it is not already chosen, cached or downloading.
     */
    private boolean canAdd(DownloadListBean bean) {
        return !mDownloadListBeans.containsKey(bean.getChapter_id()) && !cacheChapters.contains(bean.getChapter_id()) && !downloadChapters.contains(bean.getChapter_id());
    }

    /**
     * Sends one notification after the whole list, even when nothing was added.
     */
    public void addGroupAll(List<DownloadListBean> list) {
        for (DownloadListBean bean : list) {
            if (canAdd(bean)) {
                mDownloadListBeans.put(bean.getChapter_id(), new SortWithBuyTag(bean.getS_num(), bean.isIs_vip()));
            }
        }
        downloadNotify(true);
    }

    public void remove(DownloadListBean bean) {
        if (mDownloadListBeans.containsKey(bean.getChapter_id())) {
            mDownloadListBeans.remove(bean.getChapter_id());
            downloadNotify(true);
        }
    }

    public void removeGroupAll(List<DownloadListBean> list) {
        for (DownloadListBean bean : list) {
            if (mDownloadListBeans.containsKey(bean.getChapter_id())) {
                mDownloadListBeans.remove(bean.getChapter_id());
            }
        }
        downloadNotify(true);
    }

    /**
     * Returns true as soon as any single chapter in the list is chosen; an empty list gives false.
     */
    public boolean chooseAll(List<DownloadListBean> list) {
        for (DownloadListBean downloadListBean : list) {
            if (choose(downloadListBean)) {
                return true;
            }
        }
        return false;
    }

    public boolean choose(DownloadListBean bean) {
        return mDownloadListBeans.containsKey(bean.getChapter_id());
    }

    public boolean localContain(DownloadListBean bean) {
        return cacheChapters.contains(bean.getChapter_id());
    }

    public boolean localContainAll(ChapterBatchDownload.DataBean dataBean) {
        for (DownloadListBean bean : dataBean.getDownload_list()) {
            if (!cacheChapters.contains(bean.getChapter_id())) {
                return false;
            }
        }
        return true;
    }

    /**
     * all_free stays true when no chosen chapter is vip, which includes the case of no choices at
     * all. The last argument adds chosen and cached counts, so 3 chosen and 10 cached send 13.
     */
    public void downloadNotify(boolean isDownload) {
        boolean all_free = true;
        for (SortWithBuyTag sortWithBuyTag : mDownloadListBeans.values()) {
            if (sortWithBuyTag.isVip()) {
                all_free = false;
                break;
            }
        }
        nodifyObservers(isDownload, valueUpSort(mDownloadListBeans), all_free, mDownloadListBeans.size() + cacheChapters.size());
    }

    public void clear() {
        mDownloadListBeans.clear();
        downloadNotify(true);
    }

    /**
     * Replaces the whole selection with every addable chapter from the group entries;
     * single-chapter entries in the list are skipped.
     */
    public void addAll(List<AdverbDownloadBean> list) {
        mDownloadListBeans.clear();
        for (AdverbDownloadBean t : list) {
            if (t instanceof ChapterBatchDownload.DataBean) {
                for (DownloadListBean bean : ((ChapterBatchDownload.DataBean) t).getDownload_list()) {
                    if (canAdd(bean)) {
                        mDownloadListBeans.put(bean.getChapter_id(), new SortWithBuyTag(bean.getS_num(), bean.isIs_vip()));
                    }
                }
            }
        }
        downloadNotify(true);
    }

    public void addAllFree(List<AdverbDownloadBean>list){
        mDownloadListBeans.clear();
        for (AdverbDownloadBean t : list) {
            if (t instanceof ChapterBatchDownload.DataBean) {
                for (DownloadListBean bean : ((ChapterBatchDownload.DataBean) t).getDownload_list()) {
                    // Same as addAll, except that vip chapters are left out.
                    if (canAdd(bean) && !bean.isIs_vip()) {
                        mDownloadListBeans.put(bean.getChapter_id(), new SortWithBuyTag(bean.getS_num(), bean.isIs_vip()));
                    }
                }
            }
        }
        downloadNotify(true);
    }

    public synchronized int getItemStatus(String chapter_id) {
        if (downloadChapters.contains(chapter_id)) {
            return STATUS_DOWNLOAD;
        }
        if (cacheChapters.contains(chapter_id)) {
            return STATUS_CACHE;
        }
        if (mDownloadListBeans.containsKey(chapter_id)) {
            return STATUS_CHOOSE;
        }

        return STATUS_NORMAL;
    }

    /**
     * DOWNLOAD needs every id downloading and CACHE needs every id cached, but CHOOSE needs only
     * one chosen id. For an empty list, containsAll is true, so the result is STATUS_DOWNLOAD.
     */
    public synchronized int getItemGroupStatus(List<DownloadListBean> list) {
        List<String> chapter_ids = new ArrayList<>();
        for (DownloadListBean bean : list) {
            chapter_ids.add(bean.getChapter_id());
        }

        if (downloadChapters.containsAll(chapter_ids)) {
            return STATUS_DOWNLOAD;
        }
        if (cacheChapters.containsAll(chapter_ids)) {
            return STATUS_CACHE;
        }
        if (chooseAll(list)) {
            return STATUS_CHOOSE;
        }

        return STATUS_NORMAL;
    }


    public static List<String> valueUpSort(Map<String, SortWithBuyTag> map) {
        // Orders entries by ascending getNum. Because the sort is stable, entries with equal
        // numbers keep the HashMap's iteration order.
        Comparator<Map.Entry<String, SortWithBuyTag>> valueComparator = (o1, o2) -> o1.getValue().getNum() - o2.getValue().getNum();
        List<Map.Entry<String, SortWithBuyTag>> entryList = new ArrayList<Map.Entry<String, SortWithBuyTag>>(map.entrySet());
        Collections.sort(entryList, valueComparator);
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, SortWithBuyTag> entry : entryList) {
            list.add(entry.getKey());
        }
        return list;
    }
}
