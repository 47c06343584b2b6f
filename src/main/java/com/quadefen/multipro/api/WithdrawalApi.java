/*
 * Builds withdrawal-related requests: tax-point calculation, withdrawal application, bound account
 * lookup and binding, wallet and record lists, and the withdrawal pages. Every method puts its
 * arguments into a fresh HashMap and calls HttpManager.requestSimple with the selector
 * "sysPersonalCenter" plus an endpoint name, a Gson type for the JsonInfo reply and the caller's
 * callback. There is no shared state, and no call depends on another within this class.
 */
package com.quadefen.multipro.api;

import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.tixian.entity.AcountBean;
import com.quadefen.multipro.tixian.entity.TidianBean;
import com.quadefen.multipro.tixian.entity.TixianHome;
import com.quadefen.multipro.tixian.entity.TixianHomeData;
import com.quadefen.multipro.tixian.entity.TixianRecord;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WithdrawalApi {

    /**
     * The double is converted by Double.toString. So 100 becomes "100.0", 0.1 + 0.2 becomes
     * "0.30000000000000004", and values of ten million or more take exponent form such as "1.0E7".
     * The reply reuses TixianHomeData, like loadCashWithdrawalPage.
     */
    public static void calculateTaxPoint(double amount, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("amount", "" + amount);
        HttpManager.requestSimple("sysPersonalCenter", "calculateTaxPoint", map, callback,
                new TypeToken<JsonInfo<TixianHomeData>>(){}.getType());
    }

    /**
     * cashMoney follows the same Double.toString formatting as in calculateTaxPoint. type is sent
     * as decimal text, and the contact fields are put as given.
     */
    public static void applyWithdrawal(double cashMoney, String contactName, String  contactPhone,
                                       int type, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("cashMoney", "" + cashMoney);
        map.put("contactName", contactName);
        map.put("contactPhone", contactPhone);
        map.put("type", "" + type);
        HttpManager.requestSimple("sysPersonalCenter", "applyWithdrawal", map, callback,
                new TypeToken<JsonInfo<String>>(){}.getType());
    }

    /**
     * Pages by number with limit 20, filtered by the integer type.
     */
    public static void loadWalletList(int page, int type, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("type", "" + type);
        map.put("page", "" + page);
        map.put("limit", "20");
        HttpManager.requestSimple("sysPersonalCenter", "walletList", map, callback,
                new TypeToken<JsonInfo<ArrayList<TidianBean>>>(){}.getType());
    }

    public static void loadWithdrawalAccountInfo(int type, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("type", "" + type);
        HttpManager.requestSimple("sysPersonalCenter", "withdrawalAccountInfo", map, callback,
                new TypeToken<JsonInfo<AcountBean>>(){}.getType());
    }

    /**
     * All four strings are put as given, so any null argument is stored in the map as null.
     */
    public static void bindWithdrawalAccount(int type, String payee, String account, String qrCode, String bank, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("type", "" + type);
        map.put("payee", payee);
        map.put("account", account);
        map.put("qrCode", qrCode);
        map.put("bank", bank);
        HttpManager.requestSimple("sysPersonalCenter", "bindWithdrawalAccount", map, callback,
                new TypeToken<JsonInfo<String>>(){}.getType());
    }

    /**
     * The long id is written in decimal digits. The reply uses the same TixianRecord type as the
     * items of loadWithdrawalRecordList.
     */
    public static void loadWithdrawalRecordDetail(long cashId, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("cashId", "" + cashId);
        HttpManager.requestSimple("sysPersonalCenter", "withdrawalRecordDetail", map, callback,
                new TypeToken<JsonInfo<TixianRecord>>(){}.getType());
    }

    public static void loadCashWithdrawalPage(ResponseCallback callback){
        HttpManager.requestSimple("sysPersonalCenter", "cashWithdrawalPage", new HashMap<>(), callback,
                new TypeToken<JsonInfo<TixianHomeData>>(){}.getType());
    }

    /**
     * Pages by number with a fixed limit of 20.
     */
    public static void loadWithdrawalRecordList(int page, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("limit", "20");
        HttpManager.requestSimple("sysPersonalCenter", "withdrawalRecordList", map, callback,
                new TypeToken<JsonInfo<ArrayList<TixianRecord>>>(){}.getType());
    }

    public static void loadWalletIndex(ResponseCallback callback){
        HttpManager.requestSimple("sysPersonalCenter", "walletIndex", new HashMap<>(), callback,
                new TypeToken<JsonInfo<TixianHome>>(){}.getType());
    }
}
