/*
 * Requests the files and links collected in one pod when its view is created and lays the answer
 * out as up to two titled sections, one row per item. The answer comes back on the event bus under
 * EVENT_FILES; onEventMainThread parses it, draws the sections and shows the empty state when
 * neither has items.
 */
package com.syvivan.syvivan.component.filestorage.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.job.ReplyJob;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.component.filestorage.model.CollectedFileLinkResponse;
import com.syvivan.syvivan.component.groups.fragment.GroupTopicDetailFragment;
import com.syvivan.syvivan.component.groups.fragment.ScrollListFragment;

import java.util.List;

/**
 * The files and links posted in one pod (or in the memos), from url_collected_file_link_list.
 */
public class CollectedTopicFileLinkListFragment2 extends ScrollListFragment {

    public static final String TAG = "CollectedTopicFileLinkListFragment2";
    private static final int EVENT_FILES = 4631;

    /**
     * Starts as an empty Board so the request can be built even when setBoard was never called;
     * setBoard must come before the view is created to affect the request.
     */
    private Board mBoard = new Board();

    public void setBoard(Board board) {
        mBoard = board;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        run(new ReplyJob(getRequestUrl(R.string.url_collected_file_link_list, mMemoMode),
                memoParams("id", mBoard.getId()), EVENT_FILES));
    }

    @Override
    public void updateActionBar() {
        updateActionBarTitle("txt_collected_file_link");
    }

    public void onEventMainThread(EventBuses.EventConfig config) {
        // Answers that arrive after the view is gone are dropped.
        if (config.getConfigType() != EVENT_FILES || getView() == null) return;
        CollectedFileLinkResponse r = JSONParser.parse(config.getResponse(), CollectedFileLinkResponse.class);
        LinearLayout list = startList(r, r == null || "fail".equals(r.getResult()));
        if (list == null) return;
        // For example 3 files and no links give 3 and hide the empty state; both lists null or
        // empty give 0.
        int shown = section(list, "txt_files", r.getFiles()) + section(list, "txt_links", r.getLinks());
        showEmpty(shown == 0);
    }

    private int section(LinearLayout list, String titleKey, List<CollectedFileLinkResponse.Item> items) {
        if (items == null || items.isEmpty()) return 0;
        addHeader(list, getLocalizedString(titleKey) + " (" + items.size() + ")", 16);
        String nameFormat = getLocalizedString("cm_name_format");
        for (CollectedFileLinkResponse.Item item : items) {
            // Each row's detail is the creator's name, two spaces and the creation time in local
            // time.
            GroupTopicDetailFragment.addRow(getLayoutInflater(), list, 0, item.getName(), item.getUrl(),
                    GroupTopicDetailFragment.creatorName(item.getCreator(), nameFormat) + "  "
                            + GroupTopicDetailFragment.toLocalTime(item.getCreationDate()), 0);
        }
        return items.size();
    }

}
