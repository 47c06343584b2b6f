package com.quadefen.multipro.common;

/**
 * Clears the fragment's web history once a newly loaded page has replaced the old one, so back
 * does not return to the previous page.
 */
class ClearHistoryTask implements Runnable {
    private final CommonWebFragment fragment;

    ClearHistoryTask(CommonWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.wv_content != null) {
            fragment.wv_content.clearHistory();
        }
    }
}
