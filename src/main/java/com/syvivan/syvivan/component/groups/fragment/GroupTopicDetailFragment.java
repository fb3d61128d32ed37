/*
 * Shows one topic as rows in a scroll list: a bold header row with creator, text and local time,
 * one row per file attachment, a comment-count section title and one row per comment. Callers set
 * the board, topic and flags before the view is created. onViewCreated draws the list copy if it
 * has a creator, then runs SingleTopicDetailJob. Its reply comes back on the bus as 4352, replaces
 * mTopic and possibly mBoardInfo, and redraws. The static helpers initHeader, addRow, creatorName
 * and toLocalTime are also used by the other scroll-list screens in this package.
 */
package com.syvivan.syvivan.component.groups.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.model.AllThemes;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.component.groups.job.SingleTopicDetailJob;
import com.syvivan.syvivan.component.groups.model.Topic;
import com.syvivan.syvivan.component.groups.model.TopicDetailResponse;
import com.syvivan.syvivan.component.mail.model.Attachment;
import com.syvivan.syvivan.component.notice.model.Comment;
import com.syvivan.syvivan.component.notice.model.Creator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One topic: title, text, creator, time and its comments. What the list passed is shown at once;
 * the whole topic is then loaded by id (4352), which is all there is after a redirect.
 */
public class GroupTopicDetailFragment extends ScrollListFragment {

    public static final String TAG = "GroupTopicDetailFragment";
    public static final String TAG_STACK_MEMO = "GroupTopicDetailFragmentMemo";

    /**
     * Both boards start as empty objects, so updateActionBar can read their titles without null
     * checks. The title prefers mBoardInfo, which a loaded reply may replace, over mBoard.
     */
    private Board mBoard = new Board();
    private Board mBoardInfo = new Board();
    /**
     * Null until setTopic is called; while it is null, loadTopic, show and the event handler all
     * do nothing. After a load it holds the reply's item instead of the list's copy.
     */
    private Topic mTopic;
    private boolean mScrollToComments;
    private boolean mHomeSearchMode;
    private boolean mLastItemPosionChk;
    private String mHasInBoundApiKey;

    public void setMBoard(Board board) {
        mBoard = board;
    }

    public void setMBoardInfo(Board boardInfo) {
        mBoardInfo = boardInfo;
    }

    /** scrollToComments: after loading, the view scrolls down to the comments. */
    public void setTopic(Topic topic, boolean scrollToComments) {
        mTopic = topic;
        mScrollToComments = scrollToComments;
    }

    public void setHomeSearchMode(boolean homeSearchMode) {
        mHomeSearchMode = homeSearchMode;
    }

    /** The topic is the last row of the list: the view opens scrolled to its end. */
    public void setMLastItemPosionChk(boolean last) {
        mLastItemPosionChk = last;
    }

    public void setHasInBoundApiKey(String key) {
        mHasInBoundApiKey = key;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass registers this fragment on the bus before loadTopic starts the request,
        // so a subscriber exists when the 4352 reply is posted.
        super.onViewCreated(view, savedInstanceState);
        // a topic known by id alone (redirect) is shown once loaded
        if (mTopic != null && mTopic.getCreator() != null) show();
        // Runs even when the list copy was already drawn, so the screen ends up showing the full
        // topic with its comments.
        loadTopic();
    }

    @Override
    public void updateActionBar() {
        if (getView() == null) return;
        // Memo mode always shows the memo label. In home search, the topic's own board title is
        // used when it is non-empty. Otherwise the loaded board info title is used, falling back
        // to the passed board's title; for example, an empty info title with a board title of
        // "Sales" gives "Sales".
        String title = mMemoMode ? getLocalizedString("mn_memo")
                : mHomeSearchMode && mTopic != null && !TextUtils.isEmpty(mTopic.getBoardTitle()) ? mTopic.getBoardTitle()
                : or(mBoardInfo.getTitle(), mBoard.getTitle());
        ((TextView) getView().findViewById(R.id.action_bar_title)).setText(title);
    }

    /**
     * Returns a unless it is null or empty, otherwise b, and turns a null b into "" so setText
     * never receives null.
     */
    private static String or(String a, String b) {
        return TextUtils.isEmpty(a) ? (b == null ? "" : b) : a;
    }

    private void loadTopic() {
        // Without a topic there is no id to send.
        if (mTopic == null) return;
        // memoParams adds the token, memoYN and the topic id; run shows the loading bar that the
        // 4352 handler later dismisses.
        run(new SingleTopicDetailJob(getRequestUrl(R.string.url_msgboard_topic_view2, mMemoMode),
                memoParams("id", mTopic.getId())));
    }

    public void onEventMainThread(EventBuses.EventConfig config) {
        // Every bus event reaches this subscriber, so anything but 4352 is dropped, and without a
        // topic there is no id to compare against.
        if (config.getConfigType() != 4352 || mTopic == null) return;
        TopicDetailResponse r = JSONParser.parse(config.getResponse(), TopicDetailResponse.class);
        // Only a reply whose item id matches mTopic's id redraws this screen; replies for other
        // topics are left alone.
        if (r == null || r.getItem() == null || r.getItem().getId() != mTopic.getId()) return;
        dismissLoadingBar();
        mTopic = r.getItem();
        // The board info is replaced only when the reply carries one, so the earlier title
        // survives otherwise.
        if (r.getBoardInfo() != null) mBoardInfo = r.getBoardInfo();
        // The title is refreshed before redrawing because mBoardInfo may have just changed.
        updateActionBar();
        show();
    }

    private void show() {
        View root = getView();
        // Also covers a reply that arrives after the view has been destroyed.
        if (root == null || mTopic == null) return;
        LinearLayout list = root.findViewById(R.id.scroll_list_items);
        // The list is cleared first because show can run twice, once with the list copy and once
        // after the load; without clearing, the rows would appear twice.
        list.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        String nameFormat = getLocalizedString("cm_name_format");
        // Icon and count are 0, so both stay hidden in the head row.
        View head = addRow(inflater, list, 0, creatorName(mTopic.getCreator(), nameFormat), mTopic.getMessage(),
                toLocalTime(mTopic.getCreationDate()), 0);
        ((TextView) head.findViewById(R.id.detail_row_title)).setTypeface(null, Typeface.BOLD);
        if (mTopic.getFileAttachments() != null) {
            // Each attachment row shows only its file name; the null title and time hide those
            // fields.
            for (Attachment a : mTopic.getFileAttachments()) addRow(inflater, list, 0, null, a.getFileName(), null, 0);
        }
        // Uses the size of the comment list when it has entries, otherwise the server's
        // commentCount. For example, a topic with no comment list and commentCount 3 shows "(3)".
        int count = mTopic.getComments() == null || mTopic.getComments().isEmpty()
                ? mTopic.getCommentCount() : mTopic.getComments().size();
        // 24 is the top padding of the section title, in pixels.
        addHeader(list, getLocalizedString("txt_comments") + " (" + count + ")", 24);
        if (mTopic.getComments() != null) {
            for (Comment c : mTopic.getComments()) {
                addRow(inflater, list, 0, creatorName(c.getCreator(), nameFormat), c.getDescription(),
                        toLocalTime(c.getDateTime()), 0);
            }
        }
        // Posting the scroll runs it after the pending layout of the rows just added, so the
        // scroll can reach the real bottom.
        if (mScrollToComments || mLastItemPosionChk) {
            final ScrollView scroll = root.findViewById(R.id.scroll_list_scroll);
            scroll.post(() -> scroll.fullScroll(View.FOCUS_DOWN));
        }
    }


    // ---- small view helpers shared by the screens of rows under a back-button header ----

    /** Sets up the back button of the detail_header layout included in root. */
    public static void initHeader(BaseFragment f, View root) {
        // The arrow drawable follows AllThemes.darkTheme at the time of the call. The fragment f
        // itself is the click listener.
        ImageButton back = root.findViewById(R.id.action_close);
        back.setImageResource(AllThemes.darkTheme ? R.drawable.bk_button_selecter_arrow_left_icon
                : R.drawable.button_selecter_arrow_left_icon);
        back.setOnClickListener(f);
    }

    /** Inflates an list_item_detail_row into list; an icon of 0 or a count of 0 is hidden, empty texts too. */
    public static View addRow(LayoutInflater inflater, LinearLayout list, int icon, String title, String message,
                              String time, int count) {
        // The row is inflated with attachToRoot false and then added explicitly, so it takes
        // list's layout params and is appended after the existing rows.
        View row = inflater.inflate(R.layout.list_item_detail_row, list, false);
        setText(row, R.id.detail_row_title, title);
        setText(row, R.id.detail_row_message, message);
        setText(row, R.id.detail_row_time, time);
        if (icon != 0) {
            ImageView iv = row.findViewById(R.id.detail_row_icon);
            iv.setImageResource(icon);
            iv.setVisibility(View.VISIBLE);
        }
        // A count of 0 or less leaves the count view untouched; a positive count goes through
        // setText, which makes the view visible.
        if (count > 0) setText(row, R.id.detail_row_count, String.valueOf(count));
        list.addView(row);
        return row;
    }

    private static void setText(View row, int id, String text) {
        TextView tv = row.findViewById(id);
        // Null becomes "" for the text. Null or empty text also sets the view to GONE, so blank
        // fields take no space.
        tv.setText(text == null ? "" : text);
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static String creatorName(Creator creator, String nameFormat) {
        // With no creator the title is "", which addRow then hides.
        if (creator == null) return "";
        String name = creator.getDisplayName(nameFormat);
        // Falls back to the creator id when the formatted name is empty, and to "" when the id is
        // missing too.
        return TextUtils.isEmpty(name) ? or(creator.getId(), "") : name;
    }

    /** A UTC wire time "yyyy-MM-dd HH:mm:ss" in this device's zone ("yyyy-MM-dd HH:mm"); other text as it is. */
    public static String toLocalTime(String utc) {
        if (TextUtils.isEmpty(utc)) return "";
        // A new formatter is created on every call because SimpleDateFormat is not thread-safe and
        // this method is static. Locale.US keeps parsing and digits independent of the device
        // language.
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Input is read as UTC, while the output formatter uses the device's default zone. For
        // example, 23:30:00 on a device at UTC+9 becomes 08:30 of the next day, with the seconds
        // dropped.
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // parse reads from the start of the text and does not require the whole string to
            // match, so text with extra characters after a valid time is still converted. Text
            // that does not parse at all is returned unchanged.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(in.parse(utc));
        } catch (ParseException e) {
            return utc;
        }
    }
}
