/*
 * Lets the user pick a target pod for a topic and posts a copy there with TopicAddJob. It reuses
 * GroupListFragment's form, loader and row builder: the BoardListJob reply fills the rows, and
 * after a post the MessageBoardAction events either close the screen or show a failure toast.
 * mPosting allows only one post at a time and makes pod-list replies be ignored while a post runs.
 */
package com.syvivan.syvivan.component.groups.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.job.JobRunner;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.component.groups.job.BoardListJob;
import com.syvivan.syvivan.component.groups.job.TopicAddJob;
import com.syvivan.syvivan.component.groups.model.MessageBoardAction;
import com.syvivan.syvivan.component.groups.model.Topic;
import java.util.HashMap;
import java.util.Map;

/**
 * Shares a topic to another pod: lists the user's other pods, and the one picked gets a new topic
 * with the shared topic's message and files. Closes when the server has saved it.
 */
public class GroupShareListFragment extends BaseFragment {

    public static final String TAG = GroupShareListFragment.class.getName();

    private Topic mShareTopic;
    /**
     * An empty Board until setMBoardInfo is called; its id is the one left out of the list.
     */
    private Board mBoardInfo = new Board();
    private LinearLayout mContainer;
    /**
     * Set from a tap until AddTopic or AddError arrives.
     */
    private boolean mPosting = false;

    public void setShareTopic(Topic topic) {
        this.mShareTopic = topic;
    }

    /** The pod the topic is in; it is left out of the list. */
    public void setMBoardInfo(Board boardInfo) {
        this.mBoardInfo = boardInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_form, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContainer = GroupListFragment.initForm(this, getLocalizedString("txt_pod_share_post"));
        EventBuses.BUS_COMPONENTS.register(this);

        GroupListFragment.loadBoards(this);
    }

    @Override
    public void onDestroyView() {
        EventBuses.BUS_COMPONENTS.unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(EventBuses.EventConfig config) {
        // Skips other codes, a gone view, and pod-list replies that arrive while a post is
        // running.
        if (config.getConfigType() != BoardListJob.CODE || getView() == null || mPosting) return;
        dismissLoadingBar();
        GroupListFragment.BoardListResponse response = JSONParser.parse(config.getResponse(), GroupListFragment.BoardListResponse.class);
        // A failed reply only dismisses the loading bar: no toast, and the old rows stay.
        if (response == null || response.boards == null) return;
        mContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final Board board : response.boards) {
            // a line holds no topics, an archived pod takes none
            if (board.getId() == mBoardInfo.getId() || "L".equals(board.getType())
                    || board.getStatusNo() != Board.STATUS_ACTIVE) continue;
            GroupListFragment.addPodRow(this, inflater, mContainer, board).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTo(board);
                }
            });
        }
    }

    public void onEventMainThread(MessageBoardAction action) {
        // Actions that arrive while nothing is being posted are ignored.
        if (!mPosting) return;
        if (action == MessageBoardAction.AddTopic) {
            mPosting = false;
            dismissLoadingBar();
            showShortToast(getLocalizedString("txt_topic_shared"));
            finish();
        } else if (action == MessageBoardAction.AddError) {
            // The screen stays open, so another pod can be tried.
            mPosting = false;
            dismissLoadingBar();
            showShortToast(getLocalizedString("txt_share_failed"));
        }
    }

    private void shareTo(Board board) {
        // A second tap during a post, or no topic set, does nothing.
        if (mPosting || mShareTopic == null) return;
        mPosting = true;
        showLoadingBar();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        params.put("id", String.valueOf(board.getId()));
        // Only the message and the files are copied; fslinks and location are empty and the copy
        // is not public.
        params.put("message", mShareTopic.getMessage() == null ? "" : mShareTopic.getMessage());
        params.put("fslinks", "");
        params.put("location", "");
        params.put("publicView", "N");
        TopicAddJob job = new TopicAddJob(getBaseActivity(), getRequestUrl(R.string.url_msgboard_topic_add), params,
                mShareTopic.getFileAttachments());
        JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
    }
}
