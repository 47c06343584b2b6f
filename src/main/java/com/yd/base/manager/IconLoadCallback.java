/*
 * Handles the config reply for an icon load and chooses one of three paths. If the reply carries
 * ad infos, they are rendered directly with AdViewLoader as type 8 and the result goes to
 * IconViewCallback. If not, a ration is selected and loaded through the "_icon" adapter, and with
 * no rations the manager falls back to loadAd. A failed request marks the ad as shown and reports
 * the error.
 */
package com.yd.base.manager;

import com.yd.common.pojo.AdResponse;
import com.yd.common.pojo.Ration;

import core.sdk.base.error.AdError2;

class IconLoadCallback implements com.yd.common.callback.AdConfigCallback {

    final IconLoadTask loadTask;

    IconLoadCallback(IconLoadTask loadTask){
        this.loadTask = loadTask;
    }

    private void loadRation(Ration ration){
        loadTask.manager.loadRationBySuffix(ration, "_icon");
    }

    @Override
    public void onSuccess(AdResponse response) {
        // A null reply does nothing here, so only the timeout will report it.
        if(response != null){
            loadTask.manager.traceId = response.uuid;
            if(response.adInfos != null && response.adInfos.size() > 0){
                // The renderer is kept on the manager so it stays reachable after this callback
                // returns.
                loadTask.manager.renderer = new com.yd.common.ad.AdViewLoader();
                loadTask.manager.renderer.load(loadTask.contextRef, loadTask.placeId, response.adInfos, 8, loadTask.manager.adWidth, loadTask.manager.adHeight, new IconViewCallback(this));
            }else {
                if(response.rations != null && response.rations.size() > 0){
                    loadRation(loadTask.manager.selectRation(response.rations));
                }else{
                    loadTask.manager.loadAd("_icon");
                }
            }
        }
    }

    @Override
    public void onFailed(String error) {
        // Set before the listener check so the timeout stays silent even when the listener has
        // been cleared.
        loadTask.manager.adShown = true;
        if(loadTask.manager.listener == null){
            return;
        }
        loadTask.manager.listener.onError(new AdError2(error));
    }
}
