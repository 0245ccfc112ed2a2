// Stand-in for the app's IPTV server, which is not to be had. A small HTTP server on 127.0.0.1 that answers the
// app's calls from a data file (stubs/server/data.json, or the file named by system property goddess.server.data):
//  - GET  v100/com/GetTime: {"time": seconds, "code": 2000, "date": ...} (no envelope).
//  - POST v200/Com/GetVerify: a small PNG picture of the data file's verify_code.
//  - POST <path> (form fields token, data, nonce, timestamp, sign): the reply envelope Parent {code, dataCode, msg}.
//    A "replies" entry with code 2000 sends its "data" AES-encrypted (AES256.aesEncrypt) with the session key
//    comm_str of the data file; code 4030 sends it as plain JSON text. An entry may be a list of replies, each with
//    "when": fields that the request's decrypted data must hold; the first that matches answers.
//  - GET  <path> (or <path>?<query>) named under "files": that text (the catch-up XML lists, the Hke360CR text
//    pages), "{base}" replaced by this server's address.
//  - The licence checks (key agreement, check version, login, activation, registration, device binding, recharge,
//    keep-alive; "refusedPaths") are refused, always, with the data file's "refused" code and message.
// The port is a setting: system property goddess.server.port (0 picks a free one), or the first argument of main.
// Tests put the same comm_str and comm_token into the app's prefs, as a login would leave them.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wisdom.wdibrary.utils.AES256;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.imageio.ImageIO;

public class IptvServer {
    public static final String PORT_PROPERTY = "goddess.server.port";
    public static final String DATA_PROPERTY = "goddess.server.data";

    private final JsonObject data;
    private final HttpServer http;
    /** Paths of the requests served, in order (for logs and tests). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public IptvServer(int port, String dataFile) throws IOException {
        System.setProperty("java.awt.headless", "true");
        data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8),
                JsonObject.class);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on the port and data file the settings name. */
    public static IptvServer start() throws IOException {
        IptvServer server = new IptvServer(Integer.getInteger(PORT_PROPERTY, 8080),
                System.getProperty(DATA_PROPERTY, "stubs/server/data.json"));
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 0) {
            System.setProperty(PORT_PROPERTY, args[0]);
        }
        IptvServer server = start();
        System.out.println("IPTV server stand-in on " + server.getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String getCommStr() {
        return data.get("comm_str").getAsString();
    }

    public String getCommToken() {
        return data.get("comm_token").getAsString();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        String key = path.toLowerCase();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(path);
        try {
            if (key.equals("/v100/com/gettime")) {
                JsonObject time = new JsonObject();
                time.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
                time.addProperty("code", 2000);
                time.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                send(exchange, 200, "application/json", time.toString().getBytes(StandardCharsets.UTF_8));
            } else if (key.equals("/v200/com/getverify")) {
                send(exchange, 200, "image/png", picture(data.get("verify_code").getAsString()));
            } else if (file(exchange, path) != null) {
                // Plain files (the catch-up back-home and for-show XML lists, the Hke360CR text pages); {base}
                // is this server's address.
                send(exchange, 200, "text/xml; charset=utf-8", file(exchange, path)
                        .replace("{base}", getUrl()).getBytes(StandardCharsets.UTF_8));
            } else if (isRefused(key)) {
                JsonObject refused = data.getAsJsonObject("refused");
                send(exchange, 200, "application/json", envelope(refused.get("code").getAsInt(), "",
                        refused.get("msg").getAsString()));
            } else {
                JsonObject reply = findReply(key, form(body));
                if (reply == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                int code = reply.has("code") ? reply.get("code").getAsInt() : 2000;
                String json = reply.has("data") ? reply.get("data").toString().replace("{base}", getUrl()) : "{}";
                String dataCode = code == 2000 ? AES256.aesEncrypt(json, getCommStr()) : json;
                send(exchange, 200, "application/json", envelope(code, dataCode,
                        reply.has("msg") ? reply.get("msg").getAsString() : "success"));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The text of "files" named by the path with its query (the Hke360CR pages), else by the path. */
    private String file(HttpExchange exchange, String path) {
        JsonObject files = data.getAsJsonObject("files");
        String query = exchange.getRequestURI().getRawQuery();
        if (files == null) {
            return null;
        }
        if (query != null && files.has(path + "?" + query)) {
            return files.get(path + "?" + query).getAsString();
        }
        return files.has(path) ? files.get(path).getAsString() : null;
    }

    private boolean isRefused(String key) {
        for (JsonElement p : data.getAsJsonArray("refusedPaths")) {
            if (p.getAsString().toLowerCase().equals(key)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject findReply(String key, Map<String, String> form) {
        JsonElement entry = null;
        for (Entry<String, JsonElement> e : data.getAsJsonObject("replies").entrySet()) {
            if (e.getKey().toLowerCase().equals(key)) {
                entry = e.getValue();
            }
        }
        if (entry == null || entry.isJsonObject()) {
            return entry == null ? null : entry.getAsJsonObject();
        }
        JsonObject sent = null;
        String plain = form.get("data") == null ? null : AES256.aesDecrypt(form.get("data"), getCommStr());
        if (plain != null && plain.trim().startsWith("{")) {
            sent = new Gson().fromJson(plain, JsonObject.class);
        }
        JsonArray list = entry.getAsJsonArray();
        for (JsonElement e : list) {
            JsonObject reply = e.getAsJsonObject();
            if (matches(reply.getAsJsonObject("when"), sent)) {
                return reply;
            }
        }
        return null;
    }

    private static boolean matches(JsonObject when, JsonObject sent) {
        if (when == null) {
            return true;
        }
        if (sent == null) {
            return false;
        }
        for (Entry<String, JsonElement> w : when.entrySet()) {
            JsonElement value = sent.get(w.getKey());
            if (value == null || !value.getAsString().equals(w.getValue().getAsString())) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static byte[] envelope(int code, String dataCode, String msg) {
        JsonObject parent = new JsonObject();
        parent.addProperty("code", code);
        parent.addProperty("dataCode", dataCode);
        parent.addProperty("msg", msg);
        return parent.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] picture(String text) throws IOException {
        BufferedImage image = new BufferedImage(160, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 160, 60);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 36));
        g.drawString(text, 20, 44);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
