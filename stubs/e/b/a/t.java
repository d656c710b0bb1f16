package e.b.a;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Volley's RequestQueue (its obfuscated name): runs each request's HTTP GET on a
 * background thread and hands the result to the main thread.
 */
public class t {
    private final Set<s<?>> current = ConcurrentHashMap.newKeySet();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** add */
    public <T> s<T> a(final s<T> request) {
        current.add(request);
        executor.execute(() -> perform(request));
        return request;
    }

    /** cancelAll(tag) */
    public void f(Object tag) {
        for (s<?> request : current) {
            if (tag.equals(request.getTag())) {
                request.cancel();
            }
        }
    }

    private <T> void perform(final s<T> request) {
        if (request.isCanceled()) {
            current.remove(request);
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(body);
            } finally {
                connection.disconnect();
            }
            final T response = request.parseResponse(body.toByteArray());
            mainHandler.post(() -> {
                current.remove(request);
                if (!request.isCanceled()) {
                    request.deliverResponse(response);
                }
            });
        } catch (final Exception e) {
            mainHandler.post(() -> {
                current.remove(request);
                if (!request.isCanceled()) {
                    request.deliverError(e);
                }
            });
        }
    }
}
