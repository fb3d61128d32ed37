package com.syvivan.syvivan.component.filestorage.fragment;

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
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.component.filestorage.job.CollectedFileLinkJob;
import com.syvivan.syvivan.component.filestorage.model.CollectedFileLinkResponse;
import com.syvivan.syvivan.component.groups.fragment.GroupTopicDetailFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The files and links posted in one pod (or in the memos), from url_collected_file_link_list.
 */
public class CollectedTopicFileLinkListFragment2 extends BaseFragment {

    public static final String TAG = "CollectedTopicFileLinkListFragment2";

    private Board mBoard = new Board();
    private boolean mMemoMode;

    public void setBoard(Board board) {
        mBoard = board;
    }

    public void setMemoMode(boolean memoMode) {
        mMemoMode = memoMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.s2_scroll_list, container, false);
        GroupTopicDetailFragment.initHeader(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBuses.BUS_COMPONENTS.register(this);
        updateActionBar();
        Map<String, String> params = new HashMap<>();
        params.put("token", mMemoMode ? getDfToken() : getToken());
        params.put("id", String.valueOf(mBoard.getId()));
        params.put("memoYN", mMemoMode ? "Y" : "N");
        showLoadingBar();
        JobRunner.runIfConnectedToNetwork(getApplicationContext(),
                new CollectedFileLinkJob(getRequestUrl(R.string.url_collected_file_link_list, mMemoMode), params));
    }

    @Override
    public void onDestroyView() {
        EventBuses.BUS_COMPONENTS.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void updateActionBar() {
        updateActionBarTitle("txt_collected_file_link");
    }

    public void onEventMainThread(EventBuses.EventConfig config) {
        if (config.getConfigType() != CollectedFileLinkJob.CODE || getView() == null) return;
        dismissLoadingBar();
        CollectedFileLinkResponse r = JSONParser.parse(config.getResponse(), CollectedFileLinkResponse.class);
        if (r == null || "fail".equals(r.getResult())) {
            showAlertInformDialog(getLocalizedString(r == null ? "txt_network_fail" : r.getMsg()));
            return;
        }
        LinearLayout list = getView().findViewById(R.id.s2_list);
        list.removeAllViews();
        int shown = section(list, "txt_files", r.getFiles()) + section(list, "txt_links", r.getLinks());
        TextView empty = getView().findViewById(R.id.s2_empty);
        empty.setText(getLocalizedString("txt_empty_list"));
        empty.setVisibility(shown == 0 ? View.VISIBLE : View.GONE);
    }

    private int section(LinearLayout list, String titleKey, List<CollectedFileLinkResponse.Item> items) {
        if (items == null || items.isEmpty()) return 0;
        TextView header = new TextView(getContext());
        header.setText(getLocalizedString(titleKey) + " (" + items.size() + ")");
        header.setPadding(0, 16, 0, 8);
        list.addView(header);
        String nameFormat = getLocalizedString("cm_name_format");
        for (CollectedFileLinkResponse.Item item : items) {
            GroupTopicDetailFragment.addRow(getLayoutInflater(), list, 0, item.getName(), item.getUrl(),
                    GroupTopicDetailFragment.creatorName(item.getCreator(), nameFormat) + "  "
                            + GroupTopicDetailFragment.toLocalTime(item.getCreationDate()), 0);
        }
        return items.size();
    }

}
