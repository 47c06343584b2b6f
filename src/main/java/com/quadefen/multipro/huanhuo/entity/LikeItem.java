package com.quadefen.multipro.huanhuo.entity;

/**
 * Like state returned after liking or unliking a post.
 */
public class LikeItem {
    public boolean like;
    public int likeCount;
}
