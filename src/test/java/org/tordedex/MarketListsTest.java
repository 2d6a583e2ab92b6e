/*
 * Checks the supply market (menu page 1) and the company lists (menu page 3). page() finds a
 * pager's page by its position, since the pager's children need not be in page order. The tests
 * cover the header bar for each supply type, narrowing the list by category, and the extras a
 * tapped row passes to the detail screen it opens.
 */
package org.tordedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.tordedex.company.CompanyDetailActivity;
import org.tordedex.company.ShopDetailActivity;
import org.tordedex.store.AppPrefs;
import org.tordedex.supply.SupplyDetailActivity;

/** The supply market and the company lists, opened from the launcher's menu. */
public class MarketListsTest extends AppTest {

	private static View page(MainActivity main, int index) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Page index i sits at left edge i times the pager width. With a width of 480, page 2
			// is the child whose left is 960.
			if (pager.getChildAt(i).getLeft() == index * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("page " + index);
	}

	@Test
	public void supplyTypeListPagesNarrowsByCategoryAndOpensDetail() {
		MainActivity main = openPage(1, "PP/T30S/扬子石化");
		View general = page(main, 0);
		assertTrue(texts(general).contains("品名/牌号/厂家"));
		ListView list = (ListView) general.findViewById(R.id.list);
		// The general page starts with all seven rows, before any category is chosen.
		settle(() -> list.getAdapter().getCount() == 7);
		RadioGroup categories = (RadioGroup) general.findViewById(R.id.radioGroup);
		// The category buttons read in order, with "全部" first. Checking index 1 picks PP.
		assertEquals("[全部, PP, PE, PVC]", texts(categories).toString());
		((RadioButton) categories.getChildAt(1)).setChecked(true);
		// Picking PP narrows the same list from seven rows to three.
		settle(() -> list.getAdapter().getCount() == 3);
		tap(list, "PP/K8003");
		Intent detail = started(main);
		assertEquals(SupplyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("general", detail.getStringExtra("type"));
		assertEquals("4", detail.getStringExtra("id"));
	}

	@Test
	public void otherSupplyTypesUseTheirOwnBarAndRows() {
		MainActivity main = openPage(1, "PP/T30S/扬子石化");
		// Tab 3 shows rows in its own name/colour/grade form, under a matching header bar.
		tab(main, 3);
		waitFor(main, "再生PE/白色/二级");
		assertTrue(texts(page(main, 3)).contains("品名/颜色/等级"));
	}

	@Test
	public void companyListsOpenCompanyOrShopDetail() {
		// A member is stored before the lists open, so the taps below run in the logged-in state.
		new AppPrefs(context).saveUser("201", "企业会员", "华南塑化贸易", false);
		MainActivity main = openPage(3, "扬子石化");
		tap((ListView) page(main, 0).findViewById(R.id.list), "扬子石化");
		assertEquals(CompanyDetailActivity.class.getName(), started(main).getComponent().getClassName());
		// The second company tab opens the shop screen with the company id, not the company
		// detail.
		tab(main, 1);
		waitFor(main, "东方化工");
		tap((ListView) page(main, 1).findViewById(R.id.list), "东方化工");
		Intent shop = started(main);
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("202", shop.getStringExtra("id"));
	}
}
