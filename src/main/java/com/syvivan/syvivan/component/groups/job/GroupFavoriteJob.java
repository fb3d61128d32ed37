package com.syvivan.syvivan.component.groups.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;

import java.util.Map;

/**
 * Adds or removes a pod from the favourites. Posts 4205 with the reply, which carries boardInfo.
 */
public class GroupFavoriteJob extends BaseJob {

    public GroupFavoriteJob(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        if (!isFail(json)) {
            post(4205, response);
        }
    }
}
