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
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.component.groups.job.TopicThreadListJob;
import com.syvivan.syvivan.component.groups.model.Topic;
import com.syvivan.syvivan.component.groups.model.TopicListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The topics connected in one thread (url_msgboard_topic_thread_list, 4632); a tap opens a topic.
 */
public class GroupTopicListThreadFragment extends BaseFragment {

    public static final String TAG = "GroupTopicListThreadFragment";

    private int mThreadId;
    private Board mBoard = new Board();
    private boolean mMemoMode;

    public void setThreadId(int threadId) {
        mThreadId = threadId;
    }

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
        params.put("threadId", String.valueOf(mThreadId));
        params.put("memoYN", mMemoMode ? "Y" : "N");
        showLoadingBar();
        JobRunner.runIfConnectedToNetwork(getApplicationContext(),
                new TopicThreadListJob(getRequestUrl(R.string.url_msgboard_topic_thread_list, mMemoMode), params));
    }

    @Override
    public void onDestroyView() {
        EventBuses.BUS_COMPONENTS.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void updateActionBar() {
        updateActionBarTitle("txt_topic_thread");
    }

    public void onEventMainThread(EventBuses.EventConfig config) {
        if (config.getConfigType() != TopicThreadListJob.CODE || getView() == null) return;
        dismissLoadingBar();
        TopicListResponse r = JSONParser.parse(config.getResponse(), TopicListResponse.class);
        if (r == null || r.getItems() == null) {
            showAlertInformDialog(getLocalizedString(r == null ? "txt_network_fail" : r.getMsg()));
            return;
        }
        LinearLayout list = getView().findViewById(R.id.s2_list);
        list.removeAllViews();
        String nameFormat = getLocalizedString("cm_name_format");
        for (Topic t : r.getItems()) {
            View row = GroupTopicDetailFragment.addRow(getLayoutInflater(), list, 0,
                    GroupTopicDetailFragment.creatorName(t.getCreator(), nameFormat), t.getMessage(),
                    GroupTopicDetailFragment.toLocalTime(t.getCreationDate()), t.getCommentCount());
            row.setTag(t);
            row.setOnClickListener(this);
        }
        TextView empty = getView().findViewById(R.id.s2_empty);
        empty.setText(getLocalizedString("txt_empty_list"));
        empty.setVisibility(r.getItems().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onControlClick(View v) {
        if (v.getTag() instanceof Topic) {
            GroupTopicDetailFragment detail = new GroupTopicDetailFragment();
            detail.setMBoard(mBoard);
            detail.setTopic((Topic) v.getTag(), false);
            detail.setMemoMode(mMemoMode);
            addFragment(detail, mMemoMode ? GroupTopicDetailFragment.TAG_STACK_MEMO : GroupTopicDetailFragment.TAG);
        } else {
            super.onControlClick(v);
        }
    }
}
