/*
 * Stand-in for the platform's web side: the web module pages under /platformweb/page/ (plain HTML
 * from data/platformweb/page/), the image upload image_uploadByChar.shtml (keeps the uploaded bytes
 * in memory and serves them back at the url it answers), and the store on the pay server: the
 * store page payForward_toPayByPlatform.shtml and its order path payForward_order.shtml (pages from
 * data/store/). The store stands in for a billing service: an order stays unpaid; only a test's
 * own call, markPaid, marks it paid.
 */
package standin;

import static standin.StandInServer.answer;

import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebRoutes {

    private static final Map<String, byte[]> IMAGES = new HashMap<>();
    private static final List<Map<String, String>> ORDERS = new ArrayList<>();
    private static boolean emptyUploadAnswers;

    static synchronized void register() {
        IMAGES.clear();
        ORDERS.clear();
        emptyUploadAnswers = false;
        File[] pages = new File(StandInServer.DATA, "platformweb/page").listFiles();
        for (File page : pages == null ? new File[0] : pages) {
            String name = "platformweb/page/" + page.getName();
            StandInServer.route("/" + name, (path, p) -> StandInServer.data(name));
        }
        StandInServer.route("/image_uploadByChar.shtml", (path, p) -> upload(p));
        StandInServer.route(".jpg", (path, p) -> image(path));
        StandInServer.route("/payForward_toPayByPlatform.shtml", (path, p) -> store(p));
        StandInServer.route("/payForward_order.shtml", (path, p) -> order(p));
    }

    /** From now on the upload answers with an empty body (as an overloaded server may), or again as usual. */
    public static synchronized void emptyUploadAnswers(boolean empty) {
        emptyUploadAnswers = empty;
    }

    /** The payment service's confirmation: marks the user's unpaid order of this item paid; false if there is none. */
    public static synchronized boolean markPaid(String userId, String item) {
        for (Map<String, String> order : ORDERS) {
            if (order.get("userId").equals(userId) && order.get("item").equals(item) && "not paid".equals(order.get("state"))) {
                order.put("state", "paid");
                return true;
            }
        }
        return false;
    }

    private static synchronized Object upload(Map<String, String> p) throws Exception {
        if (emptyUploadAnswers) return "";
        String hex = p.get("imgStr");
        if (empty(p, "userid", "imgName", "suffix", "group") || hex == null || hex.isEmpty()) {
            return answer("1001", "userid, imgName, suffix, group and imgStr are required");
        }
        if (hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]+")) {
            return answer("1002", "imgStr is not hex");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        String name = "img/" + p.get("group") + "/" + p.get("imgName") + "." + p.get("suffix");
        IMAGES.put("/" + name, bytes);
        return answer("1000", "ok").put("imgUrl", StandInServer.BASE + name);
    }

    private static synchronized Object image(String path) {
        return IMAGES.get(path);
    }

    private static synchronized Object store(Map<String, String> p) throws Exception {
        if (empty(p, "userId", "gameCode", "serverCode", "roleId")) {
            return page("store.html", p, "<li>The store opens for a role: userId, gameCode, serverCode and roleId are needed.</li>");
        }
        StringBuilder orders = new StringBuilder();
        for (Map<String, String> order : ORDERS) {
            if (order.get("userId").equals(p.get("userId")) && order.get("roleId").equals(p.get("roleId"))) {
                orders.append("<li>").append(describe(order)).append("</li>\n");
            }
        }
        return page("store.html", p, orders.length() == 0 ? "<li>No purchases yet.</li>" : orders.toString());
    }

    private static synchronized Object order(Map<String, String> p) throws Exception {
        if (empty(p, "userId", "gameCode", "serverCode", "roleId", "item")) {
            return page("order.html", p, "No order: userId, gameCode, serverCode, roleId and item are needed.");
        }
        Map<String, String> order = new HashMap<>();
        for (String key : new String[]{"userId", "gameCode", "serverCode", "roleId", "item"}) order.put(key, p.get(key));
        order.put("id", String.valueOf(ORDERS.size() + 1));
        order.put("state", "not paid");
        ORDERS.add(order);
        return page("order.html", p, describe(order));
    }

    private static String describe(Map<String, String> order) {
        return "Order " + order.get("id") + ": " + escape(order.get("item")) + ", " + order.get("state");
    }

    /** A store page with the role's values and query filled in, and its list or line. */
    private static String page(String name, Map<String, String> p, String content) throws Exception {
        StringBuilder role = new StringBuilder();
        for (String key : new String[]{"userId", "gameCode", "serverCode", "roleId"}) {
            if (role.length() > 0) role.append("&amp;");
            role.append(key).append('=').append(URLEncoder.encode(value(p, key), "UTF-8"));
        }
        return StandInServer.data("store/" + name)
                .replace("${roleId}", escape(value(p, "roleId")))
                .replace("${serverCode}", escape(value(p, "serverCode")))
                .replace("${gameCode}", escape(value(p, "gameCode")))
                .replace("${role}", role)
                .replace("${orders}", content)
                .replace("${order}", content);
    }

    private static String value(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static boolean empty(Map<String, String> p, String... keys) {
        for (String key : keys) {
            if (value(p, key).isEmpty()) return true;
        }
        return false;
    }
}
