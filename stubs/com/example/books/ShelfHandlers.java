// Part of the book service stand-in (see BookServer): the cloud shelf and the reading history.
package com.example.books;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

final class ShelfHandlers {

    private ShelfHandlers() {
    }

    static void register(Routes r) {
        r.add("bookshelf_upload.php", ShelfHandlers::upload);
        r.add("bookshelf_down.php", ShelfHandlers::download);
        r.add("get_read_history.php", ShelfHandlers::history);
    }

    /** Keeps booklist, the client's shelf ({groups:[{name, ..., onlineBooks:[{bookId, ...}]}]}). */
    static Object upload(Req q) {
        Store.User user = q.user();
        String booklist = q.need("booklist");
        try {
            JsonElement shelf = JsonParser.parseString(booklist);
            if (!shelf.isJsonObject() || !shelf.getAsJsonObject().has("groups")) {
                throw new JsonSyntaxException("no groups");
            }
        } catch (JsonSyntaxException | IllegalStateException e) {
            throw new Json.ApiError(Json.BAD_PARAM, "书架数据格式不正确");
        }
        user.shelfJson = booklist;
        return Json.ok();
    }

    /**
     * The shelf last uploaded, each known book with its bookInfo: the book and the chapter it was
     * last read at (its lastReadChapterId, else the history, else the first); no booklist when the
     * user never backed up.
     */
    static Object download(Req q) {
        Store.User user = q.user();
        if (user.shelfJson == null) {
            return Json.data(Json.obj());
        }
        JsonObject shelf = JsonParser.parseString(user.shelfJson).getAsJsonObject();
        for (JsonElement group : shelf.getAsJsonArray("groups")) {
            JsonArray books = group.getAsJsonObject().getAsJsonArray("onlineBooks");
            for (JsonElement element : books == null ? new JsonArray() : books) {
                JsonObject entry = element.getAsJsonObject();
                entry.remove("bookinfo");
                Store.Book book = entry.has("bookId") ? q.store.books.get(entry.get("bookId").getAsString()) : null;
                if (book != null) {
                    String cid = entry.has("lastReadChapterId") ? entry.get("lastReadChapterId").getAsString() : "";
                    entry.add("bookInfo", JsonParser.parseString(Json.toJson(bookInfo(q.store, user, book, cid))));
                }
            }
        }
        return Json.data(Json.obj("booklist", shelf));
    }

    private static Object bookInfo(Store s, Store.User user, Store.Book book, String cid) {
        Store.Chapter c = book.chapter(cid);
        if (c == null && user.history.containsKey(book.id)) {
            c = book.chapter(user.history.get(book.id).chapterId);
        }
        c = c == null ? book.chapters.get(0) : c;
        return Json.obj("bookId", book.id, "title", book.title, "author", s.author(book).name, "intro", book.intro,
                "img", book.cover(), "paytype", book.paytype, "chapterCount", "" + book.chapters.size(),
                "ownerName", book.owner, "chapter", Json.obj("chapterId", c.id, "chapterName", c.title,
                        "isVip", c.vip ? "1" : "0", "sNum", "" + c.sNum));
    }

    /** The books read (set_read_process.php), the latest first. */
    static Object history(Req q) {
        Store.User user = q.user();
        List<Object> books = new ArrayList<>();
        for (Store.ReadMark mark : user.history.values()) {
            Store.Book book = q.store.books.get(mark.bookId);
            Store.Chapter c = book.chapter(mark.chapterId);
            books.add(0, Json.obj("bookId", book.id, "shortName", book.title, "cover", book.cover(),
                    "intro", book.intro, "chargeMode", book.paytype, "chapterId", c.id, "chapterName", c.title,
                    "chapterIsVip", c.vip ? "Y" : "N", "chapterReadTime", "" + mark.time));
        }
        return Json.data(Json.obj("books", books));
    }
}
