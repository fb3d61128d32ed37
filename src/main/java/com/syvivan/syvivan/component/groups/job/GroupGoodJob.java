package com.syvivan.syvivan.component.groups.job;

import com.syvivan.syvivan.common.job.ReplyJob;

import java.util.Map;

/**
 * Sets or clears the user's good on a topic. Posts 4441 with the BaseResponse JSON.
 */
public class GroupGoodJob extends ReplyJob {

    public GroupGoodJob(String url, Map<String, String> params) {
        super(url, params, 4441, false);
    }
}
