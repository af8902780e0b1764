/*
 * Models a list of history records, each a DataBean of strings covering item, order, shipping and
 * status details. Gson's SerializedName annotations bind each Java field to its JSON key. This
 * lets a Java name differ from its key, as statusX does from "status".
 */
package com.sina.book.engine.entity.net;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IntegralHistoryBean extends Common {


    /**
     * Has no initializer, so when the JSON lacks "data" or the object is built by hand, getData
     * returns null rather than an empty list. Check it before iterating.
     */
    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * None of the ten fields has an initializer, so each starts null and stays null for any key
     * the reply omits.
     */
    public static class DataBean {
        @SerializedName("mall_id")
        private String mallId;
        @SerializedName("logistic_id")
        private String logisticId;
        @SerializedName("name")
        private String name;
        @SerializedName("cover")
        private String cover;
        @SerializedName("order_id")
        private String orderId;
        /**
         * Renaming this field is harmless because the annotation fixes the key as "status".
         * Changing the annotation string instead would stop the value from being read.
         */
        @SerializedName("status")
        private String statusX;
        @SerializedName("shipper_code")
        private String shipperCode;
        @SerializedName("status_code")
        private String statusCode;
        @SerializedName("mall_type")
        private String mallType;
        /**
         * Held as raw text; no parsing or time-zone handling happens here.
         */
        @SerializedName("vocher_end_time")
        private String vocherEndTime;

        public String getMallId() {
            return mallId;
        }

        public void setMallId(String mallId) {
            this.mallId = mallId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getStatusX() {
            return statusX;
        }

        public void setStatusX(String statusX) {
            this.statusX = statusX;
        }

        public String getLogisticId() {
            return logisticId;
        }

        public void setLogisticId(String logisticId) {
            this.logisticId = logisticId;
        }

        public String getShipperCode() {
            return shipperCode;
        }

        public void setShipperCode(String shipperCode) {
            this.shipperCode = shipperCode;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }

        public String getMallType() {
            return mallType;
        }

        public void setMallType(String mallType) {
            this.mallType = mallType;
        }

        public String getVocherEndTime() {
            return vocherEndTime;
        }

        public void setVocherEndTime(String vocherEndTime) {
            this.vocherEndTime = vocherEndTime;
        }
    }
}
