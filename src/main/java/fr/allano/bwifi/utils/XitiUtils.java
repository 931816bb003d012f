/*
 * Wraps one static analytics tracker. init must run first, with a context that is an ATInternet
 * instance, since it casts the context to get the default tracker and sets the site configuration.
 * sendPage and sendTouch resolve a string resource id to a name and send it as a screen view or a
 * touch; called before init, they throw NullPointerException on the null tracker.
 */
package fr.allano.bwifi.utils;

import android.content.Context;

import com.atinternet.tracker.ATInternet;
import com.atinternet.tracker.SetConfigCallback;
import com.atinternet.tracker.Tracker;

import java.util.HashMap;

public class XitiUtils {

    private static Tracker tracker;


    public static void init(Context context) {
        tracker = ((ATInternet) context).getDefaultTracker();
        final HashMap<String, Object> config = new HashMap<String, Object>() {{
            put("site", "YOUR_SITE_ID");
        }};
        tracker.setConfig(config, false, new SetConfigCallback() {
            @Override
            public void setConfigEnd() {
            }
        });

    }

    public static Tracker getTracker() {
        return tracker;
    }

    public static void sendPage(Context context, int xitiPage) {
        tracker
                .Screens()
                .add(context.getResources().getString(xitiPage))
                .sendView();
    }

    public static void sendTouch(Context context, int xitiPage) {
        tracker
                .Gestures()
                .add(context.getResources().getString(xitiPage))
                .sendTouch();
    }

}
