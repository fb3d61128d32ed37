package com.syvivan.syvivan.component.groups.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;

import java.io.IOException;
import java.util.Map;

/**
 * Loads the topics of one thread and posts the reply (a TopicListResponse, or a fail reply) as 4632.
 */
public class TopicThreadListJob extends BaseJob {

    public static final int CODE = 4632;

    public TopicThreadListJob(String url, Map<String, String> params) {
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
