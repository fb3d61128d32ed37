package com.syvivan.syvivan.component.groups.model;

import com.syvivan.syvivan.common.manager.PreferenceManager;

/**
 * The user's anonymous profiles, one nickname per anonymous (type A) pod, kept in the
 * preferences. A pod without a nickname has not been visited with a profile yet.
 */
public class AnnonymousUsers {

    static final String PREF_KEY_PREFIX = "com.syvivan.syvivan.PREF_KEY_ANNONYMOUS_NAME_";

    private final PreferenceManager preferences;

    public AnnonymousUsers(PreferenceManager preferences) {
        this.preferences = preferences;
    }

    /** Whether the user has an anonymous profile for the pod. */
    public boolean isAnnonymousIdChk(int boardId) {
        String name = getAnnonymousName(boardId);
        return name != null && !name.trim().isEmpty();
    }

    /** The nickname for the pod, "" when none is set. */
    public String getAnnonymousName(int boardId) {
        return preferences.read(PREF_KEY_PREFIX + boardId, "");
    }

    public void setAnnonymousName(int boardId, String name) {
        preferences.save(PREF_KEY_PREFIX + boardId, name == null ? "" : name.trim());
    }
}
