// Part of the book service stand-in (see BookServer): login, user info, account, recharge, read time.
package com.example.books;

import java.util.Calendar;
import java.util.Map;

final class UserHandlers {

    /** Experience needed for free levels 1, 2, 3...; recharge needed for VIP levels 0, 1, 2... */
    static final int[] FREE_LEVELS = {0, 100, 500, 1000, 2000, 5000, 10000};
    static final int[] VIP_LEVELS = {0, 1000, 5000, 20000, 50000};

    private UserHandlers() {
    }

    static void register(Routes r) {
        r.add("access_token.php", UserHandlers::login);
        r.add("access_refresh_token.php", UserHandlers::refreshToken);
        r.add("verificate_code_send.php", UserHandlers::sendCode);
        r.add("getuserinfo.php", UserHandlers::userInfo);
        r.add("userinfo.php", UserHandlers::account);
        r.add("recharge_sub.php", UserHandlers::recharge);
        r.add("readTime/getUserReadTime", UserHandlers::weeklyReadTime);
        r.add("readTime/addUserReadTime", UserHandlers::addReadTime);
        r.add("readTime/getServerTime", UserHandlers::serverTime);
    }

    /**
     * code "imei_DEVICE" logs the device (guest) account in, creating it on first use; with a
     * phone number, code must end with the SMS code last sent there. token_logout also ends
     * current_token.
     */
    static Object login(Req q) {
        Store s = q.store;
        String code = q.str("code");
        String phone = q.str("phone_number");
        Store.User current = s.userByToken(q.str("current_token"));
        if ("token_logout".equals(q.str("scope"))) {
            s.tokens.remove(q.str("current_token"));
        }
        Store.User user;
        if (!phone.isEmpty()) {
            String sent = s.smsCodes.get(phone);
            if (sent == null || !(code.equals(sent) || code.endsWith("_" + sent))) {
                throw new Json.ApiError(Json.BAD_CODE, "验证码错误");
            }
            s.smsCodes.remove(phone);
            user = s.userByPhone(phone);
            if (user == null) {
                user = s.addUser("书友" + phone.substring(phone.length() - 4));
                user.phone = phone;
            }
            user.lastLoginType = "tel";
            if (current != null && current.isDevice()) {
                current.lastLoginType = "tel";
            }
        } else if (code.startsWith("imei_") && code.length() > 5) {
            user = s.userByDevice(code);
            if (user == null) {
                user = s.addUser("游客");
                user.name = "游客" + user.uid;
                user.device = code;
            }
        } else {
            throw new Json.ApiError(Json.BAD_CODE, "登录授权无效");
        }
        return Json.ok("token", s.newToken(user), "userinfo", Json.obj("uid", user.uid, "screen_name", user.name,
                "profile_image_url", user.avatar, "gender", user.gender, "last_login_type", user.lastLoginType));
    }

    static Object refreshToken(Req q) {
        return Json.ok("token", q.store.newToken(q.user()));
    }

    /**
     * Keeps a four-digit code for the phone and prints it to the log (BookServer.smsCode reads it).
     */
    static Object sendCode(Req q) {
        String phone = q.need("phone_number");
        if (!phone.matches("1\\d{10}")) {
            throw new Json.ApiError(Json.BAD_PARAM, "手机号码格式不正确");
        }
        String code = String.format("%04d", q.store.random.nextInt(10000));
        q.store.smsCodes.put(phone, code);
        System.out.println("[books] SMS code for " + phone + " (" + q.str("send_type") + "): " + code);
        return Json.ok();
    }

    static Object userInfo(Req q) {
        Store.User user = q.str("uid").isEmpty() ? q.user() : q.store.users.get(q.str("uid"));
        if (user == null) {
            throw new Json.ApiError(Json.NOT_FOUND, "用户不存在");
        }
        return Json.data(Json.obj("uid", user.uid, "screen_name", user.name, "profile_image_url", user.avatar,
                "gender", user.gender));
    }

    static Object account(Req q) {
        Store.User user = q.user();
        int free = level(FREE_LEVELS, user.exp) + 1;
        int vip = level(VIP_LEVELS, user.recharged);
        return Json.ok(
                "userinfo", Json.obj("integral", "" + user.points, "ub", "" + user.balance,
                        "vouchers_balance", "" + user.vouchers, "uid", user.uid, "name", user.name),
                "free_level", Json.obj("excpeiton_data", "" + user.exp, "level", "" + free,
                        "next_level", "" + (free + 1), "next_excpetion_data", "" + next(FREE_LEVELS, free),
                        "next_voucher_id", "v" + (free + 1), "next_voucher_data", "" + (free + 1) * 10),
                "vip_level", Json.obj("excpeiton_data", "" + user.recharged, "level", "" + vip,
                        "next_level", "" + (vip + 1), "next_excpetion_data", "" + next(VIP_LEVELS, vip + 1)),
                "vip_card", user.vipCard == null ? Json.obj("is_vip_card", 0, "time", "" + Store.now())
                        : Json.obj("is_vip_card", 1, "name", user.vipCard, "start_time", "" + user.vipCardStart,
                        "end_time", "" + user.vipCardEnd, "time", "" + Store.now()));
    }

    /** Index of the highest threshold reached. */
    static int level(int[] thresholds, int value) {
        int level = 0;
        for (int i = 0; i < thresholds.length; i++) {
            if (value >= thresholds[i]) {
                level = i;
            }
        }
        return level;
    }

    /** The threshold of the level after index, or the top one. */
    static int next(int[] thresholds, int index) {
        return thresholds[Math.min(index, thresholds.length - 1)];
    }

    /**
     * Records an order and answers it unpaid: no payment channel reports here (Store.payOrder
     * pays one).
     */
    static Object recharge(Req q) {
        Store.User user = q.user();
        int amount = q.num("amount", 0);
        if (amount <= 0) {
            throw new Json.ApiError(Json.BAD_PARAM, "充值金额不正确");
        }
        Store.Order order = new Store.Order();
        order.id = "R" + q.store.nextId();
        order.uid = user.uid;
        order.paytype = q.need("paytype");
        order.amount = amount;
        order.created = Store.now();
        q.store.orders.add(order);
        return Json.data(Json.obj("order_id", order.id, "paytype", order.paytype, "amount", amount,
                "pay_status", "unpaid"));
    }

    static Object weeklyReadTime(Req q) {
        Store.User user = q.user();
        return Json.data(Json.obj("read_time", user.weekMinutes.getOrDefault(week(Store.now()), 0)));
    }

    /** rtime: whole minutes read, counted in the week of stime (seconds). */
    static Object addReadTime(Req q) {
        Store.User user = q.user();
        int minutes = q.num("rtime", 0);
        if (minutes <= 0 || minutes > 24 * 60) {
            throw new Json.ApiError(Json.BAD_PARAM, "阅读时长不正确");
        }
        long time = q.str("stime").matches("\\d+") ? Long.parseLong(q.str("stime")) : Store.now();
        Map<String, Integer> weeks = user.weekMinutes;
        weeks.put(week(time), weeks.getOrDefault(week(time), 0) + minutes);
        return Json.ok();
    }

    static Object serverTime(Req q) {
        return Json.data(Json.obj("server_time", "" + Store.now()));
    }

    /** "yyyy-ww" of a time in seconds, weeks starting on Monday. */
    static String week(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeInMillis(time * 1000L);
        return calendar.getWeekYear() + "-" + calendar.get(Calendar.WEEK_OF_YEAR);
    }
}
