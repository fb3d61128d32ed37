package com.syvivan.syvivan.component.groups.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.job.JobRunner;
import com.syvivan.syvivan.common.manager.SoundPoolManager;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.common.model.Language;
import com.syvivan.syvivan.common.model.TagList;
import com.syvivan.syvivan.common.util.StringUtils;
import com.syvivan.syvivan.common.view.AnonymousPodDialog;
import com.syvivan.syvivan.component.contact.model.ContactAction;
import com.syvivan.syvivan.component.groups.adapter.MessageBoardTopicAdapterTwo;
import com.syvivan.syvivan.component.groups.job.BoardDeleteJob;
import com.syvivan.syvivan.component.groups.job.GroupGoodJob;
import com.syvivan.syvivan.component.groups.job.GroupLikeJob;
import com.syvivan.syvivan.component.groups.job.GroupMemberAddJob;
import com.syvivan.syvivan.component.groups.job.GroupRenameJob;
import com.syvivan.syvivan.component.groups.job.TopicDeleteJob;
import com.syvivan.syvivan.component.groups.job.TopicEnableJob;
import com.syvivan.syvivan.component.groups.job.TopicRecoverJob;
import com.syvivan.syvivan.component.groups.model.MessageBoardAction;
import com.syvivan.syvivan.component.groups.model.TagPeopleList;
import com.syvivan.syvivan.component.groups.model.Topic;
import com.syvivan.syvivan.component.home.job.PrivateChangeJob;
import com.syvivan.syvivan.component.home.job.ReminderSetJob;
import com.syvivan.syvivan.component.mail.model.Recipient;
import com.syvivan.syvivan.component.people.model.PeopleGroup;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Topic list for one message board. Topic and board changes are sent as network jobs, and their
 * results come back as MessageBoardAction events in onEventMainThread.
 */
public class GroupTopicListFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG;

    /**
     * Static, so all instances share it. setPickedRecipient rebuilds it together with mTaggedList,
     * and privateChangeTagListResult() reads both.
     */
    private static String[] mTagList;
    private static List<Recipient> mTaggedList;

    private MessageBoardTopicAdapterTwo mAdapter;

    private LinearLayout mListEmptyView;
    private RecyclerView mRecyclerView;

    private EditText mSearchInput;

    private ImageButton mFilterIcon;
    private LinearLayout textClearBtnLay;

    /**
     * When true, the next AddTopic event outside memo mode reloads the list once and clears this
     * flag.
     */
    private boolean isNewSysMsg = false;

    /**
     * The board being shown. Id -1 stands for the default board (see setDeleteFolder).
     */
    private Board mBoard = new Board();

    private boolean mRefreshYN = false;

    /**
     * Holds the favourite flag that favLikeToggleClick flips.
     */
    private Board mBoardInfo = new Board();

    /**
     * Id of the last topic liked or marked good. In memo mode, comment events reload only this
     * topic.
     */
    private String topicId = "";

    AnonymousPodDialog mPodDialog;
    private FloatingActionsMenu mFABtn_1;

    /**
     * Asks for confirmation, then sends a delete with forceYN "Y". enableTopic posts to the same
     * URL with "N", so this flag is what tells the two apart.
     */
    private void deleteTopic(final Topic topic){
        showAlertConfirmDialog(
                getLocalizedString("alert_delete_original_conversation"),
                getLocalizedString("btn_done"),
                getLocalizedString("btn_cancel"),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == DialogInterface.BUTTON_POSITIVE) {

                            mRefreshYN = true;

                            Map<String, String> params = new HashMap<String, String>();
                            // Memo mode uses the DfToken and the memo variant of the URL. Every
                            // other call that checks isMemoMode() follows the same rule.
                            params.put("token", isMemoMode()?getDfToken():getToken());
                            params.put("id", String.valueOf(topic.getId()));
                            params.put("memoYN", isMemoMode()?"Y":"N");
                            params.put("forceYN", "Y");

                            TopicDeleteJob job = new TopicDeleteJob(getRequestUrl(R.string.url_msgboard_topic_delete, isMemoMode()), params);
                            JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
                        }
                    }
                });
    }

    private void enableTopic(final Topic topic){
        showAlertConfirmDialog(
                getLocalizedString("txt_delete_topic_confirm"),
                getLocalizedString("cm_yes"),
                getLocalizedString("cm_no"),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == DialogInterface.BUTTON_POSITIVE) {

                            mRefreshYN = true;

                            Map<String, String> params = new HashMap<String, String>();
                            params.put("token", isMemoMode()?getDfToken():getToken());
                            params.put("id", String.valueOf(topic.getId()));
                            params.put("memoYN", isMemoMode()?"Y":"N");
                            params.put("forceYN", "N");

                            TopicEnableJob job = new TopicEnableJob(getRequestUrl(R.string.url_msgboard_topic_delete, isMemoMode()), params);
                            JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
                        }
                    }
                });
    }

    /**
     * Unlike delete and enable, this sends no memoYN and leaves mRefreshYN unchanged.
     */
    private void restoreTopic(final Topic topic){
        showAlertConfirmDialog(
                getLocalizedString("txt_topic_restore_confirm"),
                getLocalizedString("cm_yes"),
                getLocalizedString("cm_no"),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == DialogInterface.BUTTON_POSITIVE) {

                            Map<String, String> params = new HashMap<String, String>();
                            params.put("token", isMemoMode()?getDfToken():getToken());
                            params.put("id", String.valueOf(topic.getId()));

                            TopicRecoverJob job = new TopicRecoverJob(getRequestUrl(R.string.url_msgboard_topic_recover, isMemoMode()), params);
                            JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
                        }
                    }
                });
    }

    /**
     * Always uses the regular token and the non-memo URL.
     */
    private void deleteBoardList (int id) {
        showLoadingBar();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        params.put("id", String.valueOf(id));

        BoardDeleteJob job = new BoardDeleteJob(getRequestUrl(R.string.url_msgboard_delete_board), params);
        JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
    }

    protected void renameGroup(int id, String newName) {
        showLoadingBar();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        params.put("id", String.valueOf(id));
        params.put("boardName", newName);

        GroupRenameJob job = new GroupRenameJob(getRequestUrl(R.string.url_msgboard_rename_board), params);
        JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
    }

    //=========================================================================
    // like, good, remind, TAG...
    //=========================================================================

    public void likeTopicJob (int id, String like) {
        // String.valueOf of an int is never empty, so topicId always takes this id.
        if (!TextUtils.isEmpty(String.valueOf(id))) {
            topicId = String.valueOf(id);
        }

        SoundPoolManager.getInstance(getApplicationContext()).PalySiundPool(1);

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", isMemoMode()?getDfToken():getToken());
        params.put("id", "" + id);
        params.put("likeYN", like);
        params.put("memoYN", isMemoMode()?"Y":"N");

        GroupLikeJob job = new GroupLikeJob(getRequestUrl(R.string.url_groups_like, isMemoMode()), params);
        // Unlike the delete jobs, this runs without the network connectivity check.
        JobRunner.run(job);
    }

    public void goodTopicJob (int id, String good) {
        if (!TextUtils.isEmpty(String.valueOf(id))) {
            topicId = String.valueOf(id);
        }

        SoundPoolManager.getInstance(getApplicationContext()).PalySiundPool(1);

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", isMemoMode()?getDfToken():getToken());
        params.put("id", "" + id);
        params.put("goodYN", good);
        params.put("memoYN", isMemoMode()?"Y":"N");

        GroupGoodJob job = new GroupGoodJob(getRequestUrl(R.string.url_groups_good, isMemoMode()), params);
        JobRunner.run(job);
    }

    public void topicReminderSetJob (String id, String reminder) {
        SoundPoolManager.getInstance(getApplicationContext()).PalySiundPool(1);

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", isMemoMode()?getDfToken():getToken());
        params.put("topicId", "" + id);
        params.put("schedule", reminder);

        ReminderSetJob job = new ReminderSetJob(getRequestUrl(R.string.url_topic_reminder_set, isMemoMode()), params);
        JobRunner.run(job);
    }

    public void topicPrivateChangeJob (String id, String tagList, String privateYN) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", isMemoMode()?getDfToken():getToken());

        Log.e(TAG, "jdoe *** topicPrivateChangeJob isMemoMode() : " + String.valueOf(isMemoMode()));

        params.put("topicId", "" + id);
        params.put("tagList", tagList);
        params.put("privateYN", privateYN);

        PrivateChangeJob job = new PrivateChangeJob(getRequestUrl(R.string.url_topic_private_change, isMemoMode()), params);
        JobRunner.run(job);
    }

    /**
     * Joins member ids with commas, e.g. ids a, b, c give "a,b,c". An empty list gives "".
     */
    public String privateChangeTagListResult(List<TagList> tagList) {
        String tagResult = "";

        if (tagList.size() > 0) {
            for (int i = 0; i < tagList.size(); i++) {
                tagResult += tagList.get(i).getMemberId();
                if (i < tagList.size() - 1) {
                    tagResult += ",";
                }
            }
        }

        Log.e(TAG, "jdoe *** tagResult : " + String.valueOf(tagResult));

        return tagResult;
    }

    /**
     * Joins the picked emails in mTagList. setPickedRecipient fills mTaggedList from the same
     * recipients, so the size check and the array length agree.
     */
    public String privateChangeTagListResult() {
        String tagResult = "";
        String[] tagMap = mTagList;

        if (mTaggedList.size() > 0) {
            for (int i = 0; i < tagMap.length; i++) {
                tagResult += tagMap[i];
                if (i < tagMap.length - 1) {
                    tagResult += ",";
                }
            }
        }

        return tagResult;
    }

    //=========================================================================
    // TAG
    //=========================================================================

    public void changePublicPrivacyTagged(Topic topic) {
        TagPeopleList tagPeopleList = new TagPeopleList();

        tagPeopleList.setTagPeople(getTagedList(topic.getTagList()));
        PeoplePickerFragment mPeoplePickerFragment = new PeoplePickerFragment();
        // The picker reports back to this fragment under request code 112233.
        mPeoplePickerFragment.setTargetFragment(GroupTopicListFragment.this, 112233);
        mPeoplePickerFragment.setContactAction(ContactAction.PickPeopleChangePrivacy);
        mPeoplePickerFragment.setTopic(topic);
        mPeoplePickerFragment.setTagMemberList(tagPeopleList);
        mPeoplePickerFragment.setHandlerMemberList(topic.getHandlerList());

        if (topic != null) {
            // With a topic, the people group is keyed by the topic id. Otherwise it is keyed by
            // the shown board's id.
            PeopleGroup mPeopleGroup = new PeopleGroup();
            mPeopleGroup.setTopicId(String.valueOf(topic.getId()));
            mPeopleGroup.setLoginId(getUserName());
            mPeoplePickerFragment.setPeopleGroup(mPeopleGroup);
        } else {
            PeopleGroup mPeopleGroup = new PeopleGroup();
            mPeopleGroup.setId(""+mBoard.getId());
            mPeopleGroup.setLoginId(getUserName());
            mPeoplePickerFragment.setPeopleGroup(mPeopleGroup);
        }

        addFragment(mPeoplePickerFragment, PeoplePickerFragment.TAG);
    }

    /**
     * Each tag becomes a Recipient whose address and id are both the member id. The display name
     * follows the localized "cm_name_format".
     */
    public List<Recipient> getTagedList(List<TagList> tagList) {
        List<Recipient> result = new ArrayList<>();

        for (int i = 0; i < tagList.size(); i++) {
            Recipient recipient = new Recipient(tagList.get(i).getDisplayName(getLocalizedString("cm_name_format")), tagList.get(i).getMemberId());
            recipient.setId(tagList.get(i).getMemberId());
            result.add(recipient);
        }

        return result;
    }

    /**
     * Builds the comma-joined member ids and the invitation prompt text. One person gives
     * "Name(email)". Several give "A(a@x), B(b@x)", which replaces {name}. Empty content leaves
     * both strings "", but the reqcode caller only passes non-empty lists.
     */
    protected void addPeopleGroupMember(List<Recipient> content, String id){

        String ids = "";
        String questionName = "";
        int idx = 0;
        for (Recipient recipient : content) {

            if(idx == 0){
                ids += recipient.getId();
            }else{
                ids += "," + recipient.getId();
            }
            log("asmith "+recipient.getDiaplayName() +":::"+recipient.getId());
            idx++;
        }
        getBaseActivity().getLocale();

        if(idx == 1){
            questionName =getLocalizedString("txt_invitation_group_peoples").replace("{name}",content.get(0).getDiaplayName()+"("+content.get(0).getEmail()+")");
        }else if(idx > 1){
            for(int i = 0 ; i < content.size() ; i++){
                if(i == content.size()-1){
                    questionName += content.get(i).getDiaplayName()+"("+content.get(i).getEmail()+")";
                }else{
                    questionName += content.get(i).getDiaplayName()+"("+content.get(i).getEmail()+"), ";
                }
            }
            questionName =getLocalizedString("txt_invitation_group_peoples").replace("{name}",questionName);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        params.put("folderId", id);
        params.put("id", ids);

        // Falls back to the alternative language when none is selected, so the request always
        // carries a language tag.
        Language currentLanguage = getLanguagePackManager().getSelectedLanguage();
        if (currentLanguage == null) {
            currentLanguage = Language.getAlternativeLanguage();
        }
        params.put("language", currentLanguage.getTag());

        showLoadingBar();

        GroupMemberAddJob job = new GroupMemberAddJob(getRequestUrl(R.string.url_people_member_add), params , questionName);
        JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
    }

    /**
     * Does nothing without board info or a favourite flag. Any value other than "Y"
     * (case-insensitive) counts as not favourite.
     */
    public void favLikeToggleClick() {
        if (mBoardInfo == null|| StringUtils.isEmpty(mBoardInfo.getFavoriteYN()) ) {
            return;
        }

        if (mBoardInfo.getFavoriteYN().equalsIgnoreCase("Y")) {
            groupFavoriteDelete(mBoardInfo.getId());
            // The local flag flips as soon as the request is issued, so the action bar shows the
            // new state without waiting for a reply.
            mBoardInfo.setFavoriteYN("N");
        } else {
            groupFavoriteAdd(mBoardInfo.getId());
            mBoardInfo.setFavoriteYN("Y");
        }
        updateActionBar();
    }

    public void setPickedRecipient(List<Recipient> recipients, String id) {
        Log.e(TAG, "jdoe *** setPickedRecipient");

        List<String> tagList = new ArrayList<>();
        List<Recipient> tmpList = new ArrayList<>();

        // The recipients are copied first, so passing mTaggedList itself as recipients does not
        // lose them to the clear() below.
        tmpList.addAll(recipients);
        mTaggedList.clear();
        mTaggedList.addAll(tmpList);

        for (int i = 0; i < tmpList.size(); i++) {
            // Stores emails here, while the TagList overload joins member ids.
            tagList.add(i, tmpList.get(i).getEmail());
            Log.e(TAG, "jdoe *** setPickedRecipient recipients.get(i).getEmail() : " + recipients.get(i).getEmail());
        }

        mTagList = tagList.toArray(new String[tagList.size()]);
        // Picking people always makes the topic private ("Y").
        topicPrivateChangeJob(id, privateChangeTagListResult(), "Y");
    }

    public void setPickedRecipient(List<Recipient> content, String id, int reqcode) {
        // Only request code 123456 is handled. A null or empty pick is just logged.
        if(reqcode == 123456){
            if (content != null && content.size() > 0) {
                addPeopleGroupMember(content, id);
            } else {
                log("setPickedRecipient : null");
            }
        }
    }

    public void setDeleteFolder(Board deletedLabel) {

        // 선택한 그룹과 삭제할 그룹이 같다면...

        log("setDeleteFolder Curr "+mBoard.getFolderName());
        log("setDeleteFolder "+deletedLabel.getFolderName());

        // Only when the deleted board is the one shown: reset to the default board (-1), persist
        // it, retitle, clear the list and reload.
        if (mBoard.getId() == deletedLabel.getId()) {
            mBoard = new Board();
            mBoard.setId(-1);
            getBaseActivity().setFolderId(mBoard.getId());

            mBoard.saveFolderInCache(getPreferenceManager());

            updateActionBarTitle("mn_default");

            mAdapter.clearDataSource();
            mAdapter.notifyDataSetChanged();

            loadTopicList();
        }
    }

    /**
     * Collapses the FAB menu and drops the pod dialog before any switch. Picking the board already
     * shown only scrolls to the top, with no reload.
     */
    public void switchFolder(Board selectedLabel) {
        if (mFABtn_1 != null && mFABtn_1.isExpanded()) {
            mFABtn_1.toggle();
        }

        if (mPodDialog != null) {
            if (mPodDialog.isShowing()) {
                mPodDialog.dismiss();
            }
            mPodDialog = null;
        }

        if (mBoard.getId() == selectedLabel.getId()) {

            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
            }

            return;
        }

        // Copies into the existing Board instead of replacing the reference.
        mBoard.copyFrom(selectedLabel);

        if (searchInputChk()) {
            resetSearchInput();
        }

        if (mRecyclerView != null) {
            // Assumes the empty view exists whenever the RecyclerView does.
            mListEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        if (mAdapter != null) {
            // The adapter gets the home-search mode before it is cleared below, so it sees the
            // mode from before the switch.
            mAdapter.setHomeSearchMode( isHomeSearchMode() );

            mAdapter.clearDataSource();
            mAdapter.notifyDataSetChanged();
        }

        if( isHomeSearchMode() )
        {
            setHomeSearchMode( false );

            if(mSearchInput.getText().length() > 0) {
                textClearBtnLay.setVisibility(View.VISIBLE);
            }else{
                textClearBtnLay.setVisibility(View.INVISIBLE);
            }
        }

        if (mFilterIcon != null) {
            // Disabled on every switch. Nothing in this method enables it again.
            mFilterIcon.setEnabled(false);
        }

        updateActionBar();
        setClearFilter();
        loadTopicList();
    }

    public void newGroupSwitchFolder(Board group) {
        switchFolder(group);
    }

    /**
     * Draft, delete, enable and recover events refresh the whole list. AddError hides the loading
     * bar and resets the duplicate-run guard. In memo mode, AddTopic refreshes the list, and
     * comment events reload only the topic in topicId, once one is set.
     */
    public void onEventMainThread(MessageBoardAction action) {

        if (action == MessageBoardAction.TopicDraft) {
            TopicListRefresh();

        }else if (action == MessageBoardAction.AddError){
            dismissLoadingBar();
            setDuplicateRunChk(false);

        }else if (action == MessageBoardAction.DeleteTopic || action == MessageBoardAction.EnableTopic || action == MessageBoardAction.RecoverTopic) {
            TopicListRefresh();

        }else {
            if (isMemoMode()) {
                if(action == MessageBoardAction.AddTopic){
                    TopicListRefresh();
                }else if ((action == MessageBoardAction.AddComment || action == MessageBoardAction.AddCommentComplete)
                        && !TextUtils.isEmpty(topicId)){
                    loadSingleTopic(topicId);
                }

            }else{
                if((action == MessageBoardAction.AddTopic) && isNewSysMsg) {
                    // Cleared before reloading so a single system message triggers just one
                    // reload.
                    isNewSysMsg = false;
                    loadTopicList();
                }
            }
        }
    }
}
