// Part of the book service stand-in (see BookServer): booklists (书单) and digests (看点).
package com.example.books;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Booklists page by page number (10 a page, is_more); digests by the id of the last one shown
 * (last_eid, is_next_page "1"/"0"). is_like "1" collected, "2" not; digest is_zan 1 liked, 2 not.
 */
final class BooklistHandlers {

    static final int PAGE = 10;

    private BooklistHandlers() {
    }

    static void register(Routes r) {
        r.add("book_dan_list.php", BooklistHandlers::store);
        r.add("book_dan_my.php", BooklistHandlers::mine);
        r.add("book_dan_mylike.php", BooklistHandlers::collected);
        r.add("book_dan_info.php", BooklistHandlers::detail);
        r.add("book_dan_push.php", BooklistHandlers::push);
        r.add("book_dan_modify.php", BooklistHandlers::modify);
        r.add("book_dan_like.php", BooklistHandlers::like);
        r.add("book_excerpt_list.php", BooklistHandlers::digests);
        r.add("book_excerpt_info.php", BooklistHandlers::digestInfo);
        r.add("book_excerpt_push.php", BooklistHandlers::pushDigest);
        r.add("book_excerpt_edit.php", BooklistHandlers::editDigest);
        r.add("book_excerpt_del.php", BooklistHandlers::deleteDigest);
    }

    // ---- booklists

    /**
     * channel_type 1 boy, 2 girl, 3 all; sort_type 1 editors' picks, 2 newest, 3 most collected.
     */
    static Object store(Req q) {
        String channel = "1".equals(q.str("channel_type")) ? "boy" : "2".equals(q.str("channel_type")) ? "girl" : null;
        String sort = q.str("sort_type");
        List<Store.Booklist> lists = new ArrayList<>();
        for (Store.Booklist list : q.store.booklists) {
            if ((channel == null || channel.equals(list.channel)) && (!"1".equals(sort) || list.picked)) {
                lists.add(list);
            }
        }
        lists.sort("2".equals(sort) ? Comparator.comparingLong((Store.Booklist b) -> b.createAt).reversed()
                : Comparator.comparingInt((Store.Booklist b) -> b.likes.size()).reversed());
        return page(q, lists);
    }

    static Object mine(Req q) {
        Store.User user = q.user();
        List<Store.Booklist> lists = new ArrayList<>();
        for (Store.Booklist list : q.store.booklists) {
            if (list.uid.equals(user.uid)) {
                lists.add(0, list);
            }
        }
        return page(q, lists);
    }

    static Object collected(Req q) {
        Store.User user = q.user();
        List<Store.Booklist> lists = new ArrayList<>();
        for (Store.Booklist list : q.store.booklists) {
            if (list.likes.contains(user.uid)) {
                lists.add(0, list);
            }
        }
        return page(q, lists);
    }

    /** The booklist and its books: action_type "1" all of them (for editing), else page of 10. */
    static Object detail(Req q) {
        Store.Booklist list = booklist(q.store, q.need("dan_id"));
        boolean all = "1".equals(q.str("action_type"));
        int page = q.num("page", 1);
        List<Object> books = new ArrayList<>();
        for (String bid : all ? list.bids : Json.page(list.bids, page, PAGE)) {
            Store.Book book = q.store.books.get(bid);
            books.add(Json.obj("book_id", book.id, "short_name", book.title, "author_name", q.store.author(book).name,
                    "cate_name", book.cate, "cover", book.cover(), "tags", book.tags));
        }
        return Json.data(Json.obj("is_more", !all && page * PAGE < list.bids.size(), "dan_info", info(q, list),
                "list", books));
    }

    static Object push(Req q) {
        Store.User user = q.user();
        Store.Booklist list = new Store.Booklist();
        list.id = q.store.nextId();
        list.uid = user.uid;
        list.createAt = Store.now();
        fill(q, list);
        q.store.booklists.add(list);
        return Json.data(Json.obj("dan_id", list.id));
    }

    static Object modify(Req q) {
        Store.User user = q.user();
        Store.Booklist list = booklist(q.store, q.need("dan_id"));
        if (!list.uid.equals(user.uid)) {
            throw new Json.ApiError(Json.NOT_FOUND, "只能修改自己的书单");
        }
        fill(q, list);
        return Json.data(Json.obj("dan_id", list.id));
    }

    /** like_type "1" collects, "2" lets go. */
    static Object like(Req q) {
        Store.User user = q.user();
        Store.Booklist list = booklist(q.store, q.need("dan_id"));
        if ("2".equals(q.str("like_type"))) {
            list.likes.remove(user.uid);
        } else {
            list.likes.add(user.uid);
        }
        return Json.data(Json.obj("is_like", list.likes.contains(user.uid) ? "1" : "2", "like_num", list.likes.size()));
    }

    /** Title, intro and bids ("a,b,c", known books, at least one); the channel most of them are in. */
    private static void fill(Req q, Store.Booklist list) {
        String title = q.need("title");
        List<String> bids = new ArrayList<>();
        int girls = 0;
        for (String bid : q.str("bids").split(",")) {
            if (!bid.trim().isEmpty() && !bids.contains(bid.trim())) {
                girls += "girl".equals(BookHandlers.book(q.store, bid.trim()).channel) ? 1 : 0;
                bids.add(bid.trim());
            }
        }
        if (bids.isEmpty()) {
            throw new Json.ApiError(Json.BAD_PARAM, "书单里至少要有一本书");
        }
        list.title = title;
        list.intro = q.str("intro");
        list.bids.clear();
        list.bids.addAll(bids);
        list.channel = girls * 2 > bids.size() ? "girl" : "boy";
    }

    private static Object page(Req q, List<Store.Booklist> lists) {
        int page = q.num("page", 1);
        List<Object> infos = new ArrayList<>();
        for (Store.Booklist list : Json.page(lists, page, PAGE)) {
            infos.add(info(q, list));
        }
        return Json.data(Json.obj("is_more", page * PAGE < lists.size(), "list", infos));
    }

    private static Map<String, Object> info(Req q, Store.Booklist list) {
        Store.User user = q.userOrNull();
        return Json.obj("id", list.id, "title", list.title, "intro", list.intro,
                "is_like", user != null && list.likes.contains(user.uid) ? "1" : "2", "like_num", list.likes.size());
    }

    static Store.Booklist booklist(Store s, String id) {
        for (Store.Booklist list : s.booklists) {
            if (list.id.equals(id)) {
                return list;
            }
        }
        throw new Json.ApiError(Json.NOT_FOUND, "书单不存在");
    }

    // ---- digests

    /** is_all "2" the user's own, else everyone's; is_essence 2 essence only. Newest first. */
    static Object digests(Req q) {
        Store.User me = "2".equals(q.str("is_all")) ? q.user() : q.userOrNull();
        boolean essence = "2".equals(q.str("is_essence"));
        List<Store.Digest> all = new ArrayList<>();
        for (Store.Digest d : q.store.digests) {
            if (!d.deleted && (!"2".equals(q.str("is_all")) || d.uid.equals(me.uid)) && (!essence || d.essence)) {
                all.add(d);
            }
        }
        all.sort(Comparator.comparingLong((Store.Digest d) -> d.createAt).reversed());
        List<Store.Digest> page = Json.after(all, d -> d.id, q.str("last_eid"), PAGE);
        List<Object> data = new ArrayList<>();
        for (Store.Digest d : page) {
            Store.User owner = q.store.users.get(d.uid);
            data.add(Json.obj("id", d.id, "title", d.title, "cover", d.cover, "createTime", "" + d.createAt,
                    "commentCount", "" + CommentHandlers.posts(q.store, d.id, 3).size(), "favCount", d.zans.size(),
                    "is_zan", me != null && d.zans.contains(me.uid) ? 1 : 2, "checked", "1",
                    "book_checked", q.store.books.containsKey(d.bookId) ? "1" : "2",
                    "user", Json.obj("avatar", owner.avatar, "username", owner.name)));
        }
        return Json.ok("is_next_page", Json.more(all, page) ? "1" : "0",
                "last_eid", page.isEmpty() ? q.str("last_eid") : page.get(page.size() - 1).id, "data", data);
    }

    static Object digestInfo(Req q) {
        Store s = q.store;
        Store.Digest d = digest(s, q.need("eid"));
        Store.User owner = s.users.get(d.uid);
        Store.Book book = BookHandlers.book(s, d.bookId);
        String board = BookHandlers.board(s, book);
        return Json.data(Json.obj("bookId", d.bookId, "chapterId", d.chapterId, "title", d.title, "content", d.content,
                "cover", d.cover, "createTime", "" + d.createAt,
                "commentCount", "" + CommentHandlers.posts(s, d.id, 3).size(),
                "user", Json.obj("avatar", owner.avatar, "username", owner.name),
                "book", Json.obj("bookId", book.id, "shortName", book.title, "cover", book.cover(), "cateName", book.cate,
                        "discount", book.onOffer() ? book.discount : 100, "isDiscount", book.onOffer() ? 1 : 0,
                        "boardList", board.isEmpty() ? null : Json.obj("name", board))));
    }

    /**
     * A digest of the chapter, with the cover and title given; the app sends no text, so the
     * chapter's opening paragraph is kept as its content.
     */
    static Object pushDigest(Req q) {
        Store.User user = q.user();
        Store.Book book = q.book("book_id");
        Store.Chapter chapter = ChapterHandlers.chapter(book, q.need("chapter_id"));
        Store.Digest d = new Store.Digest();
        d.id = q.store.nextId();
        d.uid = user.uid;
        d.bookId = book.id;
        d.chapterId = chapter.id;
        d.title = q.need("title");
        d.cover = q.need("cover");
        d.content = chapter.text.split("\n")[0];
        d.createAt = Store.now();
        q.store.digests.add(d);
        return Json.data(Json.obj("eid", d.id));
    }

    static Object editDigest(Req q) {
        Store.Digest d = own(q);
        d.title = q.need("title");
        d.cover = q.need("cover");
        return Json.data(Json.obj("eid", d.id));
    }

    static Object deleteDigest(Req q) {
        own(q).deleted = true;
        return Json.ok();
    }

    private static Store.Digest own(Req q) {
        Store.User user = q.user();
        Store.Digest d = digest(q.store, q.need("eid"));
        if (!d.uid.equals(user.uid)) {
            throw new Json.ApiError(Json.NOT_FOUND, "只能修改自己的看点");
        }
        return d;
    }

    static Store.Digest digestOrNull(Store s, String id) {
        for (Store.Digest d : s.digests) {
            if (!d.deleted && d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    static Store.Digest digest(Store s, String id) {
        Store.Digest d = digestOrNull(s, id);
        if (d == null) {
            throw new Json.ApiError(Json.NOT_FOUND, "看点不存在");
        }
        return d;
    }
}
