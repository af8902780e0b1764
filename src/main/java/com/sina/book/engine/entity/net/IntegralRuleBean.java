/*
 * Rules reply: data is a single string here, not an object, and font is a list of strings.
 */
package com.sina.book.engine.entity.net;

import java.util.List;

public class IntegralRuleBean extends Common {
    private String data;
    private List<String> font;

    public String getData() {
        return data;
    }

    public List<String> getFont() {
        return font;
    }
}
