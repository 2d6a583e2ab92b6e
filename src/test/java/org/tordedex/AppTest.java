package org.tordedex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.tordedex.store.AppPrefs;
import org.tordedex.store.ConfigStore;

import market.MarketServer;

/** Runs each test against a fresh market stand-in, logged out; helpers to wait for and read screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Context context;

	@Before
	public void startMarket() throws Exception {
		MarketServer.start();
		context = RuntimeEnvironment.getApplication();
		new AppPrefs(context).clearUser();
	}

	/** The start has written the location tree; read by length, as LocationFile's constructor deletes an empty file. */
	protected boolean locationsSaved() {
		return new File(context.getFilesDir(), "tdist.json").length() > 0;
	}

	/** Runs the main looper, with the background tasks, until done holds. */
	protected static void settle(BooleanSupplier done) {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	/** The visible texts under a view, in order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView) {
				out.add(((TextView) view).getText().toString());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					out.addAll(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return out;
	}

	protected static void waitFor(Activity activity, String text) {
		settle(() -> texts(activity.getWindow().getDecorView()).contains(text));
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity the given one asked to start last. */
	protected static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Starts once, so that the init config is stored, then opens the given main page from the menu. */
	protected MainActivity openPage(int page, String shown) {
		MainActivity main = open(MainActivity.class, null);
		settle(() -> new ConfigStore(context).hasConfig());
		shadowOf(main).clickMenuItem(page);
		waitFor(main, shown);
		return main;
	}

	/** Taps the tab of a TabFactory screen. */
	protected static void tab(Activity activity, int index) {
		((RadioButton) ((RadioGroup) activity.findViewById(R.id.tabScroll).findViewById(R.id.radioGroup)).getChildAt(index)).setChecked(true);
	}

	/** Taps the list row whose text holds the given text with a finger: a press and a release on its middle. */
	protected static void tap(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).stream().anyMatch(t -> t.contains(text))) {
				float x = (row.getLeft() + row.getRight()) / 2f, y = (row.getTop() + row.getBottom()) / 2f;
				long now = SystemClock.uptimeMillis();
				list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				return;
			}
		}
		fail("no row " + text);
	}
}
