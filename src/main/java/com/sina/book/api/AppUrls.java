/*
 * Fixed addresses of the app's H5 pages, each made of one shared host prefix plus a page path and
 * sometimes an open query parameter. The host is under .example, so ApiClient.serverUrl rewrites
 * any of them it is given.
 */
package com.sina.book.api;

/**
 * H5 页面地址
 */
public class AppUrls {

    /**
     * Every constant below starts with this prefix, so changing it moves all pages at once.
     */
    private static final String H5_HOST = "https://books.example/dpool/newbook/client/";

    public static final String BOOKSTORE_URL = H5_HOST + "index38.php";

    public static final String ACCOUNT_URL = H5_HOST + "account.php";

    /** 书籍 id 接在末尾 */
    public static final String BOOK_DETAIL_URL = H5_HOST + "bookdetail.php?book_id=";

    public static final String CATEGORY_PAGE = H5_HOST + "category.php";

    /**
     * Same page as WOMEN_FREE_URL; only the channel query differs.
     */
    public static final String MAN_FREE_URL = H5_HOST + "free.php?channel=boy";

    public static final String WOMEN_FREE_URL = H5_HOST + "free.php?channel=girl";

    /** 书籍 id 接在末尾，之后是 "&cid=" 与章节 id */
    public static final String READ_END_URL = H5_HOST + "read_end.php?bid=";

    public static final String RECHARGE_URL = H5_HOST + "recharge.php";

    public static final String REPLACE_RECORD = H5_HOST + "replace_record.php";

    public static final String FREETAKE_VOUCHERS = H5_HOST + "freetake_vouchers.php";
}
