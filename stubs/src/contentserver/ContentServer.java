// Stand-in for the app's content server (http://api.example/... and http://fonts.example/fonts/):
// the category, background, sticker, overlay, frame and font lists and their files. It serves the
// folder stubs/content laid out by host and path (stubs/content/<host>/<path>): a folder answers
// with a JSON array of {"name","url"} for its entries, sorted by name (folders without a slash,
// files with their extension; a folder's url ends with "/"), a file with its bytes, anything else
// with 404. The app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort), so the URLs in
// the code stay as they are.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

public class ContentServer {

    /** The served folder, relative to the working directory (the project root). */
    public static final Path ROOT = Path.of("stubs", "content");

    private final HttpServer server;

    private ContentServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1 at the given port, 0 for a free one. */
    public static ContentServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ContentServer::handle);
        server.start();
        return new ContentServer(server);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Routes this JVM's plain HTTP connections through this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        // As a proxy the request line holds the absolute URL; in origin form the host comes
        // from the Host header.
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        }
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        Path file = ROOT.resolve(host + path);

        int status = 200;
        byte[] body;
        String type;
        if (Files.isDirectory(file)) {
            String base = "http://" + host + (path.endsWith("/") ? path : path + "/");
            List<Path> entries;
            try (Stream<Path> list = Files.list(file)) {
                entries = list.sorted().toList();
            }
            StringBuilder json = new StringBuilder("[");
            for (Path entry : entries) {
                String name = entry.getFileName().toString();
                String url = base + name + (Files.isDirectory(entry) ? "/" : "");
                if (json.length() > 1) {
                    json.append(',');
                }
                json.append("{\"name\":\"").append(name).append("\",\"url\":\"").append(url).append("\"}");
            }
            body = json.append(']').toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else if (Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
            String name = file.getFileName().toString();
            type = name.endsWith(".png") ? "image/png"
                    : name.endsWith(".ttf") ? "font/ttf"
                    : "application/octet-stream";
        } else {
            body = ("Not found: " + host + path).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the server on the port given as first argument (default 8080) and prints it. */
    public static void main(String[] args) throws IOException {
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Content server on 127.0.0.1:" + server.port());
    }
}
