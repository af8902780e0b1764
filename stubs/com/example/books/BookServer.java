// Stand-in for the book service behind BookApi (https://books.example/...), which can't be had: a small
// HTTP server on a loopback port with an in-memory store (Store, seeded by Seed). Started in-process by the
// app's start script and by tests; the app reaches it through the "books.server" setting that ApiClient reads.
package com.example.books;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * start() / stop() / baseUrl(). Each area's endpoints live in their own *Handlers class and are
 * registered in registerAll(); an endpoint is one line there plus one method.
 */
public final class BookServer {

    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    private static Routes routes;

    private BookServer() {
    }

    /**
     * Starts the server on a free loopback port with a freshly seeded store; a running server is
     * kept as it is.
     *
     * @return the base URL, e.g. "http://127.0.0.1:PORT"
     */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl();
        }
        try {
            store = Seed.create();
            routes = new Routes();
            registerAll(routes);
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "book-server");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.createContext("/", BookServer::handle);
            server.start();
            System.out.println("[books] book service at " + baseUrl());
            return baseUrl();
        } catch (IOException e) {
            server = null;
            throw new IllegalStateException("book service did not start", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /**
     * "http://127.0.0.1:PORT", or null while stopped.
     */
    public static synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The live state, for tests that must read or poke it; lock on it while doing so.
     */
    public static synchronized Store store() {
        return store;
    }

    /**
     * The last SMS code sent to phone (also printed to the log), or null.
     */
    public static String smsCode(String phone) {
        Store s = store();
        synchronized (s) {
            return s.smsCodes.get(phone);
        }
    }

    /** Copies of the parameter maps the app's action-log senders posted to stat.html, oldest first. */
    public static List<Map<String, String>> statLogs() {
        Store s = store();
        synchronized (s) {
            return new ArrayList<>(s.statLogs);
        }
    }

    private static void registerAll(Routes r) {
        UserHandlers.register(r);
        BookHandlers.register(r);
        ChapterHandlers.register(r);
        ShelfHandlers.register(r);
        FileHandlers.register(r);
        CommentHandlers.register(r);
        BooklistHandlers.register(r);
        TaskHandlers.register(r);
        MallHandlers.register(r);
        GiftHandlers.register(r);
        AccountHandlers.register(r);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Req req = Req.parse(ex);
            Routes.Endpoint endpoint = routes.find(req);
            if (endpoint == null) {
                send(ex, 404, "text/plain", ("no such endpoint: " + req.path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer;
            Store s = store;
            synchronized (s) {
                req.bind(s);
                try {
                    answer = endpoint.handle(req);
                } catch (Json.ApiError e) {
                    answer = Json.err(e.code, e.getMessage());
                }
            }
            if (answer == null) {
                send(ex, 404, "text/plain", ("no such file: " + req.path).getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof Json.Raw) {
                Json.Raw raw = (Json.Raw) answer;
                send(ex, 200, raw.type, raw.bytes);
            } else {
                send(ex, 200, "application/json; charset=utf-8", Json.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            System.out.println("[books] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " failed: " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
