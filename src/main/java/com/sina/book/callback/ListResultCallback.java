/*
 * Callback delivering a list of string maps together with a list of Boolean flags.
 */
package com.sina.book.callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface ListResultCallback {
    void onResult(List<Map<String, String>> englishAfterSegMaps, ArrayList<Boolean> isSensWords);
}
