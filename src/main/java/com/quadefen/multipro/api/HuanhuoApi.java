/*
 * Wraps calls in the "exchangeGoods" function group: recommendations, listing, searching and
 * matching items, categories, publishing and taking items down, leave messages, likes and city
 * changes. Each method builds a form map, chooses a Gson TypeToken for the JsonInfo payload and
 * sends it through HttpManager.requestSimple, so every path here is two-level and results arrive
 * asynchronously on the ResponseCallback. Nothing is cached or shared between calls. Lists page
 * either by page number with a fixed limit (20 in most cases, 10 in getRecommendProducts) or, for
 * leave messages, by a leaveTime cursor.
 */
package com.quadefen.multipro.api;

import android.text.TextUtils;

import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.huanhuo.entity.CategoryParent;
import com.quadefen.multipro.huanhuo.entity.ExchangeProductDTO;
import com.quadefen.multipro.huanhuo.entity.HomePageDTO;
import com.quadefen.multipro.huanhuo.entity.HuanhuoDetail;
import com.quadefen.multipro.huanhuo.entity.HuanhuoItem;
import com.quadefen.multipro.huanhuo.entity.HuanhuoLeave;
import com.quadefen.multipro.huanhuo.entity.HuanhuoLeaveChild;
import com.quadefen.multipro.huanhuo.entity.HuanhuoLimit;
import com.quadefen.multipro.huanhuo.entity.LikeItem;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户端换货模块相关接口
 */
public class HuanhuoApi {

    /**
     * 首页推荐
     *
     * @param index    推荐索引
     * @param callback 接口请求回调
     */
    public static void getRecommendGoods(int index, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(1);
        // index is sent as decimal text. The reply is a list of HomePageDTO, the same type
        // getGoodsExtra returns as a single object.
        params.put("index", "" + index);

        Type type = new TypeToken<JsonInfo<ArrayList<HomePageDTO>>>() {
        }.getType();
        HttpManager.requestSimple("exchangeGoods", "recommend", params, callback, type);
    }

    /**
     * 换货列表查询
     *
     * @param page           页码
     * @param regionId       商圈主键id
     * @param categoryId     替换分类id
     * @param categoryType   分类类型
     * @param exchangeSameCity 筛选类型
     * @param callback       接口请求回调
     */
    public static void getExchangeProductList(int page, String regionId, int categoryId,
                                              int categoryType, int exchangeSameCity, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(6);
        params.put("page", "" + page);
        params.put("limit", "20");
        // regionId is put as given, while the three int filters become decimal text.
        params.put("regionId", regionId);
        params.put("categoryId", "" + categoryId);
        params.put("categoryType", "" + categoryType);
        // The same-city filter travels under the key "type", not under its parameter name.
        params.put("type", "" + exchangeSameCity);

        Type type = new TypeToken<JsonInfo<ArrayList<HuanhuoItem>>>() {
        }.getType();
        // The reply is a list of HuanhuoItem, the same element type used by search, matching and
        // my-publish lists.
        HttpManager.requestSimple("exchangeGoods", "exchangeProductListNew", params, callback, type);
    }

    /**
     * 换货搜索
     *
     * @param page        第几页
     * @param productName 商品名称
     * @param callback    接口请求回调
     */
    public static void searchHuanhuo(int page, String productName, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(3);
        // productName is sent as given, with no empty check, alongside page and the limit of 20.
        params.put("productName", productName);
        params.put("page", "" + page);
        params.put("limit", "20");

        Type type = new TypeToken<JsonInfo<ArrayList<HuanhuoItem>>>() {
        }.getType();
        HttpManager.requestSimple("exchangeGoods", "searchPublishInfo", params, callback, type);
    }

    /**
     * 换货推荐
     *
     * @param page       页码
     * @param regionId   商圈Id
     * @param isSameCity 是否同城
     * @param callback   接口请求回调
     */
    public static void getRecommendProducts(int page, String regionId, boolean isSameCity,
                                            ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(6);
        params.put("page", "" + page);
        // Concatenation turns a null regionId into the text "null" rather than leaving the key
        // out.
        params.put("regionId", "" + regionId);
        // The page size here is 10, half the 20 used by the other lists in this class.
        params.put("limit", "10");
        // The boolean is sent as "true" or "false".
        params.put("isSameCity", "" + isSameCity);

        Type type = new TypeToken<JsonInfo<ArrayList<ExchangeProductDTO>>>() {
        }.getType();
        HttpManager.requestSimple("exchangeGoods", "recommendProductList", params, callback, type);
    }

    /**
     * 获取换货类型,获取商品分类动态数据
     *
     * @param callback 接口请求回调
     */
    public static void getExchangeCategories(ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(0);
        Type type = new TypeToken<JsonInfo<ArrayList<CategoryParent>>>() {
        }.getType();
        // No parameters; the reply is a list of CategoryParent.
        HttpManager.requestSimple("exchangeGoods", "exchangeCategoryAll", params, callback, type);
    }

    /**
     * 发布换货
     *
     * @param id             发布id，为空时不传
     * @param publishType    发布类型
     * @param categoryId     换货分类id
     * @param productName    商品名称
     * @param productPackage 商品规格
     * @param productNum     商品数量
     * @param productPrice   商品总金额
     * @param productImgs    商品图片
     * @param transactionType 交易类型
     * @param saleAmount     销售金额
     * @param publishExplain 发布说明
     * @param publishCityCode 发布城市code
     * @param contactName    联系人
     * @param contactPhone   联系人电话
     * @param productDesc    商品描述，为空时不传
     * @param callback       接口请求回调
     */
    public static void publishProduct(String id, int publishType, int categoryId,
                                      String productName, String productPackage, int productNum, String productPrice,
                                      String productImgs, int transactionType, String saleAmount, String publishExplain,
                                      String publishCityCode, String contactName, String contactPhone,
                                      String productDesc, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(12);
        // An empty or null id leaves the key out, so the call can be made with or without an
        // existing publish id.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        params.put("publishType", "" + publishType);
        params.put("categoryId", "" + categoryId);
        params.put("productName", productName);
        params.put("productPackage", productPackage);
        params.put("productNum", "" + productNum);

        // The sent fields depend on publishType. Type 1 sends total price, images, transaction
        // type and sale amount; type 3 sends images only; any other value sends none of these.
        // E.g. publishType 3 with transactionType 2 drops the 2.
        if (publishType == 1){
            // The price goes out under "productTotalPrice", not under the parameter's own name.
            params.put("productTotalPrice", productPrice);
            params.put("productImgs", productImgs);
            params.put("transactionType", "" + transactionType);
            // saleAmount is already a String, so the concatenation only changes a null into
            // "null".
            params.put("saleAmount", "" + saleAmount);
        }else if (publishType == 3){
            params.put("productImgs", productImgs);
        }
        // These four fields are sent for every publishType, with no empty checks.
        params.put("publishExplain", publishExplain);
        params.put("publishCityCode", publishCityCode);
        params.put("contactName", contactName);
        params.put("contactPhone", contactPhone);
        // An empty or null description leaves the key out.
        if (!TextUtils.isEmpty(productDesc)){
            params.put("productDesc", productDesc);
        }

        // The reply payload is read as a plain String.
        Type type = new TypeToken<JsonInfo<String>>() {
        }.getType();
        HttpManager.requestSimple("exchangeGoods", "publishProduct", params, callback, type);
    }

    /**
     * 匹配列表接口
     *
     * @param id       发布id
     * @param page     页码
     * @param callback 接口请求回调
     */
    public static void getPublishMatching(String id, int page, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(3);
        // The publish id is put as given, with page and the limit of 20.
        params.put("id", id);
        params.put("page", "" + page);
        params.put("limit", "20");

        Type type = new TypeToken<JsonInfo<ArrayList<HuanhuoItem>>>() {
        }.getType();
        HttpManager.requestSimple("exchangeGoods", "publishMatching", params, callback, type);
    }

    /**
     * 换货留言列表查询
     *
     * @param id        换货发布id
     * @param leaveTime 留言发布时间
     * @param callback  接口请求回调
     */
    public static void getPublishLeaveList(String id, long leaveTime, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(3);
        params.put("id", id);
        // leaveTime is a cursor: the caller passes the time of the last loaded message to get up
        // to 20 more relative to it; no page number is sent.
        params.put("leaveTime", "" + leaveTime);
        params.put("limit", "20");

        Type type = new TypeToken<JsonInfo<ArrayList<HuanhuoLeaveChild>>>() {
        }.getType();
        HttpManager.requestSimple("exchangeGoods", "publishLeaveInfoList", params, callback, type);
    }

    /**
     * 获取换货详情
     *
     * @param id       换货id
     * @param callback 接口请求回调
     */
    public static void getExchangeDetail(String id, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(2);
        params.put("id", id);
        // A limit of 20 is sent with the detail request as well as the id.
        params.put("limit", "20");

        Type type = new TypeToken<JsonInfo<HuanhuoDetail>>() {
        }.getType();
        HttpManager.requestSimple("exchangeGoods", "exchangeProductDetail", params, callback, type);
    }

    /**
     * 更改城市
     *
     * @param cityName     城市名
     * @param cityId 城市编码
     * @param callback     接口请求回调
     */
    public static void changeCity(String cityName, String cityId, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(2);
        params.put("cityName", cityName);
        // The cityId argument goes out under the key "cityCode".
        params.put("cityCode", cityId);

        Type type = new TypeToken<JsonInfo<String>>() {
        }.getType();
        HttpManager.requestSimple("exchangeGoods", "changeCity", params, callback, type);
    }

    /**
     * 写留言
     *
     * @param publishInfoId 发布id
     * @param superiorId    上一级的父id
     * @param replyId       回复对象id
     * @param leaveContent  留言内容
     * @param callback      接口请求回调
     */
    public static void writeLeave(String publishInfoId, String superiorId, String replyId,
                                  String leaveContent, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(3);
        params.put("publishInfoId", publishInfoId);
        if (!TextUtils.isEmpty(superiorId)) {//该项可不传
            params.put("superiorId", superiorId);
        }
        if (!TextUtils.isEmpty(replyId)) {//该项可不传
            params.put("replyId", replyId);
        }
        // leaveContent is always sent; the reply is typed as JsonInfo<Object>, so no specific
        // payload is read.
        params.put("leaveContent", leaveContent);

        Type type = new TypeToken<JsonInfo<Object>>() {
        }.getType();
        HttpManager.requestSimple("exchangeGoods", "writeLeave", params, callback, type);
    }

    /**
     * 点赞/取消点赞
     *
     * @param publishId 发布id
     * @param like      是否点赞
     * @param callback  接口请求回调
     */
    public static void likePublish(String publishId, boolean like, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(2);
        params.put("publishId", publishId);
        // like is sent as "true" or "false"; the reply is a LikeItem.
        params.put("like", "" + like);

        Type type = new TypeToken<JsonInfo<LikeItem>>() {
        }.getType();
        HttpManager.requestSimple("exchangeGoods", "like", params, callback, type);
    }

    /**
     * 我的发布列表
     *
     * @param page     第几页
     * @param callback 接口请求回调
     */
    public static void getMyPublishList(int page, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(2);
        // Page-number paging with the usual limit of 20.
        params.put("page", "" + page);
        params.put("limit", "20");

        Type type = new TypeToken<JsonInfo<ArrayList<HuanhuoItem>>>() {
        }.getType();
        HttpManager.requestSimple("exchangeGoods", "myPublishProductList", params, callback, type);
    }

    /**
     * 获取发布限制
     *
     * @param callback 接口请求回调
     */
    public static void getPublishLimit(ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(0);
        // No parameters; the reply is a single HuanhuoLimit.
        Type type = new TypeToken<JsonInfo<HuanhuoLimit>>() {
        }.getType();
        HttpManager.requestSimple("exchangeGoods", "publishLimit", params, callback, type);
    }

    /**
     * 换货上级留言查询
     *
     * @param publishInfoId 换货发布id
     * @param leaveTime     留言发布时间
     * @param callback      接口请求回调
     */
    public static void getSuperiorLeaveList(String publishInfoId, long leaveTime, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(3);
        // Same cursor paging as getPublishLeaveList, but keyed by "publishInfoId" and returning
        // HuanhuoLeave rather than HuanhuoLeaveChild.
        params.put("publishInfoId", publishInfoId);
        params.put("leaveTime", "" + leaveTime);
        params.put("limit", "20");

        Type type = new TypeToken<JsonInfo<ArrayList<HuanhuoLeave>>>() {
        }.getType();
        HttpManager.requestSimple("exchangeGoods", "publishSuperiorLeaveInfoList", params, callback, type);
    }

    /**
     * 获取商品附加信息
     *
     * @param id       商品id
     * @param callback 接口请求回调
     */
    public static void getGoodsExtra(String id, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(1);
        // Only the id is sent; the reply is a single HomePageDTO.
        params.put("id", id);

        Type type = new TypeToken<JsonInfo<HomePageDTO>>() {
        }.getType();
        HttpManager.requestSimple("exchangeGoods", "goodsExtra", params, callback, type);
    }

    /**
     * 下架接口
     *
     * @param id       商品发布id
     * @param callback 接口请求回调
     */
    public static void lowerShelf(String id, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(1);
        // Only the publish id is sent; the reply is read as a plain String.
        params.put("id", id);

        Type type = new TypeToken<JsonInfo<String>>() {
        }.getType();
        HttpManager.requestSimple("exchangeGoods", "lowerShelf", params, callback, type);
    }


}
