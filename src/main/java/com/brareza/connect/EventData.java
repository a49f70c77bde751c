/*
 * Holds one SDK callback as a name, an integer code and optional text, and turns it into the JSON
 * string that MainActivity sends to Dart over the event channel.
 */
package com.brareza.connect;

import org.json.JSONException;
import org.json.JSONObject;

public class EventData {
    String callBack;
    int code;
    String data;


    EventData(String callBack, int code, String data) {
        this.callBack = callBack;
        this.code = code;
        this.data = data;
    }

    public String toJSON() {
        JSONObject event_json = new JSONObject();
        try {
            event_json.put("callBack", callBack);
            event_json.put("code", code);
            // Null or empty data leaves the key out, so EventData("onSDKReady", 0, null) yields
            // only the callBack and code keys.
            if (data != null && !data.isEmpty())
                event_json.put("data", data);
            return event_json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
