/*
 * Immutable event with type, code, an optional openId and an actionType, set through one of three
 * constructors and read through getters.
 */
package com.sina.book.engine.entity.eventbusbean;

/**
 * 三方授权结果（绑定账号时）：actionType 1 为授权成功
 */
public class EBBindLoginEvent {
    private String type;
    private String code;
    private String openId;
    private int actionType;

    /**
     * Delegates with a null openId, so actionType becomes 1.
     */
    public EBBindLoginEvent(String type, String code) {
        this(type, code, null);
    }

    public EBBindLoginEvent(String type, String code, String openId) {
        this.type = type;
        this.code = code;
        this.openId = openId;
        this.actionType = 1;
    }

    /**
     * openId stays null here, and actionType takes the caller's value instead of 1.
     */
    public EBBindLoginEvent(String type, String code, int actionType) {
        this.type = type;
        this.code = code;
        this.actionType = actionType;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getOpenId() {
        return openId;
    }

    public int getActionType() {
        return actionType;
    }
}
