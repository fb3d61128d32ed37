package com.syvivan.syvivan.component.groups.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.listener.OnSingleClickListener;
import com.syvivan.syvivan.common.manager.SoundPoolManager;
import com.syvivan.syvivan.common.model.AllThemes;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.common.util.StringUtils;
import com.syvivan.syvivan.component.groups.adapter.MessageBoardTopicAdapterTwo;
import com.syvivan.syvivan.component.groups.model.MessageBoardAction;
import com.syvivan.syvivan.component.groups.model.Topic;
import java.util.ArrayList;

public class GroupTopicListFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = GroupTopicListFragment.class.getSimpleName();
    private MessageBoardTopicAdapterTwo mAdapter;
    private ImageButton mBtnLeftSlide;
    private LinearLayout mBtnRightSlide;
    private FloatingActionsMenu mFABtn_1;
    private FloatingActionButton mEditItem;
    private FloatingActionButton peopleGroupItem, notiItem, mAddMemberBtn, mAddInviteBtn, mAddLeaderBtn;

    private EditText mSearchInput;
    private LinearLayout mFabBackInfoCountLayout;
    private ImageButton mFilterIcon;
    private TextView mFabBackInfoMembers, mFabBackInfoArchiveStatus, mFabBackInfoCreate;
    private TextView mFabBackInfoSplit;
    private boolean isNew = false;
    private boolean mloadMoreChk = false;
    private boolean mSearchloadMoreChk = false;
    private int msubscribeStatus = 0;
    private Board mBoard = new Board();
    private boolean mRefreshYN = false;
    private Board mBoardInfo = new Board();
    boolean isSearchCancel = false;
    private LinearLayout mNewBtnLayout;
    private String searchWord = "";
    private String hashTagSearch = "";
    private boolean isDeleteBoard = false;
    private boolean isBottomInit = false;
    private String topicId = "";
    private String redirectTopicId = "";

    private boolean isTopicRedirectGoToDetail = false;

    boolean isFirstSearch = false;

    /**
     * Sets bottom bar and floating menu visibility from mBoardInfo's type. Types other than A, C,
     * D, S, T, O and P leave every view unchanged. Within each case, later checks deliberately
     * override earlier ones, so moving a block changes the result.
     */
    private void updateBottombar() {

        switch (mBoardInfo.getType()){
            case "A":

                if (!isHomeSearchMode() || "A".equalsIgnoreCase(mBoardInfo.getType())) {
                    mFilterIcon.setVisibility(View.GONE);
                }
                mEditItem.setVisibility(View.VISIBLE);
                mFabBackInfoCountLayout.setVisibility(View.VISIBLE);
                mFabBackInfoCreate.setVisibility(View.GONE);

                if (mBoardInfo.getStatusNo() != 2){
                    mFabBackInfoArchiveStatus.setVisibility(View.VISIBLE);
                }else{
                    mFabBackInfoArchiveStatus.setVisibility(View.GONE);
                }
                mAddLeaderBtn.setVisibility(View.GONE);
                notiItem.setVisibility(View.VISIBLE);
                peopleGroupItem.setVisibility(View.GONE);
                mAddMemberBtn.setVisibility(View.GONE);
                mAddInviteBtn.setVisibility(View.GONE);
                break;

            case "C":

                if (!isHomeSearchMode()) {
                    mFilterIcon.setVisibility(View.VISIBLE);
                }
                if (isShareMode()){
                    mFilterIcon.setVisibility(View.GONE);
                }
                mFabBackInfoCountLayout.setVisibility(View.VISIBLE);
                mFabBackInfoSplit.setVisibility(View.VISIBLE);
                mFabBackInfoMembers.setVisibility(View.VISIBLE);
                mFabBackInfoCreate.setVisibility(View.VISIBLE);

                mEditItem.setVisibility(View.VISIBLE);
                if (mBoard != null && !mBoard.isDefault() && mBoard != null && mBoard.isOwner()) {
                    mAddMemberBtn.setVisibility(View.VISIBLE);
                    mAddInviteBtn.setVisibility(View.VISIBLE);
                    mAddLeaderBtn.setVisibility(View.VISIBLE);
                } else {
                    mAddMemberBtn.setVisibility(View.GONE);
                    mAddInviteBtn.setVisibility(View.GONE);
                    mAddLeaderBtn.setVisibility(View.GONE);
                }
                notiItem.setVisibility(View.VISIBLE);
                peopleGroupItem.setVisibility(View.VISIBLE);
                // Runs after the owner check, so a status other than 2 hides the member, invite
                // and leader buttons and the edit item even for owners, and shows the archive
                // label instead.
                if (mBoardInfo.getStatusNo() != 2) {
                    mAddMemberBtn.setVisibility(View.GONE);
                    mAddInviteBtn.setVisibility(View.GONE);
                    mAddLeaderBtn.setVisibility(View.GONE);
                    notiItem.setVisibility(View.GONE);
                    mEditItem.setVisibility(View.GONE);
                    mFabBackInfoArchiveStatus.setVisibility(View.VISIBLE);
                } else {
                    mFabBackInfoArchiveStatus.setVisibility(View.GONE);
                }

                break;

            case "D":
            case "S":
            case "T":

                if (!isHomeSearchMode()) {
                    mFilterIcon.setVisibility(View.VISIBLE);
                }
                if (isShareMode()){
                    mFilterIcon.setVisibility(View.GONE);
                }
                mFabBackInfoCountLayout.setVisibility(View.VISIBLE);
                mFabBackInfoSplit.setVisibility(View.GONE);
                mFabBackInfoMembers.setVisibility(View.GONE);
                mFabBackInfoCreate.setVisibility(View.VISIBLE);

                mEditItem.setVisibility(View.VISIBLE);
                if(mBoardInfo.getTopicOption() == 1){
                    mEditItem.setVisibility(View.VISIBLE);
                }else{
                    mEditItem.setVisibility(View.GONE);
                }
                // The owner check overrides the topic option above: an owner always gets the edit
                // item, unless the status check further down hides it again.
                if(mBoardInfo.isOwner()){
                    mAddLeaderBtn.setVisibility(View.GONE);
                    mEditItem.setVisibility(View.VISIBLE);
                } else {
                    mAddLeaderBtn.setVisibility(View.GONE);
                }
                notiItem.setVisibility(View.VISIBLE);
                peopleGroupItem.setVisibility(View.GONE);
                mAddMemberBtn.setVisibility(View.GONE);
                mAddInviteBtn.setVisibility(View.GONE);
                // Must stay last in this case, because it overrides both the topic option and the
                // owner branches when the status is not 2.
                if (mBoardInfo.getStatusNo() != 2) {
                    mAddLeaderBtn.setVisibility(View.GONE);
                    notiItem.setVisibility(View.GONE);
                    mEditItem.setVisibility(View.GONE);
                    mFabBackInfoArchiveStatus.setVisibility(View.VISIBLE);
                } else {
                    mFabBackInfoArchiveStatus.setVisibility(View.GONE);
                }
                break;

            case "O":

                if (!isHomeSearchMode()) {
                    mFilterIcon.setVisibility(View.GONE);
                }
                mEditItem.setVisibility(View.VISIBLE);
                mFabBackInfoCountLayout.setVisibility(View.GONE);
                mFabBackInfoCreate.setVisibility(View.GONE);

                if (mBoardInfo.getStatusNo() != 2){
                    mFabBackInfoArchiveStatus.setVisibility(View.VISIBLE);
                }else{
                    mFabBackInfoArchiveStatus.setVisibility(View.GONE);
                }

                if(mBoardInfo.getTopicOption() == 1){
                    mEditItem.setVisibility(View.VISIBLE);
                }else{
                    mEditItem.setVisibility(View.GONE);
                }
                if(mBoardInfo.isOwner()){
                    mAddLeaderBtn.setVisibility(View.GONE);
                    mEditItem.setVisibility(View.VISIBLE);
                } else {
                    mAddLeaderBtn.setVisibility(View.GONE);
                }

                notiItem.setVisibility(View.GONE);
                peopleGroupItem.setVisibility(View.GONE);
                mAddMemberBtn.setVisibility(View.GONE);
                mAddInviteBtn.setVisibility(View.GONE);
                // The archive label was already set above; this only hides leader and edit again,
                // because the owner branch may have shown edit.
                if (mBoardInfo.getStatusNo() != 2) {
                    mAddLeaderBtn.setVisibility(View.GONE);
                    mEditItem.setVisibility(View.GONE);
                }

                break;

            case "P":

                if (!isHomeSearchMode()) {
                    mFilterIcon.setVisibility(View.GONE);
                }
                mEditItem.setVisibility(View.VISIBLE);
                mFabBackInfoCountLayout.setVisibility(View.GONE);
                mFabBackInfoCreate.setVisibility(View.GONE);

                if (mBoardInfo.getStatusNo() != 2){
                    mFabBackInfoArchiveStatus.setVisibility(View.VISIBLE);
                }else{
                    mFabBackInfoArchiveStatus.setVisibility(View.GONE);
                }

                if(mBoardInfo.getTopicOption() == 1){
                    mEditItem.setVisibility(View.VISIBLE);
                }else{
                    mEditItem.setVisibility(View.GONE);
                }
                if(mBoardInfo.isOwner()){
                    mAddLeaderBtn.setVisibility(View.GONE);
                    mEditItem.setVisibility(View.VISIBLE);
                } else {
                    mAddLeaderBtn.setVisibility(View.GONE);
                }

                notiItem.setVisibility(View.VISIBLE);
                peopleGroupItem.setVisibility(View.GONE);
                mAddMemberBtn.setVisibility(View.GONE);
                mAddInviteBtn.setVisibility(View.GONE);
                if (mBoardInfo.getStatusNo() != 2) {
                    mAddLeaderBtn.setVisibility(View.GONE);
                    mEditItem.setVisibility(View.GONE);
                }
                break;

        }
    }
    /**
     * Maps the subscribe status to the bell icon and title. For type "A" boards: 1 means alert
     * all, anything else means muted. For other boards: 2 means all, 1 means important, anything
     * else means muted.
     */
    private void NotificationSet() {
        notiItem.setVisibility(View.VISIBLE);
        if ("A".equalsIgnoreCase(mBoard.getType())){
            if (msubscribeStatus == 1){
                notiItem.setIcon(R.drawable.fl_notification_icon_on);
                notiItem.setTitle(getLocalizedString("txt_pods_alertall"));
            }else{
                notiItem.setIcon(R.drawable.fl_notification_icon_off);
                notiItem.setTitle(getLocalizedString("txt_pods_muteall"));
            }
        }else{
            if (msubscribeStatus == 2) {
                notiItem.setIcon(R.drawable.fl_notification_icon_on);
                notiItem.setTitle(getLocalizedString("txt_pods_alertall"));
            } else if (msubscribeStatus == 1) {
                notiItem.setIcon(R.drawable.fl_notification_icon_on);
                notiItem.setTitle(getLocalizedString("txt_pods_important"));
            } else {
                notiItem.setIcon(R.drawable.fl_notification_icon_off);
                notiItem.setTitle(getLocalizedString("txt_pods_muteall"));
            }
        }
    }
    /**
     * Repeats whichever load produced the current list. Home search comes first, then text or
     * filter search, then the plain list. The "More" variants are used while the matching paging
     * flag is set. A plain reload clears the search state first.
     */
    public void TopicListRefresh() {
        Log.e(TAG, " *** TopicListRefresh()");
        if (!isMemoMode()) mNewBtnLayout.setVisibility(View.GONE);
        if (isHomeSearchMode()) {
            if (mSearchloadMoreChk) {
                searchHomeMessageBoardMore();
            } else {
                searchHomeMessageBoard();
            }
        } else {
            if (searchInputChk() || getFilter().isToggleChk()) {
                if (mSearchloadMoreChk) {
                    searchMessageBoardMore();
                } else {
                    searchMessageBoard();
                }
            } else {
                if (mloadMoreChk) {
                    loadMore();
                } else {
                    resetSearchInput();
                    loadTopicList();
                }
            }
        }
        setFilterModeView();
    }

    /**
     * Resume order matters: flags from the previous screen are consumed first, then the bottom bar
     * is rebuilt, then the list is refreshed and the redirect is handled.
     */
    @Override
    public void onFragmentResume() {
        log("group topic list onFragmentResume " + isMemoMode());
        if (isDeleteBoard){
            finish();
        }
        if (isNew){
            // One-shot flag, cleared before the toast so the message shows once. A null board, or
            // one whose type is not "A", also gets the system message.
            isNew = false;
            Toast.makeText(getBaseActivity(), getLocalizedString("toast_group_created"), Toast.LENGTH_LONG).show();
            if(mBoard == null || !mBoard.getType().equals("A")) {
                sendSystemMsg(getLocalizedString("toast_group_created"));
            }
        }

        if (isBottomInit){
            setWorkspaceInfo();
            initBottomMenu();
            updateBottombar();
        }

        // Home search results are not reloaded on resume.
        if (!isHomeSearchMode()) {
            TopicListRefresh();
        }
        updateActionBar();

        if (getBaseActivity().consumedNotificaiton) {
            getBaseActivity().loadProfile();
        }
        if(!isMemoMode()){
            super.setSlideMenuEnabled(true);
            super.setRightSlideMenuEnabled(true);
            loadBoardList();
        }
        else{
            super.setSlideMenuEnabled(false);
            super.setRightSlideMenuEnabled(false);
        }

        // Redirect handling: when the go-to-detail flag is set, the topic opens by id alone and
        // the flag is cleared before returning, so the redirect opens only once. This return skips
        // the steps below.
        if(!TextUtils.isEmpty(redirectTopicId)) {
            if(isTopicRedirectGoToDetail) {
                Topic topic = new Topic();
                topic.setComplete(true);
                // redirectTopicId must hold a decimal integer; Integer.valueOf throws
                // NumberFormatException otherwise.
                topic.setId(Integer.valueOf(redirectTopicId));
                openDetail(topic, false);
                isTopicRedirectGoToDetail = false;
                return;
            } else if(mAdapter.getDataSource() == null) {
                TopicListRefresh();
            }
        } else{
            isTopicRedirectGoToDetail = false;
            redirectTopicId = "";
        }

        // Memo mode re-fetches the topic last opened from this list, using the id that openDetail
        // stored.
        if(isMemoMode() && getBaseActivity().lastFragment() != null && getBaseActivity().lastFragment() instanceof GroupTopicListFragment) {
            if(!TextUtils.isEmpty(topicId)){
                 loadSingleTopic(topicId);
             }
        }
        setFilterModeView();
        super.onFragmentResume();
    }

    /**
     * Mode priority: home search, then active filter, then share, then normal. In filter mode the
     * left button's id and icon are swapped to the close variant; the normal branch restores both.
     */
    public void setFilterModeView() {
        if (isHomeSearchMode()) {
            mEditItem.setVisibility(View.GONE);
            mFABtn_1.setVisibility(View.GONE);
        } else if (getFilter().isToggleChk()) {
            mEditItem.setVisibility(View.GONE);
            mFABtn_1.setVisibility(View.GONE);
            mFilterIcon.setVisibility(View.INVISIBLE);
            mBtnLeftSlide.setId(R.id.action_close);
            mBtnLeftSlide.setImageResource((AllThemes.darkTheme) ? R.drawable.bk_button_selecter_arrow_left_icon : R.drawable.button_selecter_arrow_left_icon);
            mBtnRightSlide.setVisibility(View.INVISIBLE);
        } else if(isShareMode()) {
            mEditItem.setVisibility(View.GONE);
            mFABtn_1.setVisibility(View.GONE);
            mFilterIcon.setVisibility(View.GONE);
            mBtnRightSlide.setVisibility(View.GONE);
            // In share mode the left button leaves this board and reopens the group list, carrying
            // the pending share attachments.
            mBtnLeftSlide.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    GroupTopicListFragment.this.finish();
                    Topic mytopic = new Topic();
                    mytopic.setFileAttachments(getMShareAttachments());
                    GroupListFragment addMem = new GroupListFragment();
                    addMem.setTargetFragment(addMem.getTargetFragment(), 16);
                    addMem.setShareMode(true);
                    addMem.setTopic(mytopic);
                    GroupTopicListFragment.this.addFragment(addMem, GroupListFragment.TAG);
                }
            });
        }else {
            mEditItem.setVisibility(View.VISIBLE);
            mFABtn_1.setVisibility(View.VISIBLE);
            mFilterIcon.setVisibility(View.VISIBLE);
            mBtnLeftSlide.setId(R.id.action_left_slide);
            mBtnLeftSlide.setImageResource((AllThemes.darkTheme) ? R.drawable.bk_button_selecter_left_navi_menu : R.drawable.button_selecter_left_navi_menu);
            mBtnRightSlide.setVisibility(View.VISIBLE);
        }

    }

    /**
     * mSearchInput may still be null before the views are bound. Also re-arms isFirstSearch.
     */
    void resetSearchInput() {
        if (mSearchInput != null && mSearchInput.length() > 0) {
            mSearchInput.setText("");
        }
        if(!StringUtils.isEmpty(searchWord)) {
            searchWord = "";
        }
        if(!StringUtils.isEmpty(hashTagSearch)) {
            hashTagSearch = "";
        }
        isFirstSearch = false;
    }

    /**
     * Back handling. Collapsing an expanded floating menu comes first. Next, leaving an active
     * search or filter reloads the plain list. Only after both does the fragment finish. Returning
     * false means back was consumed.
     */
    @Override
    public boolean isFinishEnabled() {
        Log.e(TAG, " *** isFinishEnabled()");
        if (mFABtn_1 != null && mFABtn_1.isExpanded()) {
            mFABtn_1.toggle();
            return false;
        } else if (!isHomeSearchMode() && (isSearchCancel() || searchInputChk() || getFilter().isToggleChk())) {
            setSearchCancel(false);
            resetSearchInput();
            getFilter().FilterSetClear();
            setFilterModeView();
            loadTopicList();
            return false;
        } else {
            return super.isFinishEnabled();
        }
    }

    /**
     * The folder is cached from mBoard before super tears the view down. The event bus
     * unregistration follows it.
     */
    @Override
    public void onDestroyView() {
        if (!isMemoMode()) deleteActionBarStatus();
        isDeleteBoard = false;
        mBoard.saveFolderInCache(getPreferenceManager());
        super.onDestroyView();

        EventBuses.BUS_COMPONENTS.unregister(this);
    }

    /**
     * A null topic is ignored. Outside share mode, the topic id is recorded for the memo reload on
     * resume. Complete topics open the detail view; incomplete ones reopen as drafts.
     */
    public void openDetail(Topic topic, boolean lastItemPosition) {
        if (topic == null) return;
        if (isShareMode()) {
            openShareDetail(topic);
        } else {
            topicId = String.valueOf(topic.getId());
            mRefreshYN = true;
            topic.setDefaultBoard(mBoard.isDefault());
            if (topic.isComplete()) {
                // The ringtone plays only when the detail is opened through a redirect.
                if(isTopicRedirectGoToDetail && !TextUtils.isEmpty(redirectTopicId)) {
                    SoundPoolManager.getInstance(getContext()).playDefaultRingTone();
                }
                GroupTopicDetailFragment mDetail = new GroupTopicDetailFragment();
                mDetail.setMBoard(mBoard);
                mDetail.setMBoardInfo(mBoardInfo);
                mDetail.setTopic(topic, false);
                mDetail.setMemoMode(isMemoMode());
                mDetail.setHomeSearchMode(isHomeSearchMode());
                mDetail.setMLastItemPosionChk(lastItemPosition);
                mDetail.setHasInBoundApiKey(getHasInBoundApiKey());
                // Memo mode uses its own back stack tag for the detail fragment.
                addFragment(mDetail, isMemoMode() ? GroupTopicDetailFragment.TAG_STACK_MEMO : GroupTopicDetailFragment.TAG);
            } else {
                editTopic(topic, MessageBoardAction.TopicDraft);
            }
        }
    }

    /**
     * Opens a comment composer on the topic with the pending share attachment. It needs at least
     * one share attachment, and only the first one's URI is passed. Share mode is cleared after
     * the push, so this list is back to normal on return.
     */
    public void openShareDetail(Topic topic) {
        GroupTopicAddFragment add = new GroupTopicAddFragment();
        add.setBoardId(mBoardInfo.getId());
        add.setTopic(topic, MessageBoardAction.CommentAdd);
        add.setPrivateStatusComment(topic.getPrivateYN());
        add.setMemoMode(isMemoMode());
        add.setHasInBoundApiKey(getHasInBoundApiKey());
        // In memo mode, an empty group type and a non-owner are passed.
        add.setGroupType(isMemoMode() ? "" : mBoardInfo.getType());
        add.setBackOwner(isMemoMode() ? false : mBoardInfo.isOwner());
        add.setDetailMode(true);
        add.setShareMode(true);
        add.setBaseFragment(this);
        add.setSimpleCommentAddDetail(true);
        ArrayList<String> filePathList = new ArrayList<>();
        filePathList.add(getMShareAttachments().get(0).getUri());
        add.setFilePathArrays(filePathList);
        add.setMBoard(mBoard);
        add.setMBoardInfo(mBoardInfo);
        addFragment(add, GroupTopicAddFragment.TAG);
        setShareMode(false);
    }

    /**
     * Always consumes the long click. When the inbound API key flag is "true", no options are
     * shown.
     */
    public boolean ItemLongClick(Topic topic) {
        if("true".equals(getHasInBoundApiKey())) return true;
        // topic.getBoard() must be non-null here, even outside home search.
        Log.e(TAG, "*** topic.getBoard().isOwner() : " + topic.getBoard().isOwner());
        if (isMemoMode()){
            showTopicOptions(topic, "");
        }else {
            // Option sets: "mine" when the creator's id equals the user's email, "auth" for board
            // owners, "other" otherwise. Memo mode always uses "".
            if (topic.getCreator().getId().equals(getUserEmail()))  //자기 토픽
                showTopicOptions(topic, "mine");
            else if (isHomeSearchMode() && topic.getBoard().isOwner())
                showTopicOptions(topic, "auth");
            else if (mBoard.isOwner()) //그룹장 일때
                showTopicOptions(topic, "auth");
            else {
                showTopicOptions(topic, "other");
            }
        }
        return true;
    }

    /**
     * Localized label with a Korean fallback text. Unknown names return null, and
     * getSettingOptions stores that null as the entry.
     */
    String getStringOption(String name) {
        switch (name) {
            case "btn_edit":
                return getLocalizedString(name, "수정");
            case "txt_topic_pin":
                return getLocalizedString(name, "모두에게 핀하기");
            case "txt_topic_pin_personal":
                return getLocalizedString(name, "핀 하기");

            case "txt_topic_unpin":
                return getLocalizedString(name, "공지 내리기");
            case "txt_topic_unpin_personal":
                return getLocalizedString(name, "핀 해제");

            case "REMINDER":
                return getLocalizedString(name, "리마인더");
            case "txt_set_reminder":
                return getLocalizedString(name, "리마인더 설정");
            case "txt_delete_reminder":
                return getLocalizedString(name, "리마인더 제거");
            case "CHANGE_PRIVACY":
                return getLocalizedString(name, "공개전환");

            case "txt_privacy_to_public":
                return getLocalizedString(name, "전체 공개로 전환");
            case "txt_public_to_privacy":
                return getLocalizedString(name, "태그된 멤버에게만 공개로 전환");
            case "btn_restore":
                return getLocalizedString(name, "복구");

            case "mail_read":
                return getLocalizedString(name, "읽은 상태로 표시");
            case "txt_workspace_mark_unread":
                return getLocalizedString(name, "읽지않는상태로 표시");
            case "txt_pod_share_post":
                return getLocalizedString(name, "공유하기");
        }
        return null;
    }

    /**
     * The result is one longer than options, and the last slot is always cancel. Example:
     * {"btn_edit", "btn_delete"} gives 3 entries: edit, colored delete, cancel.
     */
    CharSequence[] getSettingOptions(Topic topic, String[] options) {
        CharSequence[] result = new CharSequence[options.length + 1];
        for (int i = 0; i < options.length; i++) {
            // Delete entries use the colored string. The topic id is substituted into
            // "{topic_id}". The REMINDER and CHANGE_PRIVACY labels depend on the topic's current
            // state, so getReminder() and getPrivateYN() must be non-null.
            if (options[i].equals("btn_delete"))
                result[i] = getLocalizedColorString("btn_delete");
            else if (options[i].equals("btn_del_forever"))
                result[i] = getLocalizedColorString("btn_del_forever");
            else if (options[i].equals("txt_topic_id_number"))
                result[i] = getLocalizedString("txt_topic_id_number").replace("{topic_id}", String.valueOf(topic.getId()));
            else if (options[i].equals("REMINDER"))
                result[i] = getLocalizedString(topic.getReminder().isEmpty() ? "txt_set_reminder" : "txt_delete_reminder");
            else if (options[i].equals("CHANGE_PRIVACY"))
                result[i] = getLocalizedString(topic.getPrivateYN().equals("Y") ? "txt_privacy_to_public" : "txt_public_to_privacy");
            else
                result[i] = getStringOption(options[i]);
        }
        result[options.length] = getLocalizedString("btn_cancel");
        return result;
    }
}
