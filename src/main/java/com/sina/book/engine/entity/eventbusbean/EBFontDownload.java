/*
 * Immutable event holding one font name, fixed at construction and read by its getter.
 */
package com.sina.book.engine.entity.eventbusbean;

/**
 * 字体下载完成，fontName 为字体名
 */
public class EBFontDownload {
    private String fontName;

    public EBFontDownload(String fontName) {
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }
}
