/*
 * Maps one picture entry of a store image module through Gson. JumpBook is a separate type for
 * reading a book id out of the jumpQuery JSON.
 */
package com.sina.book.engine.entity.net.bookcity;

import com.google.gson.annotations.SerializedName;

/**
 * 书城图片模块的一项；jumpUrl 为跳转类型（h5/book），jumpQuery 为跳转参数的 json
 */
public class ImageModuleBean {
    private String title;
    private String cover;
    @SerializedName("jump_url")
    private String jumpUrl;
    @SerializedName("jump_query")
    private String jumpQuery;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getJumpQuery() {
        return jumpQuery;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Parsing a jumpQuery of {"book_id":"42"} into this type gives getBookId() "42".
     */
    public static class JumpBook {
        @SerializedName("book_id")
        private String bookId;

        public String getBookId() {
            return bookId;
        }
    }
}
