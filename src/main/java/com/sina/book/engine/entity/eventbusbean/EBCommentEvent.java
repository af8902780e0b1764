package com.sina.book.engine.entity.eventbusbean;

/**
 * 评论事件
 */
public class EBCommentEvent {
}
