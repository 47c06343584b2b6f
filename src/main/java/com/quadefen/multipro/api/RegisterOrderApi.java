/*
 * Builds the requests for stored-goods data: the user's deposits at a store and the deposit and
 * pickup record history for one product. Each method fills a new map and calls HttpManager.request
 * in community/registerOrder. Unlike the other API classes here, the store ID is a parameter
 * rather than read from preferences, so the caller chooses the store.
 */
package com.quadefen.multipro.api;

import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.jicun.entity.JicunData;
import com.quadefen.multipro.jicun.entity.JicunRecord;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Description 寄存相关的网络请求
 */
public class RegisterOrderApi {
	/**
	 * 获取用户的寄存信息
	 * @param storeId 店铺ID
	 * @param responseCallback 响应回调
	 */
	public static void getMyRegisterInfo(String storeId, ResponseCallback responseCallback) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("storeId",storeId);
		map.put("page", "1");
		// Page 1 with limit 1000 asks for up to 1000 entries in one request; there is no paged
		// variant for this list.
		map.put("limit", "1000");
		HttpManager.request("community", "registerOrder", "selectMyRegisterInfo", map, responseCallback
				, new TypeToken<JsonInfo<JicunData>>(){}.getType());
	}

	/**
	 * 获取寄存/领取记录
	 * @param storeId 店铺ID
	 * @param accountId 商品ID
	 * @param type 记录类型
	 * @param time 上拉刷新的最后一个数据的创建时间（毫秒）
	 * @param responseCallback 响应回调
	 */
	public static void getRegisterRecordPage(String storeId, String accountId, int type, long time, ResponseCallback responseCallback) {
		Map map = new HashMap();
		map.put("storeId",storeId);
		// The accountId argument is sent under the productId key.
		map.put("productId",accountId);
		map.put("registerType", type+"");
		// registerTime is the time cursor: the creation time in milliseconds of the last shown
		// record, sent as a decimal string.
		map.put("registerTime", time+"");
		map.put("limit", "20");
		HttpManager.request("community", "registerOrder", "selectRegisterRecordPage", map, responseCallback
				, new TypeToken<JsonInfo<JicunRecord>>(){}.getType());
	}

	/**
	 * 获取寄存/领取记录
	 * @param storeId 店铺ID
	 * @param accountId 商品ID
	 * @param responseCallback 响应回调
	 */
	public static void getRegisterRecord(String storeId, String accountId, ResponseCallback responseCallback) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("storeId",storeId);
		map.put("productId",accountId);
		map.put("limit", "20");
		// First-batch variant: the same store, product and limit fields, but without registerType
		// or registerTime, sent to selectRegisterRecord.
		HttpManager.request("community", "registerOrder", "selectRegisterRecord", map, responseCallback
				, new TypeToken<JsonInfo<JicunRecord>>(){}.getType());
	}
}
