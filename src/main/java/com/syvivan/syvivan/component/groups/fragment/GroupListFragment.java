/*
 * Shows the user's pods as rows in a form panel and routes a tap on a pod to a topic list: an
 * existing list switches to that pod, otherwise a new list is pushed on top. Showing the panel
 * calls loadBoards, whose BoardListJob reply comes back as an EventConfig on the components bus
 * and is rebuilt into rows by showBoards. Event 4121 reloads the rows, and event 4120 may reset
 * the driven topic list before the panel closes. The setters only store values, which take effect
 * the next time the rows are built or a pod is tapped. The static helpers build the same form and
 * rows for GroupShareListFragment.
 */
package com.syvivan.syvivan.component.groups.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.job.JobRunner;
import com.syvivan.syvivan.common.model.ApplicationComponent;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.common.model.RefreshBroadcast;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.component.groups.job.BoardListJob;
import com.syvivan.syvivan.component.groups.model.Topic;
import com.syvivan.syvivan.component.mail.model.Recipient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's pods (left slide). A tap switches the target topic list to the pod; in share mode it
 * opens the pod's topic list in share mode instead. Also offers new pods of every type and, for
 * pods the user owns, rename and delete through the topic list's dialogs.
 */
public class GroupListFragment extends BaseFragment {

    public static final String TAG = GroupListFragment.class.getName();

    /**
     * Order of the "new pod" entries at the end of the list; each letter is appended to
     * txt_pod_type_ to look up its label, and it is handed to the add screen as the pod type.
     */
    static final String[] POD_TYPES = {"C", "O", "D", "P", "S", "A", "T", "L"};

    /** JSON reply of the pod list. */
    static class BoardListResponse {
        /**
         * Only the text "success" counts as a good reply; on failure msg is used as a localized
         * string key for the toast.
         */
        String result;
        String msg;
        List<Board> boards;
    }

    private LinearLayout mContainer;
    /**
     * Pod whose row gets highlighted; a negative value highlights the default pod instead, and the
     * initial 0 highlights only a pod whose id is 0.
     */
    private int mShownBoardId = 0;
    /**
     * Compared with the text "true": when equal, create, rename and delete are hidden; the value
     * is also passed on to any topic list this panel opens.
     */
    private String hasInBoundApiKey = "";
    private boolean shareMode = false;
    private Topic mTopic;

    public void setShownBoardId(int id) {
        this.mShownBoardId = id;
    }

    public void setHasInBoundApiKey(String hasInBoundApiKey) {
        this.hasInBoundApiKey = hasInBoundApiKey;
    }

    public void setShareMode(boolean shareMode) {
        this.shareMode = shareMode;
    }

    /** The topic whose file attachments are shared (share mode). */
    public void setTopic(Topic topic) {
        this.mTopic = topic;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_form, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because initForm reads getView(); mContainer then
        // receives every row.
        mContainer = initForm(this, getLocalizedString("txt_pod_list"));
        // Higher priority than the topic list, so a deletion of the shown pod resets that list
        // (setDeleteFolder) before its own 4120 handler would close it.
        EventBuses.BUS_COMPONENTS.register(this, 1);
    }

    @Override
    public void onDestroyView() {
        EventBuses.BUS_COMPONENTS.unregister(this);
        super.onDestroyView();
    }

    /** Also called when first shown, so this loads the pods. */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Runs on every resume, so returning to the panel fetches the pods again.
        loadBoards(this);
    }

    /** The activity asks for a reload when the pods' favourites changed. */
    @Override
    public void refresh(RefreshBroadcast broadcast) {
        // Ignored until the view exists, because the reply handler builds rows into it; broadcasts
        // for other components leave the list alone.
        if (getView() != null && broadcast != null && broadcast.component == ApplicationComponent.Groups) {
            loadBoards(this);
        }
    }

    /** Loads the user's pods (BoardListJob.CODE). */
    static void loadBoards(BaseFragment f) {
        // Static so the share screen can reuse it. The reply is not returned here: it is posted
        // with BoardListJob.CODE, and whichever screen handles that code dismisses the loading bar
        // shown here.
        f.showLoadingBar();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", f.getToken());
        JobRunner.runIfConnectedToNetwork(f.getApplicationContext(),
                new BoardListJob(f.getRequestUrl(R.string.url_groups_list), params));
    }

    /** Sets up the fragment_form of f (background, title, close button); gives its container. */
    static LinearLayout initForm(final BaseFragment f, String title) {
        // Needs f's view to exist already, since every part of the form is found through
        // getView(); the close button ends f with finish.
        View root = f.getView();
        root.setBackgroundResource(f.getColorManager().getBackground_Level1_3());
        TextView tv = root.findViewById(R.id.form_title);
        tv.setTextColor(f.getColorManager().getTextColor_Level2_2());
        tv.setText(title);
        root.findViewById(R.id.form_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                f.finish();
            }
        });
        return root.findViewById(R.id.form_container);
    }

    /** Shows the form_done button of f's form with text; a tap calls done. */
    static void initDone(BaseFragment f, String text, View.OnClickListener done) {
        Button button = f.getView().findViewById(R.id.form_done);
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(done);
    }

    /** Adds a pod row (name and type) to container. */
    static View addPodRow(BaseFragment f, LayoutInflater inflater, LinearLayout container, Board board) {
        View row = inflater.inflate(R.layout.list_item_pod, container, false);
        TextView title = row.findViewById(R.id.pod_row_title);
        TextView type = row.findViewById(R.id.pod_row_type);
        // Called before getFolderName so the title reflects whatever this call sets on the board.
        board.applyWellKnownFolder(f);
        title.setText(board.getFolderName());
        title.setTextColor(f.getColorManager().getTextColor_Level3_6());
        // The label key is built from the type letter, e.g. type S looks up txt_pod_type_S.
        type.setText(f.getLocalizedString("txt_pod_type_" + board.getType()));
        type.setTextColor(f.getColorManager().getTextColor_gray_Level2_2());
        container.addView(row);
        // Returned so that callers can attach their own click handling.
        return row;
    }

    public void onEventMainThread(EventBuses.EventConfig config) {
        // Events that arrive after the view is gone are dropped, because each branch touches views
        // or closes the panel.
        if (getView() == null) return;
        switch (config.getConfigType()) {
            case BoardListJob.CODE:
                dismissLoadingBar();
                BoardListResponse response = JSONParser.parse(config.getResponse(), BoardListResponse.class);
                // A reply that fails to parse, or any result other than "success", shows a toast
                // and keeps the rows already shown.
                if (response == null || !"success".equals(response.result)) {
                    showShortToast(getLocalizedString(response == null || response.msg == null ? "txt_error_page_explain" : response.msg));
                    return;
                }
                // A missing pod list is treated as empty, so only the create entries appear.
                showBoards(response.boards == null ? new ArrayList<Board>() : response.boards);
                break;

            case 4121:
                loadBoards(this);
                break;

            case 4120:
                GroupTopicListFragment list = getTopicList();
                // The reply text is compared with the driven list's pod id, e.g. "42" while that
                // list shows pod 42 calls setDeleteFolder on it; the panel closes in every case.
                if (list != null && String.valueOf(list.getMBoard().getId()).equals(config.getResponse())) {
                    list.setDeleteFolder(list.getMBoard());
                }
                finish();
                break;
        }
    }

    /** The topic list this pod list drives: the target, else the topmost topic list below. */
    private GroupTopicListFragment getTopicList() {
        // An explicit target wins, even in share mode. Otherwise share mode, or a panel that is
        // not attached, yields null, so a tap opens a new list.
        Fragment target = getTargetFragment();
        if (target instanceof GroupTopicListFragment) return (GroupTopicListFragment) target;
        if (shareMode || !isAdded()) return null;
        List<Fragment> fragments = getParentFragmentManager().getFragments();
        // Walks the parent's fragments from last to first and takes the most recently added topic
        // list that is not in memo mode; e.g. with [list A, memo list B] it returns A.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof GroupTopicListFragment && !((GroupTopicListFragment) f).isMemoMode()) {
                return (GroupTopicListFragment) f;
            }
        }
        return null;
    }

    private void showBoards(List<Board> boards) {
        // Clears the old rows first, so a reload replaces them instead of appending.
        mContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final Board board : boards) {
            View row = addPodRow(this, inflater, mContainer, board);
            // E.g. mShownBoardId 7 marks pod 7, while mShownBoardId -1 marks the pod that reports
            // isDefault().
            if (board.getId() == mShownBoardId || (mShownBoardId < 0 && board.isDefault())) {
                row.setBackgroundResource(getColorManager().getDivider_Level1_1());
            }
            // a line (type L) only separates the pods, there is nothing to open
            if (!"L".equals(board.getType())) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBoardClick(board);
                    }
                });
            }
            // Rename and delete reuse the driven topic list's dialogs; that list is looked up
            // again at tap time.
            if (isEditable(board)) {
                ImageButton rename = row.findViewById(R.id.pod_row_rename);
                ImageButton delete = row.findViewById(R.id.pod_row_delete);
                rename.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                rename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTopicList().showRenameGroupDialog(board.getId(), board.getTitle());
                    }
                });
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTopicList().showDeleteDialog(board.getId());
                    }
                });
            }
        }
        // The create entries go after all pods.
        addCreateEntries(inflater);
    }

    /** Whether pods may be created, renamed and deleted from here. */
    private boolean isManageable() {
        return !shareMode && !"true".equals(hasInBoundApiKey);
    }

    private boolean isEditable(Board board) {
        // Only owners can edit, the default pod never, and only while a topic list exists to show
        // the dialogs.
        return isManageable() && board.isOwner() && !board.isDefault() && getTopicList() != null;
    }

    /** One entry per pod type that opens the pod screen for that type. */
    private void addCreateEntries(LayoutInflater inflater) {
        // Share mode and the "true" key case get no create entries.
        if (!isManageable()) return;
        for (final String podType : POD_TYPES) {
            View row = inflater.inflate(R.layout.list_item_pod, mContainer, false);
            TextView title = row.findViewById(R.id.pod_row_title);
            // The {type} placeholder in txt_new_pod is replaced by the localized type name.
            title.setText(getLocalizedString("txt_new_pod").replace("{type}",
                    getLocalizedString("txt_pod_type_" + podType)));
            title.setTextColor(getColorManager().getTextColor_Level4_Yellow_Level2());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupFolderAddFragment add = new GroupFolderAddFragment();
                    add.setPodType(podType);
                    add.setRecipients(new ArrayList<Recipient>());
                    // Closes this panel before pushing the add screen, which starts with an empty
                    // recipient list.
                    finish();
                    addFragment(add, GroupFolderAddFragment.TAG);
                }
            });
            mContainer.addView(row);
        }
    }

    private void onBoardClick(Board board) {
        // Share mode always pushes a fresh topic list in share mode, carrying the topic's
        // attachments when there are any, and ignores any target.
        if (shareMode) {
            GroupTopicListFragment shareList = new GroupTopicListFragment();
            shareList.setBoard(board);
            shareList.setShareMode(true);
            shareList.setHasInBoundApiKey(hasInBoundApiKey);
            if (mTopic != null && mTopic.getFileAttachments() != null) {
                shareList.setMShareAttachments(mTopic.getFileAttachments());
            }
            finish();
            addFragment(shareList, GroupTopicListFragment.TAG);
            return;
        }
        GroupTopicListFragment list = getTopicList();
        // An existing topic list switches pod in place; without one, this panel closes and a new
        // list for the pod is pushed.
        if (list != null) {
            list.switchFolder(board);
            finish();
        } else {
            GroupTopicListFragment newList = new GroupTopicListFragment();
            newList.setBoard(board);
            newList.setHasInBoundApiKey(hasInBoundApiKey);
            finish();
            addFragment(newList, GroupTopicListFragment.TAG);
        }
    }
}
