package com.sina.book.engine.entity.eventbusbean;

/**
 * 字体下载完成，type 为字体名
 */
public class EBFontDownload {
    private String type;

    public EBFontDownload(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
