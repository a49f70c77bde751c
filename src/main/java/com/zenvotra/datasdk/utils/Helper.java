/*
 * Stateless utilities: byte and number codecs for payload strings, a timestamp, and device
 * identity strings. The byte codecs depend on InternalConf.MULTITRY_COUNT. Above 1,
 * string_to_bytes with an algo prepends that algo as byte 0 and the decoders skip byte 0, so the
 * same setting must hold when encoding and decoding.
 */
package com.zenvotra.datasdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 *  -> Helper class.
 */

public class Helper {

    public byte[] string_to_bytes(String str){
        int len = str.length();

        byte data[] = new byte[len];
        for (int i = 0; i < len; i++) {
            // Each char is cast to a byte, keeping only its low 8 bits, so characters above 255 do
            // not come back unchanged through byte_to_string.
            data[i] = (byte) str.charAt(i);
        }
        return data;
    }

    public byte[] string_to_bytes(String str, int algo){
        Log.e("Generate For ", str);
        if(InternalConf.MULTITRY_COUNT > 1){
            int len = str.length();

            byte data[] = new byte[len + 1];
            data[0] = (byte) algo;
            for (int i = 1; i < len + 1; i++) {
                data[i] = (byte) str.charAt(i - 1);
            }

            return data;
        } else {
            return string_to_bytes(str);
        }

    }

    public String byte_to_string(byte[] bytes) {
        int start = 0;
        if(InternalConf.MULTITRY_COUNT > 1){
            start = 1;
        }

        int len = bytes.length;

        StringBuilder data = new StringBuilder();
        for (int i = start; i < len; i++) {
            data.append((char) bytes[i]);
        }
        return data.toString();
    }

    public Long byte_to_long(byte[] bytes) {
        int len = bytes.length;

        Long data = 0L;
        int start = 0;

        if(InternalConf.MULTITRY_COUNT > 1){
            start = 1;
        }

        for (int i = start; i < len; i++) {
            // Bytes below 10 add one decimal digit and others add two: {12, 3} gives 12, then
            // 12*10+3 = 123.
            if(bytes[i] < 10){
                data = data*10 + bytes[i];
            } else {
                data = data*100 + bytes[i];
            }
        }
        return data;
    }



    public String no_to_string(Long data){
        StringBuilder msg = new StringBuilder();
        // An odd digit count first peels off one single-digit char, then takes two digits per
        // char: 12345 yields 5, then 34, then 12, which are reversed to chars 12, 34, 5.
        if(String.valueOf(data).length() % 2 != 0){
            int last_char = (int)(data % 10);
            data = data / 10;
            msg.append((char) last_char);
        }

        while (data > 100){
            int last_char = (int)(data % 100);
            data = data / 100;
            msg.append((char) last_char);
            Log.e("number", ""+last_char);
        }
        Log.e("number", ""+data % 100);
        msg.append((char) (data % 100));
        msg = msg.reverse();
        return msg.toString();
    }

    @SuppressLint("SimpleDateFormat")
    public String curr_date_time(){
        // Formats the device's local time to millisecond precision, with no zone offset.
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        return simpleDateFormat.format(Calendar.getInstance().getTime());
    }

    @SuppressLint("HardwareIds")
    public String get_device_id(Context context){
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // When the model already starts with the manufacturer it is used alone; otherwise the two
        // are joined with no separator.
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
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            // Uppercases the first letter after each whitespace run and leaves other characters as
            // they are: "galaxy tab" becomes "Galaxy Tab".
            if (capNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

}
