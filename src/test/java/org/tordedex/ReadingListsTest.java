/*
 * Drives the analysis and about pages from the main menu, the spot page and its VIP lists, and the
 * home spot tab, then checks what they show. The analysis test narrows a list by category and
 * follows a row into an article. The about test makes the web view fail and reloads it, then opens
 * a service from the second tab. The spot tests check prices, VIP lists by type, and the column
 * bar that pins to the top of the home spot list while it scrolls.
 */
package org.tordedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;
import org.tordedex.about.HisuServiceActivity;
import org.tordedex.news.ArticleActivity;
import org.tordedex.spot.SpotVipActivity;

/** Analysis, about and spot pages. */
public class ReadingListsTest extends AppTest {

	@Test
	public void analysisArticlesNarrowByCategoryAndOpenWithTheTabTitle() {
		MainActivity main = openPage(4, "PP日评：华东价格小幅上涨");
		// The pager's first child is the first analysis list.
		View daily = ((ViewPager) main.findViewById(R.id.pager)).getChildAt(0);
		ListView list = (ListView) daily.findViewById(R.id.list);
		RadioGroup categories = (RadioGroup) daily.findViewById(R.id.radioGroup);
		((RadioButton) categories.getChildAt(2)).setChecked(true);
		// Choice 0 of the strip is "all", so child 2 is the second stored category, and it narrows
		// the list to one row.
		settle(() -> list.getAdapter().getCount() == 1);
		tap(list, "PE日评");
		Intent article = started(main);
		assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
		// The article is titled with the list's own title, not the chosen category.
		assertEquals("每日评述", article.getStringExtra("tag"));
		ArticleActivity shown = open(ArticleActivity.class, article);
		assertEquals("每日评述", shown.getTitle().toString());
		// The article's web view loads the row's url, after the activity starts.
		settle(() -> article.getStringExtra("url").equals(shadowWeb(shown).getLastLoadedUrl()));
	}

	private static ShadowWebView shadowWeb(android.app.Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webview));
	}

	@Test
	public void aboutPageReloadsAfterAnErrorAndServicesOpen() {
		MainActivity main = openPage(5, "公司简介");
		WebView web = (WebView) main.findViewById(R.id.webview);
		settle(() -> "http://www.appserver.example/app/about/".equals(shadowOf(web).getLastLoadedUrl()));
		// A load error must bring up the reload button.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "http://www.appserver.example/app/about/");
		View reload = main.findViewById(R.id.btn_reload);
		assertEquals(View.VISIBLE, reload.getVisibility());
		// A blank page is loaded first, so the check below can only pass if reload loads the about
		// address again.
		web.loadUrl("about:blank");
		reload.performClick();
		// Reload shows the web view again.
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("http://www.appserver.example/app/about/", shadowOf(web).getLastLoadedUrl());
		tab(main, 1);
		waitFor(main, "会员服务");
		View services = ((ViewPager) main.findViewById(R.id.pager)).getChildAt(1);
		// A tapped service opens with its row title as the tag.
		tap((ListView) services.findViewById(R.id.list), "会员服务");
		Intent service = started(main);
		assertEquals(HisuServiceActivity.class.getName(), service.getComponent().getClassName());
		assertEquals("会员服务", service.getStringExtra("tag"));
	}

	@Test
	public void spotListsShowPricesAndVipListByType() {
		MainActivity main = openPage(2, "PVC/SG-5/天业");
		// The spot page shows the column bar above price rows, including rows priced as "电议".
		assertTrue(texts(main.findViewById(R.id.container)).containsAll(java.util.Arrays.asList("品名/牌号/厂家", "8450", "电议")));
		Intent vip = new Intent(context, SpotVipActivity.class).putExtra("type", "south");
		SpotVipActivity south = open(SpotVipActivity.class, vip);
		waitFor(south, "PP/K8003/茂名石化");
		// The "south" list holds only its own type's rows, so a row the home list shows is
		// missing.
		assertTrue(!texts(south.getWindow().getDecorView()).contains("PP/T30S/扬子石化"));
	}

	@Test
	public void homeSpotTypesOpenVipListsAndTheBarPinsOnScroll() {
		MainActivity main = open(MainActivity.class, null);
		waitFor(main, "PP/T30S/扬子石化");
		tab(main, 2);
		waitFor(main, "华东现货报价");
		View spot = ((ViewPager) main.findViewById(R.id.pager)).getChildAt(2);
		ListView list = (ListView) spot.findViewById(R.id.list);
		ViewGroup container = (ViewGroup) spot.findViewById(R.id.container);
		// The first list row is a header whose second child opens the east VIP list.
		View east = ((ViewGroup) list.getChildAt(0)).getChildAt(1);
		list.setSelection(3);
		// Scrolling past the header adds the pinned bar as the container's second child.
		settle(() -> container.getChildCount() == 2 && container.getChildAt(1).getVisibility() == View.VISIBLE);
		View bar = container.getChildAt(1);
		list.setSelection(4);
		settle(() -> bar.getWidth() > 0);
		// The pinned bar's height stays under half the container, so it does not grow over the
		// list.
		assertTrue("bar height " + bar.getHeight(), bar.getHeight() < container.getHeight() / 2);
		list.setSelection(0);
		// Back at the top, the pinned bar is hidden.
		settle(() -> container.getChildAt(1).getVisibility() == View.GONE);
		east.performClick();
		Intent vip = started(main);
		assertEquals(SpotVipActivity.class.getName(), vip.getComponent().getClassName());
		assertEquals("east", vip.getStringExtra("type"));
	}
}
