package com.syvivan.syvivan.component.groups.job;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.job.BaseJob;

import java.util.Map;

/**
 * Renames a pod or saves its edited options. Posts 4121 with the pod id. A refusal is shown on the
 * pod screen when it is on top, which asks on a name conflict as GroupAddJob does (J5).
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
            GroupAddJob.tell(null, failMessage(json));
        }
    }
}
