/*
 * Holds the user's ticket count and lets code lower it locally after votes.
 */
package com.sina.book.engine.entity.user;

import com.sina.book.engine.entity.net.Common;

/**
 * 用户的推荐票数
 */
public class UserTicketNum extends Common {
    private DataBean data;

    /**
     * 投出 num 张票后在本地扣减；num 为 8 时是全部投出（送礼弹窗里第 8 项即"全部"）
     */
    public void subtraction(int num) {
        // Example: with 5 tickets, subtraction(2) leaves 3, while subtraction(8) sets 0 whatever
        // the count. Nothing clamps the result, so subtracting more than is held goes negative,
        // and a null data throws.
        data.setTicket_num(num == 8 ? 0 : data.getTicket_num() - num);
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int ticket_num;

        public int getTicket_num() {
            return ticket_num;
        }

        public void setTicket_num(int ticket_num) {
            this.ticket_num = ticket_num;
        }
    }
}
