package com.syvivan.syvivan.component.groups.job;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.activity.BaseActivity;
import com.syvivan.syvivan.common.job.BaseJob;
import com.syvivan.syvivan.component.groups.fragment.GroupFolderAddFragment;

import java.io.IOException;
import java.util.Map;

/**
 * Creates a pod. Posts 4448 with the BaseResponse JSON (msg "L" for a line, else redirectId = the
 * new pod's id). When the server refuses because the user already has a pod of that name
 * (msg MSG_NAME_CONFLICT), the screen that sent the request asks whether to go on; yes resends
 * it with forceYN=Y through GroupFolderAddFragment.doneConflictContinue(). Other refusals and
 * network failures are shown to that screen's user.
 */
public class GroupAddJob extends BaseJob {

    public static final String MSG_NAME_CONFLICT = "alert_group_name_duplicated";

    private final GroupFolderAddFragment mFragment;

    public GroupAddJob(String url, Map<String, String> params) {
        this(url, params, null);
    }

    public GroupAddJob(String url, Map<String, String> params, GroupFolderAddFragment fragment) {
        super(url, params);
        mFragment = fragment;
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        if (!isFail(json)) {
            post(4448, response);
        } else {
            tellFragment(failMessage(json));
        }
    }

    @Override
    protected void onFailure(IOException e) {
        tellFragment(KEY_NETWORK_FAIL);
    }

    private void tellFragment(final String msg) {
        if (mFragment == null) {
            return;
        }
        tell(mFragment, msg);
    }

    /**
     * Shows a refusal on the pod screen that sent the request; null means the pod screen on top of
     * the shown activity, if it is on top (GroupRenameJob, whose sender gives no fragment).
     */
    static void tell(final GroupFolderAddFragment fragment, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BaseActivity shown = BaseActivity.shown();
                Fragment top = fragment != null || shown == null ? fragment : shown.lastFragment();
                if (top instanceof GroupFolderAddFragment) {
                    refused((GroupFolderAddFragment) top, msg);
                }
            }
        });
    }

    private static void refused(GroupFolderAddFragment mFragment, String msg) {
        if (!mFragment.isAdded()) {
            return;
        }
        mFragment.dismissLoadingBar();
        if (MSG_NAME_CONFLICT.equals(msg)) {
            mFragment.showAlertConfirmDialog(
                    mFragment.getLocalizedString(msg),
                    mFragment.getLocalizedString("cm_yes"),
                    mFragment.getLocalizedString("cm_no"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                GroupFolderAddFragment.doneConflictContinue();
                            }
                        }
                    });
        } else {
            mFragment.showAlertInformDialog(mFragment.getLocalizedString(msg));
        }
    }
}
