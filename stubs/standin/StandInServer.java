// Stand-in for the outside servers (offers feed, images, offer links, crash reports): a local
// HTTP server for runs without network.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the files under stubs/www on http://127.0.0.1:8765/ (URL path = file path), redirects
 * /go/offerN to market://details?id=com.example.offerN, and records the crash reports POSTed to
 * /app/stacktrace.
 */
public class StandInServer {

    private static final List<Map<String, String>> REPORTS =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private static HttpServer server;

    /**
     * Starts the server once; later calls do nothing. The root folder is the system property
     * standin.root, or stubs/www under the working directory.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        final File root = new File(System.getProperty("standin.root", "stubs/www"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> serveFile(exchange, root));
        server.createContext("/go/", exchange -> {
            String offer = exchange.getRequestURI().getPath().substring("/go/".length());
            exchange.getResponseHeaders().set("Location", "market://details?id=com.example." + offer);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/app/stacktrace", exchange -> {
            REPORTS.add(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    /** The crash reports received so far, one form map each. */
    public static List<Map<String, String>> reports() {
        synchronized (REPORTS) {
            return new ArrayList<Map<String, String>>(REPORTS);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in server on http://127.0.0.1:8765/");
        Thread.currentThread().join();
    }

    private static void serveFile(HttpExchange exchange, File root) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".json") ? "application/json"
                : name.endsWith(".png") ? "image/png"
                : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
