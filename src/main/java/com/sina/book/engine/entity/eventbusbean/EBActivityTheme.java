package com.sina.book.engine.entity.eventbusbean;

/**
 * 主题变更事件
 */
public class EBActivityTheme {
}
