package com.zenvotra.datasdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 *  -> Posts JSON requests to the SDK's server.
 */

public class HTTPS {

    /**
     * Runs on its own thread, as Android refuses network on the main one. A 2xx answer's JSON body
     * goes to workStatus; any other status, an IOException or a body that is not JSON goes to
     * onError with the status, -1 where there is none.
     */
    public void postReq(final String url, final JSONObject jsonObject, final NetworkCallbacks networkCallbacks) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(jsonObject.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    status = connection.getResponseCode();
                    if (status / 100 != 2) {
                        networkCallbacks.onError(status);
                        return;
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) != -1; )
                            body.write(buffer, 0, n);
                    }
                    networkCallbacks.workStatus(status, new JSONObject(body.toString("UTF-8")));
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    networkCallbacks.onError(status);
                }
            }
        }).start();
    }
}
