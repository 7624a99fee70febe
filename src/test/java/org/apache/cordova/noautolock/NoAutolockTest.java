/*
 * Drives the NoAutolock plugin directly and reads the activity window's keep-screen-on flag to see
 * its effect. Disabling autolock sets the flag, enabling clears it, and an unknown action returns
 * false.
 */
package org.apache.cordova.noautolock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.velmeza.jetmobile.android.legacyOS.AppTest;

import org.json.JSONArray;
import org.junit.Test;

public class NoAutolockTest extends AppTest {
    private int keepScreenOn() {
        // Masking leaves only the keep-screen-on bit, so other window flags cannot affect the
        // comparisons.
        return jet.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    }

    @Test
    public void disableSetsAndEnableClearsKeepScreenOn() throws Exception {
        // The callback context is null because these actions return their answer from execute. The
        // flag is changed before the call returns.
        assertTrue(plugin("NoAutolock").execute("disableAutolock", new JSONArray(), null));
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, keepScreenOn());
        assertTrue(plugin("NoAutolock").execute("enableAutolock", new JSONArray(), null));
        assertEquals(0, keepScreenOn());
    }

    @Test
    public void anUnknownActionIsNotRecognised() throws Exception {
        assertFalse(plugin("NoAutolock").execute("lock", new JSONArray(), null));
    }
}
