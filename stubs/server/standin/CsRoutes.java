/*
 * Stand-in for the platform server's customer-service paths: cs_getList.shtml (the player's
 * questions, newest first), cs_getDetailById.shtml (a question's thread; reading it marks the
 * staff's replies read) and csreply_create.shtml (the player's follow-up, text required, pictures
 * as comma-separated urls). State in memory: each player's questions, made on first sight from
 * data/csQuestions.json, whose seeded replies answer with the staff role "cs". The cs red dot
 * (PlatformRoutes.redDots(uid) "cs") counts the questions with a staff reply the player has not read.
 */
package standin;

import static standin.StandInServer.answer;
import static standin.StandInServer.missing;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CsRoutes {

    private static final Map<String, JSONArray> QUESTIONS = new HashMap<>();
    private static int nextId;

    static synchronized void register() {
        QUESTIONS.clear();
        nextId = 1001;
        StandInServer.route("/cs_getList.shtml", (path, p) -> list(p));
        StandInServer.route("/cs_getDetailById.shtml", (path, p) -> detail(p));
        StandInServer.route("/csreply_create.shtml", (path, p) -> reply(p));
    }

    /** The questions of this uid, newest first; each with its tgppid, title, createdTime, hasRead and thread. */
    private static JSONArray questions(String uid) throws Exception {
        JSONArray questions = QUESTIONS.get(uid);
        if (questions == null) {
            questions = new JSONArray(StandInServer.data("csQuestions.json"));
            for (int i = 0; i < questions.length(); i++) {
                questions.getJSONObject(i).put("tgppid", nextId++).put("hasRead", false);
            }
            QUESTIONS.put(uid, questions);
            countUnread(uid);
        }
        return questions;
    }

    private static JSONObject question(String uid, String tgppid) throws Exception {
        JSONArray questions = questions(uid);
        for (int i = 0; i < questions.length(); i++) {
            if (questions.getJSONObject(i).optString("tgppid").equals(tgppid)) return questions.getJSONObject(i);
        }
        return null;
    }

    /** The staff has the last word in the thread. */
    private static boolean replied(JSONObject question) throws Exception {
        JSONArray thread = question.getJSONArray("thread");
        return !"player".equals(thread.getJSONObject(thread.length() - 1).optString("replyRole"));
    }

    private static void countUnread(String uid) throws Exception {
        int unread = 0;
        for (int i = 0; i < QUESTIONS.get(uid).length(); i++) {
            JSONObject question = QUESTIONS.get(uid).getJSONObject(i);
            if (replied(question) && !question.getBoolean("hasRead")) unread++;
        }
        PlatformRoutes.redDots(uid).put("cs", unread);
    }

    private static synchronized Object list(Map<String, String> p) throws Exception {
        if (missing(p, "uid", "sign")) return answer("1001", "uid and sign are required");
        JSONArray questions = questions(p.get("uid"));
        JSONArray result = new JSONArray();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            result.put(new JSONObject().put("tgppid", question.getInt("tgppid")).put("title", question.getString("title"))
                    .put("createdTime", question.getString("createdTime")).put("isReply", replied(question))
                    .put("hasRead", question.getBoolean("hasRead")));
        }
        return answer("1000", "ok").put("result", result);
    }

    private static synchronized Object detail(Map<String, String> p) throws Exception {
        if (missing(p, "uid", "tgppid")) return answer("1001", "uid and tgppid are required");
        JSONObject question = question(p.get("uid"), p.get("tgppid"));
        if (question == null) return answer("1002", "no such question of this player");
        question.put("hasRead", true);
        countUnread(p.get("uid"));
        return answer("1000", "ok").put("result", question.getJSONArray("thread"));
    }

    private static synchronized Object reply(Map<String, String> p) throws Exception {
        if (missing(p, "uid", "sign", "tgppid")) return answer("1001", "uid, sign and tgppid are required");
        JSONObject question = question(p.get("uid"), p.get("tgppid"));
        if (question == null) return answer("1002", "no such question of this player");
        if (missing(p, "replyContent") || p.get("replyContent").trim().isEmpty()) return answer("1003", "a follow-up needs its text");
        question.getJSONArray("thread").put(new JSONObject().put("replyRole", "player")
                .put("replyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                .put("content", p.get("replyContent")).put("img", p.containsKey("filePath") ? p.get("filePath") : "")
                .put("csNickname", "").put("csIcon", ""));
        countUnread(p.get("uid"));
        return answer("1000", "ok");
    }
}
