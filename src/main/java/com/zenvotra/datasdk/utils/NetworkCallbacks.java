package com.zenvotra.datasdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  -> NetworkCallbacks defines all network callbacks once any network resource is accessed through https.
 */

public abstract class NetworkCallbacks {
    /**
     * Empty defaults; subclasses override only the outcomes they handle.
     */
    public void workStatus(int responseCode, JSONObject response) throws JSONException { }
    public void onError(int errorCode){ }
}
