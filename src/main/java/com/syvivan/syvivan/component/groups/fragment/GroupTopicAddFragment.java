/*
 * Edits and posts a topic, a memo, a draft continuation or a comment; mAction and mMemoMode choose
 * the title, the URL and the parameters. send builds the common parameters with baseParams and
 * runs CommentAddJob or TopicAddJob. mSending blocks repeat sends and back until onEventMainThread
 * gets the matching MessageBoardAction or AddError. isFinishEnabled saves unsent non-empty topic
 * text with TopicAutoSaveJob, at most once. CommentAdd needs a topic from setTopic, because send
 * reads its id.
 */
package com.syvivan.syvivan.component.groups.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.job.JobRunner;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.component.groups.job.CommentAddJob;
import com.syvivan.syvivan.component.groups.job.TopicAddJob;
import com.syvivan.syvivan.component.groups.job.TopicAutoSaveJob;
import com.syvivan.syvivan.component.groups.model.MessageBoardAction;
import com.syvivan.syvivan.component.groups.model.Topic;
import com.syvivan.syvivan.component.mail.model.Attachment;
import com.syvivan.syvivan.component.people.model.PeopleGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes a topic (TopicAdd), a memo (memo mode), continues a draft (TopicDraft) or writes a
 * comment on a topic (CommentAdd), possibly carrying shared files. Send posts it; the editor
 * closes on AddTopic / AddComment. Leaving an unsent topic with text saves it as a draft.
 */
public class GroupTopicAddFragment extends ScrollListFragment {

    public static final String TAG = "GroupTopicAddFragment";

    private int mBoardId;
    private Topic mTopic;
    private MessageBoardAction mAction = MessageBoardAction.TopicAdd;
    /**
     * Sent as privateYN; a null value at send time falls back to "N".
     */
    private String mPrivateStatus = "N";
    private String mHasInBoundApiKey;
    private String mGroupType = "";
    private boolean mBackOwner;
    private boolean mIsAll;
    private boolean mIsPublic;
    private PeopleGroup mCurrentGroup;
    private boolean mDetailMode;
    private boolean mShareMode;
    private boolean mSimpleCommentAddDetail;
    private BaseFragment mBaseFragment;
    /**
     * Never null, because the setter replaces null with an empty list.
     */
    private ArrayList<String> mFilePathArrays = new ArrayList<>();
    private Board mBoard;
    private Board mBoardInfo;

    private EditText mMessage;
    /**
     * True from a successful send() until the result action arrives.
     */
    private boolean mSending;
    /**
     * Set once the text was posted or auto-saved, so leaving doesn't save it again.
     */
    private boolean mSent;

    public void setBoardId(int boardId) {
        mBoardId = boardId;
    }

    /** topic: the draft to continue or the topic to comment on (null for a new topic). */
    public void setTopic(Topic topic, MessageBoardAction action) {
        mTopic = topic;
        mAction = action;
    }

    /** The privateYN sent with the post: "M" managers only (S pods), "Y" tagged members, "N". */
    public void setPrivateStatusComment(String privateStatus) {
        mPrivateStatus = privateStatus;
    }

    public void setHasInBoundApiKey(String key) {
        mHasInBoundApiKey = key;
    }

    public void setGroupType(String groupType) {
        mGroupType = groupType;
    }

    public void setBackOwner(boolean owner) {
        mBackOwner = owner;
    }

    public void setIsAll(boolean all) {
        mIsAll = all;
    }

    public void setIsPublic(boolean isPublic) {
        mIsPublic = isPublic;
    }

    public void setCurrentGroup(PeopleGroup group) {
        mCurrentGroup = group;
    }

    public void setDetailMode(boolean detailMode) {
        mDetailMode = detailMode;
    }

    public void setShareMode(boolean shareMode) {
        mShareMode = shareMode;
    }

    public void setBaseFragment(BaseFragment fragment) {
        mBaseFragment = fragment;
    }

    public void setSimpleCommentAddDetail(boolean simple) {
        mSimpleCommentAddDetail = simple;
    }

    /** Files (uris or paths) sent with the comment. */
    public void setFilePathArrays(ArrayList<String> paths) {
        mFilePathArrays = paths == null ? new ArrayList<>() : paths;
    }

    public void setMBoard(Board board) {
        mBoard = board;
    }

    public void setMBoardInfo(Board boardInfo) {
        mBoardInfo = boardInfo;
    }

    private boolean isComment() {
        return mAction == MessageBoardAction.CommentAdd;
    }

    private boolean isDraft() {
        // TopicDraft without a topic behaves as a new topic.
        return mAction == MessageBoardAction.TopicDraft && mTopic != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_topic_add, container, false);
        GroupTopicDetailFragment.initHeader(this, v);
        Button send = v.findViewById(R.id.detail_send);
        send.setText(getLocalizedString("btn_send"));
        send.setVisibility(View.VISIBLE);
        send.setOnClickListener(this);
        mMessage = v.findViewById(R.id.topic_add_message);
        mMessage.setHint(getLocalizedString(isComment() ? "txt_comment_hint" : "txt_topic_hint"));
        // The draft text is filled in only on first creation; after a restore the EditText keeps
        // its own state.
        if (isDraft() && savedInstanceState == null) mMessage.setText(mTopic.getMessage());
        // For a comment with files, the file names are listed one per line, e.g. two files give
        // "a.pdf" and "b.jpg" on separate lines.
        if (isComment() && !mFilePathArrays.isEmpty()) {
            StringBuilder names = new StringBuilder();
            for (Attachment a : attachments()) {
                if (names.length() > 0) names.append('\n');
                names.append(a.getFileName());
            }
            TextView files = v.findViewById(R.id.topic_add_files);
            files.setText(names);
            files.setVisibility(View.VISIBLE);
        }
        return v;
    }

    @Override
    public void updateActionBar() {
        // Checked in order comment, memo, draft, new topic; e.g. a memo continuing a draft gets
        // mn_memo.
        String key = isComment() ? "txt_comment_write" : mMemoMode ? "mn_memo" : isDraft() ? "txt_topic_draft" : "txt_topic_write";
        updateActionBarTitle(key);
    }

    @Override
    public void onControlClick(View v) {
        switch (v.getId()) {
            case R.id.detail_send:
                send();
                break;
            case R.id.action_close:
                // Closing goes through isFinishEnabled, so it is refused while sending and may
                // auto-save the text first.
                if (isFinishEnabled()) finish();
                break;
            default:
                super.onControlClick(v);
        }
    }

    /** The files to send: name from the content provider when it has one, else the path's last part. */
    private List<Attachment> attachments() {
        List<Attachment> list = new ArrayList<>();
        ContentResolver resolver = getBaseActivity().getContentResolver();
        for (String path : mFilePathArrays) {
            Uri uri = path.contains(":") ? Uri.parse(path) : Uri.fromFile(new File(path));
            String name = uri.getLastPathSegment();
            // Only content URIs ask the provider for DISPLAY_NAME; if the query fails or finds
            // nothing, the last path segment stays the name.
            if ("content".equals(uri.getScheme())) {
                try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                    if (c != null && c.moveToFirst() && c.getString(0) != null) name = c.getString(0);
                } catch (RuntimeException e) {
                    log("no display name for " + path);
                }
            }
            list.add(new Attachment(uri.toString(), name, resolver.getType(uri)));
        }
        return list;
    }

    private Map<String, String> baseParams(String message) {
        Map<String, String> params = new HashMap<>();
        // Memos use the DF token and memoYN "Y"; everything else uses the normal token.
        params.put("token", mMemoMode ? getDfToken() : getToken());
        params.put("message", message);
        params.put("memoYN", mMemoMode ? "Y" : "N");
        params.put("privateYN", mPrivateStatus == null ? "N" : mPrivateStatus);
        return params;
    }

    private void send() {
        if (mSending) return;
        String message = mMessage.getText().toString().trim();
        // Files count only for comments; topic posts below send null attachments.
        boolean withFiles = isComment() && !mFilePathArrays.isEmpty();
        // Empty text is accepted only for a comment that carries files.
        if (message.isEmpty() && !withFiles) {
            showAlertInformDialog(getLocalizedString("alert_empty_message"));
            return;
        }
        Map<String, String> params = baseParams(message);
        Runnable job;
        if (isComment()) {
            // The comment's id is the topic id, while topic posts use the pod id.
            params.put("id", String.valueOf(mTopic.getId()));
            job = new CommentAddJob(getApplicationContext(),
                    getRequestUrl(R.string.url_msgboard_comment_add, mMemoMode), params, attachments());
        } else {
            params.put("id", String.valueOf(mBoardId));
            params.put("fslinks", "");
            params.put("tagList", "");
            params.put("location", "");
            params.put("title", "");
            params.put("publicView", mIsPublic ? "Y" : "N");
            // continuing a draft completes it instead of adding a new topic
            if (isDraft()) params.put("topicId", String.valueOf(mTopic.getId()));
            job = new TopicAddJob(getBaseActivity(), getRequestUrl(R.string.url_msgboard_topic_add, mMemoMode), params, null);
        }
        // Set only after validation, so an empty-message alert leaves sending possible.
        mSending = true;
        showLoadingBar();
        JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
    }

    public void onEventMainThread(MessageBoardAction action) {
        if (!mSending) return;
        // Success means AddComment for a comment and AddTopic otherwise; any other action except
        // AddError leaves the editor waiting.
        if (action == (isComment() ? MessageBoardAction.AddComment : MessageBoardAction.AddTopic)) {
            mSending = false;
            mSent = true;
            dismissLoadingBar();
            finish();
        } else if (action == MessageBoardAction.AddError) {
            mSending = false;
            dismissLoadingBar();
            // The text stays in the editor, so the user can try again.
            showAlertInformDialog(getLocalizedString("txt_network_fail"));
        }
    }

    /** Back: an unsent topic with text is kept as a draft, then the editor may close. */
    @Override
    public boolean isFinishEnabled() {
        // Back is refused while a request is running.
        if (mSending) return false;
        String message = mMessage == null ? "" : mMessage.getText().toString().trim();
        // Comments are never auto-saved; mSent is set before the job runs, so a second back
        // doesn't save again.
        if (!mSent && !isComment() && !TextUtils.isEmpty(message)) {
            mSent = true;
            Map<String, String> params = baseParams(message);
            params.put("id", String.valueOf(mBoardId));
            // A draft's save carries its topicId, so it refers to the same draft topic.
            if (isDraft()) params.put("topicId", String.valueOf(mTopic.getId()));
            JobRunner.runIfConnectedToNetwork(getApplicationContext(),
                    new TopicAutoSaveJob(getRequestUrl(R.string.url_msgboard_topic_autosave, mMemoMode), params));
        }
        // The base class decides whether the editor finally closes.
        return super.isFinishEnabled();
    }
}
