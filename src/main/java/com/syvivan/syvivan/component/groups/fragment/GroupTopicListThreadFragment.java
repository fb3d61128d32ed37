/*
 * Lists the topics of one thread. onViewCreated sends the thread id through ReplyJob, and the
 * reply comes back on the bus as 4632. Each topic becomes a row built with
 * GroupTopicDetailFragment's helpers and tagged with its Topic. A tap on a row opens
 * GroupTopicDetailFragment for that topic, passing on the board and memo mode. setThreadId must be
 * called before the view is created.
 */
package com.syvivan.syvivan.component.groups.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.job.ReplyJob;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.component.groups.model.Topic;
import com.syvivan.syvivan.component.groups.model.TopicListResponse;

/**
 * The topics connected in one thread (url_msgboard_topic_thread_list, 4632); a tap opens a topic.
 */
public class GroupTopicListThreadFragment extends ScrollListFragment {

    public static final String TAG = "GroupTopicListThreadFragment";
    private static final int EVENT_THREAD = 4632;

    private int mThreadId;
    private Board mBoard = new Board();

    public void setThreadId(int threadId) {
        mThreadId = threadId;
    }

    public void setBoard(Board board) {
        mBoard = board;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // memoParams picks the token by memo mode; the superclass has already registered this
        // fragment on the bus.
        run(new ReplyJob(getRequestUrl(R.string.url_msgboard_topic_thread_list, mMemoMode),
                memoParams("threadId", mThreadId), EVENT_THREAD));
    }

    @Override
    public void updateActionBar() {
        updateActionBarTitle("txt_topic_thread");
    }

    public void onEventMainThread(EventBuses.EventConfig config) {
        if (config.getConfigType() != EVENT_THREAD || getView() == null) return;
        TopicListResponse r = JSONParser.parse(config.getResponse(), TopicListResponse.class);
        // A null reply or a null item list counts as failed: startList dismisses the loading bar,
        // shows the alert and returns null.
        LinearLayout list = startList(r, r == null || r.getItems() == null);
        if (list == null) return;
        String nameFormat = getLocalizedString("cm_name_format");
        for (Topic t : r.getItems()) {
            // The topic's comment count goes into the row's count field, which stays hidden when
            // the count is 0.
            View row = GroupTopicDetailFragment.addRow(getLayoutInflater(), list, 0,
                    GroupTopicDetailFragment.creatorName(t.getCreator(), nameFormat), t.getMessage(),
                    GroupTopicDetailFragment.toLocalTime(t.getCreationDate()), t.getCommentCount());
            // onControlClick reads this Topic from the tag to open the detail screen.
            row.setTag(t);
            row.setOnClickListener(this);
        }
        showEmpty(r.getItems().isEmpty());
    }

    @Override
    public void onControlClick(View v) {
        if (v.getTag() instanceof Topic) {
            GroupTopicDetailFragment detail = new GroupTopicDetailFragment();
            detail.setMBoard(mBoard);
            // false makes the detail screen open at its top instead of scrolling to the comments.
            detail.setTopic((Topic) v.getTag(), false);
            detail.setMemoMode(mMemoMode);
            // Memo mode pushes the detail screen under its own back-stack tag.
            addFragment(detail, mMemoMode ? GroupTopicDetailFragment.TAG_STACK_MEMO : GroupTopicDetailFragment.TAG);
        } else {
            super.onControlClick(v);
        }
    }
}
