package com.syvivan.syvivan.component.groups.job;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.syvivan.syvivan.common.activity.BaseActivity;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.job.BaseJob;
import com.syvivan.syvivan.common.job.JobRunner;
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
        tell(mFragment, msg, null);
    }

    /**
     * Shows a refusal on the pod screen that sent the request; null means the screen on top of the
     * shown activity (GroupRenameJob, whose sender gives no fragment). On a name conflict the user
     * is asked whether to go on: yes resends the pod screen's request through
     * GroupFolderAddFragment.doneConflictContinue(), or, on any other screen (a rename from the pod
     * list), runs forced, the same request with forceYN=Y.
     */
    static void tell(final GroupFolderAddFragment fragment, final String msg, final Runnable forced) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BaseActivity shown = BaseActivity.shown();
                Fragment top = fragment != null || shown == null ? fragment : shown.lastFragment();
                if (top instanceof BaseFragment && top.isAdded()) {
                    refused((BaseFragment) top, msg, top instanceof GroupFolderAddFragment ? null : forced);
                }
            }
        });
    }

    private static void refused(BaseFragment fragment, String msg, final Runnable forced) {
        fragment.dismissLoadingBar();
        if (MSG_NAME_CONFLICT.equals(msg)) {
            fragment.showAlertConfirmDialog(
                    fragment.getLocalizedString(msg),
                    fragment.getLocalizedString("cm_yes"),
                    fragment.getLocalizedString("cm_no"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which != DialogInterface.BUTTON_POSITIVE) {
                                return;
                            }
                            if (forced == null) {
                                GroupFolderAddFragment.doneConflictContinue();
                            } else {
                                JobRunner.run(forced);
                            }
                        }
                    });
        } else {
            fragment.showAlertInformDialog(fragment.getLocalizedString(msg));
        }
    }
}
