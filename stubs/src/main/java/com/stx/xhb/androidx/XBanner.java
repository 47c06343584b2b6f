// Stand-in for XBanner (com.stx.xhb.androidx, xiaohaibin, served on no registry here): a ViewPager
// with one page per model, each inflated from the given layout and filled by the XBannerAdapter,
// page clicks reported to the OnItemClickListener, and a row of indicator dots.
package com.stx.xhb.androidx;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages turn only when swiped, and the last page does not wrap round to the first. XBanner, by
 * default, plays its pages automatically in an endless loop.
 */
public class XBanner extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout points;
    private final List<Object> models = new ArrayList<>();
    private int layoutId;
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener onItemClickListener;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        points = new LinearLayout(context);
        addView(points, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPoints();
            }
        });
    }

    public void setBannerData(int layoutId, List<?> models) {
        this.layoutId = layoutId;
        this.models.clear();
        this.models.addAll(models);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return XBanner.this.models.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = LayoutInflater.from(getContext()).inflate(XBanner.this.layoutId, container, false);
                Object model = XBanner.this.models.get(position);
                page.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(XBanner.this, model, v, position);
                    }
                });
                if (bannerAdapter != null) {
                    bannerAdapter.loadBanner(XBanner.this, model, page, position);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        points.removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < this.models.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            points.addView(point, lp);
        }
        showPoints();
    }

    private void showPoints() {
        for (int i = 0; i < points.getChildCount(); i++) {
            points.getChildAt(i).setBackgroundColor(i == viewPager.getCurrentItem() ? Color.WHITE : Color.GRAY);
        }
    }

    public void loadImage(XBannerAdapter bannerAdapter) {
        this.bannerAdapter = bannerAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getBannerCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setPointsIsVisible(boolean isVisible) {
        points.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
