package com.quadefen.multipro.utils;

/**
 * The actions of a video page's side bar (ControllerView).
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
