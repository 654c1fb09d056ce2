/*
 * Stand-in for the platform server's community paths: the banners (uppic_getPic.shtml, per game and
 * module from data/community/banners.json), the news pages by type (gameinfo_getNewsPage.shtml, per
 * game from data/community/news.json, paged as asked), the articles they link to
 * (community/article.html?id=...) and the pictures the seed names (a picture of the size its name
 * ends in, "-<w>x<h>.png"). Each user's unread red dots and their dismissal are PlatformRoutes'.
 */
package standin;

import static standin.StandInServer.answer;
import static standin.StandInServer.missing;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class CommunityRoutes {

    private static final Pattern SIZE = Pattern.compile("-(\\d+)x(\\d+)\\.png$");

    /** The news of each game, as published now. */
    private static JSONObject news;
    private static final List<String> PAGES_ASKED = new ArrayList<>();

    static synchronized void register() throws IOException {
        try {
            seed();
        } catch (JSONException e) {
            throw new IllegalStateException("bad community seed", e);
        }
    }

    private static void seed() throws IOException, JSONException {
        PAGES_ASKED.clear();
        news = new JSONObject(StandInServer.data("community/news.json"));
        JSONObject banners = new JSONObject(StandInServer.data("community/banners.json"));
        StandInServer.route("/uppic_getPic.shtml", (path, p) -> banners(banners, p));
        StandInServer.route("/gameinfo_getNewsPage.shtml", (path, p) -> newsPage(p));
        StandInServer.route("/community/article.html", (path, p) -> article(p));
        for (Iterator<String> games = banners.keys(); games.hasNext(); ) {
            JSONObject game = banners.getJSONObject(games.next());
            for (Iterator<String> modules = game.keys(); modules.hasNext(); ) {
                pictures(game.getJSONArray(modules.next()), "smallpic", "bigpic");
            }
        }
        for (Iterator<String> games = news.keys(); games.hasNext(); ) {
            pictures(news.getJSONArray(games.next()), "smallpic");
        }
    }

    /** The editors take every article of this type off the game's news (until the server starts again). */
    public static synchronized void withdraw(String gameCode, int newsType) throws Exception {
        JSONArray left = new JSONArray();
        JSONArray all = news.optJSONArray(gameCode);
        for (int i = 0; all != null && i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("newsType") != newsType) left.put(all.getJSONObject(i));
        }
        news.put(gameCode, left);
    }

    /** The news pages asked for, oldest first, as "newsType/currentPage". */
    public static synchronized List<String> newsPagesAsked() {
        return new ArrayList<>(PAGES_ASKED);
    }

    private static void pictures(JSONArray items, String... keys) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            for (String key : keys) {
                String url = items.getJSONObject(i).optString(key);
                StandInServer.routeUrl(url, (path, p) -> picture(path));
            }
        }
    }

    private static Object banners(JSONObject banners, Map<String, String> p) throws Exception {
        if (missing(p, "gameCode", "module")) {
            return answer("1001", "gameCode and module are required");
        }
        JSONObject game = banners.optJSONObject(p.get("gameCode"));
        JSONArray result = game == null ? null : game.optJSONArray(p.get("module"));
        return new JSONObject().put("code", "1000").put("result", result == null ? new JSONArray() : result);
    }

    private static synchronized Object newsPage(Map<String, String> p) throws Exception {
        if (missing(p, "gameCode", "newsType", "currentPage", "pageSize")) {
            return answer("1001", "gameCode, newsType, currentPage and pageSize are required");
        }
        int type = Integer.parseInt(p.get("newsType"));
        int page = Integer.parseInt(p.get("currentPage"));
        PAGES_ASKED.add(type + "/" + page);
        int size = Integer.parseInt(p.get("pageSize"));
        JSONArray ofType = new JSONArray();
        JSONArray all = news.optJSONArray(p.get("gameCode"));
        for (int i = 0; all != null && i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("newsType") == type) ofType.put(all.getJSONObject(i));
        }
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(page * size, ofType.length()); i++) {
            rows.put(ofType.getJSONObject(i));
        }
        return new JSONObject().put("code", "1000").put("pageIndex", page)
                .put("totalPage", (ofType.length() + size - 1) / size).put("result", rows);
    }

    private static synchronized Object article(Map<String, String> p) throws Exception {
        for (Iterator<String> games = news.keys(); games.hasNext(); ) {
            JSONArray all = news.getJSONArray(games.next());
            for (int i = 0; i < all.length(); i++) {
                JSONObject item = all.getJSONObject(i);
                if (String.valueOf(item.getInt("id")).equals(p.get("id"))) {
                    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + item.getString("title")
                            + "</title></head><body><h1>" + item.getString("title") + "</h1></body></html>";
                }
            }
        }
        return null;
    }

    /** A plain picture of the size its name ends in, in a colour of its own name. */
    static Object picture(String path) throws Exception {
        Matcher size = SIZE.matcher(path);
        BufferedImage image = size.find()
                ? new BufferedImage(Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2)), BufferedImage.TYPE_INT_RGB)
                : new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
