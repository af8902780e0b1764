package com.sina.book.widget.b;

import java.util.HashMap;

/**
 * 后台任务的参数
 */
public class ParamMap extends HashMap<String, Object> {
}
