/*
 * Activates the SDK for this device against a remote service and keeps the result in shared
 * preferences. The constructor loads the stored nonce, dvc and ck values plus device details, and
 * treats the SDK as activated when a ck value exists. authenticate either reports success at once
 * or posts the SDK key with device details. On success it stores the returned keys and logger
 * version, then calls authenticated.
 */
package com.zenvotra.datasdk.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * -> This class is responsible for SDK Activation.
 */

public class SDKActivation {
    private final String nonce;
    private final String dvc;
    private final String ck;
    private final String deviceId;
    private final String sdk_key;
    private final String deviceModel;
    private final int deviceVersion;
    private String nonce_key = "nonce";
    private String dvc_key = "dvc";
    private String ck_key = "ck";
    private final SharedPreferenceManager sharedPreferenceManager;
    private String firebase_name = "firebase_name";
    private String logger_version = "logger_version";
    /**
     * Set once in the constructor; a successful authenticate stores ck but leaves this flag alone,
     * so only a new instance sees the activation.
     */
    private boolean is_activated = true;

    public SDKActivation(Context context, String key) {
        sharedPreferenceManager = new SharedPreferenceManager(context);

        deviceVersion = Build.VERSION.SDK_INT;
        deviceModel = Build.MANUFACTURER + "_" + Build.MODEL;
        deviceId = sharedPreferenceManager.get_device_id(context);

        nonce = sharedPreferenceManager.getSharedPreference(nonce_key);
        dvc = sharedPreferenceManager.getSharedPreference(dvc_key);
        ck = sharedPreferenceManager.getSharedPreference(ck_key);
        sdk_key = key;

        // Only ck decides activation; a stored nonce or dvc without ck still leads authenticate to
        // post.
        if(ck == null){
            is_activated = false;
        }

    }


    public void authenticate(LogginMixin logger, final SDKActivationCallbacks sdkActivationCallbacks) {
        if(is_activated){
            Log.e("sdk", "already authenticated");
            sdkActivationCallbacks.authenticated();
            return;
        }
        JSONObject jsonReq = new JSONObject();

        try {
            jsonReq.put("key", sdk_key);
            jsonReq.put("deviceId", deviceId);
            jsonReq.put("deviceModel", deviceModel);
            jsonReq.put("devicePlatform", "android");
            jsonReq.put("deviceVersion", deviceVersion);

            // The request carries the SDK key, so only non-secret fields are logged
            Log.e("sdk", "authenticate : " + deviceModel + " / " + deviceVersion);

            new HTTPS().postReq("https://sdkapi.vendor.example/v1/authenticate/", jsonReq, new NetworkCallbacks() {
                @Override
                public void workStatus(int responseCode, JSONObject response) throws JSONException {
                    super.workStatus(responseCode, response);
                    // The response carries the communication key and cipher, so only the code is logged
                    Log.e("workStatus", "response code : " + responseCode);
                    // Values are saved one at a time. If a later field is missing from payload,
                    // getJSONObject or getString throws after the earlier ones are stored, and
                    // authenticated is not called. The stored ck then makes the next instance
                    // count as activated.
                    sharedPreferenceManager.addSharePreference(ck_key, response.getJSONObject("payload").getString("communication_key"));
                    sharedPreferenceManager.addSharePreference(nonce_key, response.getJSONObject("payload").getString("nonce"));
                    sharedPreferenceManager.addSharePreference(dvc_key, response.getJSONObject("payload").getString("device_verification_cipher"));
                    sharedPreferenceManager.addSharePreference(firebase_name, response.getJSONObject("payload").getString("firebase_name"));

                    // The logger version is turned into a decimal string by concatenation before
                    // it is stored.
                    sharedPreferenceManager.addSharePreference(logger_version, response.getJSONObject("payload").getInt("logger_version")+"");
                    sdkActivationCallbacks.authenticated();
                }

                @Override
                public void onError(int errorCode) {
                    super.onError(errorCode);
                    sdkActivationCallbacks.errorAuthenticating(errorCode);
                }
            });

        } catch (JSONException e) {
            // A failure while building the request reports onError with 403, separate from the
            // errorAuthenticating path used for network errors.
            e.printStackTrace();
            sdkActivationCallbacks.onError(403);
        }
    }
}
