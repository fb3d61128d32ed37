/*
 * Collects email addresses, checks them and sends one invite request for the current pod through
 * GroupMemberActionJob, then waits for the result event. send sets mSending before the job runs,
 * and onEventMainThread acts only while it is set, clearing it on the success code 4139, which
 * closes the screen, or on EVENT_INVITE_FAIL, which shows an alert. setCurrentGroup must be called
 * before onActivityCreated so the info line can name the pod, and before send so the request
 * carries the pod's id.
 */
package com.syvivan.syvivan.component.people.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.job.JobRunner;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.component.groups.job.GroupMemberActionJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Invites people to a pod by email: the user types addresses (separated by commas, spaces or new
 * lines) and sends them; on success 4139 carries the system message text and the screen closes.
 */
public class PeopleInvateFragment extends BaseFragment {

    public static final String TAG = PeopleInvateFragment.class.getName();

    private static final int EVENT_INVITE_FAIL = 4665;

    /**
     * Starts as an empty Board so the title and id reads have an object to call when
     * setCurrentGroup is never called.
     */
    private Board mCurrentGroup = new Board();
    private EditText mEmails;
    /**
     * True from the moment a request is sent until its success or failure event; it blocks a
     * second send and makes the handler ignore events when no invite is pending.
     */
    private boolean mSending = false;

    public void setCurrentGroup(Board board) {
        mCurrentGroup = board;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_people_invite, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View root = PeoplePickerFragment.initScreen(this, getLocalizedString("txt_invite_send"));

        TextView info = root.findViewById(R.id.people_info);
        // A null title is turned into "" because String.replace throws on a null replacement.
        info.setText(getLocalizedString("txt_invite_info").replace("{name}",
                mCurrentGroup.getTitle() == null ? "" : mCurrentGroup.getTitle()));
        info.setTextColor(getColorManager().getTextColor_Level2_4());
        mEmails = root.findViewById(R.id.people_invite_emails);
        mEmails.setHint(getLocalizedString("txt_invite_hint"));
        mEmails.setTextColor(getColorManager().getTextColor_Level3_6());
        updateActionBar();
    }

    @Override
    public void updateActionBar() {
        updateActionBarTitle("txt_invite_title");
    }

    @Override
    public void onControlClick(View v) {
        if (v.getId() == R.id.people_done) {
            send();
        } else {
            super.onControlClick(v);
        }
    }

    private void send() {
        if (mSending) {
            return;
        }
        List<String> emails = new ArrayList<String>();
        for (String part : mEmails.getText().toString().split("[,;\\s]+")) {
            if (part.isEmpty() || emails.contains(part)) {
                continue;
            }
            // The first address that fails the platform email pattern stops the whole send with an
            // alert naming it, so nothing is sent and mSending stays false.
            if (!Patterns.EMAIL_ADDRESS.matcher(part).matches()) {
                showAlertInformDialog(getLocalizedString("txt_invite_invalid").replace("{email}", part));
                return;
            }
            emails.add(part);
        }
        // Input made only of separators or blanks reaches here with no addresses.
        if (emails.isEmpty()) {
            showAlertInformDialog(getLocalizedString("txt_invite_empty"));
            return;
        }
        // The success text lists the addresses with ", " for reading, while the request parameter
        // below joins them with a bare comma.
        String joined = TextUtils.join(", ", emails);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        params.put("id", String.valueOf(mCurrentGroup.getId()));
        params.put("emails", TextUtils.join(",", emails));
        // Set before the job runs so a second tap during the request is stopped by the guard at
        // the top of send.
        mSending = true;
        showLoadingBar();
        // The job gets 4139 with the prepared success text and EVENT_INVITE_FAIL as its failure
        // code; the handler below listens for both.
        JobRunner.run(new GroupMemberActionJob(getRequestUrl(R.string.url_people_invite), params, 4139,
                getLocalizedString("txt_invite_sent").replace("{name}", joined), EVENT_INVITE_FAIL));
    }

    public void onEventMainThread(EventBuses.EventConfig event) {
        // Ignores bus events while no invite is pending; codes other than the two below are
        // ignored even while one is.
        if (!mSending) {
            return;
        }
        if (event.getConfigType() == 4139) {
            mSending = false;
            dismissLoadingBar();
            finish();
        } else if (event.getConfigType() == EVENT_INVITE_FAIL) {
            mSending = false;
            dismissLoadingBar();
            // The failure event's response is used as a language key, not shown as it stands.
            showAlertInformDialog(getLocalizedString(event.getResponse()));
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes so bus events stop reaching a handler that would touch
        // a view that is gone.
        EventBuses.BUS_COMPONENTS.unregister(this);
        super.onDestroyView();
    }
}
