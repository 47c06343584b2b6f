/*
 * Full-screen pager showing the banner URLs passed to start(), each page either an image or, when
 * the URL contains ".mp4", a video player. initView reads the list from the intent, attaches
 * BannerPagerAdapter and registers a page listener that starts the selected page's player on Wi-Fi
 * and releases all players otherwise. The adapter tags each player with its page position so the
 * listener can find it. Back first lets the video library consume the press, and pausing the
 * activity releases every player.
 */
package com.quadefen.multipro.point.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseActivity;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.image.ImageLoader;
import com.quadefen.multipro.utils.NetworkUtils;

import java.io.Serializable;
import java.util.List;

public class BannerEnlargeActivity extends BaseActivity {
    private BannerPagerAdapter adapter;
    private List<String> bannerList;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.view_pager)
    ViewPager bannerViewPager;
    private JzvdStd jzvdStd;
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            try {
                // The video view of the selected page is looked up by its position tag. Catching
                // Throwable also absorbs the null case when no video page exists yet.
                if (((String) BannerEnlargeActivity.this.bannerList.get(position)).contains(".mp4") && NetworkUtils.isWifiConnected(BannerEnlargeActivity.this)) {
                    ((JzvdStd) BannerEnlargeActivity.this.bannerViewPager.findViewWithTag(position)).startVideo();
                } else {
                    // Moving to an image page, or having no Wi-Fi, stops any video still playing
                    // from an earlier page.
                    Jzvd.releaseAllVideos();
                }
            } catch (Throwable unused) {
            }
        }
    };
    private String videoImageUrl;
    private String videoUrl;

    @SuppressWarnings("unchecked")
    private void initView() {
        // start() writes the extra under the same key; if it is missing the list stays null and
        // getCount reports zero pages.
        this.bannerList = (List<String>) getIntent().getSerializableExtra("bannerList");
        this.adapter = new BannerPagerAdapter();
        this.bannerViewPager.setAdapter(this.adapter);
        this.bannerViewPager.addOnPageChangeListener(this.onPageChangeListener);
        this.bannerViewPager.setCurrentItem(0);
    }

    @Override
    public View getSnackBarHolderView() {
        return null;
    }

    @Override
    public void onBackPressed() {
        try {
            // When the video library handles the press itself, for instance by leaving full
            // screen, the activity stays open.
            if (Jzvd.backPress()) {
                return;
            }
        } catch (Throwable unused) {
        }
        finish();
    }

    /**
     * The list is cast to Serializable, so a List implementation that is not serializable fails
     * here with ClassCastException; an ArrayList passes.
     */
    public static void start(Context context, List<String> bannerList) {
        Intent intent = new Intent(context, BannerEnlargeActivity.class);
        intent.putExtra("bannerList", (Serializable) bannerList);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_banner_enlarge);
        ButterKnife.bind(this);
        setHeight(this.backIv, null, null);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Stops playback when the activity leaves the foreground; a failure from the video
            // library is ignored.
            Jzvd.releaseAllVideos();
        } catch (Throwable unused) {
        }
    }

    /**
     * Only the back button is bound; tapping it calls finish directly, so unlike the system back
     * key it does not give a full-screen video the chance to consume it first.
     */
    @OnClick({2131230981})
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            finish();
        }
    }

    class BannerPagerAdapter extends PagerAdapter {
        BannerPagerAdapter() {
        }

        @Override
        public int getCount() {
            // The null check means a missing intent extra yields an empty pager instead of a
            // crash.
            return BannerEnlargeActivity.this.bannerList == null ? 0 : BannerEnlargeActivity.this.bannerList.size();
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            String url = (String) BannerEnlargeActivity.this.bannerList.get(position);
            // A URL counts as video if ".mp4" appears anywhere in it, case-sensitively:
            // "a.mp4?t=1" becomes a player, "a.MP4" an image.
            if (!url.contains(".mp4")) {
                ImageView imageView = new ImageView(BannerEnlargeActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.loadGifAwareImage(BannerEnlargeActivity.this, url, R.mipmap.icon_default_goods, imageView);
                container.addView(imageView);
                return imageView;
            }
            JzvdStd jzvdStd = new JzvdStd(BannerEnlargeActivity.this);
            // Tagging with the boxed position lets onPageSelected find this player through
            // findViewWithTag(position).
            jzvdStd.setTag(position);
            // videoUrl and videoImageUrl are activity fields, so with several video pages they
            // hold the values of the page instantiated last; BaseTool derives the poster URL from
            // the video URL.
            BannerEnlargeActivity.this.videoUrl = BaseTool.getVideoUrl(url);
            BannerEnlargeActivity bannerEnlargeActivity = BannerEnlargeActivity.this;
            bannerEnlargeActivity.videoImageUrl = BaseTool.getVideoSnapshotUrl(bannerEnlargeActivity.videoUrl);
            jzvdStd.setUp(BannerEnlargeActivity.this.videoUrl, "");
            BannerEnlargeActivity bannerEnlargeActivity2 = BannerEnlargeActivity.this;
            ImageLoader.loadGifAwareImage(bannerEnlargeActivity2, bannerEnlargeActivity2.videoImageUrl, R.mipmap.icon_default_goods, jzvdStd.posterImageView);
            container.addView(jzvdStd);
            // Only the most recently created player is kept in this field.
            BannerEnlargeActivity.this.jzvdStd = jzvdStd;
            return jzvdStd;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removed pages are not cached; the next instantiateItem builds a fresh view.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
