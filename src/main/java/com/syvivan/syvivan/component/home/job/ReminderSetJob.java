package com.syvivan.syvivan.component.home.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;

import java.util.Map;

/**
 * Sets a reminder time on a topic. Posts 4449 with the BaseResponse JSON.
 */
public class ReminderSetJob extends BaseJob {

    public ReminderSetJob(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        post(4449, response);
    }
}
