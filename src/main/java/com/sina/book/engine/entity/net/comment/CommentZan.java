/*
 * Adds no fields to Common; the whole response is read through the inherited members.
 */
package com.sina.book.engine.entity.net.comment;

import com.sina.book.engine.entity.net.Common;

public class CommentZan extends Common {

    /**
     * code : 0
     * msg : ok
     */


}
