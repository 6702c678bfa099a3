/*
 * Builds a URL-encoded form body from the map, sends it in one POST over HttpURLConnection and
 * reads the whole response into a UTF-8 string. The call blocks for the full exchange. A non-200
 * status and an IOException both come back as null, and the finally block disconnects in every
 * case.
 */
package com.eldara.common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form fields (UTF-8, String.valueOf of each value) and returns the response body, or null
 * when the request fails.
 */
public class HttpRequester {

    public String postRequest(String url, Map<String, Object> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // The separator goes only between pairs, so {a=1, b=x y} becomes a=1&b=x+y in
                    // the map's iteration order; a null value is sent as the text "null" because
                    // String.valueOf is used.
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
            // Encoded before connecting so that its exact byte count is known for the fixed-length
            // mode below.
            byte[] data = form.toString().getBytes("UTF-8");

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Announces the length of the bytes built above, so the body is streamed with that
            // Content-Length; writing a different number of bytes than data.length makes the
            // request fail.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();

            // Any status other than 200, including other 2xx codes, counts as a failure, and the
            // body is then not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
