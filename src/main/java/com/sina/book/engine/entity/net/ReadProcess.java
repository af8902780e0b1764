/*
 * Reading-progress reply that carries only the inherited status code and msg.
 */
package com.sina.book.engine.entity.net;

public class ReadProcess extends Common {
}
