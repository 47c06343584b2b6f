package com.yd.common.util;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.yd.common.loader.AdImageLoader;

import core.sdk.base.callback.BytesCallback;

/**
 * Puts an ad image from a URL into an ImageView; a failed download leaves the view as it is.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(String url, final ImageView imageView) {
        if (url == null || url.isEmpty() || imageView == null) return;
        AdImageLoader.getInstance().load(url, new BytesCallback() {
            @Override
            public void onSuccess(byte[] bytes) {
                if (bytes != null) imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }
}
