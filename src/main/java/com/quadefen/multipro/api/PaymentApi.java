/*
 * Builds the payment requests: paying an order, paying for a wallet top-up, and loading the
 * balance data shown before payment. Each method fills a fresh map and calls HttpManager.request,
 * with order calls under community/productinfo and the top-up under community/userwalletdetail.
 * Both pay calls expect a ZhifuData reply, while getPayPage expects ZhifuPreData.
 */
package com.quadefen.multipro.api;

import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.shop.entity.ZhifuData;
import com.quadefen.multipro.shop.entity.ZhifuPreData;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Description 支付相关的网络请求
 */
public class PaymentApi {
	/**
	 * 支付订单
	 * @param isWallet 是否钱包支付
	 * @param payType 支付类型
	 * @param orderNo 支付订单号
	 * @param tradeAmount 支付金额
	 * @param responseCallback 响应回调
	 */
	public static void payOrder(int isWallet, int payType, String orderNo, double tradeAmount, ResponseCallback responseCallback) {
		Map maps = new HashMap();
		maps.put("isWallet", isWallet+"");
		maps.put("payType", payType+"");
		maps.put("orderNo", orderNo);
		maps.put("deviceType","2");
		// The amount goes through NumberFormatUtil.formatPlainH rather than string concatenation,
		// so the double's default text form is not what is sent.
		maps.put("totalPrice", NumberFormatUtil.formatPlainH(tradeAmount));
		// The version field is a constant literal here, not read from the installed app as
		// selectUserLogin does.
		maps.put("version", "5.9.3");
		HttpManager.request("community", "productinfo", "orderPay", maps, responseCallback
				, new TypeToken<JsonInfo<ZhifuData>>(){}.getType());
	}
	
	/**
	 * 钱包充值支付
	 * @param payType 支付类型
	 * @param rechargeId 充值项ID
	 * @param listener 响应回调
	 */
	public static void walletPay(int payType, String rechargeId, ResponseCallback listener) {
		// Unlike payOrder, this request carries no amount or order number, only the recharge item
		// ID and pay type.
		Map map = new HashMap();
		map.put("deviceType", "2");
		map.put("payType", payType + "");
		map.put("rechargeId", rechargeId);
		HttpManager.request("community"
				, "userwalletdetail", "walletPay", map, listener, new TypeToken<JsonInfo<ZhifuData>>() {}.getType());
	}
	
	/**
	 * 支付前的余额获取
	 * @param orderNo 订单号
	 * @param responseCallback 响应回调
	 */
	public static void getPayPage(String orderNo, ResponseCallback responseCallback) {
		Map<String,String> maps = new HashMap<String,String>();
		maps.put("orderNo", orderNo);
		HttpManager.request("community", "productinfo", "payPage", maps, responseCallback
				, new TypeToken<JsonInfo<ZhifuPreData>>(){}.getType());
	}
}
