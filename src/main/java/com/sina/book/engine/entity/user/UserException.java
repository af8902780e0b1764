/*
 * Maps a response into a Common-derived object whose data holds the current and next level figures
 * plus two lists, levelData and actData. Gson fills every field by the exact key in its
 * @SerializedName, and every value is kept as a String. The beans only store what the server sent;
 * any comparison between levels or amounts is left to callers, which must parse the strings first.
 */
package com.sina.book.engine.entity.user;

import com.google.gson.annotations.SerializedName;
import com.sina.book.engine.entity.net.Common;

import java.util.List;

/**
 * 全部书豆任务
 */
public class UserException extends Common {
    /**
     * Null when the response has no data key, so a caller reading getData().getLevel() has to
     * handle that case first.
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
     * Gson builds this with its implicit no-argument constructor, which is what lets the field
     * defaults below survive when keys are missing.
     */
    public static class DataBean {
        /**
         * Both amount strings default to "0" and keep it when their keys are absent, so they can
         * be parsed as numbers without a null check in that case; level, nextLevel and the voucher
         * fields have no default and stay null.
         */
        @SerializedName("excpeiton_data")
        private String excpeitonData="0";
        @SerializedName("next_excpetion_data")
        private String nextExcpetionData="0";
        @SerializedName("level")
        private String level;
        @SerializedName("next_level")
        private String nextLevel;
        @SerializedName("next_voucher_id")
        private String nextVoucherId;
        @SerializedName("next_voucher_data")
        private String nextVoucherData;
        /**
         * Null when level_data is missing and an empty list when it is []; the list is returned as
         * is, so changes made through the getter alter this bean.
         */
        @SerializedName("level_data")
        private List<LevelDataBean> levelData;
        @SerializedName("act_data")
        private List<ActDataBean> actData;

        public String getExcpeitonData() {
            return excpeitonData;
        }

        public void setExcpeitonData(String excpeitonData) {
            this.excpeitonData = excpeitonData;
        }



        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getNextLevel() {
            return nextLevel;
        }

        public void setNextLevel(String nextLevel) {
            this.nextLevel = nextLevel;
        }

        public String getNextExcpetionData() {
            return nextExcpetionData;
        }

        public void setNextExcpetionData(String nextExcpetionData) {
            this.nextExcpetionData = nextExcpetionData;
        }

        public String getNextVoucherId() {
            return nextVoucherId;
        }

        public void setNextVoucherId(String nextVoucherId) {
            this.nextVoucherId = nextVoucherId;
        }

        public String getNextVoucherData() {
            return nextVoucherData;
        }

        public void setNextVoucherData(String nextVoucherData) {
            this.nextVoucherData = nextVoucherData;
        }

        public List<LevelDataBean> getLevelData() {
            return levelData;
        }

        public void setLevelData(List<LevelDataBean> levelData) {
            this.levelData = levelData;
        }

        public List<ActDataBean> getActData() {
            return actData;
        }

        public void setActData(List<ActDataBean> actData) {
            this.actData = actData;
        }

        /**
         * One entry of level_data pairing a level with an exception_data amount and a voucher;
         * this bean reads exception_data while DataBean reads excpeiton_data, and each string has
         * to match the server key exactly.
         */
        public static class LevelDataBean {
            @SerializedName("id")
            private String id;
            @SerializedName("editor")
            private String editor;
            /**
             * mtime is stored as sent, with no time parsing here.
             */
            @SerializedName("mtime")
            private String mtime;
            @SerializedName("level")
            private String level;
            @SerializedName("exception_data")
            private String exceptionData;
            @SerializedName("voucher_id")
            private String voucherId;
            @SerializedName("voucher_data")
            private String voucherData;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public String getEditor() {
                return editor;
            }

            public void setEditor(String editor) {
                this.editor = editor;
            }

            public String getMtime() {
                return mtime;
            }

            public void setMtime(String mtime) {
                this.mtime = mtime;
            }
        }

        /**
         * One entry of act_data with its title, extra text and counts; exception_data, times and
         * max_exception_data are strings, so comparing them needs parsing first, since as strings
         * "10" sorts before "9".
         */
        public static class ActDataBean {
            @SerializedName("id")
            private String id;
            @SerializedName("exception_data")
            private String exceptionData;
            @SerializedName("times")
            private String times;
            @SerializedName("max_exception_data")
            private String maxExceptionData;
            /**
             * app_type is kept as raw text; nothing here filters entries by it.
             */
            @SerializedName("app_type")
            private String appType;
            @SerializedName("editor")
            private String editor;
            @SerializedName("mtime")
            private String mtime;
            @SerializedName("title")
            private String title;
            @SerializedName("text_extra")
            private String textExtra;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getExceptionData() {
                return exceptionData;
            }

            public void setExceptionData(String exceptionData) {
                this.exceptionData = exceptionData;
            }

            public String getTimes() {
                return times;
            }

            public void setTimes(String times) {
                this.times = times;
            }

            public String getMaxExceptionData() {
                return maxExceptionData;
            }

            public void setMaxExceptionData(String maxExceptionData) {
                this.maxExceptionData = maxExceptionData;
            }

            public String getAppType() {
                return appType;
            }

            public void setAppType(String appType) {
                this.appType = appType;
            }

            public String getEditor() {
                return editor;
            }

            public void setEditor(String editor) {
                this.editor = editor;
            }

            public String getMtime() {
                return mtime;
            }

            public void setMtime(String mtime) {
                this.mtime = mtime;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTextExtra() {
                return textExtra;
            }

            public void setTextExtra(String textExtra) {
                this.textExtra = textExtra;
            }
        }
    }
}
