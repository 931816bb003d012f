/*
 * Stand-in for the box (the Bbox and its HTTP API under /api/v1/), which cannot be had here. It
 * answers every call the app's tasks make, with the JSON shapes their parsers read, from its own
 * state: password and sessions (cookie BBOX_ID), the btoken of token-protected POSTs, hosts,
 * parental control, Wi-Fi (bands, WPS, schedule, neighbour scan), summaries, reboot, factory
 * reset, password change and recovery, customer account. Its first state comes from box.json
 * beside it. Errors use the {"exception":{"domain","code","errors"}} form the app reads.
 * The box's own button (password recovery) is pressBoxButton(), or "button" on standard input
 * when run alone: java -cp target/classes:<gson jar> standin.BoxStandIn [port]
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BoxStandIn extends HttpStandIn {

    public static final String COOKIE = "BBOX_ID";
    /** From this wrong password on, logins are refused with 429 for LOCK_SECONDS. */
    public static final int MAX_FAILED_LOGINS = 3;
    public static final int LOCK_SECONDS = 600;
    public static final int RECOVERY_SECONDS = 120;

    private final Gson mGson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final SecureRandom mRandom = new SecureRandom();

    private Map<String, Object> mData;
    private String mPassword;
    /** Session id to its current btoken ("" before one is asked). */
    private final Map<String, String> mSessions = new HashMap<>();
    private int mFailedLogins;
    private long mLockedUntil;
    private long mBoots = 1;
    private int mParentalEnable;
    private String mDefaultPolicy;
    private List<Map<String, Object>> mParentalRules;
    private int mWifiSchedulerEnable;
    private List<Map<String, Object>> mWifiRules;
    private Map<String, Object> mWps;
    private List<Object> mScanner;
    private String mAccountLogin;
    private int mNextRuleId;
    private long mRecoveryExpires;
    private boolean mRecoveryProven;

    public BoxStandIn(int port) throws IOException {
        super(port);
        load();
    }

    /** The first state, from box.json. */
    private synchronized void load() {
        Reader reader = new InputStreamReader(BoxStandIn.class.getResourceAsStream("box.json"), StandardCharsets.UTF_8);
        mData = mGson.fromJson(reader, new TypeToken<Map<String, Object>>() { }.getType());
        mPassword = (String) mData.get("password");
        mSessions.clear();
        mFailedLogins = 0;
        mLockedUntil = 0;
        mParentalEnable = 0;
        mDefaultPolicy = "Accept";
        mParentalRules = new ArrayList<>();
        mWifiSchedulerEnable = 0;
        mWifiRules = new ArrayList<>();
        mWps = map("state", "None", "enable", 1, "timeout", 120);
        mScanner = new ArrayList<>();
        mAccountLogin = null;
        mNextRuleId = 1;
        mRecoveryExpires = 0;
    }

    /** The box's button: proves a password recovery that is under way. */
    public synchronized boolean pressBoxButton() {
        if (isRecoveryRunning()) {
            mRecoveryProven = true;
            return true;
        }
        return false;
    }

    public synchronized String getAccountLogin() {
        return mAccountLogin;
    }

    public synchronized String getPincode() {
        return (String) mData.get("pincode");
    }

    @Override
    protected void handle(Request request, Response response) throws IOException {
        Map<String, String> form = parseForm(request.body.text());
        synchronized (this) {
            if (request.method.equals("POST") && request.path.equals("/")) {
                // The box's home page moves to its installation while no password is set.
                if (mPassword == null) {
                    response.header("Location", "/installation.html").send(307, "text/html", "");
                } else {
                    response.send(200, "text/html", "<html><body>Bbox</body></html>");
                }
            } else if (request.path.startsWith("/api/v1/")) {
                api(request.method + " " + request.path.substring("/api/".length()), request, form, response);
            } else {
                error(response, 404, request.path, "path", "Not found");
            }
        }
    }

    private void api(String route, Request request, Map<String, String> form, Response response) throws IOException {
        String session = validSession(request);
        switch (route) {
            case "POST v1/login":
                login(form.get("password"), response);
                return;
            case "PUT v1/login":
                if (session == null) {
                    error(response, 401, "v1/login", "session", "Invalid session");
                } else {
                    response.header("Set-Cookie", cookie(session));
                    ok(response, null);
                }
                return;
            case "POST v1/logout":
                if (session != null) {
                    mSessions.remove(session);
                }
                ok(response, null);
                return;
            case "GET v1/summary":
                // Link occupation is fixed here at 12 for tx and 35 for rx, and the internet state
                // is always 2, where a real box reports its current traffic and connection state.
                ok(response, list(map("now", now(), "authenticated", session != null ? 1 : 0,
                        "wan", map("ip", map("stats", map("tx", map("occupation", 12), "rx", map("occupation", 35)))),
                        "internet", map("state", 2))));
                return;
            case "GET v1/device/summary":
                ok(response, list(map("device", map("now", now(), "status", 1, "numberofboots", mBoots,
                        "modelname", mData.get("modelname"), "user_configured", mPassword != null ? 1 : 0))));
                return;
            case "GET v1/lan/ip":
                ok(response, list(map("lan", map("ip", mData.get("lan")))));
                return;
            case "GET v1/hosts":
                ok(response, list(map("hosts", map("list", hosts()))));
                return;
            case "GET v1/parentalcontrol":
                ok(response, list(map("parentalcontrol", map("scheduler", map("now", now(), "enable", mParentalEnable, "defaultpolicy", mDefaultPolicy)))));
                return;
            case "GET v1/parentalcontrol/scheduler":
                ok(response, list(map("parentalcontrol", map("scheduler", map("now", now(), "enable", String.valueOf(mParentalEnable), "rules", mParentalRules)))));
                return;
            case "GET v1/wireless/scheduler":
                ok(response, list(map("wireless", map("scheduler", map("now", now(), "enable", mWifiSchedulerEnable, "rules", mWifiRules)))));
                return;
            case "POST v1/pincode/verify":
                if (form.get("pincode") != null && form.get("pincode").equals(getPincode())) {
                    response.header("Set-Cookie", cookie(newSession()));
                    ok(response, null);
                } else {
                    error(response, 401, "v1/pincode/verify", "pincode", "Invalid pincode");
                }
                return;
            case "POST v1/password-recovery":
                mRecoveryExpires = System.currentTimeMillis() + RECOVERY_SECONDS * 1000L;
                mRecoveryProven = false;
                ok(response, null);
                return;
            case "GET v1/password-recovery/verify":
                if (!isRecoveryRunning()) {
                    error(response, 404, "v1/password-recovery", "recovery", "No recovery under way");
                } else if (mRecoveryProven) {
                    // Proven: the recovery ends with a session for ResetPassword.
                    mRecoveryExpires = 0;
                    response.header("Set-Cookie", cookie(newSession()));
                    ok(response, list());
                } else {
                    long left = (mRecoveryExpires - System.currentTimeMillis()) / 1000;
                    ok(response, list(map("method", "button", "expires", left)));
                }
                return;
            case "POST v1/password-recovery/verify":
                if (isRecoveryRunning() && form.get("pincode") != null && form.get("pincode").equals(getPincode())) {
                    mRecoveryProven = true;
                    ok(response, null);
                } else {
                    error(response, 401, "v1/password-recovery/verify", "pincode", "Invalid pincode");
                }
                return;
            default:
                break;
        }

        if (route.startsWith("GET v1/hosts/")) {
            String id = route.substring("GET v1/hosts/".length());
            for (Map<String, Object> host : hosts()) {
                if (id.equals("me") ? request.remoteAddress.equals(host.get("ipaddress")) : id.equals(String.valueOf(host.get("id")))) {
                    ok(response, list(map("host", host)));
                    return;
                }
            }
            error(response, 404, "v1/hosts", "id", "Unknown host");
            return;
        }

        // Everything below needs a session.
        if (session == null) {
            error(response, 401, route, "session", "Authentication required");
            return;
        }
        if (route.equals("GET v1/device/token")) {
            String token = Long.toHexString(mRandom.nextLong()) + Long.toHexString(mRandom.nextLong());
            mSessions.put(session, token);
            ok(response, list(map("device", map("now", now(), "expires", new Date(System.currentTimeMillis() + 600000).toString(), "token", token))));
            return;
        }
        // The POSTs carry the session's last token in ?btoken=.
        if (request.method.equals("POST")) {
            String token = request.queryParam("btoken");
            if (token == null || token.isEmpty() || !token.equals(mSessions.get(session))) {
                error(response, 401, route, "btoken", "Invalid token");
                return;
            }
        }
        sessionApi(route, session, form, response);
    }

    private void sessionApi(String route, String session, Map<String, String> form, Response response) throws IOException {
        Map<String, Object> wireless = wireless();
        switch (route) {
            case "PUT v1/parentalcontrol":
                mParentalEnable = intParam(form, "enable", mParentalEnable);
                if (form.containsKey("defaultpolicy")) {
                    String policy = form.get("defaultpolicy");
                    if (!policy.equals("Accept") && !policy.equals("Forbidden")) {
                        error(response, 400, "v1/parentalcontrol", "defaultpolicy", "Invalid value");
                        return;
                    }
                    mDefaultPolicy = policy;
                }
                ok(response, null);
                return;
            case "PUT v1/parentalcontrol/hosts":
                for (Map<String, Object> host : hosts()) {
                    if (host.get("macaddress").equals(form.get("macaddress"))) {
                        ((Map<String, Object>) host.get("parentalcontrol")).put("enable", intParam(form, "enable", 0));
                        ok(response, null);
                        return;
                    }
                }
                error(response, 404, "v1/parentalcontrol/hosts", "macaddress", "Unknown host");
                return;
            case "POST v1/parentalcontrol/scheduler":
                changeRule(mParentalRules, form, response);
                return;
            case "GET v1/wireless":
                ok(response, list(map("wireless", map("now", now(), "enable", wireless.get("enable"), "status", "Up",
                        "ssid", wireless.get("ssid"), "wps", mWps, "scheduler", map("enable", mWifiSchedulerEnable)))));
                return;
            case "PUT v1/wireless":
                mWps.put("enable", intParam(form, "wps.enable", 1));
                ok(response, null);
                return;
            case "GET v1/wireless/24":
            case "GET v1/wireless/5":
                String band = route.substring("GET v1/wireless/".length());
                ok(response, list(map("wireless", map("ssid", map(band, ssids(wireless).get(band))))));
                return;
            case "PUT v1/wireless/24":
            case "PUT v1/wireless/5":
                String ssid = form.get("ssid");
                String passphrase = form.get("passphrase");
                if (ssid == null || ssid.isEmpty() || passphrase == null || passphrase.length() < 8) {
                    error(response, 400, route, "ssid", "Invalid SSID or passphrase");
                    return;
                }
                Map<String, Object> frequency = (Map<String, Object>) ssids(wireless).get(route.substring("PUT v1/wireless/".length()));
                frequency.put("id", ssid);
                ((Map<String, Object>) frequency.get("security")).put("passphrase", passphrase);
                ((Map<String, Object>) frequency.get("security")).put("isdefault", "0");
                ok(response, null);
                return;
            case "GET v1/wireless/wps":
                ok(response, list(map("wps", mWps)));
                return;
            case "POST v1/wireless/wps":
                if (((Number) mWps.get("enable")).intValue() == 0) {
                    error(response, 403, "v1/wireless/wps", "wps", "WPS is disabled");
                    return;
                }
                mWps.put("state", "Progress");
                ok(response, null);
                return;
            case "DELETE v1/wireless/wps":
                mWps.put("state", "Cancelled");
                ok(response, null);
                return;
            case "PUT v1/wireless/scheduler":
                mWifiSchedulerEnable = intParam(form, "enable", mWifiSchedulerEnable);
                ok(response, null);
                return;
            case "POST v1/wireless/scheduler":
                changeRule(mWifiRules, form, response);
                return;
            case "PUT v1/wireless/24/neighborhood":
                mScanner = new ArrayList<>((List<Object>) mData.get("neighbours"));
                ok(response, null);
                return;
            case "GET v1/wireless/scanner":
                ok(response, list(map("wireless", map("scanner", map("now", now(), "list", mScanner)))));
                return;
            // The reboot is answered at once and is only shown by the boot count and the cleared
            // sessions, whereas a real box stops answering while it restarts.
            case "POST v1/device/reboot":
                mBoots++;
                mSessions.clear();
                ok(response, null);
                return;
            case "POST v1/device/factory":
                long boots = mBoots;
                load();
                mPassword = null;
                mBoots = boots + 1;
                ok(response, null);
                return;
            case "POST v1/change-password":
            case "POST v1/reset-password":
                String password = form.get("password");
                if (password == null || password.isEmpty()) {
                    error(response, 400, route, "password", "Password required");
                    return;
                }
                mPassword = password;
                mFailedLogins = 0;
                mLockedUntil = 0;
                response.header("Set-Cookie", cookie(session));
                ok(response, null);
                return;
            case "PUT v1/profile/account":
                mAccountLogin = form.get("login");
                ok(response, null);
                return;
            case "POST v1/hosts":
                // Network scan: every active host gets a fresh lease.
                for (Map<String, Object> host : hosts()) {
                    if (((Number) host.get("active")).intValue() == 1) {
                        host.put("lease", "86400");
                    }
                }
                ok(response, null);
                return;
            default:
                error(response, 404, route, "path", "Not found");
        }
    }

    private void login(String password, Response response) throws IOException {
        long now = System.currentTimeMillis();
        if (now < mLockedUntil) {
            response.header("Retry-After", String.valueOf((mLockedUntil - now + 999) / 1000));
            error(response, 429, "v1/login", "login", "Too many attempts");
        } else if (mPassword != null && mPassword.equals(password)) {
            mFailedLogins = 0;
            response.header("Set-Cookie", cookie(newSession()));
            ok(response, null);
        } else if (++mFailedLogins >= MAX_FAILED_LOGINS) {
            mLockedUntil = now + LOCK_SECONDS * 1000L;
            response.header("Retry-After", String.valueOf(LOCK_SECONDS));
            error(response, 429, "v1/login", "login", "Too many attempts");
        } else {
            error(response, 401, "v1/login", "password", "Invalid password");
        }
    }

    /** Adds the rule (enable=1) or removes the rule with the same start and end (enable=0). */
    private void changeRule(List<Map<String, Object>> rules, Map<String, String> form, Response response) throws IOException {
        Map<String, Object> start = parseDate(form.get("start"));
        Map<String, Object> end = parseDate(form.get("end"));
        if (start == null || end == null) {
            error(response, 400, "scheduler", "start", "Invalid date");
        } else if ("1".equals(form.get("enable"))) {
            rules.add(map("id", String.valueOf(mNextRuleId++), "enable", "1", "start", start, "end", end));
            ok(response, null);
        } else {
            for (Iterator<Map<String, Object>> it = rules.iterator(); it.hasNext(); ) {
                Map<String, Object> rule = it.next();
                if (rule.get("start").equals(start) && rule.get("end").equals(end)) {
                    it.remove();
                    ok(response, null);
                    return;
                }
            }
            error(response, 404, "scheduler", "rule", "Unknown rule");
        }
    }

    /** "Monday 08:00" (the day may be empty) to {day, hour, minute}; null when it does not parse. */
    static Map<String, Object> parseDate(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        int space = text.lastIndexOf(' ');
        String[] time = text.substring(space + 1).split(":");
        try {
            return map("day", space < 0 ? "" : text.substring(0, space).trim(),
                    "hour", String.valueOf(Integer.parseInt(time[0])), "minute", String.valueOf(Integer.parseInt(time[1])));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private boolean isRecoveryRunning() {
        return mRecoveryExpires > System.currentTimeMillis();
    }

    private String validSession(Request request) {
        String id = request.cookie(COOKIE);
        return id != null && mSessions.containsKey(id) ? id : null;
    }

    private String newSession() {
        String id = Long.toHexString(mRandom.nextLong());
        mSessions.put(id, "");
        return id;
    }

    private static String cookie(String session) {
        return COOKIE + "=" + session + "; Path=/; HttpOnly";
    }

    private List<Map<String, Object>> hosts() {
        return (List<Map<String, Object>>) mData.get("hosts");
    }

    private Map<String, Object> wireless() {
        return (Map<String, Object>) mData.get("wireless");
    }

    private static Map<String, Object> ssids(Map<String, Object> wireless) {
        return (Map<String, Object>) wireless.get("ssid");
    }

    private static int intParam(Map<String, String> form, String name, int defaultValue) {
        try {
            return Integer.parseInt(form.get(name));
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT).format(new Date());
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private void ok(Response response, Object json) throws IOException {
        response.send(200, "application/json", json == null ? "" : mGson.toJson(json));
    }

    private void error(Response response, int status, String domain, String name, String reason) throws IOException {
        response.send(status, "application/json", mGson.toJson(map("exception", map("domain", domain, "code", status,
                "errors", list(map("name", name, "reason", reason))))));
    }

    public static void main(String[] args) throws Exception {
        BoxStandIn box = new BoxStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("box stand-in: " + box.getUrl() + " (type \"button\" to press the box's button)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().equals("button")) {
                System.out.println(box.pressBoxButton() ? "button pressed: recovery proven" : "no recovery under way");
            }
        }
        Thread.sleep(Long.MAX_VALUE);
    }
}
