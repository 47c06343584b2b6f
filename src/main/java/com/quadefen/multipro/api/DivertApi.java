/*
 * Builds requests for the divert product flow: listing and searching products, a merchant's
 * product list, product detail, the submit page and two order-submit calls. All of them go through
 * HttpManager.requestSimple with a TypeToken for the expected JsonInfo payload. Several methods
 * read the current shop id from CommonPrefs under shop_id, and the product list also reads merId,
 * so what is sent depends on what is saved there. The two submit methods build the same map. The
 * second adds a clamped totalPrice and a fixed version field, and expects an orderInfoSuccess
 * reply instead of a String.
 */
package com.quadefen.multipro.api;

import android.text.TextUtils;

import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.daoliu.entity.DaoliuGoodDetail;
import com.quadefen.multipro.daoliu.entity.orderInfoSuccess;
import com.quadefen.multipro.home.entity.DaoliuBean;
import com.quadefen.multipro.shop.entity.OrderSubmitData;
import com.quadefen.multipro.utils.CommonPrefs;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DivertApi {

    public static void getDivertProductList(final int priceMin,final int priceMax,String productName, final int page,int sort,int sortMode,int sysProductCategoryId, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("page", page + "");
        paramMap.put("limit", "20");
        paramMap.put("sort", sort + "");
        paramMap.put("sysProductCategoryId",""+sysProductCategoryId);
        paramMap.put("sortMode", sortMode + "");
        // A null name becomes an empty string, so productName is always sent. Price bounds of 0
        // are left out, so 0 cannot be sent as a real bound.
        paramMap.put("productName", productName != null ? productName : "");
        if (priceMin != 0)
            paramMap.put("priceMin", priceMin + "");
        if (priceMax != 0)
            paramMap.put("priceMax", priceMax + "");
        // When a merchant id is saved, it is sent together with the saved shop id; when it is null
        // or empty, neither key is added.
        String merId=CommonPrefs.getInstance().getString("merId");
        if(!TextUtils.isEmpty(merId))
        {
            paramMap.put("merId",merId); //商家id
            String shopId = CommonPrefs.getInstance().getString("shop_id");
            paramMap.put("storeId", shopId);     //门店id
        }

        HttpManager.requestSimple("divert", "sysProductListNew", paramMap, callback,
                new TypeToken<JsonInfo<ArrayList<DaoliuBean>>>(){}.getType());
    }
    public static void getMerchantProductList(final int page, ResponseCallback callback) {

        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("storeId", shopId);
        paramMap.put("page", page + "");
        paramMap.put("limit", "20");
        HttpManager.requestSimple("divert", "merProductList", paramMap, callback,
                new TypeToken<JsonInfo<ArrayList<DaoliuBean>>>(){}.getType());
    }


    public static void getDivertSubmitPage(String distributeId, final String productId, int num, ResponseCallback callback) {
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("productId", productId);
        paramMap.put("num", num + "");
        paramMap.put("storeId", shopId);
        // distributeId is put as given, while the shop id always comes from preferences here.
        paramMap.put("distributeId",distributeId);
        HttpManager.requestSimple("divert", "divertSubmitPage", paramMap, callback,
                new TypeToken<JsonInfo<OrderSubmitData>>(){}.getType());
    }


    public static void getDivertProductDetail(final String productId,String shopId, ResponseCallback callback) {
        // A caller-supplied shop id wins; when it is null or empty, the saved shop_id is used
        // instead.
        String currentShopId = TextUtils.isEmpty(shopId) ? CommonPrefs.getInstance().getString("shop_id") : shopId;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("productId", productId);
        paramMap.put("storeId", currentShopId);
        HttpManager.requestSimple("divert", "divertProductDetail", paramMap, callback,
                new TypeToken<JsonInfo<DaoliuGoodDetail>>(){}.getType());
    }


    public static void searchDivertProduct(String productName, String merId, String storeId, final int page, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("productName", productName != null ? productName : "");
        paramMap.put("page", page + "");
        paramMap.put("limit", "20");
        // Unlike getDivertProductList, merId and storeId come from the arguments, and storeId is
        // sent only alongside a non-empty merId.
        if(!TextUtils.isEmpty(merId))
        {
            paramMap.put("merId", merId);
            paramMap.put("storeId", storeId);
        }
        HttpManager.requestSimple("divert", "searchProduct", paramMap, callback,
                new TypeToken<JsonInfo<ArrayList<DaoliuBean>>>() {
                }.getType());
    }

    public static void submitDivertOrder(String distributeId, String accountSurplus,String shopId,String productId,int num,int deliveryType,
                                         String receiverName,String receiverPhone,String address,double longitude,double latitude,
                                         String orderMemo, ResponseCallback callback) {
        // storeId always comes from preferences, while the shopId argument is sent under a
        // separate key.
        String currentShopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("storeId", currentShopId);
        paramMap.put("productId", productId);
        paramMap.put("num", num+"");
        paramMap.put("deliveryType", deliveryType+"");
        paramMap.put("orderMemo", orderMemo+"");
        // With deliveryType 2 the coordinates are sent and shopId is not, and any other type sends
        // shopId and no coordinates. Coordinates are converted by double-to-string concatenation,
        // so 30.0 is sent as 30.0.
        if(deliveryType==2)
        {
            paramMap.put("longitude",longitude+"");
            paramMap.put("latitude",latitude+"");
        }else{
            paramMap.put("shopId", shopId);
        }
        paramMap.put("receiverName", receiverName);
        paramMap.put("receiverPhone", receiverPhone);
        paramMap.put("address", address);
        paramMap.put("distributeId",distributeId);
        paramMap.put("accountSurplus",accountSurplus);



        // The reply is parsed as JsonInfo of a plain String.
        HttpManager.requestSimple("divert", "divertSubmitOrder", paramMap, callback,new TypeToken<JsonInfo<String>>(){}.getType());
    }




    public static void submitDivertOrderV2(String totalPrice, String distributeId, String accountSurplus,String shopId,String productId,int num,int deliveryType,
                                         String receiverName,String receiverPhone,String address,double longitude,double latitude,
                                         String orderMemo, ResponseCallback callback) {
        // Takes the same parameters as submitDivertOrder, with the same deliveryType split; only
        // the totalPrice and version entries differ.
        String currentShopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("storeId", currentShopId);
        paramMap.put("productId", productId);
        paramMap.put("num", num+"");
        paramMap.put("deliveryType", deliveryType+"");
        paramMap.put("orderMemo", orderMemo+"");
        if(deliveryType==2)
        {
            paramMap.put("longitude",longitude+"");
            paramMap.put("latitude",latitude+"");
        }else{
            paramMap.put("shopId", shopId);
        }
        paramMap.put("receiverName", receiverName);
        paramMap.put("receiverPhone", receiverPhone);
        paramMap.put("address", address);
        paramMap.put("distributeId",distributeId);
        paramMap.put("accountSurplus",accountSurplus);
        // totalPrice is optional and is omitted when null or empty. Otherwise it must parse as a
        // number, because Double.parseDouble throws NumberFormatException. A negative value such
        // as -3.50 is replaced by 0.00, while 12.80 is sent as the original text.
        if(!TextUtils.isEmpty(totalPrice)){
            // 负数总价按 0 提交
            if(Double.parseDouble(totalPrice)<0){
                paramMap.put("totalPrice","0.00");
            }else{
                paramMap.put("totalPrice",totalPrice);
            }
        }
        // A fixed version value is always added to this request.
        paramMap.put("version", "5.9.3");

        HttpManager.requestSimple("divert", "divertSubmitOrderV2", paramMap, callback,new TypeToken<JsonInfo<orderInfoSuccess>>(){}.getType());
    }




}
