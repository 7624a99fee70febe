/*
 * Opens files through the FileOpener plugin inside a started JET activity. The tests check the
 * viewer intent it launches, the error it reports when nothing can show the file, and its answer
 * to an unknown action; each test starts with FileProvider's root cache emptied.
 */
package com.plugin.fileopener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.velmeza.jetmobile.android.legacyOS.AppTest;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;

public class FileOpenerTest extends AppTest {
    @Before
    public void forgetRoots() throws Exception {
        // FileProvider caches its roots in a static map, but each test has its own files directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private to the support library, so reflection has to lift the access
        // check before reading it.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void openFileStartsAViewerOnTheProvidersUri() throws Exception {
        File file = new File(jet.getFilesDir(), "report.pdf");
        file.createNewFile();
        assertEquals(PluginResult.Status.OK.ordinal(),
                call("FileOpener", "openFile", "file://" + file, "application/pdf").getStatus());
        Intent intent = shadowOf(jet).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The file URI comes back under the application id plus ".provider" as the authority, with
        // the files directory mapped to /files.
        assertEquals("content://com.velmeza.jetmobile.android.legacyOS.provider/files/report.pdf",
                intent.getData().toString());
        assertEquals("application/pdf", intent.getType());
        // Because this is a full equality check, read permission must be the only flag set on the
        // intent.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
    }

    @Test
    public void noViewerIsReported() throws Exception {
        // With activity checking on, Robolectric throws ActivityNotFoundException when nothing
        // resolves the intent, and the plugin reports that exception's name as its error message.
        shadowOf(jet.getApplication()).checkActivities(true);
        PluginResult result = call("FileOpener", "openFile", new File(jet.getFilesDir(), "a.txt").getPath(), "text/plain");
        assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
        assertEquals("ActivityNotFoundException", result.getStrMessage());
    }

    @Test
    public void anUnknownActionIsInvalid() throws Exception {
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), call("FileOpener", "print").getStatus());
    }
}
