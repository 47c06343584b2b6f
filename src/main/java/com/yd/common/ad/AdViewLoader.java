/*
 * Builds the display view for the first ad of a list and reports its lifecycle to AdTracker: load,
 * then show, then click. load stores the context, scene, style and size in fields and picks a path
 * from creative_type. The image path downloads img_url through AdImageLoader. It decodes the bytes
 * as a GIF (style 8 only) or a bitmap, wraps the view in a RelativeLayout sized by adStyle, and
 * hands it to AdCallback.onAdViewReceived. The click listeners and download callbacks read those
 * same fields, so load must come first, and a later load on the same instance changes what earlier
 * views report.
 */
package com.yd.common.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yd.common.callback.AdCallback;
import com.yd.common.config.ClickGuard;
import com.yd.common.loader.AdImageLoader;
import com.yd.common.pojo.AdInfoPoJo;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import core.sdk.base.callback.BytesCallback;
import sdk.ads.core.util.AppInfo;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AdViewLoader {

    private String sceneId;
    private int adStyle;
    private int width, height;
    /**
     * Held weakly, so get() can return null once the context is collected; later steps pass that
     * value straight on.
     */
    private WeakReference<Context> contextRef;

    private AdInfoPoJo adInfo;

    /**
     * adInfoList must be non-empty, since only element 0 is used, and callback must be non-null on
     * the paths that call it. Only a null context reference returns early.
     */
    public void load(WeakReference<Context> context, String sceneId, final List<AdInfoPoJo> adInfoList, final int adStyle, int width, int height, final AdCallback callback) {
        if (context == null) return;

        this.contextRef = context;
        this.sceneId = sceneId;

        adInfo = adInfoList.get(0);
        this.adStyle = adStyle;
        this.width = width;
        this.height = height;

        AdTracker.getInstance().reportLoad(adInfo);
        // Maps creative_type to a path: "1" → 0, image view only; "2" → 1, native data only; "5" →
        // 2, both; anything else → -1, which only reports the load.
        final int i;
        switch (adInfo.creative_type) {
            case "1":
                i = 0;
                break;
            case "2":
                i = 1;
                break;
            case "5":
                i = 2;
                break;
            default:
                i = -1;
                break;
        }

        switch (i) {
            case 0:
                loadGif(callback);
                break;
            case 1:
                // On the native path an ad with adtype "1" returns without any callback.
                if (adInfo.adtype.equals("1")) {
                    return;
                }
                callback.onNativeAdReceived(adInfoList);
                break;
            case 2:
                loadGif(callback);
                // onNativeAdReceived is called as soon as loadGif returns, whether or not the
                // image view has been delivered yet.
                callback.onNativeAdReceived(adInfoList);
                break;
        }
    }

    // Style 8 shows an animated GIF when the gif library is available, otherwise a static image
    private void loadGif(AdCallback callback) {
        if (8 == adStyle) {
            try {
                Class<?> clazz = Class.forName("pl.droidsonroids.gif.GifImageView");
                // A missing library makes forName throw rather than return, so the catch below
                // leads to the loadBitmap call at the end of this method.
                if (clazz == null) {
                    loadBitmap(callback);
                    return;
                }
                final GifImageView gifView = new GifImageView(contextRef.get());
                gifView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the view's position within its parent and its absolute screen
                        // location on adInfo before handleClick, so the adInfo passed on already
                        // carries the click position.
                        adInfo.r_pos_x = v.getX();
                        adInfo.r_pos_y = v.getY();
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        adInfo.a_pos_x = location[0];
                        adInfo.a_pos_y = location[1];
                        handleClick(callback);
                    }
                });
                AdImageLoader.getInstance().load(adInfo.img_url, new BytesCallback() {
                    @Override
                    public void onSuccess(byte[] b) {
                        try {
                            // If the bytes cannot be decoded as a GIF, the view falls back to
                            // loadBitmap, which requests img_url again.
                            GifDrawable gifDrawable = new GifDrawable(b);
                            gifView.setImageDrawable(gifDrawable);
                            layoutView(gifView, callback);
                            AdTracker.getInstance().reportShow(adInfo);
                        } catch (Exception e) {
                            loadBitmap(callback);
                        }
                    }

                    // A failed download shows no view, and onAdViewReceived is never called.
                    @Override
                    public void onFailure(Exception e) {

                    }
                });
                // Returns so the GIF path does not also fall through to loadBitmap.
                return;
            } catch (Exception e) {
            }
        }
        loadBitmap(callback);
    }

    private void loadBitmap(final AdCallback callback) {
        // Uses the same click capture as the GIF view, so both view types report positions the
        // same way.
        final ImageView imageView = new ImageView(contextRef.get());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adInfo.r_pos_x = v.getX();
                adInfo.r_pos_y = v.getY();
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                adInfo.a_pos_x = location[0];
                adInfo.a_pos_y = location[1];
                handleClick(callback);
            }
        });
        AdImageLoader.getInstance().load(adInfo.img_url, new BytesCallback() {
            @Override
            public void onSuccess(byte[] b) {
                Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(b));
                // Undecodable bytes end the load here: no view is delivered and no show is
                // reported.
                if (bitmap == null) {
                    return;
                }
                imageView.setImageBitmap(bitmap);
                // FIT_XY stretches the bitmap to the layout params that layoutView sets, ignoring
                // its aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                layoutView(imageView, callback);
                AdTracker.getInstance().reportShow(adInfo);
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Wraps the view in a new RelativeLayout sized by adStyle and passes it to onAdViewReceived.
     */
    private void layoutView(View v, AdCallback callback) {
        RelativeLayout layout = new RelativeLayout(contextRef.get());
        RelativeLayout.LayoutParams params;
        // Styles 2, 3 and 8 use the width and height passed to load.
        switch (adStyle) {
            case 2:
            case 3:
            case 8:
                params = new RelativeLayout.LayoutParams(width, this.height);
                layout.addView(v, params);
                break;
            case 1:
                // Scale to the screen width, keeping the aspect ratio
                int screenWidth = AppInfo.getScreenWidth();
                // Multiplying before dividing keeps integer precision. For example, height 300,
                // width 600 and a 1080 px screen give 300*1080/600 = 540, a 1080×540 view. width
                // must be non-zero.
                int viewHeight = this.height * screenWidth / this.width;
                params = new RelativeLayout.LayoutParams(screenWidth, viewHeight);
                layout.removeAllViews();
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                layout.addView(v, params);
                break;
            case 5:
                // Style 5 lets the view take its own size.
                layout.addView(v, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case 7:
            case 99:
                // Styles 7 and 99 fill whatever container the caller places the layout in.
                layout.addView(v, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
            default:
                // Other styles add the view only if it is non-null and has no parent. Otherwise
                // the layout is delivered empty.
                if (v != null && v.getParent() == null) {
                    layout.addView(v, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    break;
                }
                callback.onAdViewReceived(layout);
                return;
        }
        callback.onAdViewReceived(layout);
    }

    /**
     * A standalone helper that ignores adInfo and the stored fields and can be used before load.
     */
    public void loadImageInto(final ImageView imageView, String imgUrl) {
        if (imageView == null || TextUtils.isEmpty(imgUrl)) return;

        AdImageLoader.getInstance().load(imgUrl, new BytesCallback() {
            @Override
            public void onSuccess(byte[] b) {
                Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(b));
                // A failed decode gives null, which clears the image view instead of leaving its
                // old image.
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    public void handleClick(AdCallback callback) {
        // When ClickGuard refuses the click, nothing is reported or routed.
        if (!ClickGuard.canClick())
            return;

        if(callback != null && adInfo != null){
            // Order matters: the caller hears about the click first, then the click is reported,
            // and only then is the action routed.
            callback.onAdClick(adInfo.click_url);
        }

        AdTracker.getInstance().reportClick(adInfo);
        // A collected context reaches the router as null, and handleAdClick then returns without
        // acting.
        AdClickRouter.getInstance().handleAdClick(contextRef.get(), adInfo, sceneId);
    }
}
