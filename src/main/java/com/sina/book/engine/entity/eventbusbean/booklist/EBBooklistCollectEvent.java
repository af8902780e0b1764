/*
 * Immutable event reporting the outcome of a collect request: success, the request type and the
 * list id are fixed by the constructor and read through getters.
 */
package com.sina.book.engine.entity.eventbusbean.booklist;

/**
 * 书单收藏/取消收藏的结果：type 为请求时的 like_type，id 为书单 id
 */
public class EBBooklistCollectEvent {
    private boolean success;
    /**
     * A String, so compare it with equals rather than ==.
     */
    private String type;
    private String id;

    public EBBooklistCollectEvent(boolean success, String type, String id) {
        this.success = success;
        this.type = type;
        this.id = id;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
