/*
 * Read-only VIP status response: DataBean gives the current level and two progress strings, the
 * active VIP card with its time range, a table of levels with money and discount, and description
 * entries for display.
 */
package com.sina.book.engine.entity.user;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

public class UserVip extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String level;
        /**
         * Level, money, discount and times are all strings, so comparing levels or amounts needs
         * parsing first.
         */
        private String excpeitonData;
        private String nextExcpetionData;
        /**
         * May be null if never set, so check before reading its times.
         */
        private VipCardBean vipCard;
        /**
         * Either list may be null when never set, so iterate only after a check.
         */
        private List<LevelDataBean> levelData;
        private List<VipDescBean> vipDesc;

        public String getLevel() {
            return level;
        }

        public String getExcpeitonData() {
            return excpeitonData;
        }

        public String getNextExcpetionData() {
            return nextExcpetionData;
        }

        public VipCardBean getVipCard() {
            return vipCard;
        }

        public List<LevelDataBean> getLevelData() {
            return levelData;
        }

        public List<VipDescBean> getVipDesc() {
            return vipDesc;
        }

        public static class VipCardBean {
            private String name;
            private String time;
            private String startTime;
            private String endTime;

            public String getName() {
                return name;
            }

            public String getTime() {
                return time;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }
        }

        public static class LevelDataBean {
            /**
             * This level is a String, like the top-level level field, so finding the current row
             * means string equality between the two.
             */
            private String level;
            private String money;
            private String discount;

            public String getLevel() {
                return level;
            }

            public String getMoney() {
                return money;
            }

            public String getDiscount() {
                return discount;
            }
        }

        public static class VipDescBean {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
