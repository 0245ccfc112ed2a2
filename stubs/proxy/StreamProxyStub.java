package proxy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the device-side P2P stream proxy that the players talk to on 127.0.0.1:9906 (a
 * program on the set-top box, not available here). It answers the two calls the app makes:
 * {@code /cmd.xml?cmd=switch_chan&id=...} (answered with the address of that stream, {@code <proxy>/<id>.ts}) and {@code /<id>.ts},
 * which returns a one-second silent WAV that it makes itself (ExoPlayer recognises the content,
 * whatever the extension) to a player, and the stream's duration in ms as text ("1000") to the
 * app's own HTTP client (OkHttp), which VideoPlayerActivity asks for it. The port is the setting
 * {@code proxy.port} (default 9906, the address the app names by default; 0 picks a free one, and
 * the app's setting goddess.proxy, ServerConfig.getProxyUrl, then names getUrl()). Every request
 * path is recorded for the tests.
 */
public final class StreamProxyStub {
    public static final int DEFAULT_PORT = 9906;
    private static StreamProxyStub running;

    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StreamProxyStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in once per process on the configured port. */
    public static synchronized StreamProxyStub start() throws IOException {
        if (running == null) {
            running = new StreamProxyStub(Integer.getInteger("proxy.port", DEFAULT_PORT));
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** The address to give the app's setting goddess.proxy (ServerConfig.getProxyUrl). */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Paths with queries of the requests received so far. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clear() {
        requests.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        byte[] body;
        String type;
        int status = 200;
        if (path.equals("/cmd.xml")) {
            // The switched stream's address, which NewLoveBackMainActivity plays as it is.
            String id = "";
            for (String pair : String.valueOf(query).split("&")) {
                if (pair.startsWith("id=")) {
                    id = java.net.URLDecoder.decode(pair.substring(3), "UTF-8");
                }
            }
            body = (getUrl() + "/" + id + ".ts").getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        } else if (path.endsWith(".ts") && String.valueOf(exchange.getRequestHeaders().getFirst("User-Agent"))
                .startsWith("okhttp")) {
            body = "1000".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        } else if (path.endsWith(".ts")) {
            body = silentWav();
            type = "audio/wav";
        } else {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One second of 8 kHz mono 16-bit silence. */
    static byte[] silentWav() {
        int rate = 8000;
        int dataSize = rate * 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + dataSize);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, rate);
        writeInt(out, rate * 2);
        writeShort(out, 2);
        writeShort(out, 16);
        writeAscii(out, "data");
        writeInt(out, dataSize);
        out.write(new byte[dataSize], 0, dataSize);
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
    }
}
