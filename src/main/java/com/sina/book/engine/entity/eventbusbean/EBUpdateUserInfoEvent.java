/*
 * Immutable event holding the new avatar and nickname strings, both fixed at construction; either
 * may be null if the sender passes null.
 */
package com.sina.book.engine.entity.eventbusbean;

/**
 * 用户头像、昵称已修改
 */
public class EBUpdateUserInfoEvent {
    private String avatar;
    private String nickname;

    public EBUpdateUserInfoEvent(String avatar, String nickname) {
        this.avatar = avatar;
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }
}
