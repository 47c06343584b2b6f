/*
 * Builds the requests for the invitation feature: the user's invitation summary, contribution
 * records, redemption records, binding an invitation code, and the contribution leaderboard. Each
 * method puts its fields into a new map and calls HttpManager.request in the homePage/myInvitation
 * module, with a Gson type naming the JsonInfo payload the callback receives. Two pairs of methods
 * split the first load from later loads: the variant without a cursor fetches a first batch, and
 * the other takes a time cursor or a page number. The store ID is read from the "shop_id"
 * preference on every call except saveInvitationInfo.
 */
package com.quadefen.multipro.api;

import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.invite.entity.DevoteDetail;
import com.quadefen.multipro.invite.entity.DevoteDetailItem;
import com.quadefen.multipro.invite.entity.DevotePointBean;
import com.quadefen.multipro.invite.entity.InviteDetail;
import com.quadefen.multipro.invite.entity.RecordData;
import com.quadefen.multipro.utils.CommonPrefs;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description 邀请相关的网络请求
 */
public class InvitationApi {
	/**
	 * 获取用户邀请信息
	 * @param responseCallback 响应回调
	 */
	public static void getMyInvitation(ResponseCallback responseCallback) {
		String shopId = CommonPrefs.getInstance().getString("shop_id");
		Map<String,String> maps = new HashMap<String,String>();
		maps.put("storeId",shopId);
		HttpManager.request("homePage", "myInvitation", "getMyInvitation", maps, responseCallback
				, new TypeToken<JsonInfo<InviteDetail>>(){}.getType());
	}

	/**
	 * 获取贡献记录
	 * @param id 用户ID
	 * @param time 上拉刷新的最后一个数据的创建时间（毫秒）
	 * @param responseCallback 响应回调
	 */
	public static void getContributionDetails(String id,long time, ResponseCallback responseCallback) {
		String shopId = CommonPrefs.getInstance().getString("shop_id");
		Map map = new HashMap();
		map.put("recommendationUserId", id);
		// Paging is by time cursor rather than page number: pass the creation time in milliseconds
		// of the last loaded record, e.g. 1234567890 is sent as "1234567890".
		map.put("consumeTime", time+"");
		map.put("limit", "20");
		map.put("storeId",shopId);
		// The reply is a bare list of DevoteDetailItem, whereas the two-argument overload asks
		// contributionDetails and receives one DevoteDetail object.
		HttpManager.request("homePage", "myInvitation", "contributionDetailsPage", map, responseCallback
				, new TypeToken<JsonInfo<ArrayList<DevoteDetailItem>>>(){}.getType());
	}

	/**
	 * 获取贡献记录详情
	 * @param id 用户ID
	 * @param responseCallback 响应回调
	 */
	public static void getContributionDetails(String id, ResponseCallback responseCallback) {
		String shopId = CommonPrefs.getInstance().getString("shop_id");
		Map<String,String> map = new HashMap<String,String>();
		map.put("recommendationUserId", id);
		map.put("limit", "20");
		map.put("storeId",shopId);
		// Same id, limit and store fields as the paged overload but without consumeTime, so it
		// fits the first batch, with the time-cursor overload for later ones.
		HttpManager.request("homePage", "myInvitation", "contributionDetails", map, responseCallback
				, new TypeToken<JsonInfo<DevoteDetail>>(){}.getType());
	}

	/**
	 * 获取兑换/使用记录
	 * @param page 页码
	 * @param time 日期状态
	 * @param responseCallback 响应回调
	 */
	public static void getRedemptionRecordPage(int page, int time, ResponseCallback responseCallback) {
		String shopId = CommonPrefs.getInstance().getString("shop_id");
		Map map = new HashMap();
		map.put("page", page+"");
		// The int time argument is sent unchanged as the dateStatus string; this method does not
		// check its range.
		map.put("dateStatus", time+"");
		map.put("limit", "20");
		map.put("storeId",shopId);
		// Both redemption methods expect the same RecordData payload, so the same code can handle
		// the first load and later pages.
		HttpManager.request("homePage", "myInvitation", "redemptionRecordPage", map, responseCallback
				, new TypeToken<JsonInfo<RecordData>>(){}.getType());
	}

	/**
	 * 获取兑换/使用记录
	 * @param responseCallback 响应回调
	 */
	public static void getRedemptionRecord(ResponseCallback responseCallback) {
		String shopId = CommonPrefs.getInstance().getString("shop_id");
		Map<String,String> map = new HashMap<String,String>();
		map.put("limit", "20");
		map.put("storeId",shopId);
		HttpManager.request("homePage", "myInvitation", "redemptionRecord", map, responseCallback
				, new TypeToken<JsonInfo<RecordData>>(){}.getType());
	}

	/**
	 * 提交并保存邀请码信息
	 * @param code 邀请码
	 * @param responseCallback 响应回调
	 */
	public static void saveInvitationInfo(String code, ResponseCallback responseCallback) {
		// Only the code is sent; no storeId is added here, unlike the other requests in this
		// class.
		Map<String,String> maps = new HashMap<String,String>();
		maps.put("recommendInvitationCode",code);
		// The reply is typed as an InviteDetail, the same payload getMyInvitation returns.
		HttpManager.request("homePage", "myInvitation", "saveInvitationInfo", maps, responseCallback
				, new TypeToken<JsonInfo<InviteDetail>>(){}.getType());
	}

	/**
	 * 排行榜展示
	 * @param date 贡献日期类型
	 * @param page 页码
	 * @param responseCallback 响应回调
	 */
	public static void getLeaderboard(int date, int page, ResponseCallback responseCallback){
		String shopId = CommonPrefs.getInstance().getString("shop_id");
		Map map = new HashMap();
		// contributionDate and page both go as decimal strings, e.g. date 1 and page 2 send "1"
		// and "2"; each page asks for 20 entries.
		map.put("contributionDate", date+"");
		map.put("page", page+"");
		map.put("limit", "20");
		map.put("storeId",shopId);
		HttpManager.request("homePage", "myInvitation", "leaderboardList", map, responseCallback
				, new TypeToken<JsonInfo<ArrayList<DevotePointBean>>>(){}.getType());
	}
}
