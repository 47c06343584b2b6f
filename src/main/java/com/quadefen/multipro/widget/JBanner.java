/*
 * Paged banner. setViewPagerViews asks the listener for one view per data item, keeps the views in
 * pages and gives them to a fresh ViewPager adapter, then schedules turn. turn advances the pager
 * and reposts itself while more than one page exists. Attaching the view restarts turn and
 * detaching stops it. The listener must be set before setViewPagerViews, or the banner gets no
 * pages.
 */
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
 * Image banner: one page per data item, each page's view made by the listener; turns every 3 s.
 */
public class JBanner extends FrameLayout {
    private static final long INTERVAL = 3000;
    private final ViewPager pager;
    private final List<View> pages = new ArrayList<>();
    private ImageHandleListener listener;
    /**
     * Reposts only inside this check, so with 0 or 1 pages it stops for good until a later
     * setViewPagerViews or reattach posts it again.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                // Wraps round: with 3 pages, item 2 goes to (2 + 1) % 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
                postDelayed(this, INTERVAL);
            }
        }
    };

    public interface ImageHandleListener {
        View createView(Object data);
    }

    public interface BannerViewFactory extends ImageHandleListener {
    }

    public JBanner(Context context) {
        this(context, null);
    }

    public JBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageHandleListener(ImageHandleListener listener) {
        this.listener = listener;
    }

    public void setViewPagerViews(List<?> data) {
        // Cancels the pending turn first, so calling this again doesn't leave a second timer
        // running.
        removeCallbacks(turn);
        pages.clear();
        if (data != null && listener != null) {
            for (Object item : data) {
                pages.add(listener.createView(item));
            }
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns each page view as its own key, so identity decides the
                // match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Views are built once and reused; destroyItem only detaches them, so a page
                // scrolled back into view is the same view object.
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        postDelayed(turn, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(turn);
        postDelayed(turn, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
