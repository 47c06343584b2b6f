/*
 * Reads the image list and start index from the intent, using an empty list when none is given. It
 * pages through the images with an adapter that builds a new ImageView for each page, and a page
 * listener keeps the counter text in step with the visible page. Each page view is its own key
 * object for the pager: it is added when created and removed when destroyed.
 */
package com.quadefen.multipro.common;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.utils.ImageLoader;

import java.util.ArrayList;

/**
 * Full-screen pager over the images in extra "list_entity" (ImgBean: a local uriString or a
 * remote uploadUrl), opened at extra "position". Tapping an image closes the screen.
 */
public class GalleryActivity extends BaseActivity {

    private ArrayList<ImgBean> list;
    private TextView tv_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_gallery);
        list = getIntent().getParcelableArrayListExtra("list_entity");
        if (list == null) {
            list = new ArrayList<>();
        }
        // The start index is 0 when the extra is absent.
        int position = getIntent().getIntExtra("position", 0);
        tv_index = findViewById(R.id.tv_index);
        ViewPager view_pager = findViewById(R.id.view_pager);
        view_pager.setAdapter(new GalleryAdapter());
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // This explicit call covers the case where setCurrentItem does not fire onPageSelected,
        // such as when the pager stays on page 0.
        view_pager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int position) {
        // Shows a one-based count: position 2 of 5 images reads 3/5.
        tv_index.setText((position + 1) + "/" + list.size());
    }

    private class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself, so an identity check is the whole match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(GalleryActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImgBean bean = list.get(position);
            // A non-empty uriString wins; uploadUrl is loaded only when it is empty.
            if (!TextUtils.isEmpty(bean.uriString)) {
                ImageLoader.loadUriImage(Uri.parse(bean.uriString), imageView);
            } else {
                ImageLoader.loadUrlImage(bean.uploadUrl, imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view must be attached to the container here, because the pager shows only what
            // instantiateItem attached.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
