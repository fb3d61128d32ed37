package com.syvivan.syvivan.component.notification;

/**
 * A change notice for a pod. notificationType is "topic" or "comment"; actionKey "create",
 * "update" or "delete"; id the topic id and commentId the comment's; author the login id of the
 * user who made the change and macAddress the id of the device it was made on.
 */
public class NotificationPayload {

    private String notificationType;
    private String actionKey;
    private String boardId;
    private String id;
    private String commentId;
    private String author;
    private String macAddress;

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getActionKey() {
        return actionKey;
    }

    public void setActionKey(String actionKey) {
        this.actionKey = actionKey;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommentId() {
        return commentId;
    }


    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
