/*
 * Carries a shipment tracking reply: a top-level request count, plus a DataBean with carrier,
 * tracking code, state, a success flag and a list of TracesBean entries. Each TracesBean entry
 * holds an acceptance time and station text. Gson's SerializedName annotations tie each field to
 * its key, including the capitalised keys inside DataBean, so keys stay matched only through those
 * annotation values.
 */
package com.sina.book.engine.entity.net;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LogisticsInfoBean extends Common {

    /**
     * A primitive int, so a reply without "request_num" yields 0 rather than null.
     */
    @SerializedName("request_num")
    private int requestNum;
    @SerializedName("data")
    private DataBean data;

    public int getRequestNum() {
        return requestNum;
    }

    public void setRequestNum(int requestNum) {
        this.requestNum = requestNum;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("EBusinessID")
        private String EBusinessID;
        @SerializedName("State")
        private String State;
        @SerializedName("ShipperCode")
        private String ShipperCode;
        /**
         * A primitive boolean, so it reads false when the key is missing. As a result, isSuccess
         * cannot tell a missing flag from an explicit false.
         */
        @SerializedName("Success")
        private boolean Success;
        @SerializedName("LogisticCode")
        private String LogisticCode;
        @SerializedName("ShipperName")
        private String ShipperName;
        /**
         * Left null, not empty, when the reply carries no "Traces" key; iterate only after a null
         * check.
         */
        @SerializedName("Traces")
        private List<TracesBean> Traces;

        public String getLogisticCode() {
            return LogisticCode;
        }

        /**
         * The parameter differs from the field only in case, so the bare assignment writes the
         * field without needing this.
         */
        public void setLogisticCode(String logisticCode) {
            LogisticCode = logisticCode;
        }

        public String getShipperCode() {
            return ShipperCode;
        }

        public void setShipperCode(String shipperCode) {
            ShipperCode = shipperCode;
        }

        public String getState() {
            return State;
        }

        public void setState(String state) {
            State = state;
        }

        public String getEBusinessID() {
            return EBusinessID;
        }

        public void setEBusinessID(String EBusinessID) {
            this.EBusinessID = EBusinessID;
        }

        public boolean isSuccess() {
            return Success;
        }

        public void setSuccess(boolean success) {
            Success = success;
        }

        public String getShipperName() {
            return ShipperName;
        }

        public void setShipperName(String ShipperName) {
            this.ShipperName = ShipperName;
        }

        public List<TracesBean> getTraces() {
            return Traces;
        }

        public void setTraces(List<TracesBean> Traces) {
            this.Traces = Traces;
        }

        /**
         * Entries keep the order of the reply's array; nothing here sorts them by AcceptTime.
         */
        public static class TracesBean {
            @SerializedName("AcceptTime")
            private String AcceptTime;
            @SerializedName("AcceptStation")
            private String AcceptStation;

            public String getAcceptTime() {
                return AcceptTime;
            }

            public void setAcceptTime(String AcceptTime) {
                this.AcceptTime = AcceptTime;
            }

            public String getAcceptStation() {
                return AcceptStation;
            }

            public void setAcceptStation(String AcceptStation) {
                this.AcceptStation = AcceptStation;
            }

        }
    }
}
