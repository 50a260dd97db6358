/*
 * Stand-in for the app's wallpaper server (wallpapers.example) and view counter (counter.example),
 * which can't be had here. It serves a data folder, one sub-folder per category, from this machine;
 * start() points the JVM's http proxy settings at it, so the app's own URLs reach it unchanged.
 *
 * - Any list URL under LISTS: for each category folder F, the key "F wallpaper" with that page's
 *   files as {"guid": URL}; the folder path is page 1, "?items=N" page N, PAGE_SIZE files a page.
 * - /files/F/NAME: the file itself.
 * - COUNTER + "get-url-for-count/" (POST url, category_name): counts one view, answers "success".
 * - COUNTER + "most-viewed/": every image with its views so far, most viewed first, as
 *   {"image", "count", "price"}; price is the category it was counted under, else "F wallpaper",
 *   or "paid"/"free" for those folders. Counts live in memory for the server's life.
 */
package wallpaperserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WallpaperServer {
    static final String LISTS = "/App/wp-content/wallpaper-apis/Best-HD-Wallpapers-&-Screen-Locks/";
    static final String COUNTER = "/App/wp-content/apis/Best-HD-Wallpapers-&-Screen-Locks/";
    static final int PAGE_SIZE = 12;

    private static WallpaperServer running;

    private final File data;
    private final HttpServer server;
    private final Map<String, Integer> views = new HashMap<>();
    private final Map<String, String> countedUnder = new HashMap<>();

    private WallpaperServer(File data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server once in this JVM, on the data folder and port of the system properties
     * "stub.data" (default stubs/data) and "stub.port" (default 0, a free port).
     */
    public static synchronized WallpaperServer start() throws IOException {
        if (running == null) {
            running = new WallpaperServer(new File(System.getProperty("stub.data", "stubs/data")),
                    Integer.parseInt(System.getProperty("stub.port", "0")));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
        }
        return running;
    }

    /** The URL under which the app fetches a file of the data folder. */
    public static String fileUrl(String folder, String name) {
        return "http://wallpapers.example/files/" + folder.replace(" ", "%20") + "/" + name;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                File file = new File(data, path.substring("/files/".length()));
                if (!file.isFile() || !file.getCanonicalPath().startsWith(data.getCanonicalPath())) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
                }
            } else if (path.equals(COUNTER + "get-url-for-count/")) {
                Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                synchronized (this) {
                    views.merge(form.get("url"), 1, Integer::sum);
                    countedUnder.put(form.get("url"), form.get("category_name"));
                }
                send(exchange, 200, "text/plain", "success".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(COUNTER + "most-viewed/")) {
                sendJson(exchange, mostViewed());
            } else if (path.startsWith(LISTS)) {
                String query = exchange.getRequestURI().getQuery();
                int page = query != null && query.startsWith("items=") ? Integer.parseInt(query.substring(6)) : 1;
                sendJson(exchange, page(page));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private String page(int page) {
        StringBuilder json = new StringBuilder("{");
        for (File folder : folders()) {
            if (json.length() > 1) json.append(',');
            json.append(quote(folder.getName() + " wallpaper")).append(":[");
            List<String> names = files(folder);
            for (int k = (page - 1) * PAGE_SIZE; k >= 0 && k < Math.min(page * PAGE_SIZE, names.size()); k++) {
                if (json.charAt(json.length() - 1) != '[') json.append(',');
                json.append("{\"guid\":").append(quote(fileUrl(folder.getName(), names.get(k)))).append('}');
            }
            json.append(']');
        }
        return json.append('}').toString();
    }

    private synchronized String mostViewed() {
        List<String[]> rows = new ArrayList<>();
        for (File folder : folders()) {
            String category = folder.getName();
            String price = category.equals("paid") || category.equals("free") ? category : category + " wallpaper";
            for (String name : files(folder)) {
                if (!name.endsWith(".png") && !name.endsWith(".jpg")) continue;
                String url = fileUrl(category, name);
                rows.add(new String[]{url, String.valueOf(views.getOrDefault(url, 0)), countedUnder.getOrDefault(url, price)});
            }
        }
        rows.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
        StringBuilder json = new StringBuilder("[");
        for (String[] row : rows) {
            if (json.length() > 1) json.append(',');
            json.append("{\"image\":").append(quote(row[0])).append(",\"count\":").append(quote(row[1]))
                    .append(",\"price\":").append(quote(row[2])).append('}');
        }
        return json.append(']').toString();
    }

    private List<File> folders() {
        File[] folders = data.listFiles(File::isDirectory);
        Arrays.sort(folders);
        return Arrays.asList(folders);
    }

    /** A folder's file names in page order: by number where they are numbered, else by name. */
    private static List<String> files(File folder) {
        String[] names = folder.list();
        Arrays.sort(names, (a, b) -> a.length() != b.length() ? a.length() - b.length() : a.compareTo(b));
        return Arrays.asList(names);
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".gif")) return "image/gif";
        if (name.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
