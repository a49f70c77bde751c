/*
 * Stores per-event counters as strings in the same preferences file as SharedPreferenceManager,
 * under the key names held in its public fields, and reads them back as text or as an int.
 */
package com.zenvotra.datasdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class TrillSharedPref {
    private final SharedPreferences sharedPreferences;
    private final String SHARED_PREFERENCE = "trillsdkcounts";

    public String key_decoded_data_count = "decoded_data_count";
    public String key_fail_data_count = "fail_data_count";

    public String key_decoded_cr_count = "decoded_cr_count";
    public String key_fail_cr_count = "fail_cr_count";

    public String key_played_count = "played_data_count";
    public String key_played_cr_count = "played_cr_count";

    public TrillSharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
    }

    public String getSharedPreference(String key) {
        return sharedPreferences.getString(key, null);
    }

    /**
     * A missing key counts as 0, as before the first write; a stored value that is not a decimal
     * integer makes Integer.parseInt throw NumberFormatException.
     */
    public int getSharedPreferenceInt(String key) {
        String value = sharedPreferences.getString(key, null);
        if (value == null) {
            return 0;
        } else {
            return Integer.parseInt(value);
        }
    }

    /**
     * Writes asynchronously with apply(); a value meant for getSharedPreferenceInt must be an
     * integer in text form such as "12".
     */
    public void addSharePreference(String key, String value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public void removeSharePreference(String key) {
        sharedPreferences.edit().remove(key).commit();
    }
}
