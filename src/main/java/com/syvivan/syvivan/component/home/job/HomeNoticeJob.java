package com.syvivan.syvivan.component.home.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;

import java.io.IOException;
import java.util.Map;

/**
 * Loads the home notice feed and posts the reply (a HomeNoticeResponse, or a fail reply) as 4630.
 */
public class HomeNoticeJob extends BaseJob {

    public static final int CODE = 4630;

    public HomeNoticeJob(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        post(CODE, response);
    }

    @Override
    protected void onFailure(IOException e) {
        post(CODE, "{\"result\":\"fail\",\"msg\":\"" + KEY_NETWORK_FAIL + "\"}");
    }
}
