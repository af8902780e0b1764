/*
 * Immutable event pairing a path string with an int type, both fixed by the constructor; nothing
 * checks that type is 1 or 2.
 */
package com.sina.book.engine.entity.eventbusbean;

/**
 * 图片裁剪完成：path 为图片路径，type 1 为头像、2 为书摘封面
 */
public class EBClipPicEvent {
    private String path;
    private int type;

    public EBClipPicEvent(String path, int type) {
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }
}
