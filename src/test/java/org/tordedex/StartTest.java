package org.tordedex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.tordedex.store.AppPrefs;
import org.tordedex.store.ConfigStore;
import org.tordedex.store.LocationFile;

public class StartTest extends AppTest {

	@Test
	public void startStoresConfigAndLocationsAndShowsHome() {
		MainActivity main = open(MainActivity.class, null);
		waitFor(main, "PP/T30S/扬子石化");
		settle(this::locationsSaved);
		assertArrayEquals(new String[] { "PP", "PE", "PVC" }, new ConfigStore(context).getTradeIds("general"));
		assertArrayEquals(new String[] { "PP", "PE" }, new ConfigStore(context).getArticleIds(11));
		assertEquals(3, new LocationFile(context).readLocations().length());
		assertEquals("首页", main.getTitle().toString());
	}

	@Test
	public void chosenMainPageIsShownOnNextStart() {
		MainActivity main = open(MainActivity.class, null);
		shadowOf(main).clickMenuItem(3);
		waitFor(main, "扬子石化");
		assertEquals(3, new AppPrefs(context).getMainPage());
		MainActivity next = open(MainActivity.class, null);
		assertEquals("企业库", next.getTitle().toString());
		waitFor(next, "主营：PP,PE,PVC");
	}

	@Test
	public void configIsReplacedOnlyWhenItsMd5Changes() throws Exception {
		JSONObject stored = new JSONObject("{sta:1,data:{md5:'x',article_class:{'1':{sub:{'11':{sub_key:'PP'}}},'10':{sub:{'14':{sub_key:'PE'}}}},trade_type:{general:{sub_key:'ABS'}}}}");
		new ConfigStore(context).saveConfig(stored);
		startAndWaitForInit();
		String md5 = new ConfigStore(context).getMd5();
		assertArrayEquals(new String[] { "PP", "PE", "PVC" }, new ConfigStore(context).getTradeIds("general"));
		stored.getJSONObject("data").put("md5", md5);
		new ConfigStore(context).saveConfig(stored);
		startAndWaitForInit();
		assertArrayEquals(new String[] { "ABS" }, new ConfigStore(context).getTradeIds("general"));
	}

	/** The location tree is written after the config is handled. */
	private void startAndWaitForInit() {
		new LocationFile(context).getFile().delete();
		open(MainActivity.class, null);
		settle(this::locationsSaved);
	}
}
