package com.syvivan.syvivan.component.groups.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;

import java.util.Map;

/**
 * Adds members to a pod. Posts 4254 with the system message text that announces them.
 */
public class GroupMemberAddJob extends BaseJob {

    private final String mQuestionName;

    public GroupMemberAddJob(String url, Map<String, String> params, String questionName) {
        super(url, params);
        mQuestionName = questionName;
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        if (!isFail(json)) {
            post(4254, mQuestionName);
        }
    }
}
