package studioserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the studio's app server, on a free loopback port. It answers a POST on each of the
 * three paths that the app names with {"data":[{"AppName", "PkgName", "AppIcon"}, ...]} built from
 * a catalogue, one app a line: name, package and icon file, tab-separated; a line without an icon
 * gives an entry without AppIcon. It serves the icons from stubs/server/icons.
 */
public class StudioServer {

    public static final String HOME_PATH = "/AppStudio/AppHome/front.php";
    public static final String APP_LIST_PATH = "/store/exit/allexit.php";
    public static final String TRENDING_PATH = "/store/trendingexit/trendingexit.php";
    static final Path FOLDER = Paths.get("stubs", "server");

    private final HttpServer server;
    private final List<String> catalogue;

    public StudioServer(List<String> catalogue) throws IOException {
        this.catalogue = catalogue;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (String path : new String[] {HOME_PATH, APP_LIST_PATH, TRENDING_PATH}) {
            server.createContext(path, this::answerCatalogue);
        }
        server.createContext("/icons/", this::answerIcon);
        server.start();
    }

    /** A server on the catalogue file stubs/server/catalogue.tsv. */
    public static StudioServer start() throws IOException {
        return new StudioServer(Files.readAllLines(FOLDER.resolve("catalogue.tsv")));
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void answerCatalogue(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        try {
            JSONArray data = new JSONArray();
            for (String line : catalogue) {
                String[] fields = line.split("\t");
                JSONObject app = new JSONObject().put("AppName", fields[0]).put("PkgName", fields[1]);
                if (fields.length > 2) {
                    app.put("AppIcon", url("/icons/" + fields[2]));
                }
                data.put(app);
            }
            send(exchange, 200, "application/json",
                    new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void answerIcon(HttpExchange exchange) throws IOException {
        Path icon = FOLDER.resolve("icons").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
        if (Files.isRegularFile(icon)) {
            send(exchange, 200, "image/png", Files.readAllBytes(icon));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
