/*
 * Read-only tag search response: a list of TagSearchBean entries plus the server's current time as
 * a string.
 */
package com.sina.book.engine.entity.search;

import com.sina.book.engine.entity.net.Common;
import com.sina.book.engine.entity.search.net.TagSearchBean;
import java.util.List;

public class TagListBean extends Common {
    private String now_time;
    private List<TagSearchBean> data;

    public String getNow_time() {
        return now_time;
    }

    public List<TagSearchBean> getData() {
        return data;
    }
}
