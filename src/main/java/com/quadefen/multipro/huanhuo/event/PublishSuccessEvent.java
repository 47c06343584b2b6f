package com.quadefen.multipro.huanhuo.event;

/**
 * Carries the id of the post now shown, so the personal page can load its detail.
 */
public class PublishSuccessEvent {
    private String publishId;

    public PublishSuccessEvent(String publishId) {
        this.publishId = publishId;
    }

    public String getPublishId() {
        return publishId;
    }
}
