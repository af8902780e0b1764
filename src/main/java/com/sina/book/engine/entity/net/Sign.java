/*
 * Holds a reply whose DataBean carries integral figures, continuity counts and account balances as
 * strings. Gson's SerializedName binds each field to its JSON key, with no conversion or
 * validation in between.
 */
package com.sina.book.engine.entity.net;

import com.google.gson.annotations.SerializedName;

public class Sign extends Common {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("integral")
        private String integral;
        /**
         * Only afterIntegral and integralContinu have initializers, so they read "0" when their
         * keys are missing. The other five fields read null in that case, so display code must
         * treat the two groups differently.
         */
        @SerializedName("after_integral")
        private String afterIntegral = "0";
        @SerializedName("integral_continu_day")
        private String integralContinuDay;
        @SerializedName("integral_continu")
        private String integralContinu = "0";
        @SerializedName("balance")
        private String balance;
        @SerializedName("vouchers_balance")
        private String vouchersBalance;
        @SerializedName("vamount")
        private String vamount;

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getAfterIntegral() {
            return afterIntegral;
        }

        /**
         * Setter parameters keep the JSON key spelling. Gson fills the fields directly, however,
         * so only the annotation decides which key feeds each field.
         */
        public void setAfterIntegral(String after_integral) {
            this.afterIntegral = after_integral;
        }

        public String getIntegralContinuDay() {
            return integralContinuDay;
        }

        public void setIntegralContinuDay(String integral_continu_day) {
            this.integralContinuDay = integral_continu_day;
        }

        public String getIntegralContinu() {
            return integralContinu;
        }

        public void setIntegralContinu(String integral_continu) {
            this.integralContinu = integral_continu;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getVouchersBalance() {
            return vouchersBalance;
        }

        public void setVouchersBalance(String vouchers_balance) {
            this.vouchersBalance = vouchers_balance;
        }

        public String getVamount() {
            return vamount;
        }

        public void setVamount(String vamount) {
            this.vamount = vamount;
        }



    }
}
