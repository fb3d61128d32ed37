package com.syvivan.syvivan.component.groups.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;
import com.syvivan.syvivan.component.groups.model.MessageBoardAction;

import java.util.Map;

/**
 * Deletes a topic (forceYN Y) or disconnects it from its thread.
 * Posts MessageBoardAction.DeleteTopic when the server accepts it.
 */
public class TopicDeleteJob extends BaseJob {

    public TopicDeleteJob(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        if (!isFail(json)) {
            post(MessageBoardAction.DeleteTopic);
        }
    }
}
