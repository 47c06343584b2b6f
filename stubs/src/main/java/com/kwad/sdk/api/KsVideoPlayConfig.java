// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, served on no registry here; ads need a device and
// the ad servers): how an ad video plays.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    public static class Builder {
        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
