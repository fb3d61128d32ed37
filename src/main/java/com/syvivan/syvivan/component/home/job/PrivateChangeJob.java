package com.syvivan.syvivan.component.home.job;

import com.syvivan.syvivan.common.job.ReplyJob;

import java.util.Map;

/**
 * Changes who may see a topic (privateYN and the tagged members). Posts 4481 with the
 * BaseResponse JSON.
 */
public class PrivateChangeJob extends ReplyJob {

    public PrivateChangeJob(String url, Map<String, String> params) {
        super(url, params, 4481, false);
    }
}
