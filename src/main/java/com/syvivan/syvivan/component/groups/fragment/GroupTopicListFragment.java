package com.syvivan.syvivan.component.groups.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.syvivan.syvivan.SyvivanApplicaiton;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.model.AllThemes;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.common.view.AnonymousPodDialog;
import com.syvivan.syvivan.component.groups.adapter.MessageBoardTopicAdapterTwo;
import com.syvivan.syvivan.component.groups.model.AnnonymousUsers;
import com.syvivan.syvivan.component.groups.model.CategoryTask;
import com.syvivan.syvivan.component.groups.model.Topic;
import com.syvivan.syvivan.component.mail.model.Attachment;
import com.syvivan.syvivan.component.mail.model.Recipient;
import com.syvivan.syvivan.component.message.model.TopicFilterSearch;
import com.syvivan.syvivan.component.people.model.People;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class GroupTopicListFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = GroupTopicListFragment.class.getName();

    public static final String TAG_STACK = GroupTopicListFragment.class.getName() + "_STACK";
    public static final String TAG_STACK_MEMO = GroupTopicListFragment.class.getName() + "_STACK_MEMO";

    private FloatingActionsMenu mFABtn_1;
    private FloatingActionButton mEditItem;
    private FloatingActionButton mAddInviteBtn;
    private FloatingActionButton mAddLeaderBtn;
    private FloatingActionButton mAddMemberBtn;
    private FloatingActionButton peopleGroupItem;
    private FloatingActionButton notiItem;
    private FloatingActionButton annonyItem;
    private FrameLayout mFabBackLay;
    private RelativeLayout mFabBackInfoParent;
    private RelativeLayout mFabBackInfoEditLay;
    private ImageView mFabBackInfoEdit;
    private ImageView mFabBackInfoIcon;
    private TextView mFabBackInfoTitle;
    private TextView mFabBackInfoDesc;
    private TextView mFabBackInfoCreate;
    private TextView mFabBackInfoArchiveStatus;
    private LinearLayout mFabBackInfoCountLayout;
    private TextView mFabBackInfoPosts;
    private TextView mFabBackInfoMembers;
    private TextView mFabBackInfoSplit;

    private LinearLayout mListEmptyView;
    private TextView mListEmptyViewTxt;
    private ImageView mListEmptyViewImg;
    private RecyclerView mRecyclerView;
    private MessageBoardTopicAdapterTwo mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mNewBtnLayout;
    private TextView mNewBtnTitle;

    private boolean isNew = false;
    private boolean isNewSysMsg = false;
    private boolean homeSearchMode = false;
    private boolean memoMode = false;
    private boolean mHasmore = false;
    private boolean mloadMoreChk = false;
    private boolean mSearchloadMoreChk = false;
    private boolean mNotificationSubscribed = false;
    private boolean mSearchHasmore = false;

    private int msubscribeStatus = 0;
    private Board mBoard = new Board();
    private TextView mTitleTextView;
    private CheckBox mTitleFavChk;
    private ImageButton mBtnCloseSlide;
    private ImageButton mBtnLeftSlide;
    private LinearLayout mBtnRightSlide;
    private TextView mFilterTextView;
    private boolean mRefreshYN = false;
    private ImageButton mSearchIcon;
    private ImageButton mFilterIcon;
    private EditText mSearchInput;
    private LinearLayout textClearBtnLay;
    private int mSearchCount = 0;
    private String privateStatus;

    private boolean shareMode = false;
    private List<Attachment> mShareAttachments = new ArrayList<Attachment>();

    private Board mBoardInfo = new Board();

    public boolean isHomeSearchMode() {
        return homeSearchMode;
    }

    public void setHomeSearchMode(boolean homeSearchMode) {
        this.homeSearchMode = homeSearchMode;
    }

    public boolean isMemoMode() {
        return memoMode;
    }

    public void setMemoMode(boolean memoMode) {
        this.memoMode = memoMode;
    }

    public Board getMBoard() {
        return mBoard;
    }

    public boolean isShareMode() {
        return shareMode;
    }

    public void setShareMode(boolean shareMode) {
        this.shareMode = shareMode;
    }

    public List<Attachment> getMShareAttachments() {
        return mShareAttachments;
    }

    public void setMShareAttachments(List<Attachment> mShareAttachments) {
        this.mShareAttachments = mShareAttachments;
    }


    public void setMBoardInfo(Board mBoardInfo) {
        this.mBoardInfo = mBoardInfo;
    }

    public Board getMBoardInfo() {
        return mBoardInfo;
    }


    boolean isSearchCancel = false;

    public void setSearchCancel(boolean searchCancel) {
        this.isSearchCancel = searchCancel;
    }

    public boolean isSearchCancel() {
        return isSearchCancel;
    }

    private int mPageNum = 1;
    private int mSearchPageNum = 1;
    private String searchWord = "";
    private TopicFilterSearch filter = new TopicFilterSearch();
    private String hashTagSearch = "";
    private List<CategoryTask> taskList = new ArrayList<CategoryTask>();

    public String getSearchWord() {
        return searchWord;
    }

    public TopicFilterSearch getFilter() {
        return filter;
    }

    public void setFilter(TopicFilterSearch filter) {
        this.filter = filter;
    }

    public String getHashTagSearch() {
        return hashTagSearch;
    }

    public void setHashTagSearch(String hashTagSearch) {
        this.hashTagSearch = hashTagSearch;
    }

    private String hasInBoundApiKey = "";

    public void setHasInBoundApiKey(String hasInBoundApiKey) {
        this.hasInBoundApiKey = hasInBoundApiKey;
    }

    public String getHasInBoundApiKey() {
        return hasInBoundApiKey;
    }

    public void setSearchloadMoreCh(boolean _bln) {
        this.mSearchloadMoreChk = _bln;
    }

    /**
     * Clears the kept list first, then removes the id -1 entries from the caller's list itself, so
     * the caller sees its list shrink. The list passed in must support Iterator.remove and must
     * not be null.
     */
    public void setFilterCategotyList(List<CategoryTask> categoryTaskList) {
        taskList.clear();
        // drop the placeholder entries (id -1) before keeping the list
        for (Iterator<CategoryTask> iterator = categoryTaskList.iterator(); iterator.hasNext(); ) {
            if (iterator.next().getId() == -1) {
                iterator.remove();
            }
        }

        taskList.addAll(categoryTaskList);
    }

    @Override
    public void localize() {
        super.localize();
        // mAdapter is null until the list is built, so it is checked. mSearchInput is used without
        // a check, so localize must not run before initViews.
        if (mAdapter != null) mAdapter.langUpdate();


        mSearchInput.setHint(getLocalizedString("cm_search"));

    }

    public void setClearFilter() {
        filter.FilterSetClear();
        taskList.clear();
    }

    public Board getBoard() {
        return this.mBoard;
    }

    public void setBoard(Board board) {
        // The existing instance is kept and filled, not replaced. References already returned by
        // getBoard or getMBoard stay the same object. A new Board is made only if the field was
        // nulled.
        if (this.mBoard == null) this.mBoard = new Board();
        this.mBoard.copyFrom(board);
    }

    public void setSearchWord(String word) {
        // searchWord is stored even when null. The input field is only updated when the view
        // exists and the word is non-null.
        this.searchWord = word;

        if (mSearchInput != null && word != null) {
            mSearchInput.setText(word);

            // The clear button follows the field's text, so an empty word hides it while keeping
            // its layout space.
            if (mSearchInput.getText().length() > 0) {
                textClearBtnLay.setVisibility(View.VISIBLE);
            } else {
                textClearBtnLay.setVisibility(View.INVISIBLE);
            }

        }
        // Set on every call, including before the view exists, so the next search is treated as a
        // first search.
        isFirstSearch = true;
    }

    private List<People> targetMembers = new ArrayList<People>();

    public void setTargetMembers(List<People> members) {
        this.targetMembers = members;
    }

    /**
     * Builds a comma-joined id list with a trailing comma, e.g. ids 3 and 7 give "3,7,". A null or
     * empty list gives "".
     */
    public String getTargerMembers() {
        String memberId = "";

        if (targetMembers != null && targetMembers.size() > 0)
            for (int x = 0; x < targetMembers.size(); x++) {
                memberId += targetMembers.get(x).getId() + ",";
            }

        return memberId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is picked once, at view creation, so setMemoMode must be called before the
        // view is created.
        if (isMemoMode()) {
            return inflater.inflate(R.layout.fragment_memo_topic_list, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_group_topic_list, container, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sends one screen view per fragment creation, not per return to the screen.
        Tracker tracker = getSyvivanApplication().getTracker(SyvivanApplicaiton.TrackerName.APP_TRACKER);

        tracker.setScreenName("GroupTopicListFragment");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics activity start and stop are paired with this fragment's onStart and onStop.
        GoogleAnalytics.getInstance(getBaseActivity()).reportActivityStart(getBaseActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getBaseActivity()).reportActivityStop(getBaseActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // In home search mode the board is used as given and no cache is read. An id of 0 or less
        // means no board was supplied, so the last saved one is restored.
        if (!isHomeSearchMode()) {
            if (mBoard.getId() <= 0) {
                mBoard.readFolderFromCache(getPreferenceManager());
            } else {
                // 검색 모드인 경우 folder 저장 하지 않음.
                getPreferenceManager().save("com.syvivan.syvivan.PREF_KEY_SAVE_GROUP_LIST_INDEX", mBoard.getId());
            }
        }

        // The views must exist before the bottom menu, the notification clear and the search
        // auto-click below use them.
        initViews();
        initBottomMenu();
        deleteNotificationItem(mBoard.getId(), true);
        // 해당 그룹의 아이디값을 Base Activity로 전달한다.
        getBaseActivity().setFolderId(mBoard.getId());


        super.onActivityCreated(savedInstanceState);
        // Registered after the views are built, so bus events can touch them.
        EventBuses.BUS_COMPONENTS.register(this);


        // Relies on initViews having attached the search input's click handler.
        if (isHomeSearchMode()) {
            //search 버튼클릭자동 실행
            mSearchInput.callOnClick();
        }
    }

    AnonymousPodDialog mPodDialog;

    private void setAnnonymousProfile() {
        // The type is compared exactly here, while initBottomMenu compares it ignoring case.
        // getType() must be non-null here.
        if (mBoard.getType().equals("A") && new AnnonymousUsers(getPreferenceManager()).isAnnonymousIdChk(mBoard.getId()) == false) {
            // Skips a new dialog while one is already showing, so repeated calls don't stack
            // dialogs.
            if (mPodDialog == null || !mPodDialog.isShowing()) {
                mPodDialog = new AnonymousPodDialog(GroupTopicListFragment.this, false);
                mPodDialog.setCanceledOnTouchOutside(false);
                mPodDialog.show();
            }
        }
    }

    private boolean isDeleteBoard = false;
    private boolean isBottomInit = false;
    private String topicId = "";
    private String redirectTopicId = "";
    private boolean isTopicRedirectGoToDetail = false;

    private void initBottomMenu() {
        isBottomInit = true;
        mFabBackLay = (FrameLayout) getView().findViewById(R.id.bottom_fab_back_lay);
        mFabBackInfoParent = (RelativeLayout) getView().findViewById(R.id.ws_detail_info_parent);
        mFabBackInfoEditLay = (RelativeLayout) getView().findViewById(R.id.ws_detail_info_edit_lay);
        mFabBackInfoEdit = (ImageView) getView().findViewById(R.id.ws_detail_info_edit);
        mFabBackInfoIcon = (ImageView) getView().findViewById(R.id.ws_detail_info_img);
        mFabBackInfoTitle = (TextView) getView().findViewById(R.id.ws_detail_info_title);
        mFabBackInfoDesc = (TextView) getView().findViewById(R.id.ws_detail_info_desc);
        mFabBackInfoCreate = (TextView) getView().findViewById(R.id.ws_detail_info_create);
        mFabBackInfoArchiveStatus = (TextView) getView().findViewById(R.id.ws_detail_info_archive_status);
        mFabBackInfoCountLayout = (LinearLayout) getView().findViewById(R.id.ws_detail_info_count_layout);
        mFabBackInfoPosts = (TextView) getView().findViewById(R.id.ws_detail_info_post);
        mFabBackInfoMembers = (TextView) getView().findViewById(R.id.ws_detail_info_member);
        mFabBackInfoSplit = (TextView) getView().findViewById(R.id.ws_detail_info_split);

        // Every menu item has a separate id in the dark theme layout. Each lookup must use the id
        // that matches AllThemes.darkTheme, or findViewById returns null.
        if (!AllThemes.darkTheme) {
            mFABtn_1 = (FloatingActionsMenu) getView().findViewById(R.id.bottom_fab_right_more_btn);
        } else {
            mFABtn_1 = (FloatingActionsMenu) getView().findViewById(R.id.darktheme_bottom_fab_right_more_btn);
        }

        mFABtn_1.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {


                // Refreshes the notification item each time the menu opens, not only at setup.
                NotificationSet();

                // The backdrop is shown only while the menu is expanded.
                mFabBackLay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {

                mFabBackLay.setVisibility(View.GONE);
            }

        });


        if (!AllThemes.darkTheme) {
            mEditItem = (FloatingActionButton) getView().findViewById(R.id.msg_board_topic_add);
        } else {
            mEditItem = (FloatingActionButton) getView().findViewById(R.id.darktheme_msg_board_topic_add);
        }


        // Memo mode sets only the pen icon and the file-link title. None of the group member items
        // are looked up.
        if (isMemoMode()) {
            mEditItem.setIcon(R.drawable.fl_write_pen_icon);
            FloatingActionButton collectItem2;
            if (!AllThemes.darkTheme) {
                collectItem2 = (FloatingActionButton) getView().findViewById(R.id.msg_board_topic_collect);
            } else {
                collectItem2 = (FloatingActionButton) getView().findViewById(R.id.msg_board_topic_collect2);
            }
            collectItem2.setTitle(getLocalizedString("txt_topic_menu_file_link"));
        } else {

            FloatingActionButton collectItem2;
            if (!AllThemes.darkTheme) {
                mEditItem.setIcon(R.drawable.fl_write_topic_icon);
                notiItem = (FloatingActionButton) getView().findViewById(R.id.msg_board_notification);
                peopleGroupItem = (FloatingActionButton) getView().findViewById(R.id.msg_board_people_group);
                collectItem2 = (FloatingActionButton) getView().findViewById(R.id.msg_board_topic_collect);
                //group add
                mAddMemberBtn = (FloatingActionButton) getView().findViewById(R.id.people_add_member);
                applyLocalizedLangaugeFab(R.id.people_add_member, "txt_add_member");

                //invite
                mAddInviteBtn = (FloatingActionButton) getView().findViewById(R.id.bottom_fab_btn_right_1);
                applyLocalizedLangaugeFab(R.id.bottom_fab_btn_right_1, "txt_people_invite_title");

                //leader change
                mAddLeaderBtn = (FloatingActionButton) getView().findViewById(R.id.group_leader_change);
                applyLocalizedLangaugeFab(R.id.group_leader_change, "txt_group_leaderchange");

                annonyItem = (FloatingActionButton) getView().findViewById(R.id.msg_board_topic_annonymous_user);
            } else {


                mEditItem.setIcon(R.drawable.bk_fl_write_topic_icon);

                // In the dark theme the anonymous item is looked up only for type "A", so
                // annonyItem can stay null here. The uses below check for null or for type "A".
                if ("A".equalsIgnoreCase(mBoard.getType()))
                    annonyItem = (FloatingActionButton) getView().findViewById(R.id.msg_board_topic_annonymous_user2);

                notiItem = (FloatingActionButton) getView().findViewById(R.id.msg_board_notification2);
                peopleGroupItem = (FloatingActionButton) getView().findViewById(R.id.msg_board_people_group2);
                collectItem2 = (FloatingActionButton) getView().findViewById(R.id.msg_board_topic_collect2);
                //group add
                mAddMemberBtn = (FloatingActionButton) getView().findViewById(R.id.people_add_member2);
                applyLocalizedLangaugeFab(R.id.people_add_member2, "txt_add_member");

                //invite
                mAddInviteBtn = (FloatingActionButton) getView().findViewById(R.id.bottom_fab_btn_right2);
                applyLocalizedLangaugeFab(R.id.bottom_fab_btn_right2, "txt_people_invite_title");

                //leader change
                mAddLeaderBtn = (FloatingActionButton) getView().findViewById(R.id.group_leader_change2);
                applyLocalizedLangaugeFab(R.id.group_leader_change2, "txt_group_leaderchange");

            }
            // Anonymous boards hide the notification and member management items. Other boards
            // show them.
            if ("A".equalsIgnoreCase(mBoard.getType())) {
                notiItem.setVisibility(View.GONE);
                peopleGroupItem.setVisibility(View.GONE);
                mAddMemberBtn.setVisibility(View.GONE);
                mAddInviteBtn.setVisibility(View.GONE);
                mAddLeaderBtn.setVisibility(View.GONE);
                // This visibility is replaced below by the inbound API key check.
                if (collectItem2 != null) collectItem2.setVisibility(View.VISIBLE);
                if (annonyItem != null) annonyItem.setVisibility(View.VISIBLE);
            } else {
                notiItem.setVisibility(View.VISIBLE);
                peopleGroupItem.setVisibility(View.VISIBLE);
                mAddMemberBtn.setVisibility(View.VISIBLE);
                mAddInviteBtn.setVisibility(View.VISIBLE);
                mAddLeaderBtn.setVisibility(View.VISIBLE);
                if (collectItem2 != null) collectItem2.setVisibility(View.VISIBLE);
                if (annonyItem != null) annonyItem.setVisibility(View.GONE);
            }
            mFABtn_1.setVisibility(View.VISIBLE);
            peopleGroupItem.setTitle(getLocalizedString("txt_groupname_title"));
            // Guarded by type because annonyItem can be null for other boards in the dark theme.
            if ("A".equalsIgnoreCase(mBoard.getType()))
                annonyItem.setTitle(getLocalizedString("txt_edit_anonymous_profile"));
            collectItem2.setTitle(getLocalizedString("txt_topic_menu_file_link"));


            NotificationSet();
            // Runs after the type-based visibility above, so the collect item depends only on
            // whether the key is the string "true".
            if ("true".equals(getHasInBoundApiKey())) {
                collectItem2.setVisibility(View.GONE);
            } else {
                collectItem2.setVisibility(View.VISIBLE);
            }

            // Hidden after the type-based block, so the people group item ends up hidden in every
            // branch.
            peopleGroupItem.setVisibility(View.GONE);


        }


    }

    boolean isFirstSearch = false;
    private int topicPosition;

    private MessageBoardTopicAdapterTwo.ItemClickListener itemClickListener = new MessageBoardTopicAdapterTwo.ItemClickListener() {
        @Override
        public void onItemClick(View v, Topic item, int pos) {
            // homeSearchTopicPosition is updated only in home search mode. topicPosition is
            // updated on every click.
            if (isHomeSearchMode())
                homeSearchTopicPosition = pos;

            // Saved before opening the detail, so the clicked topic's id is already stored when
            // the detail is open.
            topicId = String.valueOf(item.getId());

            topicPosition = pos;

            // 상세 페이지 진입
            openDetail(item, false);

        }
    };
    private MessageBoardTopicAdapterTwo.ItemLongClickListener itemLongClickListener = new MessageBoardTopicAdapterTwo.ItemLongClickListener() {
        @Override
        public void onItemLongClick(View v, Topic item, int pos) {
            ItemLongClick(item);
        }
    };
    private int homeSearchTopicPosition;

    String mDisplayData = "";
    String mData = "";
    String mReminderDate = "";
    boolean isModify = false;
    int year, month, day, hours, minute, second;


    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int _year, int monthOfYear, int dayOfMonth) {

            String y = String.valueOf(_year);
            // DatePicker months are 0-based, so 0 becomes 1. Month and day are padded to two
            // digits, e.g. month 8 becomes "09" and day 5 becomes "05".
            monthOfYear++;
            String m = (monthOfYear < 10) ? "0" + monthOfYear : String.valueOf(monthOfYear);
            String d = (dayOfMonth < 10) ? "0" + dayOfMonth : String.valueOf(dayOfMonth);

            Locale lc = getLocale();
            // Korea and China show year.month.day. Other countries show month.day.year. The
            // country codes are compared ignoring case.
            if (lc.getCountry().equalsIgnoreCase("kr") || lc.getCountry().equalsIgnoreCase("cn")) {
                mDisplayData = y + "." + m + "." + d;
            } else {
                mDisplayData = m + "." + d + "." + y;
            }
            // mData is always year-month-day, whatever the display order.
            mData = (y + "-" + m + "-" + d);
            //mData다음 picker지정된 시간을 설정한다.
            timePicker();
        }
    };


    private DialogInterface.OnCancelListener dateCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling clears mData, so no date is kept from a cancelled pick.
            mData = "";
        }
    };

    private DialogInterface.OnDismissListener dateDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    };

    String peopleListTitle = null;
    /**
     * Static, so these are shared by every instance of this fragment, not held per screen.
     */
    private static String mTagList[];
    private static List<Recipient> mTaggedList = new ArrayList<Recipient>();

    Button btnIncomingWebhook = null;
    Button btnOutgoingWebhook = null;
    boolean isActivityCreated = false;

    static final String GssBotToken = "<GSS_BOT_TOKEN>";
    static final String StaBotToken = "<STA_BOT_TOKEN>";
    static final String DevBotToken = "<DEV_BOT_TOKEN>";

    static final String GsshopHeader = "https://dev.app.example/shop/webhook/";

}
