/*
 * Keeps the process-wide state: onCreate stores the instance for static lookup, builds one
 * ColorManager, and applies the saved dark-theme setting before any screen opens. Screens reach it
 * through getInstance once their activity is gone, so it is null only before onCreate has run.
 */
package com.syvivan.syvivan;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.syvivan.syvivan.common.manager.ColorManager;
import com.syvivan.syvivan.common.manager.LanguagePackManager;
import com.syvivan.syvivan.common.manager.PreferenceManager;
import com.syvivan.syvivan.common.model.AllThemes;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds the app-wide managers and the analytics trackers, and applies the theme setting at start.
 */
public class SyvivanApplicaiton extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private static SyvivanApplicaiton sInstance;

    private final Map<TrackerName, Tracker> mTrackers = new EnumMap<TrackerName, Tracker>(TrackerName.class);
    private ColorManager mColorManager;

    public static SyvivanApplicaiton getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mColorManager = new ColorManager(this);
        // A saved setting wins; the resource default is used only while none has been stored.
        AllThemes.darkTheme = getPreferenceManager().read(AllThemes.PREF_KEY_DARK_THEME,
                getResources().getBoolean(R.bool.dark_theme_default));
    }

    /**
     * Synchronized, so two threads asking at once get one tracker; the first call creates it with
     * the constant's name, e.g. "APP_TRACKER", and later calls reuse the cached one.
     */
    public synchronized Tracker getTracker(TrackerName name) {
        Tracker tracker = mTrackers.get(name);
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(name.name());
            mTrackers.put(name, tracker);
        }
        return tracker;
    }

    public PreferenceManager getPreferenceManager() {
        return PreferenceManager.getInstance(this);
    }

    public LanguagePackManager getLanguagePackManager() {
        return LanguagePackManager.getInstance(this);
    }

    public ColorManager getColorManager() {
        return mColorManager;
    }
}
