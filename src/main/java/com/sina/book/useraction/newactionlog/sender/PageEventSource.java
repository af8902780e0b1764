package com.sina.book.useraction.newactionlog.sender;

import com.sina.book.useraction.newactionlog.uploginfo.BaseUpLogInfo;

/**
 * 直接上报（设备、用户信息），不做存储
 */
public class PageEventSource extends LogSender {

    @Override
    public void sendInfo(BaseUpLogInfo info) {
        upload(info);
    }
}
