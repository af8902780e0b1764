package com.sina.book.engine.entity.eventbusbean.net;

/**
 * 微博获取ACCESS_TOKEN Success
 *
 */
public class EBGetWeiboTokenSuccess {
}
