/*
 * Stand-in for the platform server's videos: media_listMedia.shtml answers a game's videos of one
 * type ("2-1-1" YouTube, "2-1-2" live, "2-1-3" playback: the module config's ids) from
 * data/community/videos.json, with their pictures (drawn as CommunityRoutes draws the seed's, sized
 * as their names end) and their files (a small MP4 each, its file-type box alone; nothing plays it
 * here). Each user's unseen videos are PlatformRoutes' red dots of type "video" (a video's id and
 * type); the app dismisses one there when it plays the video.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

public class VideoRoutes {

    private static JSONObject videos;

    static synchronized void register() throws IOException {
        try {
            videos = new JSONObject(StandInServer.data("community/videos.json"));
            StandInServer.route("/media_listMedia.shtml", (path, p) -> videos(p));
            for (Iterator<String> games = videos.keys(); games.hasNext(); ) {
                JSONArray all = videos.getJSONArray(games.next());
                for (int i = 0; i < all.length(); i++) {
                    StandInServer.routeUrl(all.getJSONObject(i).optString("pic"), (path, p) -> CommunityRoutes.picture(path));
                    StandInServer.routeUrl(all.getJSONObject(i).optString("url"), (path, p) -> videoFile());
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException("bad video seed", e);
        }
    }

    private static synchronized Object videos(Map<String, String> p) throws Exception {
        if (StandInServer.missing(p, "gameCode", "type")) {
            return StandInServer.answer("1001", "gameCode and type are required");
        }
        String type = p.get("type");
        JSONArray ofType = new JSONArray();
        JSONArray all = videos.optJSONArray(p.get("gameCode"));
        for (int i = 0; all != null && i < all.length(); i++) {
            if (type.equals(all.getJSONObject(i).getString("type"))) ofType.put(all.getJSONObject(i));
        }
        return new JSONObject().put("code", "1000").put("result", ofType);
    }

    /** An MP4 file that holds its file-type box ("isom", compatible with isom and mp41) and nothing more. */
    private static byte[] videoFile() {
        byte[] box = new byte[24];
        box[3] = 24;
        byte[] words = "ftypisom\0\0\2\0isommp41".getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(words, 0, box, 4, words.length);
        return box;
    }
}
