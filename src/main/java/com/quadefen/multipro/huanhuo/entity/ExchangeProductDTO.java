package com.quadefen.multipro.huanhuo.entity;

import java.util.List;

/**
 * One post of the recommend feed. The like fields are filled in later from goodsExtra; img marks
 * that this has happened.
 */
public class ExchangeProductDTO {
    private String id;
    private String createUserId;
    private List<String> productImgs;
    private boolean like;
    private int likeCount;
    private boolean mutualLike;
    private boolean img;

    public String getId() {
        return id;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public List<String> getProductImgs() {
        return productImgs;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setMutualLike(boolean mutualLike) {
        this.mutualLike = mutualLike;
    }

    public void setImg(boolean img) {
        this.img = img;
    }
}
