package com.syvivan.syvivan.common.model;

/**
 * The parts of the app a list item or a refresh broadcast belongs to.
 */
public enum ApplicationComponent {
    ForumTopics,
    Groups,
    Notice
}
