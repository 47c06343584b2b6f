/*
 * Builds and sends the requests behind the points-exchange goods screens: searching and paging
 * goods, loading a good's detail and exchange data, saving an exchange order and fetching its
 * result. Each static method fills a fresh map of string fields. It then passes that map, the
 * caller's ResponseCallback and a Gson type naming the expected JsonInfo payload to
 * HttpManager.request under community/productinfo. Every method except getSaveExchangeResult reads
 * the current store ID from the "shop_id" preference, so a store must be chosen before those
 * calls. No state is kept between calls, and results come back only through the callback.
 */
package com.quadefen.multipro.api;

import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.jifen.entity.JifenData;
import com.quadefen.multipro.jifen.entity.JifenDetail;
import com.quadefen.multipro.jifen.entity.JifenGoodItem;
import com.quadefen.multipro.jifen.entity.JifenResult;
import com.quadefen.multipro.utils.CommonPrefs;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description 积分商品的相关网络请求
 */
public class IntegralProductApi {
	/**
	 * 搜索积分商品
	 * @param name 商品名称
	 * @param page 页码
	 * @param listener 响应回调
	 */
	public static void searchProductList(String name,int page, ResponseCallback listener) {
		// The store ID is read from preferences on each call, so a store switch applies to the
		// next search without any reset.
		String shopId = CommonPrefs.getInstance().getString("shop_id");
		Map map = new HashMap();
		// A null name becomes an empty string, so the productName field is always present; an
		// empty name is sent as is.
		map.put("productName", name == null ? "" : name);
		// Numbers go as decimal strings, so page 3 is sent as "3"; the page size is fixed at 20
		// rather than taken from the caller.
		map.put("page", page + "");
		map.put("limit", "20");
		map.put("storeId", shopId);
		// The anonymous TypeToken keeps the full generic type, a JsonInfo holding an ArrayList of
		// JifenGoodItem, which type erasure would otherwise drop.
		HttpManager.request("community", "productinfo"
				, "searchProductList", map, listener
				, new TypeToken<JsonInfo<ArrayList<JifenGoodItem>>>() {}.getType());
	}

	/**
	 * 获取积分商品兑换信息
	 * @param productId 产品ID
	 * @param listener 请求结果监听
	 */
	public static void getExchangeInfo(String productId, ResponseCallback listener) {
		String shopId = CommonPrefs.getInstance().getString("shop_id");
		Map<String,String> map = new HashMap<String,String>();
		map.put("storeId", shopId);
		map.put("productId", productId);
		// Same endpoint as getExchangeInfoByLocation, which differs only by adding longitude and
		// latitude fields.
		HttpManager.request("community", "productinfo"
				, "getExchangeInfoForApp", map, listener
				, new TypeToken<JsonInfo<JifenData>>() {}.getType());
	}

	/**
	 * 获取积分商品兑换信息
	 * @param productId 产品ID
	 * @param lon 经度
	 * @param lat 纬度
	 * @param listener 请求结果监听
	 */
	public static void getExchangeInfoByLocation(String productId, String lon, String lat, ResponseCallback listener) {
		String shopId = CommonPrefs.getInstance().getString("shop_id");
		Map<String,String> map = new HashMap<String,String>();
		map.put("storeId", shopId);
		map.put("productId", productId);
		// Coordinates are put in the map as the caller's strings, without parsing or range checks.
		map.put("longitude", lon);
		map.put("latitude", lat);
		HttpManager.request("community", "productinfo"
				, "getExchangeInfoForApp", map, listener
				, new TypeToken<JsonInfo<JifenData>>() {}.getType());
	}

	/**
	 * 保存兑换记录
	 * @param productId 商品ID
	 * @param buyCount 兑换数量
	 * @param exchangeIntegral 兑换积分
	 * @param type 配送方式，为2时上传经纬度
	 * @param linker 联系人
	 * @param phone 联系电话
	 * @param address 地址
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @param orderMemo 订单备注
	 * @param listener 响应回调
	 */
	public static void saveExchange(String productId, int buyCount, int exchangeIntegral, int type, String linker, String phone, String address, double longitude, double latitude, String orderMemo, ResponseCallback listener) {
		String shopId = CommonPrefs.getInstance().getString("shop_id");
		Map map = new HashMap();
		map.put("storeId", shopId);
		map.put("productId", productId);
		// Count and points become decimal strings: buyCount 2 and exchangeIntegral 150 send
		// productNum "2" and productSystemPrice "150".
		map.put("productNum", buyCount + "");
		map.put("productSystemPrice", exchangeIntegral + "");
		map.put("deliveryType", type + "");
		map.put("orderMemo", orderMemo);
		// Coordinates are sent only for delivery type 2. For any other type the longitude and
		// latitude arguments are ignored and the keys are absent. With type 2 and longitude 116.4,
		// the field is "116.4", the double's own string form.
		if (type == 2) {
			map.put("longitude", longitude + "");
			map.put("latitude", latitude + "");
		}
		map.put("name", linker);
		map.put("phone", phone);
		map.put("address", address);
		// deviceType is always the fixed value "2", the same value the PaymentApi requests send.
		map.put("deviceType", "2");
		// The reply payload is typed as a plain String.
		HttpManager.request("community", "productinfo", "saveExchangeForApp", map, listener
				, new TypeToken<JsonInfo<String>>() {}.getType());
	}

	/**
	 * 积分兑换商品列表
	 * @param page 页码
	 * @param listener 响应回调
	 */
	public static void getIntegralGoodsList(int page, ResponseCallback listener) {
		String shopId = CommonPrefs.getInstance().getString("shop_id");
		Map map = new HashMap();
		map.put("page", page + "");
		map.put("limit", "20");
		map.put("storeId", shopId);
		HttpManager.request("community", "productinfo"
				, "listIntegralExchange", map, listener
				, new TypeToken<JsonInfo<ArrayList<JifenGoodItem>>>() {}.getType());
	}

	/**
	 * 积分商品详情
	 * @param productId 商品ID
	 * @param listener 响应回调
	 */
	public static void getIntegralProductDetail(String productId, ResponseCallback listener) {
		String shopId = CommonPrefs.getInstance().getString("shop_id");
		Map<String,String> map = new HashMap<String,String>();
		map.put("productId", productId);
		map.put("storeId", shopId);
		HttpManager.request("community", "productinfo", "getIntegralProductDetail", map, listener
				, new TypeToken<JsonInfo<JifenDetail>>() {}.getType());
	}

	/**
	 * 获取兑换结果
	 * @param orderNo 订单号
	 * @param listener 响应回调
	 */
	public static void getSaveExchangeResult(String orderNo, ResponseCallback listener) {
		// Only the order number is sent: unlike the other methods here, no storeId is read, so
		// this call does not need a selected store.
		Map<String,String> map = new HashMap<String,String>();
		map.put("orderNo", orderNo);
		HttpManager.request("community", "productinfo"
				, "getSaveExchangeForApp", map, listener
				, new TypeToken<JsonInfo<JifenResult>>() {}.getType());
	}
}
