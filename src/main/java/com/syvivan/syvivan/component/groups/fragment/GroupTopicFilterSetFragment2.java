/*
 * Builds a form of checkboxes, each tagged with the name of the filter field it controls. In a pod
 * view it also requests the pod's member list and appends one checkbox per member when the 4600
 * reply arrives. The setters have to run before onActivityCreated, which reads the memo,
 * home-search, type, group and task-manager values to decide which boxes exist. Every box starts
 * unchecked. On done, apply calls FilterSetClear on the filter, fills it from the checked boxes,
 * hands it to the target GroupTopicListFragment and closes the screen.
 */
package com.syvivan.syvivan.component.groups.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.job.JobRunner;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.component.message.model.TopicFilterSearch;
import com.syvivan.syvivan.component.people.job.PeopleListJob;
import com.syvivan.syvivan.component.people.model.People;
import com.syvivan.syvivan.component.people.model.PeopleGroup;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filter of the topic list: one checkbox per filter of TopicFilterSearch (task statuses when the
 * pod manages tasks, and the pod's members). Apply hands the filter to the target's setFilter.
 */
public class GroupTopicFilterSetFragment2 extends BaseFragment {

    public static final String TAG = GroupTopicFilterSetFragment2.class.getName();

    /** Event code of the pod member list loaded for the member filter. */
    public static final int EVENT_MEMBERS = 4600;

    /** Task status codes offered by the filter (sent comma-joined as taskStatus). */
    static final String[] TASK_STATUSES = {"1", "2", "3"};

    /** Reply of the member list URL. */
    static class MemberResponse {
        String result;
        List<People> people;
    }

    /**
     * The caller's filter object, which apply rewrites in place; a new one is used if it was set
     * to null.
     */
    private TopicFilterSearch mFilter = new TopicFilterSearch();
    private boolean mHomeSearchMode = false;
    private boolean mMemoMode = false;
    private String mTitle;
    private PeopleGroup mCurrentGroup;
    private String mSearchWord = "";
    private String mType = "";
    private boolean mOwner = false;
    private boolean mPodTodoManager = false;
    private String hasInBoundApiKey = "";

    private LinearLayout mContainer;
    /**
     * Holds every box in the order it was added, member boxes included. apply casts each tag to
     * String, so every box needs a String tag.
     */
    private final List<CheckBox> mChecks = new ArrayList<CheckBox>();

    public void setFilter(TopicFilterSearch filter) {
        this.mFilter = filter;
    }

    public void setHomeSearchMode(boolean homeSearchMode) {
        this.mHomeSearchMode = homeSearchMode;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setCurrentGroup(PeopleGroup group) {
        this.mCurrentGroup = group;
    }

    public void setSearchWord(String word) {
        this.mSearchWord = word;
    }

    public void setMemoMode(boolean memoMode) {
        this.mMemoMode = memoMode;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setOwner(boolean owner) {
        this.mOwner = owner;
    }

    public void setHasInBoundApiKey(String hasInBoundApiKey) {
        this.hasInBoundApiKey = hasInBoundApiKey;
    }

    /** Whether the pod manages tasks: then the assigned-to-me and task status filters show. */
    public void setPodTodoManager(boolean podTodoManager) {
        this.mPodTodoManager = podTodoManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_form, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initForm returns the container the checkboxes go into. The title gets " - " plus mTitle
        // only when a title is set and memo mode is off.
        mContainer = GroupListFragment.initForm(this,
                getLocalizedString("txt_filter") + (mTitle == null || mMemoMode ? "" : " - " + mTitle));
        GroupListFragment.initDone(this, getLocalizedString("btn_done"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });

        // Plain tags must match a case in set exactly; a tag with no case there sets nothing.
        addCheck("myTopic", mMemoMode ? "txt_filter_my_memo" : "txt_filter_my_topic");
        addCheck("importance", "txt_filter_importance");
        addCheck("schedule", "txt_filter_schedule");
        addCheck("alarmToMe", "txt_filter_alarm_to_me");
        addCheck("temporary", "txt_filter_temporary");
        addCheck("recent", "txt_filter_recent");
        // Memo mode offers only the six flags above.
        if (!mMemoMode) {
            addCheck("unRead", "txt_filter_unread");
            addCheck("tagToMe", "txt_filter_tag_to_me");
            addCheck("relateToMe", "txt_filter_relate_to_me");
            addCheck("privateYN", "txt_filter_private");
            addCheck("workReport", "txt_filter_work_report");
            addCheck("bizTopic", "txt_filter_biz_topic");
            // Task boxes are tagged "task:1", "task:2" and "task:3"; apply joins these into the
            // task status instead of passing them to set.
            if (mPodTodoManager) {
                addCheck("assignToMe", "txt_filter_assign_to_me");
                for (String status : TASK_STATUSES) {
                    addCheck("task:" + status, "txt_task_status_" + status);
                }
            }
        }
        // members only within one pod; an anonymous pod does not show who wrote what
        if (!mMemoMode && !mHomeSearchMode && !"A".equalsIgnoreCase(mType) && mCurrentGroup != null) {
            // The fragment registers only when the member request is sent, which is why
            // onDestroyView checks isRegistered before unregistering.
            EventBuses.BUS_COMPONENTS.register(this);
            Map<String, String> params = new HashMap<String, String>();
            // The request carries the token and the current pod's id; its reply is posted under
            // EVENT_MEMBERS.
            params.put("token", getToken());
            params.put("id", mCurrentGroup.getId());
            JobRunner.runIfConnectedToNetwork(getApplicationContext(),
                    new PeopleListJob(getRequestUrl(R.string.url_group_member_list), params, EVENT_MEMBERS));
        }
    }

    @Override
    public void onDestroyView() {
        if (EventBuses.BUS_COMPONENTS.isRegistered(this)) EventBuses.BUS_COMPONENTS.unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(EventBuses.EventConfig config) {
        // Ignores other bus events, and member replies that arrive after the view is gone.
        if (config.getConfigType() != EVENT_MEMBERS || getView() == null) return;
        MemberResponse response = JSONParser.parse(config.getResponse(), MemberResponse.class);
        if (response == null || response.people == null) return;
        String nameFormat = getLocalizedString("cm_name_format");
        for (People people : response.people) {
            // Member tags are "member:" plus the person's id. The label is set afterwards, because
            // addCheck only looks up label keys and a null key leaves the text empty.
            CheckBox check = addCheck("member:" + people.getId(), null);
            String name = people.getDisplayName(nameFormat);
            // Falls back to the person's email when the formatted name is empty.
            check.setText(getLocalizedString("txt_filter_member") + ": " + (name.isEmpty() ? people.getEmail() : name));
        }
    }

    private CheckBox addCheck(String field, String labelKey) {
        CheckBox check = new CheckBox(getContext());
        check.setTag(field);
        if (labelKey != null) check.setText(getLocalizedString(labelKey));
        check.setTextColor(getColorManager().getTextColor_Level3_6());
        // Minimum height of 48 dp converted to pixels; for example, density 2.0 gives 96 px.
        check.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        mContainer.addView(check);
        mChecks.add(check);
        return check;
    }

    private void apply() {
        // Reuses the caller's object so the list keeps the same reference, or creates a new one.
        // FilterSetClear is called before any checked box sets a value.
        TopicFilterSearch filter = mFilter == null ? new TopicFilterSearch() : mFilter;
        filter.FilterSetClear();
        List<String> members = new ArrayList<String>();
        StringBuilder statuses = new StringBuilder();
        // Example: with myTopic, task:1, task:3 and member:7 checked, the filter gets myTopic "Y",
        // taskStatus "1,3" and members [7].
        for (CheckBox check : mChecks) {
            if (!check.isChecked()) continue;
            String field = (String) check.getTag();
            if (field.startsWith("member:")) {
                members.add(field.substring("member:".length()));
            } else if (field.startsWith("task:")) {
                // A comma is written only between codes, so the result has no leading or trailing
                // comma.
                if (statuses.length() > 0) statuses.append(',');
                statuses.append(field.substring("task:".length()));
            } else {
                set(filter, field);
            }
        }
        // Both members and task status are always set, to an empty list and "" when nothing of
        // that kind is checked.
        filter.setMembers(members);
        filter.setTaskStatus(statuses.toString());
        // Without a GroupTopicListFragment target the filter is built but not delivered, and the
        // form still closes.
        if (getTargetFragment() instanceof GroupTopicListFragment) {
            ((GroupTopicListFragment) getTargetFragment()).setFilter(filter);
        }
        finish();
    }

    private static void set(TopicFilterSearch filter, String field) {
        // Each checked flag is stored as "Y"; unchecked flags get no call here.
        switch (field) {
            case "myTopic": filter.setMyTopic("Y"); break;
            case "unRead": filter.setUnRead("Y"); break;
            case "tagToMe": filter.setTagToMe("Y"); break;
            case "assignToMe": filter.setAssignToMe("Y"); break;
            case "relateToMe": filter.setRelateToMe("Y"); break;
            case "alarmToMe": filter.setAlarmToMe("Y"); break;
            case "importance": filter.setImportance("Y"); break;
            case "schedule": filter.setSchedule("Y"); break;
            case "temporary": filter.setTemporary("Y"); break;
            case "privateYN": filter.setPrivateYN("Y"); break;
            case "workReport": filter.setWorkReport("Y"); break;
            case "recent": filter.setRecent("Y"); break;
            case "bizTopic": filter.setBizTopic("Y"); break;
            default: break;
        }
    }
}
