/*
 * Holds the URLs, host names and package identifiers the app uses. The box and speed-test base
 * URLs are read from system properties once, when the class loads, and several other constants are
 * built by appending paths to them, so a property set later has no effect.
 */
package fr.allano.bwifi.utils;

public class Constants {
    // Settings (system properties): the box's base URL and the speed-test server's URL.
    private static final String BOX_URL = System.getProperty("bwifi.box.url", "http://192.168.1.254");
    private static final String SPEED_TEST_URL = System.getProperty("bwifi.speedtest.url", "http://bwifi.testdebit.info");
    /**
     * RestApiTask appends its action directly to this, so the trailing slash must stay.
     */
    public static final String URL_IAD_API =                    BOX_URL + "/api/";
    public static final String URL_TEST_FILE =                  SPEED_TEST_URL + "/fichiers/1000Mo.dat";
    public static final String URL_UPLOAD_FILE =                SPEED_TEST_URL;
    public static final String LAN_ADDRESS_ORANGE = "livebox";
    public static final String LAN_ADDRESS_FREE = "mafreebox.freebox.fr";
    public static final String LAN_ADDRESS_BBOX = "gestionbbox.lan";
    public static final String LAN_IP_BBOX = BOX_URL;
    public static final String LAN_ADDRESS_IP_BBOX ="192.168.1.254";
    public static final String LAN_ADDRESS_BBOX_API = LAN_IP_BBOX + "/api/v1/summary";
    public static final String URL_APP_ECM = "https://play.google.com/store/apps/details?id=fr.allano.ecm.android&hl=fr";
    public static final String URL_REDIRECT_FIRST_INSTALL = "/installation.html";
    public static final String ECM_PACKAGENAME = "fr.allano.ecm.android";


}
