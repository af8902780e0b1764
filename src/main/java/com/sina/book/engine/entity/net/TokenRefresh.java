/*
 * Holds only the new token string next to the inherited status.
 */
package com.sina.book.engine.entity.net;

/**
 * 刷新后的 token
 */
public class TokenRefresh extends Common {
    private String token;

    public String getToken() {
        return token;
    }
}
