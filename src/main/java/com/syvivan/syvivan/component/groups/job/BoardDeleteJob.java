/*
 * Sends the delete request with the given parameters. When isFail does not reject the reply, it
 * posts event 4120 carrying the request's id parameter.
 */
package com.syvivan.syvivan.component.groups.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;

import java.util.Map;

/**
 * Deletes a pod. Posts 4120 with the deleted pod's id.
 */
public class BoardDeleteJob extends BaseJob {

    public BoardDeleteJob(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        if (!isFail(json)) {
            post(4120, param("id"));
        }
    }
}
