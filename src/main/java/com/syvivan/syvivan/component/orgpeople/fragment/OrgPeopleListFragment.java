/*
 * Extends the people picker with an organisation view grouped by department. setTabEnableMode must
 * run before onActivityCreated, which reads its flags once to show or hide the tab bar and search
 * field. When a list arrives, showPeople either passes it straight to the picker or, on the
 * organisation view, reorders it by the reply's departments and labels each person found there.
 * Tapping the other tab flips mShowOrg and reloads, and listCode, podId and exceptMembers answer
 * the base class's hooks.
 */
package com.syvivan.syvivan.component.orgpeople.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvivan.syvivan.R;
import com.syvivan.syvivan.component.people.fragment.PeoplePickerFragment;
import com.syvivan.syvivan.component.people.job.PeopleListJob;
import com.syvivan.syvivan.component.people.model.People;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The people picker for users whose directory is synced with their organisation: the people who
 * are not yet in the pod, by department on the organisation tab, plain on the people tab;
 * setTabEnableMode picks the tabs and the search field.
 */
public class OrgPeopleListFragment extends PeoplePickerFragment {

    public static final String TAG = OrgPeopleListFragment.class.getName();

    private static final int EVENT_ORG_PEOPLE_LIST = 4661;

    /**
     * Stays -1 until setCurrentPodId is called, and is read only when the picker group has no id.
     */
    private int mCurrentPodId = -1;
    private boolean mOrgTab = true;
    private boolean mPeopleTab = false;
    private boolean mSearch = true;
    /**
     * Which view the list is on now; it starts on the organisation view and setTabEnableMode
     * resets it.
     */
    private boolean mShowOrg = true;

    public void setCurrentPodId(int podId) {
        mCurrentPodId = podId;
    }

    /** Which of the organisation tab, the people tab and the search field are offered. */
    public void setTabEnableMode(boolean orgTab, boolean peopleTab, boolean search) {
        mOrgTab = orgTab;
        mPeopleTab = peopleTab;
        mSearch = search;
        // The organisation view is the start view unless only the people tab is offered: (false,
        // true) starts on the people view, while (false, false) still starts on the organisation
        // view.
        mShowOrg = orgTab || !peopleTab;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View root = getView();
        // The tab bar appears only when both tabs are offered, since with one tab there is nothing
        // to switch to.
        root.findViewById(R.id.people_tabs).setVisibility(mOrgTab && mPeopleTab ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.people_search).setVisibility(mSearch ? View.VISIBLE : View.GONE);
        Button org = root.findViewById(R.id.people_tab_org);
        org.setText(getCurrentCompanyName());
        org.setOnClickListener(this);
        Button people = root.findViewById(R.id.people_tab_people);
        people.setText(getLocalizedString("txt_people_all"));
        people.setOnClickListener(this);
    }

    @Override
    public void updateActionBar() {
        updateActionBarTitle("txt_people_org_title");
    }

    @Override
    protected boolean exceptMembers() {
        return true;
    }

    /** The organisation tab lists people by department, each labelled with it. */
    @Override
    protected void showPeople(PeopleListJob.Response response, List<People> people) {
        // Labels from an earlier load are cleared first, so a switch to the people view shows
        // none.
        mAdapter.clearLabels();
        // Without department data, or on the people view, the list goes through unchanged.
        if (!mShowOrg || response.getDepartments() == null) {
            super.showPeople(response, people);
            return;
        }
        List<People> ordered = new ArrayList<People>();
        // Walks the departments in the map's iteration order and matches emails ignoring case; a
        // person listed twice is placed once, under the first department, and keeps that label.
        // For example departments {Sales:[a], Dev:[b, a]} with people [b, a, c] give [a, b, c],
        // with a labelled Sales and b labelled Dev.
        for (Map.Entry<String, List<String>> department : response.getDepartments().entrySet()) {
            for (String email : department.getValue()) {
                for (People p : people) {
                    if (email.equalsIgnoreCase(p.getEmail()) && !ordered.contains(p)) {
                        ordered.add(p);
                        mAdapter.setLabel(email, department.getKey());
                    }
                }
            }
        }
        // People in no department, or with a null email, are appended in their original order so
        // nobody is dropped.
        for (People p : people) {
            if (!ordered.contains(p)) {
                ordered.add(p);
            }
        }
        super.showPeople(response, ordered);
    }

    @Override
    protected int listCode() {
        return EVENT_ORG_PEOPLE_LIST;
    }

    @Override
    protected String podId() {
        // Prefers the picker group's id and otherwise uses the pod id set here, which is "-1" if
        // none was set.
        return mPeopleGroup.getId() != null ? mPeopleGroup.getId() : String.valueOf(mCurrentPodId);
    }

    @Override
    public void onControlClick(View v) {
        int id = v.getId();
        if (id == R.id.people_tab_org || id == R.id.people_tab_people) {
            // Only a tap on the tab not already shown reloads; a repeat tap on the current tab
            // does nothing.
            if (mShowOrg != (id == R.id.people_tab_org)) {
                mShowOrg = id == R.id.people_tab_org;
                loadPeople();
            }
        } else {
            super.onControlClick(v);
        }
    }
}
