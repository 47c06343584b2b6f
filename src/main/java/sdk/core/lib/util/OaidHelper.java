package sdk.core.lib.util;

/**
 * Holds the device's OAID once a provider has read it; empty until then.
 */
public class OaidHelper {
    public static String oaid = "";
}
