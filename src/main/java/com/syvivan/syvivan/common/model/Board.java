package com.syvivan.syvivan.common.model;

import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.manager.PreferenceManager;

/**
 * A pod (message board). type is one of C, O, D, P, S, A, T (L for a line); statusNo is 2 for an
 * active pod, 1 archived, 0 deleted. email and the name parts are the pod creator's. topicOption
 * and commentOption are 1 when every member may post topics / comments. Id -1 stands for the
 * user's default pod before the server names it; id 0 is the memo board.
 */
public class Board extends PersonName {

    public static final int STATUS_DELETED = 0;
    public static final int STATUS_ARCHIVED = 1;
    public static final int STATUS_ACTIVE = 2;

    static final String PREF_KEY_ID = "com.syvivan.syvivan.PREF_KEY_LAST_BOARD_ID";
    static final String PREF_KEY_TITLE = "com.syvivan.syvivan.PREF_KEY_LAST_BOARD_TITLE";
    static final String PREF_KEY_TYPE = "com.syvivan.syvivan.PREF_KEY_LAST_BOARD_TYPE";
    static final String PREF_KEY_OWNER = "com.syvivan.syvivan.PREF_KEY_LAST_BOARD_OWNER";
    static final String PREF_KEY_DEFAULT = "com.syvivan.syvivan.PREF_KEY_LAST_BOARD_DEFAULT";

    private int id = -1;
    private String type = "";
    private String title = "";
    private String folderName;
    private String description = "";
    private boolean owner;
    private int statusNo = STATUS_ACTIVE;
    private String statusChangeDate;
    private String creationDate;
    private String email;
    private int topicCount;
    private int memberCount;
    private String favoriteYN;
    private int notiStatus;
    private int topicOption;
    private int commentOption;
    private boolean taskOption;
    private String hasInBoundApiKey;
    private WellKnownFolderName defaultFolderName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The name shown as the list's title: set by applyWellKnownFolder, else the title. */
    public String getFolderName() {
        return folderName == null || folderName.isEmpty() ? title : folderName;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public int getStatusNo() {
        return statusNo;
    }

    public void setStatusNo(int statusNo) {
        this.statusNo = statusNo;
    }

    /** "Deleted", "Archived" or "Active", from statusNo. */
    public String getStatus() {
        switch (statusNo) {
            case STATUS_DELETED:
                return "Deleted";
            case STATUS_ARCHIVED:
                return "Archived";
            default:
                return "Active";
        }
    }

    /** When the pod was archived or deleted, in a form new Date(String) reads (see toDateText). */
    public String getStatusChangeDate() {
        return toDateText(statusChangeDate);
    }

    public void setStatusChangeDate(String statusChangeDate) {
        this.statusChangeDate = statusChangeDate;
    }

    /** Creation time, in a form new Date(String) reads (see toDateText). */
    public String getCreationDate() {
        return toDateText(creationDate);
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /** The creator's name by the pack's name format; empty when no name part is known. */
    public String getDisplayName(String nameFormat, Language language) {
        return getDisplayName(nameFormat);
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getFavoriteYN() {
        return favoriteYN;
    }

    public void setFavoriteYN(String favoriteYN) {
        this.favoriteYN = favoriteYN;
    }

    /** Notification level: 0 mute, 1 important (all on A pods), 2 all. */
    public int getNotiStatus() {
        return notiStatus;
    }

    public void setNotiStatus(int notiStatus) {
        this.notiStatus = notiStatus;
    }

    public int getTopicOption() {
        return topicOption;
    }

    public void setTopicOption(int topicOption) {
        this.topicOption = topicOption;
    }

    public int getCommentOption() {
        return commentOption;
    }

    public void setCommentOption(int commentOption) {
        this.commentOption = commentOption;
    }

    public boolean isTaskOption() {
        return taskOption;
    }

    public void setTaskOption(boolean taskOption) {
        this.taskOption = taskOption;
    }

    public String getHasInBoundApiKey() {
        return hasInBoundApiKey;
    }

    public void setHasInBoundApiKey(String hasInBoundApiKey) {
        this.hasInBoundApiKey = hasInBoundApiKey;
    }

    public WellKnownFolderName getDefaultFolderName() {
        return defaultFolderName;
    }

    public void setDefaultFolderName(WellKnownFolderName defaultFolderName) {
        this.defaultFolderName = defaultFolderName;
    }

    /** The user's default pod: the -1 placeholder, or the pod the server names ALL. */
    public boolean isDefault() {
        return id < 0 || defaultFolderName == WellKnownFolderName.ALL;
    }

    /** Takes over every field of the other board; a null board changes nothing. */
    public void copyFrom(Board other) {
        if (other == null || other == this) return;
        id = other.id;
        type = other.type;
        title = other.title;
        folderName = other.folderName;
        description = other.description;
        owner = other.owner;
        statusNo = other.statusNo;
        statusChangeDate = other.statusChangeDate;
        creationDate = other.creationDate;
        email = other.email;
        setFirstName(other.getFirstName());
        setMiddleName(other.getMiddleName());
        setLastName(other.getLastName());
        topicCount = other.topicCount;
        memberCount = other.memberCount;
        favoriteYN = other.favoriteYN;
        notiStatus = other.notiStatus;
        topicOption = other.topicOption;
        commentOption = other.commentOption;
        taskOption = other.taskOption;
        hasInBoundApiKey = other.hasInBoundApiKey;
        defaultFolderName = other.defaultFolderName;
    }

    /** Sets the title shown for the list: the localized default name for the default pod. */
    public void applyWellKnownFolder(BaseFragment fragment) {
        if (isDefault()) {
            folderName = fragment.getLocalizedString("mn_default");
        } else {
            folderName = title;
        }
    }

    /** Remembers this pod as the last one shown (id, title, type, owner flag, default flag). */
    public void saveFolderInCache(PreferenceManager preferences) {
        preferences.save(PREF_KEY_ID, id);
        preferences.save(PREF_KEY_TITLE, title == null ? "" : title);
        preferences.save(PREF_KEY_TYPE, type == null ? "" : type);
        preferences.save(PREF_KEY_OWNER, owner);
        preferences.save(PREF_KEY_DEFAULT, defaultFolderName == null ? "" : defaultFolderName.name());
    }

    /**
     * Restores the pod saveFolderInCache remembered; with nothing saved (or the memo board) it
     * becomes the default pod placeholder, id -1.
     */
    public void readFolderFromCache(PreferenceManager preferences) {
        int savedId = preferences.read(PREF_KEY_ID, -1);
        if (savedId <= 0) {
            id = -1;
            return;
        }
        id = savedId;
        title = preferences.read(PREF_KEY_TITLE, "");
        type = preferences.read(PREF_KEY_TYPE, "");
        owner = preferences.read(PREF_KEY_OWNER, false);
        String def = preferences.read(PREF_KEY_DEFAULT, "");
        defaultFolderName = null;
        for (WellKnownFolderName w : WellKnownFolderName.values()) {
            if (w.name().equals(def)) defaultFolderName = w;
        }
    }

    /**
     * The list builds dates with new Date(String), which does not read the wire form
     * "yyyy-MM-dd HH:mm:ss" (UTC); that form is handed out as "yyyy/MM/dd HH:mm:ss UTC".
     * Any other text is returned unchanged.
     */
    static String toDateText(String wire) {
        if (wire != null && wire.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
            return wire.replace('-', '/') + " UTC";
        }
        return wire;
    }
}
