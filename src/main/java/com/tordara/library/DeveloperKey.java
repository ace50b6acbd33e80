/*
 * Compile-time flag that turns ad setup on, and ad identifiers; the app and banner ids are the
 * fallbacks used when the remote values cannot be read.
 */
package com.tordara.library;

public class DeveloperKey {
    // Keys
    public static final boolean APP_UPLOAD = true;

    public static final String ADS_SCREEN = "YOUR_ADS_SCREEN_UNIT_ID";
    public static final String Mobile_ADS = "YOUR_ADMOB_APP_ID";
    public static final String ADS_BANNER = "YOUR_ADS_BANNER_UNIT_ID";
    public static final String ADS_EXIT = "YOUR_ADS_EXIT_UNIT_ID";

    public DeveloperKey() {
    }

}
