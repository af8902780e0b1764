/*
 * Drives a chapter batch-download picker. The list holds group rows (view type 0) and, for
 * expanded groups, their chapter rows, kept in order with AdverbDownloadBean::compare. Selection
 * state lives in one DownloadData instance: checkbox and row taps add or remove chapters there.
 * The listener attached in the constructor then redraws the list and reports the selection to the
 * subclass through onSelectionChanged. The selecting flag stops check-change events caused by
 * redraws from changing the selection. Local and downloaded chapter ids are handed to DownloadData
 * so cached chapters show in grey with "已缓存".
 */
package com.sina.book.adapter.download;

import android.content.Context;
import android.graphics.Color;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.MultiItemTypeSupport;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.engine.entity.adverbdownload.AdverbDownloadBean;
import com.sina.book.engine.entity.adverbdownload.ChapterBatchDownload;
import com.sina.book.engine.entity.adverbdownload.DownloadData;
import com.sina.book.engine.entity.adverbdownload.DownloadListBean;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.ui.view.CircleCheckBox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class DownloadAdapter extends RcQuickAdapter<AdverbDownloadBean> {
    private DownloadData downloadData = new DownloadData();
    /**
     * True only while convert runs, so check-change callbacks fired by setStatus during binding
     * are ignored.
     */
    private boolean selecting;
    /**
     * Updated only inside the DownloadData listener; toggleSelectAll reads it to decide which way
     * to go.
     */
    private boolean allSelected = false;
    /**
     * This is the total number of chapters across all groups, and setBatchGroups recomputes it on
     * each call. For example, 3 groups of 10 give 30, and allSelected is true once selectedCount
     * reaches 30.
     */
    private int groupItemCount = 0;
    /**
     * Collects chapter ids across calls to initLocalChapters without duplicates; nothing here ever
     * clears it.
     */
    private List<String> localChapterIds = new ArrayList<>();

    protected DownloadAdapter(Context context, MultiItemTypeSupport<AdverbDownloadBean> typeSupport) {
        super(context, typeSupport);

        // 全选同步的方法
        downloadData.attach((select, list, selectAll, selectedCount) -> {
            notifyDataSetChanged();
            if (select) {
                allSelected = groupItemCount == selectedCount;
                onSelectionChanged(list, selectAll, allSelected);
            }
        });
    }

    @Override
    protected void convert(BaseRcAdapterHelper helper, AdverbDownloadBean bean) {
        // Set before any checkbox state is applied and reset at the end, so listeners attached
        // during binding see selecting as true.
        selecting = true;
        // Type 0 rows are cast to ChapterBatchDownload.DataBean and all others to
        // DownloadListBean, so a row's view type must match its bean class.
        if (0 == helper.getItemViewType()) {
            // Group
            helper.getView(R.id.ccb_choose).setOnClickListener(v -> ((CircleCheckBox) v).toggle());
            ((CircleCheckBox) helper.getView(R.id.ccb_choose)).setOnCheckChangeListener((view, isChecked) -> {
                if (!selecting) {
                    if (isChecked) {
                        downloadData.addGroupAll(((ChapterBatchDownload.DataBean) bean).getDownload_list());
                    } else {
                        downloadData.removeGroupAll(((ChapterBatchDownload.DataBean) bean).getDownload_list());
                    }
                }
            });

            // A row tap acts on the checkbox's current state without toggling it; DownloadData's
            // listener then redraws, and the redraw updates the box.
            helper.getView(R.id.layout).setOnClickListener(v -> {
                if (((CircleCheckBox) helper.getView(R.id.ccb_choose)).isChecked()) {
                    downloadData.removeGroupAll(((ChapterBatchDownload.DataBean) bean).getDownload_list());
                } else {
                    downloadData.addGroupAll(((ChapterBatchDownload.DataBean) bean).getDownload_list());
                }
            });

            ((CircleCheckBox) helper.getView(R.id.ccb_choose)).setStatus(downloadData.getItemGroupStatus(((ChapterBatchDownload.DataBean) bean).getDownload_list()));
            helper.getTextView(R.id.tv_title).setText(bean.getDesc());
            // The group title turns grey when DownloadData reports that every chapter in the group
            // is already local.
            helper.getTextView(R.id.tv_title).setTextColor(downloadData.localContainAll(((ChapterBatchDownload.DataBean) bean)) ?
                    Color.parseColor("#999999") : Color.parseColor("#333333"));

            helper.getImageView(R.id.iv_open_group).setOnClickListener(v -> {
                // A group counts as expanded when all its chapters are in data; collapsing removes
                // them and expanding adds them, and the sort puts the list back in order.
                if (data.containsAll(((ChapterBatchDownload.DataBean) bean).getDownload_list())) {
                    // 收起
                    ((ChapterBatchDownload.DataBean) bean).setOpen(false);
                    data.removeAll(((ChapterBatchDownload.DataBean) bean).getDownload_list());

                } else {
                    // 展开
                    ((ChapterBatchDownload.DataBean) bean).setOpen(true);
                    data.addAll(((ChapterBatchDownload.DataBean) bean).getDownload_list());
                }
                Collections.sort(data, AdverbDownloadBean::compare);
                notifyDataSetChanged();
            });
            // The arrow is turned 180 degrees for an open group, using the isOpen flag set in the
            // handler above.
            helper.getImageView(R.id.iv_open_group).setRotation(((ChapterBatchDownload.DataBean) bean).isOpen ? 180f : 0f);

        } else {
            // Sub
            helper.getView(R.id.ccb_choose).setOnClickListener(v -> ((CircleCheckBox) v).toggle());
            ((CircleCheckBox) helper.getView(R.id.ccb_choose)).setOnCheckChangeListener((view, isChecked) -> {
                if (!selecting) {
                    if (isChecked) {
                        downloadData.add(((DownloadListBean) bean));
                    } else {
                        downloadData.remove(((DownloadListBean) bean));
                    }
                }
            });

            helper.getView(R.id.layout).setOnClickListener(v -> {
                if (((CircleCheckBox) helper.getView(R.id.ccb_choose)).isChecked()) {
                    downloadData.remove(((DownloadListBean) bean));
                } else {
                    downloadData.add(((DownloadListBean) bean));
                }
            });

            ((CircleCheckBox) helper.getView(R.id.ccb_choose)).setStatus(downloadData.getItemStatus(((DownloadListBean) bean).getChapter_id()));
            helper.getTextView(R.id.tv_title).setText(((DownloadListBean) bean).getChapter_name());
            helper.getTextView(R.id.tv_title).setTextColor(Color.parseColor("#333333"));
            // The label shows the VIP flag first; a locally cached chapter then overrides it with
            // "已缓存" and grey text.
            helper.getTextView(R.id.tv_status_explain).setText(((DownloadListBean) bean).isIs_vip() ? "VIP章节" : "免费");

            if (downloadData.localContain(((DownloadListBean) bean))) {
                helper.getTextView(R.id.tv_title).setTextColor(Color.parseColor("#999999"));
                helper.getTextView(R.id.tv_status_explain).setText("已缓存");
            }
        }

        selecting = false;
    }

    /**
     * 被动数据填入
     *
     * @param data 分组数据
     */
    public void setBatchGroups(List<ChapterBatchDownload.DataBean> data) {
        // Replaces the rows with group rows only, so no chapter rows are shown until a group is
        // expanded.
        this.data.clear();
        this.data.addAll(data);
        // Reset before summing, so repeated calls do not add up.
        groupItemCount = 0;
        for (ChapterBatchDownload.DataBean datum : data) {
            groupItemCount += datum.getDownload_list().size();
        }

        // The new list is handed to DownloadData after groupItemCount is updated, so an
        // all-selected check in its listener uses the new total.
        downloadData.addAllFree(this.data);
        notifyDataSetChanged();
    }

    /**
     * 记录本地已完成下载的章节
     *
     * @param chapterIds 本地章节
     */
    public void initLocalChapters(List<Chapter> chapterIds) {
        // Ids already recorded are skipped, so calling this again with overlapping chapters adds
        // only the new ones.
        for (Chapter chapterId : chapterIds) {
            if (!localChapterIds.contains(chapterId.getC_id())) {
                localChapterIds.add(chapterId.getC_id());
            }
        }

        // DownloadData always receives the full accumulated list, not just this call's chapters.
        downloadData.initLocalChapter(localChapterIds);
    }

    public void initDownloadChapters(Collection<String> initFinished) {
        downloadData.initDownloadChapter(initFinished);
    }

    public void refreshDownloadCache(String downloadingID) {
        // Passes the id of a chapter being downloaded to DownloadData's refreshDownload2Cache.
        downloadData.refreshDownload2Cache(downloadingID);
    }


    public void selectAll(boolean isAll) {
        if (isAll) {
            // data holds groups plus any expanded chapter rows, and the whole mixed list is passed
            // to DownloadData.
            downloadData.addAll(data);
        } else {
            downloadData.clear();
        }
    }

    public void toggleSelectAll() {
        // Flips the current state, so tapping twice selects everything and then clears it, as long
        // as the listener has updated allSelected in between.
        selectAll(!allSelected);
    }

    public abstract void onSelectionChanged(List<String> list, boolean selectAll, boolean allSelected);

}
