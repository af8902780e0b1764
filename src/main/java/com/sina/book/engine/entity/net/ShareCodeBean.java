/*
 * Holds the reply for a sharing invitation: a DataBean of seven strings with the invite code,
 * image, activity link, score figures, inviter name and statement text. Gson's SerializedName
 * binds each field to its JSON key. The camelCase Java names can therefore change freely, while
 * the annotation values must keep matching the keys.
 */
package com.sina.book.engine.entity.net;

import com.google.gson.annotations.SerializedName;

public class ShareCodeBean extends Common {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("invite_code")
        private String inviteCode;
        @SerializedName("image")
        private String image;
        @SerializedName("active_url")
        private String activeUrl;
        /**
         * Both score values are kept as strings. Callers comparing or adding them must parse them
         * first and handle text that is not a number.
         */
        @SerializedName("share_score")
        private String shareScore;
        @SerializedName("exchange_score")
        private String exchangeScore;
        @SerializedName("inviter_user_name")
        private String inviterUserName;
        @SerializedName("statement")
        private String statement;

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getActiveUrl() {
            return activeUrl;
        }

        public void setActiveUrl(String activeUrl) {
            this.activeUrl = activeUrl;
        }

        public String getShareScore() {
            return shareScore;
        }

        public void setShareScore(String shareScore) {
            this.shareScore = shareScore;
        }

        public String getExchangeScore() {
            return exchangeScore;
        }

        public void setExchangeScore(String exchangeScore) {
            this.exchangeScore = exchangeScore;
        }

        public String getInviterUserName() {
            return inviterUserName;
        }

        public void setInviterUserName(String inviterUserName) {
            this.inviterUserName = inviterUserName;
        }

        public String getStatement() {
            return statement;
        }

        public void setStatement(String statement) {
            this.statement = statement;
        }
    }
}
