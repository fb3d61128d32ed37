package com.syvivan.syvivan.component.home.model;

import com.syvivan.syvivan.common.model.BaseResponse;

/** Reply to removing a reminder: the topic whose reminder was removed. */
public class ReminderDelPayload extends BaseResponse {

    private String topicId = "";

    public String getTopicId() {
        return topicId == null ? "" : topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
