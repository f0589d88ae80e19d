/*
 * Sends a device's push registration to the app server as a form POST. register fills the
 * parameter map and calls postParams up to five times, sleeping between failed attempts with a
 * doubling back-off. postParams encodes the body, sends it with a fixed length, and turns any
 * status other than 200 into an IOException so that register retries.
 */
package com.jalrivo.free_materialscience.utils;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public final class GcmHelper {

    private static final Random RANDOM = new Random();

    /**
     * Register this account/device pair within the server.
     */


    public static void register(final String email, final String regId, final String appId, final String subAppId, final String appDate, final String deviceid) {
        // The "name" entry is null, which goes into the body as the text "null".
        final Map<String, String> params = new HashMap<>();

        params.put("regId", regId);
        params.put("name", null);
        params.put("email", email);
        params.put("appId", appId);
        params.put("sub_appId", subAppId);
        params.put("appdate", appDate);
        params.put("device_id", deviceid);



        // The start delay is 2000–2999 ms; for example, 2500 gives sleeps of 2500, 5000, 10000 and
        // 20000 ms. There are four sleeps at most, since the fifth failure breaks out first.
        long backoff = RANDOM.nextInt(1000) + 2000;

        for (int i = 1; i <= 5; i++) {

            Log.d("Sam's GCM Demo", "Attempt #" + i + " to register");
            try {

                postParams("http://www.appserver.example/webservice/gcm_server_php/register.php", params);

                Log.d("Sam's GCM Demo", "Registered user on our server on the #" + i + " attempt");
                return;
            } catch (IOException e) {
                // Retrying on any error.
                Log.e("Sam's GCM Demo", "Failed to register on attempt " + i + ":" + e);
                // No sleep follows the last attempt; the loop ends and the give-up message is
                // logged.
                if (i == 5) {
                    break;
                }
                try {
                    Log.d("Sam's GCM Demo", "Sleeping for " + backoff + " ms before retry");
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    // Interrupted - stop retrying.
                    Log.d("Sam's GCM Demo", "Thread interrupted: abort remaining retries!");
                    // Restores the interrupt flag that catching cleared, so the caller can still
                    // see it.
                    Thread.currentThread().interrupt();
                    return;
                }
                backoff *= 2;
            }
        }
        Log.e("Sam's GCM Demo", "Could not register device on Server after 5 attempts.");
    }

    /**
     * Issue a POST request to the server.
     *
     * @param endpoint  POST address.
     * @param params    request parameters.
     * @throws IOException propagated from POST.
     */
    private static void postParams(final String endpoint, final Map<String, String> params)
            throws IOException {
        URL url;
        try {
            url = new URL(endpoint);
        } catch (MalformedURLException e) {
            // This exception is unchecked, so a malformed endpoint escapes register instead of
            // being retried.
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // constructs the POST body using the parameters
        while (iterator.hasNext()) {
            // HashMap iteration order is unspecified, so the parameters may appear in any order in
            // the body.
            Map.Entry<String, String> param = iterator.next();
            // Each value is form-encoded, so '+', '&' or '%' in it reach the server unchanged.
            bodyBuilder.append(param.getKey()).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        Log.v("Sam's GCM Demo", "Posting '" + body + "' to " + url);
        // Keys and encoded values are ASCII, so bytes.length equals the byte count that the
        // fixed-length mode below declares.
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;
        try {
            Log.e("URL", "> " + url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // The stream must carry exactly bytes.length bytes, which is why the body is fully
            // built before connecting.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // handle the response
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Post failed with error code " + status);
            }
        } finally {
            if (conn != null) {
                // Disconnect runs on success and on every exception path.
                conn.disconnect();
            }
        }
    }


}
