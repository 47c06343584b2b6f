// Stand-in back end of the services part: table ordering (dinner/*, scanCode/dinner), reservations
// (my/reservation/*), storage (community/registerOrder/*) and swap posts (exchangeGoods/*).
// In-memory data only; answers in the app's JsonInfo envelope {code, msg, data}.
package server;

import static server.StandInServer.fail;
import static server.StandInServer.m;
import static server.StandInServer.num;
import static server.StandInServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Registers request handlers on the StandInServer it is given, each reading request parameters and
 * answering from maps held in memory, most of them seeded in the constructor. One counter, seq,
 * numbers table orders (D…), bookings (R…), new posts and comments (L…), so their numbers
 * interleave. The requesting user comes from ShellRoutes, or is user "1" when nobody is signed in,
 * and the per-user lists filter on that id. Table orders are also passed to CommerceRoutes, whose
 * order registry decides the paid flag and takes coupon discounts, and a coupon once used is
 * removed from MineRoutes' list. Bookings move from status 0 to 1 to 2 to 3 through the store-side
 * paths, or to 4 when cancelled.
 */
public final class ServicesRoutes implements Consumer<StandInServer> {
    private static final String API = "/api/";
    private final Map<String, Map<String, Object>> dishes = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> dinnerOrders = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> services = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> reservations = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> posts = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> leaves = new LinkedHashMap<>();
    private final java.util.Set<String> liked = new java.util.HashSet<>();
    /** The swap-post categories: parents with their children. */
    private static final List<Map<String, Object>> CATEGORIES = List.of(
            m("id", 1, "ctyName", "数码", "exchangeCategorys", List.of(m("id", 11, "ctyName", "手机"), m("id", 12, "ctyName", "电脑"))),
            m("id", 2, "ctyName", "家居", "exchangeCategorys", List.of(m("id", 21, "ctyName", "家具"))));
    /** ShellRoutes' seeded user: a request with no login (a test's direct call) is theirs. */
    private static final String USER = "1";
    /** ShellRoutes' stores 1-3: name, storage pickup code and hotline; menu categories. */
    private static final Map<String, Map<String, Object>> STORES = Map.of(
            "1", m("storeName", "社区便利店", "pickUpCode", "8861", "hotLine", "4000001001", "menu", List.of(m("id", "c1", "ctyName", "热菜"), m("id", "c2", "ctyName", "饮品"))),
            "2", m("storeName", "社区生鲜店", "pickUpCode", "8866", "hotLine", "4000001002", "menu", List.of(m("id", "c3", "ctyName", "面食"), m("id", "c4", "ctyName", "饮品"))),
            "3", m("storeName", "邻家面包房", "pickUpCode", "8863", "hotLine", "4000001003", "menu", List.of(m("id", "c5", "ctyName", "面包"), m("id", "c6", "ctyName", "饮品"))));
    private int seq = 1000;

    static double dbl(StandInServer.Request r, String name) {
        try {
            return Double.parseDouble(r.param(name));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> all, StandInServer.Request r) {
        int limit = num(r, "limit", 20), p = Math.max(1, num(r, "page", 1));
        int from = Math.min(all.size(), (p - 1) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    /** The signed-in user (ShellRoutes'), or null. */
    private static Map<String, Object> me(StandInServer.Request r) {
        return StandInServer.routes(ShellRoutes.class).user(r);
    }

    static String uid(StandInServer.Request r) {
        return me(r) == null ? USER : (String) me(r).get("sysAppUserId");
    }

    /** The request's user's entries (by their userId) of these, in their order. */
    static List<Map<String, Object>> own(StandInServer.Request r, java.util.Collection<Map<String, Object>> all) {
        List<Map<String, Object>> out = new ArrayList<>(all);
        out.removeIf(o -> !uid(r).equals(o.get("userId")));
        return out;
    }

    /** The signed-in user's nickname ("" with no login). */
    static Object nick(StandInServer.Request r) {
        return me(r) == null ? "" : me(r).get("userName");
    }

    static Object store(Object storeId, String key) {
        return STORES.getOrDefault(String.valueOf(storeId), Map.of()).get(key);
    }

    public ServicesRoutes() {
        dish("1", "p1", "c1", "宫保鸡丁", "例份", 32, 28, 1);
        dish("1", "p2", "c1", "鱼香肉丝", "例份", 26, 26, 0);
        dish("1", "p3", "c2", "可乐", "330ml", 5, 5, 0);
        dish("2", "p4", "c3", "牛肉面", "大碗", 22, 20, 1);
        dish("2", "p5", "c4", "豆浆", "杯", 4, 4, 0);
        dish("3", "p6", "c5", "全麦面包", "个", 12, 10, 1);
        dish("3", "p7", "c6", "咖啡", "杯", 18, 16, 0);
        // By store; a booking starts as the store leaves it: waiting for its confirmation (待确认), or
        // for 烫发 served at once, so it waits for the user's rating (待评价).
        service("1", "y1", "洗剪吹", "单次", 68, 58, 0);
        service("1", "y2", "烫发", "中长发", 298, 268, 2);
        service("2", "y3", "美甲", "单次", 88, 78, 0);
        service("3", "y4", "推拿", "60分钟", 158, 138, 0);
        post("1", "二手手机", 1, 2, 800, 11);
        post("2", "实木书桌", 1, 1, 0, 21);
        leaves.put("1", new ArrayList<>());
    }

    private void dish(String store, String id, String cat, String name, String pack, double price, double sys, int hot) {
        dishes.put(id, m("storeId", store, "productId", id, "productCategoryId", cat, "productName", name, "productPackage", pack,
                "productPrice", price, "productSystemPrice", sys, "isHot", hot, "productCoverImg", "", "saleType", 0));
    }

    private void service(String store, String id, String name, String pack, double price, double sys, int bookedStatus) {
        services.put(id, m("productId", id, "productName", name, "productPackage", pack, "intro", name,
                "productPrice", price, "productSystemPrice", sys, "productCoverImg", "", "storeId", store, "bookedStatus", bookedStatus));
    }

    private void post(String id, String name, int publishType, int transactionType, double amount, int categoryId) {
        posts.put(id, m("id", id, "createUserId", "0", "userName", "邻居", "userPortrait", "", "createTime",
                System.currentTimeMillis(), "publishType", publishType, "transactionType", transactionType,
                "productName", name, "productDesc", name, "publishExplain", "", "saleAmount", amount,
                "productImgs", new ArrayList<String>(), "productNum", 1,
                "publishCity", "本地", "isDelete", 0, "productPackage", "", "productTotalPrice", amount,
                "contactName", "邻居", "contactPhone", "13800000000", "publishAddr", "本地", "publishCityCode", "341302",
                "categoryId", categoryId));
        category(posts.get(id), categoryId);
    }

    /** Sets the post's category with its names; answers the parent category's id. */
    @SuppressWarnings("unchecked")
    private static int category(Map<String, Object> post, int categoryId) {
        for (Map<String, Object> parent : CATEGORIES) {
            for (Map<String, Object> c : (List<Map<String, Object>>) parent.get("exchangeCategorys")) {
                if (post != null && c.get("id").equals(categoryId)) {
                    post.put("categoryId", categoryId);
                    post.put("parentCtyName", parent.get("ctyName"));
                    post.put("ctyName", c.get("ctyName"));
                    post.put("categoryName", parent.get("ctyName") + " > " + c.get("ctyName"));
                }
                if (c.get("id").equals(categoryId)) return (Integer) parent.get("id");
            }
        }
        return 0;
    }

    @Override
    public void accept(StandInServer s) {
        dinner(s);
        reservation(s);
        storage(s);
        exchange(s);
    }

    @SuppressWarnings("unchecked")
    private void dinner(StandInServer s) {
        // the stores' table codes (scanned as dinner:CODE): store number and table
        Map<String, Map<String, Object>> tables = Map.of("1001-8", m("storeId", "1", "merId", "1", "desktopNo", "8", "isEmpty", 0, "orderNo", null),
                "1002-3", m("storeId", "2", "merId", "2", "desktopNo", "3", "isEmpty", 0, "orderNo", null));
        s.on(API + "scanCode/dinner", r -> tables.containsKey(r.param("codeWord")) ? ok(tables.get(r.param("codeWord"))) : fail("桌台码不存在"));
        s.on(API + "dinner/dinnerTable", r -> {
            List<Map<String, Object>> menu = (List<Map<String, Object>>) store(r.param("storeId"), "menu");
            return menu == null ? fail("门店不存在") : ok(m("categoryList", menu, "dinnerProducts", dishesOf((String) menu.get(0).get("id"))));
        });
        s.on(API + "dinner/dinnerProductList", r -> ok(page(dishesOf(r.param("categoryId")), r)));
        s.on(API + "dinner/searchDinnerProduct", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            String kw = r.param("productName") == null ? "" : r.param("productName");
            for (Map<String, Object> d : dishes.values())
                if (d.get("storeId").equals(r.param("storeId")) && ((String) d.get("productName")).contains(kw)) out.add(d);
            return ok(page(out, r));
        });
        s.on(API + "dinner/dinnerProductDetail", r -> {
            Map<String, Object> d = dishes.get(r.param("productId"));
            if (d == null) return fail("商品不存在");
            Map<String, Object> out = new LinkedHashMap<>(d);
            out.put("isValidity", 1);
            out.put("saledNumber", dinnerOrders.values().stream().flatMap(o -> ((List<Map<String, Object>>) o.get("lines")).stream())
                    .filter(l -> d.get("productId").equals(l.get("productId"))).mapToInt(l -> (Integer) l.get("productNum")).sum());
            out.put("productImgs", "");
            out.put("productDetail", "");
            return ok(out);
        });
        s.on(API + "dinner/dinnerOrderConfirmPage", r -> {
            List<Map<String, Object>> lines = lines(r);
            return ok(m("dinnerOrderProducts", lines, "totalPrice", total(lines), "vipPrice", total(lines),
                    "userName", nick(r), "userPortrait", ""));
        });
        s.on(API + "dinner/dinnerOrderSubmit", r -> {
            List<Map<String, Object>> lines = lines(r);
            if (lines.isEmpty()) return fail("请选择菜品");
            String no = "D" + (++seq);
            dinnerOrders.put(no, m("orderNo", no, "userId", uid(r), "storeId", r.param("storeId"), "desktopNo", r.param("desktopNo"),
                    "people", num(r, "peopleNum", 1), "lines", lines, "total", total(lines),
                    "time", System.currentTimeMillis()));
            CommerceRoutes.addOrder(r, m("orderNo", no, "totalFee", total(lines), "payableFee", total(lines), "orderType", 6, "storeId", r.param("storeId")));
            return ok(m("code", 0, "orderNo", no, "msg", "", "dinnerInvalidProducts", new ArrayList<>()));
        });
        s.on(API + "dinner/dinnerOrderDetails", r -> {
            Map<String, Object> o = dinnerOrders.get(r.param("orderNo"));
            if (o == null) return fail("订单不存在");
            return ok(m("dinnerOrderDesktop", m("orderNo", o.get("orderNo"), "storeId", o.get("storeId"),
                    "storeName", store(o.get("storeId"), "storeName"), "desktopNo", o.get("desktopNo"), "desktopProples", o.get("people"),
                    "createTime", o.get("time"), "payUserName", ""), "dinnerOrderProducts", o.get("lines"),
                    "totalPrice", o.get("total"), "vipPrice", o.get("total"), "discountFee", o.getOrDefault("discount", 0.0),
                    "couponNum", CommerceRoutes.coupons(r, (String) o.get("storeId"), 3, (Double) o.get("total")).size(),
                    "isPay", paid((String) o.get("orderNo")), "orderTime", o.get("time")));
        });
        s.on(API + "dinner/dinnerOrderCoupon", r -> {
            // the chosen coupon (of the user's that fit, as at the shop's checkout: 3 点餐) is used and comes off what the order asks to pay
            Map<String, Object> o = dinnerOrders.get(r.param("orderNo"));
            if (o == null) return fail("订单不存在");
            double discount = 0;
            for (Map<String, Object> c : CommerceRoutes.coupons(r, (String) o.get("storeId"), 3, (Double) o.get("total"))) {
                if (!c.get("couponDetailId").equals(r.param("couponDetailId"))) continue;
                discount = (Double) c.get("faceValue");
                MineRoutes.myCoupons.removeIf(mine -> mine.get("couponDetailId").equals(c.get("couponDetailId")));
            }
            o.put("discount", discount);
            double pay = Math.round(((Double) o.get("total") - discount) * 100) / 100.0;
            o.put("pay", pay);
            CommerceRoutes.order(r.param("orderNo")).putAll(m("totalFee", pay, "payableFee", pay, "couponFee", discount));
            return ok(m("code", 0, "orderNo", r.param("orderNo"), "msg", ""));
        });
        s.on(API + "dinner/myDinnerList", r -> {
            // the user's own, newest first
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : dinnerOrders.values()) {
                if (!uid(r).equals(o.get("userId"))) continue;
                out.add(0, m("orderNo", o.get("orderNo"), "storeId", o.get("storeId"), "storeName", store(o.get("storeId"), "storeName"),
                        "desktopNo", o.get("desktopNo"), "dinnerState", paid((String) o.get("orderNo")), "createTime", o.get("time"),
                        "storeImage", "", "productTotalNum", ((List<Map<String, Object>>) o.get("lines")).stream().mapToInt(l -> (Integer) l.get("productNum")).sum(),
                        "totalFee", o.get("total"), "payableFee", o.getOrDefault("pay", o.get("total")), "productInfos", o.get("lines")));
            }
            return ok(num(r, "dinnerTime", 0) == 0 ? out : new ArrayList<>());
        });
    }

    /** 1 once the order registry has it paid, else 0. */
    private static int paid(String orderNo) {
        Map<String, Object> o = CommerceRoutes.order(orderNo);
        return o == null || Integer.valueOf(1).equals(o.get("orderConductStatus")) ? 0 : 1;
    }

    private List<Map<String, Object>> dishesOf(String category) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : dishes.values()) if (d.get("productCategoryId").equals(category)) out.add(d);
        return out;
    }

    /** productIdNum is the JSON list [{productId, productNum}] the cart sends; the lines are the user's. */
    private List<Map<String, Object>> lines(StandInServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        String productIdNum = r.param("productIdNum");
        if (productIdNum == null || productIdNum.isEmpty()) return out;
        JsonArray arr = JsonParser.parseString(productIdNum).getAsJsonArray();
        for (JsonElement e : arr) {
            Map<String, Object> d = dishes.get(e.getAsJsonObject().get("productId").getAsString());
            if (d == null) continue;
            out.add(m("productId", d.get("productId"), "productName", d.get("productName"),
                    "productNum", e.getAsJsonObject().get("productNum").getAsInt(),
                    "productPrice", d.get("productSystemPrice"), "userId", "", "userName", nick(r), "userPortrait", ""));
        }
        return out;
    }

    private static double total(List<Map<String, Object>> lines) {
        double t = 0;
        for (Map<String, Object> l : lines) t += (Double) l.get("productPrice") * (Integer) l.get("productNum");
        return t;
    }

    private void reservation(StandInServer s) {
        s.on(API + "my/reservation/listServiceItemForApp", r -> ok(page(servicesOf(r.param("storeId")), r)));
        s.on(API + "my/reservation/selectReservationProduct", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            String kw = r.param("productName") == null ? "" : r.param("productName");
            for (Map<String, Object> d : servicesOf(r.param("storeId"))) if (((String) d.get("productName")).contains(kw)) out.add(d);
            return ok(page(out, r));
        });
        s.on(API + "my/reservation/getReservationProductDetail", r -> {
            Map<String, Object> d = services.get(r.param("productId"));
            if (d == null) return fail("服务不存在");
            Map<String, Object> out = new LinkedHashMap<>(d);
            out.put("isValidity", 1);
            out.put("minVipPrice", 0);
            out.put("productImgs", "");
            out.put("productDetail", "");
            return ok(out);
        });
        s.on(API + "my/reservation/getReservationNoticeForApp", r -> ok(""));
        s.on(API + "my/reservation/getReservationDateTimeForApp", r -> {
            // Days from today on (the whole month for a later month); the first one is preselected.
            List<Map<String, Object>> days = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            String now = String.format("%d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
            String month = r.param("yearAndMonth") == null ? now : r.param("yearAndMonth");
            int first = month.equals(now) ? c.get(Calendar.DAY_OF_MONTH) : 1;
            if (!month.equals(now)) c.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5, 7)) - 1, 1);
            for (int d = first, last = c.getActualMaximum(Calendar.DAY_OF_MONTH); d <= last; d++) {
                days.add(m("reservationCalendarId", c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + d,
                        "reservationCalendarDate", d, "isReservation", 1));
            }
            return ok(m("dateList", days, "timeList", times(r.param("storeId"), (Integer) days.get(0).get("reservationCalendarId"))));
        });
        s.on(API + "my/reservation/getReservationTimeOfDateForApp", r -> ok(times(r.param("storeId"), num(r, "reservationCalendarId", 0))));
        s.on(API + "my/reservation/saveReservationForApp", r -> {
            Map<String, Object> d = services.get(r.param("productId"));
            if (d == null) return fail("服务不存在");
            String no = "R" + (++seq);
            reservations.put(no, m("reservationNo", no, "userId", uid(r), "storeId", r.param("storeId"), "productName", d.get("productName"), "phone", r.param("phone"),
                    "reservationTime", Long.parseLong(r.param("reservationTime")), "leaveMessage", r.param("leaveMessage"),
                    "reservationName", d.get("productName"), "productCoverImg", "", "storePhone", store(r.param("storeId"), "hotLine"),
                    "reservationStatus", d.get("bookedStatus"), "createTime", System.currentTimeMillis(), "evaluateStore", 0));
            return ok(no);
        });
        s.on(API + "my/reservation/listReservationOrder", r -> {
            // the user's own in tabs 0 待确认, 1 预约成功, 2 已完成 (待评价, 已评价), 3 取消/失效 (已取消, 已失效); newest first
            int tab = num(r, "reservationStatus", 0);
            long before = (long) dbl(r, "createTime");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : reservations.values()) {
                int st = (Integer) o.get("reservationStatus");
                if (uid(r).equals(o.get("userId")) && (tab < 2 ? st == tab : st / 2 + 1 == tab) && (before == 0 || (Long) o.get("createTime") < before)) out.add(0, o);
            }
            return ok(out.subList(0, Math.min(out.size(), num(r, "limit", 20))));
        });
        s.on(API + "my/reservation/reservationOrderDetail", r -> {
            Map<String, Object> o = reservations.get(r.param("reservationNo"));
            return o == null ? fail("预约不存在") : ok(o);
        });
        s.on(API + "my/reservation/cancelReservation", r -> {
            Map<String, Object> o = reservations.get(r.param("reservationNo"));
            if (o == null || !Integer.valueOf(0).equals(o.get("reservationStatus"))) return fail("预约不可取消");
            o.put("reservationStatus", 4);
            return ok(null);
        });
        s.on(API + "my/reservation/evaluationReservationPage", r -> reservations.containsKey(r.param("reservationNo"))
                ? ok(m("storeImg", "", "employeeImg", "")) : fail("预约不存在"));
        s.on(API + "my/reservation/commitEvaluationReservation", r -> {
            Map<String, Object> o = reservations.get(r.param("reservationNo"));
            if (o == null || !Integer.valueOf(2).equals(o.get("reservationStatus"))) return fail("预约不可评价");
            o.put("reservationStatus", 3);
            for (String k : new String[]{"evaluateStore", "evaluateEmployee"}) o.put(k, num(r, k, 0));
            for (String k : new String[]{"evaluateContent", "evaluateImgs"}) o.put(k, r.param(k));
            return ok(null);
        });
        s.on(API + "my/reservation/getSaveReservationForApp", r -> {
            Map<String, Object> o = reservations.get(r.param("reservationNo"));
            return o == null ? fail("预约不存在") : ok(o);
        });
        // the store's side (as /standin/order/ship is for orders): it confirms a booking (待确认 → 预约成功), then serves it (→ 待评价)
        s.on("/standin/reservation/confirm", r -> booking(r, 0, 1));
        s.on("/standin/reservation/serve", r -> booking(r, 1, 2));
    }

    private Map<String, Object> booking(StandInServer.Request r, int from, int to) {
        Map<String, Object> o = reservations.get(r.param("reservationNo"));
        if (o == null) return fail("预约不存在");
        if (!Integer.valueOf(from).equals(o.get("reservationStatus"))) return fail("预约状态已改变");
        o.put("reservationStatus", to);
        return ok(null);
    }

    private List<Map<String, Object>> servicesOf(String store) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : services.values()) if (d.get("storeId").equals(store)) out.add(d);
        return out;
    }

    /** The slots of a store's day (reservationCalendarId yyyyMMdd); one booked and not cancelled (status 4) is taken (0). */
    private List<Map<String, Object>> times(String store, int day) {
        java.util.Set<String> taken = new java.util.HashSet<>();
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd HH:mm");
        for (Map<String, Object> o : reservations.values())
            if (java.util.Objects.equals(store, o.get("storeId")) && !Integer.valueOf(4).equals(o.get("reservationStatus"))) taken.add(f.format(o.get("reservationTime")));
        List<Map<String, Object>> out = new ArrayList<>();
        String[] t = {"10:00", "11:00", "14:00", "15:00", "16:00"};
        for (int i = 0; i < t.length; i++)
            out.add(m("reservationTimeId", i + 1, "reservationTime", t[i], "isReservation", taken.contains(day + " " + t[i]) ? 0 : 1));
        return out;
    }

    private void storage(StandInServer s) {
        Map<String, Map<String, Object>> products = new LinkedHashMap<>();
        products.put("g1", m("registerId", "g1", "productId", "g1", "productCoverImg", "", "productName", "红酒", "surplusNumber", 2));
        products.put("g2", m("registerId", "g2", "productId", "g2", "productCoverImg", "", "productName", "白酒", "surplusNumber", 1));
        java.util.function.Function<StandInServer.Request, Map<String, Object>> product = r ->
                stored(r).getOrDefault(r.param("storeId"), List.of()).contains(r.param("productId")) ? products.get(r.param("productId")) : null;
        long now = System.currentTimeMillis();
        s.on(API + "community/registerOrder/selectMyRegisterInfo", r -> ok(m("storeId", r.param("storeId"),
                "storeName", store(r.param("storeId"), "storeName"), "pickUpCode", store(r.param("storeId"), "pickUpCode"), "hotLine", store(r.param("storeId"), "hotLine"),
                "registerProductInfoList", stored(r).getOrDefault(r.param("storeId"), List.of()).stream().map(products::get).toList())));
        s.on(API + "community/registerOrder/selectRegisterRecord", r -> ok(m("hotLine", store(r.param("storeId"), "hotLine"),
                "registerProductInfo", product.apply(r), "registerRecordDetails",
                List.of(record(r.param("storeId"), r.param("productId"), "1", now)))));
        s.on(API + "community/registerOrder/selectRegisterRecordPage", r -> ok(m("hotLine", store(r.param("storeId"), "hotLine"),
                "registerProductInfo", product.apply(r), "registerRecordDetailDTOS",
                num(r, "registerTime", 0) != 0 ? List.of() : List.of(record(r.param("storeId"), r.param("productId"), r.param("registerType"), now)))));
    }

    /** By store and goods (STORES, stored): deposited, fee, days ago (a 30-day term), taken out. */
    private static final Map<String, int[]> DEPOSITS = Map.of("1g1", new int[] {3, 0, 3, 1}, "1g2", new int[] {2, 5, 33, 1},
            "2g2", new int[] {3, 5, 38, 2}, "3g1", new int[] {4, 0, 10, 2});

    /** The store's deposit (type 1) or take-out (type 2) record of the goods. */
    private static Map<String, Object> record(String store, String productId, String type, long now) {
        int[] d = DEPOSITS.getOrDefault(store + productId, new int[4]);
        long day = 86400000L;
        return "2".equals(type) ? m("takeOutNumber", d[3], "takeOutTime", now - day, "surplusNumber", d[0] - d[3])
                : m("registerNumber", d[0], "registerFee", (double) d[1], "registerTime", now - day * d[2],
                "expireDays", 30 - d[2], "surplusNumber", d[0]);
    }

    private void exchange(StandInServer s) {
        s.on(API + "exchangeGoods/exchangeCategoryAll", r -> ok(CATEGORIES));
        s.on(API + "exchangeGoods/exchangeProductListNew", r -> {
            // categoryId -1: every category (else a parent or a child one); regionId 0: every region; type 0: every publishType
            int cat = num(r, "categoryId", -1), type = num(r, "type", 0);
            String region = r.param("regionId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : live()) {
                int c = (Integer) p.get("categoryId");
                if ((cat == -1 || cat == c || cat == category(null, c)) && (type == 0 || p.get("publishType").equals(type))
                        && (region == null || "0".equals(region) || region.equals(p.get("publishCityCode")))) out.add(p);
            }
            return ok(page(out, r));
        });
        s.on(API + "exchangeGoods/myPublishProductList", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> p : posts.values()) if (uid(r).equals(p.get("createUserId"))) mine.add(p);
            java.util.Collections.reverse(mine); // newest first
            return ok(page(mine, r));
        });
        s.on(API + "exchangeGoods/publishMatching", r -> {
            // the live posts of the published one's category
            Map<String, Object> post = posts.get(r.param("id"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : live()) if (post == null || p.get("categoryId").equals(post.get("categoryId"))) out.add(p);
            return ok(page(out, r));
        });
        s.on(API + "exchangeGoods/searchPublishInfo", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            String kw = r.param("productName") == null ? "" : r.param("productName");
            for (Map<String, Object> p : live()) if (((String) p.get("productName")).contains(kw)) out.add(p);
            return ok(page(out, r));
        });
        s.on(API + "exchangeGoods/recommendProductList", r -> {
            // same city: the posts of the user's region (regionId, 0 for none), newest first; recommended: every post
            List<Map<String, Object>> out = new ArrayList<>();
            String region = r.param("regionId");
            boolean sameCity = "true".equals(r.param("isSameCity"));
            for (Map<String, Object> p : live())
                if (!sameCity) out.add(p);
                else if ("0".equals(region) || region.equals(p.get("publishCityCode"))) out.add(0, p);
            return ok(page(out, r));
        });
        s.on(API + "exchangeGoods/goodsExtra", r -> ok(m("like", liked.contains(r.param("id")), "likeCount",
                liked.contains(r.param("id")) ? 1 : 0, "mutualLike", false)));
        s.on(API + "exchangeGoods/like", r -> {
            if ("true".equals(r.param("like"))) liked.add(r.param("publishId"));
            else liked.remove(r.param("publishId"));
            return ok(m("like", liked.contains(r.param("publishId")), "likeCount", liked.contains(r.param("publishId")) ? 1 : 0));
        });
        s.on(API + "exchangeGoods/publishLimit", r -> ok(m("surplusNum", -1, "tip", "", "ruleExplain", "")));
        s.on(API + "exchangeGoods/exchangeProductDetail", r -> {
            Map<String, Object> p = posts.get(r.param("id"));
            if (p == null) return fail("信息不存在");
            Map<String, Object> out = new LinkedHashMap<>(p);
            List<Map<String, Object>> l = leaves.computeIfAbsent(r.param("id"), k -> new ArrayList<>());
            out.put("sysAppUserId", p.get("createUserId"));
            out.put("leaveCount", l.size());
            out.put("publishSuperiorLeaveInfos", l);
            return ok(out);
        });
        s.on(API + "exchangeGoods/lowerShelf", r -> {
            Map<String, Object> p = posts.get(r.param("id"));
            if (p == null) return fail("信息不存在");
            p.put("isDelete", 1);
            return ok("success");
        });
        s.on(API + "exchangeGoods/publishProduct", r -> {
            String id = r.param("id") == null || r.param("id").isEmpty() ? String.valueOf(++seq) : r.param("id");
            // a new post is what the app sends (找货 and 求赠 send no productDesc), by the signed-in user
            Map<String, Object> p = posts.computeIfAbsent(id, k -> m("id", k, "createUserId", uid(r), "userName", nick(r),
                    "userPortrait", "", "productDesc", "", "publishExplain", "", "productPackage", "", "contactName", "", "contactPhone", "",
                    "publishCity", "本地", "publishAddr", "本地"));
            p.put("isDelete", 0);
            p.put("createTime", System.currentTimeMillis());
            for (String k : new String[]{"productName", "productPackage", "publishExplain", "contactName", "contactPhone", "productDesc", "publishCityCode"}) {
                if (r.param(k) != null) p.put(k, r.param(k));
            }
            String addr = area(r.param("publishCityCode"));
            if (addr != null) p.put("publishAddr", addr);
            p.put("publishType", num(r, "publishType", 1));
            p.put("transactionType", num(r, "transactionType", 1));
            category(p, num(r, "categoryId", 11));
            p.put("productNum", num(r, "productNum", 1));
            p.put("saleAmount", dbl(r, "saleAmount"));
            p.put("productTotalPrice", dbl(r, "productTotalPrice"));
            String imgs = r.param("productImgs");
            p.put("productImgs", imgs == null || imgs.isEmpty() ? new ArrayList<String>() : List.of(imgs.split(",")));
            return ok(id);
        });
        s.on(API + "exchangeGoods/publishSuperiorLeaveInfoList", r ->
                ok(num(r, "leaveTime", 0) != 0 ? List.of() : leaves.getOrDefault(r.param("publishInfoId"), List.of())));
        s.on(API + "exchangeGoods/publishLeaveInfoList", r -> {
            for (List<Map<String, Object>> l : leaves.values())
                for (Map<String, Object> top : l)
                    if (top.get("id").equals(r.param("id"))) return ok(num(r, "leaveTime", 0) != 0 ? List.of() : top.get("publishSecondLeaveInfos"));
            return ok(List.of());
        });
        s.on(API + "exchangeGoods/writeLeave", r -> writeLeave(r));
    }

    /** The names of a region code's levels in CommerceRoutes' tree (111100: 北京市-市辖区), or null outside it. */
    static String area(String code) {
        String out = null;
        for (int len = 2; code != null && code.matches("\\d{6}") && len <= 6 && !code.startsWith("00", len - 2); len += 2) {
            int id = Integer.parseInt(code.substring(0, len));
            String[] names = CommerceRoutes.REGIONS.getOrDefault(id / 100, new String[0]);
            if (id % 100 < 11 || id % 100 - 11 >= names.length) return null;
            out = (out == null ? "" : out + "-") + names[id % 100 - 11];
        }
        return out;
    }

    private List<Map<String, Object>> live() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : posts.values()) if (Integer.valueOf(0).equals(p.get("isDelete"))) out.add(p);
        return out;
    }

    /** A comment with no superiorId is a top-level one; otherwise a reply under that comment. */
    @SuppressWarnings("unchecked")
    private Object writeLeave(StandInServer.Request r) {
        String content = r.param("leaveContent");
        if (content == null || content.isEmpty()) return fail("请输入留言");
        List<Map<String, Object>> l = leaves.computeIfAbsent(r.param("publishInfoId"), k -> new ArrayList<>());
        String id = "L" + (++seq), superior = r.param("superiorId");
        Map<String, Object> leave = m("id", id, "leaveId", id, "leaveName", nick(r), "userId", uid(r), "leaveContent", content,
                "leaveTime", System.currentTimeMillis(), "leaveUserPortrait", "", "userType", 1);
        if (superior == null || superior.isEmpty()) {
            leave.put("num", 0);
            leave.put("publishInfoId", r.param("publishInfoId"));
            leave.put("publishSecondLeaveInfos", new ArrayList<Map<String, Object>>());
            l.add(0, leave);
            return left(leave, r.param("publishInfoId"));
        }
        for (Map<String, Object> top : l) {
            if (top.get("id").equals(superior)) {
                leave.put("superiorId", superior);
                leave.put("replyName", top.get("leaveName"));
                ((List<Map<String, Object>>) top.get("publishSecondLeaveInfos")).add(leave);
                top.put("num", (Integer) top.get("num") + 1);
                return left(leave, r.param("publishInfoId"));
            }
        }
        return fail("留言不存在");
    }

    /** Comments others left on a user's posts, newest first, in the message list's shape (unread: messageCheck 0). */
    private final List<Map<String, Object>> leftMessages = new ArrayList<>();

    private Object left(Map<String, Object> leave, String postId) {
        Map<String, Object> p = posts.get(postId);
        if (p != null && !p.get("createUserId").equals(leave.get("userId")))
            leftMessages.add(0, m("ownerId", p.get("createUserId"), "userId", leave.get("userId"), "userName", leave.get("leaveName"), "userPortrait", "",
                    "createTime", leave.get("leaveTime"), "productImg", ((List<?>) p.get("productImgs")).stream().findFirst().orElse(null),
                    "publishInfoId", postId, "messageContent", leave.get("leaveContent"), "messageCheck", 0));
        return ok(null);
    }

    /** The comments others left on the request's user's posts, newest first. */
    List<Map<String, Object>> leftFor(StandInServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>(leftMessages);
        out.removeIf(x -> !uid(r).equals(x.get("ownerId")));
        return out;
    }

    // by user (the seeded one's; a new one keeps none) and store (STORES): the goods kept there
    private final Map<String, Map<String, List<String>>> stored = Map.of(USER, Map.of("1", List.of("g1", "g2"), "2", List.of("g2"), "3", List.of("g1")));

    /** The request's user's goods kept, by store. */
    private Map<String, List<String>> stored(StandInServer.Request r) {
        return stored.getOrDefault(uid(r), Map.of());
    }

    /** How many goods the user keeps at the store. */
    int storedAt(StandInServer.Request r, String store) {
        return stored(r).getOrDefault(store, List.of()).size();
    }

    /** How many table orders the request's user placed. */
    int tableOrders(StandInServer.Request r) {
        int n = 0;
        for (Map<String, Object> o : dinnerOrders.values()) if (uid(r).equals(o.get("userId"))) n++;
        return n;
    }

    /** How many bookings the request's user made. */
    int bookings(StandInServer.Request r) {
        return (int) reservations.values().stream().filter(o -> uid(r).equals(o.get("userId"))).count();
    }
}
