/*
 * One page of a laid-out chapter: the range of positions it covers, its lines, a height that grows
 * as content is added, full and loaded states, a bitmask of layout flags, and the page elements
 * placed on it. Layout code fills it through the setters, addHeight, addFlag and addElement, and
 * touch handling asks findElementAt which element lies under a point.
 */
package com.sina.book.readwidget.page.layout;

import com.sina.book.readwidget.page.layout.element.PageElement;

import java.util.ArrayList;
import java.util.Iterator;

public class TextPage {
    String bookName;//本页所属小说
    String chapterName;//本页所属章节
    int startPos;//此页在原文字中的起始位置
    int endPos;//此页在原文字中的结束位置
    int startOffset;//此页第一个字符相对于content内容的偏移数
    int pageIndex;//此页在章节中是第几页
    /**
     * Null until setLines is called; getLines returns that same list.
     */
    ArrayList<TextLine> lines;//此页的分行结果
    boolean full = false;
    /**
     * Has no setter; only addHeight changes it, so heights add up, e.g. addHeight(40) twice gives
     * 80.
     */
    int height = 0;
    boolean loaded = false;
    /**
     * Flag 1: the banner did not fit under the text; flag 2: the recommend tag did not fit.
     * PageFactory then gives them a page of their own.
     */
    int flags = 0;
    ArrayList<PageElement> elements = new ArrayList<>();

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getHeight() {
        return height;
    }

    public void addHeight(int h) {
        this.height += h;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public ArrayList<TextLine> getLines() {
        return lines;
    }

    public void setLines(ArrayList<TextLine> lines) {
        this.lines = lines;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Bitwise OR keeps earlier flags: addFlag(1) then addFlag(2) leaves 3, and adding 1 again
     * still leaves 3.
     */
    public void addFlag(int flag) {
        this.flags |= flag;
    }

    public ArrayList<PageElement> getElements() {
        return elements;
    }

    public void addElement(PageElement pageElement) {
        this.elements.add(pageElement);
    }


    /**
     * Checks elements in the order they were added and returns the first whose rectangle strictly
     * contains the point, or null when none does or the list is empty; visibility is not checked
     * here.
     */
    public PageElement findElementAt(float x, float y) {
        Iterator<PageElement> iterator = elements.iterator();
        while (iterator.hasNext()) {
            PageElement element = iterator.next();
            if (element.contains(x, y)) {
                return element;
            }
        }

        return null;
    }
}
