/*
 * Declares the HTTP endpoints a Retrofit client calls: shop categories, shops, goods and shop
 * orders, points goods, orders and payment, and a few app settings such as the domain, WeChat pay
 * parameters and ad ids. Every method returns a Flowable of RemoteDataWrapper, which can be passed
 * through RxRemoteDataParse with flatMap to get either the payload or a RemoteDataException.
 * FormUrlEncoded methods send their Field arguments as a form body, Body methods send one request
 * object through the client's converter, and Query arguments go into the URL. Paths are relative
 * and resolve against the base URL the Retrofit instance is built with.
 */
package com.quadefen.multipro.data.remote;

import com.quadefen.multipro.data.RemoteDataWrapper;
import com.quadefen.multipro.data.entity.AdIdInfo;
import com.quadefen.multipro.data.entity.CategoryInfo;
import com.quadefen.multipro.data.entity.ExchangeInfo;
import com.quadefen.multipro.data.entity.ExchangeSubmitOrderInfo;
import com.quadefen.multipro.data.entity.Ignore;
import com.quadefen.multipro.data.entity.OnlineOrderDetailsInfo;
import com.quadefen.multipro.data.entity.OrderDetailsInfo;
import com.quadefen.multipro.data.entity.OrderItemInfo;
import com.quadefen.multipro.data.entity.OrderPayInfo;
import com.quadefen.multipro.data.entity.PayOrderInfo;
import com.quadefen.multipro.data.entity.PaySuccessInfo;
import com.quadefen.multipro.data.entity.PointBannerInfo;
import com.quadefen.multipro.data.entity.PointCategoryInfo;
import com.quadefen.multipro.data.entity.PointGoodListInfo;
import com.quadefen.multipro.data.entity.PointGoodsDetailsInfo;
import com.quadefen.multipro.data.entity.ShopCalculatePriceInfo;
import com.quadefen.multipro.data.entity.ShopCategoryInfo;
import com.quadefen.multipro.data.entity.ShopGoodsInfo;
import com.quadefen.multipro.data.entity.ShopGoodsListInfo;
import com.quadefen.multipro.data.entity.ShopInfo;
import com.quadefen.multipro.data.entity.ShopListInfo;
import com.quadefen.multipro.data.entity.ShopOrderCreateInfo;
import com.quadefen.multipro.data.entity.ShopOrderListInfo;
import com.quadefen.multipro.data.entity.UserLevelInfo;
import com.quadefen.multipro.data.entity.WxInfo;
import com.quadefen.multipro.data.request.ShopCalculatePriceRequest;
import com.quadefen.multipro.data.request.ShopGoodsInfoRequest;
import com.quadefen.multipro.data.request.ShopInfoRequest;
import com.quadefen.multipro.data.request.ShopOrderListRequest;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 *    Net api
 */
public interface RestApiService {

    /**
     * Each Field value is sent under its annotation key, not its Java name, and the two often
     * differ: merId goes out as merIdOut and productIds as productId, for example. Argument order
     * also differs between related calls; getOrderDetailsInfo takes merId before merNo while
     * confirmReceiptOrder takes merNo first, so match arguments by parameter, not by position.
     * Retrofit leaves out a form field whose value is null instead of sending it empty. Non-string
     * values such as useWallet in exchangeSubmitOrder are sent as text, true or false.
     */
    @FormUrlEncoded
    @POST("community/productinfo/getShareWord")
    Flowable<RemoteDataWrapper<String>> getShareWord(@Field("appName") String appName,
                                                                     @Field("deviceType") String deviceType, @Field("storeId") String storeId,
                                                                     @Field("productId") String productId, @Field("type") String type);


    //在线商城-门店分类列表
    @POST("line/shop/listShopCategory")
    Flowable<RemoteDataWrapper<List<ShopCategoryInfo>>> getShopCategoryInfo();

    //在线商城-分页查询门店
    @POST("line/shop/page")
    Flowable<RemoteDataWrapper<ShopListInfo>> getShopListInfo(@Body ShopInfoRequest request);

    //在线商城-门店详细信息
    @FormUrlEncoded
    @POST("line/shop/shop/detail")
    Flowable<RemoteDataWrapper<ShopInfo>> getShopInfo(@Field("shopId") String shopId,
                                                                  @Field("longitude") String longitude, @Field("latitude") String latitude);

    //在线商城-分页查询商品
    @POST("line/shop/page/product")
    Flowable<RemoteDataWrapper<ShopGoodsListInfo>> getShopGoodsListInfo(@Body ShopGoodsInfoRequest request);

    //在线商城-查看商品详情
    @FormUrlEncoded
    @POST("line/shop/product/detail")
    Flowable<RemoteDataWrapper<ShopGoodsInfo>> getShopGoodsInfo(@Field("shopId") String shopId,
                                                                            @Field("productId") String productId);


    //在线商品查询订单
    @POST("lineShop/order/page")
    Flowable<RemoteDataWrapper<ShopOrderListInfo>> getShopOrderList(@Body ShopOrderListRequest request);


    /**
     * Removes a shop order with the DELETE verb and orderId in the query string. The points-order
     * delete further down instead posts orderNo and merNoOut as form fields. Shop-order delete,
     * cancel and details are all keyed by orderId, but getShopOrderPayInfo takes orderNo.
     */
    @DELETE("lineShop/order/remove")
    Flowable<RemoteDataWrapper<Boolean>> shopOrderDelete(@Query("orderId") String orderId);

    /**
     * Cancels a shop order with PUT and orderId in the query string. There is no Body parameter,
     * so Retrofit sends an empty request body with this PUT.
     */
    @PUT("lineShop/order/cancel")
    Flowable<RemoteDataWrapper<Boolean>> shopOrderCancel(@Query("orderId") String orderId);

    /**
     * Takes the same ShopCalculatePriceRequest as shopCalculatePrice. One object holding the
     * address, the shop and the product list can therefore be priced first and then submitted
     * unchanged. Nothing in this interface requires the price call to come first.
     */
    @POST("lineShop/order/create")
    Flowable<RemoteDataWrapper<ShopOrderCreateInfo>> shopOrderCreate(@Body ShopCalculatePriceRequest request);

    /**
     * The request goes out as a JSON body with the keys addressId, shopId, shopName and products.
     * The reply type, ShopCalculatePriceInfo, is distinct from ShopOrderCreateInfo, so a price
     * result is only a quote and does not create an order.
     */
    @POST("lineShop/order/calculate/price")
    Flowable<RemoteDataWrapper<ShopCalculatePriceInfo>> shopCalculatePrice(@Body ShopCalculatePriceRequest request);

    //查询积分订单列表
    @FormUrlEncoded
    @POST("community/orderinfo/listOrderInfos")
    Flowable<RemoteDataWrapper<List<OrderItemInfo>>> getOrderList(@Field("searchName") String searchName,
                                                                              @Field("orderStatus") String orderStatus, @Field("createTime") String createTime,
                                                                              @Field("limit") String limit);

    //请求微信支付参数
    @POST("community/sysappversion/getWxPayParam")
    Flowable<RemoteDataWrapper<WxInfo>> getWxInfo(@Query("version") String version);

    //查询积分订单详情
    @FormUrlEncoded
    @POST("community/orderinfo/getOrderDetails")
    Flowable<RemoteDataWrapper<OrderDetailsInfo>> getOrderDetailsInfo(@Field("orderNo") String orderNo,
                                                                                  @Field("merIdOut") String merId, @Field("merNoOut") String merNo, @Field("dbNameOut") String dbName,
                                                                                  @Field("userIdOut") String userId);

    //签收积分订单
    @FormUrlEncoded
    @POST("community/orderinfo/confirmReceiptOrder")
    Flowable<RemoteDataWrapper<Ignore>> confirmReceiptOrder(@Field("orderNo") String orderNo,
                                                                         @Field("merNoOut") String merNo, @Field("merIdOut") String merId, @Field("userIdOut") String userId,
                                                                         @Field("dbNameOut") String dbName);

    //删除积分订单
    @FormUrlEncoded
    @POST("community/orderinfo/deleteOrder")
    Flowable<RemoteDataWrapper<Ignore>> deleteOrder(@Field("orderNo") String orderNo, @Field("merNoOut") String merNo);

    //取消积分订单
    @FormUrlEncoded
    @POST("community/orderinfo/cancelOrder")
    Flowable<RemoteDataWrapper<String>> cancelOrder(@Field("orderNo") String orderNo, @Field("merNoOut") String merNo,
                                                                @Field("dbNameOut") String dbName);

    //查询积分订单支付结果状态
    @FormUrlEncoded
    @POST("community/orderinfo/getDealResultForApp")
    Flowable<RemoteDataWrapper<PaySuccessInfo>> getDealResultForApp(@Field("orderNo") String orderNo);

    //查询支付页面信息
    @FormUrlEncoded
    @POST("community/productinfo/payPage")
    Flowable<RemoteDataWrapper<PayOrderInfo>> getPayOrderInfo(@Field("orderNo") String orderNo);

    //查询支付参数
    @FormUrlEncoded
    @POST("community/productinfo/orderPay")
    Flowable<RemoteDataWrapper<OrderPayInfo>> getOrderPayInfo(@Field("orderNo") String orderNo,
                                                                          @Field("isWallet") String isWallet, @Field("deviceType") String deviceType,
                                                                          @Field("payType") String payType,
                                                                          @Field("totalPrice") String totalPrice,
                                                                          @Field("version") String version);

    //购物车提交订单付款
    @FormUrlEncoded
    @POST("sysAppIntegral/submitOrder/v2")
    Flowable<RemoteDataWrapper<ExchangeSubmitOrderInfo>> exchangeSubmitOrder(@Field("storeId") String storeId,
                                                                                         @Field("productId") String productIds, @Field("productNum") String productNums,
                                                                                         @Field("productIntegralPrice") String productIntegralPrices,
                                                                                         @Field("deliveryType") String deliveryType,
                                                                                         @Field("shopId") String shopId, @Field("name") String name,
                                                                                         @Field("phone") String phone, @Field("address") String address,
                                                                                         @Field("longitude") String longitude,
                                                                                         @Field("latitude") String latitude,
                                                                                         @Field("deviceType") String deviceType,
                                                                                         @Field("version") String version,
                                                                                         @Field("invitationId") String invitationId,
                                                                                         @Field("orderMemo") String orderMemo,
                                                                                         @Field("payAmount") String payAmount,
                                                                                         @Field("useWallet") boolean useWallet,
                                                                                         @Field("distributeId") String distributeId);

    //获取域名
    @POST("domain")
    Flowable<RemoteDataWrapper<String>> getDomain();

    //获取分类
    @POST("exchangeGoods/exchangeCategoryAll")
    Flowable<RemoteDataWrapper<List<CategoryInfo>>> getExchangeCategoryAll();

    //查询获取用户层级
    @GET("community/sysAppUserInfo/getUserLevel")
    Flowable<RemoteDataWrapper<UserLevelInfo>> getUserLevelInfo(@Query("phoneNumber") String phoneNumber);

    //分页查询商品
    @FormUrlEncoded
    @POST("sysAppIntegral/productAllV2")
    Flowable<RemoteDataWrapper<PointGoodListInfo>> getProductAll(@Field("productCategoryId") String productCategoryId,
                                                                             @Field("productName") String productName,
                                                                             @Field("sysProductCategoryId") String sysProductCategoryId,
                                                                             @Field("shape") String shape, @Field("sort") String sort,
                                                                             @Field("sortMode") String sortMode,
                                                                             @Field("priceMin") String priceMin,
                                                                             @Field("priceMax") String priceMax, @Field("merId") String merId,
                                                                             @Field("storeId") String storeId, @Field("page") String page,
                                                                             @Field("limit") String limit);

    //查询商品分类列表
    @GET("sysAppIntegral/getCateGoryList")
    Flowable<RemoteDataWrapper<List<PointCategoryInfo>>> getCateGoryList();

    //获取广告位
    @GET("sysAppIntegral/getIntegerBannerList")
    Flowable<RemoteDataWrapper<List<PointBannerInfo>>> getPointBannerInfo();

    //查询商品详情
    @FormUrlEncoded
    @POST("sysAppIntegral/productDetail")
    Flowable<RemoteDataWrapper<PointGoodsDetailsInfo>> getPointGoodsDetailsInfo(@Field("storeId") String storeId,
                                                                                            @Field("productId") String productId);

    //获取广告id
    @FormUrlEncoded
    @POST("community/sysAppUserInfo/getAdvertisementAppId")
    Flowable<RemoteDataWrapper<AdIdInfo>> getAdIdInfo(@Field("code") String code);

    //查询商品详细信息
    @FormUrlEncoded
    @POST("community/productinfo/getExchangeInfoForApp")
    Flowable<RemoteDataWrapper<ExchangeInfo>> getExchangeInfo(@Field("productId") String productId,
                                                                          @Field("storeId") String storeId, @Field("longitude") String longitude,
                                                                          @Field("latitude") String latitude,
                                                                          @Field("distributeId") String distributeId);

    //统计全部进度中的订单
    @GET("lineShop/order/find/progress/nums")
    Flowable<RemoteDataWrapper<String>> getProgressNum();

    //在线门店订单详情
    @GET("lineShop/order/find/details")
    Flowable<RemoteDataWrapper<OnlineOrderDetailsInfo>> getOnlineOrderDetailsInfo(@Query("orderId") String orderId);

    //在线门店订单付款信息
    @GET("lineShop/order/payment")
    Flowable<RemoteDataWrapper<OrderPayInfo>> getShopOrderPayInfo(@Query("orderNo") String orderNo,
                                                                          @Query("payType") String payType, @Query("version") String version);

}
