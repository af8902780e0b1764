// Part of the book service stand-in (see BookServer): points (积分) and their mall, and month packs (包月).
package com.example.books;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Mall items are paid with points: voucher items (mall_type "1") credit their vouchers at once,
 * goods ("2") go to the address given last and get a waybill. Month packs are paid from the
 * balance and extend from the current end (or now).
 */
final class MallHandlers {

    static final int PAGE = 20;
    static final String SHIPPER = "SF";

    private MallHandlers() {
    }

    static void register(Routes r) {
        r.add("integral_list.php", MallHandlers::pointsLog);
        r.add("integral_rule.php", MallHandlers::rules);
        r.add("integal_mall.php", MallHandlers::mall);
        r.add("integal_mall_single.php", MallHandlers::item);
        r.add("integral_pay_info.php", MallHandlers::payInfo);
        r.add("integral_do_pay.php", MallHandlers::pay);
        r.add("integral_user_addr.php", MallHandlers::address);
        r.add("integral_user_order_list.php", MallHandlers::orders);
        r.add("integral_user_order_info.php", MallHandlers::orderInfo);
        r.add("integral_order_logistics_info.php", MallHandlers::logistics);
        r.add("book_month_pack_list.php", MallHandlers::packs);
        r.add("book_month_pack_my.php", MallHandlers::myPacks);
        r.add("book_month_pack_info.php", MallHandlers::packInfo);
        r.add("book_month_pack_dialog.php", MallHandlers::packDialog);
        r.add("book_month_pack_buy.php", MallHandlers::buyPack);
    }

    // ---- points

    /** Points earned, newest first. */
    static Object pointsLog(Req q) {
        Store.User user = q.user();
        List<Store.PointsEntry> log = new ArrayList<>(user.pointsLog);
        Collections.reverse(log);
        List<Object> data = new ArrayList<>();
        for (Store.PointsEntry e : Json.page(log, q.num("page", 1), PAGE)) {
            data.add(Json.obj("createTimeDay", Store.day(e.time), "createTimeHours", format("HH:mm", e.time),
                    "integralSourceType", e.source, "amount", "" + e.amount));
        }
        return Json.ok("username", user.name, "userIntegal", "" + user.points, "data", data);
    }

    /** The rules, built from what sign-in, tasks and invites give; font lists the figures to stress. */
    static Object rules(Req q) {
        List<String> font = new ArrayList<>();
        StringBuilder text = new StringBuilder("1. 每日签到得" + stress(font, TaskHandlers.SIGN_POINTS + "积分")
                + "，答对签到题再得" + stress(font, TaskHandlers.SIGN_RIGHT + "积分") + "，连续签到7天额外得"
                + stress(font, TaskHandlers.SIGN_STREAK + "积分") + "。\n2. 完成任务得积分：");
        for (Store.Task t : q.store.tasks) {
            if (t.integral > 0) {
                text.append(t.name).append(stress(font, t.integral + "积分")).append("；");
            }
        }
        text.append("\n3. 邀请好友填写邀请码，好友得").append(stress(font, TaskHandlers.INVITEE_POINTS + "积分"))
                .append("，你得").append(stress(font, TaskHandlers.INVITER_POINTS + "积分")).append("。\n4. 积分可在积分商城兑换代金券和礼品。");
        return Json.ok("data", text.toString(), "font", font);
    }

    private static String stress(List<String> font, String text) {
        if (!font.contains(text)) {
            font.add(text);
        }
        return text;
    }

    // ---- mall

    static Object mall(Req q) {
        Store.User user = q.userOrNull();
        List<Object> items = new ArrayList<>();
        for (Store.MallItem item : q.store.mallItems) {
            items.add(Json.obj("id", item.id, "name", item.name, "cover", item.cover, "price", "" + item.price,
                    "discount", "" + item.discountPrice * 10 / item.price, "discountPrice", "" + item.discountPrice,
                    "status", item.status));
        }
        return Json.data(Json.obj("notice", "积分可兑换代金券与礼品，实物礼品兑换后7日内发货",
                "userIntegal", user == null ? "" : "" + user.points, "mallList", items));
    }

    static Object item(Req q) {
        Store.MallItem item = mallItem(q.store, q.need("mall_id"));
        return Json.data(Json.obj("name", item.name, "cover", item.cover, "intro", item.intro, "price", "" + item.price,
                "discountPrice", "" + item.discountPrice, "mallType", item.mallType, "status", item.status));
    }

    static Object payInfo(Req q) {
        Store.User user = q.user();
        Store.MallItem item = mallItem(q.store, q.need("mall_id"));
        return Json.data(Json.obj("price", "" + item.discountPrice, "userIntegal", "" + user.points));
    }

    /** Takes the points: code 3 sold out, 4 too few points, 6 goods with no address given. */
    static Object pay(Req q) {
        Store.User user = q.user();
        Store.MallItem item = mallItem(q.store, q.need("mall_id"));
        if ("3".equals(item.status) || item.stock <= 0) {
            throw new Json.ApiError(Json.NOT_FOUND, "已兑完");
        } else if (user.points < item.discountPrice) {
            throw new Json.ApiError(Json.NO_MONEY, "积分不足");
        } else if ("2".equals(item.mallType) && user.addrName == null) {
            throw new Json.ApiError(Json.BAD_PARAM, "请填写收货地址");
        }
        user.points -= item.discountPrice;
        item.stock--;
        item.status = item.stock == 0 ? "3" : item.status;
        Store.MallOrder order = new Store.MallOrder();
        order.id = "M" + q.store.nextId();
        order.uid = user.uid;
        order.itemId = item.id;
        order.price = item.discountPrice;
        order.time = Store.now();
        if ("2".equals(item.mallType)) {
            order.name = user.addrName;
            order.phone = user.addrPhone;
            order.addr = user.addrText;
            order.shipperCode = SHIPPER;
            order.logisticId = SHIPPER + order.id.substring(1) + "0";
        } else {
            user.vouchers += item.vouchers;
        }
        q.store.mallOrders.add(order);
        return Json.data(Json.obj("order_id", order.id));
    }

    static Object address(Req q) {
        Store.User user = q.user();
        String phone = q.need("user_phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Json.ApiError(Json.BAD_PARAM, "手机号码格式不正确");
        }
        user.addrPhone = phone;
        user.addrText = q.need("user_addr");
        user.addrName = q.need("user_name");
        return Json.ok();
    }

    /** The user's mall orders, newest first. */
    static Object orders(Req q) {
        Store.User user = q.user();
        List<Object> data = new ArrayList<>();
        for (Store.MallOrder order : myOrders(q.store, user)) {
            Store.MallItem item = mallItem(q.store, order.itemId);
            boolean goods = order.logisticId != null;
            data.add(Json.obj("mall_id", item.id, "logistic_id", goods ? order.logisticId : "", "name", item.name,
                    "cover", item.cover, "order_id", order.id, "status", goods ? "已发货" : "已发放到账户",
                    "shipper_code", goods ? order.shipperCode : "", "status_code", goods ? "2" : "1",
                    "mall_type", item.mallType, "vocher_end_time", goods ? "" : "" + (order.time + 30 * 86400L)));
        }
        return Json.data(data);
    }

    static Object orderInfo(Req q) {
        Store.User user = q.user();
        for (Store.MallOrder order : myOrders(q.store, user)) {
            if (order.id.equals(q.str("order_id"))) {
                return Json.data(Json.obj("orderId", order.id, "name", mallItem(q.store, order.itemId).name,
                        "createTime", BookHandlers.date(order.time), "userName", order.name, "userPhone", order.phone,
                        "userAddr", order.addr));
            }
        }
        throw new Json.ApiError(Json.NOT_FOUND, "订单不存在");
    }

    /** The waybill's traces so far: sent when ordered, then a step every 6 hours. */
    static Object logistics(Req q) {
        Store.User user = q.user();
        String[] steps = {"商家已发货", "快件已揽收", "快件运输中", "快件派送中", "已签收"};
        for (Store.MallOrder order : myOrders(q.store, user)) {
            if (order.logisticId != null && order.logisticId.equals(q.str("logistic_id"))) {
                List<Object> traces = new ArrayList<>();
                int state = 0;
                for (int i = 0; i < steps.length && order.time + i * 6 * 3600L <= Store.now(); i++) {
                    traces.add(Json.obj("AcceptTime", format("yyyy-MM-dd HH:mm:ss", order.time + i * 6 * 3600L),
                            "AcceptStation", steps[i]));
                    state = i;
                }
                return Json.ok("request_num", 1, "data", Json.obj("EBusinessID", "books", "State", state == 4 ? "3" : "2",
                        "ShipperCode", order.shipperCode, "Success", true, "LogisticCode", order.logisticId,
                        "ShipperName", "顺丰速运", "Traces", traces));
            }
        }
        throw new Json.ApiError(Json.NOT_FOUND, "没有物流信息");
    }

    private static List<Store.MallOrder> myOrders(Store s, Store.User user) {
        List<Store.MallOrder> list = new ArrayList<>();
        for (Store.MallOrder order : s.mallOrders) {
            if (order.uid.equals(user.uid)) {
                list.add(0, order);
            }
        }
        return list;
    }

    static Store.MallItem mallItem(Store s, String id) {
        for (Store.MallItem item : s.mallItems) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        throw new Json.ApiError(Json.NOT_FOUND, "商品不存在");
    }

    // ---- month packs

    static Object packs(Req q) {
        int page = q.num("page", 1);
        List<Object> list = new ArrayList<>();
        for (Store.MonthPack pack : Json.page(q.store.monthPacks, page, CommentHandlers.PAGE)) {
            list.add(Json.obj("id", pack.id, "title", pack.title, "intro", pack.intro, "price", "" + pack.price,
                    "bookNum", "" + pack.bids.size(), "covers", covers(q.store, pack)));
        }
        return Json.data(Json.obj("isMore", page * CommentHandlers.PAGE < q.store.monthPacks.size(), "list", list));
    }

    /** The packs the user bought, latest end first. */
    static Object myPacks(Req q) {
        Store.User user = q.user();
        List<Map.Entry<String, Long>> mine = new ArrayList<>(user.monthPacks.entrySet());
        mine.sort(Map.Entry.<String, Long>comparingByValue().reversed());
        int page = q.num("page", 1);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Long> entry : Json.page(mine, page, CommentHandlers.PAGE)) {
            Store.MonthPack pack = pack(q.store, entry.getKey());
            list.add(Json.obj("packId", pack.id, "title", pack.title, "intro", pack.intro, "endAt", "" + entry.getValue(),
                    "covers", covers(q.store, pack), "isExpire", entry.getValue() <= Store.now(), "isOrder", true,
                    "isOver", false));
        }
        return Json.data(Json.obj("isMore", page * CommentHandlers.PAGE < mine.size(), "list", list));
    }

    /** The pack (expireTime: the user's end, "0" when never bought) and a page of its books. */
    static Object packInfo(Req q) {
        Store s = q.store;
        Store.MonthPack pack = pack(s, q.need("pack_id"));
        Store.User user = q.userOrNull();
        long end = user == null ? 0L : user.monthPacks.getOrDefault(pack.id, 0L);
        int page = q.num("page", 1);
        List<Object> list = new ArrayList<>();
        for (String bid : Json.page(pack.bids, page, CommentHandlers.PAGE)) {
            Store.Book book = s.books.get(bid);
            list.add(Json.obj("bookId", book.id, "bookName", book.title, "authorName", s.author(book).name,
                    "cateName", book.cate, "cover", book.cover(), "intro", book.intro, "tags", book.tags,
                    "extraTitle", book.status + " | " + BookHandlers.wordsText(book.words())));
        }
        return Json.data(Json.obj("isMore", page * CommentHandlers.PAGE < pack.bids.size(),
                "packInfo", Json.obj("title", pack.title, "intro", pack.intro, "price", "" + pack.price,
                        "expireTime", "" + end, "limitTime", "" + pack.days, "isExpire", end > 0 && end <= Store.now(),
                        "isOrder", end > 0, "isOver", false),
                "list", list));
    }

    /** Price, balance and the end a purchase now would give (seconds). */
    static Object packDialog(Req q) {
        Store.User user = q.user();
        Store.MonthPack pack = pack(q.store, q.need("pack_id"));
        return Json.data(Json.obj("price", "" + pack.price, "balance", "" + user.balance, "endTime", newEnd(user, pack)));
    }

    /** Charges the balance (code 4 when short) and returns the new end. */
    static Object buyPack(Req q) {
        Store.User user = q.user();
        Store.MonthPack pack = pack(q.store, q.need("pack_id"));
        if (user.balance < pack.price) {
            throw new Json.ApiError(Json.NO_MONEY, "余额不足，请充值");
        }
        long end = newEnd(user, pack);
        user.balance -= pack.price;
        user.monthPacks.put(pack.id, end);
        return Json.data(Json.obj("endAt", end));
    }

    private static long newEnd(Store.User user, Store.MonthPack pack) {
        return Math.max(Store.now(), user.monthPacks.getOrDefault(pack.id, 0L)) + pack.days * 86400L;
    }

    private static List<String> covers(Store s, Store.MonthPack pack) {
        List<String> covers = new ArrayList<>();
        for (String bid : pack.bids) {
            covers.add(s.books.get(bid).cover());
        }
        return covers;
    }

    static Store.MonthPack pack(Store s, String id) {
        for (Store.MonthPack pack : s.monthPacks) {
            if (pack.id.equals(id)) {
                return pack;
            }
        }
        throw new Json.ApiError(Json.NOT_FOUND, "包月不存在");
    }

    static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time * 1000L));
    }
}
