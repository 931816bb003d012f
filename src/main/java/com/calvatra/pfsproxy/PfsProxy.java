/*
 * Exposes a native client for authentication and HTTP-style requests to Java. The static block
 * loads the shared native library, the instance methods are implemented natively, and the int
 * constants name the codes those methods take or return. Results delivered through OnEvent, which
 * this class receives as a PfsProxyListener, go straight to the listener given at construction, so
 * each PfsProxy pairs its native calls with one Java receiver.
 */
package com.calvatra.pfsproxy;

import android.content.Context;

public class PfsProxy implements PfsProxyListener
{

    /**
     * Loads the same native library as SecureStorage and the logger; the runtime loads a given
     * library only once per class loader, so repeating the call in each of these classes is
     * harmless.
     */
    static
    {
        System.loadLibrary("comm");
    }

    // Methods returned code //
    public static final int SUCCESS = 0;
    /**
     * The return codes are not listed in numeric order: NON_AUTHENTICATE is 1 and BAD_REQUEST is
     * 2, so compare results against the names, not their position here.
     */
    public static final int BAD_REQUEST = 2;
    public static final int NON_AUTHENTICATE = 1;
    public static final int GENERAL_ERROR = 4;
    public static final int TIMEOUT_ERROR = 3;
    public static final int XML2JSON_TRANSFORMATION_ERROR = 5;
    public static final int MAX_QUEUED_REACHED_ERROR = 6;
    public static final int USER_AGENT_ERROR = 7;
    public static final int PFSPROXY_DIFFERENT_CLIENTID_ERROR = 8;

    // Service platform IDs //
    public static final int PLATFORM_UNKNOWN = 0;
    /**
     * Platform ids are passed as the platform argument of the token, authentication and request
     * methods below; PLATFORM_UNKNOWN above is 0.
     */
    public static final int PLATFORM_SMV = 1;
    public static final int PLATFORM_OAUTH = 2;
    public static final int PLATFORM_CMS_REST = 3;
    public static final int PLATFORM_CMS_SOAP = 4;
    public static final int PLATFORM_EXS_PRFAAS = 5;
    public static final int PLATFORM_EXS_SNG = 6;
    public static final int PLATFORM_SDP_VM = 7;
    public static final int PLATFORM_R_PVR = 8;
    public static final int PLATFORM_DVCMS = 9;
    public static final int PLATFORM_OAUTH_TABLET = 10;
    public static final int PLATFORM_EXS = 11;
    public static final int PLATFORM_EXS_BILL = 12;
    public static final int PLATFORM_MDS = 13;

    // Token states //
    public static final int PLATFORM_VALID_TOKEN = 0;
    public static final int PLATFORM_NO_TOKEN = 1;
    public static final int PLATFORM_INVALID_TOKEN = 2;

    // Config modes //
    public static final int MODE_DEFAULT = 0;
    /**
     * MODE_DEFAULT and MODE_FIXED_IMPLICIT share the value 0, so a mode of 0 cannot tell the two
     * apart.
     */
    public static final int MODE_FIXED = 5;
    public static final int MODE_FIXED_EXPLICIT = 1;
    public static final int MODE_FIXED_IMPLICIT = 0;
    public static final int MODE_MAX = 4;
    public static final int MODE_MOBILE = 6;
    public static final int MODE_MOBILE_EXPLICIT = 3;
    public static final int MODE_MOBILE_IMPLICIT = 2;

    // Other flags //
    public static final int PFSPROXY_OPTIONS_NONE = 0;
    /**
     * Options are single bits meant to be OR-ed together; for example CONVERT_RESULT_XMLTOJSON |
     * DONT_FOLLOW_HTTP_REDIRECT gives 0x5, and PFSPROXY_OPTIONS_NONE (0) sets none.
     */
    public static final int PFSPROXY_OPTION_CONVERT_RESULT_XMLTOJSON = 0x00000001;
    public static final int PFSPROXY_OPTION_NO_AUTO_CHECK_AUTHENTIFICATION = 0x00000002;
    public static final int PFSPROXY_OPTION_DONT_FOLLOW_HTTP_REDIRECT = 0x00000004;
    public static final int PFSPROXY_OPTION_ADD_DRM_DEVICE_ID_TO_URL = 0x00000008;
    public static final int PFSPROXY_OPTION_ADD_DRM_DEVICE_ID_TO_BODY = 0x00000010;

    // Network line //
    public static final int NETWORK_LINE_PRODUCTION = 0;
    public static final int NETWORK_LINE_MAQUETTE_TB1 = 1;
    public static final int NETWORK_LINE_MAQUETTE_TB2 = 2;

    /**
     * Receiver of every forwarded OnEvent; it is fixed at construction, and a null listener makes
     * OnEvent throw NullPointerException.
     */
    private final PfsProxyListener m_eventL;
    private long m_pfsproxyNatifListenerPtr;


    public PfsProxy(PfsProxyListener eventListener) {
        m_eventL = eventListener;
    }

    /**
     * Forwards all three values unchanged; the listener interface calls them statusCode, result
     * and code.
     */
    @Override
    public void OnEvent(int errorCode, String result, int options)
    {
        m_eventL.OnEvent(errorCode, result, options);
    }


    // Native methods
    public native int CheckEnv(Context context);

    public native String Version();

    public native int SetMode(int mode);

    public native int SetNetworkLine(int networkline);

    public native int GetTokenState(int platform);

    /**
     * options takes the PFSPROXY_OPTION bits above, e.g. NO_AUTO_CHECK_AUTHENTIFICATION (0x2).
     */
    public native int Authenticate(int platform, String[] params, int options);

    public native int ResetToken(int platform);

    public native boolean IsAuthenticated(int platform);

    public native int SetUserAgent(String userAgent);

    /**
     * platform takes one of the PLATFORM_ ids, options the OR-ed option bits, and headers and body
     * are handed to native code as given.
     */
    public native int SendRequest(
            int platform,
            String url,
            String method,
            String[] headers,
            String body,
            int options,
            int timeout);
}
