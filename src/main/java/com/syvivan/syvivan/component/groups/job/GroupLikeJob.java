package com.syvivan.syvivan.component.groups.job;

import com.syvivan.syvivan.common.job.ReplyJob;

import java.util.Map;

/**
 * Sets or clears the user's like on a topic. Posts 4220 with the BaseResponse JSON.
 */
public class GroupLikeJob extends ReplyJob {

    public GroupLikeJob(String url, Map<String, String> params) {
        super(url, params, 4220, false);
    }
}
