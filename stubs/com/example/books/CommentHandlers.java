// Part of the book service stand-in (see BookServer): comments on books (bid_type 1) and digests (bid_type 3),
// replies, likes, reports, the user's own lists and the comment circles.
package com.example.books;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists page by the id (or time) of the last item shown: last_post_id / last_reply_id "-1" and
 * last_time "" mean nothing follows. is_zan 1 is liked, 2 not; zan_action carries the state
 * wanted.
 */
final class CommentHandlers {

    static final int PAGE = 10;
    /** A post holding one of these comes back filtered (filter_flag "1") and is not kept. */
    private static final String[] BANNED = {"违禁", "代充"};

    private CommentHandlers() {
    }

    static void register(Routes r) {
        r.add("comment_post_shuo.php", CommentHandlers::bookComments);
        r.add("comment_post_bookinfo.php", CommentHandlers::latest);
        r.add("comment_post_push.php", CommentHandlers::push);
        r.add("comment_reply_push.php", CommentHandlers::reply);
        r.add("comment_reply_list.php", CommentHandlers::replies);
        r.add("comment_zan.php", CommentHandlers::zan);
        r.add("comment_action.php", CommentHandlers::delete);
        r.add("comment_report.php", CommentHandlers::report);
        r.add("comment_manager.php", CommentHandlers::mine);
        r.add("comment_my_reply.php", CommentHandlers::repliesToMe);
        r.add("comment_my_zan.php", CommentHandlers::zansToMe);
        r.add("comment_my_new.php", CommentHandlers::newCount);
        r.add("comment_post_friend.php", CommentHandlers::friends);
        r.add("comment_quan_list.php", CommentHandlers::circles);
        r.add("comment_quan_info.php", CommentHandlers::circle);
    }

    // ---- posts of one book or digest

    /** Hot and pinned posts (first page only), then the others newest first. */
    static Object bookComments(Req q) {
        String bid = q.need("bid");
        int type = q.num("bid_type", 1);
        String authorId = target(q.store, bid, type);
        List<Store.Comment> all = posts(q.store, bid, type);
        List<Store.Comment> hot = new ArrayList<>();
        List<Store.Comment> normal = new ArrayList<>();
        for (Store.Comment c : all) {
            (c.hot || c.top ? hot : normal).add(c);
        }
        String last = q.str("last_post_id");
        List<Store.Comment> page = Json.after(normal, c -> c.id, last, PAGE);
        return Json.data(Json.obj("author_id", authorId, "count", all.size(), "hot_count", hot.size(),
                "hot", last.isEmpty() ? comments(q, hot) : new ArrayList<>(), "list", comments(q, page),
                "last_post_id", lastId(normal, page)));
    }

    /** The newest limit posts (3 when not given) and the count. */
    static Object latest(Req q) {
        String bid = q.need("bid");
        int type = q.num("bid_type", 1);
        String authorId = target(q.store, bid, type);
        List<Store.Comment> all = posts(q.store, bid, type);
        int limit = Math.max(q.num("limit", 3), 0);
        return Json.data(Json.obj("authorId", authorId, "count", all.size(),
                "list", comments(q, all.subList(0, Math.min(limit, all.size())))));
    }

    static Object push(Req q) {
        Store.User user = q.user();
        String bid = q.need("bid");
        int type = q.num("bid_type", 1);
        target(q.store, bid, type);
        String content = q.need("content");
        if (!filter(content).equals(content)) {
            return Json.data(Json.obj("filter_flag", "1", "filter_content", filter(content)));
        }
        Store.Comment c = add(q.store, bid, type, user.uid, content, null, null);
        return Json.data(Json.obj("filter_flag", "", "filter_content", "", "post_info", comment(q, c)));
    }

    /** A reply to post_id, answering the reply reply_id when given. */
    static Object reply(Req q) {
        Store.User user = q.user();
        Store.Comment post = post(q.store, q.need("post_id"));
        Store.Comment prev = q.str("reply_id").isEmpty() ? null : find(q.store, q.str("reply_id"));
        if (prev != null && !post.id.equals(prev.postId)) {
            throw new Json.ApiError(Json.NOT_FOUND, "回复的评论不存在");
        }
        String content = q.need("content");
        if (!filter(content).equals(content)) {
            return Json.data(Json.obj("filter_flag", "1", "filter_content", filter(content)));
        }
        Store.Comment c = add(q.store, post.bookId, post.bidType, user.uid, content, post.id, prev == null ? null : prev.id);
        return Json.data(Json.obj("filter_flag", "", "filter_content", "", "reply_info", comment(q, c)));
    }

    /** The post, the reply my_reply_id picks out, and the other replies oldest first. */
    static Object replies(Req q) {
        Store s = q.store;
        Store.Comment post = post(s, q.need("post_id"));
        List<Store.Comment> all = repliesOf(s, post);
        Store.Comment mine = null;
        for (Store.Comment c : all) {
            mine = c.id.equals(q.str("my_reply_id")) ? c : mine;
        }
        List<Store.Comment> rest = new ArrayList<>(all);
        rest.remove(mine);
        List<Store.Comment> page = Json.after(rest, c -> c.id, q.str("last_reply_id"), PAGE);
        Map<String, Object> book = bookInfo(s, post);
        return Json.data(Json.obj("post_info", comment(q, post), "my_reply", mine == null ? null : comment(q, mine),
                "list", comments(q, page), "last_reply_id", lastId(rest, page), "count", all.size(),
                "page_size", PAGE, "author_id", target(s, post.bookId, post.bidType),
                "book_title", book == null ? "" : book.get("book_name"), "book_info", book,
                "excerpt_info", excerptInfo(s, post)));
    }

    // ---- actions

    /** relation_type "3": a digest is liked; else the comment relation_id. */
    static Object zan(Req q) {
        Store.User user = q.user();
        String id = q.need("relation_id");
        boolean like = !"2".equals(q.str("zan_action"));
        if ("3".equals(q.str("relation_type"))) {
            Store.Digest digest = BooklistHandlers.digest(q.store, id);
            if (like) {
                digest.zans.add(user.uid);
            } else {
                digest.zans.remove(user.uid);
            }
        } else {
            Store.Comment c = find(q.store, id);
            if (like) {
                c.zans.putIfAbsent(user.uid, Store.now());
            } else {
                c.zans.remove(user.uid);
            }
        }
        return Json.ok();
    }

    /** Deletes the user's own comment relation_id (a post takes its replies with it). */
    static Object delete(Req q) {
        Store.User user = q.user();
        Store.Comment c = find(q.store, q.need("relation_id"));
        if (!c.uid.equals(user.uid)) {
            throw new Json.ApiError(Json.NOT_FOUND, "只能删除自己的评论");
        }
        c.deleted = true;
        for (Store.Comment other : q.store.comments) {
            other.deleted |= c.id.equals(other.postId);
        }
        return Json.ok();
    }

    /** Kept in Store.reports: types "comment", msg "COMMENT_ID:reason_type". */
    static Object report(Req q) {
        Store.User user = q.user();
        Store.Comment c = find(q.store, q.need("relation_id"));
        Store.Report report = new Store.Report();
        report.uid = user.uid;
        report.bookId = c.bookId;
        report.types = "comment";
        report.msg = c.id + ":" + q.str("reason_type");
        report.time = Store.now();
        q.store.reports.add(report);
        return Json.ok();
    }

    // ---- the user's own lists

    /** The user's posts (my_type "1") and replies ("2"), newest first. */
    static Object mine(Req q) {
        Store.User user = q.user();
        List<Store.Comment> all = new ArrayList<>();
        for (Store.Comment c : newest(q.store.comments)) {
            if (!c.deleted && c.uid.equals(user.uid)) {
                all.add(c);
            }
        }
        return Json.data(Json.obj("list", comments(q, Json.after(all, c -> c.id, q.str("last_my_id"), PAGE))));
    }

    static Object repliesToMe(Req q) {
        Store.User user = q.user();
        List<Object> list = new ArrayList<>();
        for (Store.Comment c : Json.after(repliesTo(q.store, user), c -> c.id, q.str("last_reply_id"), PAGE)) {
            list.add(Json.obj("id", c.id, "post_id", c.postId, "relation_id", c.bookId, "relation_type", c.bidType,
                    "content", c.content, "create_at", "" + c.createAt, "user_info", userInfo(q.store, c.uid, c.bookId)));
        }
        return Json.data(Json.obj("list", list));
    }

    /** Likes others gave the user's comments, newest first, those before last_time (seconds). */
    static Object zansToMe(Req q) {
        Store.User user = q.user();
        long before = q.str("last_time").matches("\\d+") ? Long.parseLong(q.str("last_time")) : Long.MAX_VALUE;
        List<Object[]> all = new ArrayList<>();
        for (Object[] zan : zansTo(q.store, user)) {
            if ((Long) zan[2] < before) {
                all.add(zan);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Object[] zan : all.subList(0, Math.min(PAGE, all.size()))) {
            Store.Comment c = (Store.Comment) zan[0];
            list.add(Json.obj("id", c.id, "post_id", c.postId == null ? c.id : c.postId, "relation_id", c.bookId,
                    "relation_type", c.bidType, "my_type", c.postId == null ? "1" : "2", "content", c.content,
                    "create_at", "" + zan[2], "user_info", userInfo(q.store, (String) zan[1], c.bookId)));
        }
        String lastTime = all.size() > PAGE ? "" + all.get(PAGE - 1)[2] : "";
        return Json.data(Json.obj("last_time", lastTime, "list", list));
    }

    /** All likes and replies others gave the user (the app keeps what it has shown). */
    static Object newCount(Req q) {
        Store.User user = q.user();
        return Json.data(Json.obj("my_zan", zansTo(q.store, user).size(), "my_reply", repliesTo(q.store, user).size()));
    }

    // ---- counts and circles

    /** Post counts of the books (comma separated). */
    static Object friends(Req q) {
        List<Object> data = new ArrayList<>();
        for (String bid : q.str("books").split(",")) {
            if (!bid.trim().isEmpty()) {
                data.add(Json.obj("book_id", bid.trim(), "count", posts(q.store, bid.trim(), 1).size()));
            }
        }
        return Json.data(data);
    }

    /** One circle per category of the reader's channel (user_sex 1 boy, 2 girl), busiest first. */
    static Object circles(Req q) {
        Store s = q.store;
        Map<String, List<Store.Book>> cates = new LinkedHashMap<>();
        for (Store.Book book : BookHandlers.pick(s, q.num("user_sex", 1) == 2 ? "girl" : "boy", "hot")) {
            cates.computeIfAbsent(book.cateId, k -> new ArrayList<>()).add(book);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (List<Store.Book> books : cates.values()) {
            list.add(Json.obj("cover", books.get(0).cover(), "postNum", circlePosts(s, books.get(0).cateId).size(),
                    "quanId", books.get(0).cateId, "quanType", "1", "title", books.get(0).cate + "书友圈"));
        }
        list.sort(Comparator.comparingInt((Map<String, Object> m) -> (Integer) m.get("postNum")).reversed());
        return Json.data(Json.obj("list", list));
    }

    /** The posts on the books of category quan_id: quan_sort "1" newest, else most liked. */
    static Object circle(Req q) {
        Store s = q.store;
        String cateId = q.need("quan_id");
        String cate = null;
        for (Store.Book book : s.books.values()) {
            cate = book.cateId.equals(cateId) ? book.cate : cate;
        }
        if (cate == null) {
            throw new Json.ApiError(Json.NOT_FOUND, "书友圈不存在");
        }
        List<Store.Comment> all = circlePosts(s, cateId);
        String sort = "1".equals(q.str("quan_sort")) ? "1" : "2";
        if ("2".equals(sort)) {
            all.sort(Comparator.comparingInt((Store.Comment c) -> c.zans.size()).reversed());
        }
        List<Store.Comment> page = Json.after(all, c -> c.id, q.str("last_post_id"), PAGE);
        return Json.data(Json.obj("quan_id", cateId, "quan_type", "1", "page_size", "" + PAGE, "quan_sort", sort,
                "discuss", Json.obj("title", cate + "讨论区", "last_post_id", lastId(all, page), "list", comments(q, page))));
    }

    private static List<Store.Comment> circlePosts(Store s, String cateId) {
        List<Store.Comment> list = new ArrayList<>();
        for (Store.Book book : s.books.values()) {
            if (book.cateId.equals(cateId)) {
                list.addAll(posts(s, book.id, 1));
            }
        }
        return newest(list);
    }

    // ---- shared pieces

    /** Checks the book (type 1) or digest (type 3) exists; the id of its author. */
    static String target(Store s, String bid, int type) {
        if (type == 3) {
            return BooklistHandlers.digest(s, bid).uid;
        }
        return BookHandlers.book(s, bid).authorId;
    }

    /** The posts (not replies) on bid, newest first. */
    static List<Store.Comment> posts(Store s, String bid, int type) {
        List<Store.Comment> list = new ArrayList<>();
        for (Store.Comment c : s.comments) {
            if (!c.deleted && c.postId == null && c.bookId.equals(bid) && c.bidType == type) {
                list.add(c);
            }
        }
        return newest(list);
    }

    static List<Store.Comment> repliesOf(Store s, Store.Comment post) {
        List<Store.Comment> list = new ArrayList<>();
        for (Store.Comment c : s.comments) {
            if (!c.deleted && post.id.equals(c.postId)) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong((Store.Comment c) -> c.createAt));
        return list;
    }

    private static List<Store.Comment> newest(List<Store.Comment> list) {
        List<Store.Comment> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingLong((Store.Comment c) -> c.createAt).thenComparing(c -> c.id).reversed());
        return sorted;
    }

    /** Replies by others to the user's posts or replies, newest first. */
    private static List<Store.Comment> repliesTo(Store s, Store.User user) {
        List<Store.Comment> list = new ArrayList<>();
        for (Store.Comment c : newest(s.comments)) {
            Store.Comment answered = c.postId == null ? null : byId(s, c.replyId != null ? c.replyId : c.postId);
            if (!c.deleted && answered != null && answered.uid.equals(user.uid) && !c.uid.equals(user.uid)) {
                list.add(c);
            }
        }
        return list;
    }

    /** {comment, uid, time} of the likes others gave the user's comments, newest first. */
    private static List<Object[]> zansTo(Store s, Store.User user) {
        List<Object[]> list = new ArrayList<>();
        for (Store.Comment c : s.comments) {
            for (Map.Entry<String, Long> zan : c.zans.entrySet()) {
                if (!c.deleted && c.uid.equals(user.uid) && !zan.getKey().equals(user.uid)) {
                    list.add(new Object[]{c, zan.getKey(), zan.getValue()});
                }
            }
        }
        list.sort(Comparator.comparingLong((Object[] z) -> (Long) z[2]).reversed());
        return list;
    }

    private static Store.Comment add(Store s, String bid, int type, String uid, String content, String postId,
                                     String replyId) {
        Store.Comment c = new Store.Comment();
        c.id = s.nextId();
        c.bookId = bid;
        c.bidType = type;
        c.uid = uid;
        c.content = content;
        c.postId = postId;
        c.replyId = replyId;
        c.createAt = Store.now();
        s.comments.add(c);
        return c;
    }

    private static String filter(String content) {
        String filtered = content;
        for (String word : BANNED) {
            filtered = filtered.replace(word, "**");
        }
        return filtered;
    }

    static Store.Comment byId(Store s, String id) {
        for (Store.Comment c : s.comments) {
            if (!c.deleted && c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    static Store.Comment find(Store s, String id) {
        Store.Comment c = byId(s, id);
        if (c == null) {
            throw new Json.ApiError(Json.NOT_FOUND, "评论不存在");
        }
        return c;
    }

    private static Store.Comment post(Store s, String id) {
        Store.Comment c = find(s, id);
        if (c.postId != null) {
            throw new Json.ApiError(Json.NOT_FOUND, "评论不存在");
        }
        return c;
    }

    private static String lastId(List<Store.Comment> all, List<Store.Comment> page) {
        return Json.more(all, page) ? page.get(page.size() - 1).id : "-1";
    }

    private static List<Object> comments(Req q, List<Store.Comment> list) {
        List<Object> json = new ArrayList<>();
        for (Store.Comment c : list) {
            json.add(comment(q, c));
        }
        return json;
    }

    /** A comment with the keys of CommentBean, PostCommentBean, UserCommentBean and ListBean. */
    static Map<String, Object> comment(Req q, Store.Comment c) {
        Store s = q.store;
        Map<String, Object> json = core(q, c);
        Store.Comment post = c.postId == null ? null : byId(s, c.postId);
        Store.Comment prev = c.replyId == null ? null : byId(s, c.replyId);
        json.putAll(Json.obj("my_type", c.postId == null ? "1" : "2", "floor_id", "",
                "book_info", bookInfo(s, c), "excerpt_info", excerptInfo(s, c),
                "pub_post", post == null ? null : core(q, post),
                "prev_reply", prev == null ? null : Json.obj("id", prev.id, "post_id", prev.postId,
                        "content", prev.content, "user_info", userInfo(s, prev.uid, prev.bookId))));
        return json;
    }

    private static Map<String, Object> core(Req q, Store.Comment c) {
        Store.User me = q.userOrNull();
        int replies = c.postId == null ? repliesOf(q.store, c).size() : 0;
        return Json.obj("id", c.id, "relation_id", c.bookId, "relation_type", c.bidType,
                "post_id", c.postId == null ? "" : c.postId, "user_id", c.uid, "content", c.content,
                "create_at", c.createAt, "is_top", c.top ? 1 : 2, "is_hot", c.hot ? 1 : 2, "zan", c.zans.size(),
                "num", replies, "is_zan", me != null && c.zans.containsKey(me.uid) ? 1 : 2, "is_down", "2",
                "user_info", userInfo(q.store, c.uid, c.bookId));
    }

    /** A user as comments show them: name, avatar, free and VIP level, fans level on the book. */
    static Map<String, Object> userInfo(Store s, String uid, String bookId) {
        Store.User u = s.users.get(uid);
        if (u == null) {
            return Json.obj("uid", uid, "user_name", "书友" + uid, "avatar", Store.BOOKS_HOST + "avatar/" + uid + ".png",
                    "fans_level", 0, "free_level", "1", "vip_level", "0");
        }
        return Json.obj("uid", u.uid, "user_name", u.name, "avatar", u.avatar,
                "fans_level", GiftHandlers.fansLevel(GiftHandlers.fansValue(s, uid, bookId)),
                "free_level", "" + (UserHandlers.level(UserHandlers.FREE_LEVELS, u.exp) + 1),
                "vip_level", "" + UserHandlers.level(UserHandlers.VIP_LEVELS, u.recharged));
    }

    /** The book commented on (for a digest, the digest's book). */
    private static Map<String, Object> bookInfo(Store s, Store.Comment c) {
        Store.Digest digest = c.bidType == 3 ? BooklistHandlers.digestOrNull(s, c.bookId) : null;
        Store.Book book = s.books.get(digest != null ? digest.bookId : c.bookId);
        return book == null ? null : Json.obj("book_name", book.title, "author", s.author(book).name,
                "cover", book.cover(), "cate_name", book.cate);
    }

    private static Map<String, Object> excerptInfo(Store s, Store.Comment c) {
        Store.Digest digest = c.bidType == 3 ? BooklistHandlers.digestOrNull(s, c.bookId) : null;
        return digest == null ? null : Json.obj("title", digest.title, "cover", digest.cover);
    }
}
