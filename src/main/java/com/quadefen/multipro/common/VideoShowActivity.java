/*
 * Sets the title, wires the back icon to the same back handling as the system key, and starts
 * playback at once. Leaving the screen stops all players.
 */
package com.quadefen.multipro.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseTool;

import app.listener.SafeClickListener;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * Plays one video full width: the title comes under "name", the video address under "entity".
 */
public class VideoShowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_video_show);
        Bundle bundle = getIntent().getExtras();
        String name = bundle == null ? "" : bundle.getString("name", "");
        // Without extras the title is empty and a null address is passed to BaseTool.getVideoUrl.
        String url = bundle == null ? null : bundle.getString("entity");
        ((TextView) findViewById(R.id.tv_title)).setText(name);
        findViewById(R.id.iv_back).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                onBackPressed();
            }
        });
        JzvdStd jzvdStd = (JzvdStd) findViewById(R.id.jz_video);
        jzvdStd.setUp(BaseTool.getVideoUrl(url), name);
        jzvdStd.startVideo();
    }

    @Override
    public void onBackPressed() {
        // The player handles back first, for example to leave full screen; the activity closes
        // only when the player does not.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player on pause so the video does not keep playing behind other screens.
        Jzvd.releaseAllVideos();
    }
}
