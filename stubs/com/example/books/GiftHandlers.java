// Part of the book service stand-in (see BookServer): gifts and recommendation tickets given to books, the
// fans they make, and chapter recommendations.
package com.example.books;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every gift or ticket given is a Store.Give. A reader's fans value on a book is the balance their
 * gifts cost plus TICKET_FANS per ticket; FANS_LEVELS gives the level.
 */
final class GiftHandlers {

    static final int PAGE = 10;
    static final int TICKET_FANS = 10;
    /** Fans value needed for fans levels 1, 2, 3... (level 0: none). */
    static final int[] FANS_LEVELS = {0, 1, 100, 500, 2000, 5000, 10000};

    private GiftHandlers() {
    }

    static void register(Routes r) {
        r.add("gift/getGiftList", GiftHandlers::gifts);
        r.add("gift/buyGiveBookGift", GiftHandlers::giveGift);
        r.add("gift/getBookGiftList", GiftHandlers::bookGifts);
        r.add("gift/getBookDetailFansGiveInfo", GiftHandlers::reward);
        r.add("gift/getUserBuyGiftList", GiftHandlers::giftRecords);
        r.add("recomTicket/userTicketNum", GiftHandlers::ticketCount);
        r.add("recomTicket/giveBookTicket", GiftHandlers::giveTicket);
        r.add("fans/getUserBookFansInfo", GiftHandlers::fanInfo);
        r.add("fans/getBookFansList", GiftHandlers::bookFans);
        r.add("fans/getUserFansList", GiftHandlers::userFans);
        r.add("recommend/getRecommendInfo", GiftHandlers::recommendInfo);
        r.add("recommend/addRecommend", GiftHandlers::addRecommend);
    }

    // ---- gifts and tickets

    /** The gifts, the one given last (or the first) preselected, and the balance. */
    static Object gifts(Req q) {
        Store.User user = q.user();
        List<Object> gifts = new ArrayList<>();
        for (Store.Gift gift : q.store.gifts) {
            gifts.add(Json.obj("id", gift.id, "name", gift.name, "price", gift.price, "icon_img_url", gift.icon));
        }
        return Json.data(Json.obj("gift_id", user.lastGiftId != null ? user.lastGiftId : q.store.gifts.get(0).id,
                "user_balance", user.balance, "gifts", gifts));
    }

    /** buy_give_num of gift_id for book_id, paid from the balance (code 4 when short). */
    static Object giveGift(Req q) {
        Store.User user = q.user();
        Store.Book book = q.book("book_id");
        Store.Gift gift = gift(q.store, q.need("gift_id"));
        int num = q.num("buy_give_num", 0);
        if (num <= 0) {
            throw new Json.ApiError(Json.BAD_PARAM, "赠送数量不正确");
        } else if (user.balance < gift.price * num) {
            throw new Json.ApiError(Json.NO_MONEY, "余额不足，请充值");
        }
        user.balance -= gift.price * num;
        user.lastGiftId = gift.id;
        give(q.store, user, book, "1", gift.id, num, gift.price * num);
        return Json.ok();
    }

    /** ticket_num tickets ("all": every one the user has) for book_id. */
    static Object giveTicket(Req q) {
        Store.User user = q.user();
        Store.Book book = q.book("book_id");
        int num = "all".equals(q.str("ticket_num")) ? user.tickets : q.num("ticket_num", 0);
        if (num <= 0 || num > user.tickets) {
            throw new Json.ApiError(Json.NO_MONEY, "推荐票不足");
        }
        user.tickets -= num;
        give(q.store, user, book, "2", null, num, num * TICKET_FANS);
        return Json.ok();
    }

    static Object ticketCount(Req q) {
        return Json.data(Json.obj("ticket_num", q.user().tickets));
    }

    /** The book's gifts: sort_type "price" dearest first, else newest first. */
    static Object bookGifts(Req q) {
        Store s = q.store;
        Store.Book book = q.book("book_id");
        List<Store.Give> gifts = new ArrayList<>();
        for (Store.Give g : s.gives) {
            if (g.bookId.equals(book.id) && "1".equals(g.type)) {
                gifts.add(0, g);
            }
        }
        if ("price".equals(q.str("sort_type"))) {
            gifts.sort(Comparator.comparingInt((Store.Give g) -> g.amount).reversed());
        }
        int page = q.num("page", 1);
        List<Object> list = new ArrayList<>();
        for (Store.Give g : Json.page(gifts, page, PAGE)) {
            list.add(giveJson(s, g));
        }
        return Json.data(Json.obj("book_gifts", Json.obj("is_last_page", page * PAGE >= gifts.size() ? 1 : 0, "list", list)));
    }

    /** Tickets, gifts and fans of a book, and its five newest gifts or tickets. */
    static Object reward(Req q) {
        Store s = q.store;
        Store.Book book = q.book("book_id");
        List<Object> newest = new ArrayList<>();
        for (int i = s.gives.size() - 1; i >= 0 && newest.size() < 5; i--) {
            if (s.gives.get(i).bookId.equals(book.id)) {
                newest.add(giveJson(s, s.gives.get(i)));
            }
        }
        return Json.data(Json.obj("ticket_num", count(s, book.id, "2"), "gift_give_times", count(s, book.id, "1"),
                "fan_num", fans(s, book.id).size(), "newest_fan_gifts", newest));
    }

    /** Type "2": tickets given to the book; type "1": times a gift was given. */
    static int count(Store s, String bookId, String type) {
        int count = 0;
        for (Store.Give g : s.gives) {
            if (g.bookId.equals(bookId) && g.type.equals(type)) {
                count += "2".equals(type) ? g.num : 1;
            }
        }
        return count;
    }

    /** The user's gifts, newest first; buy_ym groups them by month, created_at in milliseconds. */
    static Object giftRecords(Req q) {
        Store s = q.store;
        Store.User user = q.user();
        List<Store.Give> mine = new ArrayList<>();
        for (Store.Give g : s.gives) {
            if (g.uid.equals(user.uid) && "1".equals(g.type)) {
                mine.add(0, g);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Store.Give g : Json.page(mine, q.num("page", 1), PAGE)) {
            Store.Gift gift = gift(s, g.giftId);
            list.add(Json.obj("buy_ym", MallHandlers.format("yyyy年MM月", g.time), "gift_icon_img_url", gift.icon,
                    "gift_id", gift.id, "gift_name", gift.name, "gift_short_name", gift.name, "book_id", g.bookId,
                    "give_num", "" + g.num, "sum_amount", "" + g.amount, "created_at", g.time * 1000L,
                    "book_name", s.books.get(g.bookId).title));
        }
        return Json.data(Json.obj("buy_gifts", list));
    }

    // ---- fans

    static Object fanInfo(Req q) {
        Store.User user = q.user();
        int value = fansValue(q.store, user.uid, q.book("book_id").id);
        return Json.data(Json.obj("user_fans_info", Json.obj("fans_level", fansLevel(value), "fans_value", value,
                "next_fans_val", nextFans(value))));
    }

    /** The book's fans, the most devoted first. */
    static Object bookFans(Req q) {
        Store s = q.store;
        Store.Book book = q.book("book_id");
        List<Map.Entry<String, Integer>> fans = new ArrayList<>(fans(s, book.id).entrySet());
        fans.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        int page = q.num("page", 1);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> fan : Json.page(fans, page, PAGE)) {
            Store.User u = s.users.get(fan.getKey());
            list.add(Json.obj("fans_level", fansLevel(fan.getValue()), "user_avatar", u.avatar, "user_id", u.uid,
                    "username", u.name, "sum_amount", fan.getValue()));
        }
        return Json.data(Json.obj("book_fans", Json.obj("is_last_page", page * PAGE >= fans.size() ? 1 : 0, "list", list)));
    }

    /** The books the user is a fan of, the highest value first. */
    static Object userFans(Req q) {
        Store s = q.store;
        Store.User user = q.user();
        Map<String, Integer> values = new LinkedHashMap<>();
        for (Store.Give g : s.gives) {
            if (g.uid.equals(user.uid)) {
                values.merge(g.bookId, g.amount, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> books = new ArrayList<>(values.entrySet());
        books.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        int page = q.num("page", 1);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> book : Json.page(books, page, PAGE)) {
            list.add(Json.obj("book_id", book.getKey(), "fans_value", book.getValue(),
                    "book_name", s.books.get(book.getKey()).title, "fans_level", fansLevel(book.getValue()),
                    "next_fans_val", nextFans(book.getValue())));
        }
        return Json.data(Json.obj("fans_list", Json.obj("is_last_page", page * PAGE >= books.size() ? 1 : 0, "list", list)));
    }

    static int fansValue(Store s, String uid, String bookId) {
        Integer value = fans(s, bookId).get(uid);
        return value == null ? 0 : value;
    }

    static int fansLevel(int value) {
        return UserHandlers.level(FANS_LEVELS, value);
    }

    static int nextFans(int value) {
        return UserHandlers.next(FANS_LEVELS, fansLevel(value) + 1);
    }

    /** uid -> fans value, for one book. */
    static Map<String, Integer> fans(Store s, String bookId) {
        Map<String, Integer> fans = new LinkedHashMap<>();
        for (Store.Give g : s.gives) {
            if (g.bookId.equals(bookId)) {
                fans.merge(g.uid, g.amount, Integer::sum);
            }
        }
        return fans;
    }

    // ---- chapter recommendations

    /** How many readers recommended the chapter, and whether this one did. */
    static Object recommendInfo(Req q) {
        Store.Chapter chapter = ChapterHandlers.chapter(q.book("book_id"), q.need("chapter_id"));
        return recommendState(q, chapter);
    }

    /** The reader recommends the chapter (once); the book's recommendation count grows with it. */
    static Object addRecommend(Req q) {
        Store.User user = q.user();
        Store.Book book = q.book("book_id");
        Store.Chapter chapter = ChapterHandlers.chapter(book, q.need("chapter_id"));
        if (q.store.chapterRecommends.computeIfAbsent(chapter.id, k -> new HashSet<>()).add(user.uid)) {
            book.recommendCount++;
        }
        return recommendState(q, chapter);
    }

    private static Object recommendState(Req q, Store.Chapter chapter) {
        Store.User user = q.userOrNull();
        Set<String> uids = q.store.chapterRecommends.getOrDefault(chapter.id, new HashSet<>());
        return Json.data(Json.obj("count", uids.size(), "recommended", user != null && uids.contains(user.uid)));
    }

    // ---- shared pieces

    private static void give(Store s, Store.User user, Store.Book book, String type, String giftId, int num, int amount) {
        Store.Give g = new Store.Give();
        g.id = s.nextId();
        g.uid = user.uid;
        g.bookId = book.id;
        g.type = type;
        g.giftId = giftId;
        g.num = num;
        g.amount = amount;
        g.time = Store.now();
        s.gives.add(g);
    }

    /** A gift or ticket as FansWithGiftListBean and BookDetailReward read it (created_at in seconds). */
    private static Map<String, Object> giveJson(Store s, Store.Give g) {
        Store.User u = s.users.get(g.uid);
        Store.Gift gift = g.giftId == null ? null : gift(s, g.giftId);
        return Json.obj("fans_level", fansLevel(fansValue(s, g.uid, g.bookId)), "user_avatar", u.avatar,
                "user_id", u.uid, "username", u.name, "give_type", g.type, "give_num", g.num,
                "gift_id", gift == null ? "" : gift.id, "sum_amount", g.amount, "created_at", g.time,
                "gift_short_name", gift == null ? "推荐票" : gift.name, "gift_icon_img_url", gift == null ? "" : gift.icon);
    }

    static Store.Gift gift(Store s, String id) {
        for (Store.Gift gift : s.gifts) {
            if (gift.id.equals(id)) {
                return gift;
            }
        }
        throw new Json.ApiError(Json.NOT_FOUND, "礼物不存在");
    }
}
