/*
 * Maps one book of a store module from JSON through Gson, covering its identity, display text,
 * tags, a board label, discount data and a monthly-pack price. There are no setters. The nested
 * boardList and monthPackBean each hold one string and are null when their keys are absent.
 */
package com.sina.book.engine.entity.net.bookcity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 书城模块里的一本书（data 字段里的 json 数组项）
 */
public class BookModuleBean {
    @SerializedName("book_id")
    private String bookId;
    @SerializedName("short_name")
    private String shortName;
    @SerializedName("author_name")
    private String authorName;
    @SerializedName("cate_name")
    private String cateName;
    private String cover;
    private String intro;
    private List<String> tags;
    @SerializedName("board_list")
    private BoardListBean boardList;
    /**
     * An int flag kept beside the discount value itself. Both read 0 when missing, so a missing
     * flag and a zero flag look the same.
     */
    @SerializedName("is_discount")
    private int isDiscount;
    private int discount;
    /**
     * Held as a long so large time values fit. The code does no unit conversion.
     */
    @SerializedName("discount_end_time")
    private long discountEndTime;
    @SerializedName("status_name")
    private String statusnName;
    /**
     * The JSON key month_pack fills the field monthPackBean, so renaming either side breaks the
     * mapping.
     */
    @SerializedName("month_pack")
    private MonthPackBean monthPackBean;

    public String getBookId() {
        return bookId;
    }

    public String getShortName() {
        return shortName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCateName() {
        return cateName;
    }

    public String getCover() {
        return cover;
    }

    public String getIntro() {
        return intro;
    }

    public List<String> getTags() {
        return tags;
    }

    public BoardListBean getBoardList() {
        return boardList;
    }

    public int getIsDiscount() {
        return isDiscount;
    }

    public int getDiscount() {
        return discount;
    }

    public long getDiscountEndTime() {
        return discountEndTime;
    }

    public String getStatusnName() {
        return statusnName;
    }

    public MonthPackBean getMonthPackBean() {
        return monthPackBean;
    }

    public static class BoardListBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class MonthPackBean {
        private String price;

        public String getPrice() {
            return price;
        }
    }
}
