/*
 * Shows a searchable, checkable list of people loaded from the server, then hands the checked ones
 * to the target fragment or, for a leader change, asks for confirmation and sends the change
 * itself. onActivityCreated registers the screen on the event bus through initScreen, builds a
 * PeopleAdapter preset from the action and the lists given by the setters, and starts a
 * PeopleListJob whose reply comes back in onEventMainThread under listCode(). The adapter holds
 * the loaded people, the search filter and the checked and locked email keys. Taps toggle rows,
 * and the done button reads the checked people back out. The setters must run before the view is
 * created, and onDestroyView unregisters from the bus.
 */
package com.syvivan.syvivan.component.people.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.job.JobRunner;
import com.syvivan.syvivan.common.model.TagList;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.component.contact.model.ContactAction;
import com.syvivan.syvivan.component.groups.fragment.GroupTopicListFragment;
import com.syvivan.syvivan.component.groups.job.GroupMemberActionJob;
import com.syvivan.syvivan.component.groups.model.TagPeopleList;
import com.syvivan.syvivan.component.groups.model.Topic;
import com.syvivan.syvivan.component.mail.model.Recipient;
import com.syvivan.syvivan.component.people.job.PeopleListJob;
import com.syvivan.syvivan.component.people.model.People;
import com.syvivan.syvivan.component.people.model.PeopleGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Picks people for a pod or a topic: members to add (PickPeopleGroupMemberAdd), the new leader
 * (PickPeopleForLeaderChange, one person, changed here) or the members a private topic is shown to
 * (PickPeopleChangePrivacy; the topic's tagged members are checked, its handlers stay checked).
 * The picks go back to the target fragment's setPickedRecipient.
 */
public class PeoplePickerFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = PeoplePickerFragment.class.getName();

    /**
     * Codes the jobs post their replies under. The list code is read through listCode(), so the
     * request and the reply check use the same value.
     */
    static final int EVENT_PEOPLE_LIST = 4660;
    static final int EVENT_LEADER_CHANGE_FAIL = 4664;

    /**
     * Default action when setContactAction is not called; it decides exceptMembers(), the title,
     * single choice and what done() does.
     */
    protected ContactAction mContactAction = ContactAction.PickPeopleGroupMemberAdd;
    /**
     * Starts as an empty group, so podId() and getTopicId() can be read without a null check; with
     * no id set, loadPeople sends no id parameter.
     */
    protected PeopleGroup mPeopleGroup = new PeopleGroup();
    private Topic mTopic;
    private TagPeopleList mTagMemberList;
    /**
     * Handlers of a private topic; in privacy mode their member ids are preset as checked and
     * locked.
     */
    private List<TagList> mHandlerMemberList;
    protected PeopleAdapter mAdapter;
    /**
     * True from sending a leader change until its success or failure event arrives. It blocks a
     * second send and makes onEventMainThread ignore those codes when no change is pending.
     */
    private boolean mLeaderChanging = false;

    public void setContactAction(ContactAction action) {
        mContactAction = action;
    }

    public void setPeopleGroup(PeopleGroup group) {
        mPeopleGroup = group;
    }

    public void setTopic(Topic topic) {
        mTopic = topic;
    }

    public void setTagMemberList(TagPeopleList tagMemberList) {
        mTagMemberList = tagMemberList;
    }

    public void setHandlerMemberList(List<TagList> handlerMemberList) {
        mHandlerMemberList = handlerMemberList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_people_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initScreen registers on the bus before loadPeople starts the job, so the reply event has
        // a subscriber when it is posted.
        View root = initScreen(this, getLocalizedString("btn_done"));

        // The adapter is preset from the action and member lists set before this point; setters
        // called later don't change the presets.
        mAdapter = new PeopleAdapter(this, true);
        // Leader change allows one pick: checking a second person clears the first.
        mAdapter.mSingle = mContactAction == ContactAction.PickPeopleForLeaderChange;
        if (mContactAction == ContactAction.PickPeopleChangePrivacy) {
            if (mTagMemberList != null) {
                for (Recipient r : mTagMemberList.getTagPeople()) {
                    // Keys are trimmed lower-case emails, so differences of case or surrounding
                    // spaces don't stop a tagged member from matching a listed person.
                    mAdapter.mChecked.add(PeopleAdapter.key(r.getEmail()));
                }
            }
            if (mHandlerMemberList != null) {
                for (TagList t : mHandlerMemberList) {
                    // toggle() ignores locked keys, so handlers stay checked; only their check
                    // state is preset, and no rows are added for them.
                    mAdapter.mChecked.add(PeopleAdapter.key(t.getMemberId()));
                    mAdapter.mLocked.add(PeopleAdapter.key(t.getMemberId()));
                }
            }
        }
        ListView list = root.findViewById(R.id.people_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);


        EditText search = root.findViewById(R.id.people_search);
        search.setHint(getLocalizedString("txt_people_search_hint"));
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit refilters the people already loaded; no new request is made.
                mAdapter.setFilter(s.toString());
            }
        });

        updateActionBar();
        loadPeople();
    }

    @Override
    public void updateActionBar() {
        if (mContactAction == ContactAction.PickPeopleForLeaderChange) {
            updateActionBarTitle("txt_people_pick_leader_title");
        } else if (mContactAction == ContactAction.PickPeopleChangePrivacy) {
            updateActionBarTitle("txt_people_pick_privacy_title");
        } else {
            updateActionBarTitle("txt_people_pick_title");
        }
    }

    /** Whether the list holds the people who are not yet members of the pod (else its members). */
    protected boolean exceptMembers() {
        return mContactAction == ContactAction.PickPeopleGroupMemberAdd;
    }

    /**
     * Code the list job posts under and the reply handler matches; overriding it changes both
     * together.
     */
    protected int listCode() {
        return EVENT_PEOPLE_LIST;
    }

    protected String podId() {
        return mPeopleGroup.getId();
    }

    protected void loadPeople() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        // Y asks for the people outside the pod (adding members), N for its members.
        params.put("exceptMembers", exceptMembers() ? "Y" : "N");
        // id and topicId are sent only when set, so a plain list request carries just token and
        // exceptMembers.
        if (podId() != null) {
            params.put("id", podId());
        }
        if (mPeopleGroup.getTopicId() != null) {
            params.put("topicId", mPeopleGroup.getTopicId());
        }
        showLoadingBar();
        // The reply arrives in onEventMainThread with code listCode(); the loading bar stays up
        // until then.
        JobRunner.run(new PeopleListJob(getRequestUrl(R.string.url_people_list), params, listCode()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the filtered rows, which toggle() resolves through the shown list.
        mAdapter.toggle(position);
    }

    @Override
    public void onControlClick(View v) {
        // Only the done button is handled here; close and other controls go to the base class.
        if (v.getId() == R.id.people_done) {
            done();
        } else {
            super.onControlClick(v);
        }
    }

    private void done() {
        // Checked people are read from the full list, so a person who was checked and then hidden
        // by the search is still picked.
        List<Recipient> picked = mAdapter.getPicked(getLocalizedString("cm_name_format"));
        // With nothing checked, the screen stays open and shows a prompt.
        if (picked.isEmpty()) {
            showAlertInformDialog(getLocalizedString("txt_select_people"));
            return;
        }
        Fragment target = getTargetFragment();
        // A leader change doesn't finish here; the screen closes when the change's success event
        // arrives.
        if (mContactAction == ContactAction.PickPeopleForLeaderChange) {
            confirmLeaderChange(picked.get(0));
            return;
        }
        // Only a GroupTopicListFragment target receives the picks; the screen finishes in either
        // case.
        if (target instanceof GroupTopicListFragment) {
            GroupTopicListFragment list = (GroupTopicListFragment) target;
            if (mContactAction == ContactAction.PickPeopleChangePrivacy) {
                String topicId = mPeopleGroup.getTopicId();
                // A topic id given on the group wins; otherwise the Topic's numeric id is sent as
                // text.
                if (topicId == null && mTopic != null) {
                    topicId = String.valueOf(mTopic.getId());
                }
                list.setPickedRecipient(picked, topicId);
            } else {
                // Member adds also return the pod id and the request code the target was set with.
                list.setPickedRecipient(picked, podId(), getTargetRequestCode());
            }
        }
        finish();
    }

    private void confirmLeaderChange(final Recipient leader) {
        // Display name with the email in brackets, put into both the confirm text and the system
        // message at {name}.
        final String name = leader.getDiaplayName() + "(" + leader.getEmail() + ")";
        showAlertConfirmDialog(getLocalizedString("txt_group_leader_change_confirm").replace("{name}", name),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel, or a tap while a change is still pending, sends nothing.
                        if (which != DialogInterface.BUTTON_POSITIVE || mLeaderChanging) {
                            return;
                        }
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("token", getToken());
                        params.put("id", podId());
                        params.put("email", leader.getEmail());
                        String sysMsg = getLocalizedString("txt_group_leader_changed").replace("{name}", name);
                        // Set before the job starts, so onEventMainThread accepts the result
                        // events.
                        mLeaderChanging = true;
                        showLoadingBar();
                        // 4125 and EVENT_LEADER_CHANGE_FAIL are the codes onEventMainThread waits
                        // for after this send; sysMsg is handed to the job as well.
                        JobRunner.run(new GroupMemberActionJob(getRequestUrl(R.string.url_group_leader_change),
                                params, 4125, sysMsg, EVENT_LEADER_CHANGE_FAIL));
                    }
                });
    }

    /**
     * The event bus calls this for every config event while the screen is registered. Each branch
     * picks its events by code, so replies meant for other screens fall through.
     */
    public void onEventMainThread(EventBuses.EventConfig event) {
        int code = event.getConfigType();
        if (code == listCode()) {
            dismissLoadingBar();
            PeopleListJob.Response response = JSONParser.parse(event.getResponse(), PeopleListJob.Response.class);
            // A parse failure, a not-OK reply or a missing people list all end in an alert. The
            // server's msg is used as a string key when present, else txt_network_fail.
            if (response == null || !response.isOK() || response.getPeople() == null) {
                showAlertInformDialog(getLocalizedString(response == null || response.getMsg() == null
                        ? "txt_network_fail" : response.getMsg()));
                return;
            }
            List<People> people = new ArrayList<People>();
            for (People p : response.getPeople()) {
                // The signed-in user is dropped from the list; comparing keys means email case and
                // spaces don't matter.
                if (!PeopleAdapter.key(getUserEmail()).equals(PeopleAdapter.key(p.getEmail()))) {
                    people.add(p);
                }
            }
            showPeople(response, people);
        } else if (code == 4125 && mLeaderChanging) {
            // Cleared first, so a repeated success event is ignored.
            mLeaderChanging = false;
            dismissLoadingBar();
            finish();
        } else if (code == EVENT_LEADER_CHANGE_FAIL && mLeaderChanging) {
            mLeaderChanging = false;
            dismissLoadingBar();
            // The failure event's response text is looked up as a string key.
            showAlertInformDialog(getLocalizedString(event.getResponse()));
        }
    }

    protected void showPeople(PeopleListJob.Response response, List<People> people) {
        mAdapter.setPeople(people);
        // Uses getView(), so it must only run while the view exists; onDestroyView stops bus
        // delivery before the view goes.
        TextView info = getView().findViewById(R.id.people_info);
        info.setText(getLocalizedString("txt_people_empty"));
        // The empty note shows only when no one is left after removing the user, not when the
        // search hides everyone.
        info.setVisibility(people.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in initScreen; without it, a late reply could reach showPeople
        // after getView() returns null.
        EventBuses.BUS_COMPONENTS.unregister(this);
        super.onDestroyView();
    }

    /**
     * Registers f on the bus and sets up its people screen: colours, the close button and (done not
     * null) the people_done button shown with that text; their taps go to f. Gives the root.
     */
    public static View initScreen(BaseFragment f, String done) {
        // Callers unregister in onDestroyView, pairing with this call.
        EventBuses.BUS_COMPONENTS.register(f);
        View root = f.getView();
        // Reads getView(), so this must run after onCreateView has returned the root.
        root.setBackgroundResource(f.getColorManager().getBackground_Level1_3());
        ((TextView) root.findViewById(R.id.action_bar_title)).setTextColor(f.getColorManager().getTextColor_Level2_2());
        root.findViewById(R.id.action_close).setOnClickListener(f);
        // A null done leaves the people_done button untouched, which is how the profile screen
        // calls it.
        if (done != null) {
            Button button = root.findViewById(R.id.people_done);
            button.setVisibility(View.VISIBLE);
            button.setText(done);
            button.setOnClickListener(f);
        }
        return root;
    }

    /**
     * Rows of people (name and email) with optional check boxes, filtered by a search text. Checked
     * people are kept by lower-case email; locked ones can't be unchecked; single allows one.
     */
    public static class PeopleAdapter extends BaseAdapter {

        private final BaseFragment mFragment;
        private final boolean mCheckable;
        /**
         * Set by the fragment after construction; when true, toggle() keeps at most one key
         * checked.
         */
        boolean mSingle;
        /**
         * Email keys from key(). They are kept across filter changes and reloads, because
         * setPeople doesn't clear them.
         */
        final Set<String> mChecked = new HashSet<String>();
        final Set<String> mLocked = new HashSet<String>();
        /**
         * Labels by email key, drawn in brackets after the name.
         */
        private final Map<String, String> mLabels = new HashMap<String, String>();
        /**
         * mAll holds every loaded person; mShown is the subset matching mFilter and is what
         * positions refer to.
         */
        private List<People> mAll = new ArrayList<People>();
        private List<People> mShown = new ArrayList<People>();
        /**
         * Stored already keyed; an empty filter shows everyone.
         */
        private String mFilter = "";

        public PeopleAdapter(BaseFragment fragment, boolean checkable) {
            mFragment = fragment;
            mCheckable = checkable;
        }

        static String key(String email) {
            // Null maps to the empty key; Locale.ROOT keeps lower-casing the same whatever the
            // device locale.
            return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
        }

        private String name(People p) {
            // Uses the fragment's current name format, the same one done() passes to getPicked.
            return p.getDisplayName(mFragment.getLocalizedString("cm_name_format"));
        }

        public void setPeople(List<People> people) {
            mAll = people;
            // Reapplies the current search, so the list stays filtered when people arrive after
            // the user has typed.
            setFilter(mFilter);
        }

        /** Shows only people whose name or email contains the text (any case). */
        public void setFilter(String text) {
            // Trimmed and lower-cased like the keys; for example "  LEE " becomes "lee" and
            // matches a display name containing Lee.
            mFilter = key(text);
            mShown = new ArrayList<People>();
            for (People p : mAll) {
                if (mFilter.isEmpty() || key(name(p)).contains(mFilter) || key(p.getEmail()).contains(mFilter)) {
                    mShown.add(p);
                }
            }
            // Positions change with the filter, so the list must be told to redraw.
            notifyDataSetChanged();
        }

        /** A note shown after the person's name, e.g. the pod leader. */
        public void setLabel(String email, String label) {
            mLabels.put(key(email), label);
        }

        public void clearLabels() {
            mLabels.clear();
        }

        public void toggle(int position) {
            // Resolves through mShown, because position comes from the filtered list.
            String k = key(mShown.get(position).getEmail());
            // Taps are ignored on non-checkable lists and on locked people.
            if (!mCheckable || mLocked.contains(k)) {
                return;
            }
            // If remove() returns true, the person was checked and is now unchecked; otherwise
            // they are added, after the rest are cleared in single mode. For example, in single
            // mode with A checked, a tap on B clears A and checks B; a second tap on B leaves
            // nobody checked.
            if (!mChecked.remove(k)) {
                if (mSingle) {
                    mChecked.clear();
                }
                mChecked.add(k);
            }
            notifyDataSetChanged();
        }

        /** The checked people in list order; the id is the login id (the email when none). */
        public List<Recipient> getPicked(String nameFormat) {
            List<Recipient> picked = new ArrayList<Recipient>();
            // Walks mAll rather than mShown, so hidden checked people are included in load order.
            // A checked key with no loaded person, such as a handler missing from the list, gives
            // no recipient.
            for (People p : mAll) {
                if (mChecked.contains(key(p.getEmail()))) {
                    Recipient r = new Recipient(p.getDisplayName(nameFormat), p.getEmail());
                    r.setId(p.getId() != null ? p.getId() : p.getEmail());
                    picked.add(r);
                }
            }
            return picked;
        }

        @Override
        public int getCount() {
            return mShown.size();
        }

        @Override
        public People getItem(int position) {
            return mShown.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is the id, so ids change when the filter changes.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses a recycled row when the list passes one; the name, email and check box are
            // all set below, so nothing from the old person stays.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_people, parent, false);
            }
            People p = mShown.get(position);
            String label = mLabels.get(key(p.getEmail()));
            TextView nameView = view.findViewById(R.id.people_row_name);
            nameView.setText(label == null ? name(p) : name(p) + " (" + label + ")");
            nameView.setTextColor(mFragment.getColorManager().getTextColor_Level2_4());
            TextView emailView = view.findViewById(R.id.people_row_email);
            emailView.setText(p.getEmail());
            emailView.setTextColor(mFragment.getColorManager().getTextColor_gray_Level2_2());
            CheckBox check = view.findViewById(R.id.people_row_check);
            check.setVisibility(mCheckable ? View.VISIBLE : View.GONE);
            check.setChecked(mChecked.contains(key(p.getEmail())));
            // Locked rows show a disabled check box, matching toggle() ignoring them.
            check.setEnabled(!mLocked.contains(key(p.getEmail())));
            return view;
        }
    }
}
