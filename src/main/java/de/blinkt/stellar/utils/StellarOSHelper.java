package de.blinkt.stellar.utils;

import android.content.Context;
import android.provider.Settings;

public class StellarOSHelper {
    
    /**
     * Checks if an active subscription exists by checking the stellar_subscription_id global setting.
     */
    public static boolean hasStellarOSSubscription(Context context) {
        try {
            // A SecurityException counts as no subscription, and so do an unset key and an empty
            // value.
            String subscriptionId = Settings.Global.getString(context.getContentResolver(), "stellar_subscription_id");
            return subscriptionId != null && !subscriptionId.isEmpty();
        } catch (SecurityException e) {
            return false;
        }
    }
    

    /**
     * Gets the subscription ID from the stellar_subscription_id global setting.
     */
    public static String getStellarOSSubscriptionId(Context context) {
        try {
            // A SecurityException gives "", but an unset key gives null, so callers must handle
            // both.
            return Settings.Global.getString(context.getContentResolver(), "stellar_subscription_id");
        } catch (SecurityException e) {
            return "";
        }
    }
}
