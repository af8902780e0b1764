/*
 * Holds one discount record as four mutable fields, each with a getter and setter, and all
 * starting non-null: is_discount "0", discount 100, and empty begin and end time strings.
 */
package com.sina.book.engine.entity.search.net;

public class DiscountInfo {
    /**
     * The fields have no access modifier, so classes in this package can read or write them
     * directly without going through the accessors.
     */
    String is_discount = "0";
    int discount = 100;
    String discount_btime = "";
    String discount_etime = "";

    public DiscountInfo() {
    }

    public String getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(String is_discount) {
        this.is_discount = is_discount;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public String getDiscount_btime() {
        return discount_btime;
    }

    public void setDiscount_btime(String discount_btime) {
        this.discount_btime = discount_btime;
    }

    public String getDiscount_etime() {
        return discount_etime;
    }

    public void setDiscount_etime(String discount_etime) {
        this.discount_etime = discount_etime;
    }
}
