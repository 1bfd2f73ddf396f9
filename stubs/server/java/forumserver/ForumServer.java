package forumserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the forum server, which can't be had here: a small working replacement written
 * from the app's own requests. It answers the paths under "v3_4/" that the app asks for (each
 * area's handlers are in the *Area classes), takes Qiniu's form upload at "/" and serves the
 * stored files under "files/", serves the web pages that the app opens on its host, and the chat
 * messages that the store queues for a user at "im/inbox" (fetched by the chat stand-in). Data live
 * in a {@link Store} that starts from seed.json and keeps every change while the server runs.
 *
 * Run alone: {@code java -cp <test classes, fastjson and zxing core> forumserver.ForumServer [port] [seed]};
 * the port defaults to the one of the app's host setting (R.string.host), or -Dforum.port.
 */
public class ForumServer {

    /** The port of the app's host setting, http://127.0.0.1:8090/. */
    public static final int DEFAULT_PORT = 8090;
    public static final String API = "/v3_4/";

    /** One request's answer: a JSON object, a {@link Page}, or null for "no data". */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** An answer that is not JSON: an HTML page or a stored file. */
    public static class Page {
        final String type;
        final byte[] body;

        public Page(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        public static Page html(String html) {
            return new Page("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    public final Store store;
    private final HttpServer http;
    /** API handlers by the path after "v3_4/". */
    final Map<String, Handler> api = new HashMap<>();
    /** Other handlers by their whole path (web pages). */
    final Map<String, Handler> pages = new HashMap<>();

    public ForumServer(int port, File seed) throws IOException {
        // Answers go out at once (no Nagle wait on the body after the headers: some 40 ms a
        // request); the JDK's server reads this once, before its first server starts.
        System.setProperty("sun.net.httpserver.nodelay", "true");
        store = new Store(seed);
        AccountArea.register(this);
        ForumArea.register(this);
        PaiArea.register(this);
        SocialArea.register(this);
        WalletArea.register(this);
        ProfileArea.register(this);
        // The IM service's inbox (the chat stand-in's hyphenate.inbox): answers and empties the
        // messages waiting for the chat name "user".
        page("im/inbox", call -> {
            JSONArray pending = store.inbox.remove(call.str("user"));
            for (Object message : pending == null ? new JSONArray() : pending) {
                JSONObject ext = ((JSONObject) message).getJSONObject("ext");
                ext.put("fheadimg", call.url(ext.getString("fheadimg")));
            }
            return pending == null ? new JSONArray() : pending;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("forum.port", DEFAULT_PORT);
        File seed = new File(args.length > 1 ? args[1] : System.getProperty("forum.seed", "stubs/server/seed.json"));
        ForumServer server = new ForumServer(port, seed);
        System.out.println("forum server replacement on " + server.url());
    }

    /** Registers an API path, as the app names it after "v3_4/". */
    public void on(String path, Handler handler) {
        api.put(path, handler);
    }

    /** Registers a page path below the host, such as "wap/view-thread". */
    public void page(String path, Handler handler) {
        pages.put("/" + path, handler);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base address, ending in "/", as the app's host setting wants it. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] raw = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Map<String, String> fields = new LinkedHashMap<>();
                Map<String, byte[]> files = new LinkedHashMap<>();
                Multipart.parse(raw, type, fields, files);
                if ("/".equals(path) && fields.containsKey("token")) {
                    send(ex, 200, "application/json", JSON.toJSONBytes(qiniuUpload(fields, files)));
                    return;
                }
            }
            if (path.startsWith("/files/")) {
                byte[] file = store.files.get(path.substring("/files/".length()));
                if (file == null) {
                    send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, guessType(path), file);
                }
                return;
            }
            Map<String, String> form = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), form);
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(raw, StandardCharsets.UTF_8), form);
            }
            Call call = new Call(store, path, form, ex.getRequestHeaders().getFirst("Authorization"),
                    ex.getRequestHeaders().getFirst("Cookie"),
                    ex.getRequestHeaders().getFirst("Host"));
            Handler handler = path.startsWith(API) ? api.get(path.substring(API.length())) : pages.get(path);
            if (handler == null) {
                log(path, "not found");
                send(ex, 404, "application/json", JSON.toJSONBytes(Call.error(404, "没有这个接口: " + path)));
                return;
            }
            Object answer;
            synchronized (store) {
                try {
                    answer = handler.handle(call);
                    if (!(answer instanceof Page) && !(answer instanceof JSONObject && ((JSONObject) answer).containsKey("ret"))) {
                        answer = Call.ok(answer);
                    }
                } catch (Call.Fail fail) {
                    answer = Call.error(fail.ret, fail.getMessage());
                }
            }
            if (answer instanceof Page) {
                send(ex, 200, ((Page) answer).type, ((Page) answer).body);
            } else {
                JSONObject json = (JSONObject) answer;
                log(path, "ret " + json.getIntValue("ret"));
                // An expired or unknown sign-in is told by the status 401, as the app's client reads it.
                send(ex, json.getIntValue("ret") == 401 ? 401 : 200, "application/json; charset=utf-8",
                        JSON.toJSONBytes(json));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Qiniu's form upload: checks the upload token that tool/*upload-token gave, keeps the file
     * under its key and answers with the key and a hash, as Qiniu does.
     */
    private JSONObject qiniuUpload(Map<String, String> fields, Map<String, byte[]> files) {
        synchronized (store) {
            if (!store.uploadTokens.contains(fields.get("token"))) {
                return Call.error(401, "bad token");
            }
            // Takes the first file part whatever its field name, and stores an empty file when
            // none was sent; Qiniu's form upload takes its file from the part named file.
            byte[] file = files.values().isEmpty() ? new byte[0] : files.values().iterator().next();
            // Without a key field a random UUID names the file; Qiniu, unless the upload policy
            // sets a save key, names it by the file's hash.
            String key = fields.containsKey("key") ? fields.get("key") : UUID.randomUUID().toString();
            store.files.put(key, file);
            JSONObject answer = new JSONObject();
            answer.put("key", key);
            // The hash here is the hex of Java's Arrays.hashCode over the bytes, not Qiniu's etag,
            // which is a URL-safe Base64 digest built with SHA-1 over the file's 4 MB blocks.
            answer.put("hash", Integer.toHexString(Arrays.hashCode(file)));
            log("/", "stored file " + key + " (" + file.length + " bytes)");
            return answer;
        }
    }

    private static void log(String path, String what) {
        System.out.println("[forum server] " + path + ": " + what);
    }

    private static String guessType(String path) {
        String type = java.net.URLConnection.getFileNameMap().getContentTypeFor(path);
        return type == null ? "application/octet-stream" : type;
    }

    static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
