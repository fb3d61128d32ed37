package com.syvivan.syvivan.component.groups.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.job.JobRunner;
import com.syvivan.syvivan.common.model.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen of rows: the fragment_scroll_list layout under its header, on the bus while its view lives.
 */
public abstract class ScrollListFragment extends BaseFragment {

    protected boolean mMemoMode;

    public void setMemoMode(boolean memoMode) {
        mMemoMode = memoMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_scroll_list, container, false);
        GroupTopicDetailFragment.initHeader(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBuses.BUS_COMPONENTS.register(this);
        updateActionBar();
    }

    @Override
    public void onDestroyView() {
        EventBuses.BUS_COMPONENTS.unregister(this);
        super.onDestroyView();
    }

    /** The token (the df token in memo mode), memoYN and one id parameter of these screens' requests. */
    protected Map<String, String> memoParams(String idName, Object id) {
        Map<String, String> params = new HashMap<>();
        params.put("token", mMemoMode ? getDfToken() : getToken());
        params.put(idName, String.valueOf(id));
        params.put("memoYN", mMemoMode ? "Y" : "N");
        return params;
    }

    /** Shows the loading bar and runs the job. */
    protected void run(Runnable job) {
        showLoadingBar();
        JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
    }

    /** Ends loading; after a failed reply tells why (r null: the network) and gives null, else the emptied scroll_list_items. */
    protected LinearLayout startList(BaseResponse r, boolean failed) {
        dismissLoadingBar();
        if (failed) {
            showAlertInformDialog(getLocalizedString(r == null ? "txt_network_fail" : r.getMsg()));
            return null;
        }
        LinearLayout list = getView().findViewById(R.id.scroll_list_items);
        list.removeAllViews();
        return list;
    }

    /** Shows the scroll_list_empty note when the list is empty. */
    protected void showEmpty(boolean empty) {
        TextView tv = getView().findViewById(R.id.scroll_list_empty);
        tv.setText(getLocalizedString("txt_empty_list"));
        tv.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /** Adds a section title to list. */
    protected static void addHeader(LinearLayout list, String text, int top) {
        TextView header = new TextView(list.getContext());
        header.setText(text);
        header.setPadding(0, top, 0, 8);
        list.addView(header);
    }
}
