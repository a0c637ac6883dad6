package localdrive;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the Google Drive service (README, "Stand-ins"): a small HTTP server on this
 * machine's loopback that answers the Drive v3 requests the app's GoogleDriveClient makes and keeps
 * the files in a folder here: each file's metadata as {@code <id>.json}, an uploaded file's bytes
 * as {@code <id>}. The client is pointed at it by the system property "drive.root.url", set to
 * {@link #start()}'s answer.
 * <ul>
 * <li>GET drive/v3/files?q=..&amp;orderBy=..: the files whose fields match q (clauses
 * {@code field = 'value'} or {@code field = false} joined by "and"), in the given order.</li>
 * <li>POST drive/v3/files: a file made from its metadata alone (a folder).</li>
 * <li>POST upload/drive/v3/files?uploadType=resumable: opens an upload session, whose address is
 * the answer's Location. PUT to that address sends the bytes, in pieces with their Content-Range;
 * a piece that does not follow what the session holds is not kept. Until the length is known and
 * reached the answer is 308 with the Range held, then the new file.</li>
 * </ul>
 * A request without a bearer token is refused (401).
 */
public final class LocalDriveServer {
    private static final Pattern CLAUSE =
            Pattern.compile("\\s*(\\w+)\\s*=\\s*(?:'((?:[^'\\\\]|\\\\.)*)'|(true|false))\\s*");
    private static final Pattern CONTENT_RANGE = Pattern.compile("bytes (?:\\*|(\\d+)-(\\d+))/(\\*|\\d+)");

    private final File dir;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private HttpServer server;
    private String rootUrl;

    /** Keeps the files in {@code dir}, which is made if missing. */
    public LocalDriveServer(File dir) {
        this.dir = dir;
    }

    /** Listens on a free port of the loopback address and gives the root URL to point the client at. */
    public String start() throws IOException {
        new File(dir, "uploads").mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 400, error(400, String.valueOf(e.getMessage())));
            } finally {
                exchange.close();
            }
        });
        server.start();
        rootUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        return rootUrl;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.trim().length() <= "Bearer".length()) {
            send(exchange, 401, error(401, "Login Required."));
            return;
        }
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = body(exchange);
        if (path.equals("/drive/v3/files") && method.equals("GET")) {
            send(exchange, 200, list(query.get("q"), query.get("orderBy")));
        } else if (path.equals("/drive/v3/files") && method.equals("POST")) {
            send(exchange, 200, store(metadata(body), null));
        } else if (path.equals("/upload/drive/v3/files") && "resumable".equals(query.get("uploadType"))
                && method.equals("POST")) {
            JsonObject metadata = metadata(body);
            String type = exchange.getRequestHeaders().getFirst("X-Upload-Content-Type");
            if (!metadata.has("mimeType") && type != null) metadata.addProperty("mimeType", type);
            String session = UUID.randomUUID().toString().replace("-", "");
            sessions.put(session, metadata);
            exchange.getResponseHeaders().set("Location",
                    rootUrl + "upload/drive/v3/files?uploadType=resumable&upload_id=" + session);
            exchange.sendResponseHeaders(200, -1);
        } else if (path.equals("/upload/drive/v3/files") && method.equals("PUT")
                && sessions.containsKey(query.get("upload_id"))) {
            upload(exchange, query.get("upload_id"), body);
        } else {
            send(exchange, 404, error(404, "No such request: " + method + " " + path));
        }
    }

    /** One piece of a resumable upload. */
    private void upload(HttpExchange exchange, String session, byte[] body) throws IOException {
        File part = new File(dir, "uploads/" + session);
        String range = exchange.getRequestHeaders().getFirst("Content-Range");
        Matcher m = CONTENT_RANGE.matcher(range == null ? "" : range.trim());
        if (!m.matches()) throw new IllegalArgumentException("Bad Content-Range: " + range);
        long held = part.length();
        if (m.group(1) != null && Long.parseLong(m.group(1)) == held) {
            try (OutputStream out = new FileOutputStream(part, true)) {
                out.write(body);
            }
            held = part.length();
        }
        if (!m.group(3).equals("*") && Long.parseLong(m.group(3)) == held) {
            JsonObject file = store(sessions.remove(session), part);
            send(exchange, 200, file);
            return;
        }
        if (held > 0) exchange.getResponseHeaders().set("Range", "bytes=0-" + (held - 1));
        exchange.sendResponseHeaders(308, -1);
    }

    /** Gives the metadata a new id and keeps it; an uploaded file's bytes are moved beside it. */
    private JsonObject store(JsonObject metadata, File content) throws IOException {
        String id = UUID.randomUUID().toString().replace("-", "");
        String now = Instant.now().toString();
        metadata.addProperty("kind", "drive#file");
        metadata.addProperty("id", id);
        metadata.addProperty("createdTime", now);
        metadata.addProperty("modifiedTime", now);
        metadata.addProperty("trashed", false);
        if (content != null) {
            metadata.addProperty("size", String.valueOf(content.length()));
            if (!content.renameTo(new File(dir, id))) throw new IOException("Cannot keep " + content);
        }
        Files.write(new File(dir, id + ".json").toPath(), metadata.toString().getBytes(StandardCharsets.UTF_8));
        return metadata;
    }

    private JsonObject list(String q, String orderBy) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        for (File f : files == null ? new File[0] : files) {
            JsonObject file = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            if (q == null || matches(file, q)) found.add(file);
        }
        if (orderBy != null) {
            String[] keys = orderBy.split(",");
            for (int i = keys.length - 1; i >= 0; i--) {
                String[] key = keys[i].trim().split("\\s+");
                Comparator<JsonObject> order = Comparator.comparing(file -> field(file, key[0]));
                found.sort(key.length > 1 && key[1].equals("desc") ? order.reversed() : order);
            }
        }
        JsonArray array = new JsonArray();
        found.forEach(array::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", "drive#fileList");
        answer.add("files", array);
        return answer;
    }

    private static boolean matches(JsonObject file, String q) {
        for (String clause : q.split("(?i)\\s+and\\s+")) {
            Matcher m = CLAUSE.matcher(clause);
            if (!m.matches()) throw new IllegalArgumentException("Invalid Value: " + clause);
            String value = m.group(2) != null ? m.group(2).replaceAll("\\\\(.)", "$1") : m.group(3);
            if (!field(file, m.group(1)).equals(value)) return false;
        }
        return true;
    }

    private static String field(JsonObject file, String name) {
        JsonElement value = file.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject metadata(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return answer;
    }

    private static void send(HttpExchange exchange, int code, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
