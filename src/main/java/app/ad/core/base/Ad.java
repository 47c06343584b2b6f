package app.ad.core.base;

/**
 * An ad of any kind, as the ad callbacks name it.
 */
public interface Ad {
    void destory();
}
