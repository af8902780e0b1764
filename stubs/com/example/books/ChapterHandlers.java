// Part of the book service stand-in (see BookServer): chapters, reading, buying and batch download.
package com.example.books;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * A VIP chapter is read once bought (one by one, or the whole book for paytype "2"), during a
 * limited free offer, or within an active month pack. Payment takes vouchers first (where the book
 * allows them), then balance; ten chapters or more at once cost 10% less.
 */
final class ChapterHandlers {

    private ChapterHandlers() {
    }

    static void register(Routes r) {
        r.add("chapterlist.php", ChapterHandlers::chapterList);
        r.add("chapter/getChaptersPageList", ChapterHandlers::chaptersPage);
        r.add("chapter.php", ChapterHandlers::chapter);
        r.add("chaptersingle.php", ChapterHandlers::chapterPrice);
        r.add("set_read_process.php", ChapterHandlers::readProcess);
        r.add("books_chapterlist.php", ChapterHandlers::checkBooks);
        r.add("check_book_userinfo.php", ChapterHandlers::bookLimit);
        r.add("chapter_batch_buy.php", ChapterHandlers::batchQuote);
        r.add("chapter_batch_download_prebuy.php", ChapterHandlers::prebuy);
        r.add("chapter_batch_download_buy.php", ChapterHandlers::buy);
        r.add("chapter_batch_download.php", ChapterHandlers::downloadGroups);
        r.add("chapter_batch_download_done.php", ChapterHandlers::download);
        r.add("chapter_error_report.php", ChapterHandlers::reportError);
        r.add("chapter_read_exception.php", ChapterHandlers::reportException);
    }

    // ---- lists

    /** All chapters of bid, or page of perpage when perpage is given. */
    static Object chapterList(Req q) {
        Store.Book book = q.book("bid");
        int perpage = q.num("perpage", 0);
        List<Object> chapters = new ArrayList<>();
        for (Store.Chapter c : perpage > 0 ? Json.page(book.chapters, q.num("page", 1), perpage) : book.chapters) {
            chapters.add(listChapter(c));
        }
        return Json.ok("book_id", book.id, "chapter_num", book.chapters.size(), "chapters", chapters);
    }

    /** A chapter as the app's Chapter entity reads it. */
    static Map<String, Object> listChapter(Store.Chapter c) {
        return Json.obj("c_id", c.id, "s_num", c.sNum, "title", c.title, "vip", c.vip ? "Y" : "N",
                "is_vip", c.vip ? "1" : "0", "book_id", c.bookId, "volume", "正文");
    }

    static Object chaptersPage(Req q) {
        Store.Book book = q.book("book_id");
        int page = q.num("page", 1);
        int size = q.num("page_size", 20);
        List<Object> chapters = new ArrayList<>();
        for (Store.Chapter c : Json.page(book.chapters, page, size)) {
            chapters.add(Json.obj("chapter_id", c.id, "chapter_name", c.title, "is_vip", c.vip ? "1" : "0",
                    "serial_num", c.sNum));
        }
        return Json.data(Json.obj("is_last_page", page * size >= book.chapters.size() ? 1 : 0, "chapters", chapters));
    }

    /**
     * Chapters after the last one each book has: bstring is "bid_lastCid_lastSnum|...". Books with
     * nothing new are left out.
     */
    static Object checkBooks(Req q) {
        List<Object> books = new ArrayList<>();
        for (String entry : q.str("bstring").split("\\|")) {
            String[] parts = entry.split("_");
            Store.Book book = parts.length == 3 ? q.store.books.get(parts[0]) : null;
            if (book == null || !parts[2].matches("\\d+")) {
                continue;
            }
            List<Object> fresh = new ArrayList<>();
            for (Store.Chapter c : book.chapters) {
                if (c.sNum > Integer.parseInt(parts[2])) {
                    fresh.add(listChapter(c));
                }
            }
            if (!fresh.isEmpty()) {
                books.add(Json.obj("book_id", book.id, "chapters", fresh));
            }
        }
        return Json.ok("books", books);
    }

    // ---- reading

    /**
     * The chapter's text (Base64, as DownloadStorage.saveChapterResponse decodes it) with its
     * neighbours; a VIP chapter not owned gives code 1, or 2 without a login.
     */
    static Object chapter(Req q) {
        Store.Book book = q.book("bid");
        Store.Chapter c = chapter(book, q.str("cid"));
        Store.User user = q.userOrNull();
        int index = book.chapters.indexOf(c);
        Map<String, Object> answer = Json.ok("book_id", book.id, "chapter_id", c.id, "title", c.title,
                "is_vip", c.vip ? "Y" : "N", "s_num", "" + c.sNum,
                "pre_chapter", neighbour(book, index - 1), "next_chapter", neighbour(book, index + 1));
        if (c.vip && !book.freeNow() && user == null) {
            answer.put("status", Json.status(Json.NEED_LOGIN, "请先登录"));
        } else if (user != null && !user.owns(book, c)) {
            answer.put("status", Json.status(Json.NEED_BUY, "本章为VIP章节，请购买后阅读"));
        } else {
            book.readCount++;
            answer.put("content", Base64.getEncoder().encodeToString(c.text.getBytes(StandardCharsets.UTF_8)));
        }
        return answer;
    }

    private static Map<String, Object> neighbour(Store.Book book, int index) {
        if (index < 0 || index >= book.chapters.size()) {
            return Json.obj();
        }
        Store.Chapter c = book.chapters.get(index);
        return Json.obj("chapter_id", c.id, "chapter_name", c.title, "is_vip", c.vip ? "Y" : "N", "s_num", "" + c.sNum);
    }

    /** Stores where the user reads (fetchReadHistory lists it). */
    static Object readProcess(Req q) {
        Store.User user = q.user();
        Store.Book book = q.book("bid");
        Store.Chapter c = q.str("cid").isEmpty() ? book.chapters.get(0) : chapter(book, q.str("cid"));
        Store.ReadMark mark = new Store.ReadMark();
        mark.bookId = book.id;
        mark.chapterId = c.id;
        mark.time = Store.now();
        user.history.remove(book.id);
        user.history.put(book.id, mark);
        return Json.ok();
    }

    /**
     * "1" yes / "2" no for a limited free book and a limited free user (a free card running);
     * is_user_month_pack "2" when the user's month pack holds the book, else "1".
     */
    static Object bookLimit(Req q) {
        Store.Book book = q.book("book_id");
        Store.User user = q.userOrNull();
        boolean pack = user != null && book.packId != null && user.monthPacks.getOrDefault(book.packId, 0L) > Store.now();
        boolean card = user != null && user.freeCardEnd > Store.now();
        return Json.data(Json.obj("is_book_limit_free", book.onOffer() && book.discount == 0 ? "1" : "2",
                "is_user_limit_free", card ? "1" : "2", "is_user_month_pack", pack ? "2" : "1", "paytype", book.paytype));
    }

    static Object reportError(Req q) {
        report(q, q.book("bid"), q.str("cid"), q.str("msg_types"), q.str("msg"));
        return Json.ok();
    }

    static Object reportException(Req q) {
        report(q, q.book("book_id"), q.str("chapter_id"), "exception", "");
        return Json.ok();
    }

    /** Kept in Store.reports; the chapter may be left out. */
    private static void report(Req q, Store.Book book, String cid, String types, String msg) {
        Store.User user = q.userOrNull();
        Store.Report report = new Store.Report();
        report.uid = user == null ? null : user.uid;
        report.bookId = book.id;
        report.chapterId = cid.isEmpty() ? null : chapter(book, cid).id;
        report.types = types;
        report.msg = msg;
        report.time = Store.now();
        q.store.reports.add(report);
    }

    // ---- prices and buying

    /** The price of one chapter for the user, and how they would pay it. */
    static Object chapterPrice(Req q) {
        Store.User user = q.user();
        Store.Book book = q.book("bid");
        Store.Chapter c = chapter(book, q.str("cid"));
        Bill bill = bill(user, book, Json.list(c));
        int saved = bill.full - bill.pay;
        return Json.ok("chapter", Json.obj("c_id", c.id, "charge_mode", book.paytype),
                "price_tip", Json.obj("price", "" + bill.full, "balance", "" + user.balance,
                        "balance_discount", "" + bill.balance, "can_book_voucher", book.voucherOk ? "1" : "0",
                        "can_pay", bill.balance <= user.balance ? "1" : "0",
                        "discount_name", bill.pay == 0 ? "" : book.onOffer() ? "限时折扣" : "原价",
                        "discount_price", "" + saved, "voucher_balance", "" + user.vouchers,
                        "voucher_discount", "" + bill.vouchers));
    }

    /**
     * The batch choices from cid (this chapter, the next 10, 30, 50, all) and the bill of
     * chapter_step (the first choice when it is none of them). can_pay: "2" nothing left to buy.
     */
    static Object batchQuote(Req q) {
        Store.User user = q.user();
        Store.Book book = q.book("bid");
        Store.Chapter start = chapter(book, q.str("cid"));
        int left = unowned(user, book, start, 0).size();
        List<Integer> steps = new ArrayList<>();
        for (int step : new int[]{1, 10, 30, 50}) {
            if (step < left || step == 1 && left > 0) {
                steps.add(step);
            }
        }
        if (left > 1) {
            steps.add(left);
        }
        int chosen = steps.contains(q.num("chapter_step", 0)) ? q.num("chapter_step", 0) : steps.isEmpty() ? 0 : steps.get(0);
        List<Object> tips = new ArrayList<>();
        for (int step : steps) {
            Bill bill = bill(user, book, unowned(user, book, start, step));
            tips.add(Json.obj("title", step == 1 ? "本章" : step == left ? "后" + step + "章（全部）" : "后" + step + "章",
                    "chapter_step", "" + step, "discount_desc", step >= 10 ? "9折" : "", "price", "" + bill.pay));
        }
        List<Store.Chapter> chosenChapters = unowned(user, book, start, chosen);
        Bill bill = bill(user, book, chosenChapters);
        int span = chosenChapters.isEmpty() ? book.chapters.size() - book.chapters.indexOf(start)
                : book.chapters.indexOf(chosenChapters.get(chosenChapters.size() - 1)) - book.chapters.indexOf(start) + 1;
        Map<String, Object> priceTip = Json.obj("price", "" + bill.full, "can_book_voucher", book.voucherOk ? "1" : "0",
                "discount_money", "" + (bill.full - bill.pay), "balance", "" + user.balance,
                "discount", chosen >= 10 ? "9" : "10", "voucher_balance", "" + user.vouchers,
                "batch_buy_discount", "" + bill.batchSaved, "vip_name", bill.pay == 0 ? "" : "普通会员",
                "vip_discount", "0", "voucher_discount", "" + bill.vouchers, "show_step", "" + chosen,
                "dow_step", "" + span, "balance_discount", "" + bill.balance,
                "can_pay", chosenChapters.isEmpty() ? "2" : bill.balance <= user.balance ? "1" : "0");
        return Json.ok("price_tip", priceTip, "bath_tip", tips);
    }

    /**
     * The bill of the chosen cids ("a_b_"): which are free, bought already or to buy, and how many
     * of those the user's money covers.
     */
    static Object prebuy(Req q) {
        Store.User user = q.user();
        Store.Book book = q.book("bid");
        List<String> free = new ArrayList<>();
        List<String> has = new ArrayList<>();
        List<Store.Chapter> toBuy = new ArrayList<>();
        for (String cid : ids(q.str("cids"), "_")) {
            Store.Chapter c = chapter(book, cid);
            if (!c.vip || book.freeNow()) {
                free.add(c.id);
            } else if (user.owns(book, c)) {
                has.add(c.id);
            } else {
                toBuy.add(c);
            }
        }
        Bill bill = bill(user, book, toBuy);
        boolean canPay = bill.balance <= user.balance;
        int covered = 0;
        while (covered < toBuy.size() && bill(user, book, toBuy.subList(0, covered + 1)).balance <= user.balance) {
            covered++;
        }
        List<String> affordable = ids(toBuy.subList(0, covered));
        return Json.ok("buy_tips", Json.obj("use_voucher", "" + bill.vouchers, "use_vb", "" + bill.balance,
                        "canBuySubNum", affordable.size(), "free_cids", free, "can_buy_cids", affordable, "has_buy_cids", has),
                "data", Json.obj("buy_price", "" + bill.pay, "can_pay", canPay ? "1" : "0", "paytype", book.paytype,
                        "price", "" + bill.full, "discount", toBuy.size() >= 10 ? "9" : "",
                        "discount_price", "" + bill.pay, "discount_money", "" + (bill.full - bill.pay)));
    }

    /**
     * Buys the cids ("a,b,") not owned yet, or with chapter_step N > 0 the next N from the first
     * of them. Too little money gives code 4.
     */
    static Object buy(Req q) {
        Store.User user = q.user();
        Store.Book book = q.book("bid");
        List<String> cids = ids(q.str("cids"), ",");
        if (cids.isEmpty()) {
            throw new Json.ApiError(Json.BAD_PARAM, "缺少参数 cids");
        }
        int step = q.num("chapter_step", 0);
        List<Store.Chapter> chapters = new ArrayList<>();
        if (step > 0) {
            chapters = unowned(user, book, chapter(book, cids.get(0)), step);
        } else {
            for (String cid : cids) {
                Store.Chapter c = chapter(book, cid);
                if (c.vip && !user.owns(book, c)) {
                    chapters.add(c);
                }
            }
        }
        Bill bill = bill(user, book, chapters);
        if (bill.balance > user.balance) {
            throw new Json.ApiError(Json.NO_MONEY, "余额不足，请充值");
        }
        charge(q.store, user, book, bill);
        return Json.data(Json.obj("buy_sucss", true));
    }

    /** The chapters in groups of 20 ("第1-20章"), each with its list. */
    static Object downloadGroups(Req q) {
        Store.Book book = q.book("bid");
        List<Object> groups = new ArrayList<>();
        for (int from = 0; from < book.chapters.size(); from += 20) {
            List<Store.Chapter> part = book.chapters.subList(from, Math.min(from + 20, book.chapters.size()));
            List<Object> list = new ArrayList<>();
            boolean allFree = true;
            for (Store.Chapter c : part) {
                boolean vip = c.vip && !book.freeNow();
                allFree &= !vip;
                list.add(Json.obj("chapter_id", c.id, "chapter_name", c.title, "is_vip", vip, "s_num", c.sNum,
                        "tag", 1, "all_free", !vip, "desc", c.title));
            }
            groups.add(Json.obj("desc", "第" + part.get(0).sNum + "-" + part.get(part.size() - 1).sNum + "章",
                    "all_free", allFree, "tag", 0, "download_list", list));
        }
        return Json.data(groups);
    }

    /**
     * A JSON array, one item per chapter: code 1000 with the text (plain: DownloadStorage
     * .saveDownloadedChapter stores it as it comes) when the user may read it, else code 1.
     * download_type 1: the cids ("a,b,"); 2: every free chapter; 3: from chapter cids on,
     * chapter_step chapters (or up to the chapter chapter_step names).
     */
    static Object download(Req q) {
        Store.Book book = q.book("bid");
        Store.User user = q.userOrNull();
        List<Store.Chapter> chapters = new ArrayList<>();
        String type = q.str("download_type");
        if ("2".equals(type)) {
            for (Store.Chapter c : book.chapters) {
                if (!c.vip || book.freeNow()) {
                    chapters.add(c);
                }
            }
        } else if ("3".equals(type)) {
            int from = book.chapters.indexOf(chapter(book, q.str("cids")));
            Store.Chapter end = book.chapter(q.str("chapter_step"));
            int to = end != null ? book.chapters.indexOf(end) + 1
                    : q.num("chapter_step", 0) > 0 ? from + q.num("chapter_step", 0) : book.chapters.size();
            chapters.addAll(book.chapters.subList(from, Math.max(from, Math.min(to, book.chapters.size()))));
        } else {
            for (String cid : ids(q.str("cids"), ",")) {
                chapters.add(chapter(book, cid));
            }
        }
        List<Object> items = new ArrayList<>();
        for (Store.Chapter c : chapters) {
            boolean readable = !c.vip || book.freeNow() || (user != null && user.owns(book, c));
            items.add(Json.obj("book_id", book.id, "chapter_id", c.id, "chapter_name", c.title, "is_vip", c.vip,
                    "s_num", c.sNum, "content", readable ? c.text : null,
                    "status", readable ? Json.status(Json.DOWNLOAD_OK, "成功") : Json.status(Json.NEED_BUY, c.title + " 未购买")));
        }
        return items;
    }

    // ---- shared pieces

    static Store.Chapter chapter(Store.Book book, String cid) {
        Store.Chapter c = book.chapter(cid);
        if (c == null) {
            throw new Json.ApiError(Json.NOT_FOUND, "章节不存在");
        }
        return c;
    }

    /** The next count chapters from start (itself included) the user must buy; count 0: all. */
    static List<Store.Chapter> unowned(Store.User user, Store.Book book, Store.Chapter start, int count) {
        List<Store.Chapter> list = new ArrayList<>();
        for (Store.Chapter c : book.chapters.subList(book.chapters.indexOf(start), book.chapters.size())) {
            if (c.vip && !user.owns(book, c) && (count <= 0 || list.size() < count)) {
                list.add(c);
            }
        }
        return list;
    }

    private static List<String> ids(String text, String separator) {
        List<String> ids = new ArrayList<>(new LinkedHashSet<>(Json.list(text.split(separator))));
        ids.removeIf(String::isEmpty);
        return ids;
    }

    private static List<String> ids(List<Store.Chapter> chapters) {
        List<String> ids = new ArrayList<>();
        for (Store.Chapter c : chapters) {
            ids.add(c.id);
        }
        return ids;
    }

    /** What buying chapters (those the user lacks) costs: full price, to pay, and how it is paid. */
    static final class Bill {
        List<Store.Chapter> chapters = new ArrayList<>();
        boolean whole;
        int full;
        int pay;
        int batchSaved;
        int vouchers;
        int balance;
    }

    static Bill bill(Store.User user, Store.Book book, List<Store.Chapter> chapters) {
        Bill bill = new Bill();
        for (Store.Chapter c : chapters) {
            if (c.vip && !user.owns(book, c)) {
                bill.chapters.add(c);
            }
        }
        if (bill.chapters.isEmpty()) {
            return bill;
        }
        if ("2".equals(book.paytype)) {
            bill.whole = true;
            bill.full = book.bookPrice;
            bill.pay = book.price(book.bookPrice);
        } else {
            bill.full = bill.chapters.size() * book.chapterPrice;
            int offer = bill.chapters.size() * book.price(book.chapterPrice);
            bill.pay = bill.chapters.size() >= 10 ? offer * 9 / 10 : offer;
            bill.batchSaved = offer - bill.pay;
        }
        bill.vouchers = book.voucherOk ? Math.min(user.vouchers, bill.pay) : 0;
        bill.balance = bill.pay - bill.vouchers;
        return bill;
    }

    /** Takes the money and marks the chapters (or the whole book) bought. */
    static void charge(Store s, Store.User user, Store.Book book, Bill bill) {
        user.vouchers -= bill.vouchers;
        user.balance -= bill.balance;
        if (bill.whole) {
            user.wholeBooks.add(book.id);
            purchase(s, user, book, null, bill.balance, bill.vouchers);
            return;
        }
        int vouchers = bill.vouchers;
        int balance = bill.balance;
        int left = bill.chapters.size();
        for (Store.Chapter c : bill.chapters) {
            int share = (vouchers + balance) / left--;
            int fromVouchers = Math.min(vouchers, share);
            purchase(s, user, book, c.id, share - fromVouchers, fromVouchers);
            vouchers -= fromVouchers;
            balance -= share - fromVouchers;
            user.bought.add(c.id);
        }
    }

    private static void purchase(Store s, Store.User user, Store.Book book, String cid, int balance, int vouchers) {
        Store.Purchase purchase = new Store.Purchase();
        purchase.id = s.nextId();
        purchase.bookId = book.id;
        purchase.chapterId = cid;
        purchase.balance = balance;
        purchase.vouchers = vouchers;
        purchase.time = Store.now();
        user.purchases.add(purchase);
    }
}
