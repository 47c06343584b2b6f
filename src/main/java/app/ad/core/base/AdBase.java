package app.ad.core.base;

/**
 * Base of the ad kinds; destory releases what the ad holds.
 */
public abstract class AdBase implements Ad {
    @Override
    public void destory() {
    }
}
