/*
 * Authenticates the device for the SDK. authenticate_device builds a JSON request from the
 * application key and device details, logs a copy with the key removed, and reports success
 * through the callback. If building the request throws JSONException, it reports
 * CORRUPT_CONFIG_FILE instead. loadConfigFile separately reads trill-config.json from the app
 * assets as UTF-8 text.
 */
package com.zenvotra.datasdk;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zenvotra.datasdk.utils.Helper;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Authentication {

    private final Context context;
    private final Helper helper;

    public Authentication(Context context) {
        this.context = context;
        this.helper = new Helper();
    }

    /**
     * Returns the whole asset as a string, or null if opening or reading throws IOException. The
     * buffer is sized from available() and filled by a single read.
     */
    public String loadConfigFile() {
        String json = null;
        try {
            InputStream is = context.getAssets().open("trill-config.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Success is reported synchronously, before this method returns, so TrillSDK finishes
     * initialisation, and fires onSDKReady, inside the caller's own call.
     */
    public void authenticate_device(String application_key, AuthenticationCallback authCallback) {
        JSONObject authRequest = new JSONObject();
        try {
            authRequest.put("application_key", application_key);
            authRequest.put("device_id", helper.get_device_id(context));
            authRequest.put("device_model", helper.getDeviceName());
            authRequest.put("device_platform", "android");
            authRequest.put("platform_version", Build.VERSION.SDK_INT);

            // Log the request without the application key
            JSONObject loggedRequest = new JSONObject(authRequest.toString());
            loggedRequest.remove("application_key");

            Log.e("Authentication Class", loggedRequest.toString());

            Log.e("Upload", loggedRequest.toString());

            authCallback.authentication_successful();
        } catch (JSONException e) {
            e.printStackTrace();
            authCallback.error(TrillResponse.CORRUPT_CONFIG_FILE, TrillResponse.ERROR_CORRUPT_CONFIG_FILE);
        }
    }
}
