/*
 * Wraps the home screen's notice data: a list of notices and three lists of comments, each entry
 * able to present itself as a home list row through HomeNoticeGetter. Notice rows and comment rows
 * both supply a title, time, messages, icon, read state and identifiers. getModifiedTopic runs
 * filledData first, which copies board fields into the notice, and then returns the notice to
 * open. For a notice row that is the row itself; for a comment row it is the topic the comment
 * belongs to. HomeNoticeCommentItem and BoardInTopic are non-static inner classes, so creating one
 * needs an enclosing HomeNoticeResponse instance.
 */
package com.syvivan.syvivan.component.home.model;

import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.model.ApplicationComponent;
import com.syvivan.syvivan.common.model.BaseResponse;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.common.model.Language;
import com.syvivan.syvivan.common.util.StringUtils;
import com.syvivan.syvivan.component.notice.model.Comment;
import com.syvivan.syvivan.component.notice.model.Creator;
import com.syvivan.syvivan.component.notice.model.Notice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeNoticeResponse extends BaseResponse {

    private List<HomeNoticeItem> noticeList;
    private List<HomeNoticeCommentItem> commentInNoticeCreatedByUser;
    private List<HomeNoticeCommentItem> commentInNoticeCommentedByUser;
    /**
     * Despite its name, this list holds comment items, the same element type as the two comment
     * lists above.
     */
    private List<HomeNoticeCommentItem> creationDate;

    public List<HomeNoticeItem> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<HomeNoticeItem> noticeList) {
        this.noticeList = noticeList;
    }

    public List<HomeNoticeCommentItem> getCommentInNoticeCreatedByUser() {
        return commentInNoticeCreatedByUser;
    }

    public void setCommentInNoticeCreatedByUser(List<HomeNoticeCommentItem> commentInNoticeCreatedByUser) {
        this.commentInNoticeCreatedByUser = commentInNoticeCreatedByUser;
    }

    public List<HomeNoticeCommentItem> getCommentInNoticeCommentedByUser() {
        return commentInNoticeCommentedByUser;
    }

    public void setCommentInNoticeCommentedByUser(List<HomeNoticeCommentItem> commentInNoticeCommentedByUser) {
        this.commentInNoticeCommentedByUser = commentInNoticeCommentedByUser;
    }

    public List<HomeNoticeCommentItem> getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(List<HomeNoticeCommentItem> creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * A notice paired with the Board it was posted in; it is static, so it can be created without
     * a response instance.
     */
    public static class HomeNoticeItem extends Notice implements HomeNoticeGetter {


        private Board board;

        public Board getBoard() {
            return board;
        }

        public void setBoard(Board board) {
            this.board = board;
        }

        /**
         * Derives the notice's board title and default flag from its board and replaces a null
         * comment list with an empty one. The board must be set beforehand, otherwise
         * getBoard().getTitle() throws a NullPointerException.
         */
        public void filledData(){
            setBoardTitle(StringUtils.wrapNullString(getBoard().getTitle()));
            setComments(getComments()==null? new ArrayList<Comment>() : getComments());
            setDefaultBoard(getBoard().isDefault());
        }



        @Override
        public ApplicationComponent getComponent() {
            return ApplicationComponent.Notice;
        }

        @Override
        public String getListItemTitle() {
            return StringUtils.wrapNullString(getTitle());
        }

        @Override
        public String getListItemTime() {
            return StringUtils.wrapNullString(getCreationDate());
        }

        @Override
        public String getListItemMessage1(Map<String, String> creatorsName, Language language) {
            return StringUtils.wrapNullString(getMessage());
        }

        /**
         * Overload without parameters that gives the same message as the interface method, which
         * ignores its creator-name map and language.
         */
        public String getListItemMessage1() {
            return StringUtils.wrapNullString(getMessage());
        }

        @Override
        public String getListItemMessage2() {
            return StringUtils.wrapNullString(getCreationDate());
        }

        @Override
        public int getListItemCount() {
            return getCommentCount();
        }

        @Override
        public int getListItemIconResource() {
            return R.drawable.home_notice;
        }

        @Override
        public boolean isNoticRead() {
            // Only a readCheck of exactly 1 counts as read; 0 and any other value, such as 2, give
            // false.
            return (getReadCheck()==0) ? false : getReadCheck()==1;
        }
        @Override
        public boolean compareId(String creatorId) {
            // With no creator there is no id to match, so the method answers false.
            if (getCreator()!=null){
               return getCreator().getId().equals(creatorId);
            }
            return false;
        }

        @Override
        public Notice getModifiedTopic() {
            // Fills the derived board fields before handing the notice on, so the caller gets a
            // board title, a default flag and a non-null comment list; repeated calls recompute
            // the same values.
            filledData();
            return this;
        }

        @Override
        public String getTopicId() {
            return String.valueOf(getId());
        }

        @Override
        public boolean compareUniqueId(String uniqueId) {
            return getUniqueId().equals(uniqueId);
        }

        @Override
        public String getUniqueId() {
            // Joins the notice id and the creator id with no separator, e.g. id 42 and creator
            // "u7" give "42u7"; a creator must be set.
            return  String.valueOf(getId()) + StringUtils.wrapNullString(getCreator().getId());
        }

        @Override
        public String toDebugMessage() {

            // Prefixing "" makes each field a string, so a null creator field shows as the text
            // "null".
            String creatorId = ""+getCreator().getId();
            String fName = ""+getCreator().getFirstName();
            String mName = ""+getCreator().getMiddleName();
            String lName = ""+getCreator().getLastName();

            return
                    " #creator id>>" + creatorId +
                            " #creator fName>>" + fName +
                            " #creator mName>>" + mName +
                            " #creator lName>>" + lName ;

        }

        @Override
        public String displayName(String key) {
            return getCreator().getDisplayName(key);
        }

        @Override
        public String getListItemTimeStamp() {
            return StringUtils.wrapNullString(getCreationDate());
        }

        /**
         * A notice row reports null for task status, home tag and comment id.
         */
        @Override
        public String getTaskStatus() {
            return null;
        }

        @Override
        public String getHomeListTagYN() {
            return null;
        }

        @Override
        public String getCommentId() {
            return null;
        }
    }

    /**
     * A comment paired with the notice topic it was written under, so the home list can show the
     * comment and open its topic.
     */
    public class HomeNoticeCommentItem extends Comment  implements HomeNoticeGetter{

        private BoardInTopic topic;

        public BoardInTopic getTopic() {
            return topic;
        }

        public void setTopic(BoardInTopic topic) {
            this.topic = topic;
        }

        /**
         * Creates an empty topic and an empty board when either is missing, then derives the
         * topic's board title, default flag and comment list. After this, getTopic() and
         * getTopic().getBoard() are non-null.
         */
        public void filledData(){
            if (getTopic()==null){
                setTopic(new BoardInTopic());
            }
            if (getTopic().getBoard()==null){
                getTopic().setBoard(new Board());
            }

            getTopic().setBoardTitle(StringUtils.wrapNullString(getTopic().getBoard().getTitle()));
            getTopic().setComments(getTopic().getComments()==null? new ArrayList<Comment>() : getTopic().getComments());
            getTopic().setDefaultBoard(getTopic().getBoard().isDefault());
            // A topic without a creator gets an empty one; a creator already present is kept.
            if (getTopic().getCreator() == null) {
                getTopic().setCreator(new Creator());
            }
        }

        @Override
        public ApplicationComponent getComponent() {
            return ApplicationComponent.Notice;
        }

        @Override
        public String getListItemTitle() {
            // The row title is the creator's id, or an empty string when the comment has no
            // creator.
            return getCreator()!=null? StringUtils.wrapNullString(getCreator().getId()) : "";
        }

        @Override
        public String getListItemTime() {
            return StringUtils.wrapNullString(getDateTime());
        }

        @Override
        public String getListItemMessage1(Map<String, String> creatorsName, Language language) {
            return StringUtils.wrapNullString(getDescription());
        }

        @Override
        public String getListItemMessage2() {
            return StringUtils.wrapNullString(getDateTime());
        }

        @Override
        public int getListItemIconResource() {
            return R.drawable.s_ic_notice;
        }

        @Override
        public boolean isNoticRead() {
            // Comment rows always report unread.
            return false;
        }


        @Override
        public boolean compareId(String creatorId) {
            if (getCreator()!=null){
                return getCreator().getId().equals(creatorId);
            }
            return false;
        }

        @Override
        public Notice getModifiedTopic() {
            filledData();
            // Returns the enclosing topic rather than the comment, so selecting a comment row
            // opens the notice it belongs to.
            return getTopic();
        }

        @Override
        public String getTopicId() {
            // Does not call filledData, so the topic must already be set or this throws a
            // NullPointerException.
            return String.valueOf(getTopic().getId());
        }

        @Override
        public boolean compareUniqueId(String uniqueId) {
            return getUniqueId().equals(uniqueId);
        }

        @Override
        public String getUniqueId() {
            // Comment id plus creator id, to which the topic id is then appended; e.g. comment 5,
            // creator "u7" and topic 42 give "5u742". A creator and a topic must be set.
            String idCreator =  String.valueOf(getId()) + StringUtils.wrapNullString(getCreator().getId());
            return idCreator + String.valueOf(getTopic().getId());
        }

        @Override
        public String toDebugMessage() {

            // Plain concatenation below still turns a null description into "null".
            String description = getDescription();
            String commentId = ""+getId();
            String creatorId = ""+getCreator().getId();
            String topicId = ""+getTopic().getId();


            return  " #comment description>>" + description +
                   " #comment id>>" + commentId +
                    " #comment creator id>>" + creatorId +
                    " #topic id>>" + topicId ;
        }

        @Override
        public String displayName(String key) {
            return getCreator().getDisplayName(key);
        }

        @Override
        public String getListItemTimeStamp() {
            return StringUtils.wrapNullString(getDateTime());
        }

        @Override
        public String getCommentId() {
            // Unlike a notice row, a comment row returns its own id as a string here.
            return String.valueOf(getId());
        }

        @Override
        public String getTaskStatus() {
            return null;
        }

        @Override
        public String getHomeListTagYN() {
            return null;
        }

        public String getListItemMessage1() {
            return StringUtils.wrapNullString(getDescription());
        }

        @Override
        public int getListItemCount() {
            // Comment rows always show a count of 0, whereas notice rows show their comment count.
            return 0;
        }
    }

    /**
     * A Notice extended with the Board it belongs to, used as a comment's topic; the field has
     * package access.
     */
    public class BoardInTopic extends Notice {

        Board board;

        public Board getBoard() {
            return board;
        }

        public void setBoard(Board board) {
            this.board = board;
        }
    }
}
