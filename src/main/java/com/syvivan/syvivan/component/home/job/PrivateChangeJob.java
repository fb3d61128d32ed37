package com.syvivan.syvivan.component.home.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;

import java.util.Map;

/**
 * Changes who may see a topic (privateYN and the tagged members). Posts 4481 with the
 * BaseResponse JSON.
 */
public class PrivateChangeJob extends BaseJob {

    public PrivateChangeJob(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        post(4481, response);
    }
}
