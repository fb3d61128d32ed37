package com.syvivan.syvivan.component.filestorage.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;

import java.io.IOException;
import java.util.Map;

/**
 * Loads the files and links posted in a pod (or the memos) and posts the reply
 * (a CollectedFileLinkResponse, or a fail reply) as 4631.
 */
public class CollectedFileLinkJob extends BaseJob {

    public static final int CODE = 4631;

    public CollectedFileLinkJob(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        post(CODE, response);
    }

    @Override
    protected void onFailure(IOException e) {
        post(CODE, "{\"result\":\"fail\",\"msg\":\"" + KEY_NETWORK_FAIL + "\"}");
    }
}
