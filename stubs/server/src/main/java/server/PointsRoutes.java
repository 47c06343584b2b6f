// Stand-in back end of the points part: daily sign-in and ad tasks (community/sysAppSign), the points
// mall (sysAppIntegral, community/productinfo points goods), invitations (homePage/myInvitation),
// the shared mall (sysAppShare), group buying (community/systgactivity) and divert goods (divert).
// In-memory data only; answers in the app's envelope {code, msg, data}. The ad providers are not
// rebuilt, so an ad task is rewarded only through the calls the app makes after its own video or
// word task.
package server;

import static server.StandInServer.fail;
import static server.StandInServer.m;
import static server.StandInServer.num;
import static server.StandInServer.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class PointsRoutes implements Consumer<StandInServer> {
    private static final String API = "/api/";
    private static final long DAY = 24L * 3600 * 1000;
    /** A pick-up method's code (divert goods' pickUpGoodsMethod, as the submit pages read it) in words. */
    private static final String[] METHODS = {"", "快递配送", "到店自提", "快递配送、到店自提"};
    /** By share word kind: the goods' price and VIP price keys (a points goods' price is in points; none: no VIP price). */
    private static final Map<String, String[]> SHARED_PRICES = Map.of("TG", new String[] {"productPrice", "productSystemPrice"},
            "SH", new String[] {"productSharePrice", ""}, "DV", new String[] {"retailPrice", "productDivertPrice"}, "PT", new String[] {"productIntegralPrice", ""});
    final Map<String, Map<String, Object>> pointGoods = new LinkedHashMap<>(); // CommerceRoutes answers their specs
    final Map<String, Map<String, Object>> shareGoods = new LinkedHashMap<>(); // the home goods list shows them
    final Map<String, Map<String, Object>> tgGoods = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> divertGoods = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    /** Group-buy groups by tgId: the product, how many others joined, and the orders placed in it. */
    private final Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
    /** By user and task id (user/id): the day the user did that word or video task. */
    private final Map<String, java.time.LocalDate> adDone = new java.util.concurrent.ConcurrentHashMap<>();
    /** By user: the points balance (the seeded user's 500, a new one's none); MineRoutes.integral changes it and writes its line. */
    static final Map<String, Integer> integral = new java.util.concurrent.ConcurrentHashMap<>(Map.of("1", 500));
    /** By user: the points ever earned, the consecutive sign-in days and the last sign-in (the seeded user's 1200, 2 days). */
    private final Map<String, Integer> cumulative = new java.util.concurrent.ConcurrentHashMap<>(Map.of("1", 1200));
    private final Map<String, Integer> signDay = new java.util.concurrent.ConcurrentHashMap<>(Map.of("1", 2));
    private final Map<String, java.time.LocalDate> signedOn = new java.util.concurrent.ConcurrentHashMap<>();
    /** By user: the neighbour or account whose invitation code the user entered (on either invitation screen). */
    final Map<String, Map<String, Object>> inviters = new java.util.concurrent.ConcurrentHashMap<>();
    /** The neighbours of the points ranking, with their names and invitation codes. */
    private final List<Map<String, Object>> neighbours = new ArrayList<>();
    /** The seeded user's two invitees and what their purchases gave it. */
    private final List<Map<String, Object>> devote = List.of(invitee("11", "邻居A", "137****1111", 32, 1, 5), invitee("12", "邻居B", "136****2222", 15, 2, 30));
    private int seq = 5000;

    static List<Map<String, Object>> page(List<Map<String, Object>> all, StandInServer.Request r) {
        int limit = num(r, "limit", 20);
        int from = Math.min(all.size(), (Math.max(1, num(r, "page", 1)) - 1) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    /** The goods with this name; a goods in several specs once (the one its family, parentId, is named by). */
    static List<Map<String, Object>> named(Map<String, Map<String, Object>> goods, String name) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : goods.values()) {
            if (!g.get("productId").equals(g.getOrDefault("parentId", g.get("productId")))) continue;
            if (name == null || name.isEmpty() || String.valueOf(g.get("productName")).contains(name)) out.add(g);
        }
        return out;
    }

    public PointsRoutes() {
        pointGoods("701", "保温杯", "500ml", 300, 39.9);
        pointGoods("702", "抽纸", "3包", 120, 15.0);
        pointGoods("703", "大米", "5kg", 800, 49.0);
        pointGoods("704", "保温杯", "1000ml", 450, 59.9);
        pointGoods.get("704").put("canSellNum", "30");
        for (String id : new String[] {"701", "704"}) pointGoods.get(id).put("parentId", "701"); // one goods in two specs
        shareGoods.put("801", m("productId", "801", "productName", "洗衣液", "productImg", "", "productSharePrice", 19.9,
                "productPrice", 29.9, "merId", "1", "storeId", "1", "surplusSellNum", 5, "canSellNum", 100,
                "productPackage", "2kg", "backFee", 2.0, "endTime", System.currentTimeMillis() + 3 * DAY));
        tgGoods.put("901", m("productId", "901", "productName", "鸡蛋", "productPackage", "30枚", "productPrice", 36.0,
                "productSystemPrice", 25.0, "productCoverImg", "", "productLimitNumber", 5, "productNum", 0, "isTgProduct", 1, "tgNumber", 3));
        divertGoods.put("601", m("productId", "601", "productName", "牙膏", "productImg", "", "retailPrice", 9.9,
                "merId", "1", "storeId", "1", "surplusSellNum", 80, "limitNum", 2, "productPackage", "120g",
                "canSellNum", 100, "productPrice", 15.0, "productDivertPrice", 9.9, "pickUpGoodsMethod", "1",
                "endTime", System.currentTimeMillis() + 5 * DAY));
        divertGoods.put("602", m("productId", "602", "productName", "洗发水", "productImg", "", "retailPrice", 19.9,
                "merId", "1", "storeId", "1", "surplusSellNum", 40, "limitNum", 2, "productPackage", "400ml",
                "canSellNum", 50, "productPrice", 29.9, "productDivertPrice", 19.9, "pickUpGoodsMethod", "1",
                "endTime", System.currentTimeMillis() + 5 * DAY));
        divertGoods.put("603", new LinkedHashMap<>(divertGoods.get("601")));
        divertGoods.get("603").putAll(m("productId", "603", "productPackage", "200g", "retailPrice", 13.9, "productDivertPrice", 13.9, "surplusSellNum", 40));
        for (String id : new String[] {"601", "603"}) divertGoods.get(id).put("parentId", "601"); // one goods in two specs
        groups.put("G1", m("tgId", "G1", "productId", "901", "userName", "邻居A", "others", 1,
                "endTime", System.currentTimeMillis() + DAY, "orderNos", new ArrayList<String>()));
        for (int i = 1; i <= 30; i++) {
            neighbours.add(m("phoneNum", "139****" + String.format("%04d", i), "cumulativeIntegral", 1283 - i * 5,
                    "sysAppUserId", String.valueOf(i), "userPortrait", "", "userName", "邻居" + i,
                    "invitationCode", String.format("LX%04d", i)));
        }
    }

    private void pointGoods(String id, String name, String pack, int points, double price) {
        pointGoods.put(id, m("productId", id, "productName", name, "productPackage", pack, "productImg", "",
                "productIntegralPrice", points, "integralRetailPrice", "0", "productPrice", price, "retPrice", "0",
                "showPrice", String.valueOf(price), "describe", name, "canSellNum", "99", "sellNum", "0",
                "limitNum", 5, "limitPersonNum", 3, "merId", "1", "storeId", "1"));
    }

    /** The request's user's points balance. */
    static int integral(StandInServer.Request r) {
        return integral.getOrDefault(ServicesRoutes.uid(r), 0);
    }

    /** Gives the user n points for this task; answers the reward in words. */
    private String earn(StandInServer.Request r, String tip, int n) {
        cumulative.merge(ServicesRoutes.uid(r), n, Integer::sum);
        StandInServer.routes(MineRoutes.class).integral(r, "签到".equals(tip) ? 3 : 4, n, tip);
        return "恭喜获得" + n + "乐享值";
    }

    private boolean signedToday(StandInServer.Request r) {
        return java.time.LocalDate.now().equals(signedOn.get(ServicesRoutes.uid(r)));
    }

    private int cumulative(StandInServer.Request r) {
        return cumulative.getOrDefault(ServicesRoutes.uid(r), 0);
    }

    private int signDay(StandInServer.Request r) {
        return signDay.getOrDefault(ServicesRoutes.uid(r), 0);
    }

    /** The request's user's phone, masked (the seeded user's with no login). */
    private static String phone(StandInServer.Request r) {
        Map<String, Object> u = StandInServer.routes(ShellRoutes.class).user(r);
        return mask(u == null ? "13800000000" : u.get("userAccount"));
    }

    private static String mask(Object phone) {
        String p = String.valueOf(phone);
        return p.substring(0, 3) + "****" + p.substring(7);
    }

    /** A share word: its kind (TG group buy, SH share, DV divert, PT points goods), what it shares and the sharing user's id. */
    private static String word(String kind, Object id, StandInServer.Request r) {
        return "￥" + kind + id + "-" + ServicesRoutes.uid(r) + "￥";
    }

    /** An order's one goods line: n pieces of the goods g at its price under priceKey (its own price beside it). */
    private static List<Map<String, Object>> goodsLine(Map<String, Object> g, int n, String priceKey) {
        return new ArrayList<>(List.of(m("productId", g.get("productId"), "productName", g.get("productName"), "productNum", n,
                "productPackage", g.get("productPackage"), "singlePrice", String.valueOf(g.get(priceKey)),
                "productPrice", g.get(priceKey), "productOriginPrice", g.get("productPrice"))));
    }

    /** The stand-in's own address as its domain route answers it, the start of the links the app shares. */
    static final String DOMAIN = "http://127.0.0.1/";

    /** An account's invitation code, made from its user id (the seeded user's LX8888), on both invitation screens. */
    static String code(String user) {
        return "1".equals(user) ? "LX8888" : "LX" + (9000 + Integer.parseInt(user));
    }

    /** Takes the code of the neighbour or account who invited this user, once: null when taken, else why not. */
    String invite(String user, String code) {
        if (code == null || code.trim().isEmpty()) return "请输入邀请码";
        if (code(user).equalsIgnoreCase(code.trim())) return "不能填写自己的邀请码";
        if (inviters.containsKey(user)) return "已填写过邀请码";
        for (Map<String, Object> n : neighbours) if (String.valueOf(n.get("invitationCode")).equalsIgnoreCase(code.trim())) inviters.put(user, n);
        for (Map<String, Object> u : StandInServer.routes(ShellRoutes.class).users.values()) {
            String its = code((String) u.get("sysAppUserId"));
            if (its.equalsIgnoreCase(code.trim())) inviters.put(user, m("userName", u.get("userName"), "phoneNum", mask(u.get("userAccount")), "invitationCode", its));
        }
        return inviters.containsKey(user) ? null : "邀请码不存在";
    }

    /** The user's invitees: the accounts that entered its code (their purchases kept here give nothing), after the seeded user's two. */
    List<Map<String, Object>> invitees(String user) {
        List<Map<String, Object>> out = new ArrayList<>("1".equals(user) ? devote : List.of());
        for (Map<String, Object> u : StandInServer.routes(ShellRoutes.class).users.values()) {
            String id = (String) u.get("sysAppUserId");
            if (inviters.containsKey(id) && code(user).equals(inviters.get(id).get("invitationCode")))
                out.add(invitee(id, (String) u.get("userName"), mask(u.get("userAccount")), 0, 0, 0));
        }
        return out;
    }

    /** The neighbours and the user by cumulative points, ranked (a neighbour with as many ranks first). */
    private List<Map<String, Object>> ranking(StandInServer.Request r) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> n : neighbours) all.add(new LinkedHashMap<>(n));
        all.add(m("phoneNum", phone(r), "cumulativeIntegral", cumulative(r), "sysAppUserId", "0", "userPortrait", ""));
        all.sort((a, b) -> (Integer) b.get("cumulativeIntegral") - (Integer) a.get("cumulativeIntegral"));
        for (int i = 0; i < all.size(); i++) all.get(i).put("rank", i + 1);
        return all;
    }

    private int myRank(StandInServer.Request r) {
        for (Map<String, Object> x : ranking(r)) if ("0".equals(x.get("sysAppUserId"))) return (Integer) x.get("rank");
        return 0;
    }

    private Map<String, Object> signActive(StandInServer.Request r, String id, int type, String explain, String adType) {
        return m("id", id, "signType", type, "signExplain", explain, "explain", explain, "signImg", "", "isSign",
                java.time.LocalDate.now().equals(adDone.get(ServicesRoutes.uid(r) + "/" + id)) ? 1 : 0,
                "browseNum", 0, "validityTime", "", "activeflag", true, "isEnabled", true, "norm", false,
                "advertisementType", adType, "advertisementId", adType == null ? "" : "1", "advertisementNewId", "",
                "videoAddress", "", "productId", null, "productType", null, "merId", null, "storeId", null,
                "buyButtonName", null);
    }

    private Map<String, Object> signData(StandInServer.Request r, String host) {
        Map<String, Object> video = signActive(r, "A3", 2, "看视频领乐享值", null);
        video.put("videoAddress", host + "video/A3.mp4");
        List<Map<String, Object>> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            week.add(m("date", "第" + (i + 1) + "天", "integralNum", String.valueOf(10 + 5 * i),
                    "isSigned", i < signDay(r) ? 1 : 0));
        }
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> g : named(pointGoods, null)) {
            Map<String, Object> p = new LinkedHashMap<>(g);
            p.put("productPrice", g.get("productPrice"));
            goods.add(p);
        }
        return m("isSigned", signedToday(r) ? 1 : 0, "signDay", signDay(r), "allSignDay", String.valueOf(signDay(r)),
                "useIntegral", integral(r), "cumulativeIntegral", cumulative(r), "rank", myRank(r), "phoneNum", phone(r),
                "ruleExplain", host + "pages/signRule", "exemption", "乐享值仅限本平台使用。", "updateRate", "每日更新", "integralName", "乐享值",
                "integralSubtitle", "签到领乐享值", "isShow", 1, "weekSignInfos", week,
                "signActivityListInfos", new ArrayList<>(List.of(signActive(r, "A1", 1, "看广告找文字", null),
                        signActive(r, "A2", 3, "看视频广告", "tencent"), video, signActive(r, "A4", 3, "看激励视频", "empower"))),
                "signActivityShopListInfos", new ArrayList<>(),
                "integralProductInfos", goods,
                "signList", new ArrayList<>(List.of(m("advertisementType", "zjjl", "advertisementId", "1"))));
    }

    private Map<String, Object> pointDetail(StandInServer.Request r, Map<String, Object> g) {
        Map<String, Object> d = new LinkedHashMap<>(g);
        d.putAll(m("productCoverImg", "", "productImgs", "", "productDetail", "<p>" + g.get("productName") + "</p>",
                "limitTotalNum", 0, "totalPersonNum", exchanged(r, g.get("productId")), "useIntegral", integral(r), "deliveryType", "快递配送、到店自提",
                "sendGoodsFee", 0.0, "backFee", 0.0, "isValidity", 1, "duihuanNum", 3, "regionFlag", true,
                "regionNameList", new ArrayList<>(), "parentId", g.getOrDefault("parentId", g.get("productId")), "attributeList", null,
                "saleProductNum", 0, "merIntegralId", 1, "merNo", "1", "dbName", "", "webUrl", ""));
        return d;
    }

    private Map<String, Object> jifenItem(Map<String, Object> g) {
        return m("productId", g.get("productId"), "productName", g.get("productName"), "productCategoryId", "1",
                "productPackage", g.get("productPackage"), "productPrice", g.get("productPrice"),
                "productSystemPrice", g.get("productIntegralPrice"), "exchangeNum", g.get("sellNum"), "productCoverImg", "",
                "productLimitNumber", Math.max(0, (Integer) g.get("limitPersonNum"))); // -1 (none) is the store flow's 0
    }

    /** The mall's state: the user's address book and balance wallet. */
    private static CommerceRoutes shop() {
        return StandInServer.routes(CommerceRoutes.class);
    }

    private static Map<String, Object> store() {
        return shop().store("1");
    }

    /** Spends points for an exchange; null when the balance is short. */
    private String exchange(StandInServer.Request r, Map<String, Object> g, int qty) {
        int cost = ((Number) g.get("productIntegralPrice")).intValue() * Math.max(1, qty);
        if (cost > integral(r)) return null;
        StandInServer.routes(MineRoutes.class).integral(r, 5, -cost, "兑换" + g.get("productName"));
        String no = "E" + (++seq);
        orders.put(no, m("orderNo", no, "userId", ServicesRoutes.uid(r), "integralNum", integral(r), "payableFee", cost, "distributionFee", 0,
                "payType", "乐享值", "deliveryCode", String.valueOf(100000 + seq), "createTime", System.currentTimeMillis(),
                "productName", g.get("productName"), "productId", g.get("productId"), "productNum", Math.max(1, qty)));
        g.put("sellNum", String.valueOf(sold(g.get("productId"), orders.values())));
        g.put("canSellNum", String.valueOf(Integer.parseInt((String) g.get("canSellNum")) - Math.max(1, qty)));
        // paid in points, nothing left to pay: the order screens show it in progress
        CommerceRoutes.addOrder(r, m("orderNo", no, "totalFee", 0.0, "payableFee", 0.0, "orderType", 8, "orderConductStatus", 2,
                "storeId", g.get("storeId"), "merId", g.get("merId"),
                "integralNumPay", cost, "productInfoList", new ArrayList<>(List.of(m("productId", g.get("productId"),
                        "productName", g.get("productName"), "productNum", Math.max(1, qty), "productPackage", g.get("productPackage"),
                        "singlePrice", String.valueOf(g.get("productIntegralPrice")), "integralRetailPrice", g.get("integralRetailPrice"))))));
        return no;
    }

    /** The pieces of this goods these exchanges hold (all kept: the lists and details show it as exchanged). */
    private static int sold(Object productId, java.util.Collection<Map<String, Object>> of) {
        int n = 0;
        for (Map<String, Object> o : of) if (productId.equals(o.get("productId"))) n += (Integer) o.get("productNum");
        return n;
    }

    /** How many times the user exchanged this goods. */
    private int exchanged(StandInServer.Request r, Object productId) {
        int n = 0;
        for (Map<String, Object> o : ServicesRoutes.own(r, orders.values())) if (productId.equals(o.get("productId"))) n++;
        return n;
    }

    /** Why an exchange of qty pieces is refused: the goods' per-person limit of exchanges (-1: none) is used up,
     * or its stock is short; null when it is not. */
    private String refusal(StandInServer.Request r, Map<String, Object> g, int qty) {
        int limit = (Integer) g.get("limitPersonNum"), left = Integer.parseInt((String) g.get("canSellNum"));
        if (limit != -1 && exchanged(r, g.get("productId")) >= limit) return "每人限兑" + limit + "次";
        return Math.max(1, qty) > left ? "库存不足，仅剩" + left + "件" : null;
    }

    /** One of the user's invitees (as both invitation screens list it): n purchases, the newest `first` days ago
     * and then one every `every` days, each giving the user 10 points. */
    private static Map<String, Object> invitee(String id, String name, String account, int n, int first, int every) {
        List<Map<String, Object>> consumes = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            consumes.add(m("consumeTime", System.currentTimeMillis() - (first + i * every) * DAY, "consumeAmountBig", 100.0,
                    "replyIntegral", 10));
        }
        return m("recommendationUserId", id, "userAccount", account, "contributionTotal", 10 * n, "lasterDevote", n > 0 ? 10 : 0,
                "consumeList", consumes, "sysAppUserId", id, "userName", name, "userPortrait", "");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> consumes(Map<String, Object> invitee) {
        return (List<Map<String, Object>>) invitee.get("consumeList");
    }

    private static java.time.LocalDate day(Map<String, Object> consume) {
        return java.time.Instant.ofEpochMilli((Long) consume.get("consumeTime")).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
    }

    /** The user's points exchanges, newest first; dateStatus 1 / 2 keeps the last month / three months. */
    private Map<String, Object> redemptions(StandInServer.Request r) {
        int status = num(r, "dateStatus", 0);
        long since = status == 0 ? 0 : System.currentTimeMillis() - (status == 1 ? 30 : 90) * DAY;
        List<Map<String, Object>> list = new ArrayList<>();
        int spent = 0;
        for (Map<String, Object> o : ServicesRoutes.own(r, orders.values())) {
            spent += (Integer) o.get("payableFee");
            if ((Long) o.get("createTime") >= since) list.add(0, m("productName", o.get("productName"), "productCoverImg", "",
                    "payableFeeBig", o.get("payableFee"), "payTime", o.get("createTime")));
        }
        return m("totalExpenditure", spent, "totalIncome", cumulative(r), "list", page(list, r));
    }

    private Map<String, Object> goodsOf(StandInServer.Request r) {
        return pointGoods.get(r.param("productId"));
    }

    private Map<String, Object> submitPage(StandInServer.Request r, String id, String name, double price, String pack, int qty) {
        Map<String, Object> item = m("productId", id, "productName", name, "productPackage", pack,
                "productPrice", price, "productSystemPrice", price, "productCoverImg", "", "productNum", qty);
        return m("accountSurplus", shop().wallet(r), "couponFee", 0.0, "couponNum", 0, "minSendFee", 0.0, "minStartSendFee", 0.0,
                "distributeId", 0, "sendGoodsFee", 0.0, "storeInfo", store(), "tip", "", "pickUpGoodsMethod", "1",
                "receiverInfo", shop().defaultAddress(r), "productInfoList", new ArrayList<>(List.of(item)), "passCheckProductInfoDTO", item);
    }

    /** The group with this tgId, or the one holding this order; null when none. */
    private Map<String, Object> groupOf(String tgId, String orderNo) {
        for (Map<String, Object> t : groups.values()) {
            if (t.get("tgId").equals(tgId) || ((List<?>) t.get("orderNos")).contains(orderNo)) return t;
        }
        return null;
    }

    /** A group's state: all who joined, and the request's user's own paid order in it (joined or not). */
    private Map<String, Object> tgResult(StandInServer.Request r, Map<String, Object> t) {
        Map<String, Object> g = tgGoods.get(t.get("productId"));
        int number = (Integer) g.get("tgNumber");
        int joined = (Integer) t.get("others");
        String mine = "";
        for (Object no : (List<?>) t.get("orderNos")) {
            Map<String, Object> o = CommerceRoutes.order((String) no);
            if (o != null && !Integer.valueOf(1).equals(o.get("orderConductStatus"))) {
                joined++;
                if (ServicesRoutes.uid(r).equals(o.get("userId"))) mine = (String) no;
            }
        }
        return m("productId", g.get("productId"), "productName", g.get("productName"), "productPackage", g.get("productPackage"),
                "productSystemPrice", g.get("productSystemPrice"), "productPrice", g.get("productPrice"),
                "endTime", t.get("endTime"), "tgId", t.get("tgId"), "storeId", "1", "userName", t.get("userName"),
                "tgNumber", number, "tgPartakeNumber", joined, "productCoverImg", "", "systemTime", System.currentTimeMillis(),
                "isPartake", mine.isEmpty() ? 0 : 1, "tgOrderStatus", joined >= number ? 2 : 1,
                "needNumber", Math.max(0, number - joined), "tgActivityId", "1", "tgOrderNo", mine);
    }

    @Override
    public void accept(StandInServer s) {
        String sign = API + "community/sysAppSign/";
        s.on(sign + "index", r -> ok(signData(r, "http://" + r.headers.getOrDefault("host", "127.0.0.1") + "/")));
        // the video task's video: an MP4 header alone (the player stand-in needs only its answer)
        s.on("/video/A3.mp4", r -> "\0\0\0\u0018ftypisom\0\0\u0002\0isommp41");
        s.on(sign + "submitSignToast", r -> ok("今日签到可得10乐享值，分享到朋友圈再得5乐享值。"));
        s.on(sign + "submitSign", r -> {
            if (signedToday(r)) return fail("今天已经签到过了");
            signedOn.put(ServicesRoutes.uid(r), java.time.LocalDate.now());
            signDay.merge(ServicesRoutes.uid(r), 1, Integer::sum);
            int n = "2".equals(r.param("signType")) ? 15 : 10;
            earn(r, "签到", n);
            return ok(m("signMsg", "签到成功，乐享值+" + n, "signDay", signDay(r), "signIntegralNum", n,
                    "allSignDay", String.valueOf(signDay(r)), "shareMsg", "", "shareTitle", "每天签到领乐享值",
                    "referralLink", "", "logo", "", "jumpType", 0, "friendCircle", 1));
        });
        s.on(sign + "submitSignAdVideo", r -> {
            if (java.time.LocalDate.now().equals(adDone.put(ServicesRoutes.uid(r) + "/" + r.param("id"), java.time.LocalDate.now()))) return fail("今天已经完成过了");
            return ok(earn(r, "看广告", 5));
        });
        s.on(sign + "adError", r -> ok(m()));
        s.on(sign + "signAdInfo", r -> ok(m("signIntegralNum", 5, "ruleExplain", "按顺序点出广告里的文字",
                "signImg", "", "word", "乐享社区生活好", "signName", "乐享生活")));
        s.on(sign + "submitSignAd", r -> {
            if (!"乐享生活".equals(r.param("word"))) return fail("文字不对，请再试一次");
            if (java.time.LocalDate.now().equals(adDone.put(ServicesRoutes.uid(r) + "/" + r.param("id"), java.time.LocalDate.now()))) return fail("今天已经完成过了");
            return ok(earn(r, "看广告找文字", 5));
        });
        s.on(sign + "rankingList", r -> ok(page(ranking(r), r)));
        s.on(sign + "signRecordList", r -> ok(page(ServicesRoutes.own(r, StandInServer.routes(MineRoutes.class).points), r))); // the user's points record

        // points mall
        String mall = API + "sysAppIntegral/";
        s.on(mall + "productAll", r -> ok(page(named(pointGoods, r.param("productName")), r)));
        s.on(mall + "productAllV2", r -> ok(m("listType", "1", "webUrl", "",
                "listResult", page(named(pointGoods, r.param("productName")), r))));
        s.on(mall + "getCateGoryList", r -> ok(List.of(m("id", "1", "ctyName", "日用"), m("id", "2", "ctyName", "食品"))));
        s.on(mall + "getIntegerBannerList", r -> ok(List.of(m("adImg", "", "merId", "1", "storeId", "1", "productId", "701",
                "productDetailDTO", m("productName", "保温杯", "productPrice", "300", "describe", "乐享值兑换")))));
        s.on(mall + "productDetailV2", r -> {
            Map<String, Object> g = goodsOf(r);
            return g == null ? fail("该商品不存在") : ok(pointDetail(r, g));
        });
        s.on(mall + "productDetail", r -> {
            Map<String, Object> g = goodsOf(r);
            return g == null ? fail("该商品不存在") : ok(pointDetail(r, g));
        });
        s.on(mall + "submitOrder", r -> {
            Map<String, Object> g = goodsOf(r);
            if (g == null) return fail("该商品不存在");
            String why = refusal(r, g, num(r, "productNum", 1));
            if (why != null) return fail(why);
            String no = exchange(r, g, num(r, "productNum", 1));
            return no == null ? fail("乐享值不足") : ok(no);
        });
        s.on(mall + "submitOrder/v2", r -> {
            Map<String, Object> g = goodsOf(r);
            if (g == null) return fail("该商品不存在");
            String why = refusal(r, g, num(r, "productNum", 1));
            if (why != null) return fail(why);
            String no = exchange(r, g, num(r, "productNum", 1));
            return no == null ? fail("乐享值不足") : ok(m("orderNo", no, "payType", "5"));
        });
        s.on(mall + "submitOrderSuccess", r -> {
            Map<String, Object> o = orders.get(r.param("orderNo"));
            return o == null ? fail("订单不存在") : ok(o);
        });

        // points goods of the older list (community/productinfo)
        String info = API + "community/productinfo/";
        s.on(info + "getExchangeInfoForApp", r -> ok(m("pickUpGoodsMethod", "1", "tip", "", "sendGoodsFee", "0",
                "couponFee", "0", "accountSurplus", shop().wallet(r), "distributeId", "", "receiverInfo", shop().defaultAddress(r),
                "storeInfo", store(), "activityProductList", new ArrayList<>())));
        s.on(info + "listIntegralExchange", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : page(named(pointGoods, null), r)) out.add(jifenItem(g));
            return ok(out);
        });
        s.on(info + "searchProductList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : page(named(pointGoods, r.param("productName")), r)) out.add(jifenItem(g));
            return ok(out);
        });
        s.on(info + "getIntegralProductDetail", r -> {
            Map<String, Object> g = goodsOf(r);
            if (g == null) return fail("该商品不存在");
            Map<String, Object> d = jifenItem(g);
            d.putAll(m("integralNum", integral(r), "deliveryType", "快递配送、到店自提", "isCollect", 0, "minSendFee", 0.0,
                    "productDetail", "<p>" + g.get("productName") + "</p>", "productImgs", "", "saledNumber", g.get("sellNum"),
                    "sendGoodsFee", 0.0, "duihuanNum", 3, "saleProductNumber", sold(g.get("productId"), ServicesRoutes.own(r, orders.values())), "isValidity", 1));
            return ok(d);
        });
        s.on(info + "saveExchangeForApp", r -> {
            Map<String, Object> g = goodsOf(r);
            if (g == null) return fail("该商品不存在");
            String why = refusal(r, g, num(r, "productNum", 1));
            int limit = (Integer) g.get("limitPersonNum"); // this flow's limit counts pieces, as its page does
            if (limit != -1 && sold(g.get("productId"), ServicesRoutes.own(r, orders.values())) + num(r, "productNum", 1) > limit) why = "每人限兑" + limit + "件";
            if (why != null) return fail(why);
            String no = exchange(r, g, num(r, "productNum", 1));
            return no == null ? fail("积分不足") : ok(no);
        });
        s.on(info + "getSaveExchangeForApp", r -> {
            Map<String, Object> o = orders.get(r.param("orderNo"));
            return o == null ? fail("订单不存在") : ok(o);
        });
        s.on(info + "getShareWord", r -> ok(word("4".equals(r.param("type")) ? "DV" : "PT", r.param("productId"), r) + " 复制这段话打开App看看"));
        s.on(API + "domain", r -> ok(DOMAIN));

        // invitations: the user's invitees (invitees()) and what their purchases gave the user
        String inv = API + "homePage/myInvitation/";
        s.on(inv + "getMyInvitation", r -> {
            int yesterday = 0, spent = 0;
            List<Map<String, Object>> devote = invitees(ServicesRoutes.uid(r));
            for (Map<String, Object> p : devote) {
                for (Map<String, Object> c : consumes(p)) {
                    if (day(c).equals(java.time.LocalDate.now().minusDays(1))) yesterday += (Integer) c.get("replyIntegral");
                }
            }
            for (Map<String, Object> o : ServicesRoutes.own(r, orders.values())) spent += (Integer) o.get("payableFee");
            Map<String, Object> by = inviters.getOrDefault(ServicesRoutes.uid(r), m("userName", "", "phoneNum", ""));
            return ok(m("myInvitationCode", code(ServicesRoutes.uid(r)), "invitationTotal", devote.size(),
                    "invitationName", by.get("userName"),
                    "invitationAccountOrStoreName", by.get("phoneNum"), "integralTotal", cumulative(r),
                    "yesterdayNewplus", yesterday, "historyExchange", spent, "contributionRankingList", devote));
        });
        s.on(inv + "saveInvitationInfo", r -> {
            String no = invite(ServicesRoutes.uid(r), r.param("recommendInvitationCode"));
            return no != null ? fail(no) : ok(m("invitationName", inviters.get(ServicesRoutes.uid(r)).get("userName"),
                    "invitationAccountOrStoreName", inviters.get(ServicesRoutes.uid(r)).get("phoneNum"), "myInvitationCode", code(ServicesRoutes.uid(r))));
        });
        s.on(inv + "contributionDetails", r -> {
            for (Map<String, Object> p : invitees(ServicesRoutes.uid(r))) {
                if (p.get("recommendationUserId").equals(r.param("recommendationUserId"))) return ok(m("contributionUserAccount",
                        p.get("userAccount"), "contributionTotal", p.get("contributionTotal"), "todayContribution", p.get("lasterDevote"),
                        "consumeList", page(consumes(p), r)));
            }
            return fail("用户不存在");
        });
        // the next page: the person's purchases older than the last one shown (consumeTime 0: from the newest)
        s.on(inv + "contributionDetailsPage", r -> {
            String t = r.param("consumeTime");
            long before = t == null || t.isEmpty() ? 0 : Long.parseLong(t);
            for (Map<String, Object> p : invitees(ServicesRoutes.uid(r))) {
                if (!p.get("recommendationUserId").equals(r.param("recommendationUserId"))) continue;
                List<Map<String, Object>> older = new ArrayList<>();
                for (Map<String, Object> c : consumes(p)) if (before == 0 || (Long) c.get("consumeTime") < before) older.add(c);
                return ok(page(older, r));
            }
            return fail("用户不存在");
        });
        // contributionDate: a year; the invitees by what they gave in it (this year's: one that bought nothing yet at 0 too)
        s.on(inv + "leaderboardList", r -> {
            int year = num(r, "contributionDate", java.time.LocalDate.now().getYear());
            List<Map<String, Object>> board = new ArrayList<>();
            for (Map<String, Object> p : invitees(ServicesRoutes.uid(r))) {
                int sum = 0;
                for (Map<String, Object> c : consumes(p)) if (day(c).getYear() == year) sum += (Integer) c.get("replyIntegral");
                if (sum > 0 || consumes(p).isEmpty() && year == java.time.LocalDate.now().getYear()) board.add(m("recommendationUserId",
                        p.get("recommendationUserId"), "userAccount", p.get("userAccount"), "contributionTotal", sum, "lasterDevote", p.get("lasterDevote")));
            }
            board.sort((a, b) -> (Integer) b.get("contributionTotal") - (Integer) a.get("contributionTotal"));
            return ok(page(board, r));
        });
        s.on(inv + "redemptionRecord", r -> ok(redemptions(r)));
        s.on(inv + "redemptionRecordPage", r -> ok(redemptions(r)));

        // the shared mall
        String share = API + "sysAppShare/";
        s.on(share + "productListNew", r -> ok(page(named(shareGoods, r.param("productName")), r)));
        s.on(share + "productDetail", r -> {
            Map<String, Object> g = shareGoods.get(r.param("productId"));
            if (g == null) return fail("该商品不存在");
            Map<String, Object> d = new LinkedHashMap<>(g);
            d.putAll(m("productCoverImg", "", "productImgs", "", "productDetail", "<p>" + g.get("productName") + "</p>",
                    "deliveryType", "快递配送、到店自提", "isCollect", 0, "isValidity", 1, "minSendFee", 0.0, "sendGoodsFee", 0.0,
                    "regionFlag", true, "regionNameList", new ArrayList<>(), "sellNum", CommerceRoutes.sold(g.get("productId")), "storeImg", "",
                    "storeName", "社区便利店", "systemTime", System.currentTimeMillis()));
            return ok(d);
        });
        s.on(share + "getShareWord", r -> ok(word("SH", r.param("productId"), r) + " 复制这段话打开App看看"));
        s.on(share + "shareSubmitPage", r -> {
            Map<String, Object> g = shareGoods.get(r.param("productId"));
            return g == null ? fail("该商品不存在") : ok(submitPage(r, (String) g.get("productId"), (String) g.get("productName"),
                    (Double) g.get("productSharePrice"), (String) g.get("productPackage"), num(r, "num", 1)));
        });
        s.on(share + "shareSubmitOrder", r -> {
            Map<String, Object> g = shareGoods.get(r.param("productId"));
            if (g == null) return fail("该商品不存在");
            int n = num(r, "num", 1), left = (Integer) g.get("surplusSellNum");
            if (n > left) return fail("库存不足，仅剩" + left + "件");
            g.put("surplusSellNum", left - n);
            String no = "SH" + (++seq);
            double total = (Double) g.get("productSharePrice") * n;
            CommerceRoutes.addOrder(r, CommerceRoutes.delivered(r, m("orderNo", no, "totalFee", total, "productTotalFee", total,
                    "productInfoList", goodsLine(g, n, "productSharePrice"))));
            return ok(no);
        });

        // group buying
        String tg = API + "community/systgactivity/";
        s.on(tg + "listTgProducts", r -> ok(m("productList", page(named(tgGoods, null), r),
                "categoryList", new ArrayList<>(), "activityProductList", page(named(tgGoods, null), r), "shopCartNum", 0)));
        s.on(tg + "tgProductDetail", r -> {
            Map<String, Object> g = tgGoods.get(r.param("productId"));
            if (g == null) return fail("该商品不存在");
            Map<String, Object> d = new LinkedHashMap<>(g);
            d.putAll(m("productImgs", "", "productDetail", "<p>" + g.get("productName") + "</p>", "deliveryType", "快递配送、到店自提",
                    "isValidity", 1, "isHot", 1, "systemTime", System.currentTimeMillis(),
                    "buyPrice", g.get("productPrice")));
            List<Map<String, Object>> open = new ArrayList<>();
            int sold = 0; // the paid orders of its groups
            for (Map<String, Object> t : groups.values()) {
                Map<String, Object> x = tgResult(r, t);
                if (x.get("productId").equals(g.get("productId"))) sold += (Integer) x.get("tgPartakeNumber");
                if (x.get("productId").equals(g.get("productId")) && (Integer) x.get("needNumber") > 0) open.add(x);
            }
            d.put("tgBuyings", open);
            d.put("saledNumber", sold);
            return ok(d);
        });
        s.on(tg + "tgOrderInfo", r -> {
            Map<String, Object> t = groupOf(r.param("tgId"), r.param("orderNo"));
            return t == null ? fail("团购不存在") : ok(tgResult(r, t));
        });
        s.on(tg + "tgPaySuccessPage", r -> {
            Map<String, Object> t = groupOf(null, r.param("orderNo"));
            return t == null ? fail("订单不存在") : ok(tgResult(r, t));
        });
        s.on(tg + "tgSubmitPage", r -> {
            Map<String, Object> g = tgGoods.get(r.param("productId"));
            if (g == null) return fail("该商品不存在");
            Map<String, Object> d = new LinkedHashMap<>(g);
            d.putAll(m("receiverInfo", shop().defaultAddress(r), "storeInfo", store(), "tgId", r.param("tgId"), "tip", "", "orderNo", null));
            return ok(d);
        });
        s.on(tg + "tgOnSubmit", r -> {
            Map<String, Object> g = tgGoods.get(r.param("productId"));
            if (g == null) return fail("该商品不存在");
            String tgId = r.param("tgId");
            Map<String, Object> t = tgId == null || tgId.isEmpty() ? null : groups.get(tgId);
            if (t == null && tgId != null && !tgId.isEmpty()) return fail("团购不存在");
            String no = "TG" + (++seq);
            if (t == null) {
                t = m("tgId", "G" + seq, "productId", g.get("productId"), "userName", phone(r), "others", 0,
                        "endTime", System.currentTimeMillis() + DAY, "orderNos", new ArrayList<String>());
                groups.put((String) t.get("tgId"), t);
            }
            ((List<String>) t.get("orderNos")).add(no);
            CommerceRoutes.addOrder(r, CommerceRoutes.delivered(r, m("orderNo", no, "totalFee", g.get("productSystemPrice"), "productTotalFee", g.get("productSystemPrice"),
                    "orderType", 5, "tgId", t.get("tgId"), "productInfoList", goodsLine(g, 1, "productSystemPrice"))));
            return ok(m("orderNo", no, "tgId", t.get("tgId")));
        });
        s.on(tg + "getShareWord", r -> ok(word("TG", r.param("tgId") == null || r.param("tgId").isEmpty()
                ? r.param("productId") : r.param("tgId"), r) + " 一起拼团更便宜"));
        s.on(tg + "tgInfoByShareWord", r -> { // any share word: its kind, what it shares and its sharer (a group's founder without one)
            java.util.regex.Matcher w = java.util.regex.Pattern.compile("(TG|SH|DV|PT)(\\w+?)(?:-(\\d+))?").matcher(String.valueOf(r.param("shareWord")));
            if (!w.matches()) return fail("口令无效");
            Map<String, Object> t = "TG".equals(w.group(1)) ? groups.get(w.group(2)) : null;
            Map<String, Object> g = Map.of("TG", tgGoods, "SH", shareGoods, "DV", divertGoods, "PT", pointGoods).get(w.group(1)).get(t == null ? w.group(2) : t.get("productId"));
            Map<String, Object> by = w.group(3) != null ? StandInServer.routes(ShellRoutes.class).user(w.group(3))
                    : t == null ? null : m("sysAppUserId", null, "userName", t.get("userName"), "userPortrait", "");
            if (g == null || by == null) return fail("口令无效");
            String[] price = SHARED_PRICES.get(w.group(1)); // the dialog's price and VIP price, as the goods' detail shows them
            return ok(m("type", t != null ? 2 : Map.of("TG", 1, "SH", 3, "DV", 4, "PT", 5).get(w.group(1)), "tgId", t == null ? null : w.group(2),
                    "shareUserId", by.get("sysAppUserId"), "userName", by.get("userName"), "userPortrait", by.get("userPortrait"),
                    "productId", g.get("productId"), "productName", g.get("productName"), "productPackage", g.get("productPackage"),
                    "productPrice", g.get(price[0]), "productSystemPrice", g.get(price[1]), "integralRetailPrice", g.get("integralRetailPrice"),
                    "tgNumber", g.get("tgNumber"), "productCoverImg", "", "merId", g.getOrDefault("merId", "1"), "storeId", g.getOrDefault("storeId", "1")));
        });

        // divert goods
        String divert = API + "divert/";
        s.on(divert + "sysProductListNew", r -> ok(page(named(divertGoods, r.param("productName")), r)));
        s.on(divert + "merProductList", r -> ok(page(named(divertGoods, null), r)));
        s.on(divert + "divertProductDetail", r -> {
            Map<String, Object> g = divertGoods.get(r.param("productId"));
            if (g == null) return fail("该商品不存在");
            Map<String, Object> d = new LinkedHashMap<>(g);
            d.putAll(m("productCoverImg", "", "parentId", g.getOrDefault("parentId", g.get("productId")), "gradeId", 2, "productImgs", "",
                    "productDetail", "<p>" + g.get("productName") + "</p>", "deliveryType", "快递配送、到店自提", "sellNum", CommerceRoutes.sold(g.get("productId")),
                    "isValidity", 1, "attributeList", null, "pickUpGoodsMethod", METHODS[Integer.parseInt((String) g.get("pickUpGoodsMethod"))], "saleProductNum", CommerceRoutes.sold(g.get("productId"), CommerceRoutes.orders(r)),
                    "hasCoupon", false, "isCollect", 0, "sendGoodsFee", 0.0, "backFee", 0.0,
                    "systemTime", System.currentTimeMillis(), "regionFlag", true, "buyLimit", 0,
                    "regionNameList", new ArrayList<>(), "storeImg", "", "storeName", "社区便利店", "minSendFee", 0.0,
                    "webUrl", ""));
            return ok(d);
        });
        s.on(divert + "divertSubmitPage", r -> {
            Map<String, Object> g = divertGoods.get(r.param("productId"));
            if (g == null) return fail("该商品不存在");
            Map<String, Object> page = submitPage(r, (String) g.get("productId"), (String) g.get("productName"),
                    (Double) g.get("productDivertPrice"), (String) g.get("productPackage"), num(r, "num", 1));
            page.put("pickUpGoodsMethod", g.get("pickUpGoodsMethod")); // the goods' method, the detail's words
            return ok(page);
        });
        s.on(divert + "divertSubmitOrderV2", r -> {
            Map<String, Object> g = divertGoods.get(r.param("productId"));
            if (g == null) return fail("该商品不存在");
            int n = num(r, "num", 1), left = (Integer) g.get("surplusSellNum"), limit = (Integer) g.get("limitNum");
            if (n < 1) return fail("购买数量不能小于1件");
            if (n > left) return fail("库存不足，仅剩" + left + "件");
            if (limit != -1 && CommerceRoutes.sold(g.get("productId"), CommerceRoutes.orders(r)) + n > limit) return fail("每人限购" + limit + "件");
            g.put("surplusSellNum", left - n);
            String no = "DV" + (++seq);
            double total = (Double) g.get("productDivertPrice") * n;
            CommerceRoutes.addOrder(r, CommerceRoutes.delivered(r, m("orderNo", no, "totalFee", total, "productTotalFee", total, "orderType", 7,
                    "storeId", g.get("storeId"), "merId", g.get("merId"),
                    "productInfoList", goodsLine(g, n, "productDivertPrice"))));
            return ok(m("orderNo", no, "payType", 1));
        });
    }

    /** The divert goods (the home page lists them), in order; a goods in several specs once. */
    List<Map<String, Object>> diverts() {
        return named(divertGoods, null);
    }
}
