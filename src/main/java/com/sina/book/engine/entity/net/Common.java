/*
 * The reply classes in this package and its subpackages extend Common, but PicFolder does not;
 * status stays null until filled, and an unset code reads 0.
 */
package com.sina.book.engine.entity.net;

/**
 * 接口返回的公共部分：{"status":{"code":0,"msg":"..."}}，各返回实体都继承它
 */
public class Common {

    private StatusBean status;

    public StatusBean getStatus() {
        return status;
    }

    public static class StatusBean {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
