/*
 * Compares like and reply counts held in the local UserInfoManager record for the current uid. The
 * server-side counts are checked against the locally held counts to produce a red-dot flag and a
 * new-item count for each type. The value helper reads null counts as 0.
 */
package com.sina.book.engine.model.DBModel;

import com.sina.book.base.BaseApp;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.greendaobean.UserInfoManager;
import com.sina.book.utils.user.UserSession;

/**
 * 我的书评提醒：服务器计数与本地已读计数之差
 */
public class UserinfoManagerModel {

    /**
     * 有未看过的赞或回复时显示红点
     */
    public static boolean showRed() {
        // When logged out, returns false before the database is read.
        if (!BaseApp.checkLoginState(false)) {
            return false;
        }
        UserInfoManager infoManager = BookRepository.getUserInfoManager(UserSession.getUid());
        if (infoManager == null) {
            return false;
        }
        // Example: netzan 3 plus netreply 2 against commentCount 4 gives true.
        return value(infoManager.getNetzanCount()) + value(infoManager.getNetreplyCount())
                > value(infoManager.getCommentCount());
    }

    /**
     * @param type "type_zan" 赞，"type_reply" 回复
     */
    public static int newAddCount(String type) {
        UserInfoManager infoManager = BookRepository.getUserInfoManager(UserSession.getUid());
        if (infoManager == null) {
            return 0;
        }
        // Example: netzan 7 and localzan 5 give 2. An unknown type gives 0, and a null type throws
        // NullPointerException from the string switch.
        switch (type) {
            case "type_zan":
                return value(infoManager.getNetzanCount()) - value(infoManager.getLocalzanCount());
            case "type_reply":
                return value(infoManager.getNetreplyCount()) - value(infoManager.getLocalreplyCount());
            default:
                return 0;
        }
    }

    private static int value(Integer count) {
        return count == null ? 0 : count;
    }
}
