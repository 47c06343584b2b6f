/*
 * Adapts one NativeUnifiedADData to the ZjExpressFeedFullVideoAd interface. The package-private
 * constructor registers this object as the data's event listener and builds and binds a
 * FeedFullVideoView at once, so the view is ready before render is called. render only reports
 * success or failure with the stored adSize through the interaction listener, and
 * render(container) attaches the view. SDK exposure and click events are forwarded to that
 * listener, status changes rewrite the button label, and onResume and onDestroy pass through to
 * the ad data.
 */
package com.zj.zjsdk.feedfullvideo;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;

import java.util.ArrayList;
import java.util.List;

public final class NativeFeedFullVideoAd implements ZjExpressFeedFullVideoAd, NativeADEventListener {

    private NativeUnifiedADData nativeAdData;
    /**
     * Set by setExpressInteractionListener; every callback checks it for null, so events before it
     * is set are dropped.
     */
    ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener interactionListener;
    /**
     * Assigned by the loader after construction; render reads its width and height.
     */
    public ZjSize adSize;
    FeedFullVideoView view;
    Activity activity;

    NativeFeedFullVideoAd(NativeUnifiedADData ad, Activity activity) {
        this.nativeAdData = ad;
        // Exposure, click, error and status events from the SDK arrive in the methods of this
        // class.
        ad.setNativeAdEventListener(this);
        this.activity = activity;
        // In a constructor the field is still null, so this block runs on every construction; it
        // repeats the work of the view's private bindData.
        if (view == null) {
            view = new FeedFullVideoView(this.activity);
            // 绑定数据至view
            NativeUnifiedADData adData = this.nativeAdData;
            view.adData = adData;
            view.titleView.setText(adData.getTitle());
            view.descView.setText(adData.getDesc());
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(view.downloadButton);
            clickableViews.add(view.titleView);
            clickableViews.add(view.descView);
            // Same layout choice as in the view: video ads hide poster and button, image ads show
            // the poster and a grey info panel.
            if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                view.posterView.setVisibility(View.INVISIBLE);
                view.downloadButton.setVisibility(View.INVISIBLE);
                view.mediaView.setVisibility(View.VISIBLE);
                view.infoContainer.setBackgroundColor(Color.parseColor("#00000000"));
                view.infoContainer.setVisibility(View.GONE);
            } else {
                view.posterView.setVisibility(View.VISIBLE);
                view.mediaView.setVisibility(View.INVISIBLE);
                view.infoContainer.setBackgroundColor(Color.parseColor("#999999"));
                view.infoContainer.setVisibility(View.VISIBLE);
            }
            adData.bindAdToView(view.getContext(), view.adContainer, null, clickableViews);
            // Video ads additionally get their media view and playback options bound.
            view.setAdListener(adData);
        }
    }

    /**
     * This form sets the size but builds no view, so render on such an object reports error 45631.
     */
    private NativeFeedFullVideoAd(NativeUnifiedADData ad, Activity activity, ZjSize adSize) {
        this.nativeAdData = ad;
        ad.setNativeAdEventListener(this);
        this.activity = activity;
        this.adSize = adSize;
    }

    /**
     * 按下载任务状态更新按钮文字
     */
    private void updateDownloadButtonText() {
        // Non-app ads and unknown status codes keep the default label.
        String text = "浏览";
        Button button;
        if (nativeAdData.isAppAd()) {
            switch (nativeAdData.getAppStatus()) {
                case 0:
                    button = view.downloadButton;
                    text = "下载";
                    break;
                case 1:
                    button = view.downloadButton;
                    text = "启动";
                    break;
                case 2:
                    button = view.downloadButton;
                    text = "更新";
                    break;
                case 4:
                    button = view.downloadButton;
                    // Code 4 shows the download progress, for example a progress of 37 becomes
                    // 37%.
                    text = nativeAdData.getProgress() + "%";
                    break;
                case 8:
                    button = view.downloadButton;
                    text = "安装";
                    break;
                case 16:
                    button = view.downloadButton;
                    text = "下载失败，重新下载";
                    break;
                default:
                    button = view.downloadButton;
                    break;
            }
        } else {
            button = view.downloadButton;
        }
        button.setText(text);
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public void onZjVideoPlayListener(ZjExpressFeedFullVideoAd.FeedVideoPlayListener listener) {

    }

    /**
     * Nothing is drawn here: the view was built in the constructor, so render only checks that
     * data and view exist and reports the result.
     */
    @Override
    public void render() {
        // 直接渲染视图，回调事件
        if (nativeAdData != null) {
            if (view != null) {
                if (interactionListener != null) {
                    // The size comes from adSize, which the loader copies from its viewSize.
                    interactionListener.onRenderSuccess(view, adSize.getWidth(), adSize.getHeight());
                }
            } else {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, new ZjAdError(45631, "渲染失败！"));
                }
            }
        } else {
            if (interactionListener != null) {
                interactionListener.onRenderFail(null, new ZjAdError(45630, "广告数据为空！"));
            }
        }
    }

    @Override
    public void render(ViewGroup container) {
        if (container != null) {
            // A null container is ignored; otherwise the same view returned by getExpressAdView is
            // added.
            container.addView(getExpressAdView());
        }
    }

    @Override
    public void setExpressInteractionListener(ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {

    }

    /**
     * 广告曝光
     */
    @Override
    public void onADExposed() {
        if (interactionListener != null) {
            // Exposure is reported with the built view and a fixed 0.
            interactionListener.onAdShow(view, 0);
        }
    }

    /**
     * 广告点击
     */
    @Override
    public void onADClicked() {
        if (interactionListener != null) {
            interactionListener.onAdClicked(view, 0);
        }
    }

    /**
     * 广告出错
     *
     * @param error 错误信息
     */
    @Override
    public void onADError(AdError error) {}

    /**
     * 广告状态变更
     */
    @Override
    public void onADStatusChanged() {
        // 按下载任务状态更新按钮文字
        if (nativeAdData.isAppAd()) {
            // Same mapping as updateDownloadButtonText; each status change rewrites the label,
            // including back to the default for unknown codes.
            switch (nativeAdData.getAppStatus()) {
                case 0:
                    view.downloadButton.setText("下载");
                    break;
                case 1:
                    view.downloadButton.setText("启动");
                    break;
                case 2:
                    view.downloadButton.setText("更新");
                    break;
                case 4:
                    view.downloadButton.setText(nativeAdData.getProgress() + "%");
                    break;
                case 8:
                    view.downloadButton.setText("安装");
                    break;
                case 16:
                    view.downloadButton.setText("下载失败，重新下载");
                    break;
                default:
                    view.downloadButton.setText("浏览");
                    break;
            }
        } else {
            view.downloadButton.setText("浏览");
        }
    }

    /**
     * 随页面生命周期恢复、销毁广告数据
     */
    @Override
    public void onResume() {
        // Both lifecycle calls are skipped when the ad data is null.
        if (nativeAdData != null) nativeAdData.resume();
    }

    @Override
    public void onDestroy() {
        if (nativeAdData != null) nativeAdData.destroy();
    }

}
