package com.syvivan.syvivan.component.groups.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;
import com.syvivan.syvivan.component.groups.model.MessageBoardAction;

import java.util.Map;

/**
 * Changes a topic's delete state back (forceYN N on the delete URL).
 * Posts MessageBoardAction.EnableTopic when the server accepts it.
 */
public class TopicEnableJob extends BaseJob {

    public TopicEnableJob(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        if (!isFail(json)) {
            post(MessageBoardAction.EnableTopic);
        }
    }
}
