/*
 * Holds one tag's text and a numeric kind that TagUtils turns into a background drawable and text
 * colour.
 */
package com.sina.book.ui.view.tag;

public class TagItem {
    private int type = 0;// 0:标签； 1：已完结；2：连载中；3：match；
    private String text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
