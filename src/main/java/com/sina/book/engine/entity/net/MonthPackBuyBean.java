/*
 * endAt is a boxed Long, so it is null rather than 0 when the reply omits it, and auto-unboxing a
 * null then throws NullPointerException.
 */
package com.sina.book.engine.entity.net;

/**
 * 包月购买结果：endAt 为秒
 */
public class MonthPackBuyBean extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private Long endAt;

        public Long getEndAt() {
            return endAt;
        }
    }
}
