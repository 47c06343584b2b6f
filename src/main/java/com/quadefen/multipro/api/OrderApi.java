package com.quadefen.multipro.api;

import android.text.TextUtils;

import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.order.entity.OrderBean;
import com.quadefen.multipro.order.entity.OrderDetail;
import com.quadefen.multipro.order.entity.OrderEvaData;
import com.quadefen.multipro.order.entity.OrderExpressData;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description 订单相关的网络请求
 */
public class OrderApi {
	/**
	 * 获取订单列表
	 * @param type 订单状态分类
	 * @param time 上拉刷新的最后一个数据的创建时间（毫秒）
	 * @param responseCallback 响应回调
	 */
	public static void listOrderInfo(int type, long time, ResponseCallback responseCallback) {
		// Cursor paging: createTime is the last loaded order's time in milliseconds, e.g.
		// 1700000000000L is sent as "1700000000000"; at most 10 orders per page.
		Map<String,String> maps = new HashMap<String,String>();
		maps.put("createTime", time+"");
		maps.put("limit", "10");
		maps.put("orderStatus",type+"");
		HttpManager.request("community", "orderinfo", "listOrderInfo", maps, responseCallback
				, new TypeToken<JsonInfo<ArrayList<OrderBean>>>(){}.getType());
	}
	
	/**
	 * 获取订单详情
	 * @param orderNo 订单号
	 * @param userId 用户ID
	 * @param merchantId 商户ID，为0时不上传
	 * @param merchantNo 商户编码
	 * @param dbName 数据库名称
	 * @param responseCallback 响应回调
	 */
	public static void getOrderDetails(String orderNo, String userId, int merchantId, String merchantNo, String dbName, ResponseCallback responseCallback) {
		// Optional identifiers are left out when empty. A merchantId of 0 means not sent, so a
		// real merchant id of 0 cannot be passed.
		Map<String,String> maps = new HashMap<String,String>();
		maps.put("orderNo", orderNo);
		if (!TextUtils.isEmpty(userId)) {
			// The keys carry an Out suffix (userIdOut, merIdOut, merNoOut, dbNameOut).
			maps.put("userIdOut", userId);
		}
		if (merchantId != 0 ) {
			maps.put("merIdOut", merchantId+"");
		}
		if (!TextUtils.isEmpty(merchantNo)) {
			maps.put("merNoOut", merchantNo);
		}
		if (!TextUtils.isEmpty(dbName)) {
			maps.put("dbNameOut", dbName);
		}
		HttpManager.request("community", "orderinfo", "getOrderDetails", maps, responseCallback
				, new TypeToken<JsonInfo<OrderDetail>>(){}.getType());
	}
	
	/**
	 * 删除订单
	 * @param orderNo 订单号
	 * @param merchantNo 商户编码
	 * @param responseCallback 响应回调
	 */
	public static void deleteOrder(String orderNo, String merchantNo, ResponseCallback responseCallback) {
		// Only orderNo and, when non-empty, merNoOut are sent.
		Map<String,String> maps = new HashMap<String,String>();
		maps.put("orderNo", orderNo);
		if (!TextUtils.isEmpty(merchantNo)) {
			maps.put("merNoOut", merchantNo);
		}
		HttpManager.request("community", "orderinfo", "deleteOrder", maps, responseCallback
				, new TypeToken<JsonInfo<Object>>(){}.getType());
	}
	
	/**
	 * 取消订单
	 * @param orderNo 订单号
	 * @param merchantNo 商户编码
	 * @param dbName 数据库名称
	 * @param responseCallback 响应回调
	 */
	public static void cancelOrder(String orderNo, String merchantNo, String dbName, ResponseCallback responseCallback) {
		Map<String,String> maps = new HashMap<String,String>();
		maps.put("orderNo", orderNo);
		if (!TextUtils.isEmpty(merchantNo)) {
			maps.put("merNoOut", merchantNo);
		}
		if (!TextUtils.isEmpty(dbName)) {
			maps.put("dbNameOut", dbName);
		}
		HttpManager.request("community", "orderinfo", "cancelOrder", maps, responseCallback
				, new TypeToken<JsonInfo<Object>>(){}.getType());
	}
	
	/**
	 * 确认收货
	 * @param orderNo 订单号
	 * @param userId 用户ID
	 * @param merchantId 商户ID，为0时不上传
	 * @param merchantNo 商户编码
	 * @param dbName 数据库名称
	 * @param responseCallback 响应回调
	 */
	public static void confirmReceipt(String orderNo, String userId, int merchantId, String merchantNo, String dbName, ResponseCallback responseCallback) {
		// Same optional-key rules as getOrderDetails; only the endpoint differs.
		Map maps = new HashMap();
		maps.put("orderNo", orderNo);
		if (!TextUtils.isEmpty(userId)) {
			maps.put("userIdOut", userId);
		}
		if (merchantId != 0) {
			maps.put("merIdOut", merchantId + "");
		}
		if (!TextUtils.isEmpty(merchantNo)) {
			maps.put("merNoOut", merchantNo);
		}
		if (!TextUtils.isEmpty(dbName)) {
			maps.put("dbNameOut", dbName);
		}
		HttpManager.request("community", "orderinfo", "confirmReceiptOrder", maps, responseCallback
				, new TypeToken<JsonInfo<Object>>() {}.getType());
	}
	
	/**
	 * 获取订单评价详情
	 * @param orderNo 订单号
	 * @param responseCallback 响应回调
	 */
	public static void getOrderEvaluation(String orderNo, ResponseCallback responseCallback) {
		// Reads the existing evaluation for orderNo; commitEvaluation writes one.
		Map<String,String> maps = new HashMap<String,String>();
		maps.put("orderNo", orderNo);
		HttpManager.request("community", "orderinfo", "evaluationOrder", maps, responseCallback
				, new TypeToken<JsonInfo<OrderEvaData>>(){}.getType());
	}
	
	/**
	 * 评价订单
	 * @param orderNo 订单号
	 * @param evaStore 商铺评价
	 * @param evaGoods 商品评价
	 * @param evaContent 评价内容
	 * @param evaImages 评价图片
	 * @param responseCallback 响应回调
	 */
	public static void commitEvaluation(String orderNo, int evaStore, String evaGoods, String evaContent, String evaImages, ResponseCallback responseCallback) {
		Map<String,String> maps = new HashMap<String,String>();
		maps.put("orderNo", orderNo);
		// The store rating is always sent; the product rating, text and images are left out when
		// null or empty.
		maps.put("evaluateStore", evaStore+"");
		if (!TextUtils.isEmpty(evaGoods)) {
			maps.put("evaluateProduct", evaGoods);
		}
		if (!TextUtils.isEmpty(evaContent)) {
			maps.put("evaluateContent", evaContent);
		}
		if (!TextUtils.isEmpty(evaImages)) {
			maps.put("evaluateImgs", evaImages);
		}
		HttpManager.request("community", "orderinfo", "commitEvaluationOrder", maps, responseCallback
				, new TypeToken<JsonInfo<Object>>(){}.getType());
	}
	
	/**
	 * 获取订单物流列表
	 * @param expressNo 快递单号
	 * @param expressType 快递类型
	 * @param responseCallback 响应回调
	 */
	public static void getExpressInfo(String expressNo, String expressType, ResponseCallback responseCallback) {
		Map<String,String> maps = new HashMap<String,String>();
		maps.put("expressNo", expressNo);
		maps.put("expressType", expressType);
		HttpManager.request("community", "orderinfo", "getExpressInfo", maps, responseCallback
				, new TypeToken<JsonInfo<OrderExpressData>>(){}.getType());
	}
	
	/**
	 * 订单列表
	 * @param type 类型
	 * @param time 创建时间
	 * @param responseCallback 响应回调
	 */
	public static void listOrderInfos(int type, long time, ResponseCallback responseCallback) {
		// Same keys as listOrderInfo minus limit, so no page size is sent.
		Map maps = new HashMap();
		maps.put("createTime", time+"");
		maps.put("orderStatus",type+"");
		HttpManager.request("community", "orderinfo", "listOrderInfos", maps, responseCallback
				, new TypeToken<JsonInfo<ArrayList<OrderBean>>>(){}.getType());
	}
	
}
