/*
 * One laid-out line of page text: the string shown, its first and last character positions as the
 * layout code sets them, its vertical coordinate and an extra spacing value; TextPage holds a list
 * of these.
 */
package com.sina.book.readwidget.page.layout;

public class TextLine {
    private String content;
    private int firstPos;
    private int lastPos;
    private float coordinateY;
    /**
     * Starts at 0, so a line that is never given a spacing reports 0.
     */
    private float fontSpace = 0f;

    public float getFontSpace() {
        return fontSpace;
    }

    public void setFontSpace(float fontSpace) {
        this.fontSpace = fontSpace;
    }

    public float getCoordinateY() {
        return coordinateY;
    }

    public void setCoordinateY(float coordinateY) {
        this.coordinateY = coordinateY;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFirstPos() {
        return firstPos;
    }

    public void setFirstPos(int firstPos) {
        this.firstPos = firstPos;
    }

    public int getLastPos() {
        return lastPos;
    }

    public void setLastPos(int lastPos) {
        this.lastPos = lastPos;
    }

    /**
     * Builds a one-line debug string of every field, e.g. Line{content='abc', firstpos=0,
     * lastpos=2, coordinateY=40.0, fontSpace=0.0}.
     */
    @Override
    public String toString() {
        return "Line{" +
                "content='" + content + '\'' +
                ", firstpos=" + firstPos +
                ", lastpos=" + lastPos +
                ", coordinateY=" + coordinateY +
                ", fontSpace=" + fontSpace +
                '}';
    }
}
