// Stand-in back end of the commerce part: the mall (community/product*, shopcart, orderinfo,
// usercoupon), payment pages (payPage/orderPay: wallet payments settle here, Alipay and WeChat
// answer with sign data that only a device could use), addresses, stores and their reviews,
// regions, and the online shop (line/shop/*, lineShop/order/*). In-memory data only; answers in
// the app's envelope {code, msg, data}.
package server;

import static server.StandInServer.fail;
import static server.StandInServer.m;
import static server.StandInServer.num;
import static server.StandInServer.ok;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class CommerceRoutes implements Consumer<StandInServer> {
    private static final String API = "/api/";
    final Map<String, Map<String, Object>> products = new LinkedHashMap<>();
    /** By user: the cart lines, by shopCartId (each line keeps its store). */
    private final Map<String, Map<String, Map<String, Object>>> carts = new java.util.concurrent.ConcurrentHashMap<>();
    /** Every legacy-pay order, by orderNo: the mall's own and those other parts' routes put in. */
    private static final Map<String, Map<String, Object>> orders = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, Map<String, Object>> addresses = new LinkedHashMap<>(); // each by its userId
    private final Map<String, Map<String, Object>> lineGoods = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> lineOrders = new LinkedHashMap<>();
    /** By user: the goods ids each collected. */
    final Map<String, List<String>> collected = new java.util.concurrent.ConcurrentHashMap<>();
    /** By user: the goods each opened, by productId, with the time of the latest look (newest last). */
    private final Map<String, Map<String, Long>> viewed = new java.util.concurrent.ConcurrentHashMap<>();
    /** The region tree: the names under each parent id (an id is parent * 100 + index + 11; 0: provinces). */
    static final Map<Integer, String[]> REGIONS = Map.of(0, new String[] {"北京市", "上海市", "广东省"},
            11, new String[] {"市辖区"}, 12, new String[] {"市辖区"}, 13, new String[] {"广州市", "深圳市"},
            1111, new String[] {"朝阳区", "海淀区"}, 1211, new String[] {"浦东新区", "徐汇区"},
            1311, new String[] {"天河区", "越秀区"}, 1312, new String[] {"南山区", "福田区"});
    /** The stores (pickUpGoodsMethod 1: delivered only, 3: delivered or picked up), and their reviews (newest first; an evaluated order adds one). */
    private final List<Map<String, Object>> stores = java.util.Arrays.asList(
            m("storeId", "1", "id", 1, "storeName", "社区便利店", "storeAddr", "建国路1号", "storePhone", ServicesRoutes.store("1", "hotLine"), "pickUpGoodsMethod", "1"),
            m("storeId", "2", "id", 2, "storeName", "社区生鲜店", "storeAddr", "建国路9号", "storePhone", ServicesRoutes.store("2", "hotLine"), "pickUpGoodsMethod", "3"),
            m("storeId", "3", "id", 3, "storeName", "邻家面包房", "storeAddr", "光华路5号", "storePhone", ServicesRoutes.store("3", "hotLine"), "pickUpGoodsMethod", "1"));
    private final List<Map<String, Object>> reviews = new ArrayList<>(java.util.Arrays.asList(
            m("storeId", "1", "evaluateImgs", "", "userPortrait", "", "evaluateStore", 1, "evaluateTime", 1_700_000_000_000L,
                    "evaluateContent", "很新鲜", "userName", "Tom", "userId", "1"),
            m("storeId", "2", "evaluateImgs", "", "userPortrait", "", "evaluateStore", 2, "evaluateTime", 1_700_000_000_000L,
                    "evaluateContent", "品种齐全", "userName", "Ann", "userId", "2")));
    /** By user: the balance wallet (the seeded user's 100, a new one's none); the pay pages spend it, the mine pages show it. */
    final Map<String, Double> wallet = new java.util.concurrent.ConcurrentHashMap<>(Map.of("1", 100.0));
    private int seq = 1000;

    /** The order with the delivery type, receiver and memo that its submit sent, under the names the order screens read (goods, share, group-buy and divert orders). */
    static Map<String, Object> delivered(StandInServer.Request r, Map<String, Object> order) {
        order.putAll(m("deliveryType", num(r, "deliveryType", 2), "orderMemo", r.param("orderMemo"), "receiverUserName", r.param("receiverName"),
                "recerverPhone", r.param("receiverPhone"), "receiverAddress", r.param("address")));
        return order;
    }

    /** Lets other parts' routes (shared mall, group buying, divert goods, ...) register an order of the request's
     * user the pay page (payPage/orderPay) and the order screens then know. Needs orderNo and totalFee; orderType
     * (5 group buying, 6 table ordering: kept out of the goods order lists, 7 divert, 8 points, else 1) picks the success page and the detail its goods open;
     * an unpaid order has orderConductStatus 1 (set when missing). Returns the stored map (paying updates it in place). */
    public static Map<String, Object> addOrder(StandInServer.Request r, Map<String, Object> order) {
        Map<String, Object> o = new LinkedHashMap<>(order);
        long now = System.currentTimeMillis();
        o.put("userId", ServicesRoutes.uid(r));
        o.putIfAbsent("orderConductStatus", 1);
        o.putIfAbsent("orderType", 1);
        o.putIfAbsent("createTime", now);
        o.putIfAbsent("endTime", now + 30 * 60_000L);
        o.putIfAbsent("productInfoList", new ArrayList<>());
        o.putIfAbsent("orderDetails", o.get("productInfoList")); // the goods order list reads them under this name
        o.putIfAbsent("productCount", pieces((List<?>) o.get("productInfoList")));
        orders.put(String.valueOf(o.get("orderNo")), o);
        return o;
    }

    /** The order with this number (another part's routes may read its state after paying), or null. */
    public static Map<String, Object> order(String orderNo) {
        return orders.get(orderNo);
    }

    /** Every order so far, oldest first. */
    public static List<Map<String, Object>> orders() {
        synchronized (orders) {
            return new ArrayList<>(orders.values());
        }
    }

    /** The request's user's orders, oldest first. */
    static List<Map<String, Object>> orders(StandInServer.Request r) {
        return ServicesRoutes.own(r, orders());
    }

    /** The request's user's goods orders (the order lists and their counts): all but table orders (6), 我的餐品's. */
    static List<Map<String, Object>> goodsOrders(StandInServer.Request r) {
        List<Map<String, Object>> l = orders(r);
        l.removeIf(o -> Integer.valueOf(6).equals(o.get("orderType")));
        return l;
    }

    /** The request's user's collected goods ids. */
    List<String> collected(StandInServer.Request r) {
        return collected.computeIfAbsent(ServicesRoutes.uid(r), k -> new ArrayList<>());
    }

    /** The goods the request's user opened, with the time of the latest look. */
    private Map<String, Long> viewed(StandInServer.Request r) {
        return viewed.computeIfAbsent(ServicesRoutes.uid(r), k -> new LinkedHashMap<>());
    }

    /** The request's user's cart. */
    private Map<String, Map<String, Object>> cart(StandInServer.Request r) {
        return carts.computeIfAbsent(ServicesRoutes.uid(r), k -> new LinkedHashMap<>());
    }

    /** The request's user's balance wallet. */
    double wallet(StandInServer.Request r) {
        return wallet.getOrDefault(ServicesRoutes.uid(r), 0.0);
    }

    /** A field of the JSON body's "condition" object (the Retrofit page requests). */
    static String cond(StandInServer.Request r, String name) {
        if (r.json == null || !r.json.isJsonObject() || !r.json.getAsJsonObject().has("condition")) return null;
        com.google.gson.JsonElement e = r.json.getAsJsonObject().getAsJsonObject("condition").get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A filter value matches when it is not given or equals the field. */
    static boolean any(String want, Object have) {
        return want == null || want.isEmpty() || want.equals(have);
    }

    static double dbl(Object v) {
        try {
            return Double.parseDouble(String.valueOf(v));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> all, int page, int limit) {
        int from = Math.min(all.size(), (Math.max(1, page) - 1) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    public CommerceRoutes() {
        product("101", "c1", "有机小白菜", "500g", 6.8, 5.9);
        product("102", "c1", "西红柿", "500g", 4.5, 3.9);
        product("201", "c2", "红富士苹果", "1kg", 12.8, 9.9);
        product("202", "c2", "香蕉", "1kg", 7.5, 6.5);
        product("301", "c3", "抽纸", "3包", 15.0, 12.0);
        product("103", "c1", "有机小白菜", "1kg", 12.8, 10.9);
        products.get("103").put("productLimitNumber", 20);
        for (String id : new String[] {"101", "103"}) products.get(id).put("parentId", "101"); // one goods in two specs
        address("1", "Tom", "13800000000", "北京市-北京市-朝阳区", "建国路1号", 1);
        lineGood("L1", "鲜牛奶", "250ml", "6.00", "5.00", "1", "1");
        lineGood("L2", "全麦面包", "400g", "12.00", "10.00", "1", "0");
        lineGood("L3", "鸡蛋", "10枚", "15.00", "13.50", "2", "0");
    }

    private void product(String id, String cat, String name, String pack, double price, double sys) {
        products.put(id, m("productId", id, "productMidId", id, "productCategoryId", cat, "productName", name,
                "productPackage", pack, "productPrice", price, "productSystemPrice", sys, "productCoverImg", "",
                "productLimitNumber", 99, "productNum", 0, "isTgProduct", 0, "activityId", null));
    }

    private void address(String user, String name, String phone, String district, String addr, int isDefault) {
        String id = String.valueOf(++seq);
        addresses.put(id, m("userId", user, "receiverAddressId", id, "receiverName", name, "receiverPhone", phone,
                "receiverDistrict", district, "receiverAddress", addr, "receiverStatus", isDefault,
                "isAvailable", 1, "deliveryType", 2, "longitude", 116.46, "latitude", 39.91));
    }

    /** cat: its shop category and its category of the filter screen; recommend "1": the shop recommends it. */
    private void lineGood(String id, String name, String spec, String price, String vip, String cat, String recommend) {
        lineGoods.put(id, m("productId", id, "productName", name, "specification", spec, "productCoverImg", "",
                "retailPrice", price, "memberRetailPrice", vip, "discountPrice", price, "memberDiscountPrice", vip,
                "productDetail", "<p>" + name + "</p>", "goodsCount", "0", "inputNumber", "0",
                "shopCategoryId", cat, "categoryId", cat, "recommendIndex", recommend));
    }

    /** The store with this id (unknown: the first). */
    Map<String, Object> store(String id) {
        for (Map<String, Object> st : stores) if (st.get("storeId").equals(id)) return st;
        return stores.get(0);
    }

    private List<Map<String, Object>> productsOf(String cat, String name) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : products.values()) {
            if (!p.get("productId").equals(p.getOrDefault("parentId", p.get("productId")))) continue; // a goods in several specs once
            if ((cat == null || cat.isEmpty() || "-1".equals(cat) || cat.equals(p.get("productCategoryId")))
                    && (name == null || String.valueOf(p.get("productName")).contains(name))) out.add(p);
        }
        return out;
    }

    /** The goods in the user's cart of this store (no store given: in every store's). */
    private int cartCount(StandInServer.Request r, String storeId) {
        int n = 0;
        for (Map<String, Object> c : cart(r).values()) if (any(storeId, c.get("storeId"))) n += ((Number) c.get("productNumber")).intValue();
        return n;
    }

    /** A mall goods, or the group goods bought alone (单独购买) at its own price. */
    private Map<String, Object> goods(String id) {
        Map<String, Object> g = StandInServer.routes(PointsRoutes.class).tgGoods.get(id);
        if (products.containsKey(id) || g == null) return products.get(id);
        Map<String, Object> p = new LinkedHashMap<>(g);
        p.put("productSystemPrice", g.get("productPrice"));
        return p;
    }

    private Map<String, Object> detail(StandInServer.Request r, String id, String storeId) {
        Map<String, Object> p = goods(id);
        if (p == null) return null;
        Map<String, Object> d = new LinkedHashMap<>(p);
        d.putAll(m("productDetail", "<p>" + p.get("productName") + "</p>", "productImgs", "", "isValidity", 1,
                "regionFlag", true, "isCollect", collected(r).contains(id) ? 1 : 0, "shopCartNum", cartCount(r, storeId),
                "saledNumber", sold(id), "saleProductNum", sold(id, orders(r)), "sendGoodsFee", 0, "minSendFee", 0, "priceType", 0,
                "minVipPrice", p.get("productSystemPrice"), "attributeList", null, "parentId", p.getOrDefault("parentId", id)));
        return d;
    }

    /** The pieces of this goods in the paid orders kept (not cancelled): all sold here. */
    static int sold(Object productId) {
        return sold(productId, orders());
    }

    /** The pieces of this goods in these orders, paid and not cancelled (of orders(r): the user's). */
    static int sold(Object productId, List<Map<String, Object>> of) {
        int n = 0;
        for (Map<String, Object> o : of) {
            int status = (Integer) o.get("orderConductStatus");
            if (status == 1 || status >= 8) continue;
            for (Object p : (List<?>) o.get("productInfoList")) {
                if (productId.equals(((Map<?, ?>) p).get("productId"))) n += (int) dbl(((Map<?, ?>) p).get("productNum"));
            }
        }
        return n;
    }

    /** The pieces of these order lines (共N件商品). */
    private static int pieces(List<?> lines) {
        int n = 0;
        for (Object p : lines) n += (int) dbl(((Map<?, ?>) p).get("productNum"));
        return n;
    }

    /** The lines an order is made of: "productId,num" or the cart ids, split on commas. */
    private List<Map<String, Object>> lines(StandInServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> one = goods(r.param("productId"));
        if (one != null) {
            Map<String, Object> g = new LinkedHashMap<>(one);
            g.put("productNum", num(r, "productNum", 1));
            out.add(g);
            return out;
        }
        String ids = r.param("shopCartIds") != null ? r.param("shopCartIds") : r.param("ids");
        if (ids == null) return out;
        for (String id : ids.split(",")) {
            Map<String, Object> c = cart(r).get(id.trim());
            if (c == null) continue;
            Map<String, Object> g = new LinkedHashMap<>(goods((String) c.get("productId")));
            g.put("productNum", c.get("productNumber"));
            g.put("shopCartId", id.trim());
            out.add(g);
        }
        return out;
    }

    /** How many more of this goods the user may buy: its limit less what the user's orders bought (the buy dialog's count). */
    private int left(StandInServer.Request r, Map<String, Object> goods) {
        return (Integer) goods.get("productLimitNumber") - sold(goods.get("productId"), orders(r));
    }

    private static double total(List<Map<String, Object>> lines) {
        double t = 0;
        for (Map<String, Object> g : lines) t += dbl(g.get("productSystemPrice")) * dbl(g.get("productNum"));
        return Math.round(t * 100) / 100.0;
    }

    Map<String, Object> defaultAddress(StandInServer.Request r) {
        List<Map<String, Object>> own = ServicesRoutes.own(r, addresses.values());
        for (Map<String, Object> a : own) if (Integer.valueOf(1).equals(a.get("receiverStatus"))) return a;
        return own.isEmpty() ? null : own.get(0);
    }

    /** The request's user's claimed coupons (MineRoutes) that an order of this store, use (applicableType) and amount can use. */
    static List<Map<String, Object>> coupons(StandInServer.Request r, String storeId, int type, double amount) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : StandInServer.routes(MineRoutes.class).myCoupons(r)) {
            if (((Number) c.get("applicableType")).intValue() == type && dbl(c.get("limitValue")) <= amount
                    && ((Number) c.get("endTime")).longValue() > System.currentTimeMillis()
                    && (c.get("storeId") == null || c.get("storeId").equals(storeId))) {
                Map<String, Object> usable = new LinkedHashMap<>(c);
                usable.put("status", 1);
                out.add(usable);
            }
        }
        return out;
    }

    private Map<String, Object> orderDetail(Map<String, Object> o) {
        Map<String, Object> d = new LinkedHashMap<>(o);
        d.put("systemTime", System.currentTimeMillis());
        return d;
    }

    /** Legacy order tabs: 0 all, 1 to pay, 2 in progress, 3 completed, 4 closed. */
    static boolean inTab(int tab, int status) {
        switch (tab) {
            case 1: return status == 1;
            case 2: return status >= 2 && status <= 5;
            case 3: return status == 6 || status == 7;
            case 4: return status >= 8;
            default: return true;
        }
    }

    private void settle(Map<String, Object> o, double walletFee) {
        o.put("orderConductStatus", 2);
        o.put("walletFee", walletFee);
        o.put("payTime", System.currentTimeMillis());
        o.put("payTransNo", "W" + o.get("orderNo"));
    }

    @Override
    public void accept(StandInServer s) {
        // mall browsing
        s.on(API + "community/productcategory/getOnlineMartForApp", r -> ok(m(
                "categoryList", new ArrayList<>(java.util.Arrays.asList(m("id", "c1", "ctyName", "蔬菜"),
                        m("id", "c2", "ctyName", "水果"), m("id", "c3", "ctyName", "日用"))),
                "productList", productsOf("c1", null), "shopCartNum", cartCount(r, r.param("storeId")))));
        s.on(API + "community/productcategory/listProductByCategoryIdForApp",
                r -> ok(page(productsOf(r.param("productCategoryId"), null), num(r, "page", 1), 20)));
        s.on(API + "community/productcategory/listProductByProductNameForApp",
                r -> ok(page(productsOf(null, r.param("productName")), num(r, "page", 1), 20)));
        s.on(API + "community/productinfo/productAll", r -> {
            List<Map<String, Object>> all = productsOf(r.param("sysProductCategoryId"), null);
            if ("2".equals(r.param("sort"))) { // by price; sortMode 0 high to low, 1 low to high
                all.sort((a, b) -> Double.compare(dbl(a.get("productSystemPrice")), dbl(b.get("productSystemPrice"))));
                if ("0".equals(r.param("sortMode"))) Collections.reverse(all);
            }
            return ok(page(all, num(r, "page", 1), 20));
        });
        s.on(API + "community/productinfo/listActivityProduct", r -> ok(m("activityProductList",
                page(productsOf("c2", null), num(r, "page", 1), 20), "activityType", "限时特价",
                "activityEndTime", System.currentTimeMillis() + 86_400_000L)));
        s.on(API + "community/productinfo/getProductInfoDetail", r -> {
            Map<String, Object> d = detail(r, r.param("productId"), r.param("storeId"));
            if (d != null) viewed(r).remove(r.param("productId"));
            if (d != null) viewed(r).put(r.param("productId"), System.currentTimeMillis());
            return d == null ? fail("该商品不存在") : ok(d);
        });
        s.on(API + "community/productinfo/getProductSkuInfo", r -> { // the specs of the goods' family (parentId), by its kind
            PointsRoutes points = StandInServer.routes(PointsRoutes.class);
            Map<String, Map<String, Object>> kind = "1".equals(r.param("enterType")) ? points.divertGoods
                    : "3".equals(r.param("enterType")) ? points.pointGoods : products;
            Map<String, Object> g = kind.get(r.param("productId"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> sku : kind.values()) {
                if (g != null && g.get("parentId") != null && g.get("parentId").equals(sku.get("parentId"))) out.add(m("productId", sku.get("productId"),
                        "attributeList", StandInServer.GSON.toJson(List.of(m("title", "规格", "value", sku.get("productPackage"))))));
            }
            return ok(out);
        });
        s.on(API + "community/productcollect/isCollected", r -> {
            String id = r.param("productId");
            List<String> mine = collected(r);
            if ("1".equals(r.param("collectedStatus"))) {
                if (!mine.contains(id)) mine.add(id);
            } else {
                mine.remove(id);
            }
            return ok(mine.contains(id) ? 1 : 0);
        });
        // server-side cart
        s.on(API + "community/shopcart/addShopCart", r -> {
            String pid = r.param("productId");
            Map<String, Object> p = goods(pid);
            if (p == null) return fail("该商品不存在");
            Map<String, Object> c = null;
            for (Map<String, Object> e : cart(r).values()) if (pid.equals(e.get("productId")) && any(r.param("storeId"), e.get("storeId"))) c = e;
            if ((c == null ? 0 : (Integer) c.get("productNumber")) >= left(r, p)) return fail("每人限购" + p.get("productLimitNumber") + "件");
            if (c == null) {
                String id = String.valueOf(++seq);
                c = m("shopCartId", id, "productId", pid, "productName", p.get("productName"), "productCoverImg", "",
                        "productPackage", p.get("productPackage"), "productPrice", p.get("productPrice"),
                        "productSystemPrice", p.get("productSystemPrice"), "productNumber", 0, "isCheck", 1,
                        "activityId", null, "productLimitNumber", p.get("productLimitNumber"), "storeId", r.param("storeId"));
                cart(r).put(id, c);
            }
            c.put("productNumber", ((Number) c.get("productNumber")).intValue() + 1);
            return ok(cartCount(r, r.param("storeId")));
        });
        s.on(API + "community/shopcart/list", r -> {
            List<Map<String, Object>> valid = new ArrayList<>();
            for (Map<String, Object> c : cart(r).values()) if (any(r.param("storeId"), c.get("storeId"))) valid.add(c);
            return ok(m("storeName", store(r.param("storeId")).get("storeName"), "storeImg", "",
                    "validProductList", valid, "invalidProductList", new ArrayList<>()));
        });
        s.on(API + "community/shopcart/updateNumber", r -> {
            Map<String, Object> c = cart(r).get(r.param("shopCartId"));
            if (c == null) return fail("购物车中没有该商品");
            int n = ((Number) c.get("productNumber")).intValue() + ("1".equals(r.param("status")) ? 1 : -1);
            if (n < 1) return fail("商品数量不能再减少了");
            if (n > (Integer) c.get("productLimitNumber")) return fail("每人限购" + c.get("productLimitNumber") + "件");
            c.put("productNumber", n);
            return ok(n); // the line's new quantity, which the cart shows
        });
        s.on(API + "community/shopcart/updateIsCheck", r -> {
            for (String id : String.valueOf(r.param("shopCartIds")).split(",")) {
                Map<String, Object> c = cart(r).get(id.trim());
                if (c != null) c.put("isCheck", num(r, "status", 1));
            }
            return ok(null);
        });
        s.on(API + "community/shopcart/delete", r -> {
            for (String id : String.valueOf(r.param("shopCartIds")).split(",")) cart(r).remove(id.trim());
            return ok(null);
        });
        // confirm and submit an order
        StandInServer.Handler submitPage = r -> {
            List<Map<String, Object>> lines = lines(r);
            if (lines.isEmpty()) return fail("商品已失效");
            return ok(m("accountSurplus", wallet(r), "couponFee", 0, "couponNum", coupons(r, r.param("storeId"), 1, total(lines)).size(), "minSendFee", 0, "minStartSendFee", 0,
                    "distributeId", 0, "sendGoodsFee", 0, "storeInfo", store(r.param("storeId")), "tip", "", "productInfoList", lines,
                    "pickUpGoodsMethod", store(r.param("storeId")).get("pickUpGoodsMethod"), "receiverInfo", defaultAddress(r)));
        };
        s.on(API + "community/productinfo/directSubmitOrderPage", submitPage);
        s.on(API + "community/productinfo/passCheckProductValidity", submitPage);
        s.on(API + "community/productinfo/checkProductValidity", r -> ok(1));
        StandInServer.Handler submit = r -> {
            List<Map<String, Object>> lines = lines(r);
            if (lines.isEmpty()) return fail("商品已失效");
            for (Map<String, Object> g : lines) if (dbl(g.get("productNum")) > left(r, g)) return fail("每人限购" + g.get("productLimitNumber") + "件");
            String no = "S" + (++seq);
            long now = System.currentTimeMillis();
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> g : lines) {
                goods.add(m("productId", g.get("productId"), "productName", g.get("productName"),
                        "productNum", String.valueOf(g.get("productNum")), "productPrice", g.get("productSystemPrice"),
                        "productOriginPrice", g.get("productPrice"), "productCoverImg", "", "productPackage",
                        g.get("productPackage"), "saleType", 0, "singlePrice", String.valueOf(g.get("productSystemPrice"))));
                if (g.get("shopCartId") != null) cart(r).remove(g.get("shopCartId"));
            }
            double total = total(lines), couponFee = 0;
            for (Map<String, Object> c : coupons(r, r.param("storeId"), 1, total)) {
                if (!c.get("couponDetailId").equals(r.param("couponDetailId"))) continue;
                couponFee = dbl(c.get("faceValue"));
                MineRoutes.myCoupons.removeIf(mine -> mine.get("couponDetailId").equals(c.get("couponDetailId"))); // used
            }
            total = Math.round((total - couponFee) * 100) / 100.0;
            orders.put(no, delivered(r, m("orderNo", no, "orderId", no, "userId", ServicesRoutes.uid(r), "merId", num(r, "storeId", 1), "merNo", String.valueOf(num(r, "storeId", 1)), "dbName", "",
                    "storeId", String.valueOf(num(r, "storeId", 1)), "createTime", now, "endTime", now + 30 * 60_000L, "orderConductStatus", 1,
                    "orderStatusDeliveryType", null, "orderType", 1,
                    "expressType", 0, "expressNo", null, "deliveryCode", null, "shape", "",
                    "productCount", pieces(lines), "productCoverImgs", "", "totalFee", total,
                    "productTotalFee", total(lines), "distributionFee", 0, "couponFee", couponFee, "walletFee", 0,
                    "integralNumPay", 0, "longitude", r.param("longitude"), "latitude", r.param("latitude"), "merPhone", store(r.param("storeId")).get("storePhone"),
                    "productInfoList", goods, "orderDetails", goods)));
            return ok(m("code", 0, "msg", "success", "orderNo", no, "shopCartNum", cartCount(r, r.param("storeId"))));
        };
        s.on(API + "community/productinfo/directSubmitOrder", submit);
        s.on(API + "community/productinfo/submitOrder", submit);
        s.on(API + "community/usercoupon/listCouponSubmitOrderNew", r -> {
            double amount = 0;
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(r.param("products")).getAsJsonArray()) {
                amount += e.getAsJsonObject().get("price").getAsDouble() * e.getAsJsonObject().get("productNum").getAsInt();
            }
            return ok(page(coupons(r, r.param("storeId"), num(r, "applicableType", 1), amount), num(r, "page", 1), 20));
        });
        s.on(API + "coupon/pageByUserId", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : coupons(r, null, 1, dbl(r.param("price")))) {
                out.add(m("distributeId", c.get("couponDetailId"), "couponId", c.get("couponId"), "name", c.get("couponName"),
                        "type", 4, "reductionCoupon", c.get("faceValue"), "fullCoupon", c.get("limitValue"), "status", 0,
                        "instruction", c.get("couponTip"), "dueTime", String.format("%tF", c.get("endTime"))));
            }
            return ok(m("records", page(out, num(r, "page", 1), 20)));
        });
        // payment: the wallet pays here; Alipay and WeChat need their apps, so those orders stay unpaid
        s.on(API + "community/productinfo/payPage", r -> {
            Map<String, Object> o = orders.get(r.param("orderNo"));
            if (o == null) return fail("订单不存在");
            return ok(m("accountMoney", wallet(r), "accountPrice", wallet(r), "aliPayType", 2, "wxPayType", 3,
                    "isAllowWallet", 1, "orderType", o.get("orderType"), "endTime", o.get("endTime"),
                    "systemTime", System.currentTimeMillis(), "createTime", o.get("createTime")));
        });
        s.on(API + "community/productinfo/orderPay", r -> {
            Map<String, Object> o = orders.get(r.param("orderNo"));
            if (o == null) return fail("订单不存在");
            if (!Integer.valueOf(1).equals(o.get("orderConductStatus"))) return fail("订单状态已改变");
            double total = dbl(o.get("totalFee"));
            boolean useWallet = "1".equals(r.param("isWallet"));
            if (useWallet && wallet(r) >= total) {
                StandInServer.routes(MineRoutes.class).walletPay(r, total, r.param("orderNo")); // lowers wallet, writes the 消费 line
                settle(o, total);
                return ok(m("orderNo", o.get("orderNo")));
            }
            String no = String.valueOf(o.get("orderNo"));
            if ("3".equals(r.param("payType"))) {
                // These WeChat fields are fixed strings built from the order number. WeChat Pay
                // instead needs a prepay id from its own order API and a signature made with the
                // merchant key, so no WeChat payment can go through with them. Nothing here
                // settles the order, which keeps orderConductStatus 1.
                return ok(m("weChatPayInfoDTO", m("orderNo", no, "timeStart", String.valueOf(System.currentTimeMillis() / 1000),
                        "backPrepayId", "prepay-" + no, "backNonceStr", "nonce", "backSign", "sign", "backTradeType", "APP")));
            }
            // The Alipay answer likewise carries a fixed signature ("sign-" plus the order number)
            // and an empty timeStart. Alipay's SDK instead needs an order string signed with the
            // merchant's private key, so this order also stays unpaid.
            return ok(m("zfbPayInfoDTO", m("orderNo", no, "backSign", "sign-" + no, "timeStart", "")));
        });
        s.on(API + "lineShop/order/payment", r -> {
            Map<String, Object> o = null;
            for (Map<String, Object> e : lineOrders.values()) if (e.get("orderNo").equals(r.param("orderNo"))) o = e;
            if (o == null) return fail("订单不存在");
            // As in orderPay's WeChat branch, the prepay id, nonce and signature are fixed
            // strings. The line order's orderStatus is not changed here, so it stays "0" unless it
            // is cancelled.
            return ok(m("weChatPayInfoDTO", m("backPrepayId", "prepay-" + o.get("orderNo"), "backNonceStr", "nonce",
                    "backSign", "sign", "timeStart", String.valueOf(System.currentTimeMillis() / 1000))));
        });
        s.on(API + "community/productBrwose/selectBrowseedList", r -> {
            long before = (long) dbl(r.param("createTime"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, Long> v : viewed(r).entrySet()) {
                Map<String, Object> p = goods(v.getKey());
                if (before <= 0 || v.getValue() < before) out.add(0, m("productId", v.getKey(), "productName", p.get("productName"),
                        "productSystemPrice", p.get("productSystemPrice"), "retailPrice", p.get("productPrice"),
                        "productPrice", p.get("productPrice"), "productCoverImg", "", "storeId", "1", "merId", "1",
                        "createTime", v.getValue(), "totalNum", viewed.values().stream().filter(u -> u.containsKey(v.getKey())).count(), "integralRetailPrice", "", "productType", 1, "invitationStatus", 1));
            }
            return ok(page(out, 1, num(r, "limit", 20)));
        });
        s.on(API + "community/orderinfo/getDealResultForApp", r -> {
            Map<String, Object> o = orders.get(r.param("orderNo"));
            return o == null ? fail("订单不存在") : ok(m("orderNo", o.get("orderNo"),
                    "payType", o.get("payTransNo") != null ? "钱包" : dbl(o.get("integralNumPay")) > 0 ? "乐享值" : "未支付",
                    "totalFee", o.get("totalFee"), "walletFee", o.get("walletFee"), "createTime", o.get("payTime")));
        });
        // orders
        StandInServer.Handler list = r -> {
            int tab = num(r, "orderStatus", 0);
            long before = (long) dbl(r.param("createTime"));
            List<Map<String, Object>> out = new ArrayList<>();
            List<Map<String, Object>> all = goodsOrders(r);
            Collections.reverse(all);
            for (Map<String, Object> o : all) {
                if (inTab(tab, (Integer) o.get("orderConductStatus"))
                        && (before <= 0 || ((Number) o.get("createTime")).longValue() < before)) out.add(o);
            }
            return ok(page(out, 1, num(r, "limit", 50)));
        };
        s.on(API + "community/orderinfo/listOrderInfo", list);
        s.on(API + "community/orderinfo/listOrderInfos", r -> {
            if (r.param("searchName") == null) return list.handle(r);
            List<Map<String, Object>> out = new ArrayList<>();
            String q = r.param("searchName");
            for (Map<String, Object> o : goodsOrders(r)) {
                if (inTab(num(r, "orderStatus", 0), (Integer) o.get("orderConductStatus"))
                        && (q.isEmpty() || String.valueOf(o.get("productInfoList")).contains(q))) out.add(o);
            }
            return ok(page(out, num(r, "createTime", 0) + 1, num(r, "limit", 50)));
        });
        s.on(API + "community/orderinfo/getOrderDetails", r -> {
            Map<String, Object> o = orders.get(r.param("orderNo"));
            return o == null ? fail("订单不存在") : ok(orderDetail(o));
        });
        // the merchant's side (no screen of the app): ship a paid order (expressNo given: by courier)
        s.on("/standin/order/ship", r -> {
            Map<String, Object> o = orders.get(r.param("orderNo"));
            if (o != null && r.param("expressNo") != null) o.putAll(m("expressNo", r.param("expressNo"), "expressType", 1));
            return status(r, 2, 4);
        });
        s.on(API + "community/orderinfo/cancelOrder", r -> { // the app reads its data as text
            Map<String, Object> done = status(r, 1, 8);
            if (Integer.valueOf(0).equals(done.get("code"))) done.put("data", "已取消");
            return done;
        });
        s.on(API + "community/orderinfo/confirmReceiptOrder", r -> status(r, 4, 6));
        s.on(API + "community/orderinfo/deleteOrder", r -> orders.remove(r.param("orderNo")) == null ? fail("订单不存在") : ok(null));
        s.on(API + "community/orderinfo/getExpressInfo", r -> ok(m("expressNo", r.param("expressNo"),
                "expressCompany", "同城配送", "expressInfos", new ArrayList<>(java.util.Arrays.asList(
                        m("time", System.currentTimeMillis(), "processInfo", "商家已发货"))))));
        s.on(API + "community/orderinfo/evaluationOrder", r -> {
            Map<String, Object> o = orders.get(r.param("orderNo"));
            return o == null ? fail("订单不存在") : ok(m("orderNo", o.get("orderNo"), "storeImg", "",
                    "productInfoList", o.get("productInfoList")));
        });
        s.on(API + "community/orderinfo/commitEvaluationOrder", r -> {
            Map<String, Object> done = status(r, 6, 7), o = orders.get(r.param("orderNo"));
            if (!Integer.valueOf(0).equals(done.get("code"))) return done;
            o.putAll(m("evaluateStore", num(r, "evaluateStore", 1), "evaluateContent", r.param("evaluateContent"),
                    "evaluateImgs", r.param("evaluateImgs"), "evaluateProduct", r.param("evaluateProduct")));
            reviews.add(0, m("storeId", o.get("storeId"), "evaluateImgs", r.param("evaluateImgs") == null ? "" : r.param("evaluateImgs"),
                    "userPortrait", "", "evaluateStore", num(r, "evaluateStore", 1), "evaluateTime", System.currentTimeMillis(),
                    "evaluateContent", r.param("evaluateContent"), "userName", ServicesRoutes.nick(r), "userId", o.get("userId")));
            return done;
        });
        // stores and their reviews, by the store asked
        s.on(API + "home/page/getStoreInfo", r -> {
            for (Map<String, Object> st : stores)
                if (st.get("storeId").equals(r.param("storeId"))) return ok(m("storeName", st.get("storeName"), "storePhone", st.get("storePhone"),
                        "storeAddr", st.get("storeAddr"), "storeExplain", "新鲜直达", "deliveryConfig", "满30元免配送费",
                        "evaluateTotal", reviews.stream().filter(e -> st.get("storeId").equals(e.get("storeId"))).count(),
                        "coverImg", "", "carouselImg", "", "storeImg", "", "storeDoBusinessBeginTime", "08:00",
                        "storeDoBusinessEndTime", "22:00", "latitude", 39.91, "longitude", 116.46));
            return fail("店铺不存在");
        });
        s.on(API + "home/page/listEvaluationByStore", r -> {
            Map<Object, Integer> counts = new LinkedHashMap<>();
            List<Map<String, Object>> shown = new ArrayList<>(), tags = new ArrayList<>();
            for (Map<String, Object> e : reviews) {
                if (!e.get("storeId").equals(r.param("storeId"))) continue;
                counts.merge(e.get("evaluateStore"), 1, Integer::sum);
                if (num(r, "evaluateStore", 0) == 0 || e.get("evaluateStore").equals(num(r, "evaluateStore", 0))) shown.add(e);
            }
            counts.forEach((k, n) -> tags.add(m("evaluateStore", k, "count", n)));
            return ok(m("evalutionStoreCounts", tags, "evaluationStoreLists", dbl(r.param("evaluateTime")) > 0 ? new ArrayList<>() : shown));
        });
        s.on(API + "home/page/listStores", r -> ok(num(r, "page", 1) > 1 ? new ArrayList<>() : stores));
        s.on(API + "community/appuserinfo/pageByRegion", r -> { // the stores kept (merId given: that one), as pick-up points
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> st : stores) if (any(r.param("merId"), st.get("storeId"))) out.add(m("id", st.get("id"), "name", st.get("storeName"),
                    "address", st.get("storeAddr"), "ownerPhone", st.get("storePhone"), "latitude", 39.91, "longitude", 116.46, "distance", "300", "status", 1, "type", 1));
            return ok(out);
        });
        s.on(API + "community/appuserinfo/getRegionList", r -> {
            int type = num(r, "regionType", 1), parent = num(r, "regionId", 0);
            String[] names = REGIONS.getOrDefault(parent, new String[0]);
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                int id = parent * 100 + i + 11;
                out.add(m("id", id, "regionId", id, "regionName", names[i], "regionParentId", parent, "regionType", type));
            }
            return ok(out);
        });
        s.on(API + "exchangeGoods/changeCity", r -> {
            Map<String, Object> me = StandInServer.routes(ShellRoutes.class).user(r); // kept: a later login answers it
            if (me != null) me.putAll(m("city", r.param("cityName"), "cityCode", r.param("cityCode")));
            return ok(r.param("cityName"));
        });
        // addresses
        s.on(API + "community/appuserreceiveraddress/listAddress", r -> ok(page(ServicesRoutes.own(r, addresses.values()), num(r, "page", 1), 20)));
        s.on(API + "community/appuserreceiveraddress/listSelectAddress", r -> ok(page(ServicesRoutes.own(r, addresses.values()), num(r, "page", 1), 20)));
        s.on(API + "community/appuserreceiveraddress/add", r -> {
            String id = r.param("receiverAddressId");
            boolean fresh = id == null || !addresses.containsKey(id);
            if (fresh) {
                address(ServicesRoutes.uid(r), r.param("receiverName"), r.param("receiverPhone"), r.param("receiverDistrict"), r.param("receiverAddress"), 0);
                id = String.valueOf(seq);
            }
            Map<String, Object> a = addresses.get(id);
            a.putAll(m("receiverName", r.param("receiverName"), "receiverPhone", r.param("receiverPhone"),
                    "receiverDistrict", r.param("receiverDistrict"), "receiverAddress", r.param("receiverAddress"),
                    "receiverStatus", num(r, "receiverStatus", 0)));
            if (r.param("latitude") != null || fresh) {
                a.putAll(m("latitude", dbl(r.param("latitude")), "longitude", dbl(r.param("longitude")))); // none picked: 0
            }
            if (num(r, "receiverStatus", 0) == 1) {
                for (Map<String, Object> o : ServicesRoutes.own(r, addresses.values())) if (o != a) o.put("receiverStatus", 0);
            }
            return ok(null);
        });
        s.on(API + "community/appuserreceiveraddress/deleteById", r -> addresses.remove(r.param("receiverAddressId")) == null ? fail("地址不存在") : ok(null));
        lineShop(s);
    }

    private Map<String, Object> status(StandInServer.Request r, int from, int to) {
        Map<String, Object> o = orders.get(r.param("orderNo"));
        if (o == null) return fail("订单不存在");
        int st = (Integer) o.get("orderConductStatus");
        if (st != from && !(from == 4 && st >= 2 && st <= 5)) return fail("订单状态已改变");
        o.put("orderConductStatus", to);
        return ok(null);
    }

    /** The online shop (Retrofit screens): one shop, its goods, price calculation and its orders. */
    private void lineShop(StandInServer s) {
        Map<String, Object> shop = m("id", "1", "name", "社区生鲜店", "address", "建国路9号", "ownerPhone", store("2").get("storePhone"),
                "shopImg", "", "isBuy", true, "distance", "0.5", "maxDeliveryDistance", "3000", "startDeliveryPrice", "20.00",
                "perDeliveryPrice", "3.00", "packagePrice", "1.00", "latitude", "39.91", "longitude", "116.46");
        s.on(API + "line/shop/listShopCategory", r -> ok(new ArrayList<>(java.util.Arrays.asList(m("id", "1", "dictName", "乳品烘焙"), m("id", "2", "dictName", "禽蛋")))));
        s.on(API + "line/shop/page", r -> ok(m("list", num(r, "page", 1) > 1 ? new ArrayList<>() : new ArrayList<>(java.util.Arrays.asList(shop)))));
        s.on(API + "line/shop/shop/detail", r -> ok(shop));
        s.on(API + "line/shop/page/product", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            String name = cond(r, "productName");
            for (Map<String, Object> g : lineGoods.values()) {
                if (any(cond(r, "shopCategoryId"), g.get("shopCategoryId")) && any(cond(r, "categoryId"), g.get("categoryId"))
                        && any(cond(r, "recommendIndex"), g.get("recommendIndex"))
                        && (name == null || String.valueOf(g.get("productName")).contains(name))) out.add(g);
            }
            return ok(m("list", page(out, num(r, "page", 1), 20)));
        });
        s.on(API + "line/shop/product/detail", r -> {
            Map<String, Object> g = lineGoods.get(r.param("productId"));
            return g == null ? fail("该商品不存在") : ok(g);
        });
        s.on(API + "exchangeGoods/exchangeCategoryAll", r -> ok(new ArrayList<>(java.util.Arrays.asList(m("id", "1", "ctyName", "生鲜")))));
        s.on(API + "community/sysAppUserInfo/getUserLevel", r -> ok(m("level", "1", "leveName", "普通会员", "invitePhone", "")));
        s.on(API + "lineShop/order/find/progress/nums", r -> {
            int n = 0;
            for (Map<String, Object> o : ServicesRoutes.own(r, lineOrders.values())) if ("1".equals(o.get("orderStatus")) || "2".equals(o.get("orderStatus"))) n++;
            return ok(String.valueOf(n));
        });
        StandInServer.Handler calc = r -> ok(priced(r));
        s.on(API + "lineShop/order/calculate/price", calc);
        s.on(API + "lineShop/order/create", r -> {
            Map<String, Object> p = priced(r);
            String id = String.valueOf(++seq), no = "L" + id;
            Map<String, Object> a = addresses.get(r.param("addressId"));
            p.putAll(m("id", id, "orderNo", no, "orderStatus", "0", "userId", ServicesRoutes.uid(r), "createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()),
                    "ownerPhone", shop.get("ownerPhone"), "vip", false,
                    "consigneeName", a == null ? "" : a.get("receiverName"), "consigneeMobile", a == null ? "" : a.get("receiverPhone"),
                    "consigneeAddress", a == null ? "" : a.get("receiverDistrict") + " " + a.get("receiverAddress")));
            p.put("shopProductInfos", p.get("products"));
            lineOrders.put(id, p);
            return ok(m("orderId", id, "orderNo", no, "payPrice", p.get("totalAmount")));
        });
        s.on(API + "lineShop/order/page", r -> {
            String st = cond(r, "orderStatus");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : ServicesRoutes.own(r, lineOrders.values())) if (st == null || st.isEmpty() || st.equals(o.get("orderStatus"))) out.add(o);
            Collections.reverse(out);
            return ok(m("list", page(out, num(r, "page", 1), 20)));
        });
        s.on(API + "lineShop/order/find/details", r -> {
            Map<String, Object> o = lineOrders.get(r.param("orderId"));
            return o == null ? fail("订单不存在") : ok(o);
        });
        s.on(API + "lineShop/order/cancel", r -> {
            Map<String, Object> o = lineOrders.get(r.param("orderId"));
            if (o == null) return fail("订单不存在");
            o.put("orderStatus", "4");
            o.put("cancelTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            return ok(true);
        });
        s.on(API + "lineShop/order/remove", r -> ok(lineOrders.remove(r.param("orderId")) != null));
    }

    /** Prices a request body {addressId, shopId, shopName, products[{productId, nums}]}. */
    private Map<String, Object> priced(StandInServer.Request r) {
        List<Map<String, Object>> lines = new ArrayList<>();
        double sum = 0, under = 0; // under: what member prices save (the shop page's 开启VIP立省, which the submit page shows)
        int count = 0;
        if (r.json != null && r.json.isJsonObject() && r.json.getAsJsonObject().has("products")) {
            for (com.google.gson.JsonElement e : r.json.getAsJsonObject().getAsJsonArray("products")) {
                String id = e.getAsJsonObject().get("productId").getAsString();
                Map<String, Object> g = lineGoods.get(id);
                if (g == null) continue;
                int n = (int) dbl(e.getAsJsonObject().get("nums").getAsString());
                double price = dbl(g.get("retailPrice"));
                sum += price * n;
                under += (price - dbl(g.get("memberRetailPrice"))) * n;
                count += n;
                lines.add(m("productId", id, "productName", g.get("productName"), "productImg", "", "nums", String.valueOf(n),
                        "unitPrice", String.format("%.2f", price), "price", String.format("%.2f", price * n)));
            }
        }
        double total = sum + 3 + 1;
        return m("shopId", "1", "shopName", "社区生鲜店", "isScope", false, "numsDesc", "共" + count + "件", // isScope true: out of the delivery range
                "actualPrice", String.format("%.2f", sum), "deliveryFee", "3.00", "packagingFee", "1.00",
                "totalAmount", String.format("%.2f", total), "underPrice", String.format("%.2f", under), "products", lines);
    }

    /** How many goods the browse history holds. */
    int viewedCount(StandInServer.Request r) {
        return viewed(r).size();
    }
}
