/*
 * Holds an account binding reply: data is a list with one DataBean per binding, each holding
 * vendor, oauth_vendor, tel and current_account as strings. Finding the active account means
 * scanning the list and comparing current_account as text.
 */
package com.sina.book.engine.entity.net;

import java.util.List;

public class UserBindInfoBean extends Common {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String vendor;
        private String oauth_vendor;
        private String tel;
        private String current_account;

        public String getVendor() {
            return vendor;
        }

        public String getOauth_vendor() {
            return oauth_vendor;
        }

        public String getTel() {
            return tel;
        }

        public String getCurrent_account() {
            return current_account;
        }
    }
}
