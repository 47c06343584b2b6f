/*
 * Hosts a video content feed loaded by VideoContentAdManager in a plain FrameLayout that makes up
 * the whole screen. The intent extras are passed into the request, and the fragment the manager
 * returns is swapped into that layout; a load error closes the activity.
 */
package com.yd.ydsdk.extra;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yd.base.builder.AdRequestBuilder;
import com.yd.base.listener.FragmentAdListener;
import com.yd.base.manager.VideoContentAdManager;

import java.lang.ref.WeakReference;

import core.sdk.base.error.AdError2;

/**
 * Full-screen host of the video content feed that VideoAd starts in video mode: it loads the feed
 * for the given channel and shows its fragment, and closes when none can be had.
 */
public class VideoConetentActivity extends FragmentActivity {
    private VideoContentAdManager adLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout container = new FrameLayout(this);
        // Fragment transactions address their host view by id, so the code-built container needs
        // one; generateViewId gives an id that does not clash with ids from layouts.
        container.setId(View.generateViewId());
        setContentView(container);
        // The intent's channelId becomes the place id, contentType the count, mediaId the tag and
        // vuid the scene id; the manager is kept in a field for the activity's lifetime.
        adLoader = new VideoContentAdManager(new AdRequestBuilder(new WeakReference<Context>(this))
                .setPlaceId(getIntent().getStringExtra("channelId"))
                .setFragmentManager(getSupportFragmentManager())
                .setListener(new FragmentAdListener() {
                    @Override
                    public void onFragmentReady(Fragment fragment) {
                        // The fragment can arrive after the user has left, so a finishing activity
                        // gets no commit; commitAllowingStateLoss lets a late commit after state
                        // saving go through instead of throwing.
                        if (!isFinishing()) {
                            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onError(AdError2 error) {
                        finish();
                    }
                })
                .setCount(getIntent().getIntExtra("contentType", 0))
                .setTag(getIntent().getStringExtra("mediaId"))
                .setSceneId(getIntent().getStringExtra("vuid")));
    }
}
