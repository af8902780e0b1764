// Part of the book service stand-in (see BookServer): the JSON envelope, the status codes and small builders.
package com.example.books;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Every answer is {"status":{"code":0,"msg":"..."}, ...}; 0 is success, as in ApiCallback. The
 * other codes are the ones the app's callers test.
 */
final class Json {

    static final int OK = 0;
    /** A VIP chapter not bought (ChapterLoader.CODE_NEED_BUY). */
    static final int NEED_BUY = 1;
    /** No or unknown access_token (ChapterLoader.CODE_NEED_LOGIN). */
    static final int NEED_LOGIN = 2;
    /** No such book, chapter or item (ChapterLoader.CODE_NO_PERMISSION). */
    static final int NOT_FOUND = 3;
    /** Balance too low (ChapterLoader.CODE_NO_MONEY). */
    static final int NO_MONEY = 4;
    /** Already signed today (SignActivity). */
    static final int ALREADY_SIGNED = 5;
    static final int BAD_PARAM = 6;
    static final int BAD_CODE = 7;
    /** Nothing to show (ActivitiesListActivity, WelfareActivity) or nothing new. */
    static final int EMPTY = 11;
    /** A reward taken already (TaskListAdapter marks the task done). */
    static final int TASK_TAKEN = 97;
    /** A task not done yet (TaskListAdapter shows the message). */
    static final int TASK_NOT_DONE = 98;
    /** One chapter of a batch download delivered (DownloadModel). */
    static final int DOWNLOAD_OK = 1000;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /** An ordered map from key, value pairs; null values are left out. */
    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                map.put((String) pairs[i], pairs[i + 1]);
            }
        }
        return map;
    }

    @SafeVarargs
    static <T> List<T> list(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    static Map<String, Object> status(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    /** A success answer with the given top-level keys besides status. */
    static Map<String, Object> ok(Object... pairs) {
        Map<String, Object> map = obj("status", status(OK, "成功"));
        map.putAll(obj(pairs));
        return map;
    }

    /** A success answer whose payload is under "data". */
    static Map<String, Object> data(Object data) {
        return ok("data", data);
    }

    static Map<String, Object> err(int code, String msg) {
        return obj("status", status(code, msg));
    }

    /** The items of page (from 1) of size n, or none past the end. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(page - 1, 0) * Math.max(size, 1);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /**
     * The n items after the one whose id is lastId, or the first n when lastId is empty; none when
     * lastId is not in the list.
     */
    static <T> List<T> after(List<T> all, Function<T, String> id, String lastId, int n) {
        int from = 0;
        if (lastId != null && !lastId.isEmpty()) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (id.apply(all.get(i)).equals(lastId)) {
                    from = i + 1;
                }
            }
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }

    /** Whether items follow the last one of shown in all. */
    static <T> boolean more(List<T> all, List<T> shown) {
        return !shown.isEmpty() && all.indexOf(shown.get(shown.size() - 1)) < all.size() - 1;
    }

    /** Thrown by an endpoint to answer with a status code other than 0. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer that is not JSON: a file. */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }
}
