// Part of the book service stand-in (see BookServer): profile, avatar upload, phone and account bindings,
// levels, purchase records, and the reports the app sends (alarms, push ids, action logs).
package com.example.books;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountHandlers {

    /** Discount (in tenths) of each VIP level, for the level page. */
    static final String[] VIP_DISCOUNTS = {"10", "9.8", "9.5", "9", "8.5"};

    private AccountHandlers() {
    }

    static void register(Routes r) {
        r.add("update_userinfo.php", AccountHandlers::update);
        r.add("upload_avatar.php", AccountHandlers::upload);
        r.add("upload/img/{name}", AccountHandlers::uploaded);
        r.add("change_phone.php", AccountHandlers::changePhone);
        r.add("vaccount_bind.php", AccountHandlers::bind);
        r.add("get_bindinfo.php", AccountHandlers::bindInfo);
        r.add("get_user_level.php", AccountHandlers::level);
        r.add("get_vip_level.php", AccountHandlers::vipLevel);
        r.add("get_user_exception.php", AccountHandlers::exception);
        r.add("consumelog.php", AccountHandlers::consumeLog);
        r.add("collectlist_sync.php", AccountHandlers::collectList);
        r.add("alarm.php", AccountHandlers::alarm);
        r.add("send_getui_device.php", AccountHandlers::pushDevice);
        r.add("prog/wapsite/read/interface/cv1/stat.html", AccountHandlers::stat);
    }

    // ---- profile

    /** Sets the avatar URL, name (unique) and gender ("M"/"F") that are given. */
    static Object update(Req q) {
        Store.User user = q.user();
        String name = q.str("username");
        for (Store.User other : q.store.users.values()) {
            if (other != user && other.name.equals(name)) {
                throw new Json.ApiError(Json.BAD_PARAM, "昵称已被使用");
            }
        }
        if (name.length() > 20) {
            throw new Json.ApiError(Json.BAD_PARAM, "昵称太长");
        }
        user.name = name.isEmpty() ? user.name : name;
        user.avatar = q.str("avatar").isEmpty() ? user.avatar : q.str("avatar");
        user.gender = q.str("gender").matches("[MF]") ? q.str("gender") : user.gender;
        return Json.ok();
    }

    /** Keeps the uploaded image (any file part) and answers the URL it is served at. */
    static Object upload(Req q) {
        Store.User user = q.user();
        byte[] image = q.files.isEmpty() ? null : q.files.values().iterator().next();
        if (image == null || image.length == 0) {
            throw new Json.ApiError(Json.BAD_PARAM, "没有收到图片");
        }
        String name = "u" + user.uid + "_" + q.store.nextId() + ".png";
        q.store.uploads.put(name, image);
        return Json.data(Json.obj("url", Store.BOOKS_HOST + "upload/img/" + name));
    }

    static Object uploaded(Req q) {
        byte[] image = q.store.uploads.get(q.path("name"));
        return image == null ? null : new Json.Raw("image/png", image);
    }

    // ---- phone and bindings

    /**
     * is_check "1": old_tel must be the user's phone and new_tel free; answers a key. Then with
     * that key (ret_verify) and the SMS code sent to new_tel, the phone is changed.
     */
    static Object changePhone(Req q) {
        Store.User user = q.user();
        String phone = q.need("new_tel");
        if ("1".equals(q.str("is_check"))) {
            if (!q.str("old_tel").equals(user.phone)) {
                throw new Json.ApiError(Json.BAD_PARAM, "原手机号不正确");
            }
            freePhone(q.store, user, phone);
            user.bindKey = "ck" + q.store.nextId();
            return Json.data(Json.obj("bind_msg", "", "bind_skey", user.bindKey, "bind_status", "1"));
        }
        if (user.bindKey == null || !user.bindKey.equals(q.str("ret_verify"))) {
            throw new Json.ApiError(Json.BAD_PARAM, "请重新验证手机号");
        }
        freePhone(q.store, user, phone);
        takeCode(q, phone);
        user.phone = phone;
        user.bindKey = null;
        return Json.data(Json.obj("bind_msg", "修改成功", "bind_status", "1"));
    }

    private static void freePhone(Store s, Store.User user, String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Json.ApiError(Json.BAD_PARAM, "手机号码格式不正确");
        }
        Store.User owner = s.userByPhone(phone);
        if (owner != null && owner != user) {
            throw new Json.ApiError(Json.BAD_PARAM, "该手机号已绑定其他账号");
        }
    }

    /** The SMS code must be the one last sent to phone; it is used up. */
    private static void takeCode(Req q, String phone) {
        checkCode(q, phone);
        q.store.smsCodes.remove(phone);
    }

    private static void checkCode(Req q, String phone) {
        String sent = q.store.smsCodes.get(phone);
        if (sent == null || !sent.equals(q.str("code"))) {
            throw new Json.ApiError(Json.BAD_CODE, "验证码错误");
        }
    }

    /**
     * type "tel" (phone_number and its SMS code) or a vendor ("wb", "wx", "qq"; openid).
     * bind_status "2" unbinds a vendor. verify_type "1" checks: data.code 10 free, 11 bound to
     * bind_uid (binding moves it), 13 bound here already; it hands out bind_skey. Else binds, with
     * that key as ret_verify.
     */
    static Object bind(Req q) {
        Store s = q.store;
        Store.User user = q.user();
        String type = q.need("type");
        boolean tel = "tel".equals(type);
        if ("2".equals(q.str("bind_status"))) {
            if (tel || user.binds.remove(type) == null) {
                throw new Json.ApiError(Json.BAD_PARAM, "该账号未绑定");
            }
            return Json.data(Json.obj("code", "10", "msg", "解绑成功"));
        }
        String account = tel ? q.need("phone_number") : q.need("openid");
        if (tel) {
            checkCode(q, account);
        }
        Store.User owner = null;
        for (Store.User other : s.users.values()) {
            owner = (tel ? account.equals(other.phone) : account.equals(other.binds.get(type))) ? other : owner;
        }
        if ("1".equals(q.str("verify_type"))) {
            user.bindKey = "bk" + s.nextId();
            String code = owner == null ? "10" : owner == user ? "13" : "11";
            String msg = owner == null ? "" : owner == user ? "已绑定当前账号" : "该账号已绑定其他用户，继续将解除原绑定";
            return Json.data(Json.obj("bind_skey", user.bindKey, "bind_uid", owner == null ? "" : owner.uid,
                    "code", code, "msg", msg));
        }
        if (!q.str("ret_verify").isEmpty() && !q.str("ret_verify").equals(user.bindKey)) {
            throw new Json.ApiError(Json.BAD_PARAM, "请重新验证");
        }
        if (tel) {
            takeCode(q, account);
            if (owner != null && owner != user) {
                owner.phone = null;
            }
            user.phone = account;
        } else {
            if (owner != null && owner != user) {
                owner.binds.remove(type);
            }
            user.binds.put(type, account);
        }
        user.bindKey = null;
        return Json.data(Json.obj("code", "10", "msg", "绑定成功"));
    }

    /** The vendors bound and the phone; current_account "1" marks the way the user logged in. */
    static Object bindInfo(Req q) {
        Store.User user = q.user();
        List<Object> data = new ArrayList<>();
        for (String vendor : user.binds.keySet()) {
            data.add(Json.obj("vendor", vendor, "oauth_vendor", vendor, "tel", "",
                    "current_account", vendor.equals(user.lastLoginType) ? "1" : "0"));
        }
        if (user.phone != null) {
            data.add(Json.obj("vendor", "tel", "oauth_vendor", "tel", "tel", user.phone,
                    "current_account", "tel".equals(user.lastLoginType) ? "1" : "0"));
        }
        return Json.data(data);
    }

    // ---- levels

    /** The free level and its voucher reward (level x 10). */
    static Object level(Req q) {
        Store.User user = q.user();
        int level = UserHandlers.level(UserHandlers.FREE_LEVELS, user.exp) + 1;
        return Json.data(Json.obj("id", user.uid, "uid", user.uid, "imei", user.device == null ? "" : user.device,
                "level", "" + level, "exception_data", "" + user.exp, "voucher_id", "v" + level,
                "voucher_data", "" + level * 10, "is_send", "1", "update_time", "" + Store.now()));
    }

    /** The VIP level from all money recharged, every level's threshold, what VIP gives, and the VIP card held. */
    static Object vipLevel(Req q) {
        Store.User user = q.user();
        int vip = UserHandlers.level(UserHandlers.VIP_LEVELS, user.recharged);
        List<Object> levels = new ArrayList<>();
        for (int i = 1; i < UserHandlers.VIP_LEVELS.length; i++) {
            levels.add(Json.obj("level", "" + i, "money", "" + UserHandlers.VIP_LEVELS[i], "discount", VIP_DISCOUNTS[i]));
        }
        return Json.data(Json.obj("level", "" + vip, "excpeitonData", "" + user.recharged,
                "nextExcpetionData", "" + UserHandlers.next(UserHandlers.VIP_LEVELS, vip + 1), "levelData", levels,
                "vipCard", user.vipCard == null ? null : Json.obj("name", user.vipCard, "time", "" + Store.now(),
                        "startTime", "" + user.vipCardStart, "endTime", "" + user.vipCardEnd),
                "vipDesc", Json.list(Json.obj("title", "购买折扣", "content", "VIP购买章节享受折扣，等级越高折扣越多"),
                        Json.obj("title", "如何升级", "content", "累计充值达到对应金额即可升级"))));
    }

    /** The free level, every level's threshold and reward, and the ways to earn experience today. */
    static Object exception(Req q) {
        Store.User user = q.user();
        int[] levels = UserHandlers.FREE_LEVELS;
        int level = UserHandlers.level(levels, user.exp) + 1;
        int next = Math.min(level + 1, levels.length);
        List<Object> levelData = new ArrayList<>();
        for (int i = 0; i < levels.length; i++) {
            levelData.add(Json.obj("id", "" + (i + 1), "editor", "", "mtime", "", "level", "" + (i + 1),
                    "exception_data", "" + levels[i], "voucher_id", "v" + (i + 1), "voucher_data", "" + (i + 1) * 10));
        }
        List<Object> acts = new ArrayList<>();
        for (String[] act : TaskHandlers.ACTS) {
            int today = user.counters.getOrDefault(act[0] + "@" + Store.today(), 0);
            acts.add(Json.obj("id", act[0], "exception_data", act[2], "times", "" + today / Integer.parseInt(act[2]),
                    "max_exception_data", act[3], "app_type", "1", "editor", "", "mtime", "", "title", act[1],
                    "text_extra", "每次+" + act[2] + "，每天最多" + act[3]));
        }
        return Json.data(Json.obj("excpeiton_data", "" + user.exp, "next_excpetion_data", "" + UserHandlers.next(levels, level),
                "level", "" + level, "next_level", "" + next, "next_voucher_id", "v" + next,
                "next_voucher_data", "" + next * 10, "level_data", levelData, "act_data", acts));
    }

    // ---- records

    /** type vpay_list: paid recharges; books_list: books bought from; chapters_list: what was bought of bid. */
    static Object consumeLog(Req q) {
        Store s = q.store;
        Store.User user = q.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        String type = q.need("type");
        if ("vpay_list".equals(type)) {
            for (Store.Order order : s.orders) {
                if (order.paid && order.uid.equals(user.uid)) {
                    rows.add(0, Json.obj("order_id", order.id, "amount", "" + order.amount,
                            "recharge_source", payName(order.paytype), "time", time(order.created)));
                }
            }
        } else if ("books_list".equals(type)) {
            Map<String, Long> books = new LinkedHashMap<>();
            for (Store.Purchase p : user.purchases) {
                books.remove(p.bookId);
                books.put(p.bookId, p.time);
            }
            for (Map.Entry<String, Long> book : books.entrySet()) {
                rows.add(0, Json.obj("book_id", book.getKey(), "title", s.books.get(book.getKey()).title,
                        "time", time(book.getValue())));
            }
        } else if ("chapters_list".equals(type)) {
            Store.Book book = q.book("bid");
            for (Store.Purchase p : user.purchases) {
                Store.Chapter c = p.chapterId == null ? null : book.chapter(p.chapterId);
                if (p.bookId.equals(book.id)) {
                    rows.add(0, Json.obj("book_id", book.id, "charpter_id", c == null ? null : c.id,
                            "title", c == null ? "全本购买" : c.title, "is_vip", "1", "price", "" + p.balance,
                            "voucher_price", "" + p.vouchers, "order_num", c == null ? null : "" + c.sNum, "time", time(p.time)));
                }
            }
        } else {
            throw new Json.ApiError(Json.BAD_PARAM, "未知的记录类型");
        }
        return Json.ok("consumelog", Json.obj("data", Json.page(rows, q.num("page", 1), Math.max(q.num("perpage", 20), 1))));
    }

    private static String payName(String paytype) {
        return "wxpay".equals(paytype) ? "微信支付" : "alipay".equals(paytype) ? "支付宝" : "qpay".equals(paytype) ? "QQ钱包" : paytype;
    }

    private static String time(long time) {
        return MallHandlers.format("yyyy-MM-dd HH:mm:ss", time);
    }

    // ---- the reports the app sends

    /** The books on the user's uploaded shelf (ids and titles). */
    static Object collectList(Req q) {
        Store.User user = q.user();
        List<Object> books = new ArrayList<>();
        if (user.shelfJson != null) {
            for (JsonElement group : JsonParser.parseString(user.shelfJson).getAsJsonObject().getAsJsonArray("groups")) {
                JsonElement online = group.getAsJsonObject().get("onlineBooks");
                for (JsonElement entry : online == null || !online.isJsonArray() ? new JsonArray() : online.getAsJsonArray()) {
                    Store.Book book = q.store.books.get(entry.getAsJsonObject().has("bookId")
                            ? entry.getAsJsonObject().get("bookId").getAsString() : "");
                    if (book != null) {
                        books.add(Json.obj("book_id", book.id, "title", book.title));
                    }
                }
            }
        }
        return Json.data(books);
    }

    /** Kept in Store.alarms. */
    static Object alarm(Req q) {
        q.store.alarms.add(new String[]{q.str("level"), q.str("content")});
        return Json.ok();
    }

    /** Keeps the push client id with the user and its channel (apply). */
    static Object pushDevice(Req q) {
        Store.User user = q.userOrNull();
        q.store.pushDevices.put(q.need("getui_cid"), new String[]{user == null ? "" : user.uid, q.str("apply")});
        return Json.ok();
    }

    /** The action-log upload: every parameter map is kept in Store.statLogs (BookServer.statLogs). */
    static Object stat(Req q) {
        q.store.statLogs.add(new LinkedHashMap<>(q.params));
        return new Json.Raw("text/plain; charset=utf-8", "ok".getBytes(StandardCharsets.UTF_8));
    }
}
