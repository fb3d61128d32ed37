package com.syvivan.syvivan.component.groups.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;

import java.io.IOException;
import java.util.Map;

/**
 * Keyword and filter search in one pod or in all pods. Posts 4117 for page 1 and 4118 for a
 * later page with the TopicListResponse JSON; a refusal or an unreachable server posts 4119 with
 * a language key.
 */
public class TopicSearchJob extends BaseJob {

    public TopicSearchJob(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        if (isFail(json)) {
            post(4119, failMessage(json));
        } else {
            post("1".equals(param("pageNum")) ? 4117 : 4118, response);
        }
    }

    @Override
    protected void onFailure(IOException e) {
        post(4119, KEY_NETWORK_FAIL);
    }
}
