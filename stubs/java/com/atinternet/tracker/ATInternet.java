/*
 * Stand-in for the AT Internet analytics SDK (com.atinternet.tracker), which is not served by a
 * package registry. Only the members the app calls: the application class that holds the default
 * tracker. Hits are written to the Android log (tag "ATInternet") instead of being sent.
 */
package com.atinternet.tracker;

import android.app.Application;

public class ATInternet extends Application {

    private Tracker mDefaultTracker;

    public synchronized Tracker getDefaultTracker() {
        if (mDefaultTracker == null) {
            mDefaultTracker = new Tracker();
        }
        return mDefaultTracker;
    }
}
