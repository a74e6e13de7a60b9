/*
 * Starts a separate Java process running stubs/server/StubServer.java when nothing is found on the
 * local port 443, and lets tests call its __stub control paths. ensureUp must run before call,
 * since call opens a plain HTTPS connection and reads the JSON reply's data field. The static
 * process field is the only shared state, and ensureUp is synchronized so two callers cannot both
 * start it.
 */
package com.telrotia.qingsc;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * Starts the server stand-in (stubs/server) as a process of its own when it is not up, stops it
 * when this JVM ends, and makes a test's own calls to it.
 */
public final class StubServerProcess {

    /**
     * The working folder for the server's files and log; the stub.work system property overrides
     * the target/stub-server default.
     */
    private static final File WORK = new File(System.getProperty("stub.work", "target/stub-server"));
    private static Process process;

    private StubServerProcess() {
    }

    public static synchronized void ensureUp() {
        if (process != null || listening()) return;
        try {
            WORK.mkdirs();
            File log = new File(WORK, "server.log");
            String java = System.getProperty("java.home") + "/bin/java";
            process = new ProcessBuilder(java, "stubs/server/StubServer.java", WORK.getPath(), "443", "stubs/server/hosts")
                    .redirectErrorStream(true).redirectOutput(log).start();
            // The hook is only registered when this method starts the process, so a server found
            // already listening is left running.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
            // Polls the log every 100 ms, up to 600 times (about 60 seconds). It returns as soon
            // as the log contains "listening" and throws with the whole log if the process has
            // exited.
            for (int i = 0; i < 600; i++) {
                if (log.exists() && Files.readString(log.toPath()).contains("listening")) return;
                if (!process.isAlive()) throw new IllegalStateException(Files.readString(log.toPath()));
                Thread.sleep(100);
            }
            throw new IllegalStateException("the server stand-in did not start");
        } catch (Exception e) {
            // This also wraps the IllegalStateExceptions thrown inside the try, so callers always
            // see an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A test's own call: the control path's data field. */
    public static String call(String path, String... params) {
        try {
            StringBuilder url = new StringBuilder("https://www.gamesdk.example/__stub/").append(path).append('?');
            // params are name/value pairs, and only the values are URL-encoded. An odd count fails
            // on params[i + 1]. For example, call("user", "mobile", "13900000092") requests
            // __stub/user?mobile=13900000092&, keeping the trailing '&'.
            for (int i = 0; i < params.length; i += 2) {
                url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8)).append('&');
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            try (InputStream in = connection.getInputStream()) {
                JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                // A data value that is missing or JSON null gives null. Any other value is turned
                // into a string, so the number 42 gives "42".
                return reply.isNull("data") ? null : String.valueOf(reply.get("data"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
