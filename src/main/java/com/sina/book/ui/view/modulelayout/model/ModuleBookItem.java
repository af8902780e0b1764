/*
 * A plain data holder for one book in the bookstore modules, filled through setters and read
 * through getters with no checks or conversions. A new item starts with an empty tag list, status
 * "0" and discount -1. So an item whose setters were never called shows no status mark and no
 * discount.
 */
package com.sina.book.ui.view.modulelayout.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One book as the bookstore modules show it.
 */
public class ModuleBookItem {

    private String bookId;
    private String bookName;
    private String authorName;
    private String cateName;
    private String cover;
    private String intro;
    /**
     * Starts as an empty list, so getTags is non-null until setTags is given null.
     */
    private List<String> tags = new ArrayList<>();
    /**
     * Name of the board (ranking list) the book is on; shown as the scrolling line.
     */
    private String boardName;
    /**
     * "0" none, "1" finished, "2" ongoing (see ModuleHelper.statusToCode).
     */
    private String status = "0";
    /**
     * Discount in percent (0 = free, 80 = 20% off); negative means no discount.
     */
    private int discount = -1;
    /**
     * Time-limited offer line; empty when there is none.
     */
    private String discountText;
    private String monthPrice;
    /**
     * Read count as a whole number; it is 0 until set.
     */
    private long readCount;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this item.
     */
    public List<String> getTags() {
        return tags;
    }

    /**
     * Keeps the given list as is, null included; the empty default is lost once it is replaced.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public String getDiscountText() {
        return discountText;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    public String getMonthPrice() {
        return monthPrice;
    }

    public void setMonthPrice(String monthPrice) {
        this.monthPrice = monthPrice;
    }

    public long getReadCount() {
        return readCount;
    }

    public void setReadCount(long readCount) {
        this.readCount = readCount;
    }
}
