/*
 * Maps one book-list card of the store page through Gson in three parts: the list details, the
 * creator's name and avatar, and a list of cover strings. Each part is read on its own, and each
 * is null when its key is missing.
 */
package com.sina.book.engine.entity.net.bookcity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 书城书单模块
 */
public class BookListModuleBean {
    @SerializedName("book_dan_info")
    private BookDanInfoBean bookDanInfo;
    @SerializedName("user_info")
    private UserInfoBean userInfo;
    /**
     * Only the strings are kept here; how many of them are shown is left to the caller.
     */
    @SerializedName("book_dan_covers")
    private List<String> bookDanCovers;

    public BookDanInfoBean getBookDanInfo() {
        return bookDanInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public List<String> getBookDanCovers() {
        return bookDanCovers;
    }

    public static class BookDanInfoBean {
        @SerializedName("dan_id")
        private String danId;
        private String title;
        private String intro;
        /**
         * The counts arrive as strings, so callers must parse them before doing arithmetic. A
         * non-numeric value would fail at that parse, not here.
         */
        @SerializedName("book_num")
        private String bookNum;
        @SerializedName("like_num")
        private String likeNum;

        public String getDanId() {
            return danId;
        }

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getBookNum() {
            return bookNum;
        }

        public String getLikeNum() {
            return likeNum;
        }
    }

    public static class UserInfoBean {
        @SerializedName("user_name")
        private String userName;
        private String avatar;

        public String getUserName() {
            return userName;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
