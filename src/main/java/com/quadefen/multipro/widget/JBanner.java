package com.quadefen.multipro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one page per data item, each page made by the listener's createView(item).
 * With more than one page it advances every 3 s while attached to a window.
 */
public class JBanner extends FrameLayout {

    public interface ImageHandleListener {
        View createView(Object data);
    }

    public interface BannerViewFactory extends ImageHandleListener {
    }

    private static final long INTERVAL = 3000;

    private final ViewPager viewPager;
    private final List<View> views = new ArrayList<>();
    private ImageHandleListener listener;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (views.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public JBanner(Context context) {
        this(context, null);
    }

    public JBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageHandleListener(ImageHandleListener listener) {
        this.listener = listener;
    }

    public void setViewPagerViews(List<?> data) {
        views.clear();
        if (data != null && listener != null) {
            for (Object item : data) {
                views.add(listener.createView(item));
            }
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(advance);
        postDelayed(advance, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
