package com.syvivan.syvivan.component.groups.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;

import java.util.Map;

/**
 * Marks a topic read (4252) or unread (4251). The posted BaseResponse carries the topic id as
 * redirectId; it is taken from the request when the server leaves it out.
 */
public class GroupUnReadJob extends BaseJob {

    private final boolean mRead;

    public GroupUnReadJob(String url, Map<String, String> params, boolean read) {
        super(url, params);
        mRead = read;
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        if (isFail(json)) {
            return;
        }
        if (string(json, "redirectId") == null) {
            // the read request names the topic "topicId", the unread request "id"
            json.addProperty("redirectId", mRead ? param("topicId") : param("id"));
        }
        post(mRead ? 4252 : 4251, json.toString());
    }
}
