/*
 * Read-only holder for one post's like flag, like count and mutual-like flag.
 */
package com.quadefen.multipro.huanhuo.entity;

/**
 * Like state of one post (goodsExtra).
 */
public class HomePageDTO {
    private boolean like;
    private int likeCount;
    private boolean mutualLike;

    public boolean isLike() {
        return like;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isMutualLike() {
        return mutualLike;
    }
}
