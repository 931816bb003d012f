/*
 * Stand-in for the AT Internet analytics SDK: a tracker that keeps its configuration and logs
 * each page view (Screens) and each touch (Gestures) to the Android log, tag "ATInternet", with
 * the configured site, instead of sending it.
 */
package com.atinternet.tracker;

import android.util.Log;

import java.util.HashMap;

public class Tracker {

    public static final String TAG = "ATInternet";

    private final HashMap<String, Object> mConfig = new HashMap<>();

    /**
     * @param override true replaces the whole configuration, false adds to it
     */
    public void setConfig(HashMap<String, Object> config, boolean override, SetConfigCallback callback) {
        synchronized (mConfig) {
            if (override) {
                mConfig.clear();
            }
            mConfig.putAll(config);
        }
        if (callback != null) {
            callback.setConfigEnd();
        }
    }

    public Screens Screens() {
        return new Screens();
    }

    public Gestures Gestures() {
        return new Gestures();
    }

    private void send(String type, String name) {
        Object site;
        synchronized (mConfig) {
            site = mConfig.get("site");
        }
        Log.i(TAG, type + " " + name + " (site " + site + ")");
    }

    public class Screens {
        public Screen add(String name) {
            return new Screen(name);
        }
    }

    public class Screen {
        private final String mName;

        Screen(String name) {
            mName = name;
        }

        public void sendView() {
            send("screen", mName);
        }
    }

    public class Gestures {
        public Gesture add(String name) {
            return new Gesture(name);
        }
    }

    public class Gesture {
        private final String mName;

        Gesture(String name) {
            mName = name;
        }

        public void sendTouch() {
            send("touch", mName);
        }
    }
}
