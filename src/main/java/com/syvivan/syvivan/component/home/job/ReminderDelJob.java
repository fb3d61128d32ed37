package com.syvivan.syvivan.component.home.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;

import java.util.Map;

/**
 * Removes a topic's reminder. Posts 4450 with a ReminderDelPayload JSON: the server's reply, with
 * the request's topic id ("topicId", or "id") filled in when the reply has none.
 */
public class ReminderDelJob extends BaseJob {

    public ReminderDelJob(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        if (string(json, "topicId") == null) {
            json.addProperty("topicId", param("topicId").isEmpty() ? param("id") : param("topicId"));
        }
        post(4450, json.toString());
    }
}
