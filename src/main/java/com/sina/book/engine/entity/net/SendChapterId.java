/*
 * Reply to sending a chapter id; it carries only the inherited status.
 */
package com.sina.book.engine.entity.net;

public class SendChapterId extends Common {
}
