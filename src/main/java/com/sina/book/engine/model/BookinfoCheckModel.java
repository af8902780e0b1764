/*
 * Empty model class with no fields or methods.
 */
package com.sina.book.engine.model;

public class BookinfoCheckModel {

}
