/*
 * Checks the first two tabs of the main screen. The supply tab must show a banner with two
 * indicators, load its image and move to the second ad on its own. A tap on a supply row there
 * opens the company. The article tab loads once it is shown, and a tap on an article opens
 * ArticleActivity with the tab's title and the article's url.
 */
package org.tordedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.Test;
import org.tordedex.company.CompanyDetailActivity;
import org.tordedex.news.ArticleActivity;

public class HomeTest extends AppTest {

	@Test
	public void supplyTabShowsBannerCompanyCardAndSupplies() {
		MainActivity main = open(MainActivity.class, null);
		waitFor(main, "PP/T30S/扬子石化");
		// The indicators and the image are looked up from the pager's parent, which holds the
		// whole banner.
		View banner = (View) main.findViewById(R.id.header_pager).getParent();
		assertEquals(2, ((RadioGroup) banner.findViewById(R.id.radioGroup)).getChildCount());
		settle(() -> ((ImageView) banner.findViewById(R.id.img)).getDrawable() != null);
		ViewPager ads = (ViewPager) banner.findViewById(R.id.header_pager);
		// No touch is sent, so reaching item 1 shows that the banner advances by itself.
		settle(() -> ads.getCurrentItem() == 1);
		ListView list = (ListView) main.findViewById(R.id.list);
		tap(list, "扬子石化");
		Intent detail = started(main);
		assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("id"));
	}

	@Test
	public void articleTabLoadsWhenShownAndOpensArticles() {
		MainActivity main = open(MainActivity.class, null);
		waitFor(main, "PP/T30S/扬子石化");
		tab(main, 1);
		assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		waitFor(main, "PP日评：华东价格小幅上涨");
		// Takes the list inside the second child of the pager, the article tab just selected.
		ListView list = (ListView) ((ViewPager) main.findViewById(R.id.pager)).getChildAt(1).findViewById(R.id.list);
		tap(list, "PP日评");
		Intent article = started(main);
		assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
		// The tag is the list's own title, which becomes the article screen's title.
		assertEquals("资讯", article.getStringExtra("tag"));
		assertTrue(article.getStringExtra("url").endsWith("/app/article/view/?id=1"));
	}
}
