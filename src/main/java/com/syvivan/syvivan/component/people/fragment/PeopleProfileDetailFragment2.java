/*
 * Shows one person's profile: at once the name passed in by the caller and the login id, then the
 * name, email and organisation from a PeopleListJob reply. onActivityCreated registers on the bus
 * through initScreen without a done button, fills in the temporary text and sends the request.
 * onEventMainThread then takes the reply under EVENT_PROFILE and overwrites the fields. setLoginId
 * and setTempName must be called before the view is created, and onDestroyView unregisters from
 * the bus.
 */
package com.syvivan.syvivan.component.people.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.job.JobRunner;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.component.people.job.PeopleListJob;
import com.syvivan.syvivan.component.people.model.People;

import java.util.HashMap;
import java.util.Map;

/**
 * One person's profile, loaded by login id (email). The name the caller already knows is shown
 * until the server's answer arrives.
 */
public class PeopleProfileDetailFragment2 extends BaseFragment {

    public static final String TAG = PeopleProfileDetailFragment2.class.getName();

    private static final int EVENT_PROFILE = 4662;

    private String mLoginId;
    private String mTempName;

    public void setLoginId(String loginId) {
        mLoginId = loginId;
    }

    public void setTempName(String tempName) {
        mTempName = tempName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_people_profile, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers on the bus before the request goes out; null leaves the done button untouched.
        PeoplePickerFragment.initScreen(this, null);
        // The login id is shown as the email until the reply replaces both fields.
        show(mTempName, mLoginId);
        updateActionBar();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        // A missing login id is sent as an empty email rather than being left out.
        params.put("email", mLoginId == null ? "" : mLoginId);
        showLoadingBar();
        JobRunner.run(new PeopleListJob(getRequestUrl(R.string.url_people_profile), params, EVENT_PROFILE));
    }

    @Override
    public void updateActionBar() {
        updateActionBarTitle("txt_profile_title");
    }

    private void show(String name, String email) {
        TextView nameView = getView().findViewById(R.id.profile_name);
        nameView.setText(name == null ? "" : name);
        nameView.setTextColor(getColorManager().getTextColor_Level2_4());
        TextView emailView = getView().findViewById(R.id.profile_email);
        emailView.setText(email == null ? "" : email);
        emailView.setTextColor(getColorManager().getTextColor_gray_Level2_2());
    }

    public void onEventMainThread(EventBuses.EventConfig event) {
        if (event.getConfigType() != EVENT_PROFILE) {
            return;
        }
        dismissLoadingBar();
        PeopleListJob.Response response = JSONParser.parse(event.getResponse(), PeopleListJob.Response.class);
        // An empty people list also counts as a failure, since the first person is read below.
        if (response == null || !response.isOK() || response.getPeople() == null || response.getPeople().isEmpty()) {
            showAlertInformDialog(getLocalizedString(response == null || response.getMsg() == null
                    ? "txt_network_fail" : response.getMsg()));
            return;
        }
        People people = response.getPeople().get(0);
        show(people.getDisplayName(getLocalizedString("cm_name_format")), people.getEmail());
        // Department and company are joined with a dot: "Sales" and "HQ" give "Sales · HQ". A
        // company alone gives just the company, and neither gives empty text.
        StringBuilder org = new StringBuilder(response.getDepartment() == null ? "" : response.getDepartment());
        if (response.getCompany() != null && !response.getCompany().isEmpty()) {
            org.append(org.length() > 0 ? " · " : "").append(response.getCompany());
        }
        TextView orgView = getView().findViewById(R.id.profile_org);
        orgView.setText(org);
        orgView.setTextColor(getColorManager().getTextColor_Level2_4());
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in initScreen, so a late reply doesn't reach getView() after the
        // view is gone.
        EventBuses.BUS_COMPONENTS.unregister(this);
        super.onDestroyView();
    }
}
