// Stand-in of the ad servers, which are not rebuilt: every ad request is answered "no fill", so the
// ad-SDK code of the tree runs its own no-ad path; the report calls are taken and ignored. The app
// reaches these paths through the system property "multipro.adserver" (set to this server's
// "ads" prefix), which replaces the scheme, host and port of each ad URL.
package server;

import java.util.function.Consumer;

public final class AdRoutes implements Consumer<StandInServer> {
    private static final String ADS = "/ads/";

    @Override
    public void accept(StandInServer s) {
        s.on(ADS + "yd3/mediaconfig/v/3", r -> "{\"ret\":4}");
        s.on(ADS + "yd3/s2s/v/3", r -> "{\"ret\":4,\"adInfos\":[]}");
        s.on(ADS + "task/thirdConfigure", r -> "{\"code\":0,\"msg\":\"no fill\"}");
        s.on(ADS + "v3/reward/request", r -> "{\"code\":200,\"msg\":\"ok\",\"data\":{\"orderId\":\"\",\"strategyArr\":[]}}");
        // impression, click, error and reward reports: taken, nothing to answer
        s.on(ADS + "*", r -> "{}");
    }
}
