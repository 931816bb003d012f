/*
 * Keeps two flags in one private preferences file named by a string resource. Each getter reads
 * its flag with false as the default, and each setter only ever writes true, so once a flag is set
 * it stays set. apply() saves in the background.
 */
package fr.allano.bwifi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import fr.allano.bwifi.R;

/**
 * Réglages de l'application gardés entre deux lancements : tutoriel vu, CGU acceptées.
 */
public class AppSettings {

    public static Boolean isTutoSeen(Context context) {
        return getPreferences(context).getBoolean(context.getString(R.string.pref_tuto_seen), false);
    }

    public static void setTutoSeen(Context context) {
        getPreferences(context).edit().putBoolean(context.getString(R.string.pref_tuto_seen), true).apply();
    }

    public static Boolean isCGUValidate(Context context) {
        return getPreferences(context).getBoolean(context.getString(R.string.pref_cgu_validate), false);
    }

    public static void setCGUValidate(Context context) {
        getPreferences(context).edit().putBoolean(context.getString(R.string.pref_cgu_validate), true).apply();
    }

    /**
     * Every accessor reopens the same named file, so the two keys always share one store.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getString(R.string.pref_settings), Context.MODE_PRIVATE);
    }
}
