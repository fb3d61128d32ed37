package com.syvivan.syvivan.component.groups.fragment;

import android.util.Log;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.manager.SoundPoolManager;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.common.model.WellKnownFolderName;
import com.syvivan.syvivan.common.view.AnonymousPodDialog;
import com.syvivan.syvivan.component.contact.model.ContactAction;
import com.syvivan.syvivan.component.filestorage.fragment.CollectedTopicFileLinkListFragment2;
import com.syvivan.syvivan.component.groups.model.MessageBoardAction;
import com.syvivan.syvivan.component.groups.model.Topic;
import com.syvivan.syvivan.component.message.model.TopicFilterSearch;
import com.syvivan.syvivan.component.orgpeople.fragment.OrgPeopleListFragment;
import com.syvivan.syvivan.component.people.fragment.PeopleInvateFragment;
import com.syvivan.syvivan.component.people.model.People;
import com.syvivan.syvivan.component.people.model.PeopleGroup;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the topics of one board and routes control clicks to child screens. Most of those screens
 * are opened with this fragment as their target.
 */
public class GroupTopicListFragment extends BaseFragment implements View.OnClickListener {


    public static final String TAG;

    private FloatingActionsMenu mFABtn_1;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    private boolean mloadMoreChk = false;
    private boolean mSearchloadMoreChk = false;
    private int msubscribeStatus = 0;

    private Board mBoard = new Board();
    private boolean mRefreshYN = false;
    private Board mBoardInfo = new Board();
    private String searchWord = "";



    @Override
    public void onControlClick(View v) {
        if (mRecyclerView != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // The tag is cast before the switch, so every view routed here needs a Topic tag or none
        // at all, or the cast throws. Only the slide-delete case uses the item.
        Topic item = (Topic) v.getTag();

        switch (v.getId()) {
            case R.id.action_bar_like:
                favLikeToggleClick();
                break;

            case R.id.msg_board_topic_add:
            case R.id.msg_board_topic_add2:
            case R.id.darktheme_msg_board_topic_add:
                GroupTopicAddFragment groupTopicAddFragment = new GroupTopicAddFragment();
                groupTopicAddFragment.setBoardId(mBoard.getId());
                groupTopicAddFragment.setTopic(null, MessageBoardAction.TopicAdd);
                // non-owners of an "S" type board get "M", everyone else "N"
                groupTopicAddFragment.setPrivateStatusComment(mBoard.getType().equalsIgnoreCase("S") && !mBoardInfo.isOwner()
                        ? "M" : "N");
                groupTopicAddFragment.setMemoMode(isMemoMode());
                groupTopicAddFragment.setHasInBoundApiKey(getHasInBoundApiKey());
                // In memo mode the group type is empty and ownership is forced false, whatever
                // mBoardInfo holds.
                groupTopicAddFragment.setGroupType(isMemoMode() ? "" : mBoardInfo.getType());
                groupTopicAddFragment.setBackOwner(isMemoMode() ? false : mBoardInfo.isOwner());

                if (WellKnownFolderName.ALL == mBoard.getDefaultFolderName()) {
                    groupTopicAddFragment.setIsAll(true);
                } else {
                    groupTopicAddFragment.setIsAll(false);
                }

                // A board id of 0 is treated as public.
                if (mBoard.getId() == 0) {
                    groupTopicAddFragment.setIsPublic(true);
                } else {
                    groupTopicAddFragment.setIsPublic(false);
                }

                PeopleGroup topicGroup = new PeopleGroup();
                // The numeric board id is passed as a string, so id 42 becomes "42".
                topicGroup.setId(mBoard.getId() + "");
                topicGroup.setLoginId(getUserName());
                groupTopicAddFragment.setCurrentGroup(topicGroup);

                addFragment(groupTopicAddFragment, GroupTopicAddFragment.TAG);
                mRefreshYN = true;

                // Both load-more flags and the search input are cleared together. The right-slide
                // and folder actions do the same reset.
                mloadMoreChk = false;
                mSearchloadMoreChk = false;

                resetSearchInput();
                break;

            case R.id.msg_board_topic_collect:
            case R.id.msg_board_topic_collect2:
                CollectedTopicFileLinkListFragment2 hotttedTopicFileLinkListFragment = new CollectedTopicFileLinkListFragment2();
                hotttedTopicFileLinkListFragment.setBoard(mBoard);
                hotttedTopicFileLinkListFragment.setMemoMode(isMemoMode());
                addFragment(hotttedTopicFileLinkListFragment, CollectedTopicFileLinkListFragment2.TAG);

                // Opening this screen collapses the FAB menu when it is expanded, because toggle
                // on an expanded menu closes it.
                if (mFABtn_1 != null && mFABtn_1.isExpanded()) {
                    mFABtn_1.toggle();
                }
                break;

            case R.id.action_right_slide:
                mloadMoreChk = false;
                mSearchloadMoreChk = false;

                resetSearchInput();

                // After the local reset, the right slide is handled by the base class.
                super.onControlClick(v);
                break;


            case R.id.action_search_filter:
                moveFilterSetFragment();
                break;

            case R.id.bottom_fab_back_lay:
                if (mFABtn_1 != null && mFABtn_1.isExpanded()) {
                    mFABtn_1.toggle();
                }
                break;

            case R.id.group_leader_change:
            case R.id.group_leader_change2:
                PeopleGroup targetGroup2 = new PeopleGroup();
                targetGroup2.setId(mBoard.getId() + "");
                targetGroup2.setName(mBoard.getTitle());
                targetGroup2.setLoginId(getUserName());

                PeoplePickerFragment peoplePickerFragment2 = new PeoplePickerFragment();
                // Leader change, invite and member add pickers all share request code 123456.
                // Folder, member list and search screens use 0.
                peoplePickerFragment2.setTargetFragment(this, 123456);
                peoplePickerFragment2.setContactAction(ContactAction.PickPeopleForLeaderChange);
                peoplePickerFragment2.setPeopleGroup(targetGroup2);
                addFragment(peoplePickerFragment2, PeoplePickerFragment.TAG);


                break;

            case R.id.msg_board_topic_annonymous_user:
            case R.id.msg_board_topic_annonymous_user2:
                AnonymousPodDialog anoyDialog1 = new AnonymousPodDialog(this, true);
                anoyDialog1.setCanceledOnTouchOutside(false);
                anoyDialog1.show();
                break;

            // The invite screen is built from mBoardInfo, whereas the other actions use mBoard.
            case R.id.bottom_fab_btn_right_1:
            case R.id.bottom_fab_btn_right2:


                PeopleGroup targetGroup = new PeopleGroup();
                targetGroup.setId(mBoardInfo.getId() + "");
                targetGroup.setName(mBoardInfo.getTitle());
                targetGroup.setDesc(mBoardInfo.getDescription());
                targetGroup.setLoginId(getUserName());

                PeopleInvateFragment invateFragment = new PeopleInvateFragment();
                invateFragment.setTargetFragment(this, 123456);
                invateFragment.setCurrentGroup(mBoardInfo);
                addFragment(invateFragment, PeopleInvateFragment.TAG);
                break;


            case R.id.msg_board_topic_folder:
                GroupListFragment groupListFragment = new GroupListFragment();
                groupListFragment.setShownBoardId(mBoard.getId());
                groupListFragment.setHasInBoundApiKey(getHasInBoundApiKey());
                addFragment(groupListFragment, GroupListFragment.TAG);

                groupListFragment.setTargetFragment(this, 0);
                mloadMoreChk = false;
                mSearchloadMoreChk = false;

                resetSearchInput();
                break;

            case R.id.msg_board_people_group:
            case R.id.msg_board_people_group2:

                PeopleGroup ownerGroup = new PeopleGroup();

                ownerGroup.setId(mBoard.getId() + "");
                ownerGroup.setFolderId(mBoard.getId() + "");
                ownerGroup.setName(mBoard.getTitle());

                ownerGroup.setLoginId(getUserName());
                log("ownerGroup " + mBoard.getId());
                log("ownerGroup " + ownerGroup.getId());
                GroupMemberListFragment groupMemberListFragment = new GroupMemberListFragment();
                addFragment(groupMemberListFragment, GroupMemberListFragment.TAG);
                groupMemberListFragment.setCurrentGroup(ownerGroup);
                groupMemberListFragment.setTargetFragment(this, 0);

                // Any status other than 2 opens the member list in archived mode.
                if (!(mBoardInfo.getStatusNo() == 2)) {
                    groupMemberListFragment.setArchived(true);
                }


                if (mFABtn_1 != null && mFABtn_1.isExpanded()) {
                    mFABtn_1.toggle();
                }

                break;

            // Both the search and cancel-search controls open the keyword search screen.
            case R.id.common_search:
            case R.id.common_cancel_search:
                moveKeywordSearchFragment();
                break;

            // The search icon is consumed without action, so it never reaches the base handler.
            case R.id.common_search_icon:
                break;

            case R.id.msg_board_notification:
            case R.id.msg_board_notification2:
                // Each click advances the subscribe status exactly once. For a non-"A" board the
                // first test stops before its increment, so only the second one counts. "A" boards
                // cycle 0→1→0, and all others cycle 0→1→2→0. A null type is not "A", so it gets
                // the three-state cycle.
                if ("A".equalsIgnoreCase(mBoard.getType()) && ++msubscribeStatus > 1) {
                    msubscribeStatus = 0;

                } else if (!"A".equalsIgnoreCase(mBoard.getType()) && ++msubscribeStatus > 2) {
                    msubscribeStatus = 0;
                }


                // Registration runs after msubscribeStatus has advanced, so it sees the new state.
                registerNotification("mbCategory");
                SoundPoolManager.getInstance(getApplicationContext()).PalySiundPool(1);

                break;


            case R.id.list_item_slide_delete:
                deleteTopic(item);
                break;

            case R.id.people_add_member:
            case R.id.people_add_member2:
                getBaseActivity().getThemeManager().get();
                PeopleGroup targetGroup3 = new PeopleGroup();
                targetGroup3.setId(mBoard.getId() + "");
                targetGroup3.setName(mBoard.getTitle());
                targetGroup3.setLoginId(getUserName());

                // The organisation picker is used only when the user's sync-org flag is exactly
                // "Y". Any other value, or null, falls back to the plain people picker.
                if (getUserSyncOrg() != null && "Y".equals(getUserSyncOrg())) {
                    OrgPeopleListFragment orgFragment = new OrgPeopleListFragment();
                    orgFragment.setTargetFragment(this, 123456);
                    orgFragment.setContactAction(ContactAction.PickPeopleGroupMemberAdd);
                    orgFragment.setPeopleGroup(targetGroup3);
                    orgFragment.setCurrentPodId(mBoard.getId());
                    orgFragment.setTabEnableMode(true, false, true);

                    addFragment(orgFragment, OrgPeopleListFragment.TAG);
                } else {
                    PeoplePickerFragment peoplePickerFragment3 = new PeoplePickerFragment();
                    peoplePickerFragment3.setTargetFragment(this, 123456);
                    peoplePickerFragment3.setContactAction(ContactAction.PickPeopleGroupMemberAdd);
                    peoplePickerFragment3.setPeopleGroup(targetGroup3);
                    addFragment(peoplePickerFragment3, PeoplePickerFragment.TAG);
                }

                break;


            // Ids not listed here are left to the base class.
            default:
                super.onControlClick(v);
                break;
        }
    }


    private void moveFilterSetFragment() {
        Log.e(TAG, "*** moveFilterSetFragment");


        PeopleGroup targetGroup3 = new PeopleGroup();
        targetGroup3.setId(mBoard.getId() + "");
        targetGroup3.setName(mBoard.getTitle());
        targetGroup3.setLoginId(getUserName());

        GroupTopicFilterSetFragment2 fragment = new GroupTopicFilterSetFragment2();
        fragment.setTargetFragment(this, 0);
        // Every time this screen opens it gets a fresh TopicFilterSearch, so settings from an
        // earlier filter session are not kept.
        fragment.setFilter(new TopicFilterSearch());
        fragment.setHomeSearchMode(isHomeSearchMode());
        fragment.setTitle(mBoard.getTitle());
        fragment.setCurrentGroup(targetGroup3);
        fragment.setSearchWord(searchWord);
        fragment.setMemoMode(isMemoMode());
        fragment.setType(mBoardInfo.getType());
        fragment.setOwner(mBoardInfo.isOwner());
        fragment.setHasInBoundApiKey(getHasInBoundApiKey());

        if (isHomeSearchMode()) {
            fragment.setPodTodoManager(true);
        } else {
            fragment.setPodTodoManager(mBoardInfo.isTaskOption());
        }

        addFragment(fragment, GroupTopicFilterSetFragment2.TAG);

    }

    // 검색 화면 이동
    private TopicFilterSearch filter = new TopicFilterSearch();
    private List<People> targetMembers = new ArrayList<People>();

    /**
     * Unlike the filter screen, keyword search reuses the shared filter field. Filter state
     * therefore carries over between openings, while targetMembers is emptied each time.
     */
    private void moveKeywordSearchFragment() {
        Log.e(TAG, "*** moveKeywordSearchFragment");
        PeopleGroup targetGroup3 = new PeopleGroup();
        targetGroup3.setId(mBoard.getId() + "");
        targetGroup3.setLoginId(getUserName());

        targetMembers.clear();

        GroupTopicFilterSetFragmentKeyword fragment2 = new GroupTopicFilterSetFragmentKeyword();
        fragment2.setTargetFragment(this, 0);
        fragment2.setFilter(filter);
        fragment2.setHomeSearchMode(isHomeSearchMode());
        fragment2.setTitle(mBoard.getTitle());
        fragment2.setCurrentGroup(targetGroup3);
        fragment2.setSearchWord(searchWord);
        fragment2.setMemoMode(isMemoMode());
        fragment2.setHasInBoundApiKey(getHasInBoundApiKey());

        addFragment(fragment2, GroupTopicFilterSetFragmentKeyword.TAG);
    }


    @Override
    public void onClick(View v) {
        // clicks are routed through onControlClick
        v.getId();
    }


}
