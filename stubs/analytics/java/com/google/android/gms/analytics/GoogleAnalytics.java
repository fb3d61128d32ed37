// Stand-in for Google Analytics, which no registry here serves: it records hits in memory and sends nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private final Map<String, Tracker> mTrackers = new HashMap<String, Tracker>();
    private final List<String> mActivityReports = new ArrayList<String>();

    private GoogleAnalytics() {
    }

    /**
     * The context is ignored here, unlike the library, which uses it to set up the one shared
     * instance.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = mTrackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(trackingId);
            mTrackers.put(trackingId, tracker);
        }
        return tracker;
    }

    public synchronized void reportActivityStart(Activity activity) {
        mActivityReports.add("start " + (activity == null ? "" : activity.getClass().getSimpleName()));
    }

    public synchronized void reportActivityStop(Activity activity) {
        mActivityReports.add("stop " + (activity == null ? "" : activity.getClass().getSimpleName()));
    }

    /** The activity starts and stops reported so far. */
    public synchronized List<String> getActivityReports() {
        return new ArrayList<String>(mActivityReports);
    }
}
