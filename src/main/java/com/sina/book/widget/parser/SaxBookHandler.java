package com.sina.book.widget.parser;

import org.xml.sax.helpers.DefaultHandler;

/**
 * 导入内置书籍文件时的 SAX 处理器：文件须为格式正确的 XML，解析出错时导入中止
 */
public class SaxBookHandler extends DefaultHandler {
}
