package app.ad.core.base;

/**
 * A request for an ad of a placement.
 */
public class AdRequest {
    private final String placementId;

    public AdRequest(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
