// A small stand-in for the app's remote content server (ad config, trending-app
// icons, wallpaper list), serving a folder on this machine over HTTP on 127.0.0.1.
// GET /a/b.json?anything -> <folder>/a/b.json; the query string is ignored.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ContentServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path root;

    private ContentServer(HttpServer server, ExecutorService executor, Path root) {
        this.server = server;
        this.executor = executor;
        this.root = root;
    }

    /** Serves folder on 127.0.0.1:port; port 0 picks any free port (see port()). */
    public static ContentServer start(File folder, int port) throws IOException {
        if (!folder.isDirectory()) {
            throw new IOException("Not a folder: " + folder);
        }
        Path root = folder.toPath().toRealPath();
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4);
        ContentServer contentServer = new ContentServer(server, executor, root);
        server.createContext("/", contentServer::handle);
        server.setExecutor(executor);
        server.start();
        return contentServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            boolean head = "HEAD".equals(method);
            if (!"GET".equals(method) && !head) {
                sendStatus(exchange, 405, "Method not allowed");
                return;
            }
            // getPath() is the decoded path without the query string.
            String path = exchange.getRequestURI().getPath();
            if (path == null) {
                path = "/";
            }
            for (String segment : path.split("/")) {
                if (segment.equals("..")) {
                    sendStatus(exchange, 403, "Forbidden");
                    return;
                }
            }
            Path file = root.resolve(path.replaceFirst("^/+", "")).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                sendStatus(exchange, 404, "Not found");
                return;
            }
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", contentType(file));
            if (head) {
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static void sendStatus(HttpExchange exchange, int status, String message)
            throws IOException {
        byte[] body = (message + "\n").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
        if (name.endsWith(".json")) {
            return "application/json";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    /** Usage: ContentServer <folder> <port>  (port 0 = any free port). */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: ContentServer <folder> <port>");
            System.exit(2);
        }
        ContentServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + server.root + " on http://127.0.0.1:" + server.port() + "/");
    }
}
