package com.syvivan.syvivan.component.groups.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;

import java.io.IOException;
import java.util.Map;

/**
 * Loads one page of a pod's topics (or of the user's memos). Posts 4113 for page 1 and 4115 for
 * a later page with the TopicListResponse JSON; a refusal or an unreachable server posts 4114
 * with a language key.
 */
public class ToplicListJob extends BaseJob {

    public ToplicListJob(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        if (isFail(json)) {
            post(4114, failMessage(json));
        } else {
            post("1".equals(param("pageNum")) ? 4113 : 4115, response);
        }
    }

    @Override
    protected void onFailure(IOException e) {
        post(4114, KEY_NETWORK_FAIL);
    }
}
