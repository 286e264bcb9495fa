package com.fenvonix.videopopup;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class MyTracker extends Application {

    public enum TrackerName {
        APP_TRACKER,
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();

        AudienceNetworkAds.initialize(this);
        AudienceNetworkAds.isInAdsProcess(this);

        // Preload the AsyncTask class; any failure is ignored
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }

    }

    /**
     * Returns the tracker for the given name, creating it on first use.
     *
     * @param trackerId tracker to look up
     * @return Tracker
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            // Create the tracker from app_tracker.xml
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker = analytics.newTracker(R.xml.app_tracker);
            mTrackers.put(trackerId, tracker);

        }
        return mTrackers.get(trackerId);
    }

}
