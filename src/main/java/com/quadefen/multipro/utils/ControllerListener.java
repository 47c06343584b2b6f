package com.quadefen.multipro.utils;

/**
 * Clicks on the side controls of a feed page (ControllerView).
 */
public interface ControllerListener {
    void onLikeClick();

    void onCommentClick();

    void onMoreClick();

    void onShareClick();

    void onLikeIconClick();

    void onAvatarClick();

    void onPublishClick();
}
