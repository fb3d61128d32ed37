package com.syvivan.syvivan.component.groups.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Renames a pod or saves its edited options. Posts 4121 with the pod id. A refusal is shown on the
 * screen on top, as is a network failure; on a name conflict the user is asked whether to go on,
 * as GroupAddJob does.
 */
public class GroupRenameJob extends BaseJob {

    public GroupRenameJob(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        if (!isFail(json)) {
            post(4121, param("id"));
        } else {
            Map<String, String> forced = new HashMap<String, String>(mParams);
            forced.put("forceYN", "Y");
            GroupAddJob.tell(null, failMessage(json), new GroupRenameJob(mUrl, forced));
        }
    }

    @Override
    protected void onFailure(IOException e) {
        GroupAddJob.tell(null, KEY_NETWORK_FAIL, null);
    }
}
