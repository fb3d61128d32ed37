package com.syvivan.syvivan.component.groups.job;

import android.content.Context;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.component.groups.model.MessageBoardAction;
import com.syvivan.syvivan.component.mail.model.Attachment;

import java.util.List;
import java.util.Map;

/**
 * Posts a comment, with its files sent the way TopicAddJob sends them ("attachments").
 * Posts MessageBoardAction.AddComment when the server accepts it, AddError otherwise.
 */
public class CommentAddJob extends TopicAddJob {

    public CommentAddJob(Context context, String url, Map<String, String> params, List<Attachment> attachments) {
        super(context, url, params, attachments);
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        post(isFail(json) ? MessageBoardAction.AddError : MessageBoardAction.AddComment);
    }
}
