package fr.allano.bwifi.data;

import android.content.Context;
import android.content.SharedPreferences;

import fr.allano.bwifi.R;
import fr.allano.bwifi.utils.LogApi;

/**
 * All members are static, so the whole process shares one session, provider, SSID and API flag.
 */
public class User {

    public static final String PASS = "password";
    public static final String SECRET = "MDExOrA6Vih1OVXrSdL4EV==";
    public static final String OWNER = "bboxpass";

    public static final String FREEBOX  = "Free";
    public static final String BBOX     = "Bouygues Telecom";
    public static final String LIVEBOX  = "Orange";

    private static String BBOX_ID_SESSION = "";
    private static String PROVIDER_NAME   = "";
    private static Boolean IS_BBOX_API;

    private static String mCurrentSsid;

    /**
     * Retourne la valeur de la session de l'utilisateur courant
     *
     * @param pContext: contexte de l'application
     *
     * @return   : valeur de la session utilisateur
     */
    public static String getSession(Context pContext) {
        // Goes through isConnected, which first reloads the session from preferences, so the value
        // returned follows what is stored.
        return isConnected(pContext) ? BBOX_ID_SESSION : "";
    }


    /**
     * Retourne si un utilisateur est connecté
     *
     * @param pContext: contexte de l'application
     *
     * @return    : True si un utilisateur est connecté
     */
    public static Boolean isConnected(Context pContext) {
        // Rereads the stored session on every call. If the read fails, the last value in memory is
        // kept and decides the result.
        try {
            SharedPreferences sharedPref = pContext.getSharedPreferences(pContext.getString(R.string.pref_user), Context.MODE_PRIVATE);
            BBOX_ID_SESSION = sharedPref.getString(pContext.getString(R.string.pref_user_key), "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty session means not connected, and so does the "" default when nothing was
        // stored.
        return !BBOX_ID_SESSION.equals("");
    }

    /**
     * Enregistre la valeur d'une session pour l'utilisateur courant
     *
     * @param pContext: contexte de l'application
     * @param pValue  : valeur de la session
     */
    public static void setSession(Context pContext, String pValue) {
        SharedPreferences sharedPref = pContext.getSharedPreferences(pContext.getString(R.string.pref_user), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(pContext.getString(R.string.pref_user_key), pValue);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // The static copy is set alongside it.
        editor.apply();
        BBOX_ID_SESSION = pValue;
    }

    /**
     * Enregistre la valeur du login password pour un utilisateur
     *
     * @param pContext: contexte de l'application
     * @param pEntryPass  : valeur du login password
     */
    public static void setEntryPass(Context pContext, long pEntryPass) {
        LogApi.i("DEBUG","setEntryPass entry : "+pEntryPass);
        SharedPreferences sharedPref        = pContext.getSharedPreferences(pContext.getString(R.string.pref_user), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor     = sharedPref.edit();
        editor.putLong(pContext.getString(R.string.pref_user_entry), pEntryPass);
        editor.apply();
    }

    public static long getEntryPass(Context pContext) {
        // Stays 0 when nothing was stored or the preferences could not be read.
        long entry = 0;
        try {
            SharedPreferences sharedPref = pContext.getSharedPreferences(pContext.getString(R.string.pref_user), Context.MODE_PRIVATE);
            LogApi.i("DEBUG","getEntryPass context.getString(R.string.pref_user_entry) : "+pContext.getString(R.string.pref_user_entry));
            entry = sharedPref.getLong(pContext.getString(R.string.pref_user_entry), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entry;
    }

    public static void setCurrentSSid(String pSsid) {
        mCurrentSsid = pSsid;
    }

    public static String getCurrentSSid(){
        // Null until setCurrentSSid has been called.
        return mCurrentSsid;
    }

    public static String getProviderName() {
        return PROVIDER_NAME;
    }

    public static Boolean isBytelProvider() {
        // Exact, case-sensitive match against BBOX. An unset provider ("") gives false.
        return PROVIDER_NAME.equals(BBOX);
    }

    public static void setBboxApi(Boolean pAnswer) {
        IS_BBOX_API = pAnswer;
    }

    public static Boolean isBboxApi() {
        // Null until setBboxApi has been called.
        return IS_BBOX_API;
    }

    public static void setProviderName(String pProviderName) {
        PROVIDER_NAME = pProviderName;
    }
}
