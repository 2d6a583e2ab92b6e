/*
 * Checks list caching. A first page loaded once appears at once on the next start and is still
 * shown after a failed refresh. The cache also keeps only the latest copy stored under one key.
 */
package org.tordedex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.app.cache.CacheStore;

import org.junit.Test;

public class ListRulesTest extends AppTest {

	@Test
	public void cachedFirstPageShowsAtOnceAndStaysWhenTheRefreshFails() throws Exception {
		openPage(2, "PVC/SG-5/天业");
		System.setProperty("http.proxyPort", "1");
		MainActivity again = open(MainActivity.class, null);
		// The five rows are counted right after opening, before any queued task has run, so they
		// come from the cache.
		assertEquals(5, ((ListView) again.findViewById(R.id.list)).getAdapter().getCount());
		drain();
		waitFor(again, "PVC/SG-5/天业");
	}

	@Test
	public void cacheKeepsTheLatestCopyOfAPage() {
		CacheStore store = new CacheStore(context);
		store.put("http://www.tradeapp.example/app/spot/lists", "{\"v\":1}");
		store.put("http://www.tradeapp.example/app/spot/lists", "{\"v\":2}");
		assertEquals("{\"v\":2}", store.get("http://www.tradeapp.example/app/spot/lists"));
		store.close();
	}

	/** Waits for the queued background tasks, then runs what they posted. */
	private static void drain() throws InterruptedException {
		// A latch queued on the serial executor counts down only after the tasks queued before it.
		// Idling the main looper afterwards runs what those tasks posted.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
