package com.syvivan.syvivan.common.job;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.connector.HttpConnector;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One form POST whose JSON reply becomes a bus event. Subclasses decide what to post; a reply that
 * is not a JSON object counts as a failed request.
 */
public abstract class BaseJob implements Runnable {

    /** Language key posted where a handler expects a key but the server could not be reached. */
    public static final String KEY_NETWORK_FAIL = "txt_network_fail";

    protected final String mUrl;
    protected final Map<String, String> mParams;

    protected BaseJob(String url, Map<String, String> params) {
        mUrl = url;
        // copied, so later changes of the caller's map do not reach a queued job
        mParams = params == null ? new LinkedHashMap<>() : new LinkedHashMap<>(params);
    }

    @Override
    public void run() {
        String tag = getClass().getSimpleName();
        try {
            String response = HttpConnector.post(mUrl, mParams);
            JsonObject json = toObject(response);
            if (json == null) {
                throw new IOException("reply is not a JSON object: " + response);
            }
            if (isFail(json)) {
                Log.w(tag, mUrl + " refused: " + response);
            }
            onResponse(response, json);
        } catch (IOException e) {
            Log.e(tag, "request failed: " + mUrl, e);
            onFailure(e);
        }
    }

    protected abstract void onResponse(String response, JsonObject json);

    /**
     * Called when the server could not be reached or answered no JSON. Most handlers have no
     * failure code, so nothing is posted by default.
     */
    protected void onFailure(IOException e) {
    }

    protected static void post(int code, String response) {
        EventBuses.BUS_COMPONENTS.post(new EventBuses.EventConfig(code, response));
    }

    protected static void post(Object event) {
        EventBuses.BUS_COMPONENTS.post(event);
    }

    protected static boolean isFail(JsonObject json) {
        return "fail".equalsIgnoreCase(string(json, "result"));
    }

    /**
     * The server's msg (a language key or text), or the network key when it sent none.
     */
    protected static String failMessage(JsonObject json) {
        String msg = string(json, "msg");
        return msg == null || msg.isEmpty() ? KEY_NETWORK_FAIL : msg;
    }

    protected static String string(JsonObject json, String name) {
        JsonElement element = json == null ? null : json.get(name);
        return element == null || element.isJsonNull() || !element.isJsonPrimitive() ? null : element.getAsString();
    }

    /**
     * A posted parameter, "" when it was not sent.
     */
    protected String param(String key) {
        String value = mParams.get(key);
        return value == null ? "" : value;
    }

    private static JsonObject toObject(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
