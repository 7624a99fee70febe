package com.velmeza.jetmobile.android.legacyOS;

/** What Gradle would generate; FileOpener reads APPLICATION_ID through Cordova's BuildHelper. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.velmeza.jetmobile.android.legacyOS";
}
