package com.syvivan.syvivan.component.groups.model;

/**
 * Topic editor modes (TopicAdd, TopicDraft, CommentAdd) and the results that the topic and
 * comment jobs post on the bus.
 */
public enum MessageBoardAction {
    TopicAdd,
    TopicDraft,
    CommentAdd,
    AddTopic,
    AddError,
    AddComment,
    AddCommentComplete,
    DeleteTopic,
    EnableTopic,
    RecoverTopic
}
