/*
 * Immutable event holding one pack id string, fixed at construction and read by its getter.
 */
package com.sina.book.engine.entity.eventbusbean;

/**
 * 包月购买成功，packId 为包月 id
 */
public class EBMonthPack {
    private String packId;

    public EBMonthPack(String packId) {
        this.packId = packId;
    }

    public String getPackId() {
        return packId;
    }
}
