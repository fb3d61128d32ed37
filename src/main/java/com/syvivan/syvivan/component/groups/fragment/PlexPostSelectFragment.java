/*
 * Offers two checkable options, all members or managers only, and checks one of them according to
 * mPostAll. Clicking either option closes the screen and then posts 4358 for topics or 4359 for
 * comments on the component bus, with "Y" for all and "N" for managers. The setters must run
 * before onCreateView, which reads mPostAll, mTopicBound and mBoundAll.
 */
package com.syvivan.syvivan.component.groups.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.fragment.app.FragmentManager;

import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.fragment.BaseFragment;

/**
 * Picks who may post topics (or comments) in a new pod: all members or managers only. The choice
 * goes back to GroupFolderAddFragment as 4358 (topic) / 4359 (comment) with "Y" (all) or "N".
 */
public class PlexPostSelectFragment extends BaseFragment {

    public static final String TAG = "PlexPostSelectFragment";

    private boolean mTopic;
    private boolean mPostAll;
    private boolean mTopicBound;
    private boolean mBoundAll;

    public void setTopic(boolean topic) {
        mTopic = topic;
    }

    public void setPostAll(boolean postAll) {
        mPostAll = postAll;
    }

    /** A bound selection may not offer "all" unless boundAll allows it. */
    public void setTopicBound(boolean topicBound) {
        mTopicBound = topicBound;
    }

    public void setBoundAll(boolean boundAll) {
        mBoundAll = boundAll;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_plex_post_select, container, false);
        GroupTopicDetailFragment.initHeader(this, v);
        CheckedTextView all = v.findViewById(R.id.post_all);
        CheckedTextView manager = v.findViewById(R.id.post_manager);
        all.setText(getLocalizedString("txt_create_pod_privileges_post_a"));
        manager.setText(getLocalizedString("txt_create_pod_privileges_post_m"));
        all.setChecked(mPostAll);
        manager.setChecked(!mPostAll);
        // The all option is disabled only when the selection is bound and boundAll is false; for
        // example, bound true with boundAll false leaves only the managers option clickable.
        all.setEnabled(!mTopicBound || mBoundAll);
        all.setOnClickListener(this);
        manager.setOnClickListener(this);
        return v;
    }

    @Override
    public void updateActionBar() {
        if (mTopic) {
            updateActionBarTitle("txt_create_pod_post_topic", "토픽쓰기");
        } else {
            updateActionBarTitle("txt_create_pod_post_comment", "댓글쓰기");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateActionBar();
    }

    @Override
    public void onControlClick(View v) {
        switch (v.getId()) {
            case R.id.post_all:
            case R.id.post_manager:
                // Clicking the option that is already checked still posts, so the caller receives
                // a value either way.
                boolean all = v.getId() == R.id.post_all;
                // the pod screen drops events while hidden: show it again first, then tell it
                FragmentManager fm = getParentFragmentManager();
                finish();
                fm.executePendingTransactions();
                EventBuses.BUS_COMPONENTS.post(new EventBuses.EventConfig(mTopic ? 4358 : 4359, all ? "Y" : "N"));
                break;
            default:
                super.onControlClick(v);
        }
    }
}
