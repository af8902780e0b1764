package com.sina.book.engine.model;

/**
 * Named by ModelFactory only; no code calls a member of it.
 */
public class UserActionModel {
}
