/*
 * Returns where token occurs for the count-th time, or -1; for example, "a,b,c" with "," and 2
 * gives 3.
 */
package com.sina.book.utils;

public class StringIndexUtils {
    public static int indexOfNth(String string, String token, int count){
        int index = string.indexOf(token);
        while (--count > 0 && index != -1) {
            index = string.indexOf(token, index + 1);
        }
        return index;
    }
}
