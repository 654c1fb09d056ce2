/*
 * Stand-in for the servers that can't be had here: the login server, the platform server, its CDN,
 * the store and the sign-in services. One small HTTP server on 127.0.0.1 at PORT, the port that the
 * settings in src/main/res/values/settings.xml carry. It keeps its state in memory and computes each
 * answer from the request; the seed content a real server would hold comes from the files in data/.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class StandInServer {

    public static final int PORT = 18080;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    static final File DATA = new File("stubs/server/standin/data");

    /** One answer: the text or the bytes (an image) for the request's parameters. */
    public interface Route {
        Object answer(String path, Map<String, String> params) throws Exception;
    }

    /** Routes by the end of the path, the longest end first. */
    private static final Map<String, Route> ROUTES = new TreeMap<>((a, b) -> a.length() != b.length() ? b.length() - a.length() : a.compareTo(b));
    private static HttpServer server;
    /** The query string of each route's last request, and the body it answers next in place of its own. */
    private static final Map<String, String> QUERIES = new HashMap<>();
    private static final Map<String, String> NEXT = new HashMap<>();

    public static synchronized void start() throws IOException {
        if (server != null) return;
        ROUTES.clear();
        QUERIES.clear();
        NEXT.clear();
        CdnRoutes.register();
        LoginRoutes.register();
        PlatformRoutes.register();
        WebRoutes.register();
        PersonRoutes.register();
        CsRoutes.register();
        SafetyRoutes.register();
        CommunityRoutes.register();
        VideoRoutes.register();
        // The port of a server just stopped may take a moment to be free again.
        for (int i = 0; server == null; i++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (BindException e) {
                if (i == 100) throw e;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException stop) {
                    throw e;
                }
            }
        }
        server.createContext("/", StandInServer::serve);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    public static void route(String pathEnd, Route route) {
        ROUTES.put(pathEnd, route);
    }

    /** The raw query string of the last request to this path end (as routed), or null. */
    public static synchronized String lastQuery(String pathEnd) {
        return QUERIES.get(pathEnd);
    }

    /** The next request to this path end is answered with this body (HTTP 200), such as a proxy's error page. */
    public static synchronized void answerNext(String pathEnd, String body) {
        NEXT.put(pathEnd, body);
    }

    /** Serves this url with the route when it points at this server (as the seed's picture urls do). */
    static void routeUrl(String url, Route route) {
        if (url.startsWith(BASE)) route(url.substring(BASE.length() - 1), route);
    }

    /** The platform's usual answer: a code and its message. */
    static JSONObject answer(String code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message);
    }

    /** Whether any of these parameters is missing or empty. */
    static boolean missing(Map<String, String> p, String... keys) {
        for (String key : keys) {
            if (p.get(key) == null || p.get(key).isEmpty()) return true;
        }
        return false;
    }

    static String data(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        Object answer = null;
        int status = 404;
        for (Map.Entry<String, Route> e : ROUTES.entrySet()) {
            if (path.endsWith(e.getKey())) {
                synchronized (StandInServer.class) {
                    QUERIES.put(e.getKey(), exchange.getRequestURI().getRawQuery());
                    answer = NEXT.remove(e.getKey());
                }
                try {
                    if (answer == null) answer = e.getValue().answer(path, params);
                    status = answer == null ? 404 : 200;
                } catch (Exception ex) {
                    answer = String.valueOf(ex);
                    status = 500;
                }
                break;
            }
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
