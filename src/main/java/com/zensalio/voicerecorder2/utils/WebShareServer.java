/*
 * Serves the recordings over plain HTTP. start runs serve on a daemon thread, which binds the port
 * and then accepts one connection at a time, handling each to completion before accepting the
 * next. stop sets stopped and closes both sockets under the object's lock, so the blocked accept
 * throws and the loop ends; it can be called from another thread or from handle itself on
 * "/disconnect". handle parses the request line, checks the path, then the PIN, and answers
 * through sendPage or sendFile. Listener callbacks run on the server thread, not the main thread.
 */
package com.zensalio.voicerecorder2.utils;

import android.content.Context;
import android.util.Log;

import app.prefs.RecordRepository;

import com.zensalio.voicerecorder2.model.Record;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The Wi-Fi transfer server: plain HTTP on port 8800 of this device, for a browser on the same
 * network. Every request must carry the PIN (the page's form sends it as ?pin=):
 * "/" the recordings list, "/download?file=NAME" a recording's file, "/disconnect" stops the
 * server from the browser. Only the files of the recordings list are served. One client is
 * answered at a time, on the server's own thread.
 */
public class WebShareServer {
    public static final int PORT = 8800;
    private static final String TAG = "WebShareServer";

    public interface ShareServerListener {
        void onFileDownloading(String fileName);

        void onServerStopped();

        void onPageLoaded();
    }

    private final Context context;
    private final ShareServerListener listener;
    /**
     * Compared as an exact string; when it is null, every PIN is refused.
     */
    private final String pin;
    /**
     * serverSocket and connection are written by the server thread and closed by stop, always
     * under this object's lock.
     */
    private ServerSocket serverSocket;
    private Socket connection;
    private boolean stopped;

    public WebShareServer(Context context, ShareServerListener listener, String pin) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.pin = pin;
    }

    /** Four digits, leading zeros kept. */
    public static String generatePin() {
        // nextInt(10000) gives 0–9999, and %04d pads it, so 7 becomes "0007".
        return String.format(Locale.ROOT, "%04d", new SecureRandom().nextInt(10000));
    }

    public void start() {
        Thread thread = new Thread(this::serve, TAG);
        thread.setDaemon(true);
        thread.start();
    }

    /** Closes the listening socket and the open connection; the server's thread then ends. */
    public synchronized void stop() {
        // Set before closing, so the exception the closed socket raises in serve is not logged as
        // an error.
        stopped = true;
        closeQuietly(serverSocket);
        closeQuietly(connection);
    }

    private void serve() {
        try {
            ServerSocket socket = new ServerSocket();
            try {
                // Lets the port be bound again soon after a previous server closed it.
                socket.setReuseAddress(true);
                socket.bind(new java.net.InetSocketAddress(PORT));
            } catch (IOException e) {
                closeQuietly(socket);
                throw e;
            }
            // If stop ran while bind was in progress, serverSocket was still null and stop could
            // not close it, so the new socket is closed here instead.
            synchronized (this) {
                if (stopped) {
                    socket.close();
                    return;
                }
                serverSocket = socket;
            }
            while (true) {
                // Blocks until a client connects; once stop closes the socket, this throws and the
                // outer catch ends the thread.
                Socket client = socket.accept();
                synchronized (this) {
                    // Recorded so that stop can close a connection mid-request, for example during
                    // a long download.
                    connection = client;
                }
                try {
                    // A client that sends nothing for 10 seconds makes readLine throw; the error
                    // is logged, the socket closed, and the next client accepted.
                    client.setSoTimeout(10000);
                    handle(client);
                } catch (IOException e) {
                    Log.w(TAG, "request failed", e);
                } finally {
                    closeQuietly(client);
                }
            }
        } catch (IOException e) {
            // stop() closed the socket, or the port could not be had.
            synchronized (this) {
                if (!stopped) Log.e(TAG, "server ended", e);
            }
        }
    }

    private void handle(Socket client) throws IOException {
        // ISO-8859-1 maps each byte to one char, so percent-encoded UTF-8 in the target reaches
        // URLDecoder unchanged.
        BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        String requestLine = reader.readLine();
        if (requestLine == null) return;
        // The headers are read and not needed.
        String header;
        do {
            header = reader.readLine();
        } while (header != null && !header.isEmpty());
        String[] parts = requestLine.split(" ");
        // For example, "GET /download?pin=0042&file=a%20b.m4a HTTP/1.1" gives the path
        // "/download", the pin "0042" and the file "a b.m4a".
        String target = parts.length > 1 ? parts[1] : "/";
        int queryStart = target.indexOf('?');
        String path = queryStart < 0 ? target : target.substring(0, queryStart);
        Map<String, String> query = parseQuery(queryStart < 0 ? "" : target.substring(queryStart + 1));
        OutputStream out = client.getOutputStream();

        String givenPin = query.get("pin");
        // The checks run in order: an unknown path gets 404 even without a PIN, a missing PIN gets
        // the form, and a wrong PIN gets 403.
        if (!path.equals("/") && !path.equals("/download") && !path.equals("/disconnect")) {
            sendPage(out, "404 Not Found", "<p>Not found.</p>");
        } else if (givenPin == null) {
            sendPage(out, "200 OK", pinForm(""));
        } else if (!isPinAccepted(givenPin)) {
            try {
                // The single server thread sleeps here, so every other client waits out this
                // second too.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared.
                Thread.currentThread().interrupt();
            }
            sendPage(out, "403 Forbidden", pinForm("<p>Wrong PIN.</p>"));
        } else if (path.equals("/")) {
            sendPage(out, "200 OK", listPage());
            listener.onPageLoaded();
        } else if (path.equals("/download")) {
            File file = findRecording(query.get("file"));
            if (file == null) {
                sendPage(out, "404 Not Found", "<p>No such recording.</p>");
            } else {
                // Reported before any bytes are sent.
                listener.onFileDownloading(file.getName());
                sendFile(out, file);
            }
        } else {
            sendPage(out, "200 OK", "<p>Disconnected.</p>");
            // stop closes the listening socket; handle then returns, the finally block closes this
            // client, and the next accept throws, ending serve without logging.
            stop();
            listener.onServerStopped();
        }
    }

    public boolean isPinAccepted(String givenPin) {
        // No normalisation is applied: "42" does not match "0042".
        return pin != null && pin.equals(givenPin);
    }

    /**
     * The file of the recording of that file name in the recordings list, or null: a name with a
     * path, or of a file that is not a listed recording, is never served.
     */
    public File findRecording(String fileName) {
        // A name containing a separator never equals a listed file's getName; if two recordings
        // share a file name, the first one listed is served.
        if (fileName == null) return null;
        for (Record record : RecordRepository.getInstance(context).getRecords()) {
            File file = new File(record.getFilePath());
            if (file.getName().equals(fileName) && file.isFile()) return file;
        }
        return null;
    }

    private String listPage() {
        StringBuilder rows = new StringBuilder();
        for (Record record : RecordRepository.getInstance(context).getRecords()) {
            File file = new File(record.getFilePath());
            // Recordings whose file is missing get no row; if none remain, the "No recordings."
            // row is added.
            if (!file.isFile()) continue;
            // Names and the PIN are URL-encoded in the link, with &amp; in the attribute, and
            // HTML-escaped in the visible text.
            rows.append("<tr><td><a href=\"/download?pin=").append(encode(pin)).append("&amp;file=")
                    .append(encode(file.getName())).append("\">").append(escape(record.getFileName()))
                    .append("</a></td><td>").append(escape(record.getDateTime()))
                    .append("</td><td>").append(escape(Utils.formatFileSize(file.length()))).append("</td></tr>\n");
        }
        if (rows.length() == 0) rows.append("<tr><td colspan=\"3\">No recordings.</td></tr>\n");
        return "<table>\n<tr><th>Name</th><th>Date</th><th>Size</th></tr>\n" + rows + "</table>\n"
                + "<p><a href=\"/disconnect?pin=" + encode(pin) + "\">Disconnect</a></p>";
    }

    private static String pinForm(String message) {
        return message + "<form action=\"/\" method=\"get\"><label>PIN <input name=\"pin\" type=\"password\" "
                + "inputmode=\"numeric\" autofocus></label> <button type=\"submit\">Open</button></form>";
    }

    private static void sendPage(OutputStream out, String status, String body) throws IOException {
        // Content-Length counts the UTF-8 bytes of the page, not its characters.
        byte[] html = ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Voice Recorder</title></head><body>\n"
                + "<h1>Voice Recorder</h1>\n" + body + "\n</body></html>\n").getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: "
                + html.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(html);
        out.flush();
    }

    private static void sendFile(OutputStream out, File file) throws IOException {
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + file.length()
                + "\r\nContent-Disposition: attachment; filename*=UTF-8''" + encode(file.getName()).replace("+", "%20")
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
        }
        out.flush();
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> values = new HashMap<>();
        // For example, "pin=1&x" gives pin "1" and x "". For a repeated key, the later value wins.
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                // A pair that fails to decode, such as "%zz", is dropped on its own; the other
                // pairs are kept.
                values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception ignored) {
                // A malformed pair is left out.
            }
        }
        return values;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this is not reached in
            // practice.
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        if (text == null) return "";
        // "&" is replaced first so the entities added afterwards are not escaped again: "<"
        // becomes "&lt;", not "&amp;lt;".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
