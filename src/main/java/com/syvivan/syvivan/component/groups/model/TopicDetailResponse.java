/*
 * Carries one Topic together with the id, title and Board of the pod it sits in. Every accessor
 * reads or writes its field directly with no checks, so any field stays null until its setter
 * runs.
 */
package com.syvivan.syvivan.component.groups.model;

import com.syvivan.syvivan.common.model.BaseResponse;
import com.syvivan.syvivan.common.model.Board;

/**
 * One topic with its comments, and the pod it belongs to. boardId is "0" for a memo.
 */
public class TopicDetailResponse extends BaseResponse {

    private Topic item;
    /**
     * Kept as a String, unlike the int boardId of TopicListResponse, so a memo's pod arrives as
     * the text "0".
     */
    private String boardId;
    private String boardTitle;
    private Board boardInfo;

    public Topic getItem() {
        return item;
    }

    public void setItem(Topic item) {
        this.item = item;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getBoardTitle() {
        return boardTitle;
    }

    public void setBoardTitle(String boardTitle) {
        this.boardTitle = boardTitle;
    }

    public Board getBoardInfo() {
        return boardInfo;
    }

    public void setBoardInfo(Board boardInfo) {
        this.boardInfo = boardInfo;
    }
}
