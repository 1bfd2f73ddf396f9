package com.talrotor.forum;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The forum server's part in a test: answers each request path that the test gives with the
 * test's JSON, on this machine's loopback, and keeps the requests it got.
 */
public class TestServer {

    public static class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final Map<String, String> answers = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    public TestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Answers requests whose path ends with {@code pathEnd} with {@code json}. */
    public TestServer answer(String pathEnd, String json) {
        answers.put(pathEnd, json);
        return this;
    }

    /** The base address, ending in "/", as the app's host setting wants it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public Request last(String pathEnd) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.endsWith(pathEnd)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
        }
        requests.add(new Request(exchange.getRequestMethod(), path + (exchange.getRequestURI().getQuery() == null ? "" : "?" + exchange.getRequestURI().getQuery()),
                body.toString("UTF-8")));
        String json = null;
        synchronized (answers) {
            for (Map.Entry<String, String> e : answers.entrySet()) {
                if (path.endsWith(e.getKey())) {
                    json = e.getValue();
                }
            }
        }
        byte[] out = (json == null ? "{\"ret\":404,\"text\":\"not found\"}" : json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(json == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
