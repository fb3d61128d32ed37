/*
 * Sends form-encoded parameters over HttpURLConnection and returns the reply body as text. connect
 * closes any earlier connection, writes the encoded body with a fixed length and returns the reply
 * stream, which stays usable only until closeConnection. post wraps connect,
 * convertInputStreamToString and closeConnection into one call.
 */
package com.syvivan.syvivan.connector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends form parameters (application/x-www-form-urlencoded, UTF-8) to the server and hands back
 * the reply body. One instance holds one connection at a time.
 */
public class HttpConnector {

    private static final int TIMEOUT_MS = 15000;

    private HttpURLConnection mConnection;

    public InputStream connect(String url, Map<String, String> params, String method) throws IOException {
        // Only one connection per instance, so a second connect drops the first one and its
        // stream.
        closeConnection();
        // Encoded before connecting, so the byte length is known for fixed-length streaming.
        byte[] body = encode(params).getBytes(StandardCharsets.UTF_8);

        mConnection = (HttpURLConnection) new URL(url).openConnection();
        mConnection.setConnectTimeout(TIMEOUT_MS);
        mConnection.setReadTimeout(TIMEOUT_MS);
        mConnection.setUseCaches(false);
        // A null method means POST.
        mConnection.setRequestMethod(method == null ? "POST" : method);
        mConnection.setDoOutput(true);
        mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // URL encoding leaves the body ASCII, so its byte count is its length, and the request
        // carries a fixed length instead of chunks.
        mConnection.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = mConnection.getOutputStream()) {
            out.write(body);
        }

        // Reading the code sends the request; a status of 400 or above is thrown as IOException,
        // the same exception type callers get for a network error.
        int code = mConnection.getResponseCode();
        if (code >= 400) {
            throw new IOException("HTTP " + code + " from " + url);
        }
        return mConnection.getInputStream();
    }

    public void closeConnection() {
        if (mConnection != null) {
            mConnection.disconnect();
            mConnection = null;
        }
    }

    public static String convertInputStreamToString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // Reads to end of stream in 4096-byte chunks and decodes once at the end, so a multi-byte
        // character split across chunks still decodes correctly.
        while ((read = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // Closes the stream it was given; the connection itself is left to closeConnection.
        inputStream.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Connects, reads the whole reply and closes the connection.
     */
    public static String post(String url, Map<String, String> params) throws IOException {
        HttpConnector connector = new HttpConnector();
        try {
            return convertInputStreamToString(connector.connect(url, params, "POST"));
        } finally {
            connector.closeConnection();
        }
    }

    /**
     * A null value is sent as an empty string, so the key still reaches the server.
     */
    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Null params give an empty body, sent with length 0.
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Pairs are joined by & in the map's iteration order; for example, token "a b" and a
            // null id give "token=a+b&id=" when token comes first.
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }
}
