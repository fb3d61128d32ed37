package com.syvivan.syvivan.component.groups.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;

import java.util.Map;

/**
 * Sets or clears the user's like on a topic. Posts 4220 with the BaseResponse JSON.
 */
public class GroupLikeJob extends BaseJob {

    public GroupLikeJob(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        post(4220, response);
    }
}
