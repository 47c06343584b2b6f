package app.ad.callback;

import app.ad.core.base.Ad;

/**
 * 广告事件监听器
 */
public interface AdCallbackWithFlag extends AdCallback {
    /**
     * 广告就绪回调
     * @param ad  广告
     * @param isImpression  是否展示过
     * */
    void onAdReadyWithFlag(Ad ad, boolean isImpression);


}
