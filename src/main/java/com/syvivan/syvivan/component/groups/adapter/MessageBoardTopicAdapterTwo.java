/*
 * RecyclerView adapter that keeps its own list of Topic rows and binds each as a horizontally
 * scrolling row whose content is as wide as the list, with a delete control past its right edge.
 * The data methods match topics by id and never notify the adapter, so the caller must call the
 * notify methods after them; langUpdate is the one method that does. Binding reads labels cached
 * from the language pack, colours from the fragment's colour manager, and the pod info to decide
 * who may delete.
 */
package com.syvivan.syvivan.component.groups.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.helper.SmartDateFormat;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.component.groups.fragment.GroupTopicListFragment;
import com.syvivan.syvivan.component.groups.model.Topic;
import com.syvivan.syvivan.component.notice.model.Creator;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the topic list: creator, time, pin mark, read marker, the message, like and good toggles
 * (sent through the list's likeTopicJob / goodTopicJob) and a delete control that shows when the
 * row is slid to the left and reaches the list's onControlClick with the row's Topic as tag.
 */
public class MessageBoardTopicAdapterTwo extends RecyclerView.Adapter<MessageBoardTopicAdapterTwo.TopicHolder> {

    public interface ItemClickListener {
        void onItemClick(View v, Topic item, int pos);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View v, Topic item, int pos);
    }

    private final Context mContext;
    private GroupTopicListFragment mFragment;
    /**
     * A separate list from the one passed in: later changes to the caller's list do not reach the
     * rows.
     */
    private final List<Topic> mTopics = new ArrayList<Topic>();
    private final Board mBoard;
    /**
     * Pod info from setDataSource; an empty Board until then so isDeletable never reads null.
     */
    private Board mBoardInfo = new Board();
    private final SmartDateFormat mDateFormat;
    private final int mThemeColor;
    private final boolean mMemoMode;
    private boolean mHomeSearchMode = false;
    private boolean mGotoTopic = false;
    /**
     * Compared with the shown creator name and never null; empty matches no row.
     */
    private String mCompareKey = "";
    private float mDpi;
    private ItemClickListener mItemClickListener;
    private ItemLongClickListener mItemLongClickListener;

    /**
     * Read from the pack in langUpdate so binding does not look up each label for every row.
     */
    private String mLikeText, mGoodText, mPinText, mNoticeText, mDeleteText, mNameFormat;

    public MessageBoardTopicAdapterTwo(Context context, GroupTopicListFragment fragment, List<Topic> topics, Board board,
                                       SmartDateFormat dateFormat, int themeColor, boolean memoMode, String serverUrl) {
        mContext = context;
        mFragment = fragment;
        if (topics != null) mTopics.addAll(topics);
        mBoard = board;
        mDateFormat = dateFormat;
        mThemeColor = themeColor;
        mMemoMode = memoMode;
        mDpi = context.getResources().getDisplayMetrics().density;
        // Reads labels through mFragment, so the fragment passed in must not be null.
        langUpdate();
    }

    public void setTopicListFragment(GroupTopicListFragment fragment) {
        mFragment = fragment;
    }

    public void setHomeSearchMode(boolean homeSearchMode) {
        mHomeSearchMode = homeSearchMode;
    }

    /** The user's name; the user's own topics show it in the theme colour. */
    public void setCompareKey(String compareKey) {
        mCompareKey = compareKey == null ? "" : compareKey;
    }

    /** Screen density, for the width of the delete control. */
    public void setDpi(float dpi) {
        // Overrides the density read in the constructor; rows already created keep their delete
        // width.
        mDpi = dpi;
    }

    /** True when the rows are the answer to a search by topic id: they are highlighted. */
    public void setGotoTopic(boolean gotoTopic) {
        // Takes effect on rows as they are next bound.
        mGotoTopic = gotoTopic;
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setItemLongClickListener(ItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    /** Reads the row labels from the language pack again. */
    public void langUpdate() {
        mLikeText = mFragment.getLocalizedString("txt_like");
        mGoodText = mFragment.getLocalizedString("txt_good");
        mPinText = mFragment.getLocalizedString("txt_pinned");
        mNoticeText = mFragment.getLocalizedString("txt_notice");
        mDeleteText = mFragment.getLocalizedString("btn_delete");
        mNameFormat = mFragment.getLocalizedString("cm_name_format");
        // Rebinds every row so the new labels show at once.
        notifyDataSetChanged();
    }

    // ---- data

    public List<Topic> getDataSource() {
        // The live list, not a copy; changes made through it show only after the adapter is
        // notified.
        return mTopics;
    }

    public void clearDataSource() {
        mTopics.clear();
    }

    public void setDataSource(List<Topic> topics, Board boardInfo) {
        mTopics.clear();
        if (topics != null) mTopics.addAll(topics);
        // A null boardInfo keeps the pod info from the last call.
        if (boardInfo != null) mBoardInfo = boardInfo;
    }

    /** Adds a page; a topic already listed is replaced in place when refresh is set, else skipped. */
    public void appendDataSource(boolean refresh, List<Topic> topics) {
        if (topics == null) return;
        for (Topic topic : topics) {
            // Example: rows 5, 7 and a page 7, 9 give 5, 7, 9; with refresh the new 7 replaces the
            // old one at index 1, else the old one stays.
            int pos = getTopicPosition(topic.getId());
            if (pos < 0) {
                mTopics.add(topic);
            } else if (refresh) {
                mTopics.set(pos, topic);
            }
        }
    }

    /** A reloaded topic replaces its row; a topic not listed yet goes on top. */
    public void setDataSingTopic(Topic topic) {
        if (topic == null) return;
        int pos = getTopicPosition(topic.getId());
        if (pos < 0) {
            mTopics.add(0, topic);
        } else {
            mTopics.set(pos, topic);
        }
    }

    public void setDelSingTopic(int id) {
        int pos = getTopicPosition(id);
        // An id that is not listed is ignored.
        if (pos >= 0) mTopics.remove(pos);
    }

    public void setRead(String id) {
        Topic topic = find(id);
        // A topic marked "O" keeps its mark; the id is matched as text, so "42" finds topic 42.
        if (topic != null && !"O".equalsIgnoreCase(topic.getReadYn())) topic.setReadYn("Y");
    }

    public void setUnread(String id) {
        Topic topic = find(id);
        if (topic != null && !"O".equalsIgnoreCase(topic.getReadYn())) topic.setReadYn("N");
    }

    /** The row of the topic, -1 when it is not listed. */
    public int getTopicPosition(int id) {
        for (int i = 0; i < mTopics.size(); i++) {
            // Linear scan; the first row with the id wins.
            if (mTopics.get(i).getId() == id) return i;
        }
        return -1;
    }

    private Topic find(String id) {
        for (Topic topic : mTopics) {
            if (String.valueOf(topic.getId()).equals(id)) return topic;
        }
        return null;
    }

    // ---- rows

    static class TopicHolder extends RecyclerView.ViewHolder {
        final HorizontalScrollView scroll;
        final View content;
        final TextView unread, creator, pin, time, board, message, like, good, delete;

        TopicHolder(View v) {
            super(v);
            // The row layout's root must be a HorizontalScrollView, or this cast fails.
            scroll = (HorizontalScrollView) v;
            content = v.findViewById(R.id.topic_row_content);
            unread = v.findViewById(R.id.topic_row_unread);
            creator = v.findViewById(R.id.topic_row_creator);
            pin = v.findViewById(R.id.topic_row_pin);
            time = v.findViewById(R.id.topic_row_time);
            board = v.findViewById(R.id.topic_row_board);
            message = v.findViewById(R.id.topic_row_message);
            like = v.findViewById(R.id.topic_row_like);
            good = v.findViewById(R.id.topic_row_good);
            delete = v.findViewById(R.id.list_item_slide_delete);
        }
    }

    @Override
    public int getItemCount() {
        return mTopics.size();
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_topic, parent, false);
        TopicHolder holder = new TopicHolder(v);
        // the content fills the list's width, so the delete control lies beyond it until slid in
        int width = parent.getWidth() > 0 ? parent.getWidth() : mContext.getResources().getDisplayMetrics().widthPixels;
        holder.content.getLayoutParams().width = width;
        // 80 dp in pixels, e.g. 160 px at density 2.0.
        holder.delete.getLayoutParams().width = (int) (80 * mDpi);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TopicHolder h, int position) {
        final Topic topic = mTopics.get(position);
        // A recycled row may have been left slid open, so it starts closed.
        h.scroll.scrollTo(0, 0);

        Creator creator = topic.getCreator();
        String name = "";
        if (creator != null) {
            name = creator.getDisplayName(mNameFormat);
            // Falls back to the email, then to the id as text, when the formatted name is empty.
            if (name.isEmpty()) name = creator.getEmail() != null ? creator.getEmail() : String.valueOf(creator.getId());
        }
        h.creator.setText(name);
        // An empty key matches nothing, so no row is coloured before setCompareKey.
        h.creator.setTextColor(!mCompareKey.isEmpty() && mCompareKey.equals(name)
                ? mThemeColor : mFragment.getColorManager().getTextColor_Level2_4());
        h.time.setText(mDateFormat.getHumanReadableDate(SmartDateFormat.parseServerDate(topic.getCreationDate())));
        h.time.setTextColor(mFragment.getColorManager().getTextColor_gray_Level2_1());
        h.message.setText(topic.getMessage());
        h.message.setTextColor(mFragment.getColorManager().getTextColor_Level3_6());

        // A topic without pin info counts as pin order 0.
        int pinOrder = topic.getPin() == null ? 0 : topic.getPin().getPinOrder();
        h.pin.setVisibility(pinOrder == Topic.Pin.PERSONAL || pinOrder == Topic.Pin.NOTICE ? View.VISIBLE : View.GONE);
        // The label is set even when the mark is hidden; NOTICE gets the notice label, any other
        // order the pinned one.
        h.pin.setText(pinOrder == Topic.Pin.NOTICE ? mNoticeText : mPinText);
        h.pin.setTextColor(mThemeColor);

        // "N" unread; "Y" read and "O" the user's own topic have no marker
        h.unread.setVisibility("N".equalsIgnoreCase(topic.getReadYn()) ? View.VISIBLE : View.INVISIBLE);
        h.unread.setTextColor(mThemeColor);

        // Without a title of its own, the topic must carry a Board to read the title from.
        String boardTitle = topic.getBoardTitle() != null ? topic.getBoardTitle() : topic.getBoard().getTitle();
        h.board.setVisibility(mHomeSearchMode && boardTitle != null ? View.VISIBLE : View.GONE);
        h.board.setText(boardTitle);

        boolean live = topic.getDeleteStatus() != Topic.DELETE_STATUS_DELETED;
        // Deleted topics stay listed at half opacity, without like, good or delete controls.
        h.content.setAlpha(live ? 1f : 0.5f);
        // Resource 0 clears the background, so recycled rows lose the highlight once gotoTopic is
        // off.
        h.content.setBackgroundResource(mGotoTopic ? mFragment.getColorManager().getDivider_Level1_1() : 0);

        final boolean liked = "Y".equalsIgnoreCase(topic.getLikeYN());
        final boolean good = "Y".equalsIgnoreCase(topic.getGoodYN());
        h.like.setText(mLikeText + " " + topic.getLikeCount());
        h.like.setTextColor(liked ? mThemeColor : mFragment.getColorManager().getTextColor_gray_Level2_1());
        h.good.setText(mGoodText + " " + topic.getGoodCount());
        h.good.setTextColor(good ? mThemeColor : mFragment.getColorManager().getTextColor_gray_Level2_1());
        h.like.setVisibility(live && topic.isComplete() ? View.VISIBLE : View.GONE);
        h.good.setVisibility(live && topic.isComplete() ? View.VISIBLE : View.GONE);
        h.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is caught at bind time and the opposite is sent: a liked topic sends
                // "N". The row shows the change only after it is bound again with new data.
                mFragment.likeTopicJob(topic.getId(), liked ? "N" : "Y");
            }
        });
        h.good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.goodTopicJob(topic.getId(), good ? "N" : "Y");
            }
        });

        h.delete.setText(mDeleteText);
        h.delete.setTag(topic);
        h.delete.setVisibility(live && isDeletable(topic) ? View.VISIBLE : View.GONE);
        h.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the row closed before the fragment handles the delete.
                h.scroll.smoothScrollTo(0, 0);
                mFragment.onControlClick(v);
            }
        });

        // on the content for taps, on the row itself for clicks made in code
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position at click time, which may be RecyclerView.NO_POSITION if the
                // row is being removed.
                if (mItemClickListener != null) mItemClickListener.onItemClick(v, topic, h.getAdapterPosition());
            }
        };
        View.OnLongClickListener longClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemLongClickListener != null) mItemLongClickListener.onItemLongClick(v, topic, h.getAdapterPosition());
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        };
        h.content.setOnClickListener(click);
        h.itemView.setOnClickListener(click);
        h.content.setOnLongClickListener(longClick);
        h.itemView.setOnLongClickListener(longClick);
    }

    /** Memos, the user's own topics, and every topic of a pod the user owns. */
    private boolean isDeletable(Topic topic) {
        if (mMemoMode) return true;
        Creator creator = topic.getCreator();
        // The creator id is compared with the user's email, and getUserEmail must not return null.
        if (creator != null && mFragment.getUserEmail().equals(creator.getId())) return true;
        // Home search rows come from several pods, so each uses its topic's board; otherwise the
        // pod info from setDataSource, or the board given at construction, decides ownership.
        Board board = mHomeSearchMode ? topic.getBoard() : mBoardInfo;
        return board.isOwner() || (!mHomeSearchMode && mBoard.isOwner());
    }
}
