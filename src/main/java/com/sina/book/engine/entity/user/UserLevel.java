/*
 * Maps a level-information response: the Common-derived top level holds one DataBean under data,
 * whose fields Gson fills by the exact keys in @SerializedName.
 */
package com.sina.book.engine.entity.user;

import com.google.gson.annotations.SerializedName;
import com.sina.book.engine.entity.net.Common;

/**
 * 用户等级信息
 */
public class UserLevel extends Common {


    /**
     * Null when the response carries no data key.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One record tying an id, uid and imei to a level, an exception_data amount and a voucher;
     * every field is a String with no default, so any key the server omits reads as null.
     */
    public static class DataBean {
        @SerializedName("id")
        private String id;
        @SerializedName("uid")
        private String uid;
        @SerializedName("imei")
        private String imei;
        @SerializedName("level")
        private String level;
        @SerializedName("exception_data")
        private String exceptionData;
        @SerializedName("voucher_id")
        private String voucherId;
        @SerializedName("voucher_data")
        private String voucherData;
        /**
         * is_send is kept as text, so callers compare it as a string; no boolean conversion
         * happens here.
         */
        @SerializedName("is_send")
        private String isSend;
        /**
         * update_time is stored as the raw string and not parsed into a date.
         */
        @SerializedName("update_time")
        private String updateTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getExceptionData() {
            return exceptionData;
        }

        public void setExceptionData(String exceptionData) {
            this.exceptionData = exceptionData;
        }

        public String getVoucherId() {
            return voucherId;
        }

        public void setVoucherId(String voucherId) {
            this.voucherId = voucherId;
        }

        public String getVoucherData() {
            return voucherData;
        }

        public void setVoucherData(String voucherData) {
            this.voucherData = voucherData;
        }

        public String getIsSend() {
            return isSend;
        }

        public void setIsSend(String isSend) {
            this.isSend = isSend;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
