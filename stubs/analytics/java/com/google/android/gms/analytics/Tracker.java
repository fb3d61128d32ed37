// Stand-in for Google Analytics, which no registry here serves: it records hits in memory and sends nothing.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final String mTrackingId;
    private String mScreenName;
    private final List<Map<String, String>> mHits = new ArrayList<Map<String, String>>();

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public synchronized void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    /** Records the hit, with the tracker's id and current screen name added. */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> recorded = new HashMap<String, String>(hit);
        recorded.put("&tid", mTrackingId);
        if (mScreenName != null) recorded.put("&cd", mScreenName);
        mHits.add(recorded);
    }

    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<Map<String, String>>(mHits);
    }
}
