package com.bumptech.glide;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for Glide's RequestBuilder: fetches the image on a background thread and, on the main
 * thread, offers it to the listener, which may set it itself, or else sets it into the view.
 */
public class RequestBuilder<T> {
    private final Activity activity;
    private final String url;
    private RequestListener<Drawable> listener;

    RequestBuilder(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public RequestBuilder<T> listener(RequestListener<Drawable> listener) {
        this.listener = listener;
        return this;
    }

    public void into(final ImageView view) {
        final Target<Drawable> target = new Target<Drawable>() {
        };
        // Each call starts its own thread and keeps no cache; Glide itself uses a thread pool,
        // caches in memory and on disk, and cancels an earlier load into the same view.
        new Thread(() -> {
            Drawable image = null;
            try (InputStream in = new URL(url).openStream()) {
                image = new BitmapDrawable(activity.getResources(), BitmapFactory.decodeStream(in));
            } catch (Exception e) {
                image = null;
            }
            final Drawable loaded = image;
            activity.runOnUiThread(() -> {
                if (loaded == null) {
                    if (listener != null) {
                        listener.onLoadFailed(new GlideException("cannot load " + url), url, target, true);
                    }
                } else if (listener == null
                        || !listener.onResourceReady(loaded, url, target, DataSource.REMOTE, true)) {
                    view.setImageDrawable(loaded);
                }
            });
        }).start();
    }
}
