/*
 * Opens a device file in another app by sending an Android view intent built from a path or URL
 * and a MIME type that the caller passes in. execute reads the application ID on every call, then
 * hands both arguments to openFile. On Android M and later, openFile wraps the path in a
 * FileProvider content URI and grants read access. Before M, it passes the URL as given.
 */
package com.plugin.fileopener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

import org.apache.cordova.BuildHelper;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class FileOpener extends CordovaPlugin {
	private String applicationId;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException 
    {
    	PluginResult.Status status = PluginResult.Status.OK;
    	
    	// The FileProvider authority used in openFile is built from this value, so it must be read
    	// before openFile runs.
    	applicationId = (String) BuildHelper.getBuildConfigValue(cordova.getActivity(), "APPLICATION_ID");
    	
        boolean result = true;
        try {
            if (action.equals("openFile"))
                openFile(args.getString(0), args.getString(1));
            else {
                // An unknown action is reported through the callback as INVALID_ACTION, but
                // execute still returns true.
                status = PluginResult.Status.INVALID_ACTION;
            }
            callbackContext.sendPluginResult(new PluginResult(status));
        } catch (JSONException | IOException jsonex) {
            callbackContext.error(jsonex.getMessage());
            result = false;
        }
        catch (ActivityNotFoundException anfe)
        {
            // This is raised when no installed app can handle the intent's data and type.
            callbackContext.error("ActivityNotFoundException");
            result = false;
        }
        return result;
    }
	
    private void openFile(String url, String contentType) throws IOException 
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        
        Uri path;
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) 
        {
            path = Uri.parse(url);
        }
        else 
        {
            if (url.startsWith("file://")) 
            {
                url = url.substring(7);
            }
        
            File file = new File(url);
        
            // The authority must match a provider declared as applicationId plus ".provider".
            path = FileProvider.getUriForFile(cordova.getActivity(), applicationId + ".provider", file);
            
            // Without this flag, the receiving app cannot read the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
            
        intent.setDataAndType(path, contentType);
        cordova.getActivity().startActivity(intent);
    }
}
