/*
 * Stand-in for the login server: the login switch, the device-bound check, the guest / third-party
 * login, member accounts (login, registration with its picture code, the bound e-mail and phone,
 * reset codes, password changes), phone accounts (the name check, SMS codes, registration, e-mail
 * binding with a code sent to the address) and a guest's upgrade to a member or phone account. It keeps users, third-party ids (a guest is thirdPlate "mac" with
 * the device id), accounts, the devices bound to accounts and the codes it "sends" in memory; the
 * login order of the "login" switch is seeded from data/loginSwitch.json.
 */
package standin;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class LoginRoutes {

    /** Users by third-party key "thirdPlate:id", e.g. "mac:&lt;device id&gt;". */
    private static final Map<String, String> THIRD_USERS = new HashMap<>();
    /** Account names by the device id they are bound to. */
    private static final Map<String, String> BOUND_DEVICES = new HashMap<>();
    private static int nextUserId;
    private static String loginSwitch;

    /** An account: its password, the e-mail and phone ("code-number") bound to it (or null), its user id. */
    private static final class Account {
        String password;
        String email;
        String phone;
        String userId;

        Account(String password, String email, String phone, String userId) {
            this.password = password;
            this.email = email;
            this.phone = phone;
            this.userId = userId;
        }
    }

    /** Accounts by login name: a member name, or "code-number" for a phone account. */
    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    /** The last code sent to each address (an e-mail or a "code-number" phone). */
    private static final Map<String, String> CODES = new HashMap<>();
    /** The code of the last picture each device fetched; one try each. */
    private static final Map<String, String> PICTURE_CODES = new HashMap<>();
    /** How many accounts each device registered: after the first, registering needs the picture code. */
    private static final Map<String, Integer> REGISTRATIONS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    static synchronized void register() throws IOException {
        THIRD_USERS.clear();
        BOUND_DEVICES.clear();
        ACCOUNTS.clear();
        CODES.clear();
        PICTURE_CODES.clear();
        REGISTRATIONS.clear();
        nextUserId = 100001;
        loginSwitch = StandInServer.data("loginSwitch.json").trim();
        StandInServer.route("switch_initByTypeNames.shtml", (path, p) -> switches(p));
        StandInServer.route("device_hasBound.shtml", (path, p) -> hasBound(p));
        StandInServer.route("third_loginOrRegister.shtml", (path, p) -> thirdLogin(p));
        StandInServer.route("user_login.shtml", (path, p) -> login(p));
        StandInServer.route("user_register.shtml", (path, p) -> registerAccount(p));
        StandInServer.route("assist_verCodeImage.shtml", (path, p) -> picture(p));
        StandInServer.route("user_loadUserMsg.shtml", (path, p) -> userMsg(p));
        StandInServer.route("user_sendCodeByLoginName.shtml", (path, p) -> sendCode(p));
        StandInServer.route("user_changePwdWithCode.shtml", (path, p) -> changePasswordWithCode(p));
        StandInServer.route("user_changePassword.shtml", (path, p) -> changePassword(p));
        StandInServer.route("user_checkLoginName.shtml", (path, p) -> checkLoginName(p));
        StandInServer.route("user_sendPhoneCode.shtml", (path, p) -> sendPhoneCode(p));
        StandInServer.route("user_sendVerificationCode.shtml", (path, p) -> sendBindCode(p));
        StandInServer.route("user_bindEmailOrPhone.shtml", (path, p) -> bindEmailOrPhone(p));
        StandInServer.route("third_bind.shtml", (path, p) -> bindGuest(p));
    }

    /** Adds an account as registering it elsewhere would, with the e-mail and phone bound to it (or null); its user id. */
    public static synchronized String addAccount(String name, String password, String email, String phone) {
        String userId = String.valueOf(nextUserId++);
        ACCOUNTS.put(name, new Account(password, email, phone, userId));
        return userId;
    }

    /** Adds the account name for the user id of a guest or third-party user, as the platform's account binding does. */
    static synchronized void addAccount(String name, String password, String userId) {
        ACCOUNTS.put(name, new Account(password, null, null, userId));
    }

    /** Whether the name (or "code-number") is registered. */
    static synchronized boolean hasAccount(String name) {
        return ACCOUNTS.containsKey(name);
    }

    /** The name of the account of this user id, null when it has none (a guest or third-party user). */
    public static synchronized String accountName(String userId) {
        for (Map.Entry<String, Account> account : ACCOUNTS.entrySet()) {
            if (account.getValue().userId.equals(userId)) return account.getKey();
        }
        return null;
    }

    /** Whether a guest or third-party user has this user id. */
    static synchronized boolean isThirdUser(String userId) {
        return THIRD_USERS.containsValue(userId);
    }

    /** The last code "sent" to an e-mail or "code-number" phone, null when none was. */
    public static synchronized String lastCode(String address) {
        return CODES.get(address);
    }

    /** The code of the picture the device fetched last, null when it has none (or tried it). */
    public static synchronized String lastPictureCode(String deviceId) {
        return PICTURE_CODES.get(deviceId);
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

    /** 1000 with the session when the password is the account's; 1001 an unknown account; 1003 a wrong password. */
    private static synchronized String login(Map<String, String> p) throws Exception {
        Account account = ACCOUNTS.get(p.getOrDefault("loginName", ""));
        if (account == null) {
            return answer("1001", "This account is not registered").toString();
        }
        if (!account.password.equals(p.get("password"))) {
            return answer("1003", "The password is wrong").toString();
        }
        return session("1000", "login", account.userId, "efun").toString();
    }

    /**
     * Registers a member account: 1000 with the session. A device's registrations after its first
     * need the code of the picture it fetched last (1022 without it, or with a wrong one); a name is
     * 4 to 20 letters, digits or "_" (1002), and free (1005).
     */
    private static synchronized String registerAccount(Map<String, String> p) throws Exception {
        String device = p.getOrDefault("macAddress", "");
        String name = p.getOrDefault("userName", "");
        String phone = p.getOrDefault("phone", "");
        if (!phone.isEmpty()) {
            return registerPhone(phone, p);
        }
        if (REGISTRATIONS.getOrDefault(device, 0) > 0) {
            String expected = PICTURE_CODES.remove(device);
            String typed = p.getOrDefault("verCode", "");
            if (expected == null || !expected.equalsIgnoreCase(typed)) {
                return answer("1022", typed.isEmpty() ? "Please enter the code in the picture" : "The code in the picture is wrong").toString();
            }
        }
        String refusal = refuseName(name, false);
        if (refusal != null) {
            return refusal;
        }
        String userId = addAccount(name, p.getOrDefault("password", ""), null, null);
        REGISTRATIONS.merge(device, 1, Integer::sum);
        return session("1000", "register", userId, "efun").toString();
    }

    /** Registers the phone account "code-number" with the SMS code last sent to it: 1005 when it is taken, 1021 a wrong code. */
    private static String registerPhone(String phone, Map<String, String> p) throws Exception {
        if (ACCOUNTS.containsKey(phone)) {
            return answer("1005", "This phone number is already registered").toString();
        }
        if (!useCode(phone, p.getOrDefault("verCode", ""))) {
            return answer("1021", "The code is wrong").toString();
        }
        String userId = addAccount(phone, p.getOrDefault("password", ""), null, phone);
        return session("1000", "register", userId, "phone").toString();
    }

    /** 1006 when the name (or "code-number") is registered, 1001 when it is free. */
    private static synchronized String checkLoginName(Map<String, String> p) throws Exception {
        boolean taken = ACCOUNTS.containsKey(p.getOrDefault("userName", ""));
        return answer(taken ? "1006" : "1001", taken ? "This account is registered" : "This account is not registered").toString();
    }

    /** "Sends" a six-digit SMS code to a "code-number" phone (1002 for anything else); see lastCode. */
    private static synchronized String sendPhoneCode(Map<String, String> p) throws Exception {
        String phone = p.getOrDefault("phone", "");
        if (!phone.matches("\\d+-\\d+")) {
            return answer("1002", "This is not a phone number").toString();
        }
        CODES.put(phone, digits(6));
        return answer("1000", "The code was sent to +" + phone).toString();
    }

    /** For the account and its password, "sends" a six-digit code to the e-mail to bind (1002 not an e-mail). */
    private static synchronized String sendBindCode(Map<String, String> p) throws Exception {
        Account account = ACCOUNTS.get(p.getOrDefault("userName", ""));
        if (account == null) {
            return answer("1001", "This account is not registered").toString();
        }
        if (!account.password.equals(p.get("password"))) {
            return answer("1003", "The password is wrong").toString();
        }
        String email = p.getOrDefault("email", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return answer("1002", "This is not an e-mail address").toString();
        }
        CODES.put(email, digits(6));
        return answer("1000", "The code was sent to " + email).toString();
    }

    /** Binds the e-mail (or else the phone) to the account when the code is the last one sent to it. */
    private static synchronized String bindEmailOrPhone(Map<String, String> p) throws Exception {
        Account account = ACCOUNTS.get(p.getOrDefault("account", ""));
        if (account == null) {
            return answer("1001", "This account is not registered").toString();
        }
        String email = p.getOrDefault("email", "");
        String address = email.isEmpty() ? p.getOrDefault("phone", "") : email;
        if (address.isEmpty() || !useCode(address, p.getOrDefault("verCode", ""))) {
            return answer("1021", "The code is wrong").toString();
        }
        if (email.isEmpty()) {
            account.phone = address;
        } else {
            account.email = address;
        }
        return answer("1000", "Bound").toString();
    }

    /**
     * Upgrades the guest user thirdPlateId (of thirdPlate "mac") to a new member account userName, or
     * to the phone account "code-number" phone with the SMS code last sent to it (authcode). The
     * account keeps the guest's user id, and the guest's device is bound to it from then on. 1001 an
     * unknown guest, 1015 a device already bound, 1002 a bad name, 1005 a taken one, 1021 a wrong code.
     */
    private static synchronized String bindGuest(Map<String, String> p) throws Exception {
        String guest = p.getOrDefault("thirdPlateId", "");
        String device = null;
        for (Map.Entry<String, String> user : THIRD_USERS.entrySet()) {
            if (user.getValue().equals(guest) && user.getKey().startsWith(p.getOrDefault("thirdPlate", "") + ":")) {
                device = user.getKey().substring(user.getKey().indexOf(':') + 1);
            }
        }
        if (device == null) {
            return answer("1001", "This guest is unknown").toString();
        }
        if (BOUND_DEVICES.containsKey(device)) {
            return answer("1015", "This device is already bound to an account").toString();
        }
        String phone = p.getOrDefault("phone", "");
        String name = phone.isEmpty() ? p.getOrDefault("userName", "") : phone;
        String refusal = refuseName(name, !phone.isEmpty());
        if (refusal != null) {
            return refusal;
        }
        if (!phone.isEmpty() && !useCode(phone, p.getOrDefault("authcode", ""))) {
            return answer("1021", "The code is wrong").toString();
        }
        ACCOUNTS.put(name, new Account(p.getOrDefault("password", ""), null, phone.isEmpty() ? null : phone, guest));
        BOUND_DEVICES.put(device, name);
        return session("1000", "bind", guest, phone.isEmpty() ? "efun" : "phone").toString();
    }

    /** A new picture code for the device, as a PNG of its four digits. */
    private static synchronized byte[] picture(Map<String, String> p) throws IOException {
        String code = digits(4);
        PICTURE_CODES.put(p.getOrDefault("macAddress", ""), code);
        return png(code);
    }

    /** 1000 with the e-mail and phone bound to the account (absent when none). */
    private static synchronized String userMsg(Map<String, String> p) throws Exception {
        Account account = ACCOUNTS.get(p.getOrDefault("userName", ""));
        if (account == null) {
            return answer("1001", "This account is not registered").toString();
        }
        return answer("1000", "OK").put("email", account.email).put("phone", account.phone).toString();
    }

    /** "Sends" a six-digit code to the account's phone (plateName "1") or e-mail ("0"); see lastCode. */
    private static synchronized String sendCode(Map<String, String> p) throws Exception {
        Account account = ACCOUNTS.get(p.getOrDefault("userName", ""));
        if (account == null) {
            return answer("1001", "This account is not registered").toString();
        }
        String address = "1".equals(p.get("plateName")) ? account.phone : account.email;
        if (address == null) {
            return answer("1002", "Nothing of this kind is bound to the account").toString();
        }
        CODES.put(address, digits(6));
        return answer("1000", "The code was sent to " + address).toString();
    }

    /** Sets the new password when the code is the last one sent to the account's phone (type "1") or e-mail ("0"). */
    private static synchronized String changePasswordWithCode(Map<String, String> p) throws Exception {
        Account account = ACCOUNTS.get(p.getOrDefault("account", ""));
        if (account == null) {
            return answer("1001", "This account is not registered").toString();
        }
        String address = "1".equals(p.get("type")) ? account.phone : account.email;
        if (!useCode(address, p.getOrDefault("code", ""))) {
            return answer("1021", "The code is wrong").toString();
        }
        account.password = p.getOrDefault("password", "");
        return answer("1000", "The password was changed").toString();
    }

    /** Sets the new password when the old one is right (1003 when not). */
    private static synchronized String changePassword(Map<String, String> p) throws Exception {
        Account account = ACCOUNTS.get(p.getOrDefault("userName", ""));
        if (account == null) {
            return answer("1001", "This account is not registered").toString();
        }
        if (!account.password.equals(p.get("oldPwd"))) {
            return answer("1003", "The old password is wrong").toString();
        }
        account.password = p.getOrDefault("newPwd", "");
        return answer("1000", "The password was changed").toString();
    }

    /**
     * Why name can't be a new member account (4 to 20 letters, digits or "_") or, when phone, a new
     * "code-number" phone account: 1002 not of that form, 1005 taken; null when it can.
     */
    private static String refuseName(String name, boolean phone) throws Exception {
        if (!name.matches(phone ? "\\d+-\\d+" : "\\w{4,20}")) {
            return answer("1002", phone ? "This is not a phone number" : "An account has 4 to 20 letters, digits or _").toString();
        }
        if (ACCOUNTS.containsKey(name)) {
            return answer("1005", phone ? "This phone number is already registered" : "This account is already registered").toString();
        }
        return null;
    }

    /** Whether typed is the code last sent to the address (null: none), which it then uses up. */
    private static boolean useCode(String address, String typed) {
        if (address == null || !typed.equals(CODES.get(address))) {
            return false;
        }
        CODES.remove(address);
        return true;
    }

    private static String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(RANDOM.nextInt(10));
        }
        return code.toString();
    }

    /** Digits of 3 x 5 cells, one row of three cells per character, top to bottom. */
    private static final String[] GLYPHS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** The code drawn dark on light, each cell 4 px, with a few light dots of noise. */
    private static byte[] png(String code) throws IOException {
        int cell = 4;
        int gap = 6;
        BufferedImage image = new BufferedImage(gap + code.length() * (3 * cell + gap), 5 * cell + 2 * gap, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, RANDOM.nextInt(12) == 0 ? 0xB8C4D6 : 0xEEF2F8);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String glyph = GLYPHS[code.charAt(i) - '0'];
            for (int c = 0; c < 15; c++) {
                if (glyph.charAt(c) == '1') {
                    int left = gap + i * (3 * cell + gap) + c % 3 * cell;
                    int top = gap + c / 3 * cell;
                    for (int x = left; x < left + cell; x++) {
                        for (int y = top; y < top + cell; y++) {
                            image.setRGB(x, y, 0x23324A);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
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
