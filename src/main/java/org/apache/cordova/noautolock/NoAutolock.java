/*
 * Turns the keep-screen-on window flag on or off at the page's request. execute returns false for
 * any other action, and the callback is never invoked.
 */
package org.apache.cordova.noautolock;

import android.view.WindowManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class NoAutolock extends CordovaPlugin {
	@Override
	public boolean execute(final String action, final JSONArray args,
			CallbackContext callbackContext) {

		boolean result = true;

		if (action.equals("enableAutolock")) {
			// Window flag changes are posted to the UI thread.
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Clearing the flag lets the device lock after its normal timeout again.
					cordova.getActivity().getWindow()
							.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			});
		} else if (action.equals("disableAutolock")) {
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					cordova.getActivity().getWindow()
							.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			});
		} else {
			result = false;
		}

		return result;
	}
}
