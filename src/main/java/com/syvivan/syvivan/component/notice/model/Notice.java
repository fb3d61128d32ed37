package com.syvivan.syvivan.component.notice.model;

import java.util.List;

/**
 * A notice (a topic pinned as the pod's notice) as the home feed shows it. creationDate is UTC,
 * "yyyy-MM-dd HH:mm:ss"; readCheck is 1 once the user has read it. boardTitle and defaultBoard
 * are copied from the notice's pod by the feed.
 */
public class Notice {

    private int id;
    private String title;
    private String message;
    private String creationDate;
    private int commentCount;
    private int readCheck;
    private Creator creator;
    private List<Comment> comments;
    private String boardTitle;
    private boolean defaultBoard;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getReadCheck() {
        return readCheck;
    }

    public void setReadCheck(int readCheck) {
        this.readCheck = readCheck;
    }

    public Creator getCreator() {
        return creator;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public String getBoardTitle() {
        return boardTitle;
    }

    public void setBoardTitle(String boardTitle) {
        this.boardTitle = boardTitle;
    }

    public boolean isDefaultBoard() {
        return defaultBoard;
    }

    public void setDefaultBoard(boolean defaultBoard) {
        this.defaultBoard = defaultBoard;
    }
}
