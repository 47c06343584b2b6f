/*
 * Builds the requests for account and profile work: region lookup, shop lists by product or near a
 * location, profile updates, login, registration, verification codes, account and password
 * changes, logout, and delivery-code order lookups. Each method fills a fresh map and calls
 * HttpManager.request in the community module, under appuserinfo, sysAppUserInfo or orderinfo,
 * with a Gson type naming the expected JsonInfo payload. Where fields are optional, they are added
 * only when TextUtils.isEmpty reports them non-empty. Other inputs are read at call time:
 * coordinates from CommonPrefs, the user ID from DbManager, and device data from DeviceUtils.
 */
package com.quadefen.multipro.api;

import android.content.Context;
import android.text.TextUtils;

import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.database.User;
import com.quadefen.multipro.home.entity.SysRegionEntity;
import com.quadefen.multipro.login.entity.LoginData;
import com.quadefen.multipro.order.entity.OrderDetail;
import com.quadefen.multipro.shop.entity.ShopBean;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DeviceUtils;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.EncryptUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description 用户相关的网络请求
 */
public class UserApi {
	/**
	 * 区域定位
	 * @param regionType 地域类型
	 * @param regionName 地域名称
	 * @param responseCallback  响应回调
	 */
	public static void getLocation(String regionType, String regionName, ResponseCallback responseCallback) {
		Map<String,String> maps = new HashMap<String,String>();
		maps.put("regionType", regionType);
		maps.put("regionName",regionName);
		// Returns a single SysRegionEntity for the given name, while getRegionList below returns a
		// list for a region ID.
		HttpManager.request("community", "appuserinfo", "getLocation", maps, responseCallback
				, new TypeToken<JsonInfo<SysRegionEntity>>(){}.getType());
	}

	/**
	 * 区域列表
	 * @param regionType 地域类型
	 * @param regionId 地域ID
	 * @param responseCallback 响应回调
	 */
	public static void getRegionList(String regionType, String regionId, ResponseCallback responseCallback) {
		Map<String,String> maps = new HashMap<String,String>();
		maps.put("regionType", regionType);
		// regionId is put into the map as given, without checking for null or empty.
		maps.put("regionId",regionId);
		HttpManager.request("community", "appuserinfo", "getRegionList", maps, responseCallback
				, new TypeToken<JsonInfo<ArrayList<SysRegionEntity>>>(){}.getType());
	}

	/**
	 * 按商品获取商家列表
	 * @param page 页码
	 * @param limit 每页显示条数
	 * @param product 商品ID
	 * @param responseCallback 响应回调
	 */
	public static void getShopPageByProduct(int page, String limit, String product, ResponseCallback responseCallback) {
		Map maps = new HashMap();
		maps.put("page", "" + page);
		maps.put("limit", limit);
		maps.put("productId", product);
		// Shares the pageByRegion endpoint with getNearbyShopPage. This one sends the caller's
		// page and always sends productId, with no merchant or location fields.
		HttpManager.request("community", "appuserinfo", "pageByRegion", maps, responseCallback
				, new TypeToken<JsonInfo<ArrayList<ShopBean>>>() {}.getType());
	}

	/**
	 * 更新用户信息
	 * @param type 更新信息的类型，0-头像，1-昵称，2-生日，3-性别
	 * @param content 内容
	 * @param responseCallback 响应回调
	 */
	public static void updateUserInfo(int type, Object content, ResponseCallback responseCallback) {
		Map maps = new HashMap();
		maps.put("type", type + "");
		// Only one field is set, chosen by type: 0 portrait, 1 name, 2 birthday, 3 gender. For
		// example, type 1 with content "abc" sends type "1" and userName "abc". Any other type
		// sends just the type field. For types 0 to 3 content must not be null, since toString()
		// is called on it.
		if (type == 0) {
			maps.put("userPortrait", content.toString());
		} else if (type == 1) {
			maps.put("userName", content.toString());
		} else if (type == 2) {
			maps.put("userBirthday", content.toString());
		} else if (type == 3) {
			maps.put("userGender", content.toString());
		}
		HttpManager.request("community", "appuserinfo", "updateUserInfo", maps, responseCallback
				, new TypeToken<JsonInfo<Object>>() {}.getType());
	}

	/**
	 * 获取附近的店铺，页码固定传0
	 * @param merId 商户ID
	 * @param productId 商品ID
	 * @param page 页码（未使用）
	 * @param limit 每页显示条数
	 * @param responseCallback 响应回调
	 */
	public static void getNearbyShopPage(String merId, String productId, int page, String limit, ResponseCallback responseCallback) {
		Map<String,String> map = new HashMap<String,String>();
		// The page field is always "0"; the page argument is ignored.
		map.put("page", "0");
		map.put("limit", limit);
		if (!TextUtils.isEmpty(merId)) {
			map.put("merId", merId);
		}
		if (!TextUtils.isEmpty(productId)) {
			map.put("productId", productId);
		}
		// Coordinates are added only when the stored LAT is non-empty. LON is then sent as read,
		// without its own check, so both preferences should be written together.
		if (!TextUtils.isEmpty(CommonPrefs.getInstance().getString("LAT"))) {
			map.put("longitude", CommonPrefs.getInstance().getString("LON"));
			map.put("latitude", CommonPrefs.getInstance().getString("LAT"));
		}
		HttpManager.request("community", "appuserinfo", "pageByRegion", map, responseCallback
				,new TypeToken<JsonInfo<ArrayList<ShopBean>>>() {}.getType());
	}

	/**
	 * 用户登录
	 * @param status 状态，1时上传密码，2时上传校验串和密码
	 * @param userAccount 用户账号
	 * @param password 密码
	 * @param mobilesValidate 校验手机串
	 * @param appCreateTime app创建时间
	 * @param appUpdateTime 更新时间
	 * @param appPath app路径
	 * @param responseCallback 响应回调
	 */
	public static void selectUserLogin(Context context, int status, String userAccount, String password, String mobilesValidate, String appCreateTime, String appUpdateTime, String appPath, ResponseCallback responseCallback) {
		Map map = new HashMap();
		map.put("status", status + "");
		map.put("userAccount", userAccount);
		// Status 1 sends the password, and status 2 sends the password plus MobilesValidate. For
		// any other status neither is sent, only the account and device fields.
		if (status == 1) {
			map.put("password", password);
		} else if (status == 2) {
			map.put("MobilesValidate", mobilesValidate);
			map.put("password", password);
		}
		// Device facts are gathered at call time: mobile type, app version name, OS version, and
		// the device ID, which needs the passed Context.
		map.put("mobileType", DeviceUtils.getInstance().getMobileType());
		map.put("appVersion", DeviceUtils2.getAppVersionName());
		map.put("osVersion", DeviceUtils.getInstance().getOsVersion());
		map.put("meid", DeviceUtils.getInstance().getDeviceId(context));
		// The three app fields are optional, and each is left out when null or empty.
		if (!TextUtils.isEmpty(appCreateTime)) {
			map.put("appCreateTime", appCreateTime);
		}
		if (!TextUtils.isEmpty(appUpdateTime)) {
			map.put("appUpdateTime", appUpdateTime);
		}
		if (!TextUtils.isEmpty(appPath)) {
			map.put("appPath", appPath);
		}
		// Login replies are typed as User, the same payload type as registerUser.
		HttpManager.request("community", "sysAppUserInfo", "selectUserLogin"
				, map, responseCallback, new TypeToken<JsonInfo<User>>() {}.getType());
	}

	/**
	 * 注册用户
	 * @param phone 手机号
	 * @param password 密码
	 * @param codeValidate code码
	 * @param status 状态
	 * @param responseCallback 响应回调
	 */
	public static void registerUser(String phone, String password, String codeValidate, int status, ResponseCallback responseCallback) {
		Map map = new HashMap();
		map.put("userAccount", phone);
		map.put("password", password);
		// This key is lowercase mobilesValidate, whereas login and the account calls use
		// MobilesValidate. Keys are sent exactly as written, so the case matters.
		map.put("mobilesValidate", codeValidate);
		map.put("status", status+"");
		HttpManager.request("community", "sysAppUserInfo", "getUserRegistered"
				, map, responseCallback, new TypeToken<JsonInfo<User>>(){}.getType());
	}

	/**
	 * 获取注册协议
	 * @param type 协议类型
	 * @param responseCallback 响应回调
	 */
	public static void getRegistrationAgreement(int type, ResponseCallback responseCallback) {
		Map map = new HashMap<String,String>();
		// The type int goes as a decimal string, and the reply is typed as LoginData.
		map.put("type",type+"");
		HttpManager.request("community", "appuserinfo", "getRegistrationAgreement", map, responseCallback
				, new TypeToken<JsonInfo<LoginData>>(){}.getType());
	}

	/**
	 * 获取校验码
	 * @param phone 手机号
	 * @param status 状态
	 * @param responseCallback 响应回调
	 */
	public static void getMobilesValidate(String phone, int status, ResponseCallback responseCallback) {
		Map map = new HashMap<String,String>();
		// The phone number is sent twice: encrypted by EncryptUtils.encrypt as mobilesId, and in
		// clear as userAccount.
		map.put("mobilesId", EncryptUtils.encrypt(phone));
		map.put("userAccount",phone);
		map.put("status",status+"");
		HttpManager.request("community", "sysAppUserInfo", "getMobilesValidate", map, responseCallback
				, new TypeToken<JsonInfo<Object>>(){}.getType());
	}

	/**
	 * 修改账号ID
	 * @param userId 原账号ID
	 * @param password 密码
	 * @param newUserId 新账号ID
	 * @param mobilesValidate 校验手机串
	 * @param responseCallback 响应回调
	 */
	public static void updateAccountId(String userId, String password, String newUserId, String mobilesValidate, ResponseCallback responseCallback) {
		// The userId field comes from the locally stored user via DbManager, not from the userId
		// argument, which is sent as accountId instead. For example, passing "a1" and "b2" sends
		// accountId "a1" and newAccountId "b2".
		String id = DbManager.getUserId();
		Map<String,String> map = new HashMap<String,String>();
		map.put("userId",id);
		map.put("accountId", userId);
		map.put("password", password);
		map.put("newAccountId", newUserId);
		map.put("MobilesValidate",mobilesValidate);
		// The reply payload is typed as a String.
		HttpManager.request("community", "appuserinfo", "updateAccountId", map, responseCallback
				, new TypeToken<JsonInfo<String>>(){}.getType());
	}

	/**
	 * 退出登录
	 * @param mobilesValidate 手机串
	 * @param responseCallback 响应回调
	 */
	public static void getUserLogout(String mobilesValidate, ResponseCallback responseCallback) {
		Map<String,String> map = new HashMap<String,String>();
		// Logout sends only the MobilesValidate string; no user or store ID is added here.
		map.put("MobilesValidate", mobilesValidate);
		HttpManager.request("community", "appuserinfo", "getUserLogout", map, responseCallback
				, new TypeToken<JsonInfo<Object>>(){}.getType());
	}

	/**
	 * 修改账号
	 * @param account 账号（手机号）
	 * @param code 校验码
	 * @param responseCallback 响应回调
	 */
	public static void updateAccount(String account, String code, ResponseCallback responseCallback) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("userAccount", account);
		map.put("MobilesValidate", code);
		HttpManager.request("community", "appuserinfo", "updateAccount", map, responseCallback
				, new TypeToken<JsonInfo<Object>>(){}.getType());
	}

	/**
	 * 修改系统用户信息
	 * @param mobile 手机
	 * @param responseCallback 响应回调
	 */
	public static void updateSysUserInfo(String mobile, ResponseCallback responseCallback) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("mobile", mobile);
		HttpManager.request("community", "appuserinfo", "updateSysUserInfo", map, responseCallback
				, new TypeToken<JsonInfo<Object>>(){}.getType());
	}

	/**
	 * 修改密码
	 * @param password 密码
	 * @param code 校验码
	 * @param responseCallback 响应回调
	 */
	public static void updatePassword(String password, String code, ResponseCallback responseCallback) {
		Map<String,String> map = new HashMap<String,String>();
		// This change is backed by the verification code, not the old password;
		// updateSysUserPassword below sends the old password instead.
		map.put("password", password);
		map.put("MobilesValidate", code);
		HttpManager.request("community", "appuserinfo", "updatePassword", map, responseCallback
				, new TypeToken<JsonInfo<Object>>(){}.getType());
	}

	/**
	 * 重置密码
	 * @param oldPwd 旧密码
	 * @param newPwd 新密码
	 * @param responseCallback 响应回调
	 */
	public static void updateSysUserPassword(String oldPwd, String newPwd, ResponseCallback responseCallback) {
		Map<String,String> map = new HashMap<String,String>();
		// The old password goes under the password key and the new one under newPassword.
		map.put("password", oldPwd);
		map.put("newPassword", newPwd);
		HttpManager.request("community", "appuserinfo", "updateSysUserPassword", map, responseCallback
				, new TypeToken<JsonInfo<Object>>(){}.getType());
	}

	/**
	 * 根据提货编码核销订单
	 * @param deliverCode 提货码
	 * @param responseCallback 响应回调
	 */
	public static void confirmReceiptByDeliveryCode(String deliverCode, ResponseCallback responseCallback){
		Map<String, String> map = new HashMap<String, String>();
		map.put("deliveryCode", deliverCode);
		// Although they sit in UserApi, both delivery-code requests go to the orderinfo module,
		// send only deliveryCode, and expect an OrderDetail reply.
		HttpManager.request("community", "orderinfo"
				, "deliveryCodeConfirmReceiptOrder", map, responseCallback
				, new TypeToken<JsonInfo<OrderDetail>>() {}.getType());
	}

	/**
	 * 根据提货编码获取订单详情
	 * @param deliverCode 提货码
	 * @param responseCallback 响应回调
	 */
	public static void getShopOrderDetailByDeliveryCode(String deliverCode, ResponseCallback responseCallback){
		Map<String, String> map = new HashMap<String, String>();
		map.put("deliveryCode", deliverCode);
		HttpManager.request("community", "orderinfo"
				, "getShopOrderDetailsBydeliveryCode", map
				, responseCallback, new TypeToken<JsonInfo<OrderDetail>>() {}.getType());
	}

	/**
	 * 校验码登录
	 * @param userAccount 用户账号（手机号）
	 * @param mobilesValidate 校验码
	 * @param status 状态
	 * @param responseCallback 响应回调
	 */
	public static void getMobilesValidateLogin(String userAccount, String mobilesValidate, int status, ResponseCallback responseCallback){
		Map<String, String> map = new HashMap<String, String>();
		map.put("userAccount", userAccount);
		// Code login is under appuserinfo with a lowercase mobilesValidate key, and its reply is
		// typed Object rather than User as in selectUserLogin.
		map.put("mobilesValidate", mobilesValidate);
		map.put("status", status + "");
		HttpManager.request("community", "appuserinfo"
				, "getMobilesValidateLogin", map, responseCallback, new TypeToken<JsonInfo<Object>>() {}.getType());
	}
}
