// Part of the book service stand-in (see BookServer): the small catalogue and the people in it at start.
package com.example.books;

import java.util.Arrays;

/**
 * Ten books of twelve chapters (chapters 1-5 free, the rest VIP unless the book is free), two
 * readers with a phone login, and a few of everything else. Chapter texts come from one template
 * filled with the book and the chapter number.
 */
final class Seed {

    private static final String[] CHAPTER_TITLES = {"初见", "夜谈", "风起", "旧约", "试锋", "归途",
            "惊变", "暗流", "重逢", "破局", "长夜", "黎明"};
    private static final String[] SCENES = {"清晨的雾还没有散", "夜色压在城头", "雨点一下下敲着窗",
            "午后的阳光斜斜照进院子", "风从山口灌进来"};
    private static final String[] ACTS = {"推开了那扇旧门", "翻开了桌上的旧册子", "听见远处传来脚步声",
            "握紧了手里那封信", "抬头望向远方的灯火"};
    private static final int FREE_CHAPTERS = 5;

    private Seed() {
    }

    static Store create() {
        Store s = new Store();
        authors(s);
        books(s);
        users(s);
        handpick(s);
        activities(s);
        community(s);
        rewards(s);
        return s;
    }

    private static void authors(Store s) {
        String[][] rows = {{"a01", "墨川"}, {"a02", "陈七"}, {"a03", "林北"}, {"a04", "苏晚"}, {"a05", "安若"}};
        for (String[] row : rows) {
            Store.Author author = new Store.Author();
            author.id = row[0];
            author.name = row[1];
            s.authors.put(author.id, author);
        }
    }

    // id, title, author, channel, cate id, cate, status, paytype, price, tags, hero, friend, intro
    private static final String[][] BOOKS = {
            {"1001", "星河剑主", "a01", "boy", "c1", "玄幻", "连载中", "1", "10", "热血,升级,修仙", "林澈", "老剑客",
                    "少年林澈于星河之下拾得一柄断剑，从此踏上问剑之路。"},
            {"1002", "都市医王", "a02", "boy", "c2", "都市", "连载中", "1", "8", "神医,都市,逆袭", "叶凡", "苏小姐",
                    "落魄医生叶凡得祖传医经，悬壶济世，一路逆袭。"},
            {"1003", "长安十二策", "a01", "boy", "c3", "历史", "已完结", "2", "200", "权谋,历史", "裴行", "李参军",
                    "大唐长安，谋士裴行以十二条计策，周旋于朝堂风云。"},
            {"1004", "深海回声", "a02", "boy", "c4", "悬疑", "已完结", "0", "0", "悬疑,推理", "周启", "老船长",
                    "一艘科考船在深海失联，归来的只有一段录音。"},
            {"1005", "机甲纪元", "a03", "boy", "c5", "科幻", "连载中", "1", "10", "机甲,科幻,热血", "顾原", "阿九",
                    "第三次星际战争后，少年顾原驾驶一台报废机甲重返战场。"},
            {"2001", "春山有信", "a04", "girl", "c6", "古言", "已完结", "1", "10", "宫斗,甜宠", "沈青禾", "小桃",
                    "侯府庶女沈青禾收到一封春山来信，命运自此改写。"},
            {"2002", "她的星光", "a04", "girl", "c7", "现言", "连载中", "1", "10", "甜宠,娱乐圈", "许星", "经纪人",
                    "十八线小演员许星，在一次试镜中遇见了她的星光。"},
            {"2003", "第七封情书", "a05", "girl", "c7", "现言", "已完结", "0", "0", "校园,青春", "林夏", "陈屿",
                    "高三那年，林夏的课桌里出现了第七封没有署名的情书。"},
            {"2004", "凤鸣九天", "a05", "girl", "c6", "古言", "连载中", "1", "12", "女强,重生", "云昭", "阿蛮",
                    "重生归来的将门之女云昭，誓要护住家国与故人。"},
            {"2005", "雾城", "a03", "girl", "c4", "悬疑", "连载中", "1", "8", "悬疑,女强", "唐宁", "老陈",
                    "女警唐宁回到终年起雾的小城，追查十年前的旧案。"},
    };

    private static void books(Store s) {
        long now = Store.now();
        for (int i = 0; i < BOOKS.length; i++) {
            String[] row = BOOKS[i];
            Store.Book book = new Store.Book();
            book.id = row[0];
            book.title = row[1];
            book.authorId = row[2];
            book.channel = row[3];
            book.cateId = row[4];
            book.cate = row[5];
            book.status = row[6];
            book.paytype = row[7];
            if ("2".equals(book.paytype)) {
                book.bookPrice = Integer.parseInt(row[8]);
                book.chapterPrice = 20;
            } else {
                book.chapterPrice = Integer.parseInt(row[8]);
            }
            book.tags.addAll(Arrays.asList(row[9].split(",")));
            book.intro = row[12];
            book.hero = row[10];
            book.friend = row[11];
            book.readCount = 120000 - i * 9000L;
            book.recommendCount = 300 - i * 20;
            book.updated = now - i * 3600L;
            for (int n = 1; n <= 12; n++) {
                book.chapters.add(chapter(book, n, !"0".equals(book.paytype) && n > FREE_CHAPTERS));
            }
            s.books.put(book.id, book);
        }
        // a limited free offer and a discount
        s.books.get("1005").discount = 0;
        s.books.get("1005").discountEnd = now + 7 * 86400L;
        s.books.get("2002").discount = 80;
        s.books.get("2002").discountEnd = now + 3 * 86400L;
        s.books.get("2004").voucherOk = false;
    }

    static Store.Chapter chapter(Store.Book book, int n, boolean vip) {
        Store.Chapter chapter = new Store.Chapter();
        chapter.id = book.id + String.format("%03d", n);
        chapter.bookId = book.id;
        chapter.sNum = n;
        chapter.title = "第" + n + "章 " + CHAPTER_TITLES[(n - 1) % CHAPTER_TITLES.length];
        chapter.vip = vip;
        chapter.text = text(book, n, book.hero, book.friend);
        return chapter;
    }

    private static String text(Store.Book book, int n, String hero, String friend) {
        String scene = SCENES[n % SCENES.length];
        String act = ACTS[(n * 3) % ACTS.length];
        return scene + "，" + hero + act + "。这是《" + book.title + "》的第" + n + "章，也是" + hero
                + "踏上这条路的第" + n + "天。\n"
                + "“再往前走，就回不了头了。”" + friend + "低声说。" + hero + "没有回答，只是把灯芯拨亮了一些，"
                + "看着火光在墙上投下第" + n + "道影子。\n"
                + "许多年后" + hero + "才明白，第" + n + "个夜晚发生的事，早在" + book.cate
                + "的传说里就已写定。那时的" + hero + "只记得，窗外的风一直没有停。\n"
                + "（第" + n + "章完）";
    }

    private static void users(Store s) {
        Store.User a = user(s, "10001", "书友甲", "13800138000", "M");
        a.balance = 1000;
        a.vouchers = 200;
        a.points = 520;
        a.exp = 1500;
        a.recharged = 5000;
        a.tickets = 3;
        Store.User b = user(s, "10002", "书友乙", "13900139000", "F");
        b.balance = 5;
        b.points = 30;
        b.exp = 80;
    }

    private static Store.User user(Store s, String uid, String name, String phone, String gender) {
        Store.User user = new Store.User();
        user.uid = uid;
        user.name = name;
        user.phone = phone;
        user.gender = gender;
        user.avatar = Store.BOOKS_HOST + "avatar/" + uid + ".png";
        user.created = Store.now() - 90 * 86400L;
        user.inviteCode = "YQ" + uid;
        s.users.put(uid, user);
        return user;
    }

    private static void handpick(Store s) {
        String img = Store.BOOKS_HOST + "cover/";
        String page = Store.BOOKS_HOST + "dpool/newbook/client/";
        for (String channel : new String[]{"boy", "girl", "pub"}) {
            String first = "boy".equals(channel) ? "1001" : "girl".equals(channel) ? "2001" : "1003";
            s.handpick.put(channel, Json.list(
                    images(channel + "_banner", 1,
                            new String[]{s.books.get(first).title, img + "banner_" + channel + ".png", "book:" + first},
                            new String[]{"书城活动", img + "banner_act.png", page + "activity.php?id=1"}),
                    images(channel + "_menu", 15,
                            new String[]{"书单", img + "menu_dan.png", "book_dan"},
                            new String[]{"看点", img + "menu_excerpt.png", "book_excerpt"},
                            new String[]{"分类", img + "menu_cate.png", page + "category.php"}),
                    books(channel + "_hot", "热门推荐", 5, 0, "hot", 3),
                    books(channel + "_editor", "主编力荐", 0, 1, "new", 1),
                    books(channel + "_finished", "完本精选", 8, 0, "finished", 4),
                    books(channel + "_offer", "限时优惠", 0, 4, "offer", 1),
                    books(channel + "_all", "猜你喜欢", 11, 0, "all", 5)));
        }
        Store.Module booklist = books("pub_booklist", "热门书单", 0, 6, "booklist", 1);
        s.handpick.get("pub").add(3, booklist);
        s.handpick.get("pub").add(4, books("pub_three", "口碑佳作", 12, 0, "hot", 5));
        s.handpick.get("pub").add(5, books("pub_grid", "新书速递", 16, 0, "new", 4));
        s.hotWords.addAll(Json.list("星河剑主", "墨川", "甜宠", "悬疑", "春山有信", "机甲", "重生", "雾城"));
    }

    private static Store.Module images(String id, int type, String[]... items) {
        Store.Module module = new Store.Module();
        module.id = id;
        module.name = "";
        module.type = type;
        module.items.addAll(Arrays.asList(items));
        module.show = items.length;
        return module;
    }

    private static Store.Module books(String id, String name, int type, int recomType, String rule, int show) {
        Store.Module module = new Store.Module();
        module.id = id;
        module.name = name;
        module.type = type;
        module.recomType = recomType;
        module.rule = rule;
        module.show = show;
        module.more = type == 11 || type == 5 || type == 8;
        return module;
    }

    private static void activities(Store s) {
        long now = Store.now();
        String[][] rows = {{"1", "读书月：充值满赠代金券", "true"}, {"2", "新人礼包：首章免费读", "false"}};
        for (String[] row : rows) {
            Store.Activity activity = new Store.Activity();
            activity.id = row[0];
            activity.tip = row[1];
            activity.img = Store.BOOKS_HOST + "cover/activity_" + row[0] + ".png";
            activity.url = Store.BOOKS_HOST + "dpool/newbook/client/activity.php?id=" + row[0];
            activity.start = now - 86400L;
            activity.end = now + 30 * 86400L;
            activity.pushed = Boolean.parseBoolean(row[2]);
            s.activities.add(activity);
        }
    }

    private static void community(Store s) {
        long now = Store.now();
        Store.Comment post = comment(s, "40001", "1001", "10001", "开篇就很抓人，断剑那段写得太好了！", null, null, now - 7200);
        post.hot = true;
        post.zans.put("10002", now - 3000);
        comment(s, "40002", "1001", "10002", "更新能再快一点吗，等得好辛苦。", null, null, now - 3600);
        comment(s, "40003", "1001", "10002", "同感，老剑客这个角色很有味道。", "40001", null, now - 1800);
        comment(s, "40004", "2001", "10002", "沈青禾太可爱了，甜而不腻。", null, null, now - 600);

        Store.Booklist hot = booklist(s, "30001", "10001", "热血玄幻必读", "一口气读完的热血之作。", "1001,1005,1003", now - 86400);
        hot.likes.add("10002");
        hot.picked = true;
        hot.channel = "boy";
        booklist(s, "30002", "10002", "甜宠小说合集", "心情不好就看这几本。", "2001,2002,2004", now - 43200).channel = "girl";

        Store.Digest digest = digest(s, "50001", "10001", "1001", "星河之下，剑意自生", now - 5000);
        digest.essence = true;
        digest.zans.add("10002");
        digest(s, "50002", "10002", "2001", "春山来信，字字是归期", now - 2000);
    }

    private static Store.Comment comment(Store s, String id, String bid, String uid, String content, String postId,
                                         String replyId, long time) {
        Store.Comment comment = new Store.Comment();
        comment.id = id;
        comment.bookId = bid;
        comment.uid = uid;
        comment.content = content;
        comment.postId = postId;
        comment.replyId = replyId;
        comment.createAt = time;
        s.comments.add(comment);
        return comment;
    }

    private static Store.Booklist booklist(Store s, String id, String uid, String title, String intro, String bids, long time) {
        Store.Booklist booklist = new Store.Booklist();
        booklist.id = id;
        booklist.uid = uid;
        booklist.title = title;
        booklist.intro = intro;
        booklist.bids.addAll(Arrays.asList(bids.split(",")));
        booklist.createAt = time;
        s.booklists.add(booklist);
        return booklist;
    }

    private static Store.Digest digest(Store s, String id, String uid, String bid, String title, long time) {
        Store.Digest digest = new Store.Digest();
        digest.id = id;
        digest.uid = uid;
        digest.bookId = bid;
        digest.chapterId = bid + "001";
        digest.title = title;
        digest.content = s.books.get(bid).chapters.get(0).text.split("\n")[0];
        digest.cover = Store.BOOKS_HOST + "cover/digest_" + id + ".png";
        digest.createAt = time;
        s.digests.add(digest);
        return digest;
    }

    // task id, name, type, cate, condition (TaskEvent type, or "recharge" for a paid order), count, integral,
    // vouchers, experience, url_redirect_code (TaskListAdapter)
    private static final String[][] TASKS = {
            {"1", "每日登录", "1", "每日任务", "402", "1", "10", "0", "5", "0"},
            {"2", "逛逛书城", "1", "每日任务", "401", "1", "5", "0", "5", "1"},
            {"9", "阅读30分钟", "1", "每日任务", "101", "30", "20", "0", "10", "2"},
            {"4", "分享一次", "1", "每日任务", "403", "1", "10", "0", "5", "0"},
            {"5", "点赞一次", "1", "每日任务", "514", "1", "5", "0", "5", "4"},
            {"3", "首次充值", "2", "成长任务", "recharge", "1", "0", "50", "20", "3"},
            {"6", "首次购买章节", "2", "成长任务", "512", "1", "0", "50", "20", "1"},
            {"7", "使用听书", "2", "成长任务", "503", "1", "20", "0", "10", "0"},
            {"8", "搜索一本书", "2", "成长任务", "510", "1", "10", "0", "10", "1"},
            {"10", "邀请好友", "2", "成长任务", "516", "1", "50", "0", "20", "13"},
            {"11", "每周阅读300分钟", "3", "周期任务", "601", "300", "50", "10", "30", "2"},
    };

    private static void rewards(Store s) {
        for (String[] row : TASKS) {
            Store.Task task = new Store.Task();
            task.id = row[0];
            task.name = row[1];
            task.type = Integer.parseInt(row[2]);
            task.cateId = task.type;
            task.cateName = row[3];
            task.condition = row[4];
            task.count = Integer.parseInt(row[5]);
            task.integral = Integer.parseInt(row[6]);
            task.vouchers = Integer.parseInt(row[7]);
            task.exception = Integer.parseInt(row[8]);
            task.urlCode = Integer.parseInt(row[9]);
            task.intro = "完成“" + task.name + "”可得" + (task.integral > 0 ? task.integral + "积分" : task.vouchers + "代金券");
            s.tasks.add(task);
        }
        String[][] welfares = {{"w1", "阅读福利：10代金券", "10", "read"}, {"w2", "书架福利：20代金券", "20", "shelf"}};
        for (String[] row : welfares) {
            Store.Welfare welfare = new Store.Welfare();
            welfare.id = row[0];
            welfare.title = row[1];
            welfare.amount = Integer.parseInt(row[2]);
            welfare.position = row[3];
            welfare.cover = Store.BOOKS_HOST + "cover/welfare_" + row[0] + ".png";
            s.welfares.add(welfare);
        }
        // id, name, price, discount price, stock, status, mall type, vouchers
        String[][] mall = {{"m1", "10代金券", "100", "80", "999", "1", "1", "10"},
                {"m2", "定制书签", "300", "300", "20", "1", "2", "0"},
                {"m3", "签名实体书", "2000", "1800", "0", "3", "2", "0"}};
        for (String[] row : mall) {
            Store.MallItem item = new Store.MallItem();
            item.id = row[0];
            item.name = row[1];
            item.price = Integer.parseInt(row[2]);
            item.discountPrice = Integer.parseInt(row[3]);
            item.stock = Integer.parseInt(row[4]);
            item.status = row[5];
            item.mallType = row[6];
            item.vouchers = Integer.parseInt(row[7]);
            item.cover = Store.BOOKS_HOST + "cover/mall_" + row[0] + ".png";
            item.intro = item.name + "，积分兑换。";
            s.mallItems.add(item);
        }
        monthPack(s, "p1", "男频畅读包", "玄幻都市好书，一月畅读。", 800, "1001,1002");
        monthPack(s, "p2", "女频甜宠包", "古言现言甜宠，一月畅读。", 600, "2001,2004");
        String[][] gifts = {{"g1", "鲜花", "10"}, {"g2", "咖啡", "50"}, {"g3", "跑车", "500"}};
        for (String[] row : gifts) {
            Store.Gift gift = new Store.Gift();
            gift.id = row[0];
            gift.name = row[1];
            gift.price = Integer.parseInt(row[2]);
            gift.icon = Store.BOOKS_HOST + "cover/gift_" + row[0] + ".png";
            s.gifts.add(gift);
        }
        Store.SignQuestion question = new Store.SignQuestion();
        question.id = "q1";
        question.title = "今日答题";
        question.text = "《星河剑主》的主角叫什么名字？";
        question.options.addAll(Json.list("林澈", "叶凡", "顾原"));
        question.answer = "林澈";
        s.signQuestions.add(question);
    }

    private static void monthPack(Store s, String id, String title, String intro, int price, String bids) {
        Store.MonthPack pack = new Store.MonthPack();
        pack.id = id;
        pack.title = title;
        pack.intro = intro;
        pack.price = price;
        pack.bids.addAll(Arrays.asList(bids.split(",")));
        for (String bid : pack.bids) {
            s.books.get(bid).packId = id;
        }
        s.monthPacks.add(pack);
    }
}
