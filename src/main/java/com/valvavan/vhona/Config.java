/*
 * Holds app-wide settings: the site address that the API client builds its base URL from, a
 * preferences name, flags, a theme list and a layout-direction helper.
 */
package com.valvavan.vhona;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class Config {
    // Not final: the start and the tests point it at a site on this machine.
    public static String SITE_URL = "http://localhost:8080/";
    public static final String DEF_SHAREF_PREF = "vhona_prefs";
    public static final boolean ENABLE_ADS = true;
    public static boolean nightModeOn = false;
    public static final int[] themes = {R.style.AppTheme};

    public static void switchLayoutDirection(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Right-to-left locales flip the layout, and the change is pushed back into the context's
        // resources.
        configuration.setLayoutDirection(Locale.getDefault());
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
