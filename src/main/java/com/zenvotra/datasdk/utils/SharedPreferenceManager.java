/*
 * Wraps a private preferences file for string reads and writes, and reads device details: the
 * Android ID and a capitalized manufacturer-and-model name built with capitalize.
 */
package com.zenvotra.datasdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class SharedPreferenceManager {
    private final SharedPreferences sharedPreferences;
    private final Context context;
    /**
     * TrillSharedPref uses the same file name, so keys written through either class are visible to
     * the other.
     */
    private final String SHARED_PREFERENCE = "trillsdkcounts";

    public SharedPreferenceManager(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
    }

    public String getSharedPreference(String key) {
        return sharedPreferences.getString(key, null);
    }

    /**
     * apply() writes in the background, whereas removal below uses commit(), which writes
     * synchronously before returning.
     */
    public void addSharePreference(String key, String value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public void removeSharePreference(String key) {
        sharedPreferences.edit().remove(key).commit();
    }

    /**
     * Uses the context argument, not the stored field, to reach the content resolver.
     */
    public String get_device_id(Context context)
    {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public  String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // If the model already starts with the manufacturer, the manufacturer is not repeated:
        // "acme" with model "acme X1" yields "Acme X1"; otherwise the two are joined directly with
        // no separator.
        if (model.startsWith(manufacturer))
            return capitalize(model);
        else
            return capitalize(manufacturer) + model;
    }

    public String capitalize(String s) {
        if (TextUtils.isEmpty(s))
            return s;

        char[] arr = s.toCharArray();
        boolean capNext = true;
        StringBuilder phrase= new StringBuilder();

        // Upper-case the first letter of each whitespace-separated word
        for (char c : arr) {
            // Only a letter clears the flag, so "9abc" becomes "9Abc"; null or empty input was
            // returned unchanged above.
            if (capNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capNext = false;
                continue;
            } else if (Character.isWhitespace(c))
                capNext = true;
            phrase.append(c);
        }

        return phrase.toString();
    }
}
