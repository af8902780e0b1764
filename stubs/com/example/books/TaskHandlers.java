// Part of the book service stand-in (see BookServer): tasks, experience reports, sign-in, welfare and
// invite codes.
package com.example.books;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A task's state is kept per user under its key (its id, plus the day for a daily task or the
 * week for a cycle task): task_status 3 under way, 2 done and its reward waiting, 1 reward taken.
 * Conditions are met as the app reports them (task_condition_complete.php); the "recharge"
 * condition is met by a paid recharge order.
 */
final class TaskHandlers {

    /** Sign-in: points, more for the right answer, the bonus every seventh day in a row, vouchers. */
    static final int SIGN_POINTS = 10;
    static final int SIGN_RIGHT = 5;
    static final int SIGN_STREAK = 20;
    static final int SIGN_VOUCHERS = 5;
    /** Experience the app reports (set_exception.php): id, title, per time, most a day. */
    static final String[][] ACTS = {{"3", "阅读书籍", "5", "50"}, {"4", "加入书架", "2", "20"}};
    /** Invites: points for who enters a code, and for its owner per friend; days of the free card who enters one gets. */
    static final int INVITEE_POINTS = 50;
    static final int INVITER_POINTS = 100;
    static final int FREE_CARD_DAYS = 7;

    private TaskHandlers() {
    }

    static void register(Routes r) {
        r.add("task_list.php", TaskHandlers::list);
        r.add("task_track.php", TaskHandlers::track);
        r.add("task_condition_complete.php", TaskHandlers::conditionDone);
        r.add("task_check_complete.php", TaskHandlers::check);
        r.add("task_complete.php", TaskHandlers::claim);
        r.add("set_exception.php", TaskHandlers::exception);
        r.add("sign.php", TaskHandlers::sign);
        r.add("give_user_list.php", TaskHandlers::welfares);
        r.add("give_done.php", TaskHandlers::takeWelfare);
        r.add("user_invite_code.php", TaskHandlers::invite);
    }

    // ---- tasks

    static Object list(Req q) {
        Store.User user = q.user();
        List<Object> data = new ArrayList<>();
        for (Store.Task t : q.store.tasks) {
            data.add(Json.obj("task_id", Integer.parseInt(t.id), "task_name", t.name, "task_type", type(t),
                    "task_status", status(q.store, user, t), "task_cate_id", t.cateId, "task_cate_name", t.cateName,
                    "count", t.count, "integral", "" + t.integral, "vouchers_price", "" + t.vouchers,
                    "exception_data", "" + t.exception, "complete_condition", t.count,
                    "complete_progress", progress(q.store, user, t), "url_redirect", t.url, "url_redirect_code", t.urlCode,
                    "tips", Json.obj("task_name", t.name, "task_intro", t.intro)));
        }
        return Json.data(data);
    }

    /** The conditions the app tracks (those with a TaskEvent type); condition_status 2 not met yet. */
    static Object track(Req q) {
        Store.User user = q.user();
        List<Object> list = new ArrayList<>();
        for (Store.Task t : q.store.tasks) {
            if (type(t) > 0) {
                list.add(Json.obj("task_id", t.id, "condition_id", t.id + "01", "condition_type", type(t),
                        "condition_status", progress(q.store, user, t) >= t.count ? 1 : 2,
                        "task_status", status(q.store, user, t), "complete_condition", t.count));
            }
        }
        return Json.data(Json.obj("uid", user.uid, "tracklist", list));
    }

    /** The app met task_condition_id of task_id: the task is done, its reward waits. */
    static Object conditionDone(Req q) {
        Store.User user = q.user();
        Store.Task t = task(q.store, q.need("task_id"));
        if (!(t.id + "01").equals(q.str("task_condition_id")) || type(t) == 0) {
            throw new Json.ApiError(Json.BAD_PARAM, "任务条件不存在");
        }
        if (status(q.store, user, t) == 3) {
            user.taskProgress.put(key(t), t.count);
        }
        return Json.data(Json.obj("task_id", t.id, "task_name", t.name, "task_status", status(q.store, user, t),
                "condition_status", 1));
    }

    /** Takes a done task's reward at once (after a recharge): task_code "95" and the vouchers. */
    static Object check(Req q) {
        Store.User user = q.user();
        Store.Task t = payable(q.store, user, q.need("task_id"));
        reward(user, t);
        return Json.data(Json.obj("task_code", "95", "v_amount", "" + t.vouchers));
    }

    /** Takes a done task's reward: code 98 not done, 97 taken already. */
    static Object claim(Req q) {
        Store.User user = q.user();
        Store.Task t = payable(q.store, user, q.need("task_id"));
        reward(user, t);
        return Json.data(Json.obj("task_name", t.name, "vouchers_price", "" + t.vouchers));
    }

    private static Store.Task payable(Store s, Store.User user, String id) {
        Store.Task t = task(s, id);
        int status = status(s, user, t);
        if (status == 1) {
            throw new Json.ApiError(Json.TASK_TAKEN, "奖励已领取");
        } else if (status == 3) {
            throw new Json.ApiError(Json.TASK_NOT_DONE, "任务还没有完成");
        }
        return t;
    }

    private static void reward(Store.User user, Store.Task t) {
        user.tasksTaken.add(key(t));
        user.earnPoints("完成任务：" + t.name, t.integral);
        user.vouchers += t.vouchers;
        addExp(user, t.exception);
    }

    /** The TaskEvent type the app tracks, 0 for a condition the server itself checks. */
    private static int type(Store.Task t) {
        return t.condition.matches("\\d+") ? Integer.parseInt(t.condition) : 0;
    }

    private static String key(Store.Task t) {
        return t.type == 1 ? t.id + "@" + Store.today() : t.type == 3 ? t.id + "@" + UserHandlers.week(Store.now()) : t.id;
    }

    private static int progress(Store s, Store.User user, Store.Task t) {
        if ("recharge".equals(t.condition)) {
            for (Store.Order order : s.orders) {
                if (order.paid && order.uid.equals(user.uid)) {
                    return t.count;
                }
            }
            return 0;
        }
        return user.taskProgress.getOrDefault(key(t), 0);
    }

    private static int status(Store s, Store.User user, Store.Task t) {
        return user.tasksTaken.contains(key(t)) ? 1 : progress(s, user, t) >= t.count ? 2 : 3;
    }

    private static Store.Task task(Store s, String id) {
        for (Store.Task t : s.tasks) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        throw new Json.ApiError(Json.NOT_FOUND, "任务不存在");
    }

    // ---- experience

    /** exception_id (ACTS) happened count times: experience, up to the day's most. */
    static Object exception(Req q) {
        Store.User user = q.user();
        String[] act = act(q.need("exception_id"));
        int count = q.num("count", 0);
        if (count <= 0) {
            throw new Json.ApiError(Json.BAD_PARAM, "次数不正确");
        }
        String today = act[0] + "@" + Store.today();
        int given = user.counters.getOrDefault(today, 0);
        int add = Math.max(0, Math.min(count * Integer.parseInt(act[2]), Integer.parseInt(act[3]) - given));
        user.counters.put(today, given + add);
        addExp(user, add);
        return Json.ok();
    }

    static String[] act(String id) {
        for (String[] act : ACTS) {
            if (act[0].equals(id)) {
                return act;
            }
        }
        throw new Json.ApiError(Json.BAD_PARAM, "未知的经验类型");
    }

    /** Adds experience; each free level reached gives level x 10 vouchers. */
    static void addExp(Store.User user, int exp) {
        int before = UserHandlers.level(UserHandlers.FREE_LEVELS, user.exp);
        user.exp += exp;
        for (int level = before + 1; level <= UserHandlers.level(UserHandlers.FREE_LEVELS, user.exp); level++) {
            user.vouchers += (level + 1) * 10;
        }
    }

    // ---- sign-in

    /** dosign "1" signs today (code 5 when done already); else today's sign-in state and question. */
    static Object sign(Req q) {
        Store.User user = q.user();
        Store.SignQuestion question = q.store.signQuestions.get((int) (Store.now() / 86400L % q.store.signQuestions.size()));
        if (!"1".equals(q.str("dosign"))) {
            boolean signed = signedToday(user);
            return Json.data(Json.obj("isSign", signed ? "1" : "2", "type", "2", "continu_count", streak(user),
                    "integral", "" + user.points, "integralContinu", signed ? "" + user.signBonus : "0",
                    "integralContinuDay", "" + streak(user), "afterIntegral", signed ? "" + user.signPoints : "0",
                    "balance", "" + user.balance, "vouchersBalance", "" + user.vouchers, "beforeSignChannel", "3",
                    "beforeSignVouchers", signed ? "" + user.signVouchers : "0",
                    "content", Json.obj("id", question.id, "title", question.text, "text", question.title, "img", "",
                            "url", "", "option", question.options,
                            "answer", signed && !user.signAnswer.isEmpty() ? Arrays.asList(user.signAnswer.split(",")) : Json.list())));
        }
        if (signedToday(user)) {
            throw new Json.ApiError(Json.ALREADY_SIGNED, "今天已经签到过了");
        }
        if (!question.id.equals(q.str("qid"))) {
            throw new Json.ApiError(Json.BAD_PARAM, "签到内容已更新，请刷新");
        }
        String answer = q.str("ans");
        boolean right = answer.equals("" + (question.options.indexOf(question.answer) + 1));
        user.signDays.add(Store.today());
        int streak = streak(user);
        user.signPoints = SIGN_POINTS + (right ? SIGN_RIGHT : 0);
        user.signBonus = streak % 7 == 0 ? SIGN_STREAK : 0;
        user.signVouchers = SIGN_VOUCHERS;
        user.signAnswer = answer;
        user.earnPoints("签到", user.signPoints);
        user.earnPoints("连续签到" + streak + "天", user.signBonus);
        user.vouchers += user.signVouchers;
        return Json.data(Json.obj("integral", "" + user.points, "after_integral", "" + user.signPoints,
                "integral_continu_day", "" + streak, "integral_continu", "" + user.signBonus,
                "balance", "" + user.balance, "vouchers_balance", "" + user.vouchers, "vamount", "" + user.signVouchers));
    }

    private static boolean signedToday(Store.User user) {
        return user.signDays.contains(Store.today());
    }

    /** Days signed in a row up to today (or up to yesterday while today is not signed yet). */
    static int streak(Store.User user) {
        long day = Store.now() - (signedToday(user) ? 0 : 86400L);
        int streak = 0;
        while (user.signDays.contains(Store.day(day))) {
            streak++;
            day -= 86400L;
        }
        return streak;
    }

    // ---- welfare

    /** The welfare vouchers taken, newest first; code 11 when none. */
    static Object welfares(Req q) {
        Store.User user = q.user();
        List<Map.Entry<String, Long>> taken = new ArrayList<>(user.welfareTaken.entrySet());
        if (taken.isEmpty()) {
            throw new Json.ApiError(Json.EMPTY, "暂无福利");
        }
        taken.sort(Map.Entry.<String, Long>comparingByValue().reversed());
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Long> entry : Json.page(taken, q.num("page", 1), CommentHandlers.PAGE)) {
            Store.Welfare w = welfare(q.store, entry.getKey());
            list.add(Json.obj("title", w.title, "cover", w.cover, "amount", "" + w.amount, "give_type", "3",
                    "form_time", BookHandlers.date(entry.getValue()), "now_time", "" + Store.now(),
                    "vocher_end_time", "" + (entry.getValue() + w.days * 86400L)));
        }
        int pages = (taken.size() + CommentHandlers.PAGE - 1) / CommentHandlers.PAGE;
        return Json.data(Json.obj("page_info", Json.obj("totalPage", pages), "list", list));
    }

    /** position_type "1" in the reader, "2" on the shelf: the first welfare there not taken yet, or code 11. */
    static Object takeWelfare(Req q) {
        Store.User user = q.user();
        String position = "1".equals(q.str("position_type")) ? "read" : "2".equals(q.str("position_type")) ? "shelf" : null;
        for (Store.Welfare w : q.store.welfares) {
            if (w.position.equals(position) && !user.welfareTaken.containsKey(w.id)) {
                long now = Store.now();
                user.welfareTaken.put(w.id, now);
                user.vouchers += w.amount;
                return Json.data(Json.obj("title", w.title, "cover", w.cover, "now_time", "" + now,
                        "vocher_end_time", "" + (now + w.days * 86400L)));
            }
        }
        throw new Json.ApiError(Json.EMPTY, "暂无可领取的福利");
    }

    private static Store.Welfare welfare(Store s, String id) {
        for (Store.Welfare w : s.welfares) {
            if (w.id.equals(id)) {
                return w;
            }
        }
        throw new Json.ApiError(Json.NOT_FOUND, "福利不存在");
    }

    // ---- invite codes

    /**
     * One path for four calls: a POST enters someone's invite_code; exchange_user_id takes the
     * reward for that invited friend; page lists the friends invited; else the user's own code.
     */
    static Object invite(Req q) {
        Store.User user = q.user();
        if ("POST".equals(q.method)) {
            return submitCode(q, user);
        } else if (q.params.containsKey("exchange_user_id")) {
            return exchange(q, user);
        } else if (q.params.containsKey("page")) {
            return invited(q, user);
        }
        Store.User inviter = user.invitedBy == null ? null : q.store.users.get(user.invitedBy);
        return Json.data(Json.obj("invite_code", user.inviteCode, "image", Store.BOOKS_HOST + "cover/invite.png",
                "active_url", Store.BOOKS_HOST + "dpool/newbook/client/invite.php?code=" + user.inviteCode,
                "share_score", "" + INVITEE_POINTS, "exchange_score", "" + INVITER_POINTS,
                "inviter_user_name", inviter == null ? "" : inviter.name,
                "statement", "填写我的邀请码" + user.inviteCode + "，新用户可得" + INVITEE_POINTS + "积分，我也能得"
                        + INVITER_POINTS + "积分。"));
    }

    private static Object submitCode(Req q, Store.User user) {
        String code = q.need("invite_code");
        Store.User inviter = null;
        for (Store.User other : q.store.users.values()) {
            inviter = code.equalsIgnoreCase(other.inviteCode) ? other : inviter;
        }
        if (inviter == null) {
            throw new Json.ApiError(Json.NOT_FOUND, "邀请码不存在");
        } else if (inviter == user) {
            throw new Json.ApiError(Json.BAD_PARAM, "不能填写自己的邀请码");
        } else if (user.invitedBy != null) {
            throw new Json.ApiError(Json.BAD_PARAM, "已经填写过邀请码");
        }
        user.invitedBy = inviter.uid;
        user.invitedAt = Store.now();
        user.freeCardEnd = user.invitedAt + FREE_CARD_DAYS * 86400L;
        user.earnPoints("填写邀请码", INVITEE_POINTS);
        return Json.ok();
    }

    private static Object exchange(Req q, Store.User user) {
        Store.User friend = q.store.users.get(q.need("exchange_user_id"));
        if (friend == null || !user.uid.equals(friend.invitedBy)) {
            throw new Json.ApiError(Json.NOT_FOUND, "没有这位好友的邀请记录");
        } else if (!user.inviteClaimed.add(friend.uid)) {
            throw new Json.ApiError(Json.TASK_TAKEN, "奖励已领取");
        }
        user.earnPoints("邀请好友", INVITER_POINTS);
        return Json.ok();
    }

    private static Object invited(Req q, Store.User user) {
        List<Store.User> friends = new ArrayList<>();
        for (Store.User other : q.store.users.values()) {
            if (user.uid.equals(other.invitedBy)) {
                friends.add(other);
            }
        }
        friends.sort(Comparator.comparingLong((Store.User u) -> u.invitedAt).reversed());
        List<Object> data = new ArrayList<>();
        for (Store.User friend : Json.page(friends, q.num("page", 1), CommentHandlers.PAGE)) {
            data.add(Json.obj("userName", friend.name, "avatar", friend.avatar, "createTime", BookHandlers.date(friend.invitedAt),
                    "exchange_type", "1", "exchange_user_id", friend.uid,
                    "receive_status", user.inviteClaimed.contains(friend.uid) ? "1" : "0"));
        }
        return Json.ok("count", friends.size(), "data", data);
    }
}
