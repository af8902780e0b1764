/*
 * Holds a book-city response decoded by Gson: the fields inherited from Common plus a list of
 * module entries under the JSON key data. Each DataBean describes one module with its type, name,
 * display counts, position, jump target and an inner data payload. Gson fills each field by the
 * key in its @SerializedName, so Java field names can change freely but the annotation values must
 * keep matching the server keys. Most numeric-looking values such as rule_id, show_min_num and pos
 * are held as Strings, while model_type, recom_type, is_jump and is_recom_push are ints.
 */
package com.sina.book.engine.entity.net.bookcity;

import com.google.gson.annotations.SerializedName;
import com.sina.book.engine.entity.net.Common;

import java.util.List;

public class BookCityBean extends Common{

    /**
     * Stays null when the response has no data key, because Gson leaves absent fields at their
     * Java default, so a caller must null-check before iterating.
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
     * One module entry. When a key is absent, int fields fall back to 0 and String fields to null.
     * The sample block below shows model_id, rule_id and the show counts as numbers, yet they are
     * typed String here, so their values come back as text and need parsing before any numeric
     * use.
     */
    public static class DataBean  {
        /**
         * model_id : 3
         * model_type : 2
         * name : 飙升榜
         * recom_type : 1
         * rule_id : 3
         * show_min_num : 1
         * show_max_num : 30
         * is_async : 1
         * show_max_view : 1
         * view_count : 1
         * pos : 0
         * is_jump : 1
         * is_recom_push : 1
         * data :
         * channel_type : 0
         */
        @SerializedName("model_id")
        private String modelId;
        /**
         * Read as an int, so a value that cannot be parsed as an integer makes Gson fail the whole
         * parse rather than just this field.
         */
        @SerializedName("model_type")
        private int modelType;
        @SerializedName("name")
        private String name;
        @SerializedName("recom_type")
        private int recomType;
        @SerializedName("rule_id")
        private String ruleId;
        @SerializedName("show_min_num")
        private String showMinNum;
        @SerializedName("show_max_num")
        private String showMaxNum;
        @SerializedName("is_async")
        private String isAsync;
        @SerializedName("show_max_view")
        private String showMaxView;
        @SerializedName("view_count")
        private String viewCount;
        @SerializedName("pos")
        private String pos;
        @SerializedName("is_jump")
        private int isJump;
        /**
         * jump_url is not in the sample above. It stays null unless the server sends it, and
         * nothing here ties it to is_jump.
         */
        @SerializedName("jump_url")
        private String jumpUrl;
        @SerializedName("is_recom_push")
        private int isRecomPush;
        /**
         * This inner data is a plain String, unlike the outer list under the same key. A JSON
         * object or array at this spot would not map to String and would make the parse fail.
         */
        @SerializedName("data")
        private String data;
        /**
         * default_cover is also not in the sample and is null when missing.
         */
        @SerializedName("default_cover")
        private String defaultCover;
        @SerializedName("channel_type")
        private String channelType;

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        /**
         * Returns 0 both for a sent 0 and for a missing model_type, since an int cannot hold null.
         */
        public int getModelType() {
            return modelType;
        }

        public void setModelType(int modelType) {
            this.modelType = modelType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRuleId() {
            return ruleId;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }

        public String getShowMinNum() {
            return showMinNum;
        }

        public void setShowMinNum(String showMinNum) {
            this.showMinNum = showMinNum;
        }

        public String getShowMaxNum() {
            return showMaxNum;
        }

        public void setShowMaxNum(String showMaxNum) {
            this.showMaxNum = showMaxNum;
        }

        public String getIsAsync() {
            return isAsync;
        }

        public void setIsAsync(String isAsync) {
            this.isAsync = isAsync;
        }

        public String getShowMaxView() {
            return showMaxView;
        }

        public void setShowMaxView(String showMaxView) {
            this.showMaxView = showMaxView;
        }

        public String getViewCount() {
            return viewCount;
        }

        public void setViewCount(String viewCount) {
            this.viewCount = viewCount;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

        /**
         * 0 can mean either a sent 0 or no is_jump key at all.
         */
        public int getIsJump() {
            return isJump;
        }

        public void setIsJump(int isJump) {
            this.isJump = isJump;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public int getIsRecomPush() {
            return isRecomPush;
        }

        public void setIsRecomPush(int isRecomPush) {
            this.isRecomPush = isRecomPush;
        }

        public int getRecomType() {
            return recomType;
        }

        public void setRecomType(int recomType) {
            this.recomType = recomType;
        }

        /**
         * Returns the raw inner payload string; no decoding happens in this class.
         */
        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getDefaultCover() {
            return defaultCover;
        }

        public void setDefaultCover(String defaultCover) {
            this.defaultCover = defaultCover;
        }

        public String getChannelType() {
            return channelType;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
        }
    }
}
