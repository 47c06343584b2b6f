/*
 * Inflates one Android view per ad from three layouts: image left with text right, text above
 * image with an action button, or image alone. createViews picks the builder by template type.
 * Each builder returns null when the context, the ad list or the click listener is missing, skips
 * null ads and failed inflations, loads images through ImageLoader and reports a show for every
 * view it builds. handleAdClick either passes a click to the SDK-wide interceptor or, subject to
 * ClickGuard, reports and routes it. It then tells the ClickListener given at construction the
 * ad's click URL.
 */
package com.yd.s2s.sdk.ad.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.common.ad.AdClickRouter;
import com.yd.common.ad.AdTracker;
import com.yd.common.config.ClickGuard;
import com.yd.common.util.ImageLoader;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.s2s.sdk.R;
import com.yd.s2s.sdk.core.SdkManager;
import com.yd.s2s.sdk.util.DisplayUtils;
import com.yd.s2s.sdk.util.ViewSizer;

import java.util.ArrayList;
import java.util.List;

public class TemplateViewFactory {

    private Context context;
    private ClickListener clickListener;

    /**
     * Passed to AdClickRouter on each routed click; it starts as an empty string and changes only
     * through setPlacement.
     */
    private String placement = "";

    public TemplateViewFactory setPlacement(String placement) {
        this.placement = placement;
        return this;
    }

    public String getPlacement() {
        return placement;
    }

    public TemplateViewFactory(Context context, ClickListener listener) {
        this.context = context;
        this.clickListener = listener;
    }

    /**
     * Type 0 and any value other than 1 or 2 give the left-image layout, which ignores width;
     * types 1 and 2 use width in dp to size the image.
     */
    public List<View> createViews(int width, int type, final List<AdInfoPoJo> ads) {
        if (type == 0) {
            return buildLeftImgRightWordViews(ads);
        } else if (type == 1) {
            return buildTopWordBottomImgViews(width, ads);
        } else if (type == 2) {
            return buildImgViews(width, ads);
        }
        return buildLeftImgRightWordViews(ads);
    }

    /* 左侧图片右侧文字 */
    private List<View> buildLeftImgRightWordViews(final List<AdInfoPoJo> ads) {
        if (context == null) {
            return null;
        }
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        // Without a click listener no views are built, and null goes back to the caller, the same
        // as for a missing context or an empty list.
        if (clickListener == null) {
            return null;
        }
        List<View> results = new ArrayList<>();
        for (final AdInfoPoJo ad : ads) {
            if (ad == null) {
                continue;
            }
            View itemView = LayoutInflater.from(context).inflate(R.layout.s2s_template_view_left_img_right_word, null);
            if (itemView == null) {
                continue;
            }
            ImageView imgImgView = itemView.findViewById(R.id.s2s_template_view_left_img_right_word_img_imageview);
            TextView contentTextView = itemView.findViewById(R.id.s2s_template_view_left_img_right_word_description_textview);
            TextView titleTextView = itemView.findViewById(R.id.s2s_template_view_left_img_right_word_title_textview);
            ImageView logoImgView = itemView.findViewById(R.id.s2s_template_view_left_img_right_word_logo_imageview);

            // Image width is the screen width less a 30 dp margin, divided by 2.5, e.g. a 1080 px
            // screen at density 3 gives (1080 - 90) / 2.5 = 396 px; it depends only on the screen,
            // not on the requested width.
            int imgWidth = (int) ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 30.0f)) / 2.5f);
            ViewSizer.setSizeByRatio(imgImgView, imgWidth, 1.52f);
            ImageLoader.getInstance().load(ad.img_url, imgImgView);

            // Without a logo URL the logo slot is set INVISIBLE, so it still keeps its space in
            // the layout.
            if (TextUtils.isEmpty(ad.logo_icon)) {
                logoImgView.setVisibility(View.INVISIBLE);
            } else {
                ImageLoader.getInstance().load(ad.logo_icon, logoImgView);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf finds the first ad equal to this one, so the position counts null
                    // entries in the original list and gives the first match if the same ad
                    // appears twice.
                    handleAdClick(ads.indexOf(ad), ad);
                }
            });

            contentTextView.setText(ad.description);
            titleTextView.setText(ad.title);

            results.add(itemView);
            // The show is reported when the view is built, for every ad, whether or not the caller
            // ever displays that view.
            AdTracker.getInstance().reportShow(ad);
        }
        return results;
    }

    private List<View> buildTopWordBottomImgViews(int width, final List<AdInfoPoJo> ads) {
        if (context == null) {
            return null;
        }
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        if (clickListener == null) {
            return null;
        }

        List<View> results = new ArrayList<>();
        for (final AdInfoPoJo ad : ads) {
            if (ad == null) {
                continue;
            }
            View itemView = LayoutInflater.from(context).inflate(R.layout.s2s_template_view_top_word_bottom_img_with_btn, null);
            if (itemView == null) {
                continue;
            }
            ImageView imageView = itemView.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_img_imageview);
            TextView description = itemView.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_description_textview);
            TextView title = itemView.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_title_textview);
            ImageView logo = itemView.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_logo_imageview);

            TextView btn = itemView.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_go_textview);

            // With a positive width in dp the image spans that width less 30 dp, e.g. width 360 at
            // density 3 gives 1080 - 90 = 990 px; width 0 or less falls back to the full screen
            // width.
            int imgWidth = (width <= 0 ? DisplayUtils.getScreenWidth(context) : DisplayUtils.dpToPx(context, width)) - DisplayUtils.dpToPx(context, 30.0f);
            ViewSizer.setSizeByRatio(imageView, imgWidth, 1.78f);
            ImageLoader.getInstance().load(ad.img_url, imageView);

            ImageLoader.getInstance().load(ad.logo_icon, logo);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAdClick(ads.indexOf(ad), ad);
                }
            });

            // The button repeats the item's click handling, so a tap on either one goes through
            // handleAdClick with the same position.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAdClick(ads.indexOf(ad), ad);
                }
            });

            description.setText(ad.description);
            title.setText(ad.title);
            // An ac_type of "1" labels the button "开始下载" (start download); any other value, null
            // included, gives "查看详情" (view details).
            btn.setText("1".equals(ad.ac_type) ? "开始下载" : "查看详情");

            results.add(itemView);
            AdTracker.getInstance().reportShow(ad);
        }
        return results;
    }

    /* 纯图 */
    private List<View> buildImgViews(int width, final List<AdInfoPoJo> ads) {
        if (context == null) {
            return null;
        }
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        if (clickListener == null) {
            return null;
        }

        List<View> results = new ArrayList<>();
        for (final AdInfoPoJo ad : ads) {
            if (ad == null) {
                continue;
            }
            View itemView = LayoutInflater.from(context).inflate(R.layout.s2s_template_view_img, null);
            if (itemView == null) {
                continue;
            }
            ImageView imageView = itemView.findViewById(R.id.s2s_template_view_img_imageview);
            // Uses the same width rule as the text-above-image layout, but the subtracted margin
            // here is 0 dp instead of 30 dp.
            int imgWidth = (width <= 0 ? DisplayUtils.getScreenWidth(context) : DisplayUtils.dpToPx(context, width)) - DisplayUtils.dpToPx(context, 0.0f);
            ViewSizer.setSizeByRatio(imageView, imgWidth, 1.78f);
            ImageLoader.getInstance().load(ad.img_url, imageView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAdClick(ads.indexOf(ad), ad);
                }
            });

            results.add(itemView);
            AdTracker.getInstance().reportShow(ad);
        }
        return results;
    }

    /**
     * When an SDK interceptor is set, it gets the click in place of ClickGuard, click reporting
     * and routing. With none set, a click refused by ClickGuard returns without reaching the
     * listener. Both remaining paths end by passing ad.click_url to the listener.
     */
    public void handleAdClick(int position, AdInfoPoJo ad) {
        /* 拦截 */
        if (SdkManager.getInstance().interceptor != null) {
            SdkManager.getInstance().interceptor.intercept(null);
        } else {
            /* 点击限制 */
            if (!ClickGuard.canClick()) {
                return;
            }
            AdTracker.getInstance().reportClick(ad);
            AdClickRouter.getInstance().handleAdClick(context, ad, getPlacement());
        }
        /* 上层回调 */
        if (clickListener != null) {
            clickListener.onClickUrl(position, ad.click_url);
        }
    }


    /**
     * Receives the list position and raw click URL of each clicked ad after the factory's own
     * handling.
     */
    public interface ClickListener {
        void onClickUrl(int position, String rawUrl);
    }
}
