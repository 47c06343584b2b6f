/*
 * Loads images into ImageViews through Glide, using R.drawable.ic_default when the caller gives no
 * placeholder. String URLs go through BaseTool.getFullImageUrl first, except in
 * loadUrlImageWithCache, which uses the URL as given. Activity and Fragment loads tie the request
 * to that component's lifecycle through Glide.with. The other loads use the application context
 * from MultiApp, so they are not tied to any screen's lifecycle.
 */
package com.quadefen.multipro.utils;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.base.MultiApp;

public class ImageLoader {
    /**
     * Glide requires clearMemory to be called on the main thread.
     */
    public static void clearMemoryCache() {
        Glide.get(MultiApp.getContextJQApp()).clearMemory();
    }

    /**
     * Glide requires clearDiskCache to run off the main thread and throws if it is called on the
     * main thread.
     */
    public static void clearDiskCache() {
        Glide.get(MultiApp.getContextJQApp()).clearDiskCache();
    }

    public static void loadActivityImage(Activity activity, String url, ImageView imageView) {
        loadActivityImageWithPlaceholder(activity, url, imageView, R.drawable.ic_default);
    }

    public static void loadActivityImageWithPlaceholder(Activity activity, String url, ImageView imageView, int placeholder) {
        url = BaseTool.getFullImageUrl(url);
        // The placeholder is shown both while loading and when the load fails.
        Glide.with(activity)
                .load(url)
                .error(placeholder)
                .placeholder(placeholder)
                .into(imageView);
    }

    public static void loadUriImage(Uri uri, ImageView imageView) {
        loadUriImageWithPlaceholder(uri, imageView, R.drawable.ic_default);
    }

    public static void loadUriImageWithPlaceholder(Uri uri, ImageView imageView, int placeholder) {
        // A null view ends the call before Glide is touched.
        if(imageView == null){
            return;
        }
        Glide.with(MultiApp.getContextJQApp())
                .load(uri)
                .error(placeholder)
                .placeholder(placeholder)
                .into(imageView);
    }

    public static void loadFragmentImage(Fragment fragment, String url, ImageView imageView) {
        loadFragmentImageWithPlaceholder(fragment, url, imageView, R.drawable.ic_default);
    }

    public static void loadFragmentImageWithPlaceholder(Fragment fragment, String url, ImageView imageView, int placeholder) {
        url = BaseTool.getFullImageUrl(url);
        Glide.with(fragment)
                .load(url)
                .error(placeholder)
                .placeholder(placeholder)
                .into(imageView);
    }

    public static void loadUrlImage(String url, ImageView imageView) {
        loadUrlImageWithPlaceholder(url, imageView, R.drawable.ic_default);
    }

    public static void loadUrlImageWithPlaceholder(String url, ImageView imageView, int placeholder) {
        url = BaseTool.getFullImageUrl(url);
        loadUrlImageWithCache(url, imageView, placeholder);
    }

    /**
     * url must be non-null, because contains is called on it before any load.
     */
    public static void loadUrlImageWithCache(String url, ImageView imageView, int placeholder) {
        if(imageView == null){
            return;
        }
        // gif 与普通图片使用不同的磁盘缓存策略
        if(url.contains(".gif")){
            // Any URL containing ".gif", even in its query, is never written to the disk cache, so
            // it is fetched again whenever it is not in memory.
            Glide.with(MultiApp.getContextJQApp())
                    .load(url)
                    .placeholder(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        }else {
            // ALL keeps both the original data and the transformed result on disk, and dontAnimate
            // shows the image without Glide's transition.
            Glide.with(MultiApp.getContextJQApp())
                    .load(url)
                    .placeholder(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(imageView);
        }
    }


    public static void loadProcessedImage(String url, ImageView imageView, int placeholder) {
        if(imageView == null){
            return;
        }
        url = BaseTool.getFullImageUrl(url);
        // The null check comes before URL completion, and no error drawable or cache strategy is
        // set, so Glide's defaults apply.
        Glide.with(MultiApp.getContextJQApp())
                .load(url)
                .placeholder(placeholder)
                .into(imageView);
    }
}
