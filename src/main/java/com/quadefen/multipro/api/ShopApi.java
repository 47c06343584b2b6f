/*
 * Wraps the storefront endpoints: category and search lists, product detail and SKUs, coupons, the
 * order page, order submission and payment checks. Each method builds a new string map, scopes it
 * by the stored "shop_id" (as storeId) or "merId", and passes a TypeToken for the JsonInfo payload
 * to HttpManager. All calls use HttpManager.request with three path names under community, except
 * listUserCoupons, which uses requestSimple. Checkout picks its endpoint from whether cart ids are
 * given: submitOrderPage uses directSubmitOrderPage or passCheckProductValidity, and
 * submitGoodsOrder uses directSubmitOrder or submitOrder, so a cart checkout sends cart ids to
 * both.
 */
package com.quadefen.multipro.api;

import android.text.TextUtils;

import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.daoliu.entity.AttributeListsInfo;
import com.quadefen.multipro.shop.entity.GoodDetail;
import com.quadefen.multipro.shop.entity.GoodItem;
import com.quadefen.multipro.shop.entity.OrderPaySuccess;
import com.quadefen.multipro.shop.entity.OrderSubmitData;
import com.quadefen.multipro.shop.entity.OrderSubmitResult;
import com.quadefen.multipro.shop.entity.ShopData;
import com.quadefen.multipro.shop.entity.SysCouponDistributeDto;
import com.quadefen.multipro.shop.entity.WxPayStatus;
import com.quadefen.multipro.shop.entity.YouhuiquanBean;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商城相关API
 */
public class ShopApi {

    /**
     * 列出在订单结算页使用的优惠券基本信息
     */
    public static void listCouponsForSubmitOrder(int page, int productNum, String json, final ResponseCallback callBack) {
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> map = new HashMap<>();
        map.put("storeId", shopId);
        // The product count goes out under the field name applicableType.
        map.put("applicableType", productNum+"");//int
        map.put("page", page + "");
        map.put("limit", "20");
        // json is passed through as is as the products field; this method neither builds nor
        // checks it.
        map.put("products", json);//String
        HttpManager.request("community", "usercoupon", "listCouponSubmitOrderNew", map, callBack, new TypeToken<JsonInfo<ArrayList<YouhuiquanBean>>>() {}.getType());
    }

    /**
     * 根据一级分类ID列出商品
     * @param categoryId
     * @param page
     * @param callBack
     */
    public static void listProductsByCategory(int page, String categoryId, final ResponseCallback callBack) {
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        final Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", "20");
        //storeId,productCategoryId(类别ID)
        map.put("storeId", shopId);
        map.put("productCategoryId", categoryId);
        // categoryId is already a string and is put unchanged; a null stays null in the map.
        HttpManager.request("community", "productcategory", "listProductByCategoryIdForApp", map, callBack, new TypeToken<JsonInfo<ArrayList<GoodItem>>>() {}.getType());
    }

    /**
     * 获取当前图圈在线商城中的商品分类与推荐商品
     */
    public static void getOnlineMart(final ResponseCallback callBack) {
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        final Map<String, String> map = new HashMap<>();
        // Always requests the first page of 20; the method takes no paging argument.
        map.put("page", "1");
        map.put("limit", "20");
        //storeId图圈id
        map.put("storeId", shopId);
        HttpManager.request("community", "productcategory", "getOnlineMartForApp", map, callBack, new TypeToken<JsonInfo<ShopData>>() {}.getType());
    }

    /**
     * 查询产品是否被收藏
     * @param productId
     * @param productType （1普通产品  2积分产品  3活动产品  4商家）
     * @param collectedStatus 产品的收藏状态（0未收藏、1已收藏）
     * @param callBack
     */
    public static void isProductCollected(String productId, int collectedStatus, int productType, final ResponseCallback callBack) {
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> map = new HashMap<>();
        // storeId is left out when no shop is stored, whereas most other methods here put it even
        // when it is null.
        if (!TextUtils.isEmpty(shopId)) {
            map.put("storeId", shopId);
        }
        map.put("productId", productId);
        map.put("productType", productType+"");
        map.put("collectedStatus", collectedStatus+"");

        // The collected state comes back as a bare Integer payload, not a model object.
        HttpManager.request("community", "productcollect", "isCollected", map, callBack, new TypeToken<JsonInfo<Integer>>() {}.getType());
    }

    /**
     * 根据活动ID获取所属活动的产品列表
     * @param activityId
     * @param page
     * @param callBack
     */
    public static void listActivityProducts(String activityId, int page, final ResponseCallback callBack) {
        final String shopId = CommonPrefs.getInstance().getString("shop_id");
        final Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", "20");
        // storeId is the stored shop; the final locals play no part in the single call that
        // follows.
        map.put("storeId", shopId);
        map.put("activityId", activityId);
        HttpManager.request("community", "productinfo", "listActivityProduct", map, callBack, new TypeToken<JsonInfo<ShopData>>() {}.getType());
    }

    /**
     * 普通商品根据productMidId获取该商品详情
     * @param productId
     * @param productSystemType
     * @param productMidId
     * @param callBack
     */
    public static void getProductDetailInfo(final String productId, int productSystemType, final String productMidId, final ResponseCallback callBack) {
        final String shopId = CommonPrefs.getInstance().getString("shop_id");
        final Map<String, String> map = new HashMap<>();
        //productId, productSystemType, storeId
        map.put("productId", productId);
        map.put("productSystemType", productSystemType + "");//1餐饮系统、2农业生鲜
        map.put("storeId", shopId);
        // productMidId is sent together with productId; both are put even when null.
        map.put("productMidId", productMidId);
        HttpManager.request("community", "productinfo", "getProductInfoDetail", map, callBack, new TypeToken<JsonInfo<GoodDetail>>() {}.getType());
    }

    /**
     * H5支付返回的订单号去校验是否支付成功
     * @param orderNo
     * @param callBack
     */
    public static void queryH5Order(String orderNo, final ResponseCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        // Checks an order number returned by an H5 payment and parses the reply as WxPayStatus.
        HttpManager.request("community", "productinfo", "H5OrderQuery", map, callBack, new TypeToken<JsonInfo<WxPayStatus>>() {}.getType());
    }

    /**
     * 根据商品ID和当前选中的商品规格，获取商品规格列表
     * @param enterType
     * @param productId
     * @param productAttr
     * @param callBack
     */
    public static void getProductSkuInfo(String enterType, String productId, String productAttr, final ResponseCallback callBack) {
        final Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        map.put("enterType", enterType);
        // The selected attribute is sent under the field name parentId, so the server returns the
        // SKU options below that choice.
        map.put("parentId", productAttr);
        HttpManager.request("community", "productinfo", "getProductSkuInfo", map, callBack, new TypeToken<JsonInfo<ArrayList<AttributeListsInfo>>>() {}.getType());
    }

    /**
     * 提交订单，生成新的订单
     * @param circleShopId
     * @param productId
     * @param productNum
     * @param shopCartId
     * @param deliveryType
     * @param userName
     * @param phone
     * @param address
     * @param couponDetailId
     * @param totalFee
     * @param longitude
     * @param latitude
     * @param orderMemo
     * @param callBack
     */
    public static void submitGoodsOrder(String circleShopId, String productId, String productNum, String shopCartId,
                                        int deliveryType, String userName, String phone, String address, String couponDetailId,
                                        double totalFee, double longitude, double latitude, String orderMemo, final ResponseCallback callBack) {
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> map = new HashMap<>();
        // Defaults to a direct purchase and switches to submitOrder only for a cart checkout.
        String methodName = "directSubmitOrder";
        //图圈id
        map.put("storeId", shopId);
        // Direct purchase sends productId and productNum; with cart ids present, e.g. "12,15",
        // only shopCartIds is sent and productId and productNum are ignored.
        if (TextUtils.isEmpty(shopCartId)) {
            //直接提交
            map.put("productId", productId);
            map.put("productNum", productNum);
        } else {
            //购物车内的商品提交
            map.put("shopCartIds", shopCartId);
            methodName = "submitOrder";
        }
        map.put("deliveryType", deliveryType + "");//1自提 2配送
        map.put("orderMemo", orderMemo);

        // Delivery (2) sends coordinates; otherwise the pickup shop id is sent and the coordinates
        // are dropped.
        if (deliveryType == 2) {//1自提 2配送
            map.put("longitude", longitude + "");
            map.put("latitude", latitude + "");
        } else {
            map.put("shopId", circleShopId);
        }
        map.put("receiverName", userName);
        map.put("receiverPhone", phone);
        map.put("address", address);
        // couponDetailId is sent only when a coupon is chosen; null or "" means no coupon.
        if (!TextUtils.isEmpty(couponDetailId)) {
            map.put("couponDetailId", couponDetailId);
        }
        // totalFee is sent as NumberFormatUtil.formatPlainH's text, not as totalFee + "", because
        // Double.toString writes values of 10^7 or more in scientific form such as 1.0E7.
        map.put("totalFee",NumberFormatUtil.formatPlainH(totalFee));
        HttpManager.request("community", "productinfo", methodName, map, callBack, new TypeToken<JsonInfo<OrderSubmitResult>>() {}.getType());
    }

    /**
     * 根据产品关键字列出商品
     * @param page
     * @param productName
     * @param callBack
     */
    public static void listProductsByName(int page, String productName, final ResponseCallback callBack) {
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        final Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", "20");
        //storeId,productName(产品名称)
        map.put("storeId", shopId);
        map.put("productName", productName);
        HttpManager.request("community", "productcategory", "listProductByProductNameForApp", map, callBack, new TypeToken<JsonInfo<ArrayList<GoodItem>>>() {}.getType());
    }

    /**
     * 根据图圈获取用户优惠券集合
     *
     * @param productId
     * @param page
     * @param price
     * @param callBack
     */
    public static void listUserCoupons(String productId, int page, String price, final ResponseCallback callBack) {
        Map<String, String> map = new HashMap<>();
        //图圈id
        String merId = CommonPrefs.getInstance().getString("merId");
        // price is passed on as the caller's string; merId is put even when nothing is stored.
        map.put("price", price);
        map.put("page", page + "");
        map.put("limit", "20");
        map.put("productId", productId);
        map.put("merId", merId);
        // Goes through requestSimple under coupon/pageByUserId and parses one
        // SysCouponDistributeDto, not a list.
        HttpManager.requestSimple("coupon", "pageByUserId", map, callBack, new TypeToken<JsonInfo<SysCouponDistributeDto>>() {}.getType());
    }

    /**
     * 校验商品是否过期
     *
     * @param idsStr
     * @param callBack
     */
    public static void checkProductValidity(String idsStr, final ResponseCallback callBack) {
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> map = new HashMap<>();
        //用"英文逗号"分隔的购物车id
        map.put("ids", idsStr);
        map.put("storeId", shopId);
        // The validity result comes back as a bare Integer payload.
        HttpManager.request("community", "productinfo", "checkProductValidity", map, callBack, new TypeToken<JsonInfo<Integer>>() {}.getType());
    }

    /**
     * 获取提交订单页数据（直接购买或购物车结算）
     * @param shopCartIds
     * @param productId
     * @param productNum
     * @param callBack
     */
    public static void submitOrderPage(String shopCartIds, String productId, String productNum, final ResponseCallback callBack) {
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> map = new HashMap<>();
        String methodName = "directSubmitOrderPage";
        //图圈id
        map.put("storeId", shopId);
        // An empty shopCartIds means direct purchase with productId and productNum; otherwise the
        // cart ids go to passCheckProductValidity under the field name ids, the same name
        // checkProductValidity uses.
        if (TextUtils.isEmpty(shopCartIds)){
            map.put("productId", productId);
            map.put("productNum", productNum);
        }else{
            methodName = "passCheckProductValidity";
            map.put("ids", shopCartIds);
        }
        HttpManager.request("community", "productinfo", methodName, map, callBack, new TypeToken<JsonInfo<OrderSubmitData>>() {}.getType());
    }

    /**
     * 根据订单号获取交易结果
     * @param orderNo
     * @param callBack
     */
    public static void getDealResult(String orderNo, final ResponseCallback callBack){
        Map<String, String> map = new HashMap<>();
        //订单号
        map.put("orderNo", orderNo);
        HttpManager.request("community", "orderinfo", "getDealResultForApp", map, callBack, new TypeToken<JsonInfo<OrderPaySuccess>>() {}.getType());
    }

    /**
     * Calls the same getProductInfoDetail endpoint as getProductDetailInfo, but without
     * productSystemType and productMidId.
     */
    public static void getProductDetail(final String productId, final ResponseCallback callBack){
        final String shopId = CommonPrefs.getInstance().getString("shop_id");
        final Map<String, String> map = new HashMap<>();
        //productId, storeId
        map.put("productId", productId);
        map.put("storeId", shopId);
        HttpManager.request("community", "productinfo", "getProductInfoDetail", map, callBack, new TypeToken<JsonInfo<GoodDetail>>() {}.getType());
    }
}
