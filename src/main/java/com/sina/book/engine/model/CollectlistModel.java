/*
 * Fetches the user's collection list with the session token into a ListCallback of strings.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiClient;
import com.sina.book.api.ListCallback;
import com.sina.book.utils.user.UserSession;

public class CollectlistModel {

    public void getCollectlistData( ListCallback<String> listCallback) {
        ApiClient.getInstance().getService().fetchCollectList(UserSession.getAccessToken()).enqueue(listCallback);
    }
}
