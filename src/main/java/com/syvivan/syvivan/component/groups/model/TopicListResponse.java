package com.syvivan.syvivan.component.groups.model;

import com.syvivan.syvivan.common.model.BaseResponse;
import com.syvivan.syvivan.common.model.Board;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of topics (list or search). pageNum is the page served; hasMore tells whether a later
 * page exists. boardId, boardTitle, owner and boardInfo describe the pod listed (boardId 0 for
 * memos); notiStatus is the user's notification level for it. defaultFolderName is "ALL" for
 * the user's default pod. totalCnt counts all search hits.
 */
public class TopicListResponse extends BaseResponse {

    private List<Topic> items = new ArrayList<Topic>();
    private boolean hasMore;
    private int pageNum;
    private int totalCnt;
    private int boardId;
    private String boardTitle;
    private boolean owner;
    private Board boardInfo = new Board();
    private int notiStatus;
    private boolean notificationSubscribed;
    private String defaultFolderName;
    private boolean goToTopic;

    public List<Topic> getItems() {
        return items == null ? new ArrayList<Topic>() : items;
    }

    public void setItems(List<Topic> items) {
        this.items = items;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public String getBoardTitle() {
        return boardTitle;
    }

    public void setBoardTitle(String boardTitle) {
        this.boardTitle = boardTitle;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public Board getBoardInfo() {
        return boardInfo == null ? new Board() : boardInfo;
    }

    public void setBoardInfo(Board boardInfo) {
        this.boardInfo = boardInfo;
    }

    public int getNotiStatus() {
        return notiStatus;
    }

    public void setNotiStatus(int notiStatus) {
        this.notiStatus = notiStatus;
    }

    public boolean isNotificationSubscribed() {
        return notificationSubscribed;
    }

    public void setNotificationSubscribed(boolean notificationSubscribed) {
        this.notificationSubscribed = notificationSubscribed;
    }

    public String getDefaultFolderName() {
        return defaultFolderName;
    }

    public void setDefaultFolderName(String defaultFolderName) {
        this.defaultFolderName = defaultFolderName;
    }

    /** Handed to the adapter (setGotoTopic) with the first search page. */
    public boolean isGoToTopic() {
        return goToTopic;
    }

    public void setGoToTopic(boolean goToTopic) {
        this.goToTopic = goToTopic;
    }
}
