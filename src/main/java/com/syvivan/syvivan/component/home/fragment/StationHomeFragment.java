package com.syvivan.syvivan.component.home.fragment;

import android.graphics.Typeface;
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
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.component.groups.fragment.GroupTopicDetailFragment;
import com.syvivan.syvivan.component.home.job.HomeNoticeJob;
import com.syvivan.syvivan.component.home.model.HomeNoticeGetter;
import com.syvivan.syvivan.component.home.model.HomeNoticeResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The home notice feed: notices, then comments on the user's notices, on notices the user
 * commented and the other notice comments, each shown once through its HomeNoticeGetter (icon,
 * title, message, time, count; unread titles in bold).
 */
public class StationHomeFragment extends BaseFragment {

    public static final String TAG = "StationHomeFragment";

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
        params.put("token", getToken());
        showLoadingBar();
        JobRunner.runIfConnectedToNetwork(getApplicationContext(),
                new HomeNoticeJob(getRequestUrl(R.string.url_home_notice_list), params));
    }

    @Override
    public void onDestroyView() {
        EventBuses.BUS_COMPONENTS.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void updateActionBar() {
        updateActionBarTitle("txt_home_notice");
    }

    public void onEventMainThread(EventBuses.EventConfig config) {
        if (config.getConfigType() != HomeNoticeJob.CODE || getView() == null) return;
        dismissLoadingBar();
        HomeNoticeResponse r = JSONParser.parse(config.getResponse(), HomeNoticeResponse.class);
        if (r == null || "fail".equals(r.getResult())) {
            showAlertInformDialog(getLocalizedString(r == null ? "txt_network_fail" : r.getMsg()));
            return;
        }
        List<HomeNoticeGetter> items = new ArrayList<>();
        add(items, r.getNoticeList());
        add(items, r.getCommentInNoticeCreatedByUser());
        add(items, r.getCommentInNoticeCommentedByUser());
        add(items, r.getCreationDate());
        LinearLayout list = getView().findViewById(R.id.s2_list);
        list.removeAllViews();
        Map<String, String> names = new HashMap<>();
        Set<String> shown = new HashSet<>();
        for (HomeNoticeGetter item : items) {
            // the comment lists overlap (the last one holds every notice comment): each is shown once
            if (!shown.add(item.getUniqueId())) continue;
            View row = GroupTopicDetailFragment.addRow(getLayoutInflater(), list, item.getListItemIconResource(),
                    item.getListItemTitle(), item.getListItemMessage1(names, getLanguagePackManager().getSelectedLanguage()),
                    GroupTopicDetailFragment.toLocalTime(item.getListItemTime()), item.getListItemCount());
            ((TextView) row.findViewById(R.id.s2_row_title)).setTypeface(null,
                    item.isNoticRead() ? Typeface.NORMAL : Typeface.BOLD);
        }
        TextView empty = getView().findViewById(R.id.s2_empty);
        empty.setText(getLocalizedString("txt_empty_list"));
        empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static void add(List<HomeNoticeGetter> items, List<? extends HomeNoticeGetter> part) {
        if (part != null) items.addAll(part);
    }

}
