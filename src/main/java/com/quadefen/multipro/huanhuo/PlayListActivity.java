package com.quadefen.multipro.huanhuo;

import com.quadefen.multipro.R;
import com.quadefen.multipro.huanhuo.base.BaseActivity;
import com.quadefen.multipro.huanhuo.fragment.RecommendFragment;

/**
 * Plays the recommend feed full screen, starting at initPos.
 */
public class PlayListActivity extends BaseActivity {
    /**
     * Position the feed scrolls to and plays first.
     */
    public static int initPos;

    @Override
    protected int setLayoutId() {
        return R.layout.huanhuo_activity_play_list;
    }

    @Override
    protected void init() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.framelayout, RecommendFragment.newInstance(false))
                .commit();
    }
}
