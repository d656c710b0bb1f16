/*
 * Helpers shared by the Robolectric tests. serve starts a loopback HTTP server that answers fixed
 * bytes per path and records each request, and address gives its base URL. The caller must stop
 * the server. dictionaryFile builds a small SQLite file with one two-column table. await drains
 * the main looper until a condition holds, so results posted by background threads can be checked.
 */
package br.com.quamera.bibliasagrada;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: a content server on this machine, a small study file, and waiting for
 * background work to reach the main thread.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * A server on this machine answering each path with its bytes (404 otherwise). Each asked path
     * is added to the list.
     */
    public static HttpServer serve(final Map<String, byte[]> files, final List<String> asked) throws IOException {
        // Port 0 lets the system pick a free port, which address reads back. With no executor set,
        // the server runs handlers on its own thread, so the asked list is appended from outside
        // the test thread.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The path is recorded before the lookup, so requests answered with 404 are listed
            // too. getPath leaves out any query string, so /a?x=1 is matched as /a.
            asked.add(path);
            byte[] body = files.get(path);
            // A length of -1 means no body for the 404. For a 200 the exact byte count is sent,
            // except that an empty array gives 0, which this API treats as a chunked reply with
            // nothing written.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            // Closing the body stream ends the exchange, even when nothing was written.
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    public static HttpServer serve(Map<String, byte[]> files) throws IOException {
        // The requests are still collected, into a thread-safe list that no caller reads.
        return serve(files, new CopyOnWriteArrayList<>());
    }

    public static String address(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * A study, hymnal or daily bread file: a table named after it with a title and a text per entry
     * (title1, text1, title2, text2, ...).
     */
    public static File dictionaryFile(File file, String table, String... titlesAndTexts) {
        // Missing parent folders are created. An existing file is opened rather than replaced, so
        // a second call for the same table fails at CREATE TABLE.
        file.getParentFile().mkdirs();
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            // The table name is quoted, so names with spaces or SQL keywords still work. The
            // columns are titulo and texto.
            db.execSQL("CREATE TABLE \"" + table + "\" (titulo TEXT, texto TEXT)");
            // Values are taken in pairs. An odd count, such as ("a", "b", "c"), reaches index 3 on
            // the second pass and throws.
            for (int i = 0; i < titlesAndTexts.length; i += 2) {
                ContentValues entry = new ContentValues();
                entry.put("titulo", titlesAndTexts[i]);
                entry.put("texto", titlesAndTexts[i + 1]);
                db.insert("\"" + table + "\"", null, entry);
            }
        }
        return file;
    }

    /**
     * Runs the main thread's queued work until the condition holds, for up to ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        // The deadline uses wall-clock time, not the looper's clock, so background threads get up
        // to ten real seconds to post their results.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Draining before checking means a condition met by work already queued returns
            // without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                // The short pause gives worker threads time to progress between drains.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of continuing the loop.
                throw new AssertionError(e);
            }
        }
    }
}
