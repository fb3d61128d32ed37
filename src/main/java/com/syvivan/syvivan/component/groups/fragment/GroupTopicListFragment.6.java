package com.syvivan.syvivan.component.groups.fragment;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.model.AllThemes;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.common.util.StringUtils;
import com.syvivan.syvivan.component.groups.adapter.MessageBoardTopicAdapterTwo;
import com.syvivan.syvivan.component.groups.model.Topic;
import java.util.ArrayList;

/**
 * Topic list for one board. It covers the plain list, keyword search, home search and memo mode,
 * with separate list views for the dark and light themes, and pages in more results when the list
 * is scrolled to the end.
 */
public class GroupTopicListFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private MessageBoardTopicAdapterTwo mAdapter;


    // search result list, hasmore chk..
    private boolean mHasmore = false;
    /**
     * mHasmore allows one more page of the plain list and mSearchHasmore one more page of search
     * results. The scroll listener checks mHasmore first, so if both are true the plain list is
     * loaded first.
     */
    private boolean mloadMoreChk = false;

    private boolean mSearchloadMoreChk = false;
    private boolean mSearchHasmore = false;



    private LinearLayout mListEmptyView;
    private ImageView mListEmptyViewImg;
    private TextView mListEmptyViewTxt;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private Board mBoard = new Board();

    private int mSearchCount = 0;

    private Board mBoardInfo = new Board();

    private ImageButton mBtnLeftSlide, mBtnCloseSlide;
    private LinearLayout mBtnRightSlide;

    private FloatingActionButton mEditItem;
    private FloatingActionsMenu mFABtn_1;

    private TextView mFilterTextView;
    private TextView mTitleTextView;
    private CheckBox mTitleFavChk;
    private ImageButton mSearchIcon;

    private EditText mSearchInput;
    private ImageButton mFilterIcon;
    private String searchWord = "";
    boolean isFirstSearch = false;

    private LinearLayout mNewBtnLayout;
    private TextView mNewBtnTitle;

    private LinearLayout textClearBtnLay;

    private MessageBoardTopicAdapterTwo.ItemLongClickListener itemLongClickListener = new MessageBoardTopicAdapterTwo.ItemLongClickListener() {
        @Override
        public void onItemLongClick(View view, Topic topic, int position) {
            ItemLongClick(topic);
        }
    };

    private void initViews() {

        RelativeLayout titleLayout = (RelativeLayout) getView().findViewById(R.id.layout_title_bar);
        if (titleLayout != null) {
            titleLayout.setBackgroundResource(AllThemes.darkTheme ? R.color.bk_actionbar_bg : R.color.actionbar_bg);
        }

        mBtnLeftSlide = (ImageButton) getView().findViewById(R.id.action_left_slide);
        mBtnLeftSlide.setImageResource(AllThemes.darkTheme ? R.drawable.bk_button_selecter_left_navi_menu : R.drawable.button_selecter_left_navi_menu);
        mBtnRightSlide = (LinearLayout) getView().findViewById(R.id.action_right_slide);
        mBtnCloseSlide = (ImageButton) getView().findViewById(R.id.action_close);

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

        LinearLayout mainLayout = (LinearLayout) getView().findViewById(R.id.msg_board_topic_list_parent_layout);
        mainLayout.setBackgroundResource(getColorManager().getBackground_default_Level1_2());

        // Each theme has its own swipe layout and list. Only the one chosen here is made visible
        // and wired up.
        if (!AllThemes.darkTheme) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.msg_board_topic_list_swipe_layout);
            mRecyclerView = (RecyclerView) getView().findViewById(R.id.msg_board_topic_list);
        } else {
            mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.darktheme_msg_board_topic_list_swipe_layout);
            mRecyclerView = (RecyclerView) getView().findViewById(R.id.darktheme_msg_board_topic_list);
        }
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        if(AllThemes.darkTheme){
            mSwipeRefreshLayout.setBackgroundResource(R.color.bk_background);
        }  mListEmptyView = (LinearLayout) getView().findViewById(R.id.station_home_empty_view);

        if(AllThemes.darkTheme) {
            mListEmptyView.setBackgroundResource(R.color.bk_background);
        }

        mListEmptyViewTxt = (TextView) getView().findViewById(R.id.home_list_footer_title_txt);
        mListEmptyViewImg = (ImageView) getView().findViewById(R.id.home_list_footer_img);


        mListEmptyViewTxt.setText(getLocalizedString("txt_empty_page_timeline_title", "새 이슈가 없습니다."));
        mListEmptyViewImg.setImageResource(R.drawable.no_search_image);

        mFilterTextView = (TextView) getView().findViewById(R.id.action_bar_custom_base_filter_title);

        mTitleTextView = (TextView) getView().findViewById(R.id.action_bar_title);
        mTitleTextView.setTextColor(getColorManager().getTextColor_Level2_2());
        TextView mSubTitleTextView = (TextView) getView().findViewById(R.id.action_bar_sub);
        mSubTitleTextView.setTextColor(getColorManager().getTextColor_Level4_6());
        mTitleFavChk = (CheckBox) getView().findViewById(R.id.action_bar_like);
        if (!isMemoMode()) {
            mTitleFavChk.setVisibility(View.GONE);
        } else {
            mTitleFavChk.setVisibility(View.GONE);
        }

        mFilterIcon = (ImageButton) getView().findViewById(R.id.action_search_filter);
        mFilterIcon.setImageResource(AllThemes.darkTheme ? R.drawable.bk_button_selecter_navi_filter_icon : R.drawable.button_selecter_navi_filter_icon);
        mFilterIcon.setEnabled(false);
        // The filter icon is hidden in home search and for boards whose type is "A", ignoring
        // case.
        if (isHomeSearchMode() || "A".equalsIgnoreCase(mBoardInfo.getType())) {
            mFilterIcon.setVisibility(View.GONE);
        }

        mSearchInput = (EditText)getView().findViewById(R.id.common_cancel_search);
        mSearchInput.setTextColor(getColorManager().getTextColor_Level3_6());
        mSearchInput.setHintTextColor( getColorManager().getTextColor_gray_Level2_2());
        mSubTitleTextView = (TextView) getView().findViewById(R.id.action_bar_sub);
        mSubTitleTextView.setTextColor(getColorManager().getTextColor_Level4_6());
        // The field cannot take focus, so its text is only set from code.
        mSearchInput.setFocusable(false);
        mSearchInput.setFocusableInTouchMode(false);

        mSearchInput.setHint(getLocalizedString("cm_search"));
        mSearchIcon =  (ImageButton) getView().findViewById(R.id.common_search_icon);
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
            mNewBtnLayout = (LinearLayout) getView().findViewById(R.id.NewBtn_Layout);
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
            mNewBtnTitle = (TextView) getView().findViewById(R.id.NewBtn_Title);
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
                float y = mFABtn_1.getScrollY();

                // hide the floating buttons while scrolling, bring them back when idle
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // The running animation is cancelled first so the new one does not fight it.
                    mFABtn_1.animate().cancel();
                    // translationYBy is relative, so two drag or settle events in a row push the
                    // buttons 800 px down. The absolute translationY on idle removes the whole
                    // offset at once.
                    mFABtn_1.animate().translationYBy(400);

                    mEditItem.animate().cancel();
                    mEditItem.animate().translationYBy(400);
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mFABtn_1.animate().cancel();
                    mFABtn_1.animate().translationY(y);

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


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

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
        RelativeLayout mainLayout = (RelativeLayout) getView().findViewById(R.id.search_bar_container_relativelayout);
        mainLayout.setBackgroundResource(AllThemes.darkTheme ? R.color.bk_listbg : R.color.listbg);
        LinearLayout layout=  (LinearLayout) getView().findViewById(R.id.search_field_parent_layout);
        layout.setBackgroundResource(AllThemes.darkTheme ? R.color.bk_listbg : R.color.listbg);
        ImageButton dialog=  (ImageButton) getView().findViewById(R.id.common_search_icon);
        dialog.setImageResource(AllThemes.darkTheme?  R.drawable.bk_navi_search_icon_normal :R.drawable.navi_search_icon_normal);

        textClearBtnLay = (LinearLayout)getView().findViewById(R.id.search_field_parent_right);
        ImageView textDel = (ImageView)getView().findViewById(R.id.common_search_del);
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

        ImageView divider = (ImageView) getView().findViewById(R.id.search_field_parent_bar);
        divider.setBackgroundResource(getColorManager().getDivider_Level3_3());
        RelativeLayout bottomBar = (RelativeLayout) getView().findViewById(R.id.search_bar_container_bottom_bar);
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
    String peopleListTitle = null;

    @Override
    public void updateActionBar() {

        // This stays null when the fragment has no view, which is why every later use checks it
        // first.
        TextView mSubTitleTextView = null;

        if (this.getView() != null) {
            GroupTopicListFragment.this.getBaseActivity().initActionBarPhotoView();
            ImageView actionRightImage = (ImageView) this.getView().findViewById(R.id.action_right_slide_img);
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

            mSubTitleTextView = (TextView) this.getView().findViewById(R.id.action_bar_sub);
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


}
