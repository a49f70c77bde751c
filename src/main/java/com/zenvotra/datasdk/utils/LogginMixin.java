/*
 * Builds a device and SDK profile in the deviceInfo JSON and reports events to a remote endpoint.
 * initialise gathers the device name, ANDROID_ID, OS level and SDK version and copies them into
 * deviceInfo. update_event then adds the date and event type and posts the whole object.
 * initialise must come first, or the posted profile lacks the values it collects.
 */
package com.zenvotra.datasdk.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zenvotra.datasdk.TrillCallbacks;
import com.zenvotra.datasdk.TrillSDKConf;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  -> Class storing all kind of logging.
 */

public class LogginMixin {
    public String PARAM_SEPARATOR = ", ";
    public String VALUE_SEPARATOR = ": ";
    public String KEYS_SEPARATOR = " : ";
    private String DEVICE_ID = "";
    private String FIRESTORE_DOC_NAME;
    private String DEVICE_NAME = "";
    private String sdk_key;
    private int DEVICE_OS_VERSION;
    public TrillCallbacks trillCallbacks;
    private String SDK_VERSION;
    JSONObject deviceInfo = new JSONObject();
    /**
     * Holds -1 until initialise stores the version; update_event skips posting only when it equals
     * TrillSDKConf.VERSION_NO_LOGS.
     */
    private int logger_version = -1;

    public void set_device_firebase_info(){
        try {
            deviceInfo.put("sdk_version", SDK_VERSION);
            deviceInfo.put("device_id", DEVICE_ID);
            deviceInfo.put("device_model", DEVICE_NAME);
            deviceInfo.put("os_version", DEVICE_OS_VERSION);
            deviceInfo.put("platform", "android");
            deviceInfo.put("doc_name", FIRESTORE_DOC_NAME);
            deviceInfo.put("key", sdk_key);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void initialise(int version, Context context, String sdk_key, TrillCallbacks trillCallbacks){
        this.logger_version = version;
        this.trillCallbacks = trillCallbacks;
        DEVICE_NAME = new Helper().getDeviceName();
        DEVICE_ID = new Helper().get_device_id(context);
        DEVICE_OS_VERSION = Build.VERSION.SDK_INT;
        // The document name joins the device name and ANDROID_ID with an underscore.
        FIRESTORE_DOC_NAME = DEVICE_NAME + "_" + DEVICE_ID;
        SDK_VERSION = TrillSDKConf.__version__;

        this.sdk_key = sdk_key;
        set_device_firebase_info();
    }

    public void add_process_log(String category, String subcategory, String value){
        // Output is gated only by InternalConf.PRINT_LOGS, which defaults to true.
        if(InternalConf.PRINT_LOGS)
            Log.e("ProcessLog", category+"/"+subcategory+" : "+value);
    }

    public void add_native_logs(String[] logs){

    }

    public void update_event(int event_type){
        if(logger_version == TrillSDKConf.VERSION_NO_LOGS) {
            Log.e("TrillSDKLogger", "Store No Logs...");
            return;
        }

        try {
            // deviceInfo is shared, so each call overwrites the date and event_type of the
            // previous one instead of building a fresh object.
            deviceInfo.put("date", new Helper().curr_date_time());
            deviceInfo.put("event_type", event_type);

            // Both network callbacks only call the empty base methods, so the outcome of the post
            // is ignored.
            new HTTPS().postReq("https://sdkapi.vendor.example/v1/event/logs/", deviceInfo, new NetworkCallbacks() {
                @Override
                public void workStatus(int statusCode, JSONObject jsonObjResponse) throws JSONException {
                    super.workStatus(statusCode, jsonObjResponse);
                }

                @Override
                public void onError(int errorCode) {
                    super.onError(errorCode);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void complete_session(boolean receiving_completed, boolean sending_completed){

    }


}
