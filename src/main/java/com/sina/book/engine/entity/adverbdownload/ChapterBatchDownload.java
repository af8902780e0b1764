/*
 * Reply whose data is a list of chapter groups; each group carries its chapters in download_list.
 * DataBean and DownloadListBean both extend AdverbDownloadBean.
 */
package com.sina.book.engine.entity.adverbdownload;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

/**
 * 批量下载的章节分组：每组 desc 为组名，download_list 为组内章节；isOpen 只在本地记录分组是否展开
 */
public class ChapterBatchDownload extends Common {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends AdverbDownloadBean {
        /**
         * Starts false and is written only by the app, through this field or setOpen.
         */
        public boolean isOpen;

        private List<DownloadListBean> download_list;

        @Override
        protected int inject() {
            // Groups return 0 while chapter rows return 1, so the two kinds give different values.
            return 0;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public List<DownloadListBean> getDownload_list() {
            return download_list;
        }
    }
}
