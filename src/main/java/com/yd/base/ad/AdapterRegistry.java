/*
 * A lazily created process-wide singleton that maps a ration typeKey to the adapter class
 * AdAdapter builds. A class must be registered before it is looked up, and registering the same
 * key again replaces the earlier class.
 */
package com.yd.base.ad;

import java.util.HashMap;

import org.json.JSONObject;

import adsdk.core.common.log.AdLog;

/**
 * 类AdapterRegistry.java的实现描述：广告源注册--渠道
 **/
public class AdapterRegistry {

    private static AdapterRegistry instance;
    private HashMap<String, Class<? extends AdAdapter>> adapterMap = null;

    private AdapterRegistry() {
        adapterMap = new HashMap();
    }

    public static AdapterRegistry getInstance() {
        if (instance == null) {
            instance = new AdapterRegistry();
        }
        return instance;
    }

    public Class<? extends AdAdapter> getAdapterClass(String typeKey) {
        // Logs the whole map on every lookup. An unknown key returns null.
        AdLog.log("AdKit", "当前所有已注册的广告对象: " + new JSONObject(adapterMap).toString());
        AdLog.log("AdKit", "通过adType=" + typeKey + "查找广告对象: " + adapterMap.get(typeKey));
        return adapterMap.get(typeKey);
    }

    public void registerAdapter(String typeKey, Class<? extends AdAdapter> adapterClass) {
        adapterMap.put(typeKey, adapterClass);
    }

}
