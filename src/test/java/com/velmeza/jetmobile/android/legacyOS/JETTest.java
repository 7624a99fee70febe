/*
 * Checks that starting JET loads the launch page named in config.xml into its web view.
 */
package com.velmeza.jetmobile.android.legacyOS;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

public class JETTest extends AppTest {
    @Test
    public void startLoadsTheLaunchPageNamedInConfig() {
        // This is the same view id 100 that AppTest relies on.
        WebView view = jet.findViewById(100);
        assertEquals("file:///android_asset/www/index.html", shadowOf(view).getLastLoadedUrl());
    }
}
