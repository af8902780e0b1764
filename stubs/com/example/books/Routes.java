// Part of the book service stand-in (see BookServer): the path table.
package com.example.books;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths are written as BookApi spells them: "hotword_list.php" for
 * https://books.example/interface/cv1/hotword_list.php, "chosen/list" or "book/{book_id}/info"
 * for the paths relative to the base URL, "static/font/syst.otf" for a download. A {name} segment
 * matches any one segment and is read with Req.path(name).
 */
final class Routes {

    static final String CV1 = "interface/cv1/";

    interface Endpoint {
        Object handle(Req req) throws Json.ApiError;
    }

    private final Map<String, Endpoint> exact = new LinkedHashMap<>();
    private final List<String[]> patterns = new ArrayList<>();
    private final List<Endpoint> patternEndpoints = new ArrayList<>();

    void add(String path, Endpoint endpoint) {
        if (path.contains("{")) {
            patterns.add(path.split("/"));
            patternEndpoints.add(endpoint);
        } else {
            exact.put(path, endpoint);
        }
    }

    Endpoint find(Req req) {
        String path = req.path.startsWith(CV1) ? req.path.substring(CV1.length()) : req.path;
        Endpoint endpoint = exact.get(path);
        if (endpoint != null) {
            return endpoint;
        }
        String[] segments = path.split("/");
        for (int i = 0; i < patterns.size(); i++) {
            Map<String, String> vars = match(patterns.get(i), segments);
            if (vars != null) {
                req.pathVars.putAll(vars);
                return patternEndpoints.get(i);
            }
        }
        return null;
    }

    private static Map<String, String> match(String[] pattern, String[] segments) {
        if (pattern.length != segments.length) {
            return null;
        }
        Map<String, String> vars = new LinkedHashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{")) {
                vars.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
            } else if (!pattern[i].equals(segments[i])) {
                return null;
            }
        }
        return vars;
    }
}
