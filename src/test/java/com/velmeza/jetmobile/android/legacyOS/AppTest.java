package com.velmeza.jetmobile.android.legacyOS;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts JET as Android would and reaches the plugins that its plugin manager creates from config.xml. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected JET jet;

    @Before
    public void start() {
        // setup() runs the whole create, start and resume sequence, so the plugins are loaded
        // before any test body runs.
        jet = Robolectric.buildActivity(JET.class).setup().get();
    }

    protected CordovaPlugin plugin(String service) {
        // CordovaActivity gives its web view the id 100.
        CordovaWebViewEngine.EngineView view = jet.findViewById(100);
        // Plugins are found by their service name from config.xml.
        return view.getCordovaWebView().getPluginManager().getPlugin(service);
    }

    /** Calls an action as the page would and waits for the answer it sends back. */
    protected PluginResult call(String service, String action, Object... args) throws Exception {
        // Plugins may answer on another thread, so the latch makes the test wait for the result.
        // The one-slot array carries the result out of the anonymous callback, which can only
        // capture effectively final locals.
        CountDownLatch done = new CountDownLatch(1);
        PluginResult[] answer = new PluginResult[1];
        plugin(service).execute(action, new JSONArray(args), new CallbackContext("test", null) {
            // Overriding this keeps the result here instead of sending it to a web view, which is
            // null in this callback.
            @Override
            public void sendPluginResult(PluginResult result) {
                answer[0] = result;
                done.countDown();
            }
        });
        // If no result arrives within ten seconds, the test fails with "no answer" instead of
        // hanging.
        assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
        return answer[0];
    }
}
