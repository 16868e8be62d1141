// Stand-in for the app's backend, which can't be had here: the three hosts the code calls,
// api.example (cities, top places), backgrounds.example (background categories and template
// backgrounds) and fonts-api.example (downloadable fonts). It listens on 127.0.0.1:80; the file
// stubs/server/hosts, given to the JVM as -Djdk.net.hosts.file=stubs/server/hosts, points those
// names here. Every answer is built from the files under stubs/server/data:
//   POST /webservice/webservice.php, form field json={"name":N}: N "fonts" lists data/fonts/*.ttf
//     (thumbnail: the .png of the same name); any other N answers data/N.json as {"result":...}.
//   GET /api/get_backgroundcategories: one category per folder of data/backgrounds, ids 1, 2, ...
//     in name order. GET /api/get_background: the PNGs in those folders (thumbnails in thumbs/),
//     ids 1, 2, ... in the same order; /api/get_backgrounds/<bc_id>: those of one category.
//   GET /<path>: the file data/<path> (images, fonts). Anything else: 404.
// Start from the project's root: java stubs/server/Backend.java
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Backend {
    static final Path DATA = Paths.get("stubs/server/data");
    static final Pattern NAME = Pattern.compile("\"name\"\\s*:\\s*\"([a-z_]+)\"");

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", Backend::handle);
        server.start();
        System.out.println("Backend stand-in on http://127.0.0.1:80/, data in " + DATA.toAbsolutePath());
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        byte[] body;
        int status = 200;
        try {
            if (path.equals("/webservice/webservice.php") && exchange.getRequestMethod().equals("POST")) {
                body = webservice(formField(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "json"));
            } else if (path.equals("/api/get_backgroundcategories")) {
                body = categories();
            } else if (path.equals("/api/get_background")) {
                body = backgrounds(null);
            } else if (path.startsWith("/api/get_backgrounds/")) {
                body = backgrounds(path.substring("/api/get_backgrounds/".length()));
            } else {
                Path file = DATA.resolve(path.substring(1)).normalize();
                body = file.startsWith(DATA) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
                type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
            }
        } catch (IOException e) {
            body = null;
            status = 500;
        }
        if (body == null) {
            status = status == 200 ? 404 : status;
            type = "text/plain; charset=utf-8";
            body = (status + " " + exchange.getRequestMethod() + " " + exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    /** Answers per the "name" of the posted JSON; null for an unknown name. */
    static byte[] webservice(String json) throws IOException {
        Matcher m = NAME.matcher(json);
        if (!m.find()) {
            return null;
        }
        if (m.group(1).equals("fonts")) {
            List<String> items = new ArrayList<>();
            for (Path font : files(DATA.resolve("fonts"), ".ttf")) {
                String file = font.getFileName().toString(), name = file.substring(0, file.length() - 4);
                items.add(String.format("{\"font_name\":\"%s\",\"font_url\":\"%s\",\"font_thumburl\":\"%s\"}",
                        name, url("fonts-api", "fonts/" + file), url("fonts-api", "fonts/" + name + ".png")));
            }
            return list("result", items);
        }
        Path file = DATA.resolve(m.group(1) + ".json");
        return Files.isRegularFile(file) ? ("{\"result\":" + Files.readString(file) + "}").getBytes(StandardCharsets.UTF_8) : null;
    }

    static byte[] categories() throws IOException {
        List<String> items = new ArrayList<>();
        List<Path> folders = categoryFolders();
        for (int i = 0; i < folders.size(); i++) {
            items.add(String.format("{\"bc_id\":\"%d\",\"background_category_name\":\"%s\"}", i + 1, folders.get(i).getFileName()));
        }
        return list("data", items);
    }

    /** All backgrounds, or those of category bcId; null when no category has that id. */
    static byte[] backgrounds(String bcId) throws IOException {
        List<String> items = new ArrayList<>();
        List<Path> folders = categoryFolders();
        boolean found = bcId == null;
        int bId = 0;
        for (int i = 0; i < folders.size(); i++) {
            String id = String.valueOf(i + 1), folder = "backgrounds/" + folders.get(i).getFileName() + "/";
            found |= id.equals(bcId);
            for (Path image : files(folders.get(i), ".png")) {
                bId++;
                if (bcId == null || id.equals(bcId)) {
                    items.add(String.format("{\"b_id\":\"%d\",\"bc_id\":\"%s\",\"thumbnail\":\"%s\",\"backgrounds_url\":\"%s\"}",
                            bId, id, url("backgrounds", folder + "thumbs/" + image.getFileName()), url("backgrounds", folder + image.getFileName())));
                }
            }
        }
        return found ? list("data", items) : null;
    }

    static List<Path> categoryFolders() throws IOException {
        try (Stream<Path> s = Files.list(DATA.resolve("backgrounds"))) {
            return s.filter(Files::isDirectory).sorted().collect(Collectors.toList());
        }
    }

    static List<Path> files(Path folder, String suffix) throws IOException {
        try (Stream<Path> s = Files.list(folder)) {
            return s.filter(p -> Files.isRegularFile(p) && p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    static String url(String host, String path) {
        return "http://" + host + ".example/" + path;
    }

    static byte[] list(String key, List<String> items) {
        return ("{\"" + key + "\":[" + String.join(",", items) + "]}").getBytes(StandardCharsets.UTF_8);
    }
}
