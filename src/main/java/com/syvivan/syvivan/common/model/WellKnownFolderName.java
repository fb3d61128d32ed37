package com.syvivan.syvivan.common.model;

/**
 * Folders the server names itself rather than by id. ALL is the default pod that gathers every topic.
 */
public enum WellKnownFolderName {
    ALL
}
