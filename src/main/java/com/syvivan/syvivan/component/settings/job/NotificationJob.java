package com.syvivan.syvivan.component.settings.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;

import java.util.Map;

/**
 * Subscribes to or unsubscribes from a pod's notifications. Posts 4111 with the BaseResponse JSON.
 */
public class NotificationJob extends BaseJob {

    public NotificationJob(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        if (!isFail(json)) {
            post(4111, response);
        }
    }
}
