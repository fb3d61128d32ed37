/*
 * Lists the members of a PeopleGroup using PeoplePickerFragment's screen and adapter, and labels
 * the owner named in the reply as leader. Members are fetched by PeopleListJob under
 * EVENT_MEMBER_LIST and shown in onEventMainThread, which also reloads them on event 4254.
 * setCurrentGroup and setArchived may be called before or after the view exists: before, they only
 * store the value; after, they refresh the title, members or mode at once. The done button opens a
 * picker whose result goes to this screen's own target.
 */
package com.syvivan.syvivan.component.groups.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.job.JobRunner;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.component.contact.model.ContactAction;
import com.syvivan.syvivan.component.people.fragment.PeoplePickerFragment;
import com.syvivan.syvivan.component.people.fragment.PeopleProfileDetailFragment2;
import com.syvivan.syvivan.component.people.job.PeopleListJob;
import com.syvivan.syvivan.component.people.model.People;
import com.syvivan.syvivan.component.people.model.PeopleGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The members of a pod, the leader marked; a tap opens the member's profile. An active pod also
 * offers adding members (the picks go to this screen's target); an archived one is read-only.
 */
public class GroupMemberListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = GroupMemberListFragment.class.getName();

    /**
     * Private config code that ties the PeopleListJob reply to this screen; any event carrying
     * 4663 is handled as a member list.
     */
    private static final int EVENT_MEMBER_LIST = 4663;

    /**
     * Starts as an empty group, so loadMembers sends nothing until a group with an id is set.
     */
    private PeopleGroup mCurrentGroup = new PeopleGroup();
    private boolean mArchived = false;
    private PeoplePickerFragment.PeopleAdapter mAdapter;

    public void setCurrentGroup(PeopleGroup group) {
        mCurrentGroup = group;
        if (getView() != null) {
            updateActionBar();
            loadMembers();
        }
    }

    public void setArchived(boolean archived) {
        mArchived = archived;
        if (getView() != null) {
            showMode();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_people_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The screen setup reuses the picker's helper, with txt_member_add as its argument.
        View root = PeoplePickerFragment.initScreen(this, getLocalizedString("txt_member_add"));
        // Search is hidden because the members are shown as fetched.
        root.findViewById(R.id.people_search).setVisibility(View.GONE);

        mAdapter = new PeoplePickerFragment.PeopleAdapter(this, false);
        ListView list = root.findViewById(R.id.people_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);

        showMode();
        updateActionBar();
        loadMembers();
    }

    private void showMode() {
        // Archived hides the done button and shows the archived notice; active does the opposite.
        // Needs the view, hence the getView check in setArchived.
        getView().findViewById(R.id.people_done).setVisibility(mArchived ? View.GONE : View.VISIBLE);
        TextView info = getView().findViewById(R.id.people_info);
        info.setText(getLocalizedString("txt_member_list_archived"));
        info.setVisibility(mArchived ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateActionBar() {
        String title = getLocalizedString("txt_member_list_title");
        // A group without a name keeps the bare title; a named one gets the title, " - " and the
        // name appended.
        updateActionBarTitle(mCurrentGroup.getName() == null ? title : title + " - " + mCurrentGroup.getName());
    }

    private void loadMembers() {
        // No request is sent without a group id.
        if (mCurrentGroup.getId() == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        params.put("id", mCurrentGroup.getId());
        showLoadingBar();
        // The reply arrives later as an EventConfig tagged EVENT_MEMBER_LIST.
        JobRunner.run(new PeopleListJob(getRequestUrl(R.string.url_group_member_list), params, EVENT_MEMBER_LIST));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the profile by the member's email as login id, with the name formatted by
        // cm_name_format as its temporary name.
        People member = mAdapter.getItem(position);
        PeopleProfileDetailFragment2 fragment = new PeopleProfileDetailFragment2();
        fragment.setLoginId(member.getEmail());
        fragment.setTempName(member.getDisplayName(getLocalizedString("cm_name_format")));
        addFragment(fragment, PeopleProfileDetailFragment2.TAG);
    }

    @Override
    public void onControlClick(View v) {
        // For an archived pod even the done button falls through to the base handling.
        if (v.getId() == R.id.people_done && !mArchived) {
            PeoplePickerFragment picker = new PeoplePickerFragment();
            // The picker reports to this screen's target with request code 123456, so the picks
            // reach whoever opened this list; this list itself reloads on 4254.
            picker.setTargetFragment(getTargetFragment(), 123456);
            picker.setContactAction(ContactAction.PickPeopleGroupMemberAdd);
            picker.setPeopleGroup(mCurrentGroup);
            addFragment(picker, PeoplePickerFragment.TAG);
        } else {
            super.onControlClick(v);
        }
    }

    public void onEventMainThread(EventBuses.EventConfig event) {
        if (event.getConfigType() == 4254) {
            // members were added (from here or the pod's menu)
            loadMembers();
        } else if (event.getConfigType() == EVENT_MEMBER_LIST) {
            dismissLoadingBar();
            PeopleListJob.Response response = JSONParser.parse(event.getResponse(), PeopleListJob.Response.class);
            // On failure the alert uses the server message as a string key, else txt_network_fail,
            // and the current rows stay.
            if (response == null || !response.isOK() || response.getPeople() == null) {
                showAlertInformDialog(getLocalizedString(response == null || response.getMsg() == null
                        ? "txt_network_fail" : response.getMsg()));
                return;
            }
            // Labels are cleared first, so an owner who changed doesn't keep the old leader mark.
            mAdapter.clearLabels();
            if (response.getOwner() != null) {
                mAdapter.setLabel(response.getOwner(), getLocalizedString("txt_pod_leader"));
            }
            mAdapter.setPeople(response.getPeople());
        }
    }

    @Override
    public void onDestroyView() {
        EventBuses.BUS_COMPONENTS.unregister(this);
        super.onDestroyView();
    }
}
