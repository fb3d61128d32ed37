/*
 * Fetches one topic and posts the raw reply on event 4352 only when the server did not refuse it;
 * a refusal posts nothing.
 */
package com.syvivan.syvivan.component.groups.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;

import java.util.Map;

/**
 * Loads one topic. Posts 4352 with the TopicDetailResponse JSON.
 */
public class SingleTopicDetailJob extends BaseJob {

    public SingleTopicDetailJob(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        if (!isFail(json)) {
            post(4352, response);
        }
    }
}
