/*
 * Stand-in for the login server: the login switch, the device-bound check and the guest / third-party
 * login. It keeps users, third-party ids (a guest is thirdPlate "mac" with the device id) and the
 * devices bound to accounts in memory; the login order of the "login" switch is seeded from
 * data/loginSwitch.json.
 */
package standin;

import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class LoginRoutes {

    /** Users by third-party key "thirdPlate:id", e.g. "mac:&lt;device id&gt;". */
    private static final Map<String, String> THIRD_USERS = new HashMap<>();
    /** Account names by the device id they are bound to. */
    private static final Map<String, String> BOUND_DEVICES = new HashMap<>();
    private static int nextUserId;
    private static String loginSwitch;

    static synchronized void register() throws IOException {
        THIRD_USERS.clear();
        BOUND_DEVICES.clear();
        nextUserId = 100001;
        loginSwitch = StandInServer.data("loginSwitch.json").trim();
        StandInServer.route("switch_initByTypeNames.shtml", (path, p) -> switches(p));
        StandInServer.route("device_hasBound.shtml", (path, p) -> hasBound(p));
        StandInServer.route("third_loginOrRegister.shtml", (path, p) -> thirdLogin(p));
    }

    /** The login order the "login" switch answers from now on (JSON text). */
    public static synchronized void setLoginSwitch(String json) {
        loginSwitch = json;
    }

    /** Binds the device's guest to an account, as a guest upgrade does. */
    public static synchronized void bindDevice(String deviceId, String userName) {
        BOUND_DEVICES.put(deviceId, userName);
    }

    private static synchronized String switches(Map<String, String> p) throws Exception {
        JSONObject values = new JSONObject();
        for (String name : p.getOrDefault("typeNames", "").split(",")) {
            if (name.trim().equals("login")) {
                values.put("login", loginSwitch);
            }
        }
        return new JSONObject().put("code", "e1000").put("switchs", values).toString();
    }

    /** 1015 bound (with the account name); 1000 a guest of this device exists; 1001 an unknown device. */
    private static synchronized String hasBound(Map<String, String> p) throws Exception {
        String device = p.getOrDefault("macAddress", "");
        String bound = BOUND_DEVICES.get(device);
        if (bound != null) {
            return answer("1015", "This device is bound").put("userName", bound).toString();
        }
        boolean known = THIRD_USERS.containsKey("mac:" + device);
        return answer(known ? "1000" : "1001", known ? "Not bound" : "Unknown device").put("userName", "").toString();
    }

    /** Logs the user of (thirdPlate, id) in: 1006 with event "login", or registers it first: 1000 with "register". */
    private static synchronized String thirdLogin(Map<String, String> p) throws Exception {
        String plate = p.getOrDefault("thirdPlate", "");
        String id = p.getOrDefault("thirdPlateId", "");
        if (plate.isEmpty() || id.isEmpty()) {
            return answer("1002", "Missing sign-in id").toString();
        }
        String userId = THIRD_USERS.get(plate + ":" + id);
        boolean created = userId == null;
        if (created) {
            userId = String.valueOf(nextUserId++);
            THIRD_USERS.put(plate + ":" + id, userId);
        }
        return session(created ? "1000" : "1006", created ? "register" : "login", userId, plate).toString();
    }

    /** A successful login's answer: the user and a sign of userId + timestamp. */
    static JSONObject session(String code, String event, String userId, String loginType) throws Exception {
        String timestamp = String.valueOf(System.currentTimeMillis());
        return answer(code, "Login successful").put("event", event).put("userId", userId)
                .put("timestamp", timestamp).put("sign", md5(userId + timestamp)).put("loginType", loginType);
    }

    static JSONObject answer(String code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message);
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
