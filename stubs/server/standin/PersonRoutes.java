/*
 * Stand-in for the platform server's person-centre paths: member_updateIcon (the member's icon url,
 * kept in PlatformRoutes' member state, so member_getMemberInfo answers it from then on), and the
 * replies and likes to each user's posts: msg_getUnreadInteractMsgCount and msg_getInteractMsgPage
 * (pages from 0, newest first; a page served is read, and the user's commentAndLike red dot follows
 * the unread count). Each user's messages are made from data/interactMsgs.json on first sight; their
 * avatars and post pictures are served as icons.
 */
package standin;

import static standin.StandInServer.answer;
import static standin.StandInServer.missing;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PersonRoutes {

    private static final Map<String, JSONArray> MESSAGES = new HashMap<>();

    static synchronized void register() {
        MESSAGES.clear();
        StandInServer.route("/member_updateIcon.shtml", (path, p) -> updateIcon(p));
        StandInServer.route("/msg_getUnreadInteractMsgCount.shtml", (path, p) -> unreadCount(p));
        StandInServer.route("/msg_getInteractMsgPage.shtml", (path, p) -> page(p));
        try {
            JSONArray seed = new JSONArray(StandInServer.data("interactMsgs.json"));
            for (int i = 0; i < seed.length(); i++) {
                for (String key : new String[]{"replyIcon", "picture"}) {
                    String url = seed.getJSONObject(i).optString(key);
                    StandInServer.routeUrl(url, (path, p) -> PlatformRoutes.icon(path));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad seed messages", e);
        }
    }

    /** The replies and likes to this user's posts, newest first, each with its "read" flag; made on first sight. */
    public static synchronized JSONArray messages(String uid) throws Exception {
        JSONArray messages = MESSAGES.get(uid);
        if (messages == null) {
            messages = new JSONArray(StandInServer.data("interactMsgs.json"));
            MESSAGES.put(uid, messages);
        }
        return messages;
    }

    private static synchronized Object updateIcon(Map<String, String> p) throws Exception {
        if (missing(p, "uid", "icon")) {
            return answer("1001", "uid and icon are required");
        }
        PlatformRoutes.member(p.get("uid")).put("icon", p.get("icon"));
        return answer("1000", "ok");
    }

    private static int unread(JSONArray messages) throws Exception {
        int unread = 0;
        for (int i = 0; i < messages.length(); i++) {
            if (!messages.getJSONObject(i).optBoolean("read")) unread++;
        }
        return unread;
    }

    private static synchronized Object unreadCount(Map<String, String> p) throws Exception {
        if (missing(p, "uid", "sign")) {
            return answer("1001", "uid and sign are required");
        }
        return answer("1000", "ok").put("result", unread(messages(p.get("uid"))));
    }

    private static synchronized Object page(Map<String, String> p) throws Exception {
        if (missing(p, "uid", "sign", "currentPage", "pageSize")) {
            return answer("1001", "uid, sign, currentPage and pageSize are required");
        }
        int pageIndex;
        int pageSize;
        try {
            pageIndex = Integer.parseInt(p.get("currentPage"));
            pageSize = Integer.parseInt(p.get("pageSize"));
        } catch (NumberFormatException e) {
            return answer("1002", "currentPage and pageSize are numbers");
        }
        if (pageIndex < 0 || pageSize <= 0) {
            return answer("1002", "currentPage from 0, pageSize above 0");
        }
        JSONArray messages = messages(p.get("uid"));
        JSONArray rows = new JSONArray();
        for (int i = pageIndex * pageSize; i < Math.min(messages.length(), (pageIndex + 1) * pageSize); i++) {
            JSONObject message = messages.getJSONObject(i);
            message.put("read", true);
            JSONObject row = new JSONObject(message.toString());
            row.remove("read");
            rows.put(row);
        }
        PlatformRoutes.redDots(p.get("uid")).put("commentAndLike", unread(messages));
        JSONObject result = new JSONObject()
                .put("pageIndex", pageIndex)
                .put("totalPage", (messages.length() + pageSize - 1) / pageSize)
                .put("result", rows);
        return answer("1000", "ok").put("result", result);
    }
}
