// Stand-in for the app's own API server, which can't be had: serves the endpoints on localhost.
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A request answers with what a test set for its path, else the data folder's file {@code <path>.json}
 * (the path without its query; {server} in it stands for this server's address; a .html or .png path from its own file), else the body last written (POST/PUT) to that path; else 404. A write
 * is kept: {@link #written} shows it.
 * {@link #start} points the app's hosts (the news.*.path settings that ApiConfig reads) at this server.
 */
public final class ApiServer {

    private static ApiServer running;

    private final ServerSocket server;
    private volatile File data;
    private final Map<String, Answer> answers = new ConcurrentHashMap<>();
    private final Map<String, String> written = new ConcurrentHashMap<>();

    private static final class Answer {
        final int status;
        final byte[] body;

        Answer(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    private ApiServer(File data, int port) throws IOException {
        this.data = data;
        // Reads the requests itself: the JDK's HttpServer refuses a query with { } [ ] (the app sends JSON in it as it is) with 400.
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    Thread serve = new Thread(() -> handle(socket));
                    serve.setDaemon(true);
                    serve.start();
                }
            } catch (IOException e) {
                // the server socket closed
            }
        }, "ApiServer");
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * Starts the server once, and sets the app's hosts to it; it serves the data folder of the last call (may be null).
     * Each call sets the hosts again: the settings are the JVM's, shared with the other sandboxes' servers, and a host
     * the app reads later (the ad server's, on the first ad request) must name this sandbox's server.
     */
    public static synchronized ApiServer start(File data) throws IOException {
        return start(data, 0);
    }

    /** As {@link #start(File)}, on the given port (0: a free one) if the server is not running yet. */
    public static synchronized ApiServer start(File data, int port) throws IOException {
        if (running != null) {
            running.data = data;
        } else {
            running = new ApiServer(data, port);
        }
        String url = running.url();
        System.setProperty("news.server.path", url);
        for (String key : new String[]{"news.mall.path", "news.feed.path", "news.stat.path", "news.image.path"}) {
            System.setProperty(key, url + "/");
        }
        System.setProperty("news.web.path", url);
        System.setProperty("news.ads.path", url + "/ads/");
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    /** Sets what the server answers for a path, e.g. answer("/v2/feed", 500, "{}"). */
    public void answer(String path, int status, String body) {
        answers.put(key(path), new Answer(status, body.getBytes(StandardCharsets.UTF_8)));
    }

    /** Forgets the answers and writes kept so far. */
    public void reset() {
        answers.clear();
        written.clear();
    }

    private static String key(String path) {
        String key = path;
        while (key.startsWith("/")) key = key.substring(1);
        while (key.endsWith("/")) key = key.substring(0, key.length() - 1);
        return key;
    }

    /** Answers one request (request line, headers, a body of Content-Length bytes) and closes the connection. */
    private void handle(Socket socket) {
        try (Socket closing = socket; InputStream in = new BufferedInputStream(socket.getInputStream())) {
            String[] request = line(in).split(" ");
            int length = 0;
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                if (header.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(header.substring(15).trim());
            }
            handle(request[0], request[1], in.readNBytes(length), socket.getOutputStream());
        } catch (IOException | RuntimeException e) {
            // the client went away, or sent no request
        }
    }

    private void handle(String method, String raw, byte[] body, OutputStream out) throws IOException {
        // The path as sent: a host setting that ends in "/" gives "//path", which URI would read as an authority.
        String key = key(raw.indexOf('?') < 0 ? raw : raw.substring(0, raw.indexOf('?')));
        if (!"GET".equals(method)) {
            written.put(key, new String(body, StandardCharsets.UTF_8));
        }
        Answer answer = answers.get(key);
        // A page (.html, e.g. an article's template) or a picture (.png, e.g. an ad's) is served from the file of that very name.
        boolean page = key.endsWith(".html");
        boolean picture = key.endsWith(".png");
        File file = data == null ? null : new File(data, page || picture ? key : key + ".json");
        if (answer == null && file != null && file.isFile()) {
            // A data file names this server's own address as {server} (links the app follows); a picture is sent as it is.
            byte[] bytes = Files.readAllBytes(file.toPath());
            answer = new Answer(200, picture ? bytes : new String(bytes, StandardCharsets.UTF_8).replace("{server}", url()).getBytes(StandardCharsets.UTF_8));
        }
        if (answer == null && written.containsKey(key)) {
            answer = new Answer(200, written.get(key).getBytes(StandardCharsets.UTF_8));
        }
        if (answer == null) {
            answer = new Answer(404, "{\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("HTTP/1.1 " + answer.status + " \r\nContent-Type: " + (picture ? "image/png" : (page ? "text/html" : "application/json") + "; charset=utf-8")
                + "\r\nContent-Length: " + answer.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(answer.body);
        out.flush();
    }

    /** The body last posted (or put) to a path, null if none. */
    public String written(String path) {
        return written.get(key(path));
    }

    /** One line of the request's head, without its CR LF. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n' && b >= 0; b = in.read()) {
            if (b != '\r') out.write(b);
        }
        return out.toString(StandardCharsets.ISO_8859_1);
    }
}
