/*
 * Stand-in for the platform server's start paths: member info, the float button switch, red dots
 * and their dismissal, the module config on the CDN, the popup icons, and the collectors of
 * tracking hits and events. State in memory: members per uid (made from data/member.json on
 * first sight), red dots per uid (from data/redPoints.json; the safety dots follow the member),
 * play-time reports per user, tracking hits and events. Float buttons per game come from
 * data/floatButtons.json, the module config from data/pfconfig/<gameCode>/<language>/.
 */
package standin;

import static standin.StandInServer.answer;
import static standin.StandInServer.missing;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class PlatformRoutes {

    private static final List<String> ICONS = Arrays.asList("cs", "platformStore", "person", "community", "fhide");

    private static final Map<String, JSONObject> MEMBERS = new HashMap<>();
    private static final Map<String, JSONObject> RED_DOTS = new HashMap<>();
    private static final Map<String, List<String>> PLAY_TIME = new HashMap<>();
    private static final List<Map<String, String>> HITS = new ArrayList<>();
    private static final List<Map<String, String>> EVENTS = new ArrayList<>();
    private static final java.util.Set<String> DOWN = new java.util.HashSet<>();

    static synchronized void register() {
        MEMBERS.clear();
        RED_DOTS.clear();
        PLAY_TIME.clear();
        HITS.clear();
        EVENTS.clear();
        DOWN.clear();
        route("/member_getMemberInfo.shtml", (path, p) -> memberInfo(p));
        route("/game_openFloatButton.shtml", (path, p) -> floatButton(p));
        route("/v3/redPoint/showRedPoints", (path, p) -> showRedPoints(p));
        route("/v3/redPoint/dismissRedPoint", (path, p) -> dismissRedPoint(p));
        route("/switchConfig.json", (path, p) -> switchConfig(path));
        for (String folder : new String[]{"efun", "qfun"}) {
            for (String type : ICONS) {
                route("/platformButtonIcon/android/v3/" + folder + "/" + type + ".png", (path, p) -> icon(path));
            }
        }
        registerModuleIcons();
        route("/log/collect", (path, p) -> record(HITS, p));
        route("/log/event", (path, p) -> record(EVENTS, p));
    }

    /** Takes the service at this path end down (HTTP 500) or brings it back, as an outage would. */
    public static synchronized void outage(String pathEnd, boolean down) {
        if (down) DOWN.add(pathEnd); else DOWN.remove(pathEnd);
    }

    private static void route(String pathEnd, StandInServer.Route route) {
        StandInServer.route(pathEnd, (path, p) -> {
            synchronized (PlatformRoutes.class) {
                if (DOWN.contains(pathEnd)) throw new IllegalStateException("service down: " + pathEnd);
            }
            return route.answer(path, p);
        });
    }

    /** The module icons that the seed module config names on this server. */
    private static void registerModuleIcons() {
        try {
            JSONArray modules = new JSONArray(dataOrEmpty("pfconfig/demo/en_US/switchConfig.json"));
            for (int i = 0; i < modules.length(); i++) {
                JSONArray entries = modules.getJSONObject(i).getJSONArray("subList");
                for (int j = 0; j < entries.length(); j++) {
                    String icon = entries.getJSONObject(j).optString("icon");
                    if (icon.startsWith(StandInServer.BASE)) {
                        route(icon.substring(StandInServer.BASE.length() - 1), (path, p) -> icon(path));
                    }
                }
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException("bad seed module config", e);
        }
    }

    /** The member of this uid, made on first sight; later issues change it through here. */
    public static synchronized JSONObject member(String uid) throws Exception {
        JSONObject member = MEMBERS.get(uid);
        if (member == null) {
            member = new JSONObject(StandInServer.data("member.json"));
            member.put("uid", uid);
            // A member account shows its name; a guest or third-party user its user id.
            String accountName = LoginRoutes.accountName(uid);
            member.put("accountName", accountName == null ? uid : accountName);
            MEMBERS.put(uid, member);
        }
        return member;
    }

    /** The unread red dots of this uid (without the safety ones, which follow the member). */
    public static synchronized JSONObject redDots(String uid) throws Exception {
        JSONObject dots = RED_DOTS.get(uid);
        if (dots == null) {
            dots = new JSONObject(StandInServer.data("redPoints.json"));
            RED_DOTS.put(uid, dots);
        }
        return dots;
    }

    /** The plateFormOnline values the float switch got from this user, oldest first. */
    public static synchronized List<String> playTimeReports(String userId) {
        List<String> reports = PLAY_TIME.get(userId);
        return reports == null ? Collections.<String>emptyList() : new ArrayList<>(reports);
    }

    /** The tracking hits received, oldest first. */
    public static synchronized List<Map<String, String>> trackingHits() {
        return new ArrayList<>(HITS);
    }

    /** The events received, oldest first. */
    public static synchronized List<Map<String, String>> events() {
        return new ArrayList<>(EVENTS);
    }

    private static String dataOrEmpty(String name) {
        try {
            return StandInServer.data(name);
        } catch (java.io.IOException e) {
            return "[]";
        }
    }

    private static synchronized Object memberInfo(Map<String, String> p) throws Exception {
        if (missing(p, "uid", "sign", "timestamp")) {
            return answer("1001", "uid, sign and timestamp are required");
        }
        JSONObject body = new JSONObject(member(p.get("uid")).toString());
        for (String key : new String[]{"sign", "timestamp", "gameCode", "language", "packageVersion"}) {
            body.put(key, p.containsKey(key) ? p.get(key) : "");
        }
        return body.put("code", "1000").put("message", "ok");
    }

    private static synchronized Object floatButton(Map<String, String> p) throws Exception {
        if (missing(p, "gameCode", "userId", "sign")) {
            return answer("1001", "gameCode, userId and sign are required");
        }
        if (!missing(p, "plateFormOnline")) {
            PLAY_TIME.computeIfAbsent(p.get("userId"), k -> new ArrayList<>()).add(p.get("plateFormOnline"));
        }
        JSONObject game = new JSONObject(StandInServer.data("floatButtons.json")).optJSONObject(p.get("gameCode"));
        if (game == null || !game.optBoolean("open")) {
            return answer("0", "the platform button is off for this game");
        }
        return answer("1", "ok").put("buttons", game.getJSONArray("buttons"));
    }

    private static synchronized Object showRedPoints(Map<String, String> p) throws Exception {
        if (missing(p, "uid", "gameCode")) {
            return answer("e1001", "uid and gameCode are required");
        }
        JSONObject dots = redDots(p.get("uid"));
        JSONObject member = member(p.get("uid"));
        JSONObject body = answer("e1000", "ok");
        for (String type : (p.containsKey("filterTypes") ? p.get("filterTypes") : "").split(",")) {
            if ("safety".equals(type)) {
                body.put("safety", new JSONObject()
                        .put("bindEmail", "1".equals(member.optString("bindEmail")))
                        .put("bindPhone", "1".equals(member.optString("isAuthPhone")))
                        .put("bindEfunAccount", member.optBoolean("bindEfunAccount"))
                        .put("finishMsg", member.optBoolean("isFinished")));
            } else if (dots.has(type)) {
                body.put(type, dots.get(type));
            }
        }
        return body;
    }

    private static synchronized Object dismissRedPoint(Map<String, String> p) throws Exception {
        if (missing(p, "uid", "type")) {
            return answer("e1001", "uid and type are required");
        }
        JSONObject dots = redDots(p.get("uid"));
        String type = p.get("type");
        Object value = dots.opt(type);
        if (value instanceof Boolean) {
            dots.put(type, false);
        } else if (value instanceof Integer) {
            dots.put(type, 0);
        } else if (value instanceof JSONArray) {
            JSONArray left = new JSONArray();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                JSONObject dot = ((JSONArray) value).getJSONObject(i);
                if (!dot.optString("id").equals(p.get("id"))) left.put(dot);
            }
            dots.put(type, left);
        } else {
            return answer("e1002", "no red dot of type " + type);
        }
        return answer("e1000", "ok");
    }

    /** .../pfconfig/<gameCode>/<language>/switchConfig.json from the data folder; 404 when it has none. */
    private static Object switchConfig(String path) throws Exception {
        int at = path.indexOf("/pfconfig/");
        if (at < 0 || path.contains("..")) return null;
        File file = new File(StandInServer.DATA, path.substring(at + 1));
        return file.isFile() ? StandInServer.data(path.substring(at + 1)) : null;
    }

    /** An icon: a disc in a colour of its own name (the popup's .../v3/<efun|qfun>/<type>.png, the modules'). */
    static Object icon(String path) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f));
        g.fillOval(2, 2, 60, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static synchronized Object record(List<Map<String, String>> into, Map<String, String> p) {
        into.add(new HashMap<>(p));
        return "ok";
    }
}
