package com.syvivan.syvivan.component.groups.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;
import com.syvivan.syvivan.component.groups.model.MessageBoardAction;

import java.io.IOException;
import java.util.Map;

/**
 * Saves an unsent topic as a draft. On success posts the reply (TopicAutoSaveAddResponse) as 4116
 * and MessageBoardAction.TopicDraft, so the list shows the draft; otherwise AddError.
 */
public class TopicAutoSaveJob extends BaseJob {

    public TopicAutoSaveJob(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        if (isFail(json)) {
            post(MessageBoardAction.AddError);
        } else {
            post(4116, response);
            post(MessageBoardAction.TopicDraft);
        }
    }

    @Override
    protected void onFailure(IOException e) {
        post(MessageBoardAction.AddError);
    }
}
