package com.syvivan.syvivan.component.home.model;

import com.syvivan.syvivan.common.model.ApplicationComponent;
import com.syvivan.syvivan.common.model.Language;
import com.syvivan.syvivan.component.notice.model.Notice;

import java.util.Map;

/**
 * One row of the home notice feed, whether a notice or a comment on one.
 */
public interface HomeNoticeGetter {

    ApplicationComponent getComponent();

    String getListItemTitle();

    String getListItemTime();

    String getListItemMessage1(Map<String, String> creatorsName, Language language);

    String getListItemMessage2();

    int getListItemCount();

    int getListItemIconResource();

    boolean isNoticRead();

    /** Whether the row's creator has this id. */
    boolean compareId(String creatorId);

    /** The notice the row opens, filled in with its pod's data. */
    Notice getModifiedTopic();

    String getTopicId();

    boolean compareUniqueId(String uniqueId);

    /** Identifies the row in the feed (ids of the item, its creator and, for comments, the topic). */
    String getUniqueId();

    String toDebugMessage();

    /** The creator's name by the given name format. */
    String displayName(String key);

    String getListItemTimeStamp();

    String getTaskStatus();

    String getHomeListTagYN();

    /** The comment's id, or null for a notice. */
    String getCommentId();
}
