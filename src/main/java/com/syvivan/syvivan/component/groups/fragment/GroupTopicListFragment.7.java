package com.syvivan.syvivan.component.groups.fragment;

import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.helper.SmartDateFormat;
import com.syvivan.syvivan.common.job.JobRunner;
import com.syvivan.syvivan.common.manager.LanguagePackManager;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.common.model.Language;
import com.syvivan.syvivan.component.groups.job.BoardListJob;
import com.syvivan.syvivan.component.groups.job.GroupFavoriteJob;
import com.syvivan.syvivan.component.groups.job.GroupUnReadJob;
import com.syvivan.syvivan.component.groups.job.TopicDeleteJob;
import com.syvivan.syvivan.component.groups.job.TopicSearchJob;
import com.syvivan.syvivan.component.groups.job.ToplicListJob;
import com.syvivan.syvivan.component.groups.model.Topic;
import com.syvivan.syvivan.component.message.model.TopicFilterSearch;
import com.syvivan.syvivan.component.people.fragment.PeopleProfileDetailFragment2;
import com.syvivan.syvivan.component.settings.job.NotificationJob;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Topic list screen for one board, memo mode or home search, plus the board info panel. First-page
 * requests reset their page counter to 1; the "more" requests send the counter as it stands and
 * never advance it here.
 */
public class GroupTopicListFragment extends BaseFragment implements
        View.OnClickListener {
	public final static String TAG;
	
	private RelativeLayout 	mFabBackInfoParent;
	private ImageView 		mFabBackInfoIcon;
    private TextView        mFabBackInfoTitle;
    private TextView 		mFabBackInfoDesc;
    private TextView 		mFabBackInfoCreate;
    private TextView 		mFabBackInfoPosts;
    private TextView 		mFabBackInfoMembers;
    private TextView 		mFabBackInfoArchiveStatus;
    private RelativeLayout 	mFabBackInfoEditLay;
    private TextView		mTitleTextView;
	private CheckBox		mTitleFavChk;	
	private LinearLayout 	mListEmptyView;	
	private LinearLayout 	mNewBtnLayout;
	
	private RecyclerView mRecyclerView;
	
	private int mSearchCount = 0, mPageNum = 1, mSearchPageNum = 1;

	private int msubscribeStatus = 0;	
	private Board mBoard = new Board();
	private Board mBoardInfo = new Board();	
	
	private String searchWord = "";	
	private TopicFilterSearch filter = new TopicFilterSearch();
	
	private boolean mRefreshYN = false;
	private boolean isDeleteBoard = false;
	
	String peopleListTitle = null;
	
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
			if (mBoardInfo.getStatusNo() == 0) { // 삭제 상태
				try {
					String deleteMessage = getLocalizedString("txt_pod_info_delete");
					Date d = new Date(mBoardInfo.getStatusChangeDate());
					SimpleDateFormat formate = new SimpleDateFormat("yyyy.MM.dd");
					deleteMessage = deleteMessage.replace("{date}", formate.format(d));
					mFabBackInfoArchiveStatus.setText(deleteMessage);
				} catch (Exception ex) {
					mFabBackInfoArchiveStatus.setText("");
				}
			} else if (mBoardInfo.getStatusNo() == 1) { // 아카이브 상태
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
				if(mBoardInfo.getStatusNo() != 2){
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
		
		String keyWord = searchWord;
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
		parameters.put("keyword", keyWord);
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
				
		String keyWord = searchWord;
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
		parameters.put("keyword", keyWord);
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
		
		String keyWord = searchWord;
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
		parameters.put("keyword", keyWord);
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
	
		String keyWord = searchWord;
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
		parameters.put("keyword", keyWord);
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
}
