// Replacement for the app's server (not available): config document and each area's endpoints, data in memory.
package com.obveria.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves GET/POST /config (the fields of server-data/config.json plus the "api" map) and POST
 * /api/&lt;key&gt; for every endpoint an area registers. Each other server-data/&lt;area&gt;.json seeds the
 * class &lt;Area&gt;Api of this package (account.json: AccountApi). Text fields arrive Base64 (UTF-8),
 * file parts raw; every answer is Base64 of the JSON envelope {code, message, obj}.
 */
public class StubServer {

    /** Endpoint key to handler. */
    public final Map<String, Endpoint> endpoints = Collections.synchronizedMap(new HashMap<String, Endpoint>());
    /** The config's "api" map: key to URL (or value, e.g. a phone number). */
    public final Map<String, String> api = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** Path prefix to a raw handler (images, web pages). */
    public final Map<String, Page> pages = Collections.synchronizedMap(new LinkedHashMap<String, Page>());
    /** Paths requested so far, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Last order id given out by any area (seeded orders keep ids below 1000). */
    public final AtomicInteger orderIds = new AtomicInteger(1000);
    public final String base;

    private final Map<Class<?>, Area> areas = new HashMap<Class<?>, Area>();
    private final JSONObject config;
    private final HttpServer http;

    public interface Endpoint {
        JSONObject handle(Req req) throws Exception;
    }

    public interface Page {
        void serve(HttpExchange exchange) throws IOException;
    }

    /** One request's text fields (decoded) and file parts. */
    public static class Req {
        public final Map<String, String> fields = new HashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();

        public String get(String name) {
            return fields.get(name);
        }
    }

    public StubServer(int port, File dataDir) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        config = seed(new File(dataDir, "config.json"));
        File[] files = dataDir.listFiles();
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName().replace(".json", "");
            if (f.getName().endsWith(".json") && !name.equals("config")) {
                Area area = (Area) Class.forName(StubServer.class.getPackage().getName() + "."
                        + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Api").newInstance();
                areas.put(area.getClass(), area);
                area.init(this, seed(f));
            }
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    @SuppressWarnings("unchecked")
    public <T extends Area> T area(Class<T> type) {
        return (T) areas.get(type);
    }

    private JSONObject seed(File f) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)
                .replace("{base}", base));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(path);
        try {
            JSONObject answer;
            if (path.equals("/config")) {
                JSONObject doc = (JSONObject) config.clone();
                doc.put("api", new LinkedHashMap<String, String>(api));
                answer = Area.ok(doc, "");
            } else if (path.startsWith("/api/") && endpoints.containsKey(path.substring(5))) {
                Req req = parse(ex);
                synchronized (this) {
                    answer = endpoints.get(path.substring(5)).handle(req);
                }
            } else {
                for (Map.Entry<String, Page> p : new ArrayList<>(pages.entrySet())) {
                    if (path.startsWith(p.getKey())) {
                        p.getValue().serve(ex);
                        return;
                    }
                }
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "text/plain; charset=utf-8", Base64.getEncoder()
                    .encode(answer.toJSONString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        String body = buf.toString(StandardCharsets.ISO_8859_1);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : body.split(boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                String value = part.substring(split + 4, part.length() - 2);
                if (head.contains("filename=")) {
                    req.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    req.fields.put(name, decode(value));
                }
            }
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                req.fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        decode(URLDecoder.decode(pair.substring(eq + 1), "UTF-8")));
            }
        }
        return req;
    }

    private static String decode(String base64) {
        return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    /** Starts the server on its own: [port (8080)] [data dir (stubs/server-data)]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server-data");
        StubServer server = new StubServer(port, data).start();
        System.out.println("Serving on " + server.base + " (run the app with -Djmyx.server=" + server.base + ")");
    }
}
