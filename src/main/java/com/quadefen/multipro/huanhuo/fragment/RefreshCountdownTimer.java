/*
 * A countdown whose ticks do nothing; when it finishes it stops the fragment's refresh spinner
 * through the package-visible refreshLayout field.
 */
package com.quadefen.multipro.huanhuo.fragment;

import android.os.CountDownTimer;

class RefreshCountdownTimer extends CountDownTimer {
    final RecommendFragment fragment;

    RefreshCountdownTimer(RecommendFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        fragment.refreshLayout.setRefreshing(false);
    }
}
