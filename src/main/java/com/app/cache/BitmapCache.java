/*
 * Caches bitmaps in an LRU cache capped at 2 MiB, measuring each entry by its pixel memory through
 * the best API the running Android version offers.
 */
package com.app.cache;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

public final class BitmapCache extends LruCache {

	public BitmapCache() {
		super(2 * 1024 * 1024);
	}

	@Override
	protected final int sizeOf(Object key, Object value) {
		Bitmap bitmap = (Bitmap) value;
		if (Build.VERSION.SDK_INT >= 19) {
			return bitmap.getAllocationByteCount();
		} else if(Build.VERSION.SDK_INT >= 12) {
			return bitmap.getByteCount();
		} else{
			// Oldest fallback assumes 4 bytes per pixel, so a 100×50 bitmap counts as 20000 bytes.
			return bitmap.getHeight() * bitmap.getWidth() * 4;
		}
	}

}
