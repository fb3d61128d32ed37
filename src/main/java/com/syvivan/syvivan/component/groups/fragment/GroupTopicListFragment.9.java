package com.syvivan.syvivan.component.groups.fragment;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.activity.BaseActivity;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.model.BaseResponse;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.common.model.WellKnownFolderName;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.common.util.AndroidDevice;
import com.syvivan.syvivan.common.util.StringUtils;
import com.syvivan.syvivan.component.groups.adapter.MessageBoardTopicAdapterTwo;
import com.syvivan.syvivan.component.groups.model.Topic;
import com.syvivan.syvivan.component.groups.model.TopicAutoSaveAddResponse;
import com.syvivan.syvivan.component.groups.model.TopicDetailResponse;
import com.syvivan.syvivan.component.groups.model.TopicListResponse;
import com.syvivan.syvivan.component.home.fragment.StationHomeFragment;
import com.syvivan.syvivan.component.home.model.ReminderDelPayload;
import com.syvivan.syvivan.component.notification.NotificationPayload;
import java.util.ArrayList;
import java.util.List;

/**
 * Topic list of one board, also used for memo mode and home search. All list updates arrive as
 * event codes in onEventMainThread and are applied to the adapter and view state held here.
 */
public class GroupTopicListFragment extends BaseFragment implements View.OnClickListener  {

    public static final String TAG = GroupTopicListFragment.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MessageBoardTopicAdapterTwo mAdapter;
    private LinearLayout mListEmptyView, mNewBtnLayout ;
    private ImageView mListEmptyViewImg;
    private TextView mListEmptyViewTxt;
    private ImageButton mFilterIcon;
    private FloatingActionsMenu mFABtn_1;
    private FloatingActionButton notiItem;

    private int topicPosition;

    private boolean homeSearchMode = false;

    private boolean mHasmore = false, mloadMoreChk = false;
    private boolean mSearchloadMoreChk = false, mNotificationSubscribed = false;
    private boolean mSearchHasmore = false;
    private int msubscribeStatus = 0;
    private Board mBoard = new Board();
    private boolean mRefreshYN = false;
    private int mSearchCount = 0;
    private Board mBoardInfo = new Board();
    private int mPageNum = 1, mSearchPageNum = 1;
    private boolean isDeleteBoard = false;
    private String topicId = "";
    private String redirectTopicId = "";
    private boolean isTopicRedirectGoToDetail = false;
    boolean isFirstSearch = false;

    /**
     * Every branch touches views or the adapter, so this must run on the main thread. The switch
     * is the last statement, so a return inside a case ends handling just as break does.
     */
    public synchronized void onEventMainThread(EventBuses.EventConfig config) {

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
               if (mFABtn_1 != null && mFABtn_1.isExpanded()) {
                    mFABtn_1.toggle();
                }
                sendSystemMsg(config.getResponse());
                break;


            case 4125:

                if (mFABtn_1 != null && mFABtn_1.isExpanded()) {
                    mFABtn_1.toggle();
                }

                Toast.makeText(getBaseActivity(), getLocalizedString("toast_group_admin") , Toast.LENGTH_LONG).show();
                sendSystemMsg(config.getResponse());

                break;

            case 4139:

                if (mFABtn_1 != null && mFABtn_1.isExpanded()) {
                    mFABtn_1.toggle();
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
                            Topic topic = (Topic) listResponse.getItems().get(i);
                            if(topic.getDeleteStatus() == 2) {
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
}
