// Part of the book service stand-in (see BookServer): the store (handpick), books, search, activities,
// static assets and app version.
package com.example.books;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class BookHandlers {

    private BookHandlers() {
    }

    static void register(Routes r) {
        r.add("chosen/list", BookHandlers::bookCity);
        r.add("model_data/list", BookHandlers::moduleBooks);
        r.add("bookinfo.php", BookHandlers::bookInfo);
        r.add("book/{book_id}/info", BookHandlers::bookDetail);
        r.add("book/{book_id}/relation", BookHandlers::relation);
        r.add("author/books", BookHandlers::authorBooks);
        r.add("recommend/operatorRecommend", BookHandlers::shelfRecommend);
        r.add("hotword_list.php", BookHandlers::hotWords);
        r.add("search.php", BookHandlers::search);
        r.add("search_tag_dan.php", BookHandlers::searchTagDan);
        r.add("search_tag.php", BookHandlers::searchTag);
        r.add("search_suggest.php", BookHandlers::suggest);
        r.add("get_activity_data.php", BookHandlers::activities);
        r.add("getstatic.php", BookHandlers::staticAssets);
        r.add("getversion.php", BookHandlers::appVersion);
    }

    // ---- handpick

    /**
     * The channel's modules (type "boy", "girl" or "pub"); each refresh (fresh_count) turns the
     * book modules to the next books.
     */
    static Object bookCity(Req q) {
        List<Store.Module> modules = q.store.handpick.get(q.str("type"));
        if (modules == null) {
            throw new Json.ApiError(Json.BAD_PARAM, "频道不存在");
        }
        int fresh = Math.max(q.num("fresh_count", 0), 0);
        List<Object> data = new ArrayList<>();
        for (Store.Module m : modules) {
            Object items = moduleItems(q.store, q.str("type"), m, fresh);
            if (items instanceof List && ((List<?>) items).isEmpty()) {
                continue;
            }
            data.add(Json.obj("model_id", m.id, "model_type", m.type, "name", m.name, "recom_type", m.recomType,
                    "rule_id", m.rule, "show_min_num", "1", "show_max_num", "" + m.show, "is_async", "0",
                    "show_max_view", "" + m.show, "view_count", "0", "pos", "" + (data.size() + 1),
                    "is_jump", m.more ? 1 : 0, "jump_url", "", "is_recom_push", m.recomType > 0 ? 1 : 0,
                    "data", Json.toJson(items), "default_cover", Store.BOOKS_HOST + "cover/default.png",
                    "channel_type", q.str("type")));
        }
        return Json.data(data);
    }

    private static Object moduleItems(Store s, String channel, Store.Module m, int fresh) {
        if (m.type == 1 || m.type == 2 || m.type == 3 || m.type == 4) {
            List<Object> items = new ArrayList<>();
            for (String[] item : m.items) {
                boolean book = item[2].startsWith("book:");
                items.add(Json.obj("title", item[0], "cover", item[1], "jump_url", book ? "book" : "h5",
                        "jump_query", book ? Json.toJson(Json.obj("book_id", item[2].substring(5))) : "",
                        "url", book ? "" : item[2]));
            }
            return items;
        }
        if (m.type == 15) {
            List<Object> items = new ArrayList<>();
            for (String[] item : m.items) {
                boolean h5 = item[2].startsWith("http");
                items.add(Json.obj("title", item[0], "is_h5", h5 ? 1 : 0, "cover", item[1], "params", item[2],
                        "pos", "" + (items.size() + 1)));
            }
            return items;
        }
        if ("booklist".equals(m.rule)) {
            return booklistModule(s, s.booklists.get(fresh % s.booklists.size()));
        }
        List<Store.Book> books = turn(pick(s, channel, m.rule), fresh * m.show);
        List<Object> items = new ArrayList<>();
        for (Store.Book book : books.subList(0, Math.min(m.show, books.size()))) {
            items.add(moduleBook(s, book));
        }
        return items;
    }

    private static Object booklistModule(Store s, Store.Booklist list) {
        List<String> covers = new ArrayList<>();
        for (String bid : list.bids) {
            covers.add(s.books.get(bid).cover());
        }
        Store.User owner = s.users.get(list.uid);
        return Json.obj("book_dan_info", Json.obj("dan_id", list.id, "title", list.title, "intro", list.intro,
                        "book_num", "" + list.bids.size(), "like_num", "" + list.likes.size()),
                "user_info", Json.obj("user_name", owner.name, "avatar", owner.avatar), "book_dan_covers", covers);
    }

    static Map<String, Object> moduleBook(Store s, Store.Book book) {
        return Json.obj("book_id", book.id, "short_name", book.title, "author_name", s.author(book).name,
                "cate_name", book.cate, "cover", book.cover(), "intro", book.intro, "tags", book.tags,
                "board_list", Json.obj("name", board(s, book)), "is_discount", book.onOffer() ? 1 : 0,
                "discount", book.onOffer() ? book.discount : 100, "discount_end_time", book.discountEnd,
                "status_name", book.status, "month_pack", Json.obj("price", "" + price(book)));
    }

    /** The books a module rule picks from a channel ("pub" is every channel). */
    static List<Store.Book> pick(Store s, String channel, String rule) {
        List<Store.Book> books = s.booksOf(channel);
        if ("hot".equals(rule)) {
            books.sort(Comparator.comparingLong((Store.Book b) -> b.readCount).reversed());
        } else if ("new".equals(rule)) {
            books.sort(Comparator.comparingLong((Store.Book b) -> b.updated).reversed());
        } else if ("finished".equals(rule)) {
            books.removeIf(b -> !"已完结".equals(b.status));
        } else if ("offer".equals(rule)) {
            books.removeIf(b -> !b.onOffer());
        } else if (rule.startsWith("cate:")) {
            books.removeIf(b -> !rule.substring(5).equals(b.cate));
        }
        return books;
    }

    private static List<Store.Book> turn(List<Store.Book> books, int by) {
        if (!books.isEmpty()) {
            Collections.rotate(books, -(by % books.size()));
        }
        return books;
    }

    /** The next books of a module's rule, page_size a page (its "more" list and its load-more). */
    static Object moduleBooks(Req q) {
        String id = q.need("model_id");
        for (Map.Entry<String, List<Store.Module>> channel : q.store.handpick.entrySet()) {
            for (Store.Module m : channel.getValue()) {
                if (m.id.equals(id) && m.items.isEmpty() && !"booklist".equals(m.rule)) {
                    List<Object> page = new ArrayList<>();
                    for (Store.Book book : Json.page(pick(q.store, channel.getKey(), m.rule),
                            q.num("page", 1), q.num("page_size", 20))) {
                        page.add(secondBook(q.store, book));
                    }
                    return Json.data(Json.obj("model_name", m.name, "data", page));
                }
            }
        }
        throw new Json.ApiError(Json.NOT_FOUND, "模块不存在");
    }

    private static Map<String, Object> secondBook(Store s, Store.Book book) {
        return Json.obj("book_id", book.id, "title", book.title, "cover", book.cover(), "intro", book.intro,
                "author_name", s.author(book).name, "cate_name", book.cate, "status_name", book.status,
                "tags", book.tags, "is_discount", book.onOffer() ? 1 : 0, "discount", book.discount);
    }

    // ---- one book

    /** The book and its first chapter, or chapter cid. */
    static Object bookInfo(Req q) {
        Store.Book book = q.book("bid");
        Store.Chapter chapter = q.str("cid").isEmpty() ? book.chapters.get(0) : book.chapter(q.str("cid"));
        if (chapter == null) {
            throw new Json.ApiError(Json.NOT_FOUND, "章节不存在");
        }
        return Json.ok("books", Json.obj("book_id", book.id, "title", book.title, "author", q.store.author(book).name,
                "intro", book.intro, "img", book.cover(), "paytype", book.paytype, "price", (double) price(book),
                "s_bid", book.id, "status", book.statusCode(), "chapter_num", book.chapters.size(),
                "owner_name", book.owner, "is_free", book.freeNow() ? 1 : 0,
                "chapter", Json.obj("chapter_id", chapter.id, "chapter_name", chapter.title,
                        "is_vip", chapter.vip ? "1" : "0", "s_num", chapter.sNum)));
    }

    static Object bookDetail(Req q) {
        Store s = q.store;
        Store.Book book = book(s, q.path("book_id"));
        Store.Booklist list = null;
        for (Store.Booklist booklist : s.booklists) {
            if (list == null && booklist.bids.contains(book.id)) {
                list = booklist;
            }
        }
        return Json.data(Json.obj("book_id", book.id, "book_name", book.title, "owner_name", book.owner,
                "boxing", book.packId == null ? "0" : "1", "book_dan", list == null ? null : Json.obj("id", list.id),
                "author_id", book.authorId, "author_name", s.author(book).name, "cover", book.cover(),
                "intro", book.intro, "cate_name", book.cate, "status_name", book.status, "word_count", book.words(),
                "tags", book.tags, "chapter_num", book.chapters.size(), "update_time", date(book.updated),
                "recommend_count", book.recommendCount, "gift_count", GiftHandlers.count(s, book.id, "1"),
                "fans_count", GiftHandlers.fans(s, book.id).size()));
    }

    /** The author's other books, books of the same category, and the category's most read. */
    static Object relation(Req q) {
        Store s = q.store;
        Store.Book book = book(s, q.path("book_id"));
        List<Object> others = new ArrayList<>();
        List<Object> rand = new ArrayList<>();
        List<Object> rank = new ArrayList<>();
        for (Store.Book other : pick(s, book.channel, "hot")) {
            if (other != book && other.authorId.equals(book.authorId)) {
                others.add(relationBook(s, other));
            } else if (other != book) {
                if (other.cate.equals(book.cate)) {
                    rank.add(relationBook(s, other));
                }
                if (other.cate.equals(book.cate) || rand.size() < 2) {
                    rand.add(Json.obj("book_id", other.id, "book_name", other.title, "cover", other.cover(),
                            "intro", other.intro));
                }
            }
        }
        return Json.data(Json.obj(
                "other_book", Json.obj("model_name", "作者其他作品", "author_other_books", others),
                "cate_rand_books", Json.obj("model_name", "同类推荐", "cate_rand_list", rand),
                "cate_rank_books", Json.obj("model_name", book.cate + "排行", "cate_rank_list", rank)));
    }

    private static Map<String, Object> relationBook(Store s, Store.Book book) {
        return Json.obj("book_id", book.id, "book_name", book.title, "cover", book.cover(), "intro", book.intro,
                "authors", Json.list(Json.obj("author_id", book.authorId, "author_name", s.author(book).name)),
                "cate", Json.obj("cate_name", book.cate), "tag_list", book.tags, "status_name", book.status,
                "read_count", book.readCount);
    }

    /** The books of author_id, a page of them. */
    static Object authorBooks(Req q) {
        Store s = q.store;
        String authorId = q.need("author_id");
        List<Store.Book> books = new ArrayList<>();
        for (Store.Book book : s.books.values()) {
            if (book.authorId.equals(authorId)) {
                books.add(book);
            }
        }
        List<Object> page = new ArrayList<>();
        for (Store.Book book : Json.page(books, q.num("page", 1), q.num("page_size", 10))) {
            page.add(fullBook(s, book));
        }
        return Json.data(Json.obj("count", books.size(), "data", page));
    }

    /** A book with the many keys of AuthorBooks.BookBean and TagSearchBean. */
    static Map<String, Object> fullBook(Store s, Store.Book book) {
        Store.Author author = s.author(book);
        return Json.obj("book_id", book.id, "book_name", book.title, "short_name", book.title,
                "intro", book.intro, "short_intro", book.intro, "cover", book.cover(), "status", book.statusCode(),
                "status_name", book.status, "cate_id", book.cateId, "cate_name", book.cate,
                "cate", Json.obj("cate_id", book.cateId, "cate_name", book.cate),
                "charge_mode", book.paytype, "price", "" + price(book), "is_vip", "0".equals(book.paytype) ? "0" : "1",
                "channel_type", book.channel, "word_count", book.words(), "chapter_count", "" + book.chapters.size(),
                "last_chapter_id", book.last().id, "read_count", book.readCount, "author_name", author.name,
                "authors", Json.list(Json.obj("author_id", author.id, "author_name", author.name)),
                "tags", book.tags, "tag_list", book.tags, "update_time", "" + book.updated,
                "is_discount", book.onOffer() ? 1 : 0, "discount", book.discount, "discount_end_time", book.discountEnd,
                "discount_info", discountInfo(book), "board_list", board(s, book));
    }

    static Object shelfRecommend(Req q) {
        return Json.data(Json.obj("boy", covers(q.store, "boy"), "girl", covers(q.store, "girl")));
    }

    private static List<Object> covers(Store s, String channel) {
        List<Object> list = new ArrayList<>();
        List<Store.Book> books = pick(s, channel, "hot");
        for (Store.Book book : books.subList(0, Math.min(3, books.size()))) {
            list.add(Json.obj("book_id", book.id, "cover", book.cover()));
        }
        return list;
    }

    // ---- search

    static Object hotWords(Req q) {
        List<Object> words = new ArrayList<>();
        for (String word : Json.page(q.store.hotWords, q.num("page", 1), q.num("perpage", 10))) {
            words.add(Json.obj("word", word));
        }
        return Json.ok("hot_word", words);
    }

    /**
     * Books whose title or author holds keys, exact titles first, then the reader's channel (sex
     * 1 boy, 2 girl). Filters: is_vip=1 free books, is_discount=1 books on offer, status 1
     * finished / 2 ongoing (0 both), cate_id category names or ids, comma separated. With no match
     * the first page carries the most read books as recommendations.
     */
    static Object search(Req q) {
        Store s = q.store;
        String keys = q.str("keys");
        String channel = q.num("sex", 0) == 2 ? "girl" : "boy";
        List<Store.Book> found = new ArrayList<>();
        int fullTitles = 0;
        boolean fullAuthor = false;
        for (Store.Book book : s.books.values()) {
            String author = s.author(book).name;
            fullTitles += book.title.equals(keys) ? 1 : 0;
            fullAuthor |= author.equals(keys);
            if ((book.title.contains(keys) || author.contains(keys)) && filtered(q, book)) {
                found.add(book);
            }
        }
        found.sort(Comparator.comparingInt((Store.Book b) -> b.title.equals(keys) ? 0 : 1)
                .thenComparingInt(b -> b.channel.equals(channel) ? 0 : 1));
        int page = q.num("page", 1);
        List<Store.Book> shown = Json.page(found, page, q.num("pagesize", 20));
        int recommended = 0;
        if (found.isEmpty() && page <= 1) {
            shown = pick(s, "pub", "hot").subList(0, 4);
            recommended = shown.size();
        }
        List<Object> data = new ArrayList<>();
        for (Store.Book book : shown) {
            boolean full = book.title.equals(keys);
            data.add(Json.obj("book_id", book.id, "title", book.title, "author", s.author(book).name,
                    "intro", book.intro, "img", book.cover(), "tag", String.join(",", book.tags),
                    "status_name", book.status, "word_count_desc", wordsText(book.words()), "cate_name", book.cate,
                    "board_list", board(s, book), "full_match", full ? "1" : "0", "full_match_flag", full ? keys : "",
                    "discount_info", discountInfo(book)));
        }
        return Json.ok("total", found.size(), "now_time", "" + Store.now(), "full_match_count", fullTitles,
                "full_match_author", fullAuthor ? 1 : 0, "recommend_num", recommended, "data", data);
    }

    private static boolean filtered(Req q, Store.Book book) {
        String status = q.str("status");
        List<String> cates = Json.list(q.str("cate_id").split(","));
        return (!"1".equals(q.str("is_vip")) || book.freeNow())
                && (!"1".equals(q.str("is_discount")) || book.onOffer())
                && (status.isEmpty() || "0".equals(status) || status.equals(book.statusCode()))
                && (q.str("cate_id").isEmpty() || cates.contains(book.cate) || cates.contains(book.cateId));
    }

    /** Books carrying the tag sk, and the books of booklists whose title holds sk. */
    static Object searchTagDan(Req q) {
        Store s = q.store;
        String sk = q.str("sk");
        List<Store.Book> tagged = tagged(s, sk);
        List<Object> tags = new ArrayList<>();
        for (Store.Book book : tagged.subList(0, Math.min(3, tagged.size()))) {
            tags.add(fullBook(s, book));
        }
        List<Object> listed = new ArrayList<>();
        for (Store.Booklist list : s.booklists) {
            for (String bid : list.bids) {
                if (!sk.isEmpty() && list.title.contains(sk) && listed.size() < 3) {
                    listed.add(fullBook(s, s.books.get(bid)));
                }
            }
        }
        return Json.ok("data", Json.obj("tag_search", tags, "book_list_search", listed), "tag_count", tagged.size(),
                "now_time", "" + Store.now());
    }

    static Object searchTag(Req q) {
        List<Object> data = new ArrayList<>();
        for (Store.Book book : Json.page(tagged(q.store, q.str("sk")), q.num("page", 1), q.num("page_size", 20))) {
            data.add(fullBook(q.store, book));
        }
        return Json.ok("now_time", "" + Store.now(), "data", data);
    }

    private static List<Store.Book> tagged(Store s, String tag) {
        List<Store.Book> books = new ArrayList<>();
        for (Store.Book book : s.books.values()) {
            if (book.tags.contains(tag)) {
                books.add(book);
            }
        }
        return books;
    }

    /** Titles and author names holding keys, those starting with it first, five of each. */
    static Object suggest(Req q) {
        String keys = q.str("keys");
        List<String> titles = new ArrayList<>();
        List<String> authors = new ArrayList<>();
        if (!keys.isEmpty()) {
            for (Store.Book book : q.store.books.values()) {
                if (book.title.contains(keys)) {
                    titles.add(book.title);
                }
            }
            for (Store.Author author : q.store.authors.values()) {
                if (author.name.contains(keys)) {
                    authors.add(author.name);
                }
            }
        }
        Comparator<String> startsFirst = Comparator.comparingInt(t -> t.startsWith(keys) ? 0 : 1);
        titles.sort(startsFirst);
        authors.sort(startsFirst);
        return Json.data(Json.obj("keyword", keys, "suggest", Json.obj(
                "author_suggest", authors.subList(0, Math.min(5, authors.size())),
                "book_suggest", titles.subList(0, Math.min(5, titles.size())))));
    }

    // ---- activities, assets, version

    /**
     * act=list: the running activities; act=single: the newest pushed one unless it is data_id
     * (seen already). Nothing gives code 11.
     */
    static Object activities(Req q) {
        long now = Store.now();
        List<Object> data = new ArrayList<>();
        for (Store.Activity a : q.store.activities) {
            boolean single = "single".equals(q.str("act"));
            if (a.start <= now && now < a.end && (!single || (a.pushed && !a.id.equals(q.str("data_id")) && data.isEmpty()))) {
                data.add(Json.obj("id", a.id, "img", a.img, "url", a.url, "tip_text", a.tip, "start_time", a.start,
                        "end_time", a.end));
            }
        }
        if (data.isEmpty()) {
            throw new Json.ApiError(Json.EMPTY, "暂无活动");
        }
        return Json.data(data);
    }

    /** The H5 assets zip when s_v is older than the one served; code 11 when it is the same. */
    static Object staticAssets(Req q) {
        String version = q.store.staticVersion;
        if (version.equals(q.str("s_v"))) {
            throw new Json.ApiError(Json.EMPTY, "已是最新");
        }
        return Json.data(Json.obj("url", Store.DOWNLOADS_HOST + FileHandlers.H5_ZIP + version + ".zip",
                "md5", FileHandlers.md5(FileHandlers.h5Zip(version)), "static_version", version));
    }

    /** Update "Y" with the release the store holds for the app to take; "N" when it holds none. */
    static Object appVersion(Req q) {
        Store.Release release = q.store.release;
        if (release == null) {
            return Json.data(Json.obj("update", "N", "force", "N"));
        }
        return Json.data(Json.obj("update", "Y", "force", release.force ? "Y" : "N",
                "url", Store.DOWNLOADS_HOST + "app/" + release.apkName(), "md5", FileHandlers.md5(FileHandlers.apk(release)),
                "intro", release.intro, "apkName", release.apkName(), "useMd5Check", true));
    }

    // ---- small shared pieces

    static Store.Book book(Store s, String id) {
        Store.Book book = id == null ? null : s.books.get(id);
        if (book == null) {
            throw new Json.ApiError(Json.NOT_FOUND, "书籍不存在");
        }
        return book;
    }

    /** Whole-book price of a paytype "2" book, else the chapter price. */
    static int price(Store.Book book) {
        return "2".equals(book.paytype) ? book.bookPrice : "0".equals(book.paytype) ? 0 : book.chapterPrice;
    }

    static Map<String, Object> discountInfo(Store.Book book) {
        return book.onOffer()
                ? Json.obj("is_discount", "1", "discount", book.discount, "discount_btime", "",
                "discount_etime", "" + book.discountEnd)
                : Json.obj("is_discount", "0", "discount", 100, "discount_btime", "", "discount_etime", "");
    }

    /** The chart a book tops in its channel, or "". */
    static String board(Store s, Store.Book book) {
        return pick(s, book.channel, "hot").get(0) == book ? ("boy".equals(book.channel) ? "男生" : "女生") + "畅销榜第1名" : "";
    }

    static String wordsText(int words) {
        return words >= 10000 ? words / 10000 + "万字" : words + "字";
    }

    static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time * 1000L));
    }
}
