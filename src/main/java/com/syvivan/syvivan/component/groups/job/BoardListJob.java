package com.syvivan.syvivan.component.groups.job;

import com.syvivan.syvivan.common.job.ReplyJob;

import java.util.Map;

/**
 * Loads the user's pods. Posts CODE with the reply ({"result":..., "boards":[Board...]}), a
 * refusal included, so the pod list can end its loading state either way.
 */
public class BoardListJob extends ReplyJob {

    public static final int CODE = 4599;

    public BoardListJob(String url, Map<String, String> params) {
        super(url, params, CODE, false);
    }
}
