/*
 * Download purchase reply: data holds buy_sucss as a primitive boolean, so a missing data block
 * makes getData() return null, while a missing flag reads false.
 */
package com.sina.book.engine.entity.net.adverbdownload;

import com.sina.book.engine.entity.net.Common;

public class DownloadBuy extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean buy_sucss;

        public boolean isBuy_sucss() {
            return buy_sucss;
        }
    }
}
