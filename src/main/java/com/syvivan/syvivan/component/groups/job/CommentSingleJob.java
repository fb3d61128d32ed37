package com.syvivan.syvivan.component.groups.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;

import java.util.Map;

/**
 * Loads the topic that holds one comment (the request's id is the comment id). Posts 4352 with
 * the TopicDetailResponse JSON, like SingleTopicDetailJob.
 */
public class CommentSingleJob extends BaseJob {

    public CommentSingleJob(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        if (!isFail(json)) {
            post(4352, response);
        }
    }
}
