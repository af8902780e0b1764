// Part of the book service stand-in (see BookServer): the in-memory state. Seed fills it; endpoints read and
// change it while holding its lock; tests may read or poke it the same way (synchronized (BookServer.store())).
package com.example.books;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Times are in seconds. Money: balance is in 浪花 (the app's unit), vouchers in 代金券; a VIP
 * chapter costs Book.chapterPrice, a whole-book (paytype "2") book costs Book.bookPrice.
 */
public final class Store {

    /** Where the H5 pages, covers and downloads of this service are said to live. */
    public static final String BOOKS_HOST = "https://books.example/";
    public static final String DOWNLOADS_HOST = "https://downloads.example/";

    public final Map<String, Book> books = new LinkedHashMap<>();
    public final Map<String, Author> authors = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    /** access_token -> uid */
    public final Map<String, String> tokens = new HashMap<>();
    /** phone -> the SMS code sent last */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** channel ("boy", "girl", "pub") -> its handpick modules, top to bottom */
    public final Map<String, List<Module>> handpick = new LinkedHashMap<>();
    public final List<String> hotWords = new ArrayList<>();
    public final List<Activity> activities = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Booklist> booklists = new ArrayList<>();
    public final List<Digest> digests = new ArrayList<>();
    public final List<Task> tasks = new ArrayList<>();
    public final List<Welfare> welfares = new ArrayList<>();
    public final List<MallItem> mallItems = new ArrayList<>();
    public final List<MonthPack> monthPacks = new ArrayList<>();
    public final List<Gift> gifts = new ArrayList<>();
    public final List<SignQuestion> signQuestions = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    /** Gifts and recommendation tickets given to books, oldest first. */
    public final List<Give> gives = new ArrayList<>();
    public final List<MallOrder> mallOrders = new ArrayList<>();
    /** Chapter id -> uids that recommended it (recommend/addRecommend). */
    public final Map<String, Set<String>> chapterRecommends = new HashMap<>();
    /** Uploaded images by file name (served under upload/img/). */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** What the app's log senders posted to stat.html, one parameter map each, oldest first. */
    public final List<Map<String, String>> statLogs = new ArrayList<>();
    /** alarm.php reports: level, content. */
    public final List<String[]> alarms = new ArrayList<>();
    /** Push client id (send_getui_device.php) -> {uid ("" for none), channel ("gt", "xiaomi")}. */
    public final Map<String, String[]> pushDevices = new LinkedHashMap<>();
    /** The release for the app to take, or null when there is none. */
    public Release release = new Release();
    /** Version of the H5 static assets zip served now. */
    public String staticVersion = "2";

    final Random random = new Random(20180808L);
    private int nextId = 20000;

    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** "yyyy-MM-dd" of a time in seconds. */
    public static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000L));
    }

    public static String today() {
        return day(now());
    }

    public synchronized String nextId() {
        return String.valueOf(++nextId);
    }

    // ---- users and tokens

    public User userByToken(String token) {
        String uid = token == null || token.isEmpty() ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    public User userByPhone(String phone) {
        for (User user : users.values()) {
            if (phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    public User userByDevice(String device) {
        for (User user : users.values()) {
            if (device.equals(user.device)) {
                return user;
            }
        }
        return null;
    }

    public User addUser(String name) {
        User user = new User();
        user.uid = nextId();
        user.name = name;
        user.avatar = BOOKS_HOST + "avatar/" + user.uid + ".png";
        user.created = now();
        user.inviteCode = "YQ" + user.uid;
        users.put(user.uid, user);
        return user;
    }

    public String newToken(User user) {
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + user.uid;
        tokens.put(token, user.uid);
        return token;
    }

    /**
     * Pays a recharge order (what a payment channel would report); a test's own call only.
     */
    public void payOrder(String orderId) {
        for (Order order : orders) {
            if (order.id.equals(orderId) && !order.paid) {
                order.paid = true;
                User user = users.get(order.uid);
                user.balance += order.amount;
                user.recharged += order.amount;
            }
        }
    }

    // ---- catalogue

    public Author author(Book book) {
        return authors.get(book.authorId);
    }

    public List<Book> booksOf(String channel) {
        List<Book> list = new ArrayList<>();
        for (Book book : books.values()) {
            if (channel == null || "pub".equals(channel) || channel.equals(book.channel)) {
                list.add(book);
            }
        }
        return list;
    }

    // ---- the kinds of things kept

    public static final class Author {
        public String id;
        public String name;
    }

    public static final class Book {
        public String id;
        public String title;
        public String authorId;
        public String cate;
        public String cateId;
        /** "boy" or "girl" */
        public String channel;
        /** "连载中" or "已完结" */
        public String status;
        /** "0" free, "1" VIP chapters bought one by one, "2" bought as a whole book */
        public String paytype = "1";
        public String intro;
        /** Names the chapter texts use. */
        public String hero = "他";
        public String friend = "同伴";
        public String owner = "书城";
        public List<String> tags = new ArrayList<>();
        public int chapterPrice = 10;
        public int bookPrice;
        /** Percent of the price to pay while a limited offer runs; 100 = no offer, 0 = free. */
        public int discount = 100;
        public long discountEnd;
        public boolean voucherOk = true;
        /** The month pack that holds it, or null. */
        public String packId;
        public long readCount;
        public int recommendCount;
        public long updated;
        public List<Chapter> chapters = new ArrayList<>();

        public String cover() {
            return BOOKS_HOST + "cover/" + id + ".png";
        }

        public String statusCode() {
            return "已完结".equals(status) ? "1" : "2";
        }

        public boolean onOffer() {
            return discount < 100 && discountEnd > now();
        }

        /** Free to read now: a free book or a limited free offer. */
        public boolean freeNow() {
            return "0".equals(paytype) || (onOffer() && discount == 0);
        }

        public int price(int full) {
            return onOffer() ? full * discount / 100 : full;
        }

        public Chapter chapter(String cid) {
            for (Chapter chapter : chapters) {
                if (chapter.id.equals(cid)) {
                    return chapter;
                }
            }
            return null;
        }

        public int words() {
            int words = 0;
            for (Chapter chapter : chapters) {
                words += chapter.text.length();
            }
            return words;
        }

        public Chapter last() {
            return chapters.get(chapters.size() - 1);
        }
    }

    public static final class Chapter {
        public String id;
        public String bookId;
        public int sNum;
        public String title;
        public boolean vip;
        public String text;
    }

    public static final class User {
        public String uid;
        public String name;
        public String avatar;
        /** "M", "F" or "N" */
        public String gender = "N";
        public String phone;
        /** The device code ("imei_...") of a device (guest) account. */
        public String device;
        /** The kind of the last login other than the device one made from this device account. */
        public String lastLoginType = "imei";
        public int balance;
        public int vouchers;
        public int points;
        /** Experience, which gives the free level. */
        public int exp;
        /** All money recharged, which gives the VIP level. */
        public int recharged;
        public int tickets;
        public long created;
        public String inviteCode;
        public String invitedBy;
        /** Chapter ids bought one by one. */
        public final Set<String> bought = new HashSet<>();
        /** Ids of whole books bought. */
        public final Set<String> wholeBooks = new HashSet<>();
        public final List<Purchase> purchases = new ArrayList<>();
        /** The last shelf uploaded (the client's booklist JSON). */
        public String shelfJson;
        /** Book id -> where and when it was last read, newest last. */
        public final LinkedHashMap<String, ReadMark> history = new LinkedHashMap<>();
        /** "yyyy-ww" -> minutes read that week. */
        public final Map<String, Integer> weekMinutes = new HashMap<>();
        /** Days signed, "yyyy-MM-dd". */
        public final List<String> signDays = new ArrayList<>();
        /** Counters the app reports (set_exception.php ids). */
        public final Map<String, Integer> counters = new HashMap<>();
        /** Month pack id -> end time. */
        public final Map<String, Long> monthPacks = new HashMap<>();
        /** Welfare id -> when it was taken. */
        public final Map<String, Long> welfareTaken = new LinkedHashMap<>();
        /**
         * Task key (the id, plus "@day" for a daily task) -> its progress; keys in tasksTaken have
         * had their reward paid.
         */
        public final Map<String, Integer> taskProgress = new HashMap<>();
        public final Set<String> tasksTaken = new HashSet<>();
        /** Today's sign-in (valid while the last signDays entry is today): points, streak bonus, vouchers, answer. */
        public int signPoints;
        public int signBonus;
        public int signVouchers;
        public String signAnswer = "";
        /** Points earned, oldest first (integral_list.php). */
        public final List<PointsEntry> pointsLog = new ArrayList<>();
        /** The delivery address last given for mall goods. */
        public String addrName;
        public String addrPhone;
        public String addrText;
        /** Third-party accounts bound: vendor ("wb", "wx", "qq") -> openid. */
        public final Map<String, String> binds = new LinkedHashMap<>();
        /** The key the last bind or phone-change check handed out. */
        public String bindKey;
        public long invitedAt;
        /** When the site-wide free card ends (0: none held); while it runs every chapter reads free. */
        public long freeCardEnd;
        /** Uids invited by this user whose reward was taken. */
        public final Set<String> inviteClaimed = new HashSet<>();
        /** The gift given last (the gift list preselects it). */
        public String lastGiftId;
        /** The VIP card held ("月卡"...), or null; it runs from vipCardStart to vipCardEnd. */
        public String vipCard;
        public long vipCardStart;
        public long vipCardEnd;

        /** Adds points earned and logs them. */
        public void earnPoints(String source, int amount) {
            if (amount > 0) {
                points += amount;
                PointsEntry entry = new PointsEntry();
                entry.source = source;
                entry.amount = amount;
                entry.time = now();
                pointsLog.add(entry);
            }
        }

        public boolean isDevice() {
            return device != null && phone == null;
        }

        public boolean owns(Book book, Chapter chapter) {
            return !chapter.vip || book.freeNow() || bought.contains(chapter.id) || wholeBooks.contains(book.id)
                    || freeCardEnd > now()
                    || (book.packId != null && monthPacks.getOrDefault(book.packId, 0L) > now());
        }
    }

    public static final class Purchase {
        public String id;
        public String bookId;
        /** null for a whole book */
        public String chapterId;
        public int balance;
        public int vouchers;
        public long time;
    }

    public static final class ReadMark {
        public String bookId;
        public String chapterId;
        public long time;
    }

    /** A module of a handpick channel; books modules list the books their rule picks. */
    public static final class Module {
        public String id;
        public String name;
        /** model_type (ModuleHelper.createLayout), used when recomType is 0 */
        public int type;
        /** recom_type of a pushed module, 0 for none */
        public int recomType;
        /** "hot", "new", "finished", "offer", "cate:NAME" or "all"; image and menu modules use items */
        public String rule = "all";
        public int show = 3;
        public boolean more;
        /** banner / menu entries: title, cover, target ("book:ID", an http URL, or a menu keyword) */
        public List<String[]> items = new ArrayList<>();
    }

    public static final class Activity {
        public String id;
        public String img;
        public String url;
        public String tip;
        public long start;
        public long end;
        /** Shown once on the shelf (act=single). */
        public boolean pushed;
    }

    public static final class Comment {
        public String id;
        /** A book id (bidType 1) or a digest id (bidType 3). */
        public String bookId;
        public int bidType = 1;
        public String uid;
        public String content;
        public long createAt;
        /** The post a reply belongs to, null for a post. */
        public String postId;
        /** The reply answered, null when a post is answered. */
        public String replyId;
        /** uid -> when it was liked */
        public final Map<String, Long> zans = new LinkedHashMap<>();
        public boolean top;
        public boolean hot;
        public boolean deleted;
    }

    public static final class Booklist {
        public String id;
        public String uid;
        public String title;
        public String intro;
        public String channel = "pub";
        /** An editor's pick (sort_type 1). */
        public boolean picked;
        public final List<String> bids = new ArrayList<>();
        public final Set<String> likes = new HashSet<>();
        public long createAt;
    }

    public static final class Digest {
        public String id;
        public String uid;
        public String bookId;
        public String chapterId;
        public String title;
        public String content;
        public String cover;
        public boolean essence;
        public final Set<String> zans = new HashSet<>();
        public int commentCount;
        public long createAt;
        public boolean deleted;
    }

    public static final class Task {
        public String id;
        public String name;
        /** 1 daily, 2 growth, 3 cycle */
        public int type;
        public int cateId;
        public String cateName;
        /** how often the condition must be met */
        public int count = 1;
        public int integral;
        public int vouchers;
        /** Experience given. */
        public int exception;
        public String intro;
        public String url = "";
        public int urlCode;
        /** the TaskType the app tracks for it */
        public String condition;
    }

    public static final class Welfare {
        public String id;
        public String title;
        public String cover;
        public int amount;
        /** "read" (in the reader) or "shelf" */
        public String position;
        public int days = 7;
    }

    public static final class MallItem {
        public String id;
        public String name;
        public String cover;
        public int price;
        public int discountPrice;
        public int stock;
        public String intro;
        /** "1" on sale, "3" sold out */
        public String status = "1";
        /** "1" vouchers (credited at once), "2" goods (sent to an address) */
        public String mallType = "1";
        public int vouchers;
    }

    public static final class MonthPack {
        public String id;
        public String title;
        public String intro;
        public int price;
        public int days = 30;
        public final List<String> bids = new ArrayList<>();
    }

    public static final class Gift {
        public String id;
        public String name;
        public int price;
        public String icon;
    }

    public static final class SignQuestion {
        public String id;
        public String title;
        public String text;
        public List<String> options = new ArrayList<>();
        public String answer;
    }

    public static final class Order {
        public String id;
        public String uid;
        public String paytype;
        public int amount;
        public long created;
        public boolean paid;
    }

    public static final class Give {
        public String id;
        public String uid;
        public String bookId;
        /** "1" a gift, "2" recommendation tickets */
        public String type;
        public String giftId;
        public int num;
        /** Balance spent (gifts) or fans value (tickets). */
        public int amount;
        public long time;
    }

    public static final class MallOrder {
        public String id;
        public String uid;
        public String itemId;
        public int price;
        public long time;
        public String name;
        public String phone;
        public String addr;
        public String logisticId;
        public String shipperCode;
    }

    public static final class PointsEntry {
        public String source;
        public int amount;
        public long time;
    }

    public static final class Report {
        public String uid;
        public String bookId;
        public String chapterId;
        public String types;
        public String msg;
        public long time;
    }

    public static final class Release {
        public String version = "9.9.0";
        public boolean force;
        public String intro = "1. 阅读更流畅\n2. 修复已知问题";

        public String apkName() {
            return "reader-" + version + ".apk";
        }
    }
}
