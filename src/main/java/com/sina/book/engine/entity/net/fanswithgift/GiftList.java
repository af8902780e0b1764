/*
 * Maps the gift panel data: one gift_id, the user's balance and the gift list. Each gift has an
 * id, a name, an int price and an icon URL string.
 */
package com.sina.book.engine.entity.net.fanswithgift;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

public class GiftList extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * gift_id sits on DataBean, separate from each gift's own id.
         */
        private String gift_id;
        /**
         * user_balance and each price are both ints, so comparing them needs no conversion.
         * Missing values read 0.
         */
        private int user_balance;
        private List<GiftsBean> gifts;

        public String getGift_id() {
            return gift_id;
        }

        public int getUser_balance() {
            return user_balance;
        }

        public List<GiftsBean> getGifts() {
            return gifts;
        }

        public static class GiftsBean {
            private String id;
            private String name;
            private int price;
            private String icon_img_url;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getPrice() {
                return price;
            }

            public String getIcon_img_url() {
                return icon_img_url;
            }
        }
    }
}
