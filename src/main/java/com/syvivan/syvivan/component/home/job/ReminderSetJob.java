package com.syvivan.syvivan.component.home.job;

import com.syvivan.syvivan.common.job.ReplyJob;

import java.util.Map;

/**
 * Sets a reminder time on a topic. Posts 4449 with the BaseResponse JSON.
 */
public class ReminderSetJob extends ReplyJob {

    public ReminderSetJob(String url, Map<String, String> params) {
        super(url, params, 4449, false);
    }
}
