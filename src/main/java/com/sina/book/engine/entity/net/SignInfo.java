/*
 * Holds a sign-in reply: data holds isSign, a type, the run length continu_count, several point
 * and balance figures, and a content block. Only continu_count is numeric; every other figure,
 * including integral and the balances, is a string that needs parsing before arithmetic.
 */
package com.sina.book.engine.entity.net;

import java.util.List;

public class SignInfo extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String isSign;
        private String type;
        /**
         * continu_count is a primitive int, so an omitted value reads 0, which looks the same as
         * no consecutive days.
         */
        private int continu_count;
        private String integral;
        private String integralContinu;
        private String integralContinuDay;
        private String afterIntegral;
        private String balance;
        private String vouchersBalance;
        private String beforeSignChannel;
        private String beforeSignVouchers;
        /**
         * content stays null when the reply omits it, so check it before reading the card.
         */
        private ContentBean content;

        public String getIsSign() {
            return isSign;
        }

        public String getType() {
            return type;
        }

        public int getContinu_count() {
            return continu_count;
        }

        public String getIntegral() {
            return integral;
        }

        public String getIntegralContinu() {
            return integralContinu;
        }

        public String getIntegralContinuDay() {
            return integralContinuDay;
        }

        public String getAfterIntegral() {
            return afterIntegral;
        }

        public String getBalance() {
            return balance;
        }

        public String getVouchersBalance() {
            return vouchersBalance;
        }

        public String getBeforeSignChannel() {
            return beforeSignChannel;
        }

        public String getBeforeSignVouchers() {
            return beforeSignVouchers;
        }

        public ContentBean getContent() {
            return content;
        }

        /**
         * Content card: id, title, text, img and url strings with two string lists, option and
         * answer. Nothing here links an answer to an option index, so the caller must match them.
         */
        public static class ContentBean {
            private String id;
            private String title;
            private String text;
            private String img;
            private String url;
            private List<String> option;
            private List<String> answer;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getText() {
                return text;
            }

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }

            public List<String> getOption() {
                return option;
            }

            public List<String> getAnswer() {
                return answer;
            }
        }
    }
}
