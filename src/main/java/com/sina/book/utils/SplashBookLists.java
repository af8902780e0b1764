package com.sina.book.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 引导页内置书籍的书名列表（ALL / MAN / WOMAN / PUBLIC_ARTICLE_BOOK / MUST），
 * 在后台读取 assets 后存入，导入时按类别取出
 */
public class SplashBookLists {

    private static final Map<String, String[]> lists = new ConcurrentHashMap<>();

    public static void putList(String key, String[] list) {
        lists.put(key, list);
    }

    /**
     * 尚未读取或没有该类时为空数组
     */
    public static String[] getList(String key) {
        String[] list = lists.get(key);
        return list == null ? new String[0] : list;
    }

    public static void clear() {
        lists.clear();
    }
}
