/*
 * Fetches the user's level from the server and reads the level stored locally in UserInfoManager
 * for the current uid.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.greendaobean.UserInfoManager;
import com.sina.book.engine.entity.user.UserLevel;
import com.sina.book.utils.user.UserSession;

/**
 * 用户等级
 */
public class UserLevelModel {

    public void getUserLevelData(ApiCallback<UserLevel> callback) {
        ApiClient.getInstance().getService().fetchUserLevel(UserSession.getAccessToken()).enqueue(callback);
    }

    /**
     * 当前用户已提示过的等级，没有记录时为 0
     */
    public static int getUserLevel() {
        UserInfoManager infoManager = BookRepository.getUserInfoManager(UserSession.getUid());
        // A missing record, a null level, or a level that does not parse as an integer all give 0.
        // For example, "5" gives 5 and "abc" gives 0.
        if (infoManager == null || infoManager.getLevel() == null) {
            return 0;
        }
        try {
            return Integer.parseInt(infoManager.getLevel());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
