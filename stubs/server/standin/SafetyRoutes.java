/*
 * Stand-in for the account & security paths of the platform server and the login server: the
 * area, job and game-type lists (area/listHotAndAllArea), the phone code and its verification
 * (user_sendVcodeToPhone, user_bindPhone), the rewards and their claims (v3/goods/list,
 * v3/goods/award), the user name check and the binding of a guest or third-party user to a new
 * member account (standard_checkLoginName, third_accountBind; the account then logs in through
 * LoginRoutes), the member's e-mail (user_sendVcodeToEmail, user_verifyEmail for the bound address
 * before a change, user_bindEmailByVcode; the member shows it masked) and details
 * (memberdetails_get, memberdetails_update). Member state lives in PlatformRoutes' members; the
 * codes it "sends" (lastCode), the bound addresses, the claimed rewards are kept here. Lists,
 * rewards and the e-mail's points come from data/safety.json.
 */
package standin;

import static standin.StandInServer.answer;
import static standin.StandInServer.missing;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SafetyRoutes {

    /** The last code sent to each address: a "code-number" phone or an e-mail. */
    private static final Map<String, String> CODES = new HashMap<>();
    /** The rewards each user claimed, by goods id. */
    private static final Map<String, Set<String>> CLAIMED = new HashMap<>();
    /** The e-mail bound to each user, unmasked. */
    private static final Map<String, String> EMAILS = new HashMap<>();
    /** The users whose bound e-mail's code was checked, so that they may bind another. */
    private static final Set<String> OLD_EMAIL_CHECKED = new HashSet<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static JSONObject seed;

    static synchronized void register() throws java.io.IOException {
        CODES.clear();
        CLAIMED.clear();
        EMAILS.clear();
        OLD_EMAIL_CHECKED.clear();
        try {
            seed = new JSONObject(StandInServer.data("safety.json"));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException("bad seed data/safety.json", e);
        }
        StandInServer.route("/area/listHotAndAllArea.shtml", (path, p) -> lists(p));
        StandInServer.route("/user_sendVcodeToPhone.shtml", (path, p) -> sendPhoneCode(p));
        StandInServer.route("/user_bindPhone.shtml", (path, p) -> bindPhone(p));
        StandInServer.route("/v3/goods/list", (path, p) -> rewards(p));
        StandInServer.route("/v3/goods/award", (path, p) -> claim(p));
        StandInServer.route("/standard_checkLoginName.shtml", (path, p) -> checkLoginName(p));
        StandInServer.route("/third_accountBind.shtml", (path, p) -> bindAccount(p));
        StandInServer.route("/user_sendVcodeToEmail.shtml", (path, p) -> sendEmailCode(p));
        StandInServer.route("/user_verifyEmail.shtml", (path, p) -> checkOldEmail(p));
        StandInServer.route("/user_bindEmailByVcode.shtml", (path, p) -> bindEmail(p));
        StandInServer.route("/memberdetails_get.shtml", (path, p) -> details(p));
        StandInServer.route("/memberdetails_update.shtml", (path, p) -> updateDetails(p));
    }

    /** The last code "sent" to a "code-number" phone or an e-mail, null when none was. */
    public static synchronized String lastCode(String address) {
        return CODES.get(address);
    }

    private static String digits() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(RANDOM.nextInt(10));
        }
        return code.toString();
    }

    /** The area of this phone code, or null. */
    private static JSONObject area(String areaCode) throws Exception {
        JSONArray all = seed.getJSONObject("area").getJSONArray("all");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("areaCode").equals(areaCode)) return all.getJSONObject(i);
        }
        return null;
    }

    /** The lists named in "type" (area, profession, gameType); the hot areas are areas out of all of them. */
    private static synchronized Object lists(Map<String, String> p) throws Exception {
        JSONObject data = new JSONObject();
        for (String type : p.getOrDefault("type", "").split(",")) {
            if (type.equals("area")) {
                JSONArray all = seed.getJSONObject("area").getJSONArray("all");
                JSONArray hot = new JSONArray();
                JSONArray hotKeys = seed.getJSONObject("area").getJSONArray("hot");
                for (int i = 0; i < hotKeys.length(); i++) {
                    for (int j = 0; j < all.length(); j++) {
                        if (all.getJSONObject(j).getString("areaKey").equals(hotKeys.getString(i))) hot.put(all.get(j));
                    }
                }
                data.put("area", new JSONObject().put("hot", hot).put("all", all));
            } else if (type.equals("profession") || type.equals("gameType")) {
                data.put(type, seed.getJSONArray(type));
            }
        }
        if (data.length() == 0) {
            return answer("e1001", "type names no list");
        }
        return answer("e1000", "ok").put("data", data);
    }

    private static synchronized Object sendPhoneCode(Map<String, String> p) throws Exception {
        if (missing(p, "uid", "sign", "phone", "areaCode")) {
            return answer("1001", "uid, sign, phone and areaCode are required");
        }
        JSONObject area = area(p.get("areaCode"));
        if (area == null || !p.get("phone").matches(area.getString("pattern"))) {
            return answer("1002", "This is not a phone number of +" + p.get("areaCode"));
        }
        if ("1".equals(PlatformRoutes.member(p.get("uid")).optString("isAuthPhone"))) {
            return answer("1003", "Your phone is verified already");
        }
        CODES.put(p.get("areaCode") + "-" + p.get("phone"), digits());
        return answer("1000", "The code was sent to +" + p.get("areaCode") + " " + p.get("phone"));
    }

    /** The number with its middle hidden: 91234567 gives 912***67. */
    private static String mask(String number) {
        if (number.length() <= 5) return number;
        StringBuilder masked = new StringBuilder(number.substring(0, 3));
        for (int i = 5; i < number.length(); i++) masked.append('*');
        return masked.append(number.substring(number.length() - 2)).toString();
    }

    private static synchronized Object bindPhone(Map<String, String> p) throws Exception {
        if (missing(p, "uid", "sign", "phone", "areaCode")) {
            return answer("1001", "uid, sign, phone and areaCode are required");
        }
        String address = p.get("areaCode") + "-" + p.get("phone");
        if (missing(p, "vcode") || !p.get("vcode").equals(CODES.get(address))) {
            return answer("1021", "The code is wrong");
        }
        CODES.remove(address);
        String shown = p.get("areaCode") + "-" + mask(p.get("phone"));
        PlatformRoutes.member(p.get("uid")).put("isAuthPhone", "1").put("phone", shown);
        return answer("1000", "Your phone is verified").put("result", new JSONObject().put("phone", shown));
    }

    /** The rewards of a goodsType, each with whether the user has got it. */
    private static synchronized Object rewards(Map<String, String> p) throws Exception {
        if (missing(p, "uid", "goodsType")) {
            return answer("e1001", "uid and goodsType are required");
        }
        Set<String> claimed = CLAIMED.getOrDefault(p.get("uid"), new HashSet<>());
        JSONArray gifts = seed.getJSONArray("gifts");
        JSONArray data = new JSONArray();
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject gift = gifts.getJSONObject(i);
            if (gift.getString("goodsType").equals(p.get("goodsType"))) {
                data.put(new JSONObject(gift.toString()).put("userHasGot", claimed.contains(gift.getString("id"))));
            }
        }
        return answer("e1000", "ok").put("data", data);
    }

    /** Claims a reward once, when its condition holds: the phone verified, or the details complete. */
    private static synchronized Object claim(Map<String, String> p) throws Exception {
        if (missing(p, "uid", "sign", "goodsId")) {
            return answer("e1001", "uid, sign and goodsId are required");
        }
        JSONObject gift = null;
        JSONArray gifts = seed.getJSONArray("gifts");
        for (int i = 0; i < gifts.length(); i++) {
            if (gifts.getJSONObject(i).getString("id").equals(p.get("goodsId"))) gift = gifts.getJSONObject(i);
        }
        if (gift == null) {
            return answer("e1002", "There is no such reward");
        }
        JSONObject member = PlatformRoutes.member(p.get("uid"));
        boolean phone = gift.getString("goodsType").equals("bindPhone");
        if (phone ? !"1".equals(member.optString("isAuthPhone")) : !member.optBoolean("isFinished")) {
            return answer("e1003", phone ? "Verify your phone first" : "Complete your details first");
        }
        Set<String> claimed = CLAIMED.computeIfAbsent(p.get("uid"), k -> new HashSet<>());
        if (!claimed.add(gift.getString("id"))) {
            return answer("e1004", "You have claimed this reward already");
        }
        member.put("goldValue", member.optInt("goldValue") + gift.getInt("amount"));
        member.put(phone ? "isGetBindPhoneGift" : "isGetAward", true);
        return answer("1000", "You got " + gift.getString("awardDesc"));
    }

    /** 1001 when the name is free, 1006 when it is registered. */
    private static synchronized Object checkLoginName(Map<String, String> p) throws Exception {
        if (missing(p, "loginName")) {
            return answer("1002", "loginName is required");
        }
        boolean taken = LoginRoutes.hasAccount(p.get("loginName"));
        return answer(taken ? "1006" : "1001", taken ? "This user name is registered" : "This user name is free");
    }

    /**
     * Binds the guest or third-party user thirdId (the member's accountName: its user id) to the new
     * member account loginName: 1001 an unknown user, 1015 one with an account already, 1002 a bad
     * name or no password, 1005 a taken name. The account keeps the user id.
     */
    private static synchronized Object bindAccount(Map<String, String> p) throws Exception {
        String userId = p.getOrDefault("thirdId", "");
        String name = p.getOrDefault("loginName", "");
        if (!LoginRoutes.isThirdUser(userId)) {
            return answer("1001", "This user is unknown");
        }
        if (LoginRoutes.accountName(userId) != null) {
            return answer("1015", "This user has a member account already");
        }
        if (!name.matches("\\w{4,20}") || missing(p, "loginPwd")) {
            return answer("1002", "A user name has 4 to 20 letters, digits or _, and a password is required");
        }
        if (LoginRoutes.hasAccount(name)) {
            return answer("1005", "This user name is registered");
        }
        LoginRoutes.addAccount(name, p.get("loginPwd"), userId);
        PlatformRoutes.member(userId).put("accountName", name).put("bindEfunAccount", true);
        return answer("1000", "Bound");
    }

    private static boolean isEmail(String address) {
        return address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** The address with its name mostly hidden: neo.anderson@example.com gives ne***@example.com. */
    private static String maskEmail(String address) {
        int at = address.indexOf('@');
        return address.substring(0, Math.min(2, at)) + "***" + address.substring(at);
    }

    /** A code to the address; the bound address may be named as the member shows it (masked). */
    private static synchronized Object sendEmailCode(Map<String, String> p) throws Exception {
        if (missing(p, "uid", "sign", "email")) {
            return answer("1001", "uid, sign and email are required");
        }
        String bound = EMAILS.get(p.get("uid"));
        String address = bound != null && p.get("email").equals(maskEmail(bound)) ? bound : p.get("email");
        if (!isEmail(address)) {
            return answer("1002", "This is not an e-mail address");
        }
        CODES.put(address, digits());
        return answer("1000", "The code was sent to " + p.get("email"));
    }

    /** Checks the code sent to the bound address: then another may be bound. */
    private static synchronized Object checkOldEmail(Map<String, String> p) throws Exception {
        if (missing(p, "uid", "sign")) {
            return answer("1001", "uid and sign are required");
        }
        String bound = EMAILS.get(p.get("uid"));
        if (bound == null) {
            return answer("1003", "No e-mail is bound");
        }
        if (missing(p, "vcode") || !p.get("vcode").equals(CODES.get(bound))) {
            return answer("1021", "The code is wrong");
        }
        CODES.remove(bound);
        OLD_EMAIL_CHECKED.add(p.get("uid"));
        return answer("1000", "Your e-mail is verified");
    }

    /** Binds the address with its code; a bound one is replaced only after its own code was checked. The first gives points. */
    private static synchronized Object bindEmail(Map<String, String> p) throws Exception {
        if (missing(p, "uid", "sign", "email")) {
            return answer("1001", "uid, sign and email are required");
        }
        String uid = p.get("uid");
        String address = p.get("email");
        if (!isEmail(address)) {
            return answer("1002", "This is not an e-mail address");
        }
        if (EMAILS.containsKey(uid) && !OLD_EMAIL_CHECKED.contains(uid)) {
            return answer("1004", "Please verify the e-mail bound now first");
        }
        if (missing(p, "vcode") || !p.get("vcode").equals(CODES.get(address))) {
            return answer("1021", "The code is wrong");
        }
        CODES.remove(address);
        OLD_EMAIL_CHECKED.remove(uid);
        JSONObject member = PlatformRoutes.member(uid);
        if (EMAILS.put(uid, address) == null) {
            member.put("goldValue", member.optInt("goldValue") + seed.getInt("emailPoints"));
        }
        member.put("email", maskEmail(address)).put("bindEmail", "1");
        return answer("1000", "Your e-mail is bound").put("result", new JSONObject().put("email", maskEmail(address)));
    }

    private static final String[] DETAILS = {"username", "sex", "birthdayStr", "area", "profession", "favoriteGames", "address"};

    private static JSONObject detailsOf(JSONObject member) throws Exception {
        JSONObject result = new JSONObject();
        for (String key : DETAILS) {
            result.put(key, member.optString(key));
        }
        return result.put("isFinished", member.optBoolean("isFinished"));
    }

    private static synchronized Object details(Map<String, String> p) throws Exception {
        if (missing(p, "uid", "sign")) {
            return answer("1001", "uid and sign are required");
        }
        return answer("1000", "ok").put("result", detailsOf(PlatformRoutes.member(p.get("uid"))));
    }

    /** Whether key is one of the list's keys (areaKey for the areas). */
    private static boolean known(JSONArray list, String keyName, String key) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString(keyName).equals(key)) return true;
        }
        return false;
    }

    /**
     * Saves the details: birthday (y-m-d, kept once set), area, job and one to three games are
     * required; then they are complete.
     */
    private static synchronized Object updateDetails(Map<String, String> p) throws Exception {
        if (missing(p, "uid", "sign")) {
            return answer("1001", "uid and sign are required");
        }
        if (!p.getOrDefault("birthday", "").matches("\\d{4}-\\d{1,2}-\\d{1,2}")
                || !known(seed.getJSONObject("area").getJSONArray("all"), "areaKey", p.getOrDefault("area", ""))
                || !known(seed.getJSONArray("profession"), "key", p.getOrDefault("profession", ""))) {
            return answer("1002", "Birthday, area and occupation are required");
        }
        String[] games = p.getOrDefault("favoriteGames", "").split(",");
        for (String game : games) {
            if (!known(seed.getJSONArray("gameType"), "key", game)) games = new String[0];
        }
        if (games.length < 1 || games.length > 3) {
            return answer("1002", "Choose one to three games");
        }
        JSONObject member = PlatformRoutes.member(p.get("uid"));
        if (member.optString("birthdayStr").isEmpty()) {
            member.put("birthdayStr", p.get("birthday"));
        }
        for (String key : new String[]{"username", "sex", "area", "profession", "favoriteGames", "address"}) {
            member.put(key, p.getOrDefault(key, ""));
        }
        member.put("isFinished", true);
        return answer("1000", "Your details are saved").put("result", detailsOf(member));
    }
}
