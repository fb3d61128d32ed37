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
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.syvivan.syvivan.common.listener.OnSingleClickListener;
import com.syvivan.syvivan.common.manager.SoundPoolManager;
import com.syvivan.syvivan.common.util.StringUtils;
import com.syvivan.syvivan.component.groups.model.MessageBoardAction;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.widget.TimePicker;
import com.syvivan.syvivan.common.model.WellKnownFolderName;
import com.syvivan.syvivan.component.people.model.PeopleGroup;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import com.syvivan.syvivan.component.contact.model.ContactAction;
import com.syvivan.syvivan.component.filestorage.fragment.CollectedTopicFileLinkListFragment2;
import com.syvivan.syvivan.component.orgpeople.fragment.OrgPeopleListFragment;
import com.syvivan.syvivan.component.people.fragment.PeopleInvateFragment;
import com.syvivan.syvivan.component.people.fragment.PeoplePickerFragment;
import android.util.DisplayMetrics;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import com.syvivan.syvivan.common.helper.SmartDateFormat;
import com.syvivan.syvivan.common.job.JobRunner;
import com.syvivan.syvivan.common.manager.LanguagePackManager;
import com.syvivan.syvivan.common.model.Language;
import com.syvivan.syvivan.component.groups.job.BoardListJob;
import com.syvivan.syvivan.component.groups.job.GroupFavoriteJob;
import com.syvivan.syvivan.component.groups.job.GroupUnReadJob;
import com.syvivan.syvivan.component.groups.job.TopicDeleteJob;
import com.syvivan.syvivan.component.groups.job.TopicSearchJob;
import com.syvivan.syvivan.component.groups.job.ToplicListJob;
import com.syvivan.syvivan.component.people.fragment.PeopleProfileDetailFragment2;
import com.syvivan.syvivan.component.settings.job.NotificationJob;
import java.util.HashMap;
import java.util.Map;
import com.syvivan.syvivan.common.model.TagList;
import com.syvivan.syvivan.component.groups.job.BoardDeleteJob;
import com.syvivan.syvivan.component.groups.job.GroupGoodJob;
import com.syvivan.syvivan.component.groups.job.GroupLikeJob;
import com.syvivan.syvivan.component.groups.job.GroupMemberAddJob;
import com.syvivan.syvivan.component.groups.job.GroupRenameJob;
import com.syvivan.syvivan.component.groups.job.TopicEnableJob;
import com.syvivan.syvivan.component.groups.job.TopicRecoverJob;
import com.syvivan.syvivan.component.groups.model.TagPeopleList;
import com.syvivan.syvivan.component.home.job.PrivateChangeJob;
import com.syvivan.syvivan.component.home.job.ReminderSetJob;
import com.syvivan.syvivan.component.home.job.ReminderDelJob;
import android.os.Handler;
import com.syvivan.syvivan.common.activity.BaseActivity;
import com.syvivan.syvivan.common.model.BaseResponse;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.common.util.AndroidDevice;
import com.syvivan.syvivan.component.groups.model.TopicAutoSaveAddResponse;
import com.syvivan.syvivan.component.groups.model.TopicDetailResponse;
import com.syvivan.syvivan.component.groups.model.TopicListResponse;
import com.syvivan.syvivan.component.home.fragment.StationHomeFragment;
import com.syvivan.syvivan.component.home.model.ReminderDelPayload;
import com.syvivan.syvivan.component.notification.NotificationPayload;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import com.syvivan.syvivan.common.model.ApplicationComponent;
import com.syvivan.syvivan.common.model.RefreshBroadcast;
import com.syvivan.syvivan.common.util.SoftKeyboardUtils;
import com.syvivan.syvivan.component.groups.job.CommentSingleJob;
import com.syvivan.syvivan.component.groups.job.SingleTopicDetailJob;
import com.syvivan.syvivan.component.groups.job.TopicAddJob;
import com.syvivan.syvivan.component.groups.job.TopicPinJob;
import com.syvivan.syvivan.component.message.model.IncomingWebhook;
import com.syvivan.syvivan.component.message.model.WebHookResponse;
import com.syvivan.syvivan.connector.HttpConnector;
import java.io.InputStream;

/**
 * Lists the topics of one board and routes control clicks to child screens. Most of those screens
 * are opened with this fragment as their target.
 *
 * Topic list for one board. It covers the plain list, keyword search, home search and memo mode,
 * with separate list views for the dark and light themes, and pages in more results when the list
 * is scrolled to the end.
 *
 * Topic list screen for one board, memo mode or home search, plus the board info panel. First-page
 * requests reset their page counter to 1; the "more" requests send the counter as it stands and
 * never advance it here.
 *
 * Topic list for one message board. Topic and board changes are sent as network jobs, and their
 * results come back as MessageBoardAction events in onEventMainThread.
 *
 * Topic list of one board, also used for memo mode and home search. All list updates arrive as
 * event codes in onEventMainThread and are applied to the adapter and view state held here.
 */
public class GroupTopicListFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = GroupTopicListFragment.class.getName();

    public static final String TAG_STACK = GroupTopicListFragment.class.getName() + "_STACK";
    public static final String TAG_STACK_MEMO = GroupTopicListFragment.class.getName() + "_STACK_MEMO";

    private FloatingActionsMenu mFabMenu;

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
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;

    private LinearLayout mNewBtnLayout;

    private TextView mNewBtnTitle;

    private boolean isNew = false;

    /**
     * When true, the next AddTopic event outside memo mode reloads the list once and clears this
     * flag.
     */
    private boolean isNewSysMsg = false;

    private boolean homeSearchMode = false;
    private boolean memoMode = false;

    // search result list, hasmore chk..
    private boolean mHasmore = false;

    /**
     * mHasmore allows one more page of the plain list and mSearchHasmore one more page of search
     * results. The scroll listener checks mHasmore first, so if both are true the plain list is
     * loaded first.
     */
    private boolean mloadMoreChk = false;

    private boolean mSearchloadMoreChk = false;
    private boolean mNotificationSubscribed = false;

    private boolean mSearchHasmore = false;

    private int msubscribeStatus = 0;

    /**
     * The board being shown. Id -1 stands for the default board (see setDeleteFolder).
     *
     * Both boards start as empty objects rather than null, so getId and setMBoardInfo can be
     * called before real board data arrives.
     */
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

    /**
     * Starts as an empty Board rather than null, because showTopicOptions reads it outside home
     * search mode.
     *
     * Holds the favourite flag that favLikeToggleClick flips.
     */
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

    // 검색 화면 이동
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
        // a new filter searches from page 1
        mSearchloadMoreChk = false;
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

    public void setSearchloadMoreCh(boolean loadMoreChk) {
        this.mSearchloadMoreChk = loadMoreChk;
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
        // first search (page 1, not the next page of an earlier search).
        isFirstSearch = true;
        mSearchloadMoreChk = false;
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

    /**
     * Starts empty. showTopicOptions overwrites it with the decimal id of the last topic whose
     * menu was requested.
     *
     * Id of the last topic liked or marked good. In memo mode, comment events reload only this
     * topic.
     */
    private String topicId = "";

    private String redirectTopicId = "";

    private boolean isTopicRedirectGoToDetail = false;

    private void initBottomMenu() {
        isBottomInit = true;
        mFabBackLay = getView().findViewById(R.id.bottom_fab_back_lay);
        mFabBackInfoParent = getView().findViewById(R.id.ws_detail_info_parent);
        mFabBackInfoEditLay = getView().findViewById(R.id.ws_detail_info_edit_lay);
        mFabBackInfoEdit = getView().findViewById(R.id.ws_detail_info_edit);
        mFabBackInfoIcon = getView().findViewById(R.id.ws_detail_info_img);
        mFabBackInfoTitle = getView().findViewById(R.id.ws_detail_info_title);
        mFabBackInfoDesc = getView().findViewById(R.id.ws_detail_info_desc);
        mFabBackInfoCreate = getView().findViewById(R.id.ws_detail_info_create);
        mFabBackInfoArchiveStatus = getView().findViewById(R.id.ws_detail_info_archive_status);
        mFabBackInfoCountLayout = getView().findViewById(R.id.ws_detail_info_count_layout);
        mFabBackInfoPosts = getView().findViewById(R.id.ws_detail_info_post);
        mFabBackInfoMembers = getView().findViewById(R.id.ws_detail_info_member);
        mFabBackInfoSplit = getView().findViewById(R.id.ws_detail_info_split);
        addWebHook();

        // Every menu item has a separate id in the dark theme layout. Each lookup must use the id
        // that matches AllThemes.darkTheme, or findViewById returns null.
        if (!AllThemes.darkTheme) {
            mFabMenu = getView().findViewById(R.id.bottom_fab_right_more_btn);
        } else {
            mFabMenu = getView().findViewById(R.id.darktheme_bottom_fab_right_more_btn);
        }

        mFabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {


                // Refreshes the notification item each time the menu opens, not only at setup. Memo
                // mode has no notification item.
                if (!isMemoMode()) NotificationSet();

                // The backdrop is shown only while the menu is expanded.
                mFabBackLay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {

                mFabBackLay.setVisibility(View.GONE);
            }

        });


        if (!AllThemes.darkTheme) {
            mEditItem = getView().findViewById(R.id.msg_board_topic_add);
        } else {
            mEditItem = getView().findViewById(R.id.darktheme_msg_board_topic_add);
        }


        // Memo mode sets only the pen icon and the file-link title. None of the group member items
        // are looked up.
        if (isMemoMode()) {
            mEditItem.setIcon(R.drawable.fl_write_pen_icon);
            FloatingActionButton collectItem;
            if (!AllThemes.darkTheme) {
                collectItem = getView().findViewById(R.id.msg_board_topic_collect);
            } else {
                collectItem = getView().findViewById(R.id.msg_board_topic_collect2);
            }
            collectItem.setTitle(getLocalizedString("txt_topic_menu_file_link"));
        } else {

            FloatingActionButton collectItem;
            if (!AllThemes.darkTheme) {
                mEditItem.setIcon(R.drawable.fl_write_topic_icon);
                notiItem = getView().findViewById(R.id.msg_board_notification);
                peopleGroupItem = getView().findViewById(R.id.msg_board_people_group);
                collectItem = getView().findViewById(R.id.msg_board_topic_collect);
                //group add
                mAddMemberBtn = getView().findViewById(R.id.people_add_member);
                applyLocalizedLangaugeFab(R.id.people_add_member, "txt_add_member");

                //invite
                mAddInviteBtn = getView().findViewById(R.id.bottom_fab_btn_right_1);
                applyLocalizedLangaugeFab(R.id.bottom_fab_btn_right_1, "txt_people_invite_title");

                //leader change
                mAddLeaderBtn = getView().findViewById(R.id.group_leader_change);
                applyLocalizedLangaugeFab(R.id.group_leader_change, "txt_group_leaderchange");

                annonyItem = getView().findViewById(R.id.msg_board_topic_annonymous_user);
            } else {


                mEditItem.setIcon(R.drawable.bk_fl_write_topic_icon);

                // In the dark theme the anonymous item is looked up only for type "A", so
                // annonyItem can stay null here. The uses below check for null or for type "A".
                if ("A".equalsIgnoreCase(mBoard.getType()))
                    annonyItem = getView().findViewById(R.id.msg_board_topic_annonymous_user2);

                notiItem = getView().findViewById(R.id.msg_board_notification2);
                peopleGroupItem = getView().findViewById(R.id.msg_board_people_group2);
                collectItem = getView().findViewById(R.id.msg_board_topic_collect2);
                //group add
                mAddMemberBtn = getView().findViewById(R.id.people_add_member2);
                applyLocalizedLangaugeFab(R.id.people_add_member2, "txt_add_member");

                //invite
                mAddInviteBtn = getView().findViewById(R.id.bottom_fab_btn_right2);
                applyLocalizedLangaugeFab(R.id.bottom_fab_btn_right2, "txt_people_invite_title");

                //leader change
                mAddLeaderBtn = getView().findViewById(R.id.group_leader_change2);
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
                if (collectItem != null) collectItem.setVisibility(View.VISIBLE);
                if (annonyItem != null) annonyItem.setVisibility(View.VISIBLE);
            } else {
                notiItem.setVisibility(View.VISIBLE);
                peopleGroupItem.setVisibility(View.VISIBLE);
                mAddMemberBtn.setVisibility(View.VISIBLE);
                mAddInviteBtn.setVisibility(View.VISIBLE);
                mAddLeaderBtn.setVisibility(View.VISIBLE);
                if (collectItem != null) collectItem.setVisibility(View.VISIBLE);
                if (annonyItem != null) annonyItem.setVisibility(View.GONE);
            }
            mFabMenu.setVisibility(View.VISIBLE);
            peopleGroupItem.setTitle(getLocalizedString("txt_groupname_title"));
            // Guarded by type because annonyItem can be null for other boards in the dark theme.
            if ("A".equalsIgnoreCase(mBoard.getType()))
                annonyItem.setTitle(getLocalizedString("txt_edit_anonymous_profile"));
            collectItem.setTitle(getLocalizedString("txt_topic_menu_file_link"));


            NotificationSet();
            // Runs after the type-based visibility above, so the collect item depends only on
            // whether the key is the string "true".
            if ("true".equals(getHasInBoundApiKey())) {
                collectItem.setVisibility(View.GONE);
            } else {
                collectItem.setVisibility(View.VISIBLE);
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

    // 시간설정 무시(종료)
    private DialogInterface.OnCancelListener dateCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling clears mData, so no date is kept from a cancelled pick.
            // Cancelling the date dialog clears the picked date, so a later time step has no date
            // prefix.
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
     *
     * Static, so all instances share it. setPickedRecipient rebuilds it together with mTaggedList,
     * and privateChangeTagListResult() reads both.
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

                if (mBoardInfo.getStatusNo() != Board.STATUS_ACTIVE){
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
                if (mBoard != null && !mBoard.isDefault() && mBoard.isOwner()) {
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
                if (mBoardInfo.getStatusNo() != Board.STATUS_ACTIVE) {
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
                if (mBoardInfo.getStatusNo() != Board.STATUS_ACTIVE) {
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

                if (mBoardInfo.getStatusNo() != Board.STATUS_ACTIVE){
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
                if (mBoardInfo.getStatusNo() != Board.STATUS_ACTIVE) {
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

                if (mBoardInfo.getStatusNo() != Board.STATUS_ACTIVE){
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
                if (mBoardInfo.getStatusNo() != Board.STATUS_ACTIVE) {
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
     * left button's id and icon are swapped to the close variant; the normal branch restores both,
     * and the click listener that share mode replaces.
     */
    public void setFilterModeView() {
        if (isHomeSearchMode()) {
            mEditItem.setVisibility(View.GONE);
            mFabMenu.setVisibility(View.GONE);
        } else if (getFilter().isToggleChk()) {
            mEditItem.setVisibility(View.GONE);
            mFabMenu.setVisibility(View.GONE);
            mFilterIcon.setVisibility(View.INVISIBLE);
            mBtnLeftSlide.setId(R.id.action_close);
            mBtnLeftSlide.setImageResource((AllThemes.darkTheme) ? R.drawable.bk_button_selecter_arrow_left_icon : R.drawable.button_selecter_arrow_left_icon);
            mBtnRightSlide.setVisibility(View.INVISIBLE);
        } else if(isShareMode()) {
            mEditItem.setVisibility(View.GONE);
            mFabMenu.setVisibility(View.GONE);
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
            mFabMenu.setVisibility(View.VISIBLE);
            mFilterIcon.setVisibility(View.VISIBLE);
            mBtnLeftSlide.setId(R.id.action_left_slide);
            mBtnLeftSlide.setImageResource((AllThemes.darkTheme) ? R.drawable.bk_button_selecter_left_navi_menu : R.drawable.button_selecter_left_navi_menu);
            // A share that has ended leaves its listener behind; the button opens the slide again.
            mBtnLeftSlide.setOnClickListener(v -> onControlClick(v));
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
        if (mFabMenu != null && mFabMenu.isExpanded()) {
            mFabMenu.toggle();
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

    // Builds the option list for a topic from the board type, the caller's role and the topic's
    // pin, read, delete and comment state; the click handler maps each index back to the same layout.
    void showTopicOptions(final Topic topic, String role) {
        // Stays null when no branch matches, for example a board type with no case below or a pin
        // whose order is neither 1 nor 2. The check before the dialog then returns without showing
        // anything.
        CharSequence[] items = null;
        // In home search mode the board comes from the topic itself; otherwise the fragment's
        // current board is used. The click handler captures this same board. It and its type must
        // be non-null: it is dereferenced right below, and a switch on a null string throws
        // NullPointerException.
        Board board = this.isHomeSearchMode() ? topic.getBoard() : this.mBoardInfo;
        Log.e(TAG, "*** board.isOwner() : " + board.isOwner());
        // Set before any early return, so it changes even when no dialog ends up shown.
        this.topicId = String.valueOf(topic.getId());

        // An unfinished topic gets a fixed two-entry list built without getSettingOptions. Only
        // index 0 has an action, and the handler's reminder check never runs for it.
        if (!topic.isComplete()) {
            // not completed: delete or cancel only
            items = new CharSequence[]{getLocalizedColorString("btn_delete"), getLocalizedString("btn_cancel")};
        } else {
            // Memo mode ignores board type, role and read state. Only the personal pin toggle and
            // the reminder are offered.
            if (this.isMemoMode()) {
                // Only pin order 1 shows the unpin label. No pin, or pin order 2, shows the pin
                // label.
                if (topic.getPin() != null && topic.getPin().getPinOrder() == Topic.Pin.PERSONAL) {
                    items = getSettingOptions(topic, new String[]{"txt_topic_unpin_personal", "REMINDER"});
                } else {
                    items = getSettingOptions(topic, new String[]{"txt_topic_pin_personal", "REMINDER"});
                }
            } else {
                // A private topic ("Y" in any letter case) always falls into these non-owner
                // menus, even on a board the caller owns. The owner menus in the else branch apply
                // only to the owner's other topics. The click handler tests the same condition, so
                // the two must change together. Nearly every branch calls equals on role and on
                // the topic's read flag, so neither may be null.
                if (!board.isOwner() || topic.getPrivateYN().equalsIgnoreCase("Y")) {
                    Log.e(TAG, "dev *** board.getType() : " + board.getType());
                    Log.e(TAG, "dev *** role : " + role);
                    Log.e(TAG, "dev *** topic.getDeleteStatus() : " + topic.getDeleteStatus());

                    // The type string is matched case-sensitively. A type with no case leaves
                    // items null, and no dialog is shown.
                    switch (board.getType()) {
                        // Type A never offers share, delete or privacy to a non-owner, whatever
                        // role holds. It offers only copy id, the read toggle, the personal pin
                        // and the reminder.
                        case "A":
                            if (topic.getPin() == null) {
                                // The read flag rule used in the live menus: "O" shows no read
                                // entry, "Y" shows mark unread, and anything else shows mark read.
                                // The read entry follows copy id, or share when share is offered,
                                // and pushes every later entry down by one.
                                if (topic.getReadYn().equalsIgnoreCase("O"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin_personal", "REMINDER"});
                                else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin_personal", "REMINDER"});
                                else
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin_personal", "REMINDER"});
                            } else if (topic.getPin().getPinOrder() == Topic.Pin.PERSONAL) {
                                // Pin order 1 keeps the unpinned layout, with the unpin label in
                                // the pin slot. This is what lets the handler treat both cases
                                // alike.
                                if (topic.getReadYn().equalsIgnoreCase("O"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_unpin_personal", "REMINDER"});
                                else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_unpin_personal", "REMINDER"});
                                else
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_unpin_personal", "REMINDER"});
                            } else if (topic.getPin().getPinOrder() == Topic.Pin.NOTICE) {
                                // Pin order 2 drops the personal pin entry, leaving copy id, the
                                // read toggle and the reminder.
                                if (topic.getReadYn().equalsIgnoreCase("O"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "REMINDER"});
                                else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "REMINDER"});
                                else
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "REMINDER"});
                            }
                            break;
                        // C, D, S and T share one set of lists. S differs only for an unpinned
                        // topic of a "mine" caller, where CHANGE_PRIVACY is left out. Pinned S
                        // topics get the same lists as the others.
                        case "C":
                        case "D":
                        case "S":
                        case "T":
                            if (topic.getPin() == null) {
                                // "mine" is tested before "auth", so an author never sees the
                                // "auth" lists. Any other value gets the plain member lists at the
                                // end.
                                if (role.equals("mine")) {
                                    if ("S".equals(board.getType())) {
                                        // A delete status of 0 switches to the restore menu:
                                        // restore, delete forever and one read toggle, with no
                                        // copy id, share or REMINDER. Here only "Y" shows mark
                                        // unread, and "O" falls through to mark read. This differs
                                        // from the live menus, where "O" shows no read entry at
                                        // all.
                                        if (topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                            if (topic.getReadYn().equalsIgnoreCase("Y"))
                                                items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                            else
                                                items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                        } else if (topic.getCommentCount() == 0) {
                                            if (topic.getReadYn().equalsIgnoreCase("O"))
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_pin_personal", "btn_delete", "REMINDER"});
                                            else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "txt_topic_pin_personal", "btn_delete", "REMINDER"});
                                            else
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "txt_topic_pin_personal", "btn_delete", "REMINDER"});
                                        } else {
                                            if (topic.getReadYn().equalsIgnoreCase("O"))
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_pin_personal", "REMINDER"});
                                            else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "txt_topic_pin_personal", "REMINDER"});
                                            else
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "txt_topic_pin_personal", "REMINDER"});
                                        }
                                    } else {
                                        // Types C, D and T get the same lists as S, plus
                                        // CHANGE_PRIVACY placed just before REMINDER.
                                        if (topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                            if (topic.getReadYn().equalsIgnoreCase("Y"))
                                                items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                            else
                                                items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                        } else if (topic.getCommentCount() == 0) {
                                            if (topic.getReadYn().equalsIgnoreCase("O"))
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                            else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                            else
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                        } else {
                                            if (topic.getReadYn().equalsIgnoreCase("O"))
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_pin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                            else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "txt_topic_pin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                            else
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "txt_topic_pin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                        }
                                    }
                                } else if (role.equals("auth") && topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                    // An "auth" caller gets the same restore menu as the author
                                    // when the delete status is 0.
                                    if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                } else if (role.equals("auth")) {
                                    // "auth" on a live topic gets no share and no delete, but
                                    // CHANGE_PRIVACY is offered.
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                } else {
                                    // Any other role gets copy id, the read toggle, the personal
                                    // pin and the reminder only.
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin_personal", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin_personal", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin_personal", "REMINDER"});
                                }
                            } else if (topic.getPin().getPinOrder() == Topic.Pin.PERSONAL) {
                                // Pin order 1 repeats the unpinned lists with the unpin label in
                                // the pin slot. Type S is not told apart here, so a pinned S topic
                                // does get CHANGE_PRIVACY.
                                if (role.equals("mine")) {
                                    if (topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                        if (topic.getReadYn().equalsIgnoreCase("Y"))
                                            items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                        else
                                            items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                    } else if (topic.getCommentCount() == 0) {
                                        if (topic.getReadYn().equalsIgnoreCase("O"))
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                        else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                        else
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    } else {
                                        if (topic.getReadYn().equalsIgnoreCase("O"))
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_unpin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                        else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "txt_topic_unpin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                        else
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "txt_topic_unpin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    }
                                } else if (role.equals("auth") && topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                } else if (role.equals("auth")) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_unpin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_unpin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_unpin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                } else {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_unpin_personal", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_unpin_personal", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_unpin_personal", "REMINDER"});
                                }
                            } else if (topic.getPin().getPinOrder() == Topic.Pin.NOTICE) {
                                // Pin order 2 drops the personal pin entry for every role. The
                                // restore menus are unchanged.
                                if (role.equals("mine")) {
                                    if (topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                        if (topic.getReadYn().equalsIgnoreCase("Y"))
                                            items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                        else
                                            items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                    } else if (topic.getCommentCount() == 0) {
                                        if (topic.getReadYn().equalsIgnoreCase("O"))
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                        else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                        else
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    } else {
                                        if (topic.getReadYn().equalsIgnoreCase("O"))
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "CHANGE_PRIVACY", "REMINDER"});
                                        else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "CHANGE_PRIVACY", "REMINDER"});
                                        else
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "CHANGE_PRIVACY", "REMINDER"});
                                    }
                                } else if (role.equals("auth") && topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                } else if (role.equals("auth")) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "CHANGE_PRIVACY", "REMINDER"});
                                } else {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "REMINDER"});
                                }
                            }
                            break;
                        case "O":
                        case "P":
                            // For O and P, the author's lists for a live topic carry no read
                            // entry, whatever the read flag. The restore menu and the other roles
                            // still have one.
                            if (topic.getPin() == null) {
                                if (role.equals("mine")) {
                                    if (topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                        if (topic.getReadYn().equalsIgnoreCase("Y"))
                                            items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                        else
                                            items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                    } else if (topic.getCommentCount() == 0) {
                                        // With no comments, btn_delete is included after the
                                        // personal pin.
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    } else {
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_pin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    }
                                } else if (role.equals("auth") && topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                } else if (role.equals("auth")) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                } else {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin_personal", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin_personal", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin_personal", "REMINDER"});
                                }
                            } else if (topic.getPin().getPinOrder() == Topic.Pin.PERSONAL) {
                                if (role.equals("mine")) {
                                    if (topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                        if (topic.getReadYn().equalsIgnoreCase("Y"))
                                            items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                        else
                                            items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                    } else if (topic.getCommentCount() == 0) {
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    } else {
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_unpin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    }
                                } else if (role.equals("auth") && topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                } else if (role.equals("auth")) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_unpin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_unpin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_unpin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                } else {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_unpin_personal", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_unpin_personal", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_unpin_personal", "REMINDER"});
                                }
                            } else if (topic.getPin().getPinOrder() == Topic.Pin.NOTICE) {
                                // With pin order 2, only the author, and an "auth" caller for a
                                // delete status of 0, get any entries.
                                if (role.equals("mine")) {
                                    if (topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                        if (topic.getReadYn().equalsIgnoreCase("Y"))
                                            items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                        else
                                            items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                    } else if (topic.getCommentCount() == 0) {
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    } else {
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "CHANGE_PRIVACY", "REMINDER"});
                                    }
                                } else if (role.equals("auth") && topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                } else {
                                    // nothing to offer: the dialog is not shown
                                    items = new CharSequence[0];
                                }
                            }
                            break;
                    }
                } else {
                    // board owner
                    switch (board.getType()) {
                        // Owner lists for type A add the board-wide pin (txt_topic_pin) before the
                        // personal pin. They also add btn_delete whatever the comment count. There
                        // is no share or privacy entry.
                        case "A":
                            if (topic.getPin() == null) {
                                if (topic.getReadYn().equalsIgnoreCase("O"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "REMINDER"});
                                else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "REMINDER"});
                                else
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "REMINDER"});
                            } else if (topic.getPin().getPinOrder() == Topic.Pin.PERSONAL) {
                                if (topic.getReadYn().equalsIgnoreCase("O"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "REMINDER"});
                                else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "REMINDER"});
                                else
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "REMINDER"});
                            } else if (topic.getPin().getPinOrder() == Topic.Pin.NOTICE) {
                                // With pin order 2, txt_topic_unpin takes the place of both the
                                // board pin and the personal pin, so the list is one entry
                                // shorter.
                                if (topic.getReadYn().equalsIgnoreCase("O"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_unpin", "btn_delete", "REMINDER"});
                                else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_unpin", "btn_delete", "REMINDER"});
                                else
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_unpin", "btn_delete", "REMINDER"});
                            }
                            break;
                        case "C":
                        case "D":
                        case "S":
                        case "T":
                            // For owner types C, D, S and T, the "mine" branch checks the delete
                            // status before the pin. A topic with delete status 0 therefore gets
                            // the restore menu whatever its pin. S is not told apart in the owner
                            // lists.
                            if (role.equals("mine")) {
                                if (topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                } else if (topic.getPin() == null) {
                                    // The author-owner list is the longest: copy id, share, read
                                    // toggle, board pin, personal pin, delete, privacy, reminder.
                                    // Here btn_delete does not depend on the comment count.
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == Topic.Pin.PERSONAL) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == Topic.Pin.NOTICE) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_unpin", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "txt_topic_unpin", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "txt_topic_unpin", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                }
                            } else if (role.equals("auth") && topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                if (topic.getReadYn().equalsIgnoreCase("Y"))
                                    items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                else
                                    items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                            } else if (role.equals("auth")) {
                                // An "auth" owner gets no share, but delete and privacy are kept.
                                if (topic.getPin() == null) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == Topic.Pin.PERSONAL) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == Topic.Pin.NOTICE) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_unpin", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_unpin", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_unpin", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                }
                            } else {
                                // Other owner roles get no share and no privacy.
                                if (topic.getPin() == null) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == Topic.Pin.PERSONAL) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == Topic.Pin.NOTICE) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_unpin", "btn_delete", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_unpin", "btn_delete", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_unpin", "btn_delete", "REMINDER"});
                                }
                            }
                            break;
                        case "O":
                        case "P":
                            // Owner lists for O and P, like the non-owner O/P author lists, have
                            // no read entry for a live topic.
                            if (role.equals("mine")) {
                                if (topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                } else if (topic.getPin() == null) {
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == Topic.Pin.PERSONAL) {
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == Topic.Pin.NOTICE) {
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_unpin", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                }
                            } else if (role.equals("auth") && topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                if (topic.getReadYn().equalsIgnoreCase("Y"))
                                    items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                else
                                    items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                            } else if (role.equals("auth")) {
                                // The "auth" and plain owner lists for O and P start at the board
                                // pin. They have no copy-id entry, so their handler indices do not
                                // line up with the "mine" list.
                                if (topic.getPin() == null) {
                                    items = getSettingOptions(topic, new String[]{"txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == Topic.Pin.PERSONAL) {
                                    items = getSettingOptions(topic, new String[]{"txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == Topic.Pin.NOTICE) {
                                    items = getSettingOptions(topic, new String[]{"txt_topic_unpin", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                }
                            } else {
                                if (topic.getPin() == null) {
                                    items = getSettingOptions(topic, new String[]{"txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == Topic.Pin.PERSONAL) {
                                    items = getSettingOptions(topic, new String[]{"txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == Topic.Pin.NOTICE) {
                                    items = getSettingOptions(topic, new String[]{"txt_topic_unpin", "btn_delete", "REMINDER"});
                                }
                            }
                            break;
                    }
                }
            }
        }

        // An empty list comes only from the O/P pin-order-2 case that offers the caller nothing.
        // Null comes from an unmatched board type or pin order.
        if (items == null || items.length == 0) {
            return;
        }

        // The theme is chosen from AllThemes.darkTheme at the moment the dialog is built. A later
        // theme change does not restyle a dialog that is already open.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AllThemes.darkTheme ? AlertDialog.THEME_HOLO_DARK : AlertDialog.THEME_HOLO_LIGHT);
        // items is assigned on many paths, so it is not effectively final and the lambda cannot
        // capture it. This final copy gives the handler the shown list's length for the reminder
        // check.
        final CharSequence[] finalOptions = items;
        // The handler works out the layout again from the fields the builder used: the board
        // chosen above, role, and the topic's completion, pin, read, delete and comment state,
        // all read at click time. If any of them changes while the dialog is open, the index is
        // decoded against a different layout from the one on screen. Any change to a key list
        // above must be matched by the same index shift in the branch below that reads it.
        builder.setItems(items, (di, which) -> {
            // Index 1, cancel, has no action; the dialog is simply dismissed below.
            if (!topic.isComplete()) {
                if (which == 0) {
                    deleteTopic(topic);
                }
            } else {
                if (isMemoMode()) {
                    if (which == 0) {
                        postTopicPinStatus(topic);
                    }
                } else if (!board.isOwner() || topic.getPrivateYN().equalsIgnoreCase("Y")) {
                    // Same condition and same board as the builder, so a private topic on an owned
                    // board is decoded with the non-owner layouts.
                    switch (board.getType()) {
                        case "A":
                            // A missing pin and pin order 1 share one layout here. The builder
                            // puts the personal pin and unpin keys in the same slot, and both are
                            // handled by postTopicPinStatus.
                            if (topic.getPin() == null || topic.getPin().getPinOrder() == Topic.Pin.PERSONAL) {
                                // With read flag "O" there is no read entry, so the pin entry sits
                                // at index 1 instead of 2.
                                if (topic.getReadYn().equalsIgnoreCase("O")) {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        postTopicPinStatus(topic);
                                    }
                                } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        setTopicUnread(topic);
                                    } else if (which == 2) {
                                        postTopicPinStatus(topic);
                                    }
                                } else {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        setTopicRead(topic);
                                    } else if (which == 2) {
                                        postTopicPinStatus(topic);
                                    }
                                }
                            } else if (topic.getPin().getPinOrder() == Topic.Pin.NOTICE) {
                                // Pin order 2 has no pin entry. Only copy id and the read toggle
                                // are handled here; the reminder is handled after the switch.
                                if (topic.getReadYn().equalsIgnoreCase("O")) {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    }
                                } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        setTopicUnread(topic);
                                    }
                                } else {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        setTopicRead(topic);
                                    }
                                }
                            }
                            break;
                        case "C":
                        case "D":
                        case "S":
                        case "T":
                            if (topic.getPin() == null) {
                                if (role.equals("mine")) {
                                    if ("S".equals(board.getType())) {
                                        // Restore menu: 0 restores, 1 is delete forever through
                                        // deleteTopic, and 2 is the read toggle.
                                        if (topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                            if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                                if (which == 0) {
                                                    restoreTopic(topic);
                                                } else if (which == 1) {
                                                    deleteTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicUnread(topic);
                                                }
                                            } else {
                                                if (which == 0) {
                                                    restoreTopic(topic);
                                                } else if (which == 1) {
                                                    deleteTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicRead(topic);
                                                }
                                            }
                                        } else if (topic.getCommentCount() == 0) {
                                            // Type S, no comments, read flag "O". The keys are
                                            // copy id (0), share (1), personal pin (2), btn_delete
                                            // (3) and REMINDER (4). The btn_delete entry is
                                            // handled by enableTopic.
                                            if (topic.getReadYn().equalsIgnoreCase("O")) {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    postTopicPinStatus(topic);
                                                } else if (which == 3) {
                                                    enableTopic(topic);
                                                }
                                            } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                                // The mark-unread entry at index 2 pushes the pin to
                                                // 3 and btn_delete to 4.
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicUnread(topic);
                                                } else if (which == 3) {
                                                    postTopicPinStatus(topic);
                                                } else if (which == 4) {
                                                    enableTopic(topic);
                                                }
                                            } else {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicRead(topic);
                                                } else if (which == 3) {
                                                    postTopicPinStatus(topic);
                                                } else if (which == 4) {
                                                    enableTopic(topic);
                                                }
                                            }
                                        } else {
                                            // With comments there is no btn_delete, so these lists
                                            // end at the pin entry before REMINDER.
                                            if (topic.getReadYn().equalsIgnoreCase("O")) {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    postTopicPinStatus(topic);
                                                }
                                            } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicUnread(topic);
                                                } else if (which == 3) {
                                                    postTopicPinStatus(topic);
                                                }
                                            } else {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicRead(topic);
                                                } else if (which == 3) {
                                                    postTopicPinStatus(topic);
                                                }
                                            }
                                        }
                                    } else {
                                        // Types C, D and T use the same slots as S, plus
                                        // CHANGE_PRIVACY right after btn_delete, handled by
                                        // popupChangePrivacy.
                                        if (topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                            if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                                if (which == 0) {
                                                    restoreTopic(topic);
                                                } else if (which == 1) {
                                                    deleteTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicUnread(topic);
                                                }
                                            } else {
                                                if (which == 0) {
                                                    restoreTopic(topic);
                                                } else if (which == 1) {
                                                    deleteTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicRead(topic);
                                                }
                                            }
                                        } else if (topic.getCommentCount() == 0) {
                                            if (topic.getReadYn().equalsIgnoreCase("O")) {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    postTopicPinStatus(topic);
                                                } else if (which == 3) {
                                                    enableTopic(topic);
                                                } else if (which == 4) {
                                                    popupChangePrivacy(topic);
                                                }
                                            } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicUnread(topic);
                                                } else if (which == 3) {
                                                    postTopicPinStatus(topic);
                                                } else if (which == 4) {
                                                    enableTopic(topic);
                                                } else if (which == 5) {
                                                    popupChangePrivacy(topic);
                                                }
                                            } else {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicRead(topic);
                                                } else if (which == 3) {
                                                    postTopicPinStatus(topic);
                                                } else if (which == 4) {
                                                    enableTopic(topic);
                                                } else if (which == 5) {
                                                    popupChangePrivacy(topic);
                                                }
                                            }
                                        } else {
                                            // With comments btn_delete is absent, so privacy moves
                                            // up into its slot.
                                            if (topic.getReadYn().equalsIgnoreCase("O")) {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    postTopicPinStatus(topic);
                                                } else if (which == 3) {
                                                    popupChangePrivacy(topic);
                                                }
                                            } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicUnread(topic);
                                                } else if (which == 3) {
                                                    postTopicPinStatus(topic);
                                                } else if (which == 4) {
                                                    popupChangePrivacy(topic);
                                                }
                                            } else {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicRead(topic);
                                                } else if (which == 3) {
                                                    postTopicPinStatus(topic);
                                                } else if (which == 4) {
                                                    popupChangePrivacy(topic);
                                                }
                                            }
                                        }
                                    }
                                } else if (role.equals("auth") && topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                    // The restore menu for an "auth" caller is laid out as for the
                                    // author.
                                    if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicUnread(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicRead(topic);
                                        }
                                    }
                                } else if (role.equals("auth")) {
                                    // For "auth" on a live topic the slots are copy id, an
                                    // optional read toggle, the personal pin, then privacy.
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 2) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 3) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 3) {
                                            popupChangePrivacy(topic);
                                        }
                                    }
                                } else {
                                    // For a plain member the slots are copy id, an optional read
                                    // toggle, then the personal pin.
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            postTopicPinStatus(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        }
                                    }
                                }
                            } else if (topic.getPin().getPinOrder() == Topic.Pin.PERSONAL) {
                                if (role.equals("mine")) {
                                    if (topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            if (topic.getReadYn().equalsIgnoreCase("Y")) setTopicUnread(topic); else setTopicRead(topic);
                                        }
                                    } else if (topic.getCommentCount() == 0) {
                                        // Pin order 1 with no comments uses the same slots as the
                                        // unpinned C/D/T list, with the unpin key where the pin
                                        // key was. Type S uses these lists too.
                                        if (topic.getReadYn().equalsIgnoreCase("O")) {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                postTopicPinStatus(topic);
                                            } else if (which == 3) {
                                                enableTopic(topic);
                                            } else if (which == 4) {
                                                popupChangePrivacy(topic);
                                            }
                                        } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                setTopicUnread(topic);
                                            } else if (which == 3) {
                                                postTopicPinStatus(topic);
                                            } else if (which == 4) {
                                                enableTopic(topic);
                                            } else if (which == 5) {
                                                popupChangePrivacy(topic);
                                            }
                                        } else {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                setTopicRead(topic);
                                            } else if (which == 3) {
                                                postTopicPinStatus(topic);
                                            } else if (which == 4) {
                                                enableTopic(topic);
                                            } else if (which == 5) {
                                                popupChangePrivacy(topic);
                                            }
                                        }
                                    } else {
                                        if (topic.getReadYn().equalsIgnoreCase("O")) {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                postTopicPinStatus(topic);
                                            } else if (which == 3) {
                                                popupChangePrivacy(topic);
                                            }
                                        } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                setTopicUnread(topic);
                                            } else if (which == 3) {
                                                postTopicPinStatus(topic);
                                            } else if (which == 4) {
                                                popupChangePrivacy(topic);
                                            }
                                        } else {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                setTopicRead(topic);
                                            } else if (which == 3) {
                                                postTopicPinStatus(topic);
                                            } else if (which == 4) {
                                                popupChangePrivacy(topic);
                                            }
                                        }
                                    }
                                } else if (role.equals("auth") && topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicUnread(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicRead(topic);
                                        }
                                    }
                                } else if (role.equals("auth")) {
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 2) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 3) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 3) {
                                            popupChangePrivacy(topic);
                                        }
                                    }
                                } else {
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            postTopicPinStatus(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        }
                                    }
                                }
                            } else if (topic.getPin().getPinOrder() == Topic.Pin.NOTICE) {
                                if (role.equals("mine")) {
                                    if (topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            if (topic.getReadYn().equalsIgnoreCase("Y")) setTopicUnread(topic); else setTopicRead(topic);
                                        }
                                    } else if (topic.getCommentCount() == 0) {
                                        // Pin order 2 with no comments has no pin slot. btn_delete
                                        // moves to index 2 (3 after a read toggle), and privacy
                                        // follows it.
                                        if (topic.getReadYn().equalsIgnoreCase("O")) {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                enableTopic(topic);
                                            } else if (which == 3) {
                                                popupChangePrivacy(topic);
                                            }
                                        } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                setTopicUnread(topic);
                                            } else if (which == 3) {
                                                enableTopic(topic);
                                            } else if (which == 4) {
                                                popupChangePrivacy(topic);
                                            }
                                        } else {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                setTopicRead(topic);
                                            } else if (which == 3) {
                                                enableTopic(topic);
                                            } else if (which == 4) {
                                                popupChangePrivacy(topic);
                                            }
                                        }
                                    } else {
                                        if (topic.getReadYn().equalsIgnoreCase("O")) {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                popupChangePrivacy(topic);
                                            }
                                        } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                setTopicUnread(topic);
                                            } else if (which == 3) {
                                                popupChangePrivacy(topic);
                                            }
                                        } else {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                setTopicRead(topic);
                                            } else if (which == 3) {
                                                popupChangePrivacy(topic);
                                            }
                                        }
                                    }
                                } else if (role.equals("auth") && topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicUnread(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicRead(topic);
                                        }
                                    }
                                } else if (role.equals("auth")) {
                                    // Pin order 2 for "auth": copy id, an optional read toggle,
                                    // then privacy.
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            popupChangePrivacy(topic);
                                        }
                                    }
                                } else {
                                    // Pin order 2 for a plain member: copy id and the read toggle
                                    // only. REMINDER is handled after the switch.
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        }
                                    }
                                }
                            }
                            break;
                        case "O":
                        case "P":
                            // For O and P, unpinned and pin order 1 share one layout.
                            if (topic.getPin() == null || topic.getPin().getPinOrder() == Topic.Pin.PERSONAL) {
                                if (role.equals("mine")) {
                                    if (topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                        if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                            // In the restore menu the read toggle is at
                                            // index 2.
                                            if (which == 0) {
                                                restoreTopic(topic);
                                            } else if (which == 1) {
                                                deleteTopic(topic);
                                            } else if (which == 2) {
                                                setTopicUnread(topic);
                                            }
                                        } else {
                                            if (which == 0) {
                                                restoreTopic(topic);
                                            } else if (which == 1) {
                                                deleteTopic(topic);
                                            } else if (which == 2) {
                                                setTopicRead(topic);
                                            }
                                        }
                                    } else if (topic.getCommentCount() == 0) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            shareTopic(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 3) {
                                            enableTopic(topic);
                                        } else if (which == 4) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else {
                                        // With comments the slots are copy id, share, personal
                                        // pin, then privacy. O/P author lists have no read entry.
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            shareTopic(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 3) {
                                            popupChangePrivacy(topic);
                                        }
                                    }
                                } else if (role.equals("auth") && topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicUnread(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicRead(topic);
                                        }
                                    }
                                } else if (role.equals("auth")) {
                                    // The "auth" lists for O and P do include the read toggle,
                                    // placed before the pin entry.
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 2) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 3) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 3) {
                                            popupChangePrivacy(topic);
                                        }
                                    }
                                } else {
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            postTopicPinStatus(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        }
                                    }
                                }
                            } else if (topic.getPin().getPinOrder() == Topic.Pin.NOTICE) {
                                if (role.equals("mine")) {
                                    if (topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            if (topic.getReadYn().equalsIgnoreCase("Y")) setTopicUnread(topic); else setTopicRead(topic);
                                        }
                                    } else if (topic.getCommentCount() == 0) {
                                        // Pin order 2, author, no comments: copy id, share,
                                        // btn_delete (handled by enableTopic), then privacy.
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            shareTopic(topic);
                                        } else if (which == 2) {
                                            enableTopic(topic);
                                        } else if (which == 3) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            shareTopic(topic);
                                        } else if (which == 2) {
                                            popupChangePrivacy(topic);
                                        }
                                    }
                                } else if (topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                    // Only an "auth" caller reaches this with a delete status of
                                    // 0. For any other non-author the builder produced an empty
                                    // list, and no dialog was shown.
                                    if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicUnread(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicRead(topic);
                                        }
                                    }
                                }
                            }
                            break;
                    }
                } else {
                    // board owner
                    switch (board.getType()) {
                        case "A":
                            // Owner, type A, unpinned or pin order 1. The board pin goes to
                            // postTopicNoticeStatus, the personal pin to postTopicPinStatus and
                            // btn_delete to enableTopic. With read flag "Y" the slots are: 0 copy
                            // id, 1 mark unread, 2 board pin, 3 personal pin, 4 delete, 5
                            // reminder.
                            if (topic.getPin() == null || topic.getPin().getPinOrder() == Topic.Pin.PERSONAL) {
                                if (topic.getReadYn().equalsIgnoreCase("O")) {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 2) {
                                        postTopicPinStatus(topic);
                                    } else if (which == 3) {
                                        enableTopic(topic);
                                    }
                                } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        setTopicUnread(topic);
                                    } else if (which == 2) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 3) {
                                        postTopicPinStatus(topic);
                                    } else if (which == 4) {
                                        enableTopic(topic);
                                    }
                                } else {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        setTopicRead(topic);
                                    } else if (which == 2) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 3) {
                                        postTopicPinStatus(topic);
                                    } else if (which == 4) {
                                        enableTopic(topic);
                                    }
                                }
                            } else if (topic.getPin().getPinOrder() == Topic.Pin.NOTICE) {
                                // With pin order 2, txt_topic_unpin sits in the board-pin slot and
                                // is still handled by postTopicNoticeStatus; btn_delete follows
                                // it.
                                if (topic.getReadYn().equalsIgnoreCase("O")) {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 2) {
                                        enableTopic(topic);
                                    }
                                } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        setTopicUnread(topic);
                                    } else if (which == 2) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 3) {
                                        enableTopic(topic);
                                    }
                                } else {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        setTopicRead(topic);
                                    } else if (which == 2) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 3) {
                                        enableTopic(topic);
                                    }
                                }
                            }
                            break;
                        case "C":
                        case "D":
                        case "S":
                        case "T":
                            if (role.equals("mine")) {
                                // The restore menu is checked before the pin state, matching the
                                // builder.
                                if (topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicUnread(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicRead(topic);
                                        }
                                    }
                                } else if (topic.getPin() == null || topic.getPin().getPinOrder() == Topic.Pin.PERSONAL) {
                                    // Owner author, live topic, read flag "Y": 0 copy id, 1 share,
                                    // 2 unread, 3 board pin, 4 personal pin, 5 delete, 6 privacy,
                                    // 7 reminder.
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            shareTopic(topic);
                                        } else if (which == 2) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 3) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 4) {
                                            enableTopic(topic);
                                        } else if (which == 5) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            shareTopic(topic);
                                        } else if (which == 2) {
                                            setTopicUnread(topic);
                                        } else if (which == 3) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 4) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 5) {
                                            enableTopic(topic);
                                        } else if (which == 6) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            shareTopic(topic);
                                        } else if (which == 2) {
                                            setTopicRead(topic);
                                        } else if (which == 3) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 4) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 5) {
                                            enableTopic(topic);
                                        } else if (which == 6) {
                                            popupChangePrivacy(topic);
                                        }
                                    }
                                } else if (topic.getPin().getPinOrder() == Topic.Pin.NOTICE) {
                                    // Pin order 2 is one slot shorter, with the unpin entry at the
                                    // board-pin index.
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            shareTopic(topic);
                                        } else if (which == 2) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 3) {
                                            enableTopic(topic);
                                        } else if (which == 4) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            shareTopic(topic);
                                        } else if (which == 2) {
                                            setTopicUnread(topic);
                                        } else if (which == 3) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 4) {
                                            enableTopic(topic);
                                        } else if (which == 5) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            shareTopic(topic);
                                        } else if (which == 2) {
                                            setTopicRead(topic);
                                        } else if (which == 3) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 4) {
                                            enableTopic(topic);
                                        } else if (which == 5) {
                                            popupChangePrivacy(topic);
                                        }
                                    }
                                }
                            } else if (role.equals("auth") && topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                    if (which == 0) {
                                        restoreTopic(topic);
                                    } else if (which == 1) {
                                        deleteTopic(topic);
                                    } else if (which == 2) {
                                        setTopicUnread(topic);
                                    }
                                } else {
                                    if (which == 0) {
                                        restoreTopic(topic);
                                    } else if (which == 1) {
                                        deleteTopic(topic);
                                    } else if (which == 2) {
                                        setTopicRead(topic);
                                    }
                                }
                            } else if (role.equals("auth")) {
                                // The "auth" owner list is the author list without share, so each
                                // index after copy id is one lower.
                                if (topic.getPin() == null || topic.getPin().getPinOrder() == Topic.Pin.PERSONAL) {
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 3) {
                                            enableTopic(topic);
                                        } else if (which == 4) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 3) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 4) {
                                            enableTopic(topic);
                                        } else if (which == 5) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 3) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 4) {
                                            enableTopic(topic);
                                        } else if (which == 5) {
                                            popupChangePrivacy(topic);
                                        }
                                    }
                                } else if (topic.getPin().getPinOrder() == Topic.Pin.NOTICE) {
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 2) {
                                            enableTopic(topic);
                                        } else if (which == 3) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 3) {
                                            enableTopic(topic);
                                        } else if (which == 4) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 3) {
                                            enableTopic(topic);
                                        } else if (which == 4) {
                                            popupChangePrivacy(topic);
                                        }
                                    }
                                }
                            } else {
                                // Other owner roles get no share and no privacy entry.
                                if (topic.getPin() == null || topic.getPin().getPinOrder() == Topic.Pin.PERSONAL) {
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 3) {
                                            enableTopic(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 3) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 4) {
                                            enableTopic(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 3) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 4) {
                                            enableTopic(topic);
                                        }
                                    }
                                } else if (topic.getPin().getPinOrder() == Topic.Pin.NOTICE) {
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 2) {
                                            enableTopic(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 3) {
                                            enableTopic(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 3) {
                                            enableTopic(topic);
                                        }
                                    }
                                }
                            }
                            break;
                        case "O":
                        case "P":
                            // The owner author list for O and P has no read entry, so its indices
                            // do not depend on the read flag.
                            if (role.equals("mine")) {
                                if (topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicUnread(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicRead(topic);
                                        }
                                    }
                                } else if (topic.getPin() == null || topic.getPin().getPinOrder() == Topic.Pin.PERSONAL) {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        shareTopic(topic);
                                    } else if (which == 2) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 3) {
                                        postTopicPinStatus(topic);
                                    } else if (which == 4) {
                                        enableTopic(topic);
                                    } else if (which == 5) {
                                        popupChangePrivacy(topic);
                                    }
                                } else if (topic.getPin().getPinOrder() == Topic.Pin.NOTICE) {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        shareTopic(topic);
                                    } else if (which == 2) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 3) {
                                        enableTopic(topic);
                                    } else if (which == 4) {
                                        popupChangePrivacy(topic);
                                    }
                                }
                            } else if (role.equals("auth") && topic.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) {
                                if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                    if (which == 0) {
                                        restoreTopic(topic);
                                    } else if (which == 1) {
                                        deleteTopic(topic);
                                    } else if (which == 2) {
                                        setTopicUnread(topic);
                                    }
                                } else {
                                    if (which == 0) {
                                        restoreTopic(topic);
                                    } else if (which == 1) {
                                        deleteTopic(topic);
                                    } else if (which == 2) {
                                        setTopicRead(topic);
                                    }
                                }
                            } else if (role.equals("auth")) {
                                // These O/P owner lists have no copy-id entry, so index 0 is the
                                // board pin or unpin.
                                if (topic.getPin() == null || topic.getPin().getPinOrder() == Topic.Pin.PERSONAL) {
                                    if (which == 0) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 1) {
                                        postTopicPinStatus(topic);
                                    } else if (which == 2) {
                                        enableTopic(topic);
                                    } else if (which == 3) {
                                        popupChangePrivacy(topic);
                                    }
                                } else if (topic.getPin().getPinOrder() == Topic.Pin.NOTICE) {
                                    if (which == 0) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 1) {
                                        enableTopic(topic);
                                    } else if (which == 2) {
                                        popupChangePrivacy(topic);
                                    }
                                }
                            } else {
                                if (topic.getPin() == null || topic.getPin().getPinOrder() == Topic.Pin.PERSONAL) {
                                    if (which == 0) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 1) {
                                        postTopicPinStatus(topic);
                                    } else if (which == 2) {
                                        enableTopic(topic);
                                    }
                                } else if (topic.getPin().getPinOrder() == Topic.Pin.NOTICE) {
                                    if (which == 0) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 1) {
                                        enableTopic(topic);
                                    }
                                }
                            }
                            break;
                    }
                }

                // REMINDER: set a reminder, or remove the one already set
                if (topic.getDeleteStatus() != Topic.DELETE_STATUS_DELETED && which == finalOptions.length - 2) {
                    // The reminder entry is found by position, not by key. The check above treats
                    // the second-to-last shown entry as the reminder for any completed topic whose
                    // delete status is not 0, in memo mode as well. Every key list above ends with
                    // "REMINDER", so reordering a list, or changing how many entries follow
                    // REMINDER in what getSettingOptions returns, moves the trigger to a different
                    // option. Example: owner, type C, "mine", unpinned, read flag "Y" passes eight
                    // keys with REMINDER at index 7. A shown list of nine entries makes length - 2
                    // equal 7. A click that a branch above already handled still reaches this
                    // check, so the reminder slot must not also be a branch index. An empty
                    // reminder opens the date picker; a reminder already set is removed instead.
                    if (topic.getReminder().isEmpty()) {
                        datePicker(topic);
                    } else {
                        topicReminderDelJob(String.valueOf(topic.getId()));
                    }
                }
            }
            // Every click dismisses the dialog, including entries with no action such as cancel.
            di.dismiss();
        });
        AlertDialog dialog = builder.create();
        // A touch outside does not close the dialog; the user must pick an entry or use the back
        // key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void popupChangePrivacy(final Topic topic) {
        Log.e(TAG, "devlog *** topic.getTagList() : " + topic.getTagList());
        Log.e(TAG, "devlog *** topic.getPrivateYN() : " + topic.getPrivateYN());

        // getPrivateYN must not be null. "Y" means private, so confirming sends "N" with the
        // processed tag list.
        if (topic.getPrivateYN().equals("Y")) {
            showAlertConfirmDialog(getLocalizedString("alert_confirm_privacy_to_public", "전체공개로 전환하시겠습니까?"),
                    getLocalizedString("btn_done"), getLocalizedString("btn_cancel"),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                topicPrivateChangeJob(String.valueOf(topic
                                                .getId())
                                        , privateChangeTagListResult(topic.getTagList())
                                        , "N");
                            }
                        }
                    });
        } else {
            showAlertConfirmDialog(getLocalizedString("alert_confirm_public_to_privacy", "태그된 멤버에게만 공개로 전환하시겠습니까?"),
                    getLocalizedString("btn_done"), getLocalizedString("btn_cancel"),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                changePublicPrivacyTagged(topic);
                            }
                        }
                    });
        }
    }

    public void datePicker(Topic topic) {

        topicId = String.valueOf(topic.getId());

        Calendar cal = Calendar.getInstance();

        if (topic.getReminder().isEmpty()) {

            isModify = false;

            GregorianCalendar gc = new GregorianCalendar();

            year = gc.get(Calendar.YEAR);
            month = gc.get(Calendar.MONTH);
            // With no reminder, the picker starts on the next day at 00:00:00.
            day = gc.get(Calendar.DAY_OF_MONTH) + 1;
            hours = 0;
            minute = 0;
            second = 0;

        } else {

            isModify = true;

            try {
                String datein = topic.getReminder();

                // Locale.ENGLISH lets the day and month names parse on any device language. The
                // stored text minus "UTC " must match this pattern, or the catch leaves the fields
                // as they were.
                SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

                datein = datein.replace("UTC ", "");
                Date newDate = sdf.parse(datein);
                newDate = gmttoLocalDate(newDate);

                Log.e(TAG, "*** datePicker() date : " + newDate);

                // Date.getYear counts from 1900, and getMonth is zero-based, the same as
                // DatePickerDialog's month.
                year = newDate.getYear() + 1900;
                month = newDate.getMonth();
                day = newDate.getDate();
                hours = newDate.getHours();
                minute = newDate.getMinutes();
                second = newDate.getSeconds();

            } catch (Exception e) {

            }
        }

        DatePickerDialog dialog = new DatePickerDialog(getBaseActivity(), dateSetListener, year, month, day);

        // The earliest selectable day is today, so past dates cannot be chosen.
        dialog.getDatePicker().setMinDate(cal.getTimeInMillis());


        dialog.setOnCancelListener(dateCancelListener);
        dialog.setOnDismissListener(dateDismissListener);

        dialog.show();
    }

    private void timePicker() {
        final Dialog dialog = new Dialog(getBaseActivity());
        dialog.setContentView(R.layout.dialog_timepicker);

        dialog.show();

        final TimePicker timePicker = dialog
                .findViewById(R.id.simpleTimePicker);

        timePicker.setIs24HourView(false);  // *** 오전/오후 구분.


        // setHour and getHour exist only from API 23. Older releases use the deprecated
        // current-hour methods.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // For a new reminder an hours value of 0 counts as unset, so the picker keeps its
            // current hour. An edited reminder keeps its stored hour, midnight included.
            timePicker.setHour(hours == 0 && !isModify ? timePicker.getHour() : hours);

            // A stored minute that is not zero is kept. A zero minute stays 0 when editing, and
            // for a new reminder the picker's current minute is used.
            int tmpMin = minute == 0 ? isModify ? minute : timePicker.getMinute() : minute;


            Log.e(TAG, "*** onTimeChanged() minute : " + minute);
            Log.e(TAG, "*** onTimeChanged() tmpMin : " + tmpMin);

            int m = 0;

            // m counts 30-minute slots. A new reminder rounds up to the next slot: minute 10 gives
            // 1 (:30), minute 40 gives 2, and minute 0 gives 1. An edited reminder keeps its slot,
            // so stored minute 30 gives 1.
            if (tmpMin != 0)
                m = isModify ? tmpMin / 30 : tmpMin / 30 + 1;
            else if (!isModify)
                m = 1;


            Log.e(TAG, "*** onTimeChanged() m : " + m);


            setTimePickerInterval(timePicker);

            // m of 2 means the next full hour. The hour is moved forward only for a new reminder,
            // and the minute becomes slot 0.
            if (m < 2)
                timePicker.setMinute(m);
            else {
                if (!isModify)
                    timePicker.setHour(timePicker.getHour() + 1);

                timePicker.setMinute(0);
            }

            Log.e(TAG, "*** onTimeChanged() m : " + (m < 2 ? m : 0));


        } else {

            timePicker.setCurrentHour(hours == 0 && !isModify ? timePicker.getCurrentHour() : hours);

            int tmpMin = minute == 0 ? isModify ? minute : timePicker.getCurrentMinute() : minute;

            Log.e(TAG, "*** onTimeChanged() minute : " + minute);
            Log.e(TAG, "*** onTimeChanged() tmpMin : " + tmpMin);

            int m = 0;

            if (tmpMin != 0)
                m = isModify ? tmpMin / 30 : tmpMin / 30 + 1;
            else if (!isModify)
                m = 1;

            Log.e(TAG, "*** onTimeChanged() m : " + m);

            setTimePickerInterval(timePicker);

            if (m < 2)
                timePicker.setCurrentMinute(m);
            else {
                if (!isModify)
                    timePicker.setCurrentHour(timePicker.getCurrentHour() + 1);

                timePicker.setCurrentMinute(0);
            }
        }

        RelativeLayout buttonCancel = dialog.findViewById(R.id.buttonCancel);
        TextView button_cancel_txt = dialog.findViewById(R.id.button_cancel_txt);
        button_cancel_txt.setText(getLocalizedString("btn_cancel"));
        button_cancel_txt.setTextColor(getColorManager().getTextColor_Level2_2());

        RelativeLayout buttonOk = dialog.findViewById(R.id.buttonOk);
        final TextView button_ok_txt = dialog.findViewById(R.id.button_ok_txt);
        button_ok_txt.setText(getLocalizedString("btn_save"));
        button_ok_txt.setTextColor(getColorManager().getTextColor_Level2_2());

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {

                String hours = String.valueOf(hour);

                Log.e(TAG, "*** onTimeChanged() minute : " + String.valueOf(minute));

                // the picker works in 30-minute steps
                String mins = String.valueOf(minute * 30);

                // This keeps the first 10 characters, the yyyy-MM-dd part, and appends the chosen
                // time. mData must already hold at least 10 characters, and the cancel listener
                // resets it to "".
                mData = mData.substring(0, 10);
                mData += " " + ((hours.length()) <= 1 ? "0" + hours : hours) + ":" + ((mins.length()) <= 1 ? "0" + mins : mins) + ":00";


                Date now = null;
                Date picked = null;

                SimpleDateFormat dateFormat = null;

                try {

                    now = new Date();

                    // The text is parsed in the device time zone and then formatted in UTC, so the
                    // saved reminder is a UTC time.
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
                    picked = dateFormat.parse(mData);

                    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                    dateFormat.format(picked);


                    Log.e(TAG, "*** onTimeChanged() mData : " + mData);
                    Log.e(TAG, "*** onTimeChanged() now : " + now);
                    Log.e(TAG, "*** onTimeChanged() picked : " + picked);

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                // The save label turns gray when the chosen time is not later than now.
                if (now.after(picked) || now.compareTo(picked) == 0) {
                    button_ok_txt.setTextColor(getColorManager().getTextColor_gray_Level2_1());
                } else {

                    button_ok_txt.setTextColor(getColorManager().getTextColor_Level2_2());
                }

            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String hours;
                String mins;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    hours = String.valueOf(timePicker.getHour());
                    mins = String.valueOf(timePicker.getMinute() * 30);

                } else {
                    hours = String.valueOf(timePicker.getCurrentHour());
                    mins = String.valueOf(timePicker.getCurrentMinute() * 30);
                }

                mData = mData.substring(0, 10);
                mData += " " + ((hours.length()) <= 1 ? "0" + hours : hours) + ":" + ((mins.length()) <= 1 ? "0" + mins : mins) + ":00";


                Log.e(TAG, "*** setOnClickListener() mData: " + mData);

                Date now = null;
                Date picked = null;

                String utcString = "";

                SimpleDateFormat dateFormat = null;

                try {

                    now = new Date();
                    // Clears the seconds field of now before comparing it with the chosen time,
                    // which always has 00 seconds.
                    now.setSeconds(0);

                    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
                    picked = dateFormat.parse(mData);

                    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                    utcString = dateFormat.format(picked);


                } catch (ParseException e1) {
                    e1.printStackTrace();
                }


                Log.e(TAG, "*** onTimeChanged() mData : " + mData);
                Log.e(TAG, "*** onTimeChanged() now : " + now);
                Log.e(TAG, "*** onTimeChanged() picked : " + picked);

                // A time that is not later than now is refused, and the dialog stays open.
                if (now.after(picked) || now.compareTo(picked) == 0) {
                    button_ok_txt.setTextColor(getColorManager().getTextColor_gray_Level2_1());
                } else {

                    // utcString stays empty only when parsing failed, and then the local text is
                    // sent instead.
                    if (!TextUtils.isEmpty(utcString)) {
                        mReminderDate = utcString;
                    } else {
                        mReminderDate = mData;
                    }

                    topicReminderSetJob(topicId, mReminderDate);
                    dialog.dismiss();
                }
            }
        });


    }

    private void connectThreadTopic(Topic topic) {
        GroupTopicListThreadFragment threadTopic = new GroupTopicListThreadFragment();
        threadTopic.setThreadId(topic.getId());
        threadTopic.setBoard(mBoard);
        threadTopic.setMemoMode(isMemoMode());
        addFragment(threadTopic, GroupTopicListThreadFragment.TAG);
    }

    private void editTopic(Topic topic, MessageBoardAction b) {
        GroupTopicAddFragment newTopicFragment = new GroupTopicAddFragment();
        newTopicFragment.setTargetFragment(this, 0);
        newTopicFragment.setTopic(topic, b);
        newTopicFragment.setMemoMode(isMemoMode());
        newTopicFragment.setBoardId(mBoard.getId());
        newTopicFragment.setGroupType(isMemoMode() ? "" : mBoardInfo.getType());

        if (WellKnownFolderName.ALL == mBoard.getDefaultFolderName()) {
            newTopicFragment.setIsAll(true);
        } else {
            newTopicFragment.setIsAll(false);
        }

        // Board id 0 with publicViewUpdateYN "N" opens the editor in public mode. Otherwise a
        // group is built from the board id and the login name.
        if (mBoard.getId() == 0 && topic.getPublicViewUpdateYN().equals("N")) {
            newTopicFragment.setIsPublic(true);
        } else {
            PeopleGroup peopleGroup = new PeopleGroup();
            peopleGroup.setId(mBoard.getId() + "");
            peopleGroup.setLoginId(getUserName());
            newTopicFragment.setCurrentGroup(peopleGroup);
            newTopicFragment.setIsPublic(false);
        }
        addFragment(newTopicFragment, GroupTopicAddFragment.TAG);
        // Marks the list so it is refreshed after the edit.
        mRefreshYN = true;
    }

    private String getTitle(String boardTitle) {
        // Returns the text before the first "|". For example, "Team|x" gives "Team", and "|x"
        // gives "". The bar is escaped because split takes a regex.
        if (boardTitle.contains("|")) {
            return boardTitle.split("\\|")[0];
        } else {
            return boardTitle;
        }
    }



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
                CollectedTopicFileLinkListFragment2 fileLinkListFragment = new CollectedTopicFileLinkListFragment2();
                fileLinkListFragment.setBoard(mBoard);
                fileLinkListFragment.setMemoMode(isMemoMode());
                addFragment(fileLinkListFragment, CollectedTopicFileLinkListFragment2.TAG);

                // Opening this screen collapses the FAB menu when it is expanded, because toggle
                // on an expanded menu closes it.
                if (mFabMenu != null && mFabMenu.isExpanded()) {
                    mFabMenu.toggle();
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
                if (mFabMenu != null && mFabMenu.isExpanded()) {
                    mFabMenu.toggle();
                }
                break;

            case R.id.group_leader_change:
            case R.id.group_leader_change2:
                PeopleGroup leaderGroup = new PeopleGroup();
                leaderGroup.setId(mBoard.getId() + "");
                leaderGroup.setName(mBoard.getTitle());
                leaderGroup.setLoginId(getUserName());

                PeoplePickerFragment leaderPicker = new PeoplePickerFragment();
                // Leader change, invite and member add pickers all share request code 123456.
                // Folder, member list and search screens use 0.
                leaderPicker.setTargetFragment(this, 123456);
                leaderPicker.setContactAction(ContactAction.PickPeopleForLeaderChange);
                leaderPicker.setPeopleGroup(leaderGroup);
                addFragment(leaderPicker, PeoplePickerFragment.TAG);


                break;

            case R.id.msg_board_topic_annonymous_user:
            case R.id.msg_board_topic_annonymous_user2:
                AnonymousPodDialog anonymousDialog = new AnonymousPodDialog(this, true);
                anonymousDialog.setCanceledOnTouchOutside(false);
                anonymousDialog.show();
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
                if (!(mBoardInfo.getStatusNo() == Board.STATUS_ACTIVE)) {
                    groupMemberListFragment.setArchived(true);
                }


                if (mFabMenu != null && mFabMenu.isExpanded()) {
                    mFabMenu.toggle();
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
                PeopleGroup memberGroup = new PeopleGroup();
                memberGroup.setId(mBoard.getId() + "");
                memberGroup.setName(mBoard.getTitle());
                memberGroup.setLoginId(getUserName());

                // The organisation picker is used only when the user's sync-org flag is exactly
                // "Y". Any other value, or null, falls back to the plain people picker.
                if (getUserSyncOrg() != null && "Y".equals(getUserSyncOrg())) {
                    OrgPeopleListFragment orgFragment = new OrgPeopleListFragment();
                    orgFragment.setTargetFragment(this, 123456);
                    orgFragment.setContactAction(ContactAction.PickPeopleGroupMemberAdd);
                    orgFragment.setPeopleGroup(memberGroup);
                    orgFragment.setCurrentPodId(mBoard.getId());
                    orgFragment.setTabEnableMode(true, false, true);

                    addFragment(orgFragment, OrgPeopleListFragment.TAG);
                } else {
                    PeoplePickerFragment memberPicker = new PeoplePickerFragment();
                    memberPicker.setTargetFragment(this, 123456);
                    memberPicker.setContactAction(ContactAction.PickPeopleGroupMemberAdd);
                    memberPicker.setPeopleGroup(memberGroup);
                    addFragment(memberPicker, PeoplePickerFragment.TAG);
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


        PeopleGroup targetGroup = new PeopleGroup();
        targetGroup.setId(mBoard.getId() + "");
        targetGroup.setName(mBoard.getTitle());
        targetGroup.setLoginId(getUserName());

        GroupTopicFilterSetFragment2 fragment = new GroupTopicFilterSetFragment2();
        fragment.setTargetFragment(this, 0);
        // Every time this screen opens it gets a fresh TopicFilterSearch, so settings from an
        // earlier filter session are not kept.
        fragment.setFilter(new TopicFilterSearch());
        fragment.setHomeSearchMode(isHomeSearchMode());
        fragment.setTitle(mBoard.getTitle());
        fragment.setCurrentGroup(targetGroup);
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

    /**
     * Unlike the filter screen, keyword search reuses the shared filter field. Filter state
     * therefore carries over between openings, while targetMembers is emptied each time.
     */
    private void moveKeywordSearchFragment() {
        Log.e(TAG, "*** moveKeywordSearchFragment");
        PeopleGroup targetGroup = new PeopleGroup();
        targetGroup.setId(mBoard.getId() + "");
        targetGroup.setLoginId(getUserName());

        targetMembers.clear();

        GroupTopicFilterSetFragmentKeyword fragment = new GroupTopicFilterSetFragmentKeyword();
        fragment.setTargetFragment(this, 0);
        fragment.setFilter(filter);
        fragment.setHomeSearchMode(isHomeSearchMode());
        fragment.setTitle(mBoard.getTitle());
        fragment.setCurrentGroup(targetGroup);
        fragment.setSearchWord(searchWord);
        fragment.setMemoMode(isMemoMode());
        fragment.setHasInBoundApiKey(getHasInBoundApiKey());

        addFragment(fragment, GroupTopicFilterSetFragmentKeyword.TAG);
    }


    @Override
    public void onClick(View v) {
        // clicks are routed through onControlClick
        v.getId();
    }

    private void initViews() {

        RelativeLayout titleLayout = getView().findViewById(R.id.layout_title_bar);
        if (titleLayout != null) {
            titleLayout.setBackgroundResource(AllThemes.darkTheme ? R.color.bk_actionbar_bg : R.color.actionbar_bg);
        }

        mBtnLeftSlide = getView().findViewById(R.id.action_left_slide);
        mBtnLeftSlide.setImageResource(AllThemes.darkTheme ? R.drawable.bk_button_selecter_left_navi_menu : R.drawable.button_selecter_left_navi_menu);
        mBtnRightSlide = getView().findViewById(R.id.action_right_slide);
        mBtnCloseSlide = getView().findViewById(R.id.action_close);

        if (isMemoMode() || isShareMode()) {
            log("isShareMode");
            // The left button now carries the close id, so anything matching views by
            // R.id.action_close reaches this button.
            mBtnLeftSlide.setId(R.id.action_close);
            mBtnLeftSlide.setImageResource(AllThemes.darkTheme ? R.drawable.bk_button_selector_cancel : R.drawable.button_selector_cancel);
            mBtnRightSlide.setVisibility(View.GONE);

        }

        View view = getView().findViewById(R.id.layout_title_bar_bottom_view);
        if (view != null) {
            view.setBackgroundResource( getColorManager().getDivider_Level3_3());
        }

        LinearLayout mainLayout = getView().findViewById(R.id.msg_board_topic_list_parent_layout);
        mainLayout.setBackgroundResource(getColorManager().getBackground_default_Level1_2());

        // Each theme has its own swipe layout and list. Only the one chosen here is made visible
        // and wired up.
        if (!AllThemes.darkTheme) {
            mSwipeRefreshLayout = getView().findViewById(R.id.msg_board_topic_list_swipe_layout);
            mRecyclerView = getView().findViewById(R.id.msg_board_topic_list);
        } else {
            mSwipeRefreshLayout = getView().findViewById(R.id.darktheme_msg_board_topic_list_swipe_layout);
            mRecyclerView = getView().findViewById(R.id.darktheme_msg_board_topic_list);
        }
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        if(AllThemes.darkTheme){
            mSwipeRefreshLayout.setBackgroundResource(R.color.bk_background);
        }  mListEmptyView = getView().findViewById(R.id.station_home_empty_view);

        if(AllThemes.darkTheme) {
            mListEmptyView.setBackgroundResource(R.color.bk_background);
        }

        mListEmptyViewTxt = getView().findViewById(R.id.home_list_footer_title_txt);
        mListEmptyViewImg = getView().findViewById(R.id.home_list_footer_img);


        mListEmptyViewTxt.setText(getLocalizedString("txt_empty_page_timeline_title", "새 이슈가 없습니다."));
        mListEmptyViewImg.setImageResource(R.drawable.no_search_image);

        mFilterTextView = getView().findViewById(R.id.action_bar_custom_base_filter_title);

        mTitleTextView = getView().findViewById(R.id.action_bar_title);
        mTitleTextView.setTextColor(getColorManager().getTextColor_Level2_2());
        TextView mSubTitleTextView = getView().findViewById(R.id.action_bar_sub);
        mSubTitleTextView.setTextColor(getColorManager().getTextColor_Level4_6());
        mTitleFavChk = getView().findViewById(R.id.action_bar_like);
        if (!isMemoMode()) {
            mTitleFavChk.setVisibility(View.GONE);
        } else {
            mTitleFavChk.setVisibility(View.GONE);
        }

        mFilterIcon = getView().findViewById(R.id.action_search_filter);
        mFilterIcon.setImageResource(AllThemes.darkTheme ? R.drawable.bk_button_selecter_navi_filter_icon : R.drawable.button_selecter_navi_filter_icon);
        mFilterIcon.setEnabled(false);
        // The filter icon is hidden in home search and for boards whose type is "A", ignoring
        // case.
        if (isHomeSearchMode() || "A".equalsIgnoreCase(mBoardInfo.getType())) {
            mFilterIcon.setVisibility(View.GONE);
        }

        mSearchInput = getView().findViewById(R.id.common_cancel_search);
        mSearchInput.setTextColor(getColorManager().getTextColor_Level3_6());
        mSearchInput.setHintTextColor( getColorManager().getTextColor_gray_Level2_2());
        mSubTitleTextView = getView().findViewById(R.id.action_bar_sub);
        mSubTitleTextView.setTextColor(getColorManager().getTextColor_Level4_6());
        // The field cannot take focus, so its text is only set from code.
        mSearchInput.setFocusable(false);
        mSearchInput.setFocusableInTouchMode(false);

        mSearchInput.setHint(getLocalizedString("cm_search"));
        mSearchIcon =  getView().findViewById(R.id.common_search_icon);
        // This has to run after mSearchInput is assigned, because it reads the input text. It also
        // has to run before the home-search branch below, which uses the textClearBtnLay it
        // assigns.
        initEditView();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MessageBoardTopicAdapterTwo(getApplicationContext(), GroupTopicListFragment.this, new ArrayList<Topic>(), mBoard,
                getSmartDateFormat(), getThemeColor(), isMemoMode(), getServerUrl());
        mAdapter.setTopicListFragment(GroupTopicListFragment.this);
        mAdapter.setHomeSearchMode(isHomeSearchMode());

        mAdapter.setCompareKey(getUserName());

        if (!isMemoMode()) {
            mNewBtnLayout = getView().findViewById(R.id.NewBtn_Layout);
            mNewBtnLayout.setBackgroundResource(R.drawable.button_selector_topic_refresh);
            mNewBtnLayout.setVisibility(View.GONE);
            mNewBtnLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both load-more check flags are reset before the list is refreshed.
                    if (!isMemoMode()) {
                        mSearchloadMoreChk = false;
                        mloadMoreChk = false;
                        TopicListRefresh();
                    }
                }
            });
            mNewBtnTitle = getView().findViewById(R.id.NewBtn_Title);
            mNewBtnTitle.setText(getLocalizedString("mb_search_status_new"));
        }
        if (Build.VERSION.SDK_INT >= 21) {
            mRecyclerView.setNestedScrollingEnabled(true);
        }

        mListEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(itemClickListener);
        mAdapter.setItemLongClickListener(itemLongClickListener);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // This is the scroll offset of the menu's content, not its translation. On idle,
                // both buttons go back to this same value.
                float y = mFabMenu.getScrollY();

                // hide the floating buttons while scrolling, bring them back when idle
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // The running animation is cancelled first so the new one does not fight it.
                    mFabMenu.animate().cancel();
                    // translationYBy is relative, so two drag or settle events in a row push the
                    // buttons 800 px down. The absolute translationY on idle removes the whole
                    // offset at once.
                    mFabMenu.animate().translationYBy(400);

                    mEditItem.animate().cancel();
                    mEditItem.animate().translationYBy(400);
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mFabMenu.animate().cancel();
                    mFabMenu.animate().translationY(y);

                    mEditItem.animate().cancel();
                    mEditItem.animate().translationY(y);
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // An empty list never triggers paging.
                if (mAdapter.getItemCount() == 0) {
                    return;
                }

                int visibleItemCount = layoutManager.getChildCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // This is the last item position plus one. With the first visible item at 17, 3
                // child views and 20 items, 17 + 3 = 20 equals the count, so the next page is
                // requested. Child views include rows that are only partly on screen.
                int lastInScreen = firstVisibleItem + visibleItemCount;

                if ((lastInScreen == layoutManager.getItemCount())) {
                    // start load more
                    if (mHasmore) {
                        // The flag is cleared before the request starts, so further scroll events
                        // while the list sits at the bottom do not ask for the same page again.
                        // Nothing is loaded here until mHasmore is set true again.
                        mHasmore = false;
                        loadMore();
                    } else if (mSearchHasmore) {
                        mSearchHasmore = false;
                        if(isHomeSearchMode()) {
                            searchHomeMessageBoardMore();
                        }else {
                            searchMessageBoardMore();
                        }
                    }
                }

            }
        });


        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The plain list is reloaded only when this is not home search, there is no search
                // word and the filter is off. Otherwise the matching search is run again.
                if (!isHomeSearchMode() && searchInputChk() == false && getFilter().isToggleChk() == false) {

                    loadTopicList();

                } else {

                    if(isHomeSearchMode()) {
                        searchHomeMessageBoard();
                    }else {
                        searchMessageBoard();
                    }

                }

            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        getBaseActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float dpi = metrics.density;
        // The density is only passed on when it is positive, so the adapter never gets a zero
        // value.
        if (dpi > 0) {
            mAdapter.setDpi(dpi);
        }

        // Outside home search, the word comes from the hashtag search. In home search, the kept
        // searchWord is put back into the input, and the clear button is shown when the input has
        // text.
        if(!isHomeSearchMode()) {
            searchWord = getHashTagSearch();
            setSearchWord(searchWord);
        }else {
            if(!StringUtils.isEmpty(searchWord)) {
                mSearchInput.setText(searchWord);
                if (mSearchInput.getText().length() > 0) {
                    textClearBtnLay.setVisibility(View.VISIBLE);
                } else {
                    textClearBtnLay.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    protected final void initEditView(){
        RelativeLayout mainLayout = getView().findViewById(R.id.search_bar_container_relativelayout);
        mainLayout.setBackgroundResource(AllThemes.darkTheme ? R.color.bk_listbg : R.color.listbg);
        LinearLayout layout=  getView().findViewById(R.id.search_field_parent_layout);
        layout.setBackgroundResource(AllThemes.darkTheme ? R.color.bk_listbg : R.color.listbg);
        ImageButton searchIcon =  getView().findViewById(R.id.common_search_icon);
        searchIcon.setImageResource(AllThemes.darkTheme?  R.drawable.bk_navi_search_icon_normal :R.drawable.navi_search_icon_normal);

        textClearBtnLay = getView().findViewById(R.id.search_field_parent_right);
        ImageView textDel = getView().findViewById(R.id.common_search_del);
        textDel.setImageResource(AllThemes.darkTheme ? R.drawable.bk_button_selector_profile_edit_x_icon :R.drawable.button_selector_profile_edit_x_icon);
        textClearBtnLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is cleared and read back, so searchWord becomes empty before moving to
                // the keyword search screen.
                mSearchInput.setText("");
                mSearchInput.requestFocus();
                searchWord = mSearchInput.getText().toString();
                moveKeywordSearchFragment();
            }
        });

        if (mSearchInput.getText().length() > 0) {
            textClearBtnLay.setVisibility(View.VISIBLE);
        } else {
            textClearBtnLay.setVisibility(View.INVISIBLE);
        }

        ImageView divider = getView().findViewById(R.id.search_field_parent_bar);
        divider.setBackgroundResource(getColorManager().getDivider_Level3_3());
        RelativeLayout bottomBar = getView().findViewById(R.id.search_bar_container_bottom_bar);
        bottomBar.setBackgroundResource(getColorManager().getDivider_Level3_3());

    }
    /**
     * This returns true whenever searchWord is non-empty, whatever the input field shows. As a
     * side effect it sets isFirstSearch when the field has text, and this method never sets it
     * back to false.
     */
    public boolean searchInputChk() {
        if (StringUtils.isEmpty(searchWord)) {
            return false;

        }
        if (!StringUtils.isEmpty(mSearchInput.getText().toString())) {
            isFirstSearch = true;
        }
        return true;
    }

    @Override
    public void updateActionBar() {

        // This stays null when the fragment has no view, which is why every later use checks it
        // first.
        TextView mSubTitleTextView = null;

        if (this.getView() != null) {
            GroupTopicListFragment.this.getBaseActivity().initActionBarPhotoView();
            ImageView actionRightImage = this.getView().findViewById(R.id.action_right_slide_img);
            String lastThumb = this.getPreferenceManager().read(
                    "com.syvivan.syvivan.PREF_KEY_LAST_USER_THUMB", "");
            String lastUserUpdate = this.getPreferenceManager().read(
                    "com.syvivan.syvivan.PREF_KEY_LAST_USER_UPDATE", "");

            // The thumbnail is loaded only when both the path and the update stamp are stored. The
            // stamp is the Glide signature, so a new stamp gives a new cache key and the picture
            // is fetched again.
            if (actionRightImage != null && !StringUtils.isEmpty(lastThumb) && !StringUtils.isEmpty(lastUserUpdate)) {

                Glide.with(this).load(this.getHeaderTokenUrl(lastThumb))
                        .apply(new RequestOptions().placeholder(R.drawable.ic_nop).transform(
                                new RoundedCorners(20)).error(R.drawable.ic_nop)
                                .signature(new ObjectKey(lastUserUpdate)))
                        .into(actionRightImage);

            } else if (actionRightImage != null){
                // Without a stored thumbnail, an empty model is loaded with the same placeholder
                // and 20 px corners, so no user image is shown.
                Glide.with(this).load("")
                        .apply(new RequestOptions().placeholder(R.drawable.ic_nop).transform(
                                new RoundedCorners(20)))
                        .into(actionRightImage);
            }

            mSubTitleTextView = this.getView().findViewById(R.id.action_bar_sub);
        }

        mBoard.applyWellKnownFolder(this);

        if (searchInputChk() == true || getFilter().isToggleChk() == true) {

            String strFilter = "";
            if (mSubTitleTextView != null) {
                mSubTitleTextView.setVisibility(View.VISIBLE);
            }

            // The subtitle depends on search and filter. With search only and 12 results it is
            // "(12)". With both it is "status, word (12)". With the filter only it is "status
            // (12)".
            if (getFilter().isToggleChk() == false && searchInputChk() == true) {
                strFilter = String.format("(%s)", mSearchCount);
            } else if (getFilter().isToggleChk() == true && searchInputChk() == true) {
                strFilter = String.format("%s, %s (%s)",
                        getLocalizedString(getFilter().getStatusLangText(isMemoMode())), searchWord, mSearchCount);
            } else if (getFilter().isToggleChk() == true && searchInputChk() == false) {
                strFilter = String.format("%s (%s)",getLocalizedString(getFilter().getStatusLangText(isMemoMode())),
                        mSearchCount);
            } else {
                if (mSubTitleTextView != null) {
                    mSubTitleTextView.setVisibility(View.GONE);
                }
            }

            if (mSubTitleTextView != null) {
                mSubTitleTextView.setText(strFilter);

            }

            peopleListTitle = mBoard.getFolderName();
        } else {
            // With no search and no filter the count goes back to 0, so a later search subtitle
            // starts without a stale count.
            mSearchCount = 0;
            peopleListTitle = mBoard.getFolderName();
            if (mSubTitleTextView != null) {
                mSubTitleTextView.setVisibility(View.GONE);
            }

        }


        if(isMemoMode()){
             updateActionBarTitle("mn_memo");
        }else {
            // In home search this overrides the folder name set above.
            if (isHomeSearchMode()) {
                peopleListTitle = getLocalizedString("txt_title_search_all_pod");
            }
            setWorkspaceInfo();
        }
    }
	
	/**
	 * Fills the board info panel from mBoardInfo. The title and favourite box are only touched
	 * once the view exists. The panel is hidden when there is no board info or its id is -1.
	 */
	public void setWorkspaceInfo(){
		if(getView() != null){
			mTitleTextView.setText(peopleListTitle);
			// Only "Y" (any case) checks the favourite box; empty or any other value leaves it
			// unchecked.
			if (!TextUtils.isEmpty(mBoardInfo.getFavoriteYN())) {
				if (mBoardInfo.getFavoriteYN().equalsIgnoreCase("Y")) {
					mTitleFavChk.setChecked(true);
				} else {
					mTitleFavChk.setChecked(false);
				}
			} else {
				mTitleFavChk.setChecked(false);
			}
		}
		
		if (mBoardInfo != null && mBoardInfo.getId() != -1) {			
			mFabBackInfoParent.setVisibility(View.VISIBLE);		
			
			// Unknown or unlisted type codes fall through to the public icon.
			if (mBoardInfo.getType().equalsIgnoreCase("C")) { // 프로젝트
				mFabBackInfoIcon.setImageResource(R.drawable.list_ic_project);
			} else if (mBoardInfo.getType().equalsIgnoreCase("D")) { // 도메인
				mFabBackInfoIcon.setImageResource(R.drawable.list_ic_domain);
			} else if (mBoardInfo.getType().equalsIgnoreCase("P")) { // 스테이션
				mFabBackInfoIcon.setImageResource(R.drawable.list_ic_station);
			} else if (mBoardInfo.getType().equalsIgnoreCase("T")) { // 테넌트
				mFabBackInfoIcon.setImageResource(R.drawable.list_ic_tenant);
			} else if (mBoardInfo.getType().equalsIgnoreCase("S")) { // CS
				mFabBackInfoIcon.setImageResource(R.drawable.list_ic_cs);
			} else if (mBoardInfo.getType().equalsIgnoreCase("A")) { // 익명스왑
				mFabBackInfoIcon.setImageResource(R.drawable.list_ic_anoymity);
			} else {
				mFabBackInfoIcon.setImageResource(R.drawable.list_ic_public);
			}					
			mFabBackInfoTitle.setText(mBoardInfo.getTitle().trim());
			mFabBackInfoDesc.setText(mBoardInfo.getDescription());
			
			// Status 0 and 1 share one pattern: the {date} placeholder becomes the status change
			// date as yyyy.MM.dd in the device's default time zone. Any failure while building the
			// text shows an empty line instead.
			if (mBoardInfo.getStatusNo() == Board.STATUS_DELETED) { // 삭제 상태
				try {
					String deleteMessage = getLocalizedString("txt_pod_info_delete");
					Date d = new Date(mBoardInfo.getStatusChangeDate());
					SimpleDateFormat formate = new SimpleDateFormat("yyyy.MM.dd");
					deleteMessage = deleteMessage.replace("{date}", formate.format(d));
					mFabBackInfoArchiveStatus.setText(deleteMessage);
				} catch (Exception ex) {
					mFabBackInfoArchiveStatus.setText("");
				}
			} else if (mBoardInfo.getStatusNo() == Board.STATUS_ARCHIVED) { // 아카이브 상태
				try {
					String archiveMessage = getLocalizedString("txt_pod_info_archive");
					Date d = new Date(mBoardInfo.getStatusChangeDate());
					SimpleDateFormat formate = new SimpleDateFormat("yyyy.MM.dd");
					archiveMessage = archiveMessage.replace("{date}", formate.format(d));
					mFabBackInfoArchiveStatus.setText(archiveMessage);
				} catch (Exception ex) {
					mFabBackInfoArchiveStatus.setText("");
				}
			} else {
				mFabBackInfoArchiveStatus.setText("");
			}

			String createInfo = getLocalizedString("txt_created_info");
			String nameFormat = getLocalizedString("cm_name_format");

			Language selectedLanguage = LanguagePackManager.getInstance(getBaseActivity()).getSelectedLanguage();

			if (selectedLanguage == null) {
				selectedLanguage = Language.getAlternativeLanguage();
			}

			String createUser = "";
			// Name falls back to the email when the display name is empty; the email can be empty
			// too.
			createUser += mBoardInfo.getDisplayName(nameFormat, selectedLanguage);

			if (TextUtils.isEmpty(createUser)) {
				createUser += mBoardInfo.getEmail();
			}

			if (TextUtils.isEmpty(createUser)) {
				createUser = "";
			}

			// The click handler below needs an effectively final copy of the name.
			String finalCreateUser = createUser;

			createInfo = createInfo.replace("{name}", createUser);
			String date = "";

			SmartDateFormat smartDateFormat = getSmartDateFormat();
			if (!TextUtils.isEmpty(mBoardInfo.getCreationDate())) {
				date += smartDateFormat.getHumanReadableDate2(new Date(mBoardInfo.getCreationDate()));
			}

			createInfo = createInfo.replace("{date}", date);

			SpannableStringBuilder span = new SpannableStringBuilder(createInfo);

			// Only the first occurrence of the name in the filled template is made clickable. If
			// the template text repeats the name earlier, that earlier text gets the link.
			int pos = createInfo.indexOf(createUser);

			if (pos != -1) {
				ClickableSpan clickable = new ClickableSpan() {

					// Overriding without calling super drops the default underline. The ARGB call
					// runs last, so the name is always drawn in that fixed blue.
					@Override
					public void updateDrawState(TextPaint p) {
						p.setColor(p.linkColor);
						p.setARGB(255, 0x25, 0xae, 0xf5);
					}

					@Override
					public void onClick(View widget) {
						// The creator's profile opens only for a non-empty email other than
						// "admin" (any case).
						if (!TextUtils.isEmpty(mBoardInfo.getEmail()) &&
								!mBoardInfo.getEmail().equalsIgnoreCase("admin")) {
							PeopleProfileDetailFragment2 fragment = new PeopleProfileDetailFragment2();

							fragment.setLoginId(mBoardInfo.getEmail());
							fragment.setTempName(finalCreateUser);

							addFragment(fragment, PeopleProfileDetailFragment2.TAG);
						}
					}
				};
				span.setSpan(clickable, pos, pos + createUser.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// A deleted board hides the creator line, but the text is still set so it is current
			// if the view is shown again.
			if (mBoardInfo.getStatus().equalsIgnoreCase("Deleted")) {
				mFabBackInfoCreate.setVisibility(View.GONE);
			}
			
			mFabBackInfoCreate.setText(span);
			// Without a link movement method the clickable span never receives taps.
			mFabBackInfoCreate.setMovementMethod(LinkMovementMethod.getInstance());
			
			mFabBackInfoPosts.setText(getLocalizedString("txt_total_number")
					+ " : " + mBoardInfo.getTopicCount());
			mFabBackInfoMembers.setText(getLocalizedString("txt_groupname_title")
					+ " : " + mBoardInfo.getMemberCount());
			
			// The edit entry shows only when the viewer owns the board and the board's status is
			// 2. Otherwise it is hidden.
			if( mBoard != null  && mBoard.isOwner()){
				if(mBoardInfo.getStatusNo() != Board.STATUS_ACTIVE){
					mFabBackInfoEditLay.setVisibility(View.GONE);
					
				}else{
					mFabBackInfoEditLay.setVisibility(View.VISIBLE);
					mFabBackInfoEditLay.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							GroupFolderAddFragment f = new GroupFolderAddFragment();
							f.setRecipients(new ArrayList<>());
							f.setBoard(mBoardInfo);
							f.setPodType(mBoardInfo.getType());
							// Topic and comment options are enabled only when the value is exactly
							// 1; any other value maps to false.
							f.setTopicPost(mBoardInfo.getTopicOption() == 1 ? true : false);
							f.setCommentPost(mBoardInfo.getCommentOption() == 1 ? true : false);
							f.setTodoManage(mBoardInfo.isTaskOption());
							
			            	addFragment(f, GroupFolderAddFragment.TAG);
						}
					});	
				}
			}else{
				mFabBackInfoEditLay.setVisibility(View.GONE);
			}
		} else {
			if (mFabBackInfoParent != null)
				mFabBackInfoParent.setVisibility(View.GONE);						
		}
	}
	
	/**
	 * Joins the non-empty filters with commas, but an empty first filter empties the whole result.
	 * For example ("a","","c") gives "a,c" and ("","b","c") gives "". None of the arguments may be
	 * null.
	 */
	private String getAllFilters(String filterA, String filterB, String filterC) {
		String others = "";
		
		if (filterA.equals("")) {
			return "";
		} else {
			if (filterB.equals("")) {
				if (filterC.equals("")) {
					return filterA;
				} else {
					others = filterC;
				}
			} else {
				if (filterC.equals("")) {
					others = filterB;
				} else {
					others = filterB + "," + filterC;
				}
			}
			
			return filterA + "," + others;
		}
	}
	
	/**
	 * Reloads from page 1. Does nothing before the list view exists or once the board is marked
	 * deleted.
	 */
	public void loadTopicList() {
		if (mRecyclerView == null || isDeleteBoard) {
			return;
		}
		
		if (!isMemoMode()) {
			mNewBtnLayout.setVisibility(View.GONE);
		}
		
		mListEmptyView.setVisibility(View.GONE);
		mRecyclerView.setVisibility(View.VISIBLE);

		Language selectedLanguage = getLanguagePackManager().getSelectedLanguage();

		if (selectedLanguage == null) {
			selectedLanguage = Language.getAlternativeLanguage();
		}

		mPageNum = 1;

		Map<String, String> parameters = new HashMap<String, String>();

		// Memo mode uses the df token and the memo variant of the URL; every request in this class
		// follows the same split.
		parameters.put("token", isMemoMode() ? getDfToken() : getToken());

		// The board id is sent only outside memo mode and only when it is not negative.
		if (!isMemoMode() && mBoard.getId() >= 0) {
			parameters.put("id", String.valueOf(mBoard.getId()));
		}

		parameters.put("memoYN", isMemoMode() ? "Y" : "N");

		// A first-page load never asks for a refresh; only loadMore and the "more" searches pass
		// mRefreshYN.
		parameters.put("refreshYN", "N");
		parameters.put("pageNum", String.valueOf(mPageNum));
		parameters.put("language", selectedLanguage.getLanguageCode());

		showLoadingBar();

		ToplicListJob job = new ToplicListJob(getRequestUrl(R.string.url_msgboard_topic_list, isMemoMode()), parameters);

		JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
	}
	
	public void groupFavoriteAdd(int id) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", getToken());
		parameters.put("id", String.valueOf(id));
		GroupFavoriteJob job = new GroupFavoriteJob(getRequestUrl(R.string.url_groups_favorite_add), parameters);
		JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
	}
	
	public void groupFavoriteDelete(int id) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", getToken());
		parameters.put("id", String.valueOf(id));
		GroupFavoriteJob job = new GroupFavoriteJob(getRequestUrl(R.string.url_groups_favorite_delete), parameters);
		JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
	}
	
	/**
	 * Requests page mPageNum as it stands. Unlike loadTopicList, it always sends the board id and
	 * sends no language.
	 */
	public void loadMore() {
		mListEmptyView.setVisibility(View.GONE);
		mRecyclerView.setVisibility(View.VISIBLE);
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", isMemoMode() ? getDfToken() : getToken());
		parameters.put("id", String.valueOf(mBoard.getId()));
		parameters.put("pageNum", String.valueOf(mPageNum));
		parameters.put("refreshYN", (mRefreshYN) ? "Y" : "N");
		parameters.put("memoYN", isMemoMode() ? "Y" : "N");
		
		showLoadingBar();
		ToplicListJob job = new ToplicListJob(getRequestUrl(R.string.url_msgboard_topic_list, isMemoMode()), parameters);
		JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
	}	
	
	public void loadBoardList(){	
		mListEmptyView.setVisibility(View.GONE);
		mRecyclerView.setVisibility(View.VISIBLE);
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", getToken());
		BoardListJob job = new BoardListJob(getRequestUrl(R.string.url_groups_list), parameters);	
		JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
	}
	
	/**
	 * Subscribes this board with the stored push registration id. An empty string is sent when
	 * none was saved. The status sent is msubscribeStatus.
	 */
	private void registerNotification(String type) {
		showLoadingBar();
	
		String push_token = getPreferenceManager().read("com.syvivan.syvivan.PREF_KEY_GCM_REGISTER_ID", "");
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", getToken());
		parameters.put("type", type);
		parameters.put("platform", "Android");
		parameters.put("status", String.valueOf(msubscribeStatus));
		parameters.put("push_token", push_token);
		parameters.put("boardId", String.valueOf(mBoard.getId()));
		NotificationJob job = new NotificationJob(getRequestUrl(R.string.url_setting_subscribe_notification), parameters);
		JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
	}
	
	/**
	 * Unsubscribing sends only the token, type and board id, with no push token or status.
	 */
	private void unRegisterNotification(String type) {
		showLoadingBar();
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", getToken());
		parameters.put("type", type);
		parameters.put("boardId", String.valueOf(mBoard.getId()));
		NotificationJob job = new NotificationJob(getRequestUrl(R.string.url_setting_unsubscribe_notification), parameters);
		JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
	}
	
	/**
	 * New board search: resets the result count and search page to 1. This is the only board
	 * search that sends targetList.
	 */
	private void searchMessageBoard() {
		Log.e(TAG, "*** searchMessageBoard");
		
		showLoadingBar();
		
		mListEmptyView.setVisibility(View.GONE);
		mRecyclerView.setVisibility(View.VISIBLE);
		
		mSearchCount = 0;
		mSearchPageNum = 1;
		
		Map<String, String> parameters = new HashMap<String, String>();
		
		// The filter block is repeated in all four search methods; changes to one must be copied
		// to the others or page 1 and later pages will disagree.
		parameters.put("myTopic", filter.getMyTopic());
		parameters.put("unRead", filter.getUnRead());
		parameters.put("tagToMe", filter.getTagToMe());
		parameters.put("assignToMe", filter.getAssignToMe());
		parameters.put("relateToMe", filter.getRelateToMe());
		parameters.put("alaramTopic", filter.getAlarmToMe());
		parameters.put("importance", filter.getImportance());
		parameters.put("schedule", filter.getSchedule());
		parameters.put("temporary", filter.getTemporary());
		parameters.put("privateYN", filter.getPrivateYN());
		parameters.put("member", filter.getMemberString());
		parameters.put("taskStatus", filter.getTaskStatus());
		parameters.put("workReport", filter.getWorkReport());
		parameters.put("recent", filter.getRecent());
		parameters.put("bizTopic", filter.getBizTopic());
		
		parameters.put("token", isMemoMode() ? getDfToken() : getToken());
		parameters.put("id", String.valueOf(mBoard.getId()));
		parameters.put("keyword", searchWord);
		parameters.put("refreshYN", "N");
		parameters.put("pageNum", String.valueOf(mSearchPageNum));
		parameters.put("targetList", getTargerMembers());
		parameters.put("memoYN", (isMemoMode()) ? "Y" : "N");
		
		TopicSearchJob job = new TopicSearchJob(getRequestUrl(R.string.url_msgboard_topic_search, isMemoMode()), parameters);
		JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);		
	}
	
	/**
	 * Next page of the same board search. It keeps mSearchPageNum and the count, and sends no
	 * targetList.
	 */
	private void searchMessageBoardMore() {
		Log.e(TAG, "*** searchMessageBoardMore");
		
		showLoadingBar();
				
		Map<String, String> parameters = new HashMap<String, String>();
	
		parameters.put("myTopic", filter.getMyTopic());
		parameters.put("unRead", filter.getUnRead());
		parameters.put("tagToMe", filter.getTagToMe());
		parameters.put("assignToMe", filter.getAssignToMe());
		parameters.put("relateToMe", filter.getRelateToMe());
		parameters.put("alaramTopic", filter.getAlarmToMe());
		parameters.put("importance", filter.getImportance());
		parameters.put("schedule", filter.getSchedule());
		parameters.put("temporary", filter.getTemporary());
		parameters.put("privateYN", filter.getPrivateYN());
		parameters.put("member", filter.getMemberString());
		parameters.put("bizTopic", filter.getBizTopic());
	
		parameters.put("taskStatus", filter.getTaskStatus());
		parameters.put("workReport", filter.getWorkReport());
		parameters.put("recent", filter.getRecent());
	
		parameters.put("token", isMemoMode() ? getDfToken() : getToken());
		parameters.put("id", String.valueOf(mBoard.getId()));			
		parameters.put("keyword", searchWord);
		parameters.put("refreshYN", (mRefreshYN) ? "Y" : "N");
		parameters.put("pageNum", String.valueOf(mSearchPageNum));
	
		parameters.put("memoYN", (isMemoMode()) ? "Y" : "N");
		
		TopicSearchJob job = new TopicSearchJob(getRequestUrl(R.string.url_msgboard_topic_search, isMemoMode()), parameters);
		JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
	}	
	
	/**
	 * Home search across boards: it uses the home search URL and sends no board id. Otherwise it
	 * resets the same counters as the board search.
	 */
	private void searchHomeMessageBoard() {
		Log.e(TAG, "*** searchHomeMessageBoard");
		
		mListEmptyView.setVisibility(View.GONE);
		mRecyclerView.setVisibility(View.VISIBLE);
		
		mSearchCount = 0;
		mSearchPageNum = 1;
		
		Map<String, String> parameters = new HashMap<String, String>();
	
		parameters.put("myTopic", filter.getMyTopic());
		parameters.put("unRead", filter.getUnRead());
		parameters.put("tagToMe", filter.getTagToMe());
		parameters.put("assignToMe", filter.getAssignToMe());
		parameters.put("relateToMe", filter.getRelateToMe());
		parameters.put("alaramTopic", filter.getAlarmToMe());
		parameters.put("importance", filter.getImportance());
		parameters.put("schedule", filter.getSchedule());
		parameters.put("temporary", filter.getTemporary());
		parameters.put("privateYN", filter.getPrivateYN());
		parameters.put("member", filter.getMemberString());
		parameters.put("taskStatus", filter.getTaskStatus());
		parameters.put("workReport", filter.getWorkReport());
		parameters.put("recent", filter.getRecent());
		parameters.put("bizTopic", filter.getBizTopic());
	
		parameters.put("token", isMemoMode() ? getDfToken() : getToken());
		parameters.put("keyword", searchWord);
		parameters.put("refreshYN", "N");
		parameters.put("pageNum", String.valueOf(mSearchPageNum));
	
		parameters.put("memoYN", (isMemoMode()) ? "Y" : "N");
			
		showLoadingBar();
		TopicSearchJob job = new TopicSearchJob(getRequestUrl(R.string.url_home_topic_search, isMemoMode()), parameters);
		JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
	}
	
	/**
	 * Next page of the home search. It keeps mSearchPageNum as it stands and sends mRefreshYN.
	 */
	private void searchHomeMessageBoardMore() {
		Log.e(TAG, "*** searchHomeMessageBoardMore");
		
		showLoadingBar();
	
		Map<String, String> parameters = new HashMap<String, String>();
	
		parameters.put("myTopic", filter.getMyTopic());
		parameters.put("unRead", filter.getUnRead());
		parameters.put("tagToMe", filter.getTagToMe());
		parameters.put("assignToMe", filter.getAssignToMe());
		parameters.put("relateToMe", filter.getRelateToMe());
		parameters.put("alaramTopic", filter.getAlarmToMe());
		parameters.put("importance", filter.getImportance());
		parameters.put("schedule", filter.getSchedule());
		parameters.put("temporary", filter.getTemporary());
		parameters.put("privateYN", filter.getPrivateYN());
		parameters.put("member", filter.getMemberString());
		parameters.put("bizTopic", filter.getBizTopic());
	
		parameters.put("taskStatus", filter.getTaskStatus());
		parameters.put("workReport", filter.getWorkReport());
		parameters.put("recent", filter.getRecent());
	
		parameters.put("token", isMemoMode() ? getDfToken() : getToken());
		parameters.put("keyword", searchWord);
		parameters.put("refreshYN", (mRefreshYN) ? "Y" : "N");
		parameters.put("pageNum", String.valueOf(mSearchPageNum));
		parameters.put("memoYN", (isMemoMode()) ? "Y" : "N");
		
		TopicSearchJob job = new TopicSearchJob(getRequestUrl(R.string.url_home_topic_search, isMemoMode()), parameters);
		JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
	}	
	
	/**
	 * Sends the topic id to the thread disconnect URL, not a plain delete URL.
	 */
	private void deleteThreadTopic(Topic topic) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", isMemoMode() ? getDfToken() : getToken());
		parameters.put("topicId", String.valueOf(topic.getId()));
		parameters.put("memoYN", isMemoMode() ? "Y" : "N");
		TopicDeleteJob job = new TopicDeleteJob(getRequestUrl(R.string.url_msgboard_topic_thread_diss_connect, isMemoMode()), parameters);
		JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
	}

	public void setTopicUnread(Topic topic) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", isMemoMode() ? getDfToken() : getToken());
		parameters.put("id", String.valueOf(topic.getId()));
		// The final flag is false here and true in setTopicRead; it is the only difference the job
		// sees between the two calls.
		GroupUnReadJob job = new GroupUnReadJob(getRequestUrl(R.string.url_group_topic_unread, isMemoMode()), parameters, false);
		JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
	}
	
	public void setTopicRead(Topic topic) {
		// In home search mode the results come from several boards, so the board is taken from the
		// topic rather than mBoard.
		Board board = (isHomeSearchMode() ? topic.getBoard() : mBoard); 
		int boardId = board.getId();
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", isMemoMode() ? getDfToken() : getToken());
		parameters.put("boardId", String.valueOf(boardId));
		parameters.put("topicId", String.valueOf(topic.getId()));
		GroupUnReadJob job = new GroupUnReadJob(getRequestUrl(R.string.url_group_topic_read, isMemoMode()), parameters, true);
		JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
	}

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

    public void topicReminderDelJob (String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", isMemoMode()?getDfToken():getToken());
        params.put("topicId", "" + id);

        ReminderDelJob job = new ReminderDelJob(getRequestUrl(R.string.url_topic_reminder_delete, isMemoMode()), params);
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

        if (mTaggedList.size() > 0) {
            for (int i = 0; i < mTagList.length; i++) {
                tagResult += mTagList[i];
                if (i < mTagList.length - 1) {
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
        if (mFabMenu != null && mFabMenu.isExpanded()) {
            mFabMenu.toggle();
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
        if (isBelowAnotherTopicList()) return;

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
                    // reload. The duplicate-run guard drops, so the next system message is posted.
                    isNewSysMsg = false;
                    setDuplicateRunChk(false);
                    loadTopicList();
                }
            }
        }
    }

    /**
     * Every branch touches views or the adapter, so this must run on the main thread. The switch
     * is the last statement, so a return inside a case ends handling just as break does.
     */
    public synchronized void onEventMainThread(EventBuses.EventConfig config) {
        if (isBelowAnotherTopicList()) return;

        switch (config.getConfigType()) {
            case 4250:

                // Both load-more flags are cleared, the same state the first-page handlers leave,
                // before the whole list is reloaded.
                mloadMoreChk = false;
                mSearchloadMoreChk = false;

                TopicListRefresh();

                break;

            case 4361:

                // Refreshes only when the response text equals this board's id in decimal, e.g.
                // board 37 matches "37" but not " 37".
                if(String.valueOf(mBoard.getId()).equals(config.getResponse()) )
                {
                    mloadMoreChk = false;
                    mSearchloadMoreChk = false;

                    TopicListRefresh();

                }

                break;

            case 4372:

                mAdapter.notifyDataSetChanged();

                break;

            case 4402:

                // The id is kept until the next first page arrives. There it is scrolled to and
                // then cleared. The detail flag is set only for a non-empty id and is not reset
                // here.
                redirectTopicId = config.getResponse();
                if(!TextUtils.isEmpty(redirectTopicId) ) {
                    isTopicRedirectGoToDetail = true;
                }
                break;

            case 4255:

                Log.e(TAG, "*** BUS_CONFIG_CURRENT_GROUP_REFRESH");

                NotificationPayload notificationPayload = JSONParser.parse(config.getResponse(), NotificationPayload.class);

                if(notificationPayload == null) {
                    return;
                }

                if(notificationPayload.getNotificationType().equalsIgnoreCase("comment") ) {

                    if (mBoardInfo.getId() == Integer.parseInt(notificationPayload.getBoardId())) {

                        // While a search or filter is active, comments by other authors are
                        // dropped. The user's own comments still go on.
                        if ((searchInputChk() || getFilter().isToggleChk()) && !notificationPayload.getAuthor().equals(getUserEmail()) ){
                            break;
                        }

                        try{
                            if(!isMemoMode()) {

                                // changes made on this device are reloaded directly, others only show the "new" button
                                if (AndroidDevice.getDeviceId(getApplicationContext()).equals(notificationPayload.getMacAddress())) {

                                    switch (notificationPayload.getActionKey()){
                                        case "create" :
                                            loadSingleTopicForList(String.valueOf(notificationPayload.getId()));
                                            break;
                                        default:
                                            break;
                                    }

                                } else {
                                    // The "new" button is shown only on the plain list. A search
                                    // or filtered view stays as it is.
                                    if(!(searchInputChk() || getFilter().isToggleChk())) {
                                        mNewBtnLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                else if(notificationPayload.getNotificationType().equalsIgnoreCase("topic") ) {

                    if (mBoardInfo.getId() == Integer.parseInt(notificationPayload.getBoardId())) {

                        boolean isToggleChk = false;
                        // With a search or filter active, topic events are ignored unless the
                        // filter holds a temporary value. In that case an "update" removes the
                        // topic from the view instead of reloading it.
                        if ((searchInputChk() || getFilter().isToggleChk())){
                            if (StringUtils.isEmpty(getFilter().getTemporary())) {
                                return;
                            }
                            isToggleChk = true;
                        }

                        try{
                            if(!isMemoMode())
                            {
                                // Another device's event with an action key only shows the "new"
                                // button. The list changes directly only for an event from this
                                // device by the current user. An event with an empty action key or
                                // device id never reaches the first branch.
                                if(!TextUtils.isEmpty(notificationPayload.getActionKey()) &&
                                        !TextUtils.isEmpty(notificationPayload.getMacAddress()) &&
                                        !AndroidDevice.getDeviceId(getApplicationContext())
                                                .equals(notificationPayload.getMacAddress())) {
                                    mNewBtnLayout.setVisibility(View.VISIBLE);

                                } else if (AndroidDevice.getDeviceId(getApplicationContext())
                                        .equals(notificationPayload.getMacAddress())  &&
                                        notificationPayload.getAuthor().equals(getUserEmail())) {
                                    switch (notificationPayload.getActionKey()){
                                        case "create" :
                                            // The plain list reloads its first page so a new topic
                                            // takes its server-side position. A search or filtered
                                            // view fetches just that topic and merges it.
                                            if(!searchInputChk() && !getFilter().isToggleChk()) {
                                                loadTopicList();
                                            }else{
                                                loadSingleTopicForList(String.valueOf(notificationPayload.getId()));
                                            }
                                            break;
                                        case "update" :
                                            if(isToggleChk) {
                                                delSingleTopic(notificationPayload.getId());
                                            }else{
                                                if(!searchInputChk() && !getFilter().isToggleChk()) {
                                                    loadTopicList();
                                                }else{
                                                    loadSingleTopicForList(String.valueOf(notificationPayload.getId()));
                                                }
                                            }
                                            break;
                                        case "delete":
                                            delSingleTopic(notificationPayload.getId());
                                            break;

                                    }
                                }
                            }

                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                break;

            case 4357:

                NotificationPayload notificationPayload_topic = JSONParser.parse(config.getResponse(), NotificationPayload.class);

                if(notificationPayload_topic == null) {
                    return;
                }

                // Home search mixes boards, so the match is on the topic id here and on the board
                // id otherwise.
                if(isHomeSearchMode()) {
                    if(topicId.equals(notificationPayload_topic.getId())) {
                        loadSingleTopicForList(String.valueOf(notificationPayload_topic.getId()));
                    }

                } else {
                    if (mBoardInfo.getId() == Integer.parseInt(notificationPayload_topic.getBoardId())) {
                        if (!searchInputChk() && !getFilter().isToggleChk()) {

                            loadSingleTopicForList(String.valueOf(notificationPayload_topic.getId()));

                        } else {
                            if ((searchInputChk() || getFilter().isToggleChk())) {
                                loadSingleTopicForList(String.valueOf(notificationPayload_topic.getId()));

                                // With the my-task filter the whole list is reloaded as well as
                                // the single topic.
                                if (getFilter().isMyTask()) {
                                    TopicListRefresh();
                                }
                            }
                        }
                    }
                }

                break;

            case 4220:
            case 4441:

                BaseResponse baseResponse = JSONParser.parse(config.getResponse(), BaseResponse.class);
                if(baseResponse.isOK())
                {
                    // Reloads the topic held in topicId, the one this fragment last acted on. The
                    // response supplies only the OK flag.
                    loadSingleTopicForList(topicId);
                }

                break;

            case 4450:

                ReminderDelPayload reminderDelPayload = JSONParser.parse(config.getResponse(), ReminderDelPayload.class);
                // Here the topic id comes from the payload, so the reload and the toast happen
                // only when it is non-empty.
                if(reminderDelPayload.isOK() && !reminderDelPayload.getTopicId().isEmpty()) {
                    loadSingleTopicForList(reminderDelPayload.getTopicId());
                    showShortToast(getLocalizedString("txt_reminder_disable"));
                }

                break;

            case 4226:

                // Only marks the board as deleted. Nothing in this handler closes the list for
                // this code.
                isDeleteBoard = true;

                break;

            case 4251:

                BaseResponse topicUnreadResponse = JSONParser.parse(config.getResponse(), BaseResponse.class);

                // The adapter is told which topic changed through the response's redirect id. On
                // tablets the favorite groups are reloaded as well.
                mAdapter.setUnread(topicUnreadResponse.getRedirectId());
                mAdapter.notifyDataSetChanged();

                if(getBaseActivity().isTablet()) {
                    getBaseActivity().loadFavoriteGroups();
                }

                break;

            case 4252:

                BaseResponse topicReadResponse = JSONParser.parse(config.getResponse(), BaseResponse.class);

                mAdapter.setRead(topicReadResponse.getRedirectId());
                mAdapter.notifyDataSetChanged();

                if(getBaseActivity().isTablet()) {
                    getBaseActivity().loadFavoriteGroups();
                }

                break;

            case 4120:

                // Only a deletion of this board closes the list. Other boards' deletions are
                // ignored.
                if(String.valueOf(mBoard.getId()).equals(config.getResponse())) {
                    isDeleteBoard = true;
                    // close the list shortly after the board was deleted
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500L);

                }

                break;

            case 4121:
            case 4409:

                TopicListRefresh();

                break;

            case 4481:

                BaseResponse refreshResponse = JSONParser.parse(config.getResponse(), BaseResponse.class);
                if(refreshResponse.isOK())
                {
                    TopicListRefresh();
                }

                break;

            case 4205:

                TopicListResponse favoriteResponse = JSONParser.parse(config.getResponse(), TopicListResponse.class);

                if(mBoardInfo.getId() == favoriteResponse.getBoardInfo().getId()) {
                    mBoardInfo.setFavoriteYN(favoriteResponse.getBoardInfo().getFavoriteYN());
                    updateActionBar();
                }

                break;

            case 4352: // single topic loaded

                dismissLoadingBar();

                TopicDetailResponse topicDetailResponse = JSONParser.parse(config.getResponse(), TopicDetailResponse.class);

                // Topics with board id "0" are shown only in memo mode. Outside it they are
                // ignored.
                if(isMemoMode() && "0".equals(topicDetailResponse.getBoardId()))
                {
                    mAdapter.setDataSingTopic(topicDetailResponse.getItem());
                    mAdapter.notifyDataSetChanged();
                    break;
                }

                if("0".equals(topicDetailResponse.getBoardId()))
                {
                    return;
                }

                // In home search the list spans boards, so the topic gets its own board title and
                // board info from the response. mBoardInfo then follows the last loaded topic.
                if(homeSearchMode)
                {
                    mBoardInfo = topicDetailResponse.getBoardInfo();
                    topicDetailResponse.getItem().setBoardTitle(topicDetailResponse.getBoardTitle());
                    topicDetailResponse.getItem().setBoard(topicDetailResponse.getBoardInfo());
                }

                mAdapter.setDataSingTopic(topicDetailResponse.getItem());
                mAdapter.notifyDataSetChanged();

                break;

            case 4254:

               // An expanded action menu is collapsed first, so it does not stay open over the
               // message.
               if (mFabMenu != null && mFabMenu.isExpanded()) {
                    mFabMenu.toggle();
                }
                sendSystemMsg(config.getResponse());
                break;


            case 4125:

                if (mFabMenu != null && mFabMenu.isExpanded()) {
                    mFabMenu.toggle();
                }

                Toast.makeText(getBaseActivity(), getLocalizedString("toast_group_admin") , Toast.LENGTH_LONG).show();
                sendSystemMsg(config.getResponse());

                break;

            case 4139:

                if (mFabMenu != null && mFabMenu.isExpanded()) {
                    mFabMenu.toggle();
                }

                Toast.makeText(getBaseActivity(), config.getResponse() , Toast.LENGTH_LONG).show();
                sendSystemMsg(config.getResponse());

                break;


            case 4111: // notification subscription changed
                dismissLoadingBar();

                // Status meaning depends on the board type. For "A": 1 alerts all, anything else
                // mutes. For other types: 2 alerts all, 1 alerts important only, anything else
                // mutes.
                if("A".equalsIgnoreCase(mBoard.getType())) {

                    if(msubscribeStatus == 1)
                    {
                        showShortToast(getLocalizedString("toast_pods_alertall") );
                        notiItem.setIcon(R.drawable.fl_notification_icon_on);
                        notiItem.setTitle(getLocalizedString("txt_pods_alertall") );

                    } else {

                        showShortToast(getLocalizedString("toast_pods_muteall") );
                        notiItem.setIcon(R.drawable.fl_notification_icon_off);
                        notiItem.setTitle(getLocalizedString("txt_pods_muteall"));
                    }
                }
                else {

                    if(msubscribeStatus == 2)
                    {
                        showShortToast(getLocalizedString("toast_pods_alertall") );
                        notiItem.setIcon(R.drawable.fl_notification_icon_on);
                        notiItem.setTitle(getLocalizedString("txt_pods_alertall") );

                    }
                    else if(msubscribeStatus == 1)
                    {
                        showShortToast(getLocalizedString("toast_pods_important") );
                        notiItem.setIcon(R.drawable.fl_notification_icon_on);
                        notiItem.setTitle(getLocalizedString("txt_pods_important") );

                    } else {
                        showShortToast(getLocalizedString("toast_pods_muteall") );
                        notiItem.setIcon(R.drawable.fl_notification_icon_off);
                        notiItem.setTitle(getLocalizedString("txt_pods_muteall"));
                    }
                }
                invalidateOptionsMenu();

                break;

            case 4377: // topic pinned

                if("Y".equalsIgnoreCase(config.getResponse())) {
                    showShortToast(getLocalizedString("txt_topic_pin_floating"));
                } else {
                    showShortToast(getLocalizedString("txt_topic_pin_personal_floating"));
                }
                TopicListRefresh();

                break;

            case 4378: // topic unpinned

                if("Y".equalsIgnoreCase(config.getResponse())) {
                    showShortToast(getLocalizedString("txt_topic_unpin_floating"));
                } else {
                    showShortToast(getLocalizedString("txt_topic_unpin_personal_floating"));
                }
                TopicListRefresh();

                break;

            case 4449:

                BaseResponse baseResponseDetail = JSONParser.parse(config.getResponse(), BaseResponse.class);
                if(baseResponseDetail.isOK())
                {
                    loadSingleTopicForList(topicId);
                    showShortToast(getLocalizedString("txt_reminder_set"));

                }

                break;

            case 4113: // first page of the topic list loaded

                dismissLoadingBar();
                // Search paging is switched off whenever the plain list's first page arrives.
                // mloadMoreChk is cleared, so the next page starts a fresh continuation.
                setFullyLoaded(true);
                mloadMoreChk = false;
                mSearchHasmore = false;
                mSwipeRefreshLayout.setRefreshing(false);

                TopicListResponse listResponse = JSONParser.parse(config.getResponse(), TopicListResponse.class);

                // Shows the empty view for an empty first page. The non-memo branch keeps the
                // current image and sets only the text.
                if(listResponse.getItems().size() == 0) {
                    mListEmptyView.setVisibility(View.VISIBLE);
                    if(isMemoMode()) {
                        mListEmptyViewImg.setImageResource(R.drawable.no_note_image);
                        mListEmptyViewTxt.setText(getLocalizedString("txt_empty_page_note_title", "중요한 일을 놓치지 마세요"));
                    } else {
                        mListEmptyViewTxt.setText(getLocalizedString("txt_empty_page_timeline_title", "읽지 않은 이슈가 없습니다."));
                    }
                    mRecyclerView.setVisibility(View.GONE);
                }

                if(!isMemoMode()) {
                    // Board state is taken only while this fragment is on top. Otherwise only the
                    // empty view, action bar and filter icon below are updated.
                    if(BaseActivity.peekTopFragment().equalsIgnoreCase(TAG)) {
                        if(!TextUtils.isEmpty(listResponse.getBoardInfo().getHasInBoundApiKey())) {
                            setHasInBoundApiKey(listResponse.getBoardInfo().getHasInBoundApiKey());
                        }
                        initBottomMenu();
                        msubscribeStatus = listResponse.getNotiStatus();
                        mNotificationSubscribed = listResponse.isNotificationSubscribed();
                        mHasmore = listResponse.hasMore();
                        // The server returns the page it served, and the next request asks for the
                        // one after. E.g. page 1 gives mPageNum 2.
                        mPageNum = listResponse.getPageNum() + 1;
                        mBoard.setId(listResponse.getBoardId());
                        mBoard.setTitle(listResponse.getBoardTitle());
                        mBoard.setOwner(listResponse.isOwner());
                        mBoardInfo = listResponse.getBoardInfo();
                        mBoard.setFavoriteYN(listResponse.getBoardInfo().getFavoriteYN());
                        if("ALL".equalsIgnoreCase(listResponse.getDefaultFolderName())) {
                            mBoard.setDefaultFolderName(WellKnownFolderName.ALL);
                        }
                        updateBottombar();
                        NotificationSet();
                        setAnnonymousProfile();

                        // only topics that are not in delete status 2 are shown to their creator and the board owner alone
                        List<Topic> list = new ArrayList<>();
                        // The code keeps every topic with delete status 2. Any other topic is kept
                        // only for its creator or when the board owner views it.
                        for(int i = 0; i < listResponse.getItems().size(); i++) {
                            Topic topic = listResponse.getItems().get(i);
                            if(topic.getDeleteStatus() == Topic.DELETE_STATUS_LIVE) {
                                list.add(topic);
                            } else if(topic.getCreator().getEmail().equals(getUserEmail()) || mBoardInfo.isOwner()) {
                                list.add(topic);
                            }
                        }
                        mAdapter.setDataSource(list, mBoardInfo);
                        mAdapter.setGotoTopic(false);
                        mAdapter.notifyDataSetChanged();

                        if(!TextUtils.isEmpty(redirectTopicId)) {
                            // Position -1 means the topic is not on this page, so the list goes to
                            // the top. The id is cleared so later loads do not scroll again.
                            int redirectPosition = mAdapter.getTopicPosition(Integer.valueOf(redirectTopicId));
                            if(redirectPosition != -1) {
                                mRecyclerView.scrollToPosition(redirectPosition);
                            } else {
                                mRecyclerView.scrollToPosition(0);
                            }
                            redirectTopicId = "";
                        }
                        getBaseActivity().invalidateOptionsMenu();
                    }
                } else if(listResponse.getBoardId() <= 0) {
                    mHasmore = listResponse.hasMore();
                    mPageNum = listResponse.getPageNum() + 1;
                    mAdapter.setDataSource(listResponse.getItems(), mBoardInfo);
                    mAdapter.setGotoTopic(false);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(0);
                } else if(listResponse.getItems().size() == 0) {
                    mListEmptyView.setVisibility(View.VISIBLE);
                    if(isMemoMode()) {
                        mListEmptyViewImg.setImageResource(R.drawable.no_note_image);
                        mListEmptyViewTxt.setText(getLocalizedString("txt_empty_page_note_title", "중요한 일을 놓치지 마세요"));

                    } else {
                        mListEmptyViewImg.setImageResource(R.drawable.no_issue_image);

                        mListEmptyViewTxt.setText(getLocalizedString("txt_empty_page_timeline_title", "읽지 않은 이슈가 없습니다."));
                    }
                    mRecyclerView.setVisibility(View.GONE);
                }

                // For boards not of type "A", an adapter left empty after the filtering above also
                // shows the empty view, even if the server sent items.
                if(!"A".equalsIgnoreCase(mBoardInfo.getType())) {
                    if(mAdapter == null || mAdapter.getItemCount() == 0) {
                        mListEmptyView.setVisibility(View.VISIBLE);
                        mListEmptyViewTxt.setText(getLocalizedString("txt_empty_page_timeline_title", "새 이슈가 없습니다."));
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }
                updateActionBar();
                // The filter is usable again once a first page has been applied.
                mFilterIcon.setEnabled(true);

                break;

            case 4114:
            case 4119:

                // after the alert, go back to the station home
                getBaseActivity().showAlertInformOutSideTouchDialog(getLocalizedString("" + config.getResponse()),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After the alert is dismissed, the station home is opened 300 ms
                                // later instead of inside the click.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        BaseFragment fragment = new StationHomeFragment();
                                        fragment.setShouldCloseMenuAfterCreate(true);
                                        fragment.setFullyLoaded(false);
                                        GroupTopicListFragment.this.addFragment(fragment, StationHomeFragment.TAG);
                                    }
                                }, 300L);
                            }
                        });

                break;

            case 4115: // next page of the topic list loaded

                // Marks that at least one further page has been appended since the last first-page
                // load.
                mloadMoreChk = true;
                mSwipeRefreshLayout.setRefreshing(false);

                TopicListResponse moreResponse = JSONParser.parse(config.getResponse(), TopicListResponse.class);

                mHasmore = moreResponse.hasMore();
                mPageNum = moreResponse.getPageNum() + 1;
                // mRefreshYN is passed to the append and then reset, so it applies to exactly one
                // appended page.
                mAdapter.appendDataSource(mRefreshYN, moreResponse.getItems());
                mAdapter.notifyDataSetChanged();
                dismissLoadingBar();
                updateActionBar();
                mRefreshYN = false;

                break;

            case 4116:

                dismissLoadingBar();

                TopicAutoSaveAddResponse autoSaveResponse = JSONParser.parse(config.getResponse(), TopicAutoSaveAddResponse.class);

                // A save result for the other mode, memo versus topic, is ignored. Only a matching
                // one clears the duplicate-run guard.
                if(isMemoMode() != autoSaveResponse.isMemoMode()) {
                    return;
                }
                setDuplicateRunChk(false);

                break;

            case 4117: // first page of the search result loaded

                mSwipeRefreshLayout.setRefreshing(false);
                mSearchloadMoreChk = false;
                // List paging is turned off while search results are shown. Search pages use their
                // own counter, mSearchPageNum.
                mHasmore = false;

                TopicListResponse searchResponse = JSONParser.parse(config.getResponse(), TopicListResponse.class);

                if(searchResponse.getItems().size() == 0) {
                    mListEmptyView.setVisibility(View.VISIBLE);
                    mListEmptyViewImg.setImageResource(R.drawable.no_search_image);
                    mListEmptyViewTxt.setText(getLocalizedString("txt_empty_page_noresult_title", "검색한 결과가 없습니다."));
                    mRecyclerView.setVisibility(View.GONE);
                }

                if(!isMemoMode()) {
                    mNotificationSubscribed = searchResponse.isNotificationSubscribed();
                    NotificationSet();
                }

                mSearchHasmore = searchResponse.hasMore();
                mSearchPageNum = searchResponse.getPageNum() + 1;
                // Search results replace the whole list instead of being appended to the current
                // topics.
                mAdapter.clearDataSource();
                mAdapter.setDataSource(searchResponse.getItems(), mBoardInfo);
                mAdapter.setGotoTopic(searchResponse.isGoToTopic());
                mAdapter.notifyDataSetChanged();
                dismissLoadingBar();
                mSearchCount = searchResponse.getTotalCnt();

                // Only the first search jumps to the top. Later searches keep the scroll position.
                if(isFirstSearch) {
                    mRecyclerView.scrollToPosition(0);
                }
                setFilterModeView();
                updateActionBar();

                // The filter icon is re-enabled here only in home search. Otherwise it is
                // re-enabled when the plain list's first page arrives.
                if(isHomeSearchMode()) {
                    mFilterIcon.setEnabled(true);
                }

                break;

            case 4118: // next page of the search result loaded

                mSwipeRefreshLayout.setRefreshing(false);
                mSearchloadMoreChk = true;

                TopicListResponse searchMoreResponse = JSONParser.parse(config.getResponse(), TopicListResponse.class);

                mSearchHasmore = searchMoreResponse.hasMore();
                // Same paging rule as the list: next request is the returned page + 1, e.g. 3
                // gives 4.
                mSearchPageNum = searchMoreResponse.getPageNum() + 1;
                mAdapter.appendDataSource(mRefreshYN, searchMoreResponse.getItems());
                mAdapter.notifyDataSetChanged();
                dismissLoadingBar();
                mSearchCount = searchMoreResponse.getTotalCnt();
                updateActionBar();
                mRefreshYN = false;

                break;
        }
    }

    public void showDeleteDialog(final int id) {
        // Every dialog here picks the holo dark or light theme from AllThemes.darkTheme at the
        // moment it is built.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AllThemes.darkTheme ? AlertDialog.THEME_HOLO_DARK : AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(getLocalizedString("alert_confirm_group_forum_delete"));
        String done = getLocalizedString("btn_done");
        String cancel = getLocalizedString("btn_cancel");

        final AlertDialog.OnClickListener listener = new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:
                        deleteBoardList(id);
                        Toast.makeText(getBaseActivity(), getLocalizedString("toast_group_deleted"), Toast.LENGTH_SHORT).show();
                        return;
                    case AlertDialog.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        return;
                }
            }
        };

        builder.setPositiveButton(done, listener);
        builder.setNegativeButton(cancel, listener);
        builder.show();
    }


    public void showRenameGroupDialog(final int id, String name) {
        final View view = getLayoutInflater().inflate(R.layout.view_alert_dialog_input, null);
        final EditText input = view.findViewById(R.id.view_alert_dialog_edit_input);
        // Single-line input with the done action makes the enter key reach the editor listener
        // below instead of adding a newline.
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The current name is only a hint, so the field starts empty and the user must type a new
        // name.
        input.setHint(name);
        final AlertDialog.OnClickListener listener = new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is trimmed before validation and before renaming, so " Team " is saved
                // as "Team".
                String name = input.getText().toString().trim();
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:
                        if (!isValidPath(name)) {
                            showAlertInformDialog(getLocalizedString("alert_group_invalid_name"));
                            return;
                        }
                        renameGroup(id, name);
                        dialog.dismiss();
                        break;

                    case AlertDialog.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AllThemes.darkTheme ? AlertDialog.THEME_HOLO_DARK : AlertDialog.THEME_HOLO_LIGHT)
                .setMessage(getLocalizedString("rename_the_group"))
                .setView(view);

        String done = getLocalizedString("btn_done");
        String cancel = getLocalizedString("btn_cancel");

        builder.setPositiveButton(done, listener);
        builder.setNegativeButton(cancel, listener);

        final AlertDialog dialog = builder.show();

        // Replacing the positive button's click handler after show() keeps the dialog open when
        // the name is rejected; the default handler would dismiss it on any press. getButton
        // returns null before the dialog is shown, so this must follow show().
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
            }
        });

        SoftKeyboardUtils.showSoftKeyBoardForView(input);
        TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // An empty field ignores the IME done action and keeps the dialog open.
                    // Returning true consumes the event either way.
                    if (v.length() == 0)
                        return true;

                    listener.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
                    return true;
                }

                return false;
            }
        };
        input.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * Rejects null, empty and whitespace-only names, and any name equal to the localized default
     * group name ignoring case. If that name is "Default", then "default" and "DEFAULT" are both
     * refused.
     */
    boolean isValidPath(String name) {
        String defaultGroup = getLocalizedString("mn_default");
        if (TextUtils.isEmpty(name))
            return false;

        if (TextUtils.isEmpty(name.trim()))
            return false;

        if (defaultGroup.equalsIgnoreCase(name)) {
            getLocalizedString("alert_confirm_group_forum_delete");
            return false;
        }
        return true;
    }

    public void setInitEmptyView() {

        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_item_listview_empty_base, null);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView settingImg = emptyView.findViewById(R.id.home_list_footer_img);

        TextView titleText = emptyView.findViewById(R.id.home_list_footer_title_txt);
        titleText.setText(getLocalizedString("txt_error_page_explain"));

    }

    public void setIssueEmptyView() {

        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_item_listview_empty_base, null);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView settingImg = emptyView.findViewById(R.id.home_list_footer_img);
        TextView titleText = emptyView.findViewById(R.id.home_list_footer_title_txt);
        if(isMemoMode()){
            settingImg.setImageResource(R.drawable.no_note_image);
            titleText.setText(getLocalizedString("txt_empty_page_note_title","중요한 일을 놓치지 마세요"));
        }else {
            settingImg.setImageResource(R.drawable.no_issue_image);
            titleText.setText(getLocalizedString("txt_empty_page_timeline_title","읽지 않은 이슈가 없습니다."));
        }
    }

    public void setSearchEmptyView() {

        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_item_listview_empty_base, null);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView settingImg = emptyView.findViewById(R.id.home_list_footer_img);
        TextView titleText = emptyView.findViewById(R.id.home_list_footer_title_txt);
        settingImg.setImageResource(R.drawable.no_search_image);
        titleText.setText(getLocalizedString("txt_empty_page_noresult_title","검색한 결과가 없습니다."));
    }

    @Override
    public void refresh(final RefreshBroadcast broadcastObj) {
        // The top fragment's tag is compared with TAG ignoring case.
        boolean isTopFragment = (BaseActivity.peekTopFragment().equalsIgnoreCase(TAG));
        if (isBelowAnotherTopicList()) return;

        // Refreshes for any ForumTopics broadcast. For the shared top-fragment instance, which is
        // matched by reference, it refreshes only while this fragment is on top.
        if (ApplicationComponent.ForumTopics == broadcastObj.component ||
                (RefreshBroadcast.INSTANCE_TOP_FRAGMENT == broadcastObj && isTopFragment)) {
            // Only mRecyclerView is checked, yet mSwipeRefreshLayout is used, so both are expected
            // to be set together. The spinner starts and the list reloads as a pull-to-refresh
            // does; the reply stops the spinner.
            if (mRecyclerView != null) {
                mSwipeRefreshLayout.setRefreshing(true);
                mRefreshListener.onRefresh();

            }
        }
    }

    /**
     * True when another topic list lies above this one on the stack. Such a list ignores bus
     * events and refreshes, which belong to the topmost list, even while a screen that the
     * topmost list opened is on top.
     */
    private boolean isBelowAnotherTopicList() {
        List<BaseFragment> stack = getBaseActivity().getFragments();
        for (int i = stack.indexOf(this) + 1; i < stack.size(); i++) {
            if (stack.get(i) instanceof GroupTopicListFragment) return true;
        }
        return false;
    }

    public void isNewlyCreated(boolean isnew) {
        isNew = isnew;
    }

    private void addWebHook() {
        // The pod's webhook buttons get a row of their own in the info panel, added once, so that
        // both fit on every pod type; memos have no webhooks.
        LinearLayout row = isMemoMode() ? null : (LinearLayout) getView().findViewById(R.id.ws_detail_info_webhook_layout);
        if (row == null || row.getChildCount() > 0) return;
        btnIncomingWebhook = new Button(getActivity());
        btnIncomingWebhook.setText(getLocalizedString("txt_webhook_incoming"));
        btnIncomingWebhook.setOnClickListener(v -> new WebHookIncomingSet().execute());
        btnOutgoingWebhook = new Button(getActivity());
        btnOutgoingWebhook.setText(getLocalizedString("txt_webhook_outgoing"));
        btnOutgoingWebhook.setOnClickListener(v -> new WebHookOutgoingSet().execute());
        row.addView(btnIncomingWebhook, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(btnOutgoingWebhook, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Posts the fixed URL with type "telegram" to the outgoing webhook endpoint and yields the
     * returned token, or null on any failure. The type field is used only to label the result
     * message.
     */
    public class WebHookOutgoingSet extends AsyncTask<String, Void, String> {
        private HttpConnector connector = new HttpConnector();
        private String telegramurl = "https://api.telegram.org/botYOUR_BOT_TOKEN/sendMessage";
        private String type = "syvivan";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingBar();

        }

        @Override
        protected String doInBackground(String... params) {
            String url = getRequestUrl(R.string.url_webhook_outgoing_set);
            Map<String, String> param = new HashMap<>();
            param.put("token", getToken());
            // The board id is sent only when it is zero or more; a negative id leaves the
            // parameter out.
            if (mBoard.getId() >= 0) {
                param.put("id", String.valueOf(mBoard.getId()));
            }
            param.put("url", telegramurl);
            param.put("type", "telegram");

            // Every exception is swallowed and ends as a null result. The finally block closes the
            // connection on both success and failure.
            try {
                InputStream inputStream = connector.connect(url, param, "POST");

                String response = HttpConnector.convertInputStreamToString(inputStream);

                log("RESPONSE \n" + response);

                WebHookResponse webHookResponse = JSONParser.parse(response, WebHookResponse.class);
                if (webHookResponse != null) {
                    return webHookResponse.getToken();
                }

            } catch (Exception e) {

            } finally {
                connector.closeConnection();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissLoadingBar();


            if (result != null) {
                Log.d("WebHookOutgoingAdd", "outgoing token received");
            }
            // A null result (a failed request) shows the failure text, as the incoming task does.
            String message = result == null ? "token generate fail  "
                    : "your url is [" + telegramurl + "]" + "\n[" + type + "] " + "token is[" + result + "]";

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AllThemes.darkTheme ? AlertDialog.THEME_HOLO_DARK : AlertDialog.THEME_HOLO_LIGHT);
            builder.setMessage(message);
            builder.setCancelable(true);

            builder.create().show();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }


    /**
     * Requests an incoming webhook of type "syvivan" at level "1" for the current board and
     * yields its ic token, or null.
     */
    public class WebHookIncomingSet extends AsyncTask<String, Void, String> {
        private HttpConnector connector = new HttpConnector();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingBar();

        }

        @Override
        protected String doInBackground(String... params) {
            String url = getRequestUrl(R.string.url_webhook_incoming_set);
            Map<String, String> param = new HashMap<>();
            param.put("token", getToken());
            param.put("type", "syvivan");
            param.put("level", "1");
            if (mBoard.getId() >= 0) {
                param.put("id", String.valueOf(mBoard.getId()));
            }
            try {
                InputStream inputStream = connector.connect(url, param, "POST");

                String response = HttpConnector.convertInputStreamToString(inputStream);

                log("RESPONSE \n" + response);

                IncomingWebhook webhook = JSONParser.parse(response, IncomingWebhook.class);
                if (webhook != null) {
                    return webhook.getIc_token();
                }

            } catch (Exception e) {

            } finally {
                connector.closeConnection();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissLoadingBar();
            // This failure text stays unless a token came back.
            String message = "token generate fail  ";
            if (result != null) {


                message = "your token is " + result;
                Log.d("WebHookIncomingAdd", "Incoming token received");

            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AllThemes.darkTheme ? AlertDialog.THEME_HOLO_DARK : AlertDialog.THEME_HOLO_LIGHT);
            builder.setMessage(message);
            builder.setCancelable(true);

            builder.create().show();

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    public void setNotiEvent() {
        // Jumps to the first item without animation.
        mRecyclerView.scrollToPosition(0);
    }

    public void loadSingleTopic(String id) {
        // id 값을 전달해서 가지고 옴.
        Map<String, String> params = new HashMap<String, String>();
        // The token, the memoYN flag and the URL variant all follow isMemoMode, so a memo request
        // never mixes in group-mode values.
        params.put("token", isMemoMode()?getDfToken():getToken());
        params.put("id", id);
        params.put("memoYN", isMemoMode()?"Y":"N");
        SingleTopicDetailJob job = new SingleTopicDetailJob(getRequestUrl(R.string.url_msgboard_topic_view2,isMemoMode()), params);
        JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
    }

    public void loadSingleTopicForList(String id) {
        // id 값을 전달해서 가지고 옴.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", isMemoMode()?getDfToken():getToken());
        params.put("id", id);
        params.put("memoYN", isMemoMode()?"Y":"N");
        SingleTopicDetailJob job = new SingleTopicDetailJob(getRequestUrl(R.string.url_msgboard_topic_view_for_list,isMemoMode()), params);
        JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
    }

    public void delSingleTopic(String id) {
        if (mAdapter != null) {
            // The id must be a decimal integer string; anything else makes Integer.parseInt throw
            // NumberFormatException, which is not caught here.
            mAdapter.setDelSingTopic(Integer.parseInt(id));
            mAdapter.notifyDataSetChanged();

        }
    }

    public void loadSingleCommentList(NotificationPayload payload) {
        // id 값을 전달해서 가지고 옴.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", isMemoMode()?getDfToken():getToken());
        // This request sends the comment id from the payload and, unlike the topic loads, no
        // memoYN flag.
        params.put("id", payload.getCommentId());

        CommentSingleJob job = new CommentSingleJob(getRequestUrl(R.string.url_msgboard_topic_view_for_list,isMemoMode()), params);
        JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
    }

    public void setRecevieRead(String id, String readYN) {
        if (mAdapter != null) {
            // Only "Y", ignoring case, marks the topic read; every other value, "N" included,
            // marks it unread. A null flag throws once an adapter exists.
            if (readYN.equalsIgnoreCase("Y")) {
                mAdapter.setRead(id);
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.setUnread(id);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    public void shareTopic(Topic item) {
        GroupShareListFragment shareFragment = new GroupShareListFragment();
        shareFragment.setShareTopic(item);
        shareFragment.setMBoardInfo(mBoardInfo);
        addFragment(shareFragment, GroupShareListFragment.TAG);
    }

    public void copyTopicId(int id) {
        // The id is prefixed with "#", so 42 becomes "#42". That text goes to the clipboard and
        // replaces {Topic:id} in the popup message.
        String topId = "#" + id;
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", topId);
        clipboard.setPrimaryClip(clip);
        String title = getLocalizedString("txt_topic_id_popup").replace("{Topic:id}", topId);
        showShortToast(title);
    }

    public void postTopicPinStatus(Topic item) {
        Map<String, String> param = new HashMap<>();
        param.put("token", isMemoMode()?getDfToken():getToken());
        // This toggles the pin. If pin order is 1, it sends "N" to unpin; with no pin or any other
        // order, it sends "Y".
        param.put("fixedYN", item.getPin() != null && item.getPin().getPinOrder() == Topic.Pin.PERSONAL ? "N" : "Y");
        param.put("memoYN", isMemoMode()?"Y":"N");
        param.put("id", "" + item.getId());

        TopicPinJob job = new TopicPinJob(getRequestUrl(R.string.url_pod_pin_set, isMemoMode()), param,false);
        JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
    }

    public void postTopicNoticeStatus(Topic item) {
        Map<String, String> param = new HashMap<>();
        param.put("token", isMemoMode()?getDfToken():getToken());
        param.put("noticeYN", "Y");
        // The notice uses pin order 2 the same way. noticeYN is always "Y", and the job flag is
        // true here but false for a plain pin.
        param.put("fixedYN", item.getPin() != null && item.getPin().getPinOrder() == Topic.Pin.NOTICE ? "N" : "Y");
        param.put("memoYN", isMemoMode()?"Y":"N");
        param.put("id", item.getId() + "");
        TopicPinJob job = new TopicPinJob(getRequestUrl(R.string.url_pod_pin_set, isMemoMode()), param,true);
        JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
        item.getReminder();
    }


    @Override
    public String getCurrentCompanyName() {
        return getBaseActivity().getCurrentCompanyName();
    }

    private void sendSystemMsg(final String message) {
        int forumId = mBoard.getId();
        String token = getToken();
        final String url = getRequestUrl(R.string.url_msgboard_topic_add);

        // A second call while the flag is set returns before anything is sent. The flag is raised
        // before the loading bar so that repeated taps cannot queue two posts.
        if (isDuplicateRunChk()) return;
        setDuplicateRunChk(true);

        showLoadingBar();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // Empty link and location fields are still sent as empty strings.
        params.put("fslinks", "");
        params.put("location", "");

        params.put("message", message);
        params.put("sysmsg", "Y");
        // The forum id is sent whatever its sign, unlike the webhook tasks, which drop negative
        // ids.
        params.put("id", String.valueOf(forumId));
        params.put("publicView", "N");

        // The flag is set before the job runs, so it is already true by the time any result
        // arrives.
        isNewSysMsg = true;

        TopicAddJob job = new TopicAddJob(getBaseActivity(), url, params, null);
        JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
    }
}
