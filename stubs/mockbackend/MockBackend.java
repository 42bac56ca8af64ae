package mockbackend;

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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the remote backend: a small HTTP server on 127.0.0.1 (a free port) that the app's own
 * mock switch (retrofit.HttpMockInterceptor) sends switched-on requests to. It answers each POST by its
 * form field {@code functionId} with the JSON text of the file
 * {@code <folder>/<functionId with '/' replaced by '_'>.json}; for a functionId it has no file for (or a
 * request without one) it answers HTTP 404. A GET without functionId (a file download) gets the bytes of
 * the file named by the path's last segment in the folder, or 404. A multipart/form-data POST is read part by part:
 * text parts as form fields, file parts as (field name, filename); one without a functionId part (the app's file
 * upload sends only its file) is known by its path, e.g. {@code /import/uploadImg} answers from
 * {@code import_uploadImg.json}. It invents nothing. Every request it gets is recorded
 * (functionId, the decoded form fields and the file parts) for the caller to read.
 *
 * Usage:
 * <pre>
 *   MockBackend server = MockBackend.start("src/test/resources/mock/LoginTest"); // the answers' folder
 *   server.port();        // the port it listens on; server.address() gives "127.0.0.1:PORT"
 *   ...                   // point the app's mock address at server.address(), run the job
 *   server.requests();    // what it got, in order: each has functionId and fields (name -> value)
 *   server.stop();
 * </pre>
 */
public class MockBackend {

    /** One request as the server received it. */
    public static class Received {
        public final String method;
        public final String path;
        public final String functionId;
        /** decoded form fields (and query parameters), in their order */
        public final Map<String, String> fields;
        /** multipart file parts: field name -> filename, in their order */
        public final Map<String, String> files;

        Received(String method, String path, String functionId, Map<String, String> fields, Map<String, String> files) {
            this.method = method;
            this.path = path;
            this.functionId = functionId;
            this.fields = Collections.unmodifiableMap(fields);
            this.files = Collections.unmodifiableMap(files);
        }

        @Override
        public String toString() {
            return method + " " + path + " functionId=" + functionId + " " + fields + " files=" + files;
        }
    }

    private final File folder;
    private final HttpServer server;
    private final List<Received> requests = Collections.synchronizedList(new ArrayList<>());

    private MockBackend(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server answering from the JSON files in {@code folder}. */
    public static MockBackend start(File folder) {
        try {
            MockBackend backend = new MockBackend(folder);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("mock backend could not start", e);
        }
    }

    public static MockBackend start(String folder) {
        return start(new File(folder));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "127.0.0.1:PORT", the form the app's mock address setting takes. */
    public String address() {
        return "127.0.0.1:" + port();
    }

    /** A copy of the requests received so far, oldest first. */
    public List<Received> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The functionIds received so far, oldest first. */
    public List<String> functionIds() {
        List<String> ids = new ArrayList<>();
        for (Received r : requests()) {
            ids.add(r.functionId);
        }
        return ids;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, String> files = new LinkedHashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            decodeForm(query, fields);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
                decodeForm(new String(body, StandardCharsets.UTF_8), fields);
            }
            boolean multipart = contentType != null && contentType.startsWith("multipart/form-data");
            if (multipart) {
                decodeMultipart(contentType, body, fields, files);
            }
            String functionId = fields.get("functionId");
            if (functionId == null && multipart) {
                functionId = exchange.getRequestURI().getPath().substring(1);
            }
            requests.add(new Received(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), functionId, fields, files));
            if ("GET".equals(exchange.getRequestMethod()) && functionId == null) {
                // a file download (e.g. the app's update package): the file of that name in the folder
                File download = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
                if (download.isFile()) {
                    byte[] bytes = Files.readAllBytes(download.toPath());
                    exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    exchange.sendResponseHeaders(200, bytes.length);
                    exchange.getResponseBody().write(bytes);
                    return;
                }
            }

            File answer = functionId == null ? null : new File(folder, functionId.replace('/', '_') + ".json");
            if (!"POST".equals(exchange.getRequestMethod()) || answer == null || !answer.isFile()) {
                byte[] text = ("no answer for functionId " + functionId).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(404, text.length);
                exchange.getResponseBody().write(text);
                return;
            }
            byte[] json = Files.readAllBytes(answer.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, json.length);
            OutputStream out = exchange.getResponseBody();
            out.write(json);
        } finally {
            exchange.close();
        }
    }

    private static void decodeForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go into {@code fields}, file parts (those with a filename) into {@code files} as name -> filename. */
    private static void decodeMultipart(String contentType, byte[] body, Map<String, String> fields, Map<String, String> files) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so file bytes pass through the split unchanged
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String name = headerParam(headers, "name");
            if (name == null) {
                continue;
            }
            String filename = headerParam(headers, "filename");
            if (filename != null) {
                files.put(name, filename);
            } else {
                String value = part.substring(headersEnd + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The quoted value of {@code key="..."} in a part's Content-Disposition header, or null. */
    private static String headerParam(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
