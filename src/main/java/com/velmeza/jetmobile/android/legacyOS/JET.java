/*
 * Starts the Cordova web app by loading the configured launch URL when the activity is created.
 */
package com.velmeza.jetmobile.android.legacyOS;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class JET extends CordovaActivity 
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // This must follow super.onCreate so the activity is initialised first.
        super.loadUrl(launchUrl);
    }
}
