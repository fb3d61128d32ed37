/*
 * Requests the home notice list once the view exists, then turns the reply into rows on the
 * matching bus event. onViewCreated starts a ReplyJob tagged with EVENT_NOTICES. onEventMainThread
 * ignores other events, parses the reply into a HomeNoticeResponse, merges its four lists in a
 * fixed order, drops repeats by unique id and adds one row per remaining entry to the list that
 * startList returns. A fresh name map is made for each reply, and the same map is passed to every
 * row's message call.
 */
package com.syvivan.syvivan.component.home.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.job.ReplyJob;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.component.groups.fragment.GroupTopicDetailFragment;
import com.syvivan.syvivan.component.groups.fragment.ScrollListFragment;
import com.syvivan.syvivan.component.home.model.HomeNoticeGetter;
import com.syvivan.syvivan.component.home.model.HomeNoticeResponse;

import java.util.ArrayList;
import java.util.Collections;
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
public class StationHomeFragment extends ScrollListFragment {

    public static final String TAG = "StationHomeFragment";
    /**
     * Tags the notice request so its reply can be told apart from other EventConfig posts on the
     * same bus.
     */
    private static final int EVENT_NOTICES = 4630;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        run(new ReplyJob(getRequestUrl(R.string.url_home_notice_list),
                Collections.singletonMap("token", getToken()), EVENT_NOTICES));
    }

    @Override
    public void updateActionBar() {
        updateActionBarTitle("txt_home_notice");
    }

    public void onEventMainThread(EventBuses.EventConfig config) {
        // Drops replies to other requests, and replies that arrive after the view is gone, since
        // rows need a live layout to go into.
        if (config.getConfigType() != EVENT_NOTICES || getView() == null) return;
        HomeNoticeResponse r = JSONParser.parse(config.getResponse(), HomeNoticeResponse.class);
        // The failure flag covers both a reply that could not be parsed (null) and one whose
        // result is "fail"; a null list from startList ends the handler.
        LinearLayout list = startList(r, r == null || "fail".equals(r.getResult()));
        if (list == null) return;
        // The order of these adds sets the row order, and with the check below it decides which
        // copy of a repeated entry is kept: the first one wins.
        List<HomeNoticeGetter> items = new ArrayList<>();
        add(items, r.getNoticeList());
        add(items, r.getCommentInNoticeCreatedByUser());
        add(items, r.getCommentInNoticeCommentedByUser());
        add(items, r.getCreationDate());
        Map<String, String> names = new HashMap<>();
        Set<String> shown = new HashSet<>();
        for (HomeNoticeGetter item : items) {
            // the comment lists overlap (the last one holds every notice comment): each is shown once
            if (!shown.add(item.getUniqueId())) continue;
            View row = GroupTopicDetailFragment.addRow(getLayoutInflater(), list, item.getListItemIconResource(),
                    item.getListItemTitle(), item.getListItemMessage1(names, getLanguagePackManager().getSelectedLanguage()),
                    GroupTopicDetailFragment.toLocalTime(item.getListItemTime()), item.getListItemCount());
            ((TextView) row.findViewById(R.id.detail_row_title)).setTypeface(null,
                    item.isNoticRead() ? Typeface.NORMAL : Typeface.BOLD);
        }
        // The empty state follows the merged list, so a successful reply whose lists are all null
        // or empty still shows it.
        showEmpty(items.isEmpty());
    }

    /**
     * Skips a null section so a reply that lacks one list still shows the others.
     */
    private static void add(List<HomeNoticeGetter> items, List<? extends HomeNoticeGetter> part) {
        if (part != null) items.addAll(part);
    }

}
