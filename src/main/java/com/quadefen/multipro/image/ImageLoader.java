/*
 * Turns image references into full URLs by putting UrlConfig.IMAGE_HOST in front of anything not
 * starting with "http", then hands them to Glide to show in an ImageView. The three loaders differ
 * in cache strategy, placeholder and animation; toAbsoluteImageUrl only builds the string. Each
 * loader does nothing when the Activity is null.
 */
package com.quadefen.multipro.image;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader {

    public static void loadImage(Activity activity, String url, ImageView imageView) {
        // An empty or null URL loads nothing, so the view keeps whatever it showed before.
        if (!TextUtils.isEmpty(url)) {
            if (!(url.startsWith("http") || url.startsWith("https"))) {
                url = UrlConfig.IMAGE_HOST + url;
            }
            if (activity != null) {
                Glide.with(activity).load(url).
                        diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate().into(imageView);
            }
        }
    }
    public static void loadImageWithPlaceholder(Activity activity, String url, int resId, ImageView imageView) {
        // Unlike loadImage, an empty URL is not skipped but prefixed as well, and a null becomes
        // the text "null" after the host.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            url = UrlConfig.IMAGE_HOST + url;
        }
        if (activity != null) {
            Glide.with(activity).load(url).
                    placeholder(resId).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }
    }
    public static void loadGifAwareImage(Activity activity, String imgUrlStr, int resId, ImageView imageView) {
        if (TextUtils.isEmpty(imgUrlStr) || !imgUrlStr.startsWith("http")) {
            imgUrlStr = UrlConfig.IMAGE_HOST + imgUrlStr;
        }
        if (activity != null) {
            // Any URL containing ".gif" anywhere, including a query string, counts as a GIF.
            boolean isGif = imgUrlStr.contains(".gif");
            // GIFs get another disk cache strategy and skip the extra option
            RequestBuilder<Drawable> builder = Glide.with(activity).load(imgUrlStr).
                    placeholder(resId);
            if (isGif) {
                builder.diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imageView);
            } else {
                builder.diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .into(imageView);
            }
        }
    }
    /**
     * Returns "" for empty or null input and leaves "http…" URLs unchanged; "/x.jpg" becomes
     * IMAGE_HOST + "/x.jpg".
     */
    public static String toAbsoluteImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        boolean isAbsolute = url.startsWith("http");
        if (!isAbsolute) {
            return UrlConfig.IMAGE_HOST + url;
        }
        return url;
    }

}
