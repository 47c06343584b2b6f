/*
 * Builds the request parameters for the signed-in user's own area: points, wallet, coupons,
 * receiver addresses, messages, membership grades, invitations and identity checks. Each static
 * method fills a fresh HashMap<String, String> from its arguments and some fixed values. It then
 * calls HttpManager.request with three string selectors or HttpManager.requestSimple with two,
 * passing the caller's ResponseCallback and a Gson type for a JsonInfo wrapper around the expected
 * entity. The methods return void, so any result reaches the caller through the callback. The
 * class holds no state of its own; the one shared input is the "shop_id" string that several
 * methods read from CommonPrefs and send as storeId.
 */
package com.quadefen.multipro.api;

import android.text.TextUtils;

import com.quadefen.multipro.address.entity.AddressBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.mine.entity.AuthBean;
import com.quadefen.multipro.mine.entity.ChongzhiHome;
import com.quadefen.multipro.mine.entity.ChongzhiMoney;
import com.quadefen.multipro.mine.entity.ChongzhiUser;
import com.quadefen.multipro.mine.entity.CollectItem;
import com.quadefen.multipro.mine.entity.CouponDetail;
import com.quadefen.multipro.mine.entity.HomeInvite;
import com.quadefen.multipro.mine.entity.HomeMsgData;
import com.quadefen.multipro.mine.entity.HomeUserInvite;
import com.quadefen.multipro.mine.entity.MemberLevel;
import com.quadefen.multipro.mine.entity.MessageData;
import com.quadefen.multipro.mine.entity.MessageType;
import com.quadefen.multipro.mine.entity.MineData;
import com.quadefen.multipro.mine.entity.MineHomeData;
import com.quadefen.multipro.mine.entity.MyPointData;
import com.quadefen.multipro.mine.entity.PointBean;
import com.quadefen.multipro.mine.entity.ProblemType;
import com.quadefen.multipro.mine.entity.SignPointData;
import com.quadefen.multipro.mine.entity.SignResult;
import com.quadefen.multipro.mine.entity.StoreOpenData;
import com.quadefen.multipro.mine.entity.WalletData;
import com.quadefen.multipro.mine.entity.WalletDetailBean;
import com.quadefen.multipro.mine.entity.WalletDetailItem;
import com.quadefen.multipro.shop.entity.YouhuiquanBean;
import com.quadefen.multipro.shop.entity.ZhifuData;
import com.quadefen.multipro.utils.CommonPrefs;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields and only static methods, so these methods can be called in any order and none
 * relies on state left in this class by another.
 */
public class MineApi {

    /**
     * gradeId and payType are sent as decimal text, so gradeId 3 becomes "3". deviceType and
     * version are fixed strings sent unchanged on every call. The reply is typed as
     * JsonInfo<ZhifuData>.
     */
    public static void exchangePay(int gradeId, int payType, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("gradeId", "" + gradeId);
        map.put("payType", "" + payType);
        map.put("deviceType", "2");
        map.put("version", "5.9.3");
        // The anonymous TypeToken subclass keeps the full generic type JsonInfo<ZhifuData> at
        // runtime, which a plain class literal would lose to erasure. Every method in these
        // classes builds its reply type this way.
        HttpManager.requestSimple("sysappgraderule", "exchangePay", map, callback,
                new TypeToken<JsonInfo<ZhifuData>>(){}.getType());
    }

    /**
     * Pages by number with a fixed limit of 20. queryDate is put even when it is null, since
     * HashMap accepts null values. inoutType is sent under the key integralDetailInoutType.
     */
    public static void loadIntegralDetail(int page, int inoutType, String queryDate, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("limit", "20");
        map.put("queryDate", queryDate);
        map.put("integralDetailInoutType", "" + inoutType);
        HttpManager.request("community", "userintegraldetail", "listIntegralDetailForApp", map, callback,
                new TypeToken<JsonInfo<ArrayList<PointBean>>>(){}.getType());
    }

    /**
     * Sends the grade and the fixed deviceType, but not the version string that exchangePay adds.
     * The reply is a single ChongzhiMoney.
     */
    public static void loadRechargeAmount(int gradeId, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("gradeId", "" + gradeId);
        map.put("deviceType", "2");
        HttpManager.requestSimple("sysappgraderule", "getRechargeAmount", map, callback,
                new TypeToken<JsonInfo<ChongzhiMoney>>(){}.getType());
    }

    /**
     * Pages by number with limit 20. accountType is passed through as given, with no check.
     */
    public static void loadWalletDetailList(int page, String accountType, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("limit", "20");
        map.put("accountType", accountType);
        HttpManager.request("community", "userwalletdetail", "listWalletDetail", map, callback,
                new TypeToken<JsonInfo<ArrayList<WalletDetailItem>>>(){}.getType());
    }

    /**
     * Takes a createTime value instead of a page number, alongside limit 20. TextUtils.isEmpty is
     * true for both null and "", so when no shop id is stored the storeId key is left out entirely
     * rather than sent empty.
     */
    public static void loadBrowsedProducts(long createTime, ResponseCallback callback){
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(shopId)){
            map.put("storeId", shopId);
        }
        // The long is written in plain decimal digits, so 0 becomes "0".
        map.put("createTime", "" + createTime);
        map.put("limit", "20");
        HttpManager.request("community", "productBrwose", "selectBrowseedList", map, callback,
                new TypeToken<JsonInfo<ArrayList<CollectItem>>>(){}.getType());
    }

    /**
     * Like loadBrowsedProducts, this uses createTime rather than a page. messageType is put as
     * given, even if null.
     */
    public static void loadMessageList(long createTime, String messageType, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("limit", "20");
        map.put("createTime", "" + createTime);
        map.put("messageType", messageType);
        HttpManager.request("community", "appuserinfomessage", "listMessageInfo", map, callback,
                new TypeToken<JsonInfo<MessageData>>(){}.getType());
    }

    /**
     * Sends an empty map, so the request carries no parameters of its own. The reply is read as a
     * bare String.
     */
    public static void loadAboutUs(ResponseCallback callback){
        HttpManager.requestSimple("sysPersonalCenter", "aboutUs", new HashMap<>(), callback,
                new TypeToken<JsonInfo<String>>(){}.getType());
    }

    /**
     * The reply is typed as JsonInfo<Object>, so Gson does not map the data field onto any app
     * entity.
     */
    public static void addUserCoupon(String couponId, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("couponId", couponId);
        HttpManager.request("community", "usercoupon", "addUserCouponDetail", map, callback,
                new TypeToken<JsonInfo<Object>>(){}.getType());
    }

    /**
     * couponId is always put. couponDetailId is added only when it is non-empty, so null and ""
     * both leave it out.
     */
    public static void loadCouponDetail(String couponId, String couponDetailId, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("couponId", couponId);
        if(!TextUtils.isEmpty(couponDetailId)){
            map.put("couponDetailId", couponDetailId);
        }
        HttpManager.request("community", "usercoupon", "getCouponDetail", map, callback,
                new TypeToken<JsonInfo<CouponDetail>>(){}.getType());
    }

    public static void saveLeaveWord(String contactName, String contactPhone, String contactExpain, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("contactName", contactName);
        map.put("contactPhone", contactPhone);
        // A null contactExpain is replaced by "" so the key is always present. The contact name
        // and phone are put as given.
        map.put("contactExpain", contactExpain == null ? "" : contactExpain);
        HttpManager.requestSimple("sysappgraderule", "saveLeaveWord", map, callback,
                new TypeToken<JsonInfo<String>>(){}.getType());
    }

    /**
     * A single method serves both with and without an existing address id. receiverAddressId is
     * added only when addressId is non-empty. receiverStatus is sent as decimal text, so 1 becomes
     * "1".
     */
    public static void addReceiverAddress(String addressId, String receiverName, String receiverPhone,
                                          String receiverDistrict, String receiverAddress, int receiverStatus,
                                          String longitude, String latitude, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(addressId)){
            map.put("receiverAddressId", addressId);
        }
        map.put("receiverName", receiverName);
        map.put("receiverPhone", receiverPhone);
        map.put("receiverDistrict", receiverDistrict);
        map.put("receiverAddress", receiverAddress);
        map.put("receiverStatus", "" + receiverStatus);
        // The coordinates go as a pair. If either longitude or latitude is null or empty, neither
        // key is sent.
        if(!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            map.put("longitude", longitude);
            map.put("latitude", latitude);
        }
        HttpManager.request("community", "appuserreceiveraddress", "add", map, callback,
                new TypeToken<JsonInfo<Object>>(){}.getType());
    }

    /**
     * Pages by number with limit 20 through requestSimple. The reply is a list of HomeUserInvite.
     */
    public static void loadInviteUsers(int page, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("limit", "20");
        map.put("page", "" + page);
        HttpManager.requestSimple("sysPersonalCenter", "inviteUserList", map, callback,
                new TypeToken<JsonInfo<ArrayList<HomeUserInvite>>>(){}.getType());
    }

    /**
     * Reads the stored shop id and puts it as storeId with no emptiness check, unlike
     * loadBrowsedProducts, which leaves the key out when the value is empty.
     */
    public static void loadCollectedProducts(long createTime, ResponseCallback callback){
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> map = new HashMap<>();
        map.put("storeId", shopId);
        map.put("createTime", "" + createTime);
        map.put("limit", "20");
        HttpManager.request("community", "productcollect", "selectCollectedList", map, callback,
                new TypeToken<JsonInfo<ArrayList<CollectItem>>>(){}.getType());
    }

    /**
     * Sends no parameters and reads one AuthBean.
     */
    public static void loadAuthenticationInfo(ResponseCallback callback){
        HttpManager.requestSimple("authentication", "authenticationInfo", new HashMap<>(), callback,
                new TypeToken<JsonInfo<AuthBean>>(){}.getType());
    }

    /**
     * Sends only the address id, under the same receiverAddressId key that addReceiverAddress and
     * loadAddressById use.
     */
    public static void deleteReceiverAddress(String addressId, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("receiverAddressId", addressId);
        HttpManager.request("community", "appuserreceiveraddress", "deleteById", map, callback,
                new TypeToken<JsonInfo<Object>>(){}.getType());
    }

    /**
     * Both identifiers are put as given, so a null orderNo is stored in the map as null.
     */
    public static void getWalletDetail(String accountDetailId, String orderNo, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("accountDetailId", accountDetailId);
        map.put("orderNo", orderNo);
        HttpManager.request("community", "userwalletdetail", "getWalletDetail", map, callback,
                new TypeToken<JsonInfo<WalletDetailBean>>(){}.getType());
    }

    /**
     * A null contactExplain becomes "". This key is spelled differently from saveLeaveWord's
     * contactExpain, and each method sends its key exactly as written.
     */
    public static void submitOpenShopApply(String contactName, String contactPhone, String contactExplain, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("contactName", contactName);
        map.put("contactPhone", contactPhone);
        map.put("contactExplain", contactExplain == null ? "" : contactExplain);
        HttpManager.requestSimple("sysPersonalCenter", "submitOpenShopApply", map, callback,
                new TypeToken<JsonInfo<String>>(){}.getType());
    }

    /**
     * Lists addresses by page with limit 20 and no store id. Compare loadSelectAddress, which adds
     * storeId.
     */
    public static void loadAddressList(int page, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("limit", "20");
        HttpManager.request("community", "appuserreceiveraddress", "listAddress", map, callback,
                new TypeToken<JsonInfo<ArrayList<AddressBean>>>(){}.getType());
    }

    /**
     * Uses createTime rather than a page, like loadMessageList, but goes through requestSimple
     * with two selectors. The reply type is HomeMsgData, not MessageData.
     */
    public static void loadSysMessageList(long createTime, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("limit", "20");
        map.put("createTime", "" + createTime);
        HttpManager.requestSimple("sysPersonalCenter", "sysMessageList", map, callback,
                new TypeToken<JsonInfo<HomeMsgData>>(){}.getType());
    }

    /**
     * Reads the same WalletData type as loadWalletFromFirstClick, but sends no limit.
     */
    public static void loadAccountWallet(ResponseCallback callback){
        HttpManager.request("community", "userwalletdetail", "getAccountWallet", new HashMap<>(), callback,
                new TypeToken<JsonInfo<WalletData>>(){}.getType());
    }

    public static void loadAddressById(String receiverAddressId, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("receiverAddressId", receiverAddressId);
        HttpManager.request("community", "appuserreceiveraddress", "getAddressById", map, callback,
                new TypeToken<JsonInfo<AddressBean>>(){}.getType());
    }

    /**
     * Shares the YouhuiquanBean list type and the page-plus-limit-20 scheme with loadCoupons and
     * loadReceivableCoupons; only the third selector differs.
     */
    public static void loadOverdueCoupons(int page, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("limit", "20");
        HttpManager.request("community", "usercoupon", "listBeOverdueCoupon", map, callback,
                new TypeToken<JsonInfo<ArrayList<YouhuiquanBean>>>(){}.getType());
    }

    /**
     * Returns the same MineData type as loadMyCenter, but through different selectors and without
     * any store id.
     */
    public static void loadMineCenter(ResponseCallback callback){
        HttpManager.request("community", "appuserinfomessage", "getCurrentInfoForApp", new HashMap<>(), callback,
                new TypeToken<JsonInfo<MineData>>(){}.getType());
    }

    /**
     * Sends only the given id. The reply is parsed as ChongzhiUser.
     */
    public static void loadLeaveWord(String id, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpManager.requestSimple("sysappgraderule", "getLeaveWord", map, callback,
                new TypeToken<JsonInfo<ChongzhiUser>>(){}.getType());
    }

    public static void loadCoupons(int page, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("limit", "20");
        HttpManager.request("community", "usercoupon", "listCoupon", map, callback,
                new TypeToken<JsonInfo<ArrayList<YouhuiquanBean>>>(){}.getType());
    }

    /**
     * Sends version "1", a different fixed value from the version string in exchangePay.
     */
    public static void loadGradeRules(ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("version", "1");
        HttpManager.requestSimple("sysappgraderule", "getGradeRuleList", map, callback,
                new TypeToken<JsonInfo<ChongzhiHome>>(){}.getType());
    }

    //当前用户积分明细，限制20条
    public static void loadMyIntegral(String queryDate, ResponseCallback callback){
        // No page key is sent, unlike loadIntegralDetail, which lists from the same
        // userintegraldetail group.
        Map<String, String> map = new HashMap<>();
        map.put("queryDate", queryDate);
        map.put("limit", "20");
        HttpManager.request("community", "userintegraldetail", "myIntegralForApp", map, callback,
                new TypeToken<JsonInfo<MyPointData>>(){}.getType());
    }

    public static void loadReceivableCoupons(int page, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("limit", "20");
        HttpManager.request("community", "usercoupon", "listReceivableCoupon", map, callback,
                new TypeToken<JsonInfo<ArrayList<YouhuiquanBean>>>(){}.getType());
    }

    /**
     * Sends an empty map and reads one MineHomeData.
     */
    public static void loadMineHome(ResponseCallback callback){
        HttpManager.requestSimple("sysPersonalCenter", "index", new HashMap<>(), callback,
                new TypeToken<JsonInfo<MineHomeData>>(){}.getType());
    }

    //写入邀请码
    public static void writeInvitationCode(String invitationCode, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        // The code is put as given, with no trimming or emptiness check here.
        map.put("invitationCode", invitationCode);
        HttpManager.requestSimple("sysPersonalCenter", "writeInvitationCode", map, callback,
                new TypeToken<JsonInfo<String>>(){}.getType());
    }

    /**
     * Pages by number and also sends the stored shop id, which is put without an emptiness check.
     */
    public static void loadSelectAddress(int page, ResponseCallback callback){
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("limit", "20");
        map.put("storeId", shopId);
        HttpManager.request("community", "appuserreceiveraddress", "listSelectAddress", map, callback,
                new TypeToken<JsonInfo<ArrayList<AddressBean>>>(){}.getType());
    }

    /**
     * Sends no parameters. It shares the userintegraldetail group with signIn, whose reply type is
     * SignResult rather than SignPointData.
     */
    public static void loadLeaguerSign(ResponseCallback callback){
        HttpManager.request("community", "userintegraldetail", "getLeaguerSign", new HashMap<>(), callback,
                new TypeToken<JsonInfo<SignPointData>>(){}.getType());
    }

    /**
     * The reply is a list of MessageType entries. A messageType string from them can be passed to
     * loadMessageList.
     */
    public static void loadMessageCenter(ResponseCallback callback){
        HttpManager.request("community", "appuserinfomessage", "getMessageCenter", new HashMap<>(), callback,
                new TypeToken<JsonInfo<ArrayList<MessageType>>>(){}.getType());
    }

    public static void loadMyCenter(ResponseCallback callback){
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> map = new HashMap<>();
        // A null shop id becomes "", so the storeId key is always present here.
        map.put("storeId", shopId == null ? "" : shopId);
        HttpManager.request("community", "sysdesktop", "getMyCenterForApp", map, callback,
                new TypeToken<JsonInfo<MineData>>(){}.getType());
    }

    public static void loadOpenStoreRights(ResponseCallback callback){
        HttpManager.requestSimple("sysPersonalCenter", "getOpenStoreRights", new HashMap<>(), callback,
                new TypeToken<JsonInfo<StoreOpenData>>(){}.getType());
    }

    /**
     * The reply is a bare Integer wrapped in JsonInfo. This method does not interpret what the
     * value means.
     */
    public static void loadAuthenticationStatus(ResponseCallback callback){
        HttpManager.requestSimple("exchangeGoods", "getSysAppUserAuthentication", new HashMap<>(), callback,
                new TypeToken<JsonInfo<Integer>>(){}.getType());
    }

    /**
     * The count comes back as an Integer in JsonInfo.
     */
    public static void loadUnreadMsgCount(ResponseCallback callback){
        HttpManager.requestSimple("sysPersonalCenter", "getUnreadMsgCount", new HashMap<>(), callback,
                new TypeToken<JsonInfo<Integer>>(){}.getType());
    }

    /**
     * Sends no parameters and reads one MemberLevel.
     */
    public static void loadMemberDetails(ResponseCallback callback){
        HttpManager.request("community", "usergraderule", "getUserMemberDetails", new HashMap<>(), callback,
                new TypeToken<JsonInfo<MemberLevel>>(){}.getType());
    }

    //获取邀请有礼信息(只获取前10成员)
    public static void loadInvitationInfo(ResponseCallback callback){
        // The limit is the only parameter sent.
        Map<String, String> map = new HashMap<>();
        map.put("limit", "10");
        HttpManager.requestSimple("sysPersonalCenter", "invitationInfo", map, callback,
                new TypeToken<JsonInfo<HomeInvite>>(){}.getType());
    }

    /**
     * Sends no parameters. The reply is a list of ProblemType.
     */
    public static void loadHelpCenter(ResponseCallback callback){
        HttpManager.request("community", "sysquestionsfrequently", "listHelpCenter", new HashMap<>(), callback,
                new TypeToken<JsonInfo<ArrayList<ProblemType>>>(){}.getType());
    }

    /**
     * Sends limit 20 with neither a page nor a createTime value, and reads the same WalletData
     * type as loadAccountWallet.
     */
    public static void loadWalletFromFirstClick(ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("limit", "20");
        HttpManager.request("community", "userwalletdetail", "listWalletFromFirstClick", map, callback,
                new TypeToken<JsonInfo<WalletData>>(){}.getType());
    }

    //签到
    public static void signIn(ResponseCallback callback){
        // Sends an empty map. The result arrives as a SignResult.
        HttpManager.request("community", "userintegraldetail", "sign", new HashMap<>(), callback,
                new TypeToken<JsonInfo<SignResult>>(){}.getType());
    }

    //提交证件信息
    public static void submitPapersInfo(ResponseCallback callback){
        // Sends an empty map. The reply is read as a String.
        HttpManager.requestSimple("authentication", "submitPapersInfo", new HashMap<>(), callback,
                new TypeToken<JsonInfo<String>>(){}.getType());
    }
}
