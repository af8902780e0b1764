// Part of the book service stand-in (see BookServer): one request, its parameters and its user.
package com.example.books;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query string, url-encoded form and multipart fields all land in one parameter map (a field of
 * the body wins over a query key of the same name); multipart files land in files.
 */
final class Req {

    final String method;
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, String> pathVars = new LinkedHashMap<>();
    Store store;

    private Req(String method, String path) {
        this.method = method;
        this.path = path;
    }

    static Req parse(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Req req = new Req(ex.getRequestMethod(), path.replaceAll("^/+", "").trim());
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            req.parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    void bind(Store store) {
        this.store = store;
    }

    /** A parameter, or "" when absent. */
    String str(String key) {
        String value = params.get(key);
        return value == null ? "" : value.trim();
    }

    /** A parameter that must be there, else error 6. */
    String need(String key) {
        String value = str(key);
        if (value.isEmpty()) {
            throw new Json.ApiError(Json.BAD_PARAM, "缺少参数 " + key);
        }
        return value;
    }

    int num(String key, int fallback) {
        try {
            return Integer.parseInt(str(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    String path(String name) {
        return pathVars.get(name);
    }

    /** The user of access_token, or null for none or an unknown one. */
    Store.User userOrNull() {
        return store.userByToken(str("access_token"));
    }

    /** The user of access_token, else error 2 (login needed). */
    Store.User user() {
        Store.User user = userOrNull();
        if (user == null) {
            throw new Json.ApiError(Json.NEED_LOGIN, "请先登录");
        }
        return user;
    }

    /** The book of the first present key, else error 3. */
    Store.Book book(String... keys) {
        for (String key : keys) {
            if (!str(key).isEmpty()) {
                Store.Book book = store.books.get(str(key));
                if (book == null) {
                    throw new Json.ApiError(Json.NOT_FOUND, "书籍不存在");
                }
                return book;
            }
        }
        throw new Json.ApiError(Json.BAD_PARAM, "缺少参数 " + keys[0]);
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!key.isEmpty()) {
                into.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int start = at + mark.length + 2;
            int next = indexOf(body, mark, start);
            if (next < 0 || start >= body.length) {
                return;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    files.put(name, content);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
