/*
 * Asks the server to restore a deleted topic. Only an accepted reply posts
 * MessageBoardAction.RecoverTopic; a refusal posts no event, so listeners hear only of restores
 * that succeeded.
 */
package com.syvivan.syvivan.component.groups.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;
import com.syvivan.syvivan.component.groups.model.MessageBoardAction;

import java.util.Map;

/**
 * Restores a deleted topic.
 * Posts MessageBoardAction.RecoverTopic when the server accepts it.
 */
public class TopicRecoverJob extends BaseJob {

    public TopicRecoverJob(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        if (!isFail(json)) {
            post(MessageBoardAction.RecoverTopic);
        }
    }
}
