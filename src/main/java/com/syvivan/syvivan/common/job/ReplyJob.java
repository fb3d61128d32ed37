package com.syvivan.syvivan.common.job;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * Posts the reply as it came (a fail reply included) under the caller's code; a network failure
 * is posted as a fail reply with the network key, so the screen handles both the same way.
 */
public class ReplyJob extends BaseJob {

    private final int mCode;
    private final boolean mPostFailure;

    public ReplyJob(String url, Map<String, String> params, int code) {
        this(url, params, code, true);
    }

    /** postFailure false: nothing is posted when the server cannot be reached. */
    protected ReplyJob(String url, Map<String, String> params, int code, boolean postFailure) {
        super(url, params);
        mCode = code;
        mPostFailure = postFailure;
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        post(mCode, response);
    }

    @Override
    protected void onFailure(IOException e) {
        if (mPostFailure) post(mCode, "{\"result\":\"fail\",\"msg\":\"" + KEY_NETWORK_FAIL + "\"}");
    }
}
