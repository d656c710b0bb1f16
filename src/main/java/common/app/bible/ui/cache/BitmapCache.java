/*
 * A memory cache for Volley's ImageLoader, keyed by the loader's string key, that evicts the least
 * recently used bitmaps first.
 */
package common.app.bible.ui.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The image loader's memory cache of the last images, up to an eighth of the memory.
 */
public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapCache() {
        // maxMemory is in bytes and sizeOf also counts bytes, so, for example, a 256 MB heap gives
        // a 32 MB limit.
        super((int) (Runtime.getRuntime().maxMemory() / 8));
    }

    @Override
    protected int sizeOf(String url, Bitmap bitmap) {
        // Measured in bytes so the size matches the unit of the limit.
        return bitmap.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
