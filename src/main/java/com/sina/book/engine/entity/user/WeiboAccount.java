/*
 * Response holder of which only error_code is read; it stays null unless set.
 */
package com.sina.book.engine.entity.user;

/**
 * 微博开放接口的返回，出错时带 error_code
 */
public class WeiboAccount {
    private String error_code;

    public String getError_code() {
        return error_code;
    }
}
