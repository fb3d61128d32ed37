package com.syvivan.syvivan.component.groups.model;

import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.common.model.TagList;
import com.syvivan.syvivan.component.mail.model.Attachment;
import com.syvivan.syvivan.component.notice.model.Comment;
import com.syvivan.syvivan.component.notice.model.Creator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A topic of a pod (or a memo). readYn is "Y" read, "N" unread, "O" the user's own topic (no
 * read state). deleteStatus is 2 for a live topic, 1 disabled by its author, 0 deleted (can be
 * restored or deleted for good). complete is false for a draft. privateYN "Y" shows the topic to
 * its tagged members only. board is set on all-pod search results.
 */
public class Topic {

    public static final int DELETE_STATUS_DELETED = 0;
    public static final int DELETE_STATUS_DISABLED = 1;
    public static final int DELETE_STATUS_LIVE = 2;

    /** A pin: pinOrder 1 is the user's personal pin, 2 the pod's notice pin (for everyone). */
    public static class Pin {
        public static final int PERSONAL = 1;
        public static final int NOTICE = 2;

        private int pinOrder;

        public Pin() {
        }

        public Pin(int pinOrder) {
            this.pinOrder = pinOrder;
        }

        public int getPinOrder() {
            return pinOrder;
        }

    }

    private int id;
    private String message = "";
    private Creator creator;
    private String creationDate;
    private Pin pin;
    private String readYn = "N";
    private int deleteStatus = DELETE_STATUS_LIVE;
    private int commentCount;
    private String privateYN = "N";
    private String publicViewUpdateYN = "N";
    private List<TagList> tagList = new ArrayList<TagList>();
    private List<TagList> handlerList = new ArrayList<TagList>();
    private String reminder = "";
    private String likeYN = "N";
    private int likeCount;
    private String goodYN = "N";
    private int goodCount;
    private List<Attachment> fileAttachments = new ArrayList<Attachment>();
    private List<Comment> comments = new ArrayList<Comment>();
    private boolean complete;
    private boolean defaultBoard;
    private Board board;
    private String boardTitle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Creator getCreator() {
        return creator;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    /** UTC, "yyyy-MM-dd HH:mm:ss". */
    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    /** null when the topic is not pinned. */
    public Pin getPin() {
        return pin;
    }

    public void setPin(Pin pin) {
        this.pin = pin;
    }

    public String getReadYn() {
        return readYn == null ? "N" : readYn;
    }

    public void setReadYn(String readYn) {
        this.readYn = readYn;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getPrivateYN() {
        return privateYN == null ? "N" : privateYN;
    }

    public void setPrivateYN(String privateYN) {
        this.privateYN = privateYN;
    }

    public String getPublicViewUpdateYN() {
        return publicViewUpdateYN == null ? "N" : publicViewUpdateYN;
    }

    public void setPublicViewUpdateYN(String publicViewUpdateYN) {
        this.publicViewUpdateYN = publicViewUpdateYN;
    }

    public List<TagList> getTagList() {
        return tagList == null ? new ArrayList<TagList>() : tagList;
    }

    public void setTagList(List<TagList> tagList) {
        this.tagList = tagList;
    }

    public List<TagList> getHandlerList() {
        return handlerList == null ? new ArrayList<TagList>() : handlerList;
    }

    public void setHandlerList(List<TagList> handlerList) {
        this.handlerList = handlerList;
    }

    /**
     * The reminder time as the options menu parses it: "EEE MMM dd HH:mm:ss 'UTC' yyyy" (English,
     * UTC), e.g. "Fri Jan 05 10:30:00 UTC 2024"; "" when none is set. A wire value in the form
     * "yyyy-MM-dd HH:mm:ss" (UTC) is converted to it.
     */
    public String getReminder() {
        if (reminder == null) return "";
        if (reminder.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
            try {
                SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                in.setTimeZone(TimeZone.getTimeZone("UTC"));
                SimpleDateFormat out = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'UTC' yyyy", Locale.ENGLISH);
                out.setTimeZone(TimeZone.getTimeZone("UTC"));
                return out.format(in.parse(reminder));
            } catch (ParseException e) {
                return reminder;
            }
        }
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getLikeYN() {
        return likeYN;
    }

    public void setLikeYN(String likeYN) {
        this.likeYN = likeYN;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getGoodYN() {
        return goodYN;
    }

    public void setGoodYN(String goodYN) {
        this.goodYN = goodYN;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public List<Attachment> getFileAttachments() {
        return fileAttachments;
    }

    public void setFileAttachments(List<Attachment> fileAttachments) {
        this.fileAttachments = fileAttachments;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isDefaultBoard() {
        return defaultBoard;
    }

    public void setDefaultBoard(boolean defaultBoard) {
        this.defaultBoard = defaultBoard;
    }

    /**
     * The topic's own pod (set by the server on every topic, needed by all-pod search); a topic
     * without one answers an empty Board rather than null.
     */
    public Board getBoard() {
        return board != null ? board : new Board();
    }

    public void setBoard(Board board) {
        this.board = board;
    }

    public String getBoardTitle() {
        return boardTitle;
    }

    public void setBoardTitle(String boardTitle) {
        this.boardTitle = boardTitle;
    }
}
