// Stand-in back end of the shell part: accounts (SMS code, login by password or code, register,
// reset), agreements and regions for the location, the platform home (banners, the points part's divert goods, nav,
// product lists, shortcut icons), merchants (lists, search, categories, collect, sort, wallet
// balances, store numbers entered or scanned), the store home, recent stores from the user's orders,
// message centres, the "mine" pages, browsing history, app version, the ad-id and WeChat-id queries
// (empty: no ad, no pay), the voucher write-off, and plain web pages at the h5 paths the app opens.
// In-memory data; answers in the app's envelope {code, msg, data}. The SMS code is always 123456;
// the seeded user is 13800000000 / 123456 (passwords arrive as MD5, as the app sends them).
// Account changes (profile, phone, password, log-off) act on the signed-in user; a token of an
// earlier login answers the expiry code 401.
package server;

import static server.StandInServer.fail;
import static server.StandInServer.m;
import static server.StandInServer.ok;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

public final class ShellRoutes implements Consumer<StandInServer> {
    private static final String API = "/api/";
    private static final String SMS_CODE = "123456";
    private final long now = System.currentTimeMillis();
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new LinkedHashMap<>();
    private final java.util.Set<String> issued = new java.util.HashSet<>();
    private final Map<String, String> moving = new LinkedHashMap<>(); // phone -> new phone whose code was sent
    final List<Map<String, Object>> merchants = new ArrayList<>(); // MineRoutes lists them as coupon stores
    private final List<String> collected = new ArrayList<>(Arrays.asList("1"));
    private final List<Map<String, Object>> products = new ArrayList<>();
    private int divertTurn; // how often the divert goods were refreshed: the list starts that many further on
    private final List<Map<String, Object>> sysMessages = new ArrayList<>();
    private final List<Map<String, Object>> merMessages = new ArrayList<>();
    private final Map<String, Map<String, Object>> vouchers = new LinkedHashMap<>();
    private int seq = 1;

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

    static List<Map<String, Object>> page(List<Map<String, Object>> all, StandInServer.Request r) {
        int limit = num(r, "limit", 20), p = Math.max(1, num(r, "page", 1));
        int from = Math.min(all.size(), (p - 1) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public ShellRoutes() {
        newUser("13800000000", md5("123456"));
        merchant("1", "1", "社区便利店", "建国路1号", 0.3, "1");
        merchant("2", "2", "社区生鲜店", "建国路9号", 0.8, "2");
        merchant("3", "3", "邻家面包房", "光华路5号", 1.6, "2");
        product("101", "有机小白菜", 6.8, 5.9, 1);
        product("102", "西红柿", 4.5, 3.9, 1);
        product("201", "红富士苹果", 12.8, 9.9, 2);
        product("202", "香蕉", 7.5, 6.5, 3);
        product("301", "抽纸", 15.0, 12.0, 3);
        sysMessages.add(m("messageId", "s1", "messageCheck", 0, "messageContent", "欢迎使用社区服务", "messageType", "1", "createTime", now - 3600_000L));
        sysMessages.add(m("messageId", "s2", "messageCheck", 0, "messageContent", "签到可获得积分", "messageType", "1", "createTime", now - 7200_000L));
        merMessages.add(m("messageId", "m1", "messageCheck", 0, "messageContent", "您的订单已发货", "messageType", "1", "createTime", now - 600_000L));
        vouchers.put("100001", m("orderId", "V1", "orderNo", "V100001", "productName", "到店自提：红富士苹果", "totalFee", 9.9, "deliveryCode", "100001", "used", false));
    }

    private Map<String, Object> newUser(String phone, String password) {
        String id = String.valueOf(seq++);
        Map<String, Object> u = m("sysAppUserId", id, "userName", "用户" + phone.substring(Math.max(0, phone.length() - 4)),
                "userAccount", phone, "cityCode", "", "city", "", "userPortrait", "", "userGender", 0,
                "userBirthday", 0L, "token", "", "authenticationStatus", 0, "createTime", now);
        users.put(phone, u);
        passwords.put(phone, password);
        return u;
    }

    private void merchant(String merId, String storeId, String name, String addr, double km, String type) {
        merchants.add(m("id", (long) merchants.size() + 1, "merId", merId, "shopId", storeId, "storeId", storeId,
                "merImg", "", "merName", name, "storeName", name, "storeImg", "", "addressInfo", addr, "storeAddr", addr,
                "distance", km * 1000, "type", type, "storeNo", "100" + merId));
    }

    private void product(String id, String name, double price, double sold, long type) {
        products.add(m("productId", id, "productName", name, "merId", "1", "storeId", "1", "productImg", "",
                "productPrice", price, "productSoldPrice", sold, "retailPrice", price, "productType", type,
                "integralRetailPrice", "",
                // the store-home product shape (GoodItem)
                "productCoverImg", "", "productPackage", "1份", "productSystemPrice", sold, "productNum", 0,
                "productLimitNumber", 10, "isTgProduct", 0, "productCategoryId", "c" + type));
    }

    private Map<String, Object> login(String phone) {
        Map<String, Object> u = users.get(phone);
        u.put("token", UUID.randomUUID().toString().replace("-", ""));
        issued.add((String) u.get("token"));
        u.put("authenticationStatus", StandInServer.routes(MineRoutes.class).auth.containsKey(u.get("sysAppUserId")) ? 2 : 0);
        return u;
    }

    /** The user whose current token the request carries (the one of the latest login), or null. */
    Map<String, Object> user(StandInServer.Request r) {
        String token = r.headers.getOrDefault("authorization", "");
        for (Map<String, Object> u : users.values()) if (!token.isEmpty() && token.equals(u.get("token"))) return u;
        return null;
    }

    /** The user with this id, or null. */
    Map<String, Object> user(String id) {
        for (Map<String, Object> u : users.values()) if (u.get("sysAppUserId").equals(id)) return u;
        return null;
    }

    /** A route of the signed-in user that needs the SMS code (sent as MobilesValidate). */
    private StandInServer.Handler coded(java.util.function.BiFunction<StandInServer.Request, Map<String, Object>, Object> h) {
        return r -> {
            Map<String, Object> me = user(r);
            if (me == null) return fail("请先登录");
            return SMS_CODE.equals(str(r, "MobilesValidate")) ? h.apply(r, me) : fail("验证码错误");
        };
    }

    private Map<String, Object> region(int id, String name, int type) {
        return m("id", id, "regionId", id, "regionName", name, "regionParentId", 0, "regionType", type, "isSelect", false);
    }

    /** A merchant in the list shape; accountMoney is the request's user's balance wallet. */
    private Map<String, Object> store(StandInServer.Request r, Map<String, Object> mer) {
        return m("id", mer.get("id"), "merId", mer.get("merId"), "merImg", "", "merName", mer.get("merName"),
                "addressInfo", mer.get("addressInfo"), "shopId", mer.get("shopId"), "storeId", mer.get("storeId"),
                "accountMoney", StandInServer.routes(CommerceRoutes.class).wallet(r));
    }

    private Map<String, Object> nearby(Map<String, Object> mer) {
        return m("merId", mer.get("merId"), "storeId", mer.get("storeId"), "storeName", mer.get("storeName"),
                "storeImg", "", "distance", mer.get("distance"), "storeAddr", mer.get("storeAddr"));
    }

    private List<Map<String, Object>> stores(boolean onlyCollected, String type, String name) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> mer : merchants) {
            if (onlyCollected && !collected.contains(mer.get("merId"))) continue;
            if (type != null && !type.isEmpty() && !"0".equals(type) && !type.equals(mer.get("type"))) continue;
            if (name != null && !name.isEmpty() && !((String) mer.get("merName")).contains(name)) continue;
            out.add(mer);
        }
        return out;
    }

    private List<Map<String, Object>> map(StandInServer.Request r, List<Map<String, Object>> l, boolean near) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> mer : l) out.add(near ? nearby(mer) : store(r, mer));
        return out;
    }

    /** The home goods list (by nav and name): the points part's divert goods (nav 1), its points and share goods (nav 2). */
    private List<Map<String, Object>> productsOf(String nav, String name) {
        PointsRoutes points = StandInServer.routes(PointsRoutes.class);
        List<Map<String, Object>> out = new ArrayList<>();
        if (nav.isEmpty() || "1".equals(nav)) out.addAll(listed(PointsRoutes.named(points.divertGoods, name), 1L));
        if (nav.isEmpty() || "2".equals(nav)) out.addAll(listed(PointsRoutes.named(points.pointGoods, name), 2L));
        if (nav.isEmpty() || "2".equals(nav)) out.addAll(listed(PointsRoutes.named(points.shareGoods, name), 3L));
        return out;
    }

    @Override
    public void accept(StandInServer s) {
        account(s);
        home(s);
        merchants(s);
        messages(s);
        mine(s);
        startup(s);
        pages(s);
    }

    // The start-up branches open only when a system property asks (README: stand-in settings):
    // standin.update=optional|mandatory offers version 2.0 to download, standin.splashAd=TYPE
    // (tencent, zj, empower) shows a splash ad of that type, standin.guide=true the guide pages;
    // standin.homePopup=N (openWinType, in home()) opens the home pop-up page up to N times.
    @SuppressWarnings("unchecked")
    private void startup(StandInServer s) {
        String init = API + "community/sysApp/intoInit", version = API + "community/sysappversion/getNewVersionForSysApp";
        StandInServer.Handler initBase = s.swap(init, null), versionBase = s.swap(version, null);
        s.on(init, r -> {
            Map<String, Object> out = (Map<String, Object>) initBase.handle(r), data = (Map<String, Object>) out.get("data");
            String ad = System.getProperty("standin.splashAd", "");
            if (data != null && !ad.isEmpty()) data.putAll(m("adOpen", true,
                    "sysAdList", Arrays.asList(m("advertisementType", ad, "advertisementIdList", Arrays.asList("P1")))));
            if (data != null && Boolean.getBoolean("standin.guide") && "1".equals(str(r, "type")))
                data.put("guideAds", Arrays.asList(m("adImg", "", "adId", 1L, "title", "引导页1"), m("adImg", "", "adId", 2L, "title", "引导页2")));
            return out;
        });
        s.on(version, r -> {
            Map<String, Object> out = (Map<String, Object>) versionBase.handle(r), data = (Map<String, Object>) out.get("data");
            String update = System.getProperty("standin.update", "");
            if (data != null && !update.isEmpty()) data.putAll(m("androidVersionsNumber", 2, "androidVersionsName", "2.0",
                    "androidDownloadLink", "http://" + r.headers.getOrDefault("host", "127.0.0.1") + "/files/multipro-2.0.apk",
                    "androidMandatoryUpdate", "mandatory".equals(update) ? 1 : 0, "versionsDescribe", "新版本 2.0"));
            return out;
        });
        // the new version's package, served while an update is offered
        s.on("/files/multipro-2.0.apk", r -> System.getProperty("standin.update", "").isEmpty() ? fail("文件不存在") : "PK" + "0".repeat(32 * 1024));
    }

    // The web pages the app opens (its h5 paths; the page hosts resolve nowhere here, the paths are served
    // at the server's): a plain page named by its path, with no script (the start plays the page's calls).
    private void pages(StandInServer s) {
        StandInServer.Handler page = r -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + r.path
                + "</title></head><body></body></html>";
        for (String path : new String[] {"/pages/*", "/myDetail", "/myHome", "/hisHome", "/myCoupon", "/myInvite", "/lhyt/*"}) s.on(path, page);
    }

    private void account(StandInServer s) {
        String u = API + "community/sysAppUserInfo/";
        s.on(u + "getMobilesValidate", r -> str(r, "userAccount").length() == 11 ? ok(null) : fail("请输入正确的手机号"));
        s.on(u + "selectUserLogin", r -> {
            String phone = str(r, "userAccount"), pwd = str(r, "password");
            if ("1".equals(str(r, "status"))) {
                if (!users.containsKey(phone) || !pwd.equals(passwords.get(phone))) return fail("账号或密码错误");
                return ok(login(phone));
            }
            if (!SMS_CODE.equals(str(r, "MobilesValidate"))) return fail("验证码错误");
            if (!users.containsKey(phone)) newUser(phone, pwd);
            else if (!pwd.isEmpty()) passwords.put(phone, pwd);
            return ok(login(phone));
        });
        s.on(u + "getUserRegistered", r -> {
            String phone = str(r, "userAccount"), pwd = str(r, "password");
            if (!SMS_CODE.equals(str(r, "mobilesValidate"))) return fail("验证码错误");
            if ("0".equals(str(r, "status"))) {
                if (users.containsKey(phone)) return fail("该手机号已注册");
                newUser(phone, pwd);
                return ok(login(phone));
            }
            if (!users.containsKey(phone)) return fail("该手机号未注册");
            passwords.put(phone, pwd);
            return ok(users.get(phone));
        });
        s.on(API + "community/sysApp/intoInit", r -> ok(m("adOpen", false, "status", 0, "token", str(r, "token"),
                "encryCode", "", "sysAdList", new ArrayList<>(), "unreadMsgCount", unread(sysMessages))));
        s.on(u + "getAdvertisementAppId", r -> ok(m("tencent", "", "zj", "", "empower", "")));
        s.on(API + "community/sysappversion/getWxPayParam", r -> ok(m("appId", "", "mchId", "")));
        s.on(API + "community/sysappversion/getNewVersionForSysApp", r -> ok(m("versionsId", 1L,
                "androidVersionsNumber", 1, "androidVersionsName", "1.0", "androidDownloadLink", "",
                "androidMandatoryUpdate", 0, "versionsDescribe", "")));
        s.on(API + "community/appuserinfo/getRegistrationAgreement", r -> {
            String host = "http://" + r.headers.getOrDefault("host", "127.0.0.1") + "/pages/";
            return ok(m("privacyPolicyUrl", host + "privacy", "serviceAgreementUrl", host + "service",
                    "agreementUrl", host + "register", "platformUrl", host + "platform", "membergAreementUrl", host + "member"));
        });
        s.on(API + "community/appuserinfo/getLocation", r -> ok(region(110105, str(r, "regionName").isEmpty() ? "朝阳区" : str(r, "regionName"), num(r, "regionType", 3))));
        s.on(API + "home/page/defaultLocation", r -> { // the app's chosen district (its defaultLocation header), else 朝阳区
            String id = r.headers.getOrDefault("defaultlocation", ""), area = ServicesRoutes.area(id);
            return ok(area != null && area.split("-").length == 3 ? region(Integer.parseInt(id), area.substring(area.lastIndexOf('-') + 1), 3)
                    : region(110105, "朝阳区", 3));
        });
        // Account changes of the signed-in user; a token of an earlier login (the account signed in again
        // elsewhere or logged off) answers the expiry code 401, except on the routes that need no login
        // (the login screens' and the location lookups, which the home page repeats while a fix fails).
        String a = API + "community/appuserinfo/";
        List<String> open = Arrays.asList("getRegistrationAgreement", "getLocation", "defaultLocation");
        s.expired = r -> issued.contains(r.headers.getOrDefault("authorization", "")) && user(r) == null
                && !r.path.contains("/sysAppUserInfo/") && !open.contains(r.path.substring(r.path.lastIndexOf('/') + 1));
        s.on(a + "updateUserInfo", r -> {
            Map<String, Object> me = user(r);
            int type = num(r, "type", -1);
            if (me == null || type < 0 || type > 3) return fail(me == null ? "请先登录" : "参数错误");
            String key = new String[] {"userPortrait", "userName", "userBirthday", "userGender"}[type], v = str(r, key);
            me.put(key, type == 2 ? (Object) Long.parseLong(v) : type == 3 ? (Object) Integer.parseInt(v) : v);
            return ok(null);
        });
        // status 3/4/5 (password, old phone, log-off): a code to the user's own phone; 2: the old
        // phone's code (mobilesValidate) checked, a code to the new phone (userAccount)
        s.on(a + "getMobilesValidateLogin", r -> {
            Map<String, Object> me = user(r);
            String phone = str(r, "userAccount");
            if (me == null || !"2".equals(str(r, "status"))) return me == null ? fail("请先登录") : ok(null);
            if (!SMS_CODE.equals(str(r, "mobilesValidate"))) return fail("原手机验证码错误");
            if (users.containsKey(phone)) return fail("该手机号已注册");
            moving.put((String) me.get("userAccount"), phone);
            return ok(null);
        });
        s.on(a + "updateAccount", coded((r, me) -> {
            String old = (String) me.get("userAccount"), phone = str(r, "userAccount");
            if (!phone.equals(moving.remove(old))) return fail("请先获取新手机号的验证码");
            users.put(phone, users.remove(old));
            passwords.put(phone, passwords.remove(old));
            me.put("userAccount", phone);
            return ok(null);
        }));
        s.on(a + "updatePassword", coded((r, me) -> {
            passwords.put((String) me.get("userAccount"), str(r, "password"));
            return ok(null);
        }));
        s.on(a + "getUserLogout", coded((r, me) -> {
            passwords.remove(me.get("userAccount"));
            users.remove(me.get("userAccount"));
            return ok(null);
        }));
    }

    private void home(StandInServer s) {
        String i = API + "community/index/";
        s.on(API + "community/sysApp/home", r -> ok(m("openWinType", System.getProperty("standin.homePopup", "0"), "unreadMsgCount", unread(sysMessages),
                "sysAds", Arrays.asList(
                        m("adImg", "", "adId", 1L, "title", "新人专享", "url", "", "htmlAddress", "", "jumpType", 2, "merId", "1", "productId", "", "storeId", "1"),
                        m("adImg", "", "adId", 2L, "title", "超值抢购", "url", "", "htmlAddress", "", "jumpType", 1, "merId", "1", "productId", "601", "storeId", "1")),
                "divertProductInfos", diverts(), "divertName", "超值抢购", "divertSubtitle", "每日更新",
                "revenueInfos", Arrays.asList(m("information", "用户8888 通过邀请获得 5.00 元", "userPortrait", "", "noticeInfoType", 1, "createTime", now)),
                "merchantInfos", map(r, stores(true, null, null), false), "nearbyStoreInfos", map(r, merchants, true))));
        s.on(API + "divert/divertRefresh", r -> {
            divertTurn++;
            return ok(diverts());
        });
        s.on(i + "indexSaleNav", r -> ok(Arrays.asList(
                m("id", 1L, "title", "超值抢购", "imgUrl", "", "jumpType", 1, "jumpUrl", "", "productType", 1L, "merId", "1", "storeId", "1", "productId", "601"),
                m("id", 2L, "title", "积分好物", "imgUrl", "", "jumpType", 1, "jumpUrl", "", "productType", 2L, "merId", "1", "storeId", "1", "productId", "701"),
                m("id", 3L, "title", "活动专区", "imgUrl", "", "jumpType", 2, "jumpUrl", "", "productType", 0L, "merId", "", "storeId", "", "productId", ""))));
        s.on(i + "indexProductNav", r -> ok(Arrays.asList(m("id", "1", "title", "蔬菜", "jumpUrl", ""), m("id", "2", "title", "水果日用", "jumpUrl", ""))));
        s.on(i + "indexProductList", r -> ok(page(productsOf(str(r, "productNavId"), str(r, "productName")), r)));
        s.on(i + "guessProductList", r -> ok(page(guesses(), r)));
        s.on(API + "community/sysdesktop/listForHome", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            String[][] icons = {{"签到", "signPage"}, {"兑换商品", "exchangeGoods"}, {"我的钱包", "myWallet"}, {"福利商城", "goodsMarket"},
                    {"娱乐专区", "joyMarket"}, {"会员升级", "vipUpgrade"}, {"帮助中心", "helpCenter"}, {"商家学院", "businessCollege"}, {"核销券", "cancelChit"}};
            for (String[] ic : icons) l.add(m("desktopLogo", "", "desktopTitle", ic[0], "jumpType", "1", "jumpParam", ic[1]));
            return ok(l);
        });
        s.on(API + "community/sysApp/revenueInfoList", r -> ok(page(Arrays.asList(
                m("information", "用户8888 通过邀请获得 5.00 元", "userPortrait", "", "noticeInfoType", 1, "createTime", now),
                m("information", "用户6666 购物返现 1.20 元", "userPortrait", "", "noticeInfoType", 2, "createTime", now - 60_000L)), r)));
        s.on(API + "home/page/getHomePageForApp", r -> {
            String storeId = str(r, "storeId").isEmpty() ? "1" : str(r, "storeId");
            Map<String, Object> mer = merchants.get(0);
            for (Map<String, Object> x : merchants) if (storeId.equals(x.get("storeId"))) mer = x;
            List<Map<String, Object>> nav = new ArrayList<>();
            Object[][] navs = {{46, "我的邀请"}, {47, "预约中心"}, {45, "积分兑换"}, {76, "优惠券"}, {34, "商城"}, {81, "扫码点餐"}};
            for (Object[] n : navs) nav.add(m("desktopId", n[0], "desktopLogo", "", "desktopTitle", n[1]));
            return ok(m("storeInfo", m("stroeImg", "", "storeName", mer.get("storeName"), "merName", mer.get("merName"), "doBusiness", 1,
                            "storeId", mer.get("storeId"), "storeExplain", "欢迎光临", "storeDoBusinessBeginTime", "08:00", "storeDoBusinessEndTime", "22:00"),
                    "bannerList", Arrays.asList(m("coverImg", "", "isJump", 0, "jumpUrl", "", "noticeId", "n1")),
                    "desktopList", nav, "activityList", Arrays.asList(
                            m("activityCategory", 2, "activityType", 5, "activityId", "1", "activityName", "拼团", "subtitle", "好友一起拼",
                                    "activityDetailList", Arrays.asList(m("productId", "901", "productName", "鸡蛋", "productCoverImg", "",
                                            "productPrice", 36.0, "productSystemPrice", 25.0))),
                            m("activityCategory", 2, "activityType", 8, "activityId", "2", "activityName", "分享购", "subtitle", "分享赚钱",
                                    "activityDetailList", Arrays.asList(m("productId", "801", "productName", "洗衣液", "productCoverImg", "",
                                            "productPrice", 29.9, "productSystemPrice", 19.9, "backFee", 2.0, "canSellNum", 100, "surplusSellNum", 50)))),
                    "divertProductInfos", diverts(), "productAll", products));
        });
    }

    private void merchants(StandInServer s) {
        String a = API + "community/sysApp/";
        s.on(a + "moreMerchant", r -> ok(m("merchantInfos", map(r, stores(true, null, null), false),
                "recentMerchantInfos", map(r, merchants.subList(0, 1), false), "nearbyStoreInfos", map(r, merchants, true))));
        s.on(a + "moreNearbyStore", r -> ok(page(map(r, merchants, true), r)));
        s.on(a + "searchMerchant", r -> ok(page(map(r, stores(false, null, str(r, "merName")), true), r)));
        s.on(a + "getMerchantAndTypes", r -> ok(Arrays.asList(m("dictName", "已添加", "dictValue", "-1"),
                m("dictName", "便利店", "dictValue", "1"), m("dictName", "生鲜", "dictValue", "2"))));
        s.on(a + "getMerchantByType", r -> {
            String type = str(r, "dictValue");
            return ok(page(map(r, stores(false, type, null), false), r));
        });
        s.on(a + "getWalletBalance", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (String id : str(r, "merIds").split(","))
                for (Map<String, Object> mer : merchants) if (mer.get("merId").equals(id)) l.add(m("merId", id, "accountMoney", StandInServer.routes(CommerceRoutes.class).wallet(r)));
            return ok(l);
        });
        s.on(a + "changeMerchantCollect", r -> {
            String merId = str(r, "merId");
            collected.remove(merId);
            if ("1".equals(str(r, "isCollect"))) collected.add(merId);
            for (Map<String, Object> mer : merchants) if (mer.get("merId").equals(merId)) return ok(store(r, mer));
            return fail("商家不存在");
        });
        s.on(a + "changeMerchantSort", r -> {
            List<String> order = new ArrayList<>(Arrays.asList(str(r, "merIds").split(",")));
            order.retainAll(collected);
            collected.removeAll(order);
            collected.addAll(0, order);
            return ok(null);
        });
        s.on(a + "getMerIdByNo", r -> byNo(str(r, "no")));
        s.on(API + "scanCode/merchantHome", r -> byNo(str(r, "codeWord")));
        s.on(API + "sysPersonalCenter/recentOrderList", r -> ok(page(recentStores(r), r)));
        s.on(API + "community/orderinfo/getShopOrderDetailsBydeliveryCode", r -> {
            Map<String, Object> v = vouchers.get(str(r, "deliveryCode"));
            if (v == null) return fail("核销码不存在");
            return Boolean.TRUE.equals(v.get("used")) ? fail("该券已核销") : ok(v);
        });
        s.on(API + "community/orderinfo/deliveryCodeConfirmReceiptOrder", r -> {
            Map<String, Object> v = vouchers.get(str(r, "deliveryCode"));
            if (v == null || Boolean.TRUE.equals(v.get("used"))) return fail("核销失败");
            v.put("used", true);
            return ok(v);
        });
    }

    /** The stores of the request's user's orders in the registry, the newest order of each store first. */
    private List<Map<String, Object>> recentStores(StandInServer.Request r) {
        List<Map<String, Object>> l = new ArrayList<>(), orders = CommerceRoutes.orders(r);
        List<Object> seen = new ArrayList<>();
        for (int k = orders.size() - 1; k >= 0; k--)
            for (Map<String, Object> mer : merchants)
                if (mer.get("storeId").equals(orders.get(k).get("storeId")) && !seen.contains(mer.get("storeId"))) {
                    seen.add(mer.get("storeId"));
                    l.add(m("storeId", mer.get("storeId"), "merId", mer.get("merId"), "storeName", mer.get("storeName"),
                            "storeImg", "", "time", orders.get(k).get("createTime")));
                }
        return l;
    }

    /** The divert goods the points part holds (its detail and order pages know them), turned on once a refresh. */
    private List<Map<String, Object>> diverts() {
        List<Map<String, Object>> l = StandInServer.routes(PointsRoutes.class).diverts();
        java.util.Collections.rotate(l, -divertTurn);
        return l;
    }

    /** "Guess you like": the divert goods in the product-list shape. */
    private List<Map<String, Object>> guesses() {
        return listed(StandInServer.routes(PointsRoutes.class).diverts(), 1L);
    }

    /** The points part's goods in the product-list shape; productType opens their detail (1 divert, 2 points, 3 share). */
    private static List<Map<String, Object>> listed(List<Map<String, Object>> goods, long type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : goods)
            out.add(m("productId", g.get("productId"), "productName", g.get("productName"), "merId", g.get("merId"),
                    "storeId", g.get("storeId"), "productImg", "", "productPrice", g.get("productPrice"),
                    "productSoldPrice", g.get(type == 1 ? "productDivertPrice" : type == 2 ? "productIntegralPrice" : "productSharePrice"),
                    "retailPrice", g.getOrDefault("retailPrice", g.get("productPrice")),
                    "productType", type, "integralRetailPrice", type == 2 ? g.get("integralRetailPrice") : ""));
        return out;
    }

    /** The merchant of a store number (entered, or scanned as merchant:NO). */
    private Map<String, Object> byNo(String no) {
        for (Map<String, Object> mer : merchants)
            if (mer.get("storeNo").equals(no)) return ok(m("merId", mer.get("merId"), "storeId", mer.get("storeId")));
        return fail("店铺编号不存在");
    }

    private static int unread(List<Map<String, Object>> l) {
        int n = 0;
        for (Map<String, Object> x : l) if (Integer.valueOf(0).equals(x.get("messageCheck"))) n++;
        return n;
    }

    private List<Map<String, Object>> after(List<Map<String, Object>> l, StandInServer.Request r) {
        long t;
        try {
            t = Long.parseLong(str(r, "createTime"));
        } catch (NumberFormatException e) {
            t = 0;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : l) if (t == 0 || (long) x.get("createTime") < t) out.add(x);
        for (Map<String, Object> x : out) x.put("messageCheck", 1);
        return out;
    }

    private void messages(StandInServer s) {
        String p = API + "sysPersonalCenter/";
        // 评论消息: the comments others left on the user's swap posts (ServicesRoutes), newest first; createTime 0: none yet
        ServicesRoutes services = StandInServer.routes(ServicesRoutes.class);
        s.on(p + "sysMessageCenter", r -> {
            List<Map<String, Object>> left = services.leftFor(r);
            Map<String, Object> newest = left.isEmpty() ? m("messageContent", "", "createTime", 0L) : left.get(0);
            return ok(Arrays.asList(
                m("messageType", "1", "messageTypeName", "系统消息", "remark", "", "messageContent", sysMessages.get(0).get("messageContent"),
                        "createTime", sysMessages.get(0).get("createTime"), "unreadMsgCount", unread(sysMessages)),
                m("messageType", "2", "messageTypeName", "评论消息", "remark", "", "messageContent", newest.get("messageContent"),
                        "createTime", newest.get("createTime"), "unreadMsgCount", unread(left)),
                m("messageType", "5", "messageTypeName", "官方客服", "remark", "", "messageContent", "有问题找客服", "createTime", now, "unreadMsgCount", 0)));
        });
        s.on(p + "sysMessageList", r -> {
            List<Map<String, Object>> l = after(sysMessages, r);
            return ok(m("unreadMsgCount", unread(sysMessages), "sysAppMessageInfos", l));
        });
        s.on(p + "sysPublishLeaveMessageInfo", r -> {
            List<Map<String, Object>> left = services.leftFor(r), l = after(left, r);
            return ok(m("unreadMsgCount", unread(left), "sysAppPublishLeaveInfos", l));
        });
        s.on(API + "community/appuserinfomessage/getMessageCenter", r -> ok(Arrays.asList(
                m("messageType", "1", "messageTypeName", "订单消息", "remark", "", "messageContent", merMessages.get(0).get("messageContent"),
                        "createTime", merMessages.get(0).get("createTime"), "unreadMsgCount", unread(merMessages)))));
        s.on(API + "community/appuserinfomessage/listMessageInfo", r -> {
            List<Map<String, Object>> l = after(merMessages, r);
            return ok(m("unreadMsgCount", unread(merMessages), "messageInfoList", l));
        });
    }

    private void mine(StandInServer s) {
        MineRoutes mine = StandInServer.routes(MineRoutes.class);
        s.on(API + "sysPersonalCenter/index", r -> ok(m("gradeName", "普通会员", "gradeImg", "", "expireTime", 0L, "isHighest", 0,
                "browseCount", (long) StandInServer.routes(CommerceRoutes.class).viewedCount(r), "collectCount", (long) mine.collectedGoods(r).size(),
                "recentOrders", recentStores(r),
                "sysCustomerPhone", "400-000-0000", "isAllowOpenShop", 0, "authenticationStatus", mine.auth.containsKey(ServicesRoutes.uid(r)) ? 2 : 0, "checkStatus", false,
                "sysDesktops", new ArrayList<>(), "orderCountList", Arrays.asList(m("orderCount", MineRoutes.orderCount(r, 1), "orderStatus", 1),
                        m("orderCount", MineRoutes.orderCount(r, 2), "orderStatus", 2)))));
        s.on(API + "community/sysdesktop/getMyCenterForApp", r -> {
            List<Map<String, Object>> nav = new ArrayList<>();
            ServicesRoutes services = StandInServer.routes(ServicesRoutes.class);
            Object[][] navs = {{48, "我的收藏", (double) mine.collectedGoods(r).size()}, {49, "优惠券", (double) mine.myCoupons(r).size()},
                    {79, "寄存", (double) services.storedAt(r, str(r, "storeId"))}, {80, "点餐", (double) services.tableOrders(r)},
                    {51, "积分", (double) PointsRoutes.integral(r)}, {52, "钱包", StandInServer.routes(CommerceRoutes.class).wallet(r)},
                    {53, "预约", (double) services.bookings(r)}};
            for (Object[] n : navs) nav.add(m("desktopTitle", n[1], "desktopLogo", "", "desktopId", n[0], "showTotalNum", n[2]));
            // leaguerSign 1: a member (the grade below), whom the tab offers the sign-in; isSigned: today's (MineRoutes)
            return ok(m("merPhone", ServicesRoutes.store(str(r, "storeId"), "hotLine"), "merDesc", "", "leaguerSign", 1, "unreadMsgCount", unread(merMessages),
                    "gradeInfo", m("leaguerImg", "", "leaguerName", "普通会员"), "pendPaymentOrderNum", MineRoutes.orderCount(r, 1), "processOrderNum", MineRoutes.orderCount(r, 2),
                    "isSigned", mine.signedToday(r) ? 1 : 0, "deskyopList", nav));
        });
    }
}
