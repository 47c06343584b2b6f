package app.ad.callback;

import android.content.Context;

import app.ad.core.base.Ad;
import app.ad.core.base.AdRequest;

/**
 * 广告事件监听器
 */
public interface AdCallbackWithContext extends AdCallbackWithFlag {
    /**
     * 广告请求开始
     * @param context   上下文
     * @param ad  广告
     * */
    void onAdStart(Context context, Ad ad, AdRequest adRequest);

}
