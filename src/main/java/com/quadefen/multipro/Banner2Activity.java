/*
 * onCreate reads the image list, shows one full-screen ImageView per URL in a ViewPager, and ties
 * the enter button to the last page. The button's click picks the next screen by whether DbManager
 * holds a user id, then finishes so back does not return to the guide.
 */
package com.quadefen.multipro;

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
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.home.HomeActivity;
import com.quadefen.multipro.login.LoginActivity;
import com.quadefen.multipro.utils.ImageLoader;

import java.util.ArrayList;

/**
 * The guide pages the server sends at start ("entity": image URLs). The last page's button enters
 * the app: login without a stored user, else home.
 */
public class Banner2Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner2);
        final ArrayList<String> images = getIntent().getStringArrayListExtra("entity");
        // A missing extra becomes an empty list, which gives zero pages and a visible enter button
        // instead of a crash.
        final ArrayList<String> pages = images != null ? images : new ArrayList<String>();
        ViewPager viewPager = findViewById(R.id.viewpager);
        final TextView tvEnter = findViewById(R.id.tv_enter);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Pages are built on demand and removed in destroyItem; the returned ImageView is
                // also the key that isViewFromObject compares.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadUrlImage(pages.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With 3 pages the button is hidden on positions 0 and 1 and shown on 2, the last
                // index.
                tvEnter.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // onPageSelected does not fire for the first page shown, so the starting state is set
        // here: with 0 or 1 pages the first page is already the last.
        tvEnter.setVisibility(pages.size() <= 1 ? View.VISIBLE : View.GONE);
        tvEnter.setOnClickListener(v -> {
            // A null or empty user id sends the user to login.
            if (TextUtils.isEmpty(DbManager.getUserId())) {
                openActivity(LoginActivity.class);
            } else {
                openActivity(HomeActivity.class);
            }
            finish();
        });
    }
}
