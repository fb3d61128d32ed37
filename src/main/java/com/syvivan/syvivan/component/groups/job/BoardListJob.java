package com.syvivan.syvivan.component.groups.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;

import java.util.Map;

/**
 * Loads the user's pods. Posts CODE with the reply ({"result":..., "boards":[Board...]}), a
 * refusal included, so the pod list can end its loading state either way.
 */
public class BoardListJob extends BaseJob {

    public static final int CODE = 4599;

    public BoardListJob(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        post(CODE, response);
    }
}
