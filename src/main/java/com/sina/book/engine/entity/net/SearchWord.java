/*
 * Hot search words reply: hot_word is a top-level list next to the shared status, and each entry
 * holds one word string.
 */
package com.sina.book.engine.entity.net;

import java.util.List;

public class SearchWord extends Common {
    private List<HotWordBean> hot_word;

    public List<HotWordBean> getHot_word() {
        return hot_word;
    }

    public static class HotWordBean {
        private String word;

        public String getWord() {
            return word;
        }
    }
}
