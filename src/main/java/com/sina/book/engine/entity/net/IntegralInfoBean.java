/*
 * Holds a points-history reply. Unlike most siblings, it keeps username and the balance
 * userIntegal at the top level, and data is a list of entries. Each entry splits its time into day
 * and hours strings and gives a source type and an amount, all as text, so any arithmetic needs
 * parsing first.
 */
package com.sina.book.engine.entity.net;

import java.util.List;

public class IntegralInfoBean extends Common {
    private String username;
    private String userIntegal;
    private List<DataBean> data;

    public String getUsername() {
        return username;
    }

    public String getUserIntegal() {
        return userIntegal;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String createTimeDay;
        private String createTimeHours;
        private String integralSourceType;
        private String amount;

        public String getCreateTimeDay() {
            return createTimeDay;
        }

        public String getCreateTimeHours() {
            return createTimeHours;
        }

        public String getIntegralSourceType() {
            return integralSourceType;
        }

        public String getAmount() {
            return amount;
        }
    }
}
