// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, served on no registry here; ads need a device and
// the ad servers): the ad slot asked for.
package com.kwad.sdk.api;

public class KsScene {

    private final long posId;

    KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {

        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
