/*
 * Small working replacement of the Dropbox API server (not reachable here), for the app's
 * DropBoxUploadWorker, which talks to it through the real Dropbox SDK. It runs on this machine on
 * the loopback interface, over TLS with a certificate made when it starts (by the JDK's keytool),
 * and answers only the request that worker makes: the upload of a file (2/files/upload, in one
 * piece), checked against the one access token it is given. Files are kept under its folder at
 * their Dropbox path (/Records/a.wav is <folder>/Records/a.wav); parent folders are made as Dropbox
 * makes them. The app is pointed at it by the system properties that DropboxServerSetting reads.
 */
package dropboxserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class DropboxServer {
    private static final char[] STORE_PASSWORD = "dropbox-server".toCharArray();

    private final File root;
    private final String accessToken;
    private final File certificate;
    private final HttpsServer server;
    private final AtomicLong revisions = new AtomicLong(0x100000000L);

    private DropboxServer(File root, String accessToken) throws Exception {
        this.root = root;
        this.accessToken = accessToken;
        File keys = new File(root, ".server");
        keys.mkdirs();
        File store = new File(keys, "keystore.p12");
        store.delete();
        keytool("-genkeypair", "-alias", "server", "-keyalg", "EC", "-groupname", "secp256r1",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", new String(STORE_PASSWORD));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, STORE_PASSWORD);
        }
        certificate = new File(keys, "certificate.pem");
        String pem = "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder().encodeToString(keyStore.getCertificate("server").getEncoded())
                + "\n-----END CERTIFICATE-----\n";
        Files.write(certificate.toPath(), pem.getBytes(StandardCharsets.US_ASCII));
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, STORE_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server keeping its files in {@code root} and accepting {@code accessToken}. */
    public static DropboxServer start(File root, String accessToken) throws Exception {
        return new DropboxServer(root, accessToken);
    }

    /** Host and port to point the app at ("localhost:PORT"; the certificate is made for localhost). */
    public String getAddress() {
        return "localhost:" + server.getAddress().getPort();
    }

    /** The server's certificate (PEM), the one the app trusts when pointed at this server. */
    public File getCertificate() {
        return certificate;
    }

    /** The local file holding what was uploaded to the Dropbox path {@code path}. */
    public File file(String path) {
        return new File(root, path);
    }

    public void stop() {
        server.stop(0);
    }

    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) throw new IOException("keytool failed: " + output);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!("Bearer " + accessToken).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.getRequestBody().readAllBytes();
                error(exchange, 401, "invalid_access_token/", new JSONObject().put(".tag", "invalid_access_token"));
            } else if ("POST".equals(exchange.getRequestMethod())
                    && "/2/files/upload".equals(exchange.getRequestURI().getPath())) {
                upload(exchange, new JSONObject(exchange.getRequestHeaders().getFirst("Dropbox-API-Arg")));
            } else {
                exchange.getRequestBody().readAllBytes();
                reply(exchange, 404, "text/plain", "Unknown API function: " + exchange.getRequestURI().getPath());
            }
        } catch (JSONException e) {
            reply(exchange, 400, "text/plain", "Error in call: " + e.getMessage());
        } finally {
            exchange.close();
        }
    }

    /** files/upload: the body is the file; the argument names its path and what a clash does. */
    private void upload(HttpExchange exchange, JSONObject arg) throws IOException, JSONException {
        String path = arg.getString("path");
        File file = new File(root, path);
        // A Dropbox path is absolute and has no "." or ".." parts, so no file lands outside root.
        if (!path.startsWith("/") || path.endsWith("/") || ("/" + path + "/").matches(".*/\\.{1,2}/.*")) {
            exchange.getRequestBody().readAllBytes();
            writeFailed(exchange, "malformed_path", new JSONObject().put(".tag", "malformed_path"));
            return;
        }
        Object mode = arg.opt("mode");
        String modeTag = mode instanceof JSONObject ? ((JSONObject) mode).getString(".tag") : arg.optString("mode", "add");
        if (file.exists() && !"overwrite".equals(modeTag)) {
            if (!arg.optBoolean("autorename", false)) {
                exchange.getRequestBody().readAllBytes();
                writeFailed(exchange, "conflict/file", new JSONObject().put(".tag", "conflict")
                        .put("conflict", new JSONObject().put(".tag", "file")));
                return;
            }
            file = freeName(file);
        }
        file.getParentFile().mkdirs();
        File part = new File(file.getParentFile(), "." + file.getName() + ".part");
        try (InputStream body = exchange.getRequestBody()) {
            Files.copy(body, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        String stored = path.substring(0, path.lastIndexOf('/') + 1) + file.getName();
        String now = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        String rev = Long.toHexString(revisions.incrementAndGet());
        JSONObject metadata = new JSONObject()
                .put("name", file.getName())
                .put("id", "id:" + rev)
                .put("client_modified", arg.optString("client_modified", now))
                .put("server_modified", now)
                .put("rev", rev)
                .put("size", file.length())
                .put("path_lower", stored.toLowerCase())
                .put("path_display", stored)
                .put("is_downloadable", true);
        reply(exchange, 200, "application/json", metadata.toString());
    }

    /** Dropbox's autorename: "a.wav" becomes "a (1).wav", "a (2).wav" ... whichever is free. */
    private static File freeName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        File free = file;
        for (int n = 1; free.exists(); n++) {
            free = new File(file.getParentFile(), base + " (" + n + ")" + extension);
        }
        return free;
    }

    private static void writeFailed(HttpExchange exchange, String summary, JSONObject reason)
            throws IOException, JSONException {
        error(exchange, 409, "path/" + summary + "/", new JSONObject().put(".tag", "path")
                .put("reason", reason).put("upload_session_id", ""));
    }

    private static void error(HttpExchange exchange, int status, String summary, JSONObject error)
            throws IOException, JSONException {
        reply(exchange, status, "application/json",
                new JSONObject().put("error_summary", summary).put("error", error).toString());
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
