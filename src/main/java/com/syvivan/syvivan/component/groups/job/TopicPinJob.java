package com.syvivan.syvivan.component.groups.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;

import java.util.Map;

/**
 * Pins (fixedYN Y, 4377) or unpins (4378) a topic, either for the user alone or as the pod's
 * notice for everyone. The event's text is "Y" for the notice pin and "N" for the personal one.
 */
public class TopicPinJob extends BaseJob {

    private final boolean mNotice;

    public TopicPinJob(String url, Map<String, String> params, boolean notice) {
        super(url, params);
        mNotice = notice;
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        if (!isFail(json)) {
            post("Y".equalsIgnoreCase(param("fixedYN")) ? 4377 : 4378, mNotice ? "Y" : "N");
        }
    }
}
