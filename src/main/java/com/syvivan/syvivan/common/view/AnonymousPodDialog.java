/*
 * Dialog that checks and sends the user's anonymous name for one pod and waits on the components
 * event bus for the answer. The OK click builds the request and sets mSending; onEventMainThread
 * reacts only to this dialog's two event ids, and only while a request is out. On success the name
 * is stored per pod id through AnnonymousUsers and the dialog closes; on failure a message fills
 * the info line and the user may retry.
 */
package com.syvivan.syvivan.common.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.job.JobRunner;
import com.syvivan.syvivan.component.groups.fragment.GroupTopicListFragment;
import com.syvivan.syvivan.component.groups.job.GroupMemberActionJob;
import com.syvivan.syvivan.component.groups.model.AnnonymousUsers;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the user's anonymous name in the shown anonymous (A) pod: asked on the first visit, or
 * edited from the menu (edit mode starts from the stored name). The server keeps the name for the
 * user's topics there; once it accepts, the name is stored so the first-visit check passes.
 */
public class AnonymousPodDialog extends Dialog implements View.OnClickListener {

    /**
     * Passed to the job; the bus handler tells success from failure by these ids and ignores all
     * others.
     */
    private static final int EVENT_ANONYMOUS_SET = 4666;
    private static final int EVENT_ANONYMOUS_SET_FAIL = 4667;

    private final GroupTopicListFragment mFragment;
    private final boolean mEditMode;
    private final int mBoardId;
    private EditText mName;
    private TextView mInfo;
    /**
     * True from the OK click until a result event arrives; it blocks a second request and makes
     * the handler ignore events when nothing is pending.
     */
    private boolean mSending = false;

    public AnonymousPodDialog(GroupTopicListFragment fragment, boolean editMode) {
        super(fragment.getActivity());
        mFragment = fragment;
        mEditMode = editMode;
        // The pod id is read once here, so the fragment must already hold its board.
        mBoardId = fragment.getMBoard().getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_anonymous);
        ((TextView) findViewById(R.id.anonymous_title)).setText(text("txt_anonymous_profile_title"));
        mInfo = findViewById(R.id.anonymous_info);
        mInfo.setText(text("txt_anonymous_profile_info"));
        mName = findViewById(R.id.anonymous_name);
        mName.setHint(text("txt_anonymous_name_hint"));
        if (mEditMode) {
            mName.setText(users().getAnnonymousName(mBoardId));
            // Puts the cursor after the stored name, ready to edit its end.
            mName.setSelection(mName.length());
        }
        Button cancel = findViewById(R.id.anonymous_cancel);
        cancel.setText(text("btn_cancel"));
        cancel.setOnClickListener(this);
        Button ok = findViewById(R.id.anonymous_ok);
        ok.setText(text("btn_ok"));
        ok.setOnClickListener(this);
    }

    private String text(String key) {
        return mFragment.getLocalizedString(key);
    }

    private AnnonymousUsers users() {
        // A new AnnonymousUsers on each call over the fragment's preference store; the dialog
        // keeps no copy of the name itself.
        return new AnnonymousUsers(mFragment.getPreferenceManager());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run more than once for the same dialog, so a second registration is avoided.
        if (!EventBuses.BUS_COMPONENTS.isRegistered(this)) {
            EventBuses.BUS_COMPONENTS.register(this);
        }
    }

    @Override
    protected void onStop() {
        EventBuses.BUS_COMPONENTS.unregister(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.anonymous_cancel) {
            dismiss();
        } else if (v.getId() == R.id.anonymous_ok && !mSending) {
            // Surrounding spaces are dropped, so a name of only spaces counts as empty and is
            // refused with a hint in the info line.
            String name = mName.getText().toString().trim();
            if (name.isEmpty()) {
                mInfo.setText(text("txt_anonymous_name_empty"));
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", mFragment.getToken());
            params.put("id", String.valueOf(mBoardId));
            params.put("name", name);
            mSending = true;
            JobRunner.run(new GroupMemberActionJob(mFragment.getRequestUrl(R.string.url_group_anonymous_set),
                    params, EVENT_ANONYMOUS_SET, name, EVENT_ANONYMOUS_SET_FAIL));
        }
    }

    public void onEventMainThread(EventBuses.EventConfig event) {
        if (!mSending) {
            return;
        }
        if (event.getConfigType() == EVENT_ANONYMOUS_SET) {
            mSending = false;
            // The event's response is what gets stored as the name for this pod.
            users().setAnnonymousName(mBoardId, event.getResponse());
            mFragment.showShortToast(text("toast_anonymous_name_saved"));
            dismiss();
            if (mEditMode) {
                // the list reloads, so the user's topics show the new name
                EventBuses.BUS_COMPONENTS.post(new EventBuses.EventConfig(4250, String.valueOf(mBoardId)));
            }
        } else if (event.getConfigType() == EVENT_ANONYMOUS_SET_FAIL) {
            mSending = false;
            // The failure response is used as a language pack key, not shown as it is.
            mInfo.setText(text(event.getResponse()));
        }
    }
}
