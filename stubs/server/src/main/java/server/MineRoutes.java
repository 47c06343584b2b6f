// Stand-in back end of the mine part: profile pages under sysPersonalCenter/* (invitations, shop
// opening, withdrawal wallet), membership grades (sysappgraderule/*), real-name checks
// (authentication/*), the business school (business/*), coupons, member level, points and sign-in
// with each user's points record, the coin wallet and its record, favourites and the help centre with its
// answer pages (community/*), picture uploads (img/*). In-memory data (coupons, points and wallet records, the withdrawal wallet, sign-in, applications and certification by user); answers in the
// app's JsonInfo envelope {code, msg, data}. Payments are not taken: the pay calls
// answer that payment is unavailable.
package server;

import static server.StandInServer.fail;
import static server.StandInServer.m;
import static server.StandInServer.ok;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class MineRoutes implements Consumer<StandInServer> {
    private static final String API = "/api/";
    private static final long DAY = 24L * 3600 * 1000;
    private final long now = System.currentTimeMillis();
    static final List<Map<String, Object>> myCoupons = new ArrayList<>(); // claimed, each by its userId; CommerceRoutes uses them at checkout
    private final List<Map<String, Object>> receivable = new ArrayList<>();
    private final java.util.Set<String> claimed = new java.util.HashSet<>(); // userId + couponId
    private final List<Map<String, Object>> overdue = new ArrayList<>();
    final List<Map<String, Object>> points = new ArrayList<>(); // the points record (我的积分, signRecordList), each line by its userId
    private final Map<String, List<Integer>> signDays = new java.util.concurrent.ConcurrentHashMap<>(); // by user: the days of the month signed in
    private final List<Map<String, Object>> walletItems = new ArrayList<>(); // each line by its userId
    private final List<Map<String, Object>> cashRecords = new ArrayList<>(); // the withdrawals, each by its userId
    private final Map<String, Map<Integer, Map<String, Object>>> accounts = new java.util.concurrent.ConcurrentHashMap<>(); // by user: the bound account of each type
    private final Map<String, Map<String, Object>> leaveWords = new LinkedHashMap<>(); // the territory applications, each by its userId
    private final Map<String, Map<Integer, List<Map<String, Object>>>> commissions = new LinkedHashMap<>(); // by user, then type
    final Map<String, Map<String, Object>> auth = new java.util.HashMap<>(); // by userId, once the real-name check is submitted: certified
    private final Map<String, Map<String, Object>> papers = new java.util.HashMap<>(); // by userId: what the recognition read from the sides sent
    private final String memberGrade = "普通会员"; // the user's membership grade: none can be paid here (exchangePay)
    /** By user: the withdrawal wallet's 可提现 and frozen money (the seeded user's 120.5 and 20, a new one's none). */
    final Map<String, Double> cash = new java.util.concurrent.ConcurrentHashMap<>(Map.of("1", 120.5)), frozen = Map.of("1", 20.0);
    private int seq = 100;

    static String str(StandInServer.Request r, String name) {
        String v = r.param(name);
        return v == null ? "" : v.trim();
    }

    static int num(StandInServer.Request r, String name, int def) {
        try {
            return (int) Double.parseDouble(r.param(name));
        } catch (RuntimeException e) {
            return def;
        }
    }

    static double dbl(StandInServer.Request r, String name) {
        try {
            return Double.parseDouble(r.param(name));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> all, StandInServer.Request r) {
        int limit = num(r, "limit", 20), p = Math.max(1, num(r, "page", 1));
        int from = Math.min(all.size(), (p - 1) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    /** The pictures this server serves (api/img/N): a small PNG, the seeded posts' picture, then the uploads. */
    private final List<byte[]> pictures = new ArrayList<>(List.of(picture()));

    private static byte[] picture() {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(120, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) for (int y = 0; y < 80; y++) img.setRGB(x, y, 0x40A060 + x);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public MineRoutes() {
        myCoupons.add(coupon("c1", "d1", "满50减5", 5, 50, now - DAY, now + 30 * DAY, 1, null));
        myCoupons.get(0).put("userId", "1"); // the seeded user's
        receivable.add(coupon("c2", null, "满100减15", 15, 100, now, now + 15 * DAY, 1, null));
        receivable.add(coupon("c3", null, "设备扫码券", 2, 0, now, now + 15 * DAY, 3, "1"));
        overdue.add(coupon("c4", "d4", "满30减3", 3, 30, now - 40 * DAY, now - 10 * DAY, 1, null));
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        addPoints("1", 1, 20, "注册赠送", lastMonth.getTimeInMillis());
        addPoints("1", 4, 50, "邀请好友", now - 3 * DAY);
        addPoints("1", 3, 10, "签到", now - 2 * DAY);
        addPoints("1", 2, 80, "购物获得", now - 2 * DAY);
        wallet("1", 1, 100, 100, "W1", "微信", now - 5 * DAY);
        commissions.put("1", Map.of(1, List.of(m("userName", "邻居A", "userPortrait", "", "accountTotal", 25.0),
                m("userName", "邻居B", "userPortrait", "", "accountTotal", 15.0)),
                2, List.of(m("userName", "邻居C", "userPortrait", "", "accountTotal", 60.0)),
                3, List.of(m("userName", "邻居D", "userPortrait", "", "accountTotal", 40.5))));
    }

    private Map<String, Object> coupon(String id, String detailId, String name, double face, double limit,
                                       long start, long end, int applicable, String store) {
        return m("couponId", id, "couponDetailId", detailId, "couponName", name, "faceValue", face,
                "limitValue", limit, "startTime", start, "endTime", end, "couponTip", store == null ? "全场通用" : "限" + ServicesRoutes.store(store, "storeName") + "使用",
                "remainderNum", 100, "storeNum", store == null ? 3 : 1 /* its store, or all three */, "couponType", 1, "status", 0,
                "applicableType", applicable, "storeId", store);
    }

    /** A line of the user's points record, in the shapes of both 我的积分 and the sign-in record (tip, integralNumber).
     * type: 1 given, 2 shopping, 3 sign-in, 4 tasks and invitations, 5 exchange. */
    private void addPoints(String user, int type, int qty, String name, long time) {
        points.add(0, m("userId", user, "integralDetailId", "" + (++seq), "integralDetailType", type, "integralDetailQuantity", qty,
                "integralDetailTypeStr", name, "createTime", time, "tip", name, "integralNumber", qty));
    }

    /** Changes the request's user's points balance (PointsRoutes.integral) and writes its line in their points record. */
    void integral(StandInServer.Request r, int type, int qty, String name) {
        PointsRoutes.integral.merge(ServicesRoutes.uid(r), qty, Integer::sum);
        addPoints(ServicesRoutes.uid(r), type, qty, name, System.currentTimeMillis());
    }

    /** A line of the user's wallet record; type (accountTypeValue): 1 充值, 2 消费, 3 提现; money < 0 goes out. */
    private void wallet(String user, int type, double money, double surplus, String orderNo, String way, long time) {
        walletItems.add(0, m("userId", user, "accountDetailId", "" + (++seq), "accountTypeValue", type,
                "accountTypeName", new String[] {"", "充值", "消费", "提现"}[type], "accountMoneyNum", money,
                "accountInoutType", money < 0 ? 2 : 1, "payTypeName", way, "orderNo", orderNo, "createTime", time,
                "surplusAccountMoney", surplus));
    }

    /** Pays from the request's user's balance wallet (CommerceRoutes.wallet) and writes its 消费 line in their wallet record. */
    void walletPay(StandInServer.Request r, double money, String orderNo) {
        CommerceRoutes shop = StandInServer.routes(CommerceRoutes.class);
        shop.wallet.put(ServicesRoutes.uid(r), Math.round((shop.wallet(r) - money) * 100) / 100.0);
        wallet(ServicesRoutes.uid(r), 2, -money, shop.wallet(r), orderNo, "钱包", System.currentTimeMillis());
    }

    @Override
    public void accept(StandInServer s) {
        personal(s);
        grades(s);
        business(s);
        community(s);
        pictures(s);
    }

    private void personal(StandInServer s) {
        String p = API + "sysPersonalCenter/";
        s.on(p + "aboutUs", r -> ok("社区生活服务平台：附近的店铺、商品、积分与会员服务。"));
        s.on(p + "invitationInfo", r -> { // the share link: the stand-in's domain with the user's code; the words go before it
            String code = PointsRoutes.code(ServicesRoutes.uid(r)), words = "我在用社区服务，邀请码" + code;
            return ok(m("mainTitle", "邀请好友", "subTitle", "一起享受社区服务",
                    "inviteCount", invitees(r).size(), "userInvitedMe", invitedBy(r), "invitationCode", code, "ruleExplain", "",
                    "inviteMsg", words, "inviteInfo", words + " ", "referralLink", PointsRoutes.DOMAIN + "pages/invite/register?invitationCode=" + code,
                    "invitationQrCode", "", "inviteUserInfos", invitees(r)));
        });
        s.on(p + "inviteUserList", r -> ok(page(invitees(r), r)));
        s.on(p + "writeInvitationCode", r -> {
            String no = StandInServer.routes(PointsRoutes.class).invite(ServicesRoutes.uid(r), str(r, "invitationCode"));
            return no != null ? fail(no) : ok(invitedBy(r));
        });
        s.on(p + "getOpenStoreRights", r -> ok(m("contactName", "", "contactPhone", "", "contactExplain", "",
                "openStoreRights", List.of(m("rightsName", "店铺展示", "isPossess", 1),
                        m("rightsName", "商品管理", "isPossess", 1), m("rightsName", "营销工具", "isPossess", 0)))));
        s.on(p + "submitOpenShopApply", r -> str(r, "contactName").isEmpty() || str(r, "contactPhone").isEmpty()
                ? fail("请填写联系人和手机号") : ok("提交成功"));
        s.on(p + "walletIndex", r -> ok(m("accountTotal", cash(r) + frozen(r), "accountFreeze", frozen(r),
                "accountSurplus", cash(r), "accountTotalDependency", commission(r, 1), "accountTotalDirect", commission(r, 2),
                "accountTotalIndirect", commission(r, 3), "freezeMoneyDes", "冻结金额7天后可提现", "ruleExplain", "")));
        s.on(p + "walletList", r -> ok(page(commissions(r).getOrDefault(num(r, "type", 0), List.of()), r)));
        s.on(p + "cashWithdrawalPage", r -> ok(m("minWithdrawalAmount", 10.0, "money", cash(r), "ruleExplain", "",
                "isBindWx", bound(r, 1), "isBindZfb", bound(r, 2), "isBindBank", bound(r, 3), "withdrawalTip", "每月可提现3次")));
        s.on(p + "calculateTaxPoint", r -> {
            double amount = Math.max(0, dbl(r, "amount"));
            double tax = Math.round(amount * 6) / 100.0;
            return ok(m("subAmount", tax, "actualAmount", Math.round((amount - tax) * 100) / 100.0));
        });
        s.on(p + "applyWithdrawal", r -> {
            double amount = dbl(r, "cashMoney");
            int type = num(r, "type", 0);
            if (amount < 10) return fail("最低提现金额不能低于10元");
            if (amount > cash(r)) return fail("输入金额不能大于可提现金额");
            if (type < 1 || type > 3 || bound(r, type) == 0) return fail("请先绑定收款账号");
            cash.put(ServicesRoutes.uid(r), cash(r) - amount);
            double tax = Math.round(amount * 6) / 100.0;
            cashRecords.add(0, m("userId", ServicesRoutes.uid(r), "cashId", (long) ++seq, "cashApplyTime", System.currentTimeMillis(), "cashMoney", amount,
                    "cashMoneyTax", tax, "cashMoneyReal", amount - tax, "cashStatus", 1, "payImg", "",
                    "transactionId", "", "rejectExplain", ""));
            wallet(ServicesRoutes.uid(r), 3, -amount, cash(r), "" + seq /* the cashId */, new String[] {"", "微信", "支付宝", "银行卡"}[type], System.currentTimeMillis());
            return ok("申请成功");
        });
        s.on(p + "withdrawalAccountInfo", r -> {
            Map<String, Object> a = accounts(r).get(num(r, "type", 0));
            return a == null ? fail("账号类型有误") : ok(a);
        });
        s.on(p + "bindWithdrawalAccount", r -> {
            int type = num(r, "type", 0);
            if (!accounts(r).containsKey(type)) return fail("账号类型有误");
            if (str(r, "payee").isEmpty() || str(r, "account").isEmpty()) return fail("请填写收款人和账号");
            accounts(r).put(type, m("payee", str(r, "payee"), "account", str(r, "account"), "qrCode", str(r, "qrCode"),
                    "bank", str(r, "bank")));
            return ok("绑定成功");
        });
        s.on(p + "withdrawalRecordList", r -> ok(page(ServicesRoutes.own(r, cashRecords), r)));
        s.on(p + "withdrawalRecordDetail", r -> {
            for (Map<String, Object> c : ServicesRoutes.own(r, cashRecords)) if (String.valueOf(c.get("cashId")).equals(str(r, "cashId"))) return ok(c);
            return fail("记录不存在");
        });
    }

    private double cash(StandInServer.Request r) {
        return cash.getOrDefault(ServicesRoutes.uid(r), 0.0);
    }

    private double frozen(StandInServer.Request r) {
        return frozen.getOrDefault(ServicesRoutes.uid(r), 0.0);
    }

    /** The request's user's commissions by type. */
    private Map<Integer, List<Map<String, Object>>> commissions(StandInServer.Request r) {
        return commissions.getOrDefault(ServicesRoutes.uid(r), Map.of());
    }

    private double commission(StandInServer.Request r, int type) {
        double sum = 0;
        for (Map<String, Object> c : commissions(r).getOrDefault(type, List.of())) sum += (Double) c.get("accountTotal");
        return sum;
    }

    /** The request's user's bound accounts (1 WeChat, 2 Alipay, 3 bank card), none bound at first. */
    private Map<Integer, Map<String, Object>> accounts(StandInServer.Request r) {
        return accounts.computeIfAbsent(ServicesRoutes.uid(r), u -> {
            Map<Integer, Map<String, Object>> none = new LinkedHashMap<>();
            for (int type = 1; type <= 3; type++) none.put(type, m("payee", "", "account", "", "qrCode", "", "bank", ""));
            return none;
        });
    }

    private int bound(StandInServer.Request r, int type) {
        return String.valueOf(accounts(r).get(type).get("account")).isEmpty() ? 0 : 1;
    }

    /** The request's user's sign-in days of the month. */
    private List<Integer> signDays(StandInServer.Request r) {
        return signDays.computeIfAbsent(ServicesRoutes.uid(r), u -> new ArrayList<>());
    }

    /** Who invited the request's user (the inviter PointsRoutes keeps for it), or null. */
    private Object invitedBy(StandInServer.Request r) {
        Map<String, Object> n = StandInServer.routes(PointsRoutes.class).inviters.get(ServicesRoutes.uid(r));
        return n == null ? null : n.get("userName");
    }

    /** The request's user's invitees (PointsRoutes keeps them, as the points invitation screen lists them). */
    private List<Map<String, Object>> invitees(StandInServer.Request r) {
        return StandInServer.routes(PointsRoutes.class).invitees(ServicesRoutes.uid(r));
    }

    private void grades(StandInServer s) {
        String p = API + "sysappgraderule/";
        s.on(p + "getGradeRuleList", r -> {
            Map<String, Object> me = StandInServer.routes(ShellRoutes.class).user(r);
            String applied = null; // the kept territory application, which the territory card opens
            for (Map<String, Object> w : ServicesRoutes.own(r, leaveWords.values())) applied = (String) w.get("id");
            return ok(m("bannerList", new ArrayList<>(), "ruleExplain", "",
                    "userHeader", me == null ? "" : me.get("userPortrait"), "userName", me == null ? "" : me.get("userName"),
                    "expireTime", 0, "gradeName", memberGrade,
                    "ruleListDTOS", List.of(
                            m("gradeId", 1, "gradeName", "银卡会员", "gradeMoney", 99.0, "gradeExplain", "全年9.5折",
                                    "effectiveDays", 365, "isTerritory", 0, "gradeSort", 1, "gradeImg", ""),
                            m("gradeId", 2, "gradeName", "金卡会员", "gradeMoney", 199.0, "gradeExplain", "全年9折",
                                    "effectiveDays", 365, "isTerritory", 0, "gradeSort", 2, "gradeImg", ""),
                            m("id", applied, "gradeId", 3, "gradeName", "区域合伙人", "gradeMoney", 0.0, "gradeExplain", "提交申请后联系",
                                    "effectiveDays", 365, "isTerritory", 1, "gradeSort", 3, "gradeImg", ""))));
        });
        s.on(p + "getRechargeAmount", r -> {
            int grade = num(r, "gradeId", 0);
            return grade == 1 || grade == 2 ? ok(m("payableFee", grade == 1 ? 99.0 : 199.0, "remark", "开通后立即生效"))
                    : fail("该等级不能直接开通");
        });
        // Payment is not taken here: the membership stays unpaid.
        s.on(p + "exchangePay", r -> fail("支付服务暂不可用"));
        s.on(p + "getLeaveWord", r -> {
            Map<String, Object> w = leaveWords.get(str(r, "id"));
            return w == null ? fail("申请不存在") : ok(w);
        });
        s.on(p + "saveLeaveWord", r -> {
            if (str(r, "contactName").isEmpty() || str(r, "contactPhone").isEmpty()) return fail("请填写联系人和手机号");
            String id = "" + (++seq);
            leaveWords.put(id, m("userId", ServicesRoutes.uid(r), "id", id, "contactName", str(r, "contactName"), "contactPhone", str(r, "contactPhone"),
                    "contactExpain", str(r, "contactExpain")));
            return ok("提交成功");
        });
        String a = API + "authentication/";
        s.on(a + "authenticationInfo", r -> auth.containsKey(ServicesRoutes.uid(r)) ? ok(auth.get(ServicesRoutes.uid(r))) : fail("未认证"));
        // Stands in for the ID-card recognition service: it reads no picture and answers a sample, the front's
        // (part papersFrontImg) name and ID, the back's (papersBehindImg) expiry.
        s.on(a + "submitPapers", r -> {
            Map<String, Object> read = new String(r.body, java.nio.charset.StandardCharsets.ISO_8859_1).contains("name=\"papersFrontImg\"")
                    ? m("name", "张三", "paperId", "341302199001011234") : m("endTime", now + 3650 * DAY);
            papers.computeIfAbsent(ServicesRoutes.uid(r), k -> new LinkedHashMap<>()).putAll(read);
            return ok(read);
        });
        s.on(a + "submitPapersInfo", r -> {
            Map<String, Object> read = papers.get(ServicesRoutes.uid(r));
            if (read == null || !read.containsKey("name") || !read.containsKey("endTime")) return fail("请上传身份证照片");
            auth.put(ServicesRoutes.uid(r), read); // the identity read from the papers the app sent
            return ok("提交成功");
        });
    }

    private void business(StandInServer s) {
        String p = API + "business/";
        s.on(p + "getVideoClassify", r -> ok(List.of(m("id", "1", "classifyName", "开店指南"), m("id", "2", "classifyName", "运营技巧"))));
        s.on(p + "getVideos", r -> {
            String video = "http://" + r.headers.get("host") + "/video/"; // served below
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> v : List.of(
                    m("classifyId", "1", "titleContent", "如何开一家社区店", "classifyName", "开店指南", "createTime", now - DAY,
                            "videoCover", "", "videoUrl", video + "1.mp4", "headUrl", "", "userName", "商学院"),
                    m("classifyId", "1", "titleContent", "选址与进货", "classifyName", "开店指南", "createTime", now - 3 * DAY,
                            "videoCover", "", "videoUrl", video + "3.mp4", "headUrl", "", "userName", "商学院"),
                    m("classifyId", "2", "titleContent", "会员运营入门", "classifyName", "运营技巧", "createTime", now - 2 * DAY,
                            "videoCover", "", "videoUrl", video + "2.mp4", "headUrl", "", "userName", "商学院")))
                if (str(r, "typeId").isEmpty() || str(r, "typeId").equals(v.get("classifyId"))) out.add(v);
            return ok(page(out, r));
        });
        // the videos: an MP4 header alone (the player needs only its answer), as the points part's A3
        s.on("/video/*", r -> r.path.matches("/video/[1-3]\\.mp4") ? "\0\0\0\u0018ftypisom\0\0\u0002\0isommp41" : fail("视频不存在"));
        // type 1: the market news, 2: the share material; each post has a picture this server serves
        s.on(p + "businessInfos", r -> {
            int type = num(r, "type", 1) == 2 ? 1 : 0;
            String[][] posts = {{"本周社区团购上新", "社区便利店延长营业时间"}, {"分享素材：周末特价", "分享素材：新鲜水果到货"}};
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = 0; i < 2; i++) out.add(m("content", posts[type][i], "imgs", "http://" + r.headers.get("host") + API + "img/0",
                    "createTime", now - (i + 1) * DAY, "headUrl", "", "userName", "集市头条",
                    "isTop", i == 0 ? 1 : 0));
            return ok(page(out, r));
        });
    }

    private void pictures(StandInServer s) {
        // ImageUploader's multipart upload: the picture is kept and its address answered (flag 1: uploaded)
        s.on(API + "img/up.do", r -> {
            String form = new String(r.body, java.nio.charset.StandardCharsets.ISO_8859_1); // a byte a char
            int from = form.indexOf("\r\n\r\n") + 4, to = form.lastIndexOf("\r\n" + form.substring(0, form.indexOf("\r\n")));
            pictures.add(java.util.Arrays.copyOfRange(r.body, from, to)); // the one file part
            return m("code", 0, "flag", 1, "msg", "success",
                    "data", m("path", "http://" + r.headers.get("host") + API + "img/" + (pictures.size() - 1)));
        });
        s.on(API + "img/*", r -> {
            int n = Integer.parseInt(r.path.substring(r.path.lastIndexOf('/') + 1));
            return n < pictures.size() ? pictures.get(n) : fail("图片不存在");
        });
    }

    private void community(StandInServer s) {
        String p = API + "community/";
        s.on(p + "usercoupon/listCoupon", r -> ok(page(myCoupons(r), r)));
        s.on(p + "usercoupon/listReceivableCoupon", r -> ok(page(receivable(r), r)));
        s.on(p + "usercoupon/listBeOverdueCoupon", r -> ok(page(overdue, r)));
        s.on(p + "usercoupon/addUserCouponDetail", r -> {
            for (Map<String, Object> c : receivable(r)) {
                if (c.get("couponId").equals(str(r, "couponId"))) {
                    claimed.add(ServicesRoutes.uid(r) + c.get("couponId"));
                    Map<String, Object> mine = new LinkedHashMap<>(c);
                    mine.put("couponDetailId", "d" + (++seq));
                    mine.put("userId", ServicesRoutes.uid(r));
                    myCoupons.add(0, mine);
                    return ok(null);
                }
            }
            return fail("优惠券已领完");
        });
        s.on(p + "usercoupon/getCouponDetail", r -> {
            List<Map<String, Object>> all = new ArrayList<>(myCoupons(r));
            all.addAll(receivable);
            for (Map<String, Object> c : all) {
                if (!c.get("couponId").equals(str(r, "couponId"))) continue;
                // the stores it applies to: its storeId's (the checkout's rule), or all of them
                List<Map<String, Object>> stores = new ArrayList<>();
                for (Map<String, Object> st : StandInServer.routes(ShellRoutes.class).merchants)
                    if (c.get("storeId") == null || c.get("storeId").equals(st.get("storeId"))) stores.add(m("id",
                            Long.parseLong((String) st.get("storeId")), "storeName", st.get("storeName"),
                            "storeAddr", st.get("storeAddr"), "storePhone", ServicesRoutes.store(st.get("storeId"), "hotLine")));
                return ok(m("couponId", c.get("couponId"), "couponName", c.get("couponName"),
                        "applicableType", c.get("applicableType"), "couponUseRange", c.get("storeId") == null ? "全部门店" : "指定门店",
                        "storeNum", stores.size(), "faceValue", c.get("faceValue"), "limitValue", c.get("limitValue"), "couponType", 1,
                        "couponTip", c.get("couponTip"), "node", "", "useStatus", myCoupons(r).contains(c) ? 1 : 0,
                        "storeInfoList", stores));
            }
            return fail("优惠券不存在");
        });
        String rule = p + "usergraderule/rule.html"; // the member rule page, served here
        s.on(p + "usergraderule/getUserMemberDetails", r -> ok(m("leaguerName", memberGrade, "memberImgUrl",
                "http://" + r.headers.get("host") + rule, "memberLevelImg", "")));
        s.on(rule, r -> html("当前等级：" + memberGrade + "。银卡会员全年9.5折，金卡会员全年9折，在会员中心开通。"));
        s.on(p + "userintegraldetail/getLeaguerSign", r -> ok(m("signExplain", "", "signDateList", signDays(r),
                "integralNum", PointsRoutes.integral(r), "sumSignDate", signDays(r).size(), "isSigned", signedToday(r) ? 1 : 0)));
        s.on(p + "userintegraldetail/sign", r -> {
            if (signedToday(r)) return fail("今天已签到");
            int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            signDays(r).add(today);
            int gain = signDays(r).size() % 10 == 0 ? 10 : 1;
            integral(r, 3, gain, "签到");
            return ok(m("signDay", today, "integralNum", PointsRoutes.integral(r)));
        });
        s.on(p + "userintegraldetail/myIntegralForApp", r -> ok(m("leaguerExplain", "", "integralNum", PointsRoutes.integral(r),
                "integralList", pointLines(r))));
        s.on(p + "userintegraldetail/listIntegralDetailForApp", r -> ok(pointLines(r)));
        s.on(p + "userwalletdetail/getAccountWallet", r -> ok(walletData(r)));
        s.on(p + "userwalletdetail/listWalletFromFirstClick", r -> ok(walletData(r)));
        s.on(p + "userwalletdetail/listWalletDetail", r -> {
            int type = num(r, "accountType", 0); // 0: all
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> w : ServicesRoutes.own(r, walletItems)) if (type == 0 || w.get("accountTypeValue").equals(type)) out.add(w);
            return ok(page(out, r));
        });
        s.on(p + "userwalletdetail/getWalletDetail", r -> {
            for (Map<String, Object> w : ServicesRoutes.own(r, walletItems)) {
                if (!w.get("accountDetailId").equals(str(r, "accountDetailId"))) continue;
                double money = Math.abs((Double) w.get("accountMoneyNum"));
                return ok(m("accountDetailMoney", money, "largessDetailMoney", 0.0, "payTransNo", w.get("orderNo"),
                        "accountMoneyNum", money, "accountTypeValue", w.get("accountTypeValue"), "createTime", w.get("createTime"),
                        "surplusAccountMoney", w.get("surplusAccountMoney"), "accountTypeName", w.get("accountTypeName"),
                        "accountInoutType", w.get("accountInoutType"), "payTypeName", w.get("payTypeName")));
            }
            return fail("明细不存在");
        });
        // Payment is not taken here: no coins are bought.
        s.on(p + "userwalletdetail/walletPay", r -> fail("支付服务暂不可用"));
        s.on(p + "productcollect/selectCollectedList", r -> ok(num(r, "createTime", 0) != 0 ? new ArrayList<>() : collectedGoods(r)));
        // the help centre opens answerContent as a web page: each answer is a page served here (answer/ID.html)
        String answer = p + "sysquestionsfrequently/answer/";
        Map<String, String> answers = Map.of("11", "在设置-修改密码中通过短信验证码修改。", "21", "审核通过后1-3个工作日到账。");
        s.on(p + "sysquestionsfrequently/listHelpCenter", r -> ok(List.of(
                m("questionsTypeId", "1", "questionsTypeName", "账户问题", "frequentlyEntityList", List.of(
                        m("questionsId", "11", "questionsTitle", "如何修改密码？", "questionsTypeName", "账户问题",
                                "answerContent", "http://" + r.headers.get("host") + answer + "11.html"))),
                m("questionsTypeId", "2", "questionsTypeName", "提现问题", "frequentlyEntityList", List.of(
                        m("questionsId", "21", "questionsTitle", "提现多久到账？", "questionsTypeName", "提现问题",
                                "answerContent", "http://" + r.headers.get("host") + answer + "21.html"))))));
        s.on(answer + "*", r -> {
            String text = answers.get(r.path.substring(answer.length()).replace(".html", ""));
            return text == null ? fail("问题不存在") : html(text);
        });
    }

    private static String html(String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>" + text + "</p></body></html>";
    }

    /** A page of the points record's lines of the request's month (queryDate yyyy-MM) and kind
     * (integralDetailInoutType: 0 all, 1 spent, 2 earned). */
    private List<Map<String, Object>> pointLines(StandInServer.Request r) {
        int inout = num(r, "integralDetailInoutType", 0);
        String month = str(r, "queryDate");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : ServicesRoutes.own(r, points)) {
            int qty = (Integer) b.get("integralDetailQuantity");
            String when = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date((Long) b.get("createTime")));
            if ((inout == 1 && qty > 0) || (inout == 2 && qty <= 0) || (!month.isEmpty() && !month.equals(when))) continue;
            out.add(b);
        }
        return page(out, r);
    }

    /** The mall goods the request's user collected (CommerceRoutes keeps their ids), newest first; totalNum: the users holding each. */
    List<Map<String, Object>> collectedGoods(StandInServer.Request r) {
        CommerceRoutes shop = StandInServer.routes(CommerceRoutes.class);
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : new ArrayList<>(shop.collected(r))) {
            Map<String, Object> g = shop.products.get(id);
            if (g != null) out.add(0, m("productName", g.get("productName"), "productSystemPrice", g.get("productSystemPrice"),
                    "storeId", "1", "merId", "1", "productId", id, "createTime", now, "productCoverImg", "", "totalNum", shop.collected.values().stream().filter(c -> c.contains(id)).count(),
                    "integralRetailPrice", "", "retailPrice", g.get("productPrice"), "productType", 1,
                    "productPrice", g.get("productPrice"), "invitationStatus", 1));
        }
        return out;
    }

    /** The request's user's claimed coupons. */
    List<Map<String, Object>> myCoupons(StandInServer.Request r) {
        return ServicesRoutes.own(r, myCoupons);
    }

    /** The receivable coupons the request's user has not claimed yet. */
    private List<Map<String, Object>> receivable(StandInServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>(receivable);
        out.removeIf(c -> claimed.contains(ServicesRoutes.uid(r) + c.get("couponId")));
        return out;
    }

    /** How many of the request's user's goods orders a legacy order tab (1 to pay, 2 in progress) holds. */
    static int orderCount(StandInServer.Request r, int tab) {
        int n = 0;
        for (Map<String, Object> o : CommerceRoutes.goodsOrders(r))
            if (CommerceRoutes.inTab(tab, (Integer) o.get("orderConductStatus"))) n++;
        return n;
    }

    boolean signedToday(StandInServer.Request r) {
        return signDays(r).contains(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    private Map<String, Object> walletData(StandInServer.Request r) {
        return m("accountMoney", StandInServer.routes(CommerceRoutes.class).wallet(r), "aliPayType", 1, "wxPayType", 1, "walletPurchaseExplain", "", "walletExplain", "",
                "walletRecharges", List.of(m("rechargeId", "r1", "rechargeMoney", 50, "largessMoney", 5, "payMoney", 50.0),
                        m("rechargeId", "r2", "rechargeMoney", 100, "largessMoney", 15, "payMoney", 100.0)),
                "walletDetailList", ServicesRoutes.own(r, walletItems),
                "walletTypeList", List.of(m("dictValue", "", "dictName", "全部"), m("dictValue", "1", "dictName", "充值"),
                        m("dictValue", "2", "dictName", "消费")));
    }
}
