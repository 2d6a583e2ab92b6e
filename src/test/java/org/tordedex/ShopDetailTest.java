package org.tordedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.tordedex.company.ShopDetailActivity;
import org.tordedex.demand.DemandDetailActivity;
import org.tordedex.store.AppPrefs;
import org.tordedex.supply.SupplyDetailActivity;

public class ShopDetailTest extends AppTest {

	private ShopDetailActivity shop(String id) {
		ShopDetailActivity shop = open(ShopDetailActivity.class, new Intent(context, ShopDetailActivity.class).putExtra("id", id));
		waitFor(shop, "已有 5 人支持");
		return shop;
	}

	@Test
	public void tradeRowsOpenSupplyOrDemandDetail() {
		ShopDetailActivity shop = shop("201");
		ListView list = (ListView) shop.findViewById(R.id.list);
		assertEquals(9, list.getAdapter().getCount() - list.getHeaderViewsCount());
		waitFor(shop, "PP/T30S/扬子石化");
		tap(list, "PP/T30S/扬子石化");
		Intent supply = started(shop);
		assertEquals(SupplyDetailActivity.class.getName(), supply.getComponent().getClassName());
		assertTrue(supply.getBooleanExtra("fc", false));
		assertEquals("general", supply.getStringExtra("type"));
		assertEquals("1", supply.getStringExtra("id"));
		list.setSelection(list.getAdapter().getCount() - 1);
		waitFor(shop, "求购PP拉丝料");
		tap(list, "求购PP拉丝料");
		assertEquals(DemandDetailActivity.class.getName(), started(shop).getComponent().getClassName());
	}

	@Test
	public void infoSwitchKeepsBothTabGroupsInStepAndStickyShowsWhenScrolled() {
		new AppPrefs(context).saveUser("202", "VIP会员", "东方化工", true);
		ShopDetailActivity shop = shop("201");
		View sticky = shop.findViewById(R.id.list_header);
		ListView list = (ListView) shop.findViewById(R.id.list);
		RadioGroup header = (RadioGroup) ((View) list.getChildAt(1)).findViewById(R.id.radioGroup);
		((RadioButton) header.findViewById(R.id.company_detail_info)).setChecked(true);
		assertEquals(R.id.company_detail_info, ((RadioGroup) sticky.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
		assertEquals(View.GONE, sticky.getVisibility());
		list.setSelectionFromTop(1, -20);
		settle(() -> sticky.getVisibility() == View.VISIBLE);
		waitFor(shop, "13800000001（点击拨打）");
		tap(list, "13800000001");
		assertEquals("tel:13800000001", started(shop).getData().toString());
	}

	@Test
	public void pullToRefreshReloadsAndSupportCountsUp() {
		new AppPrefs(context).saveUser("201", "企业会员", "华南塑化贸易", false);
		ShopDetailActivity shop = shop("201");
		shop.findViewById(R.id.support).performClick();
		settle(() -> "感谢支持！当前支持数：6".equals(ShadowToast.getTextOfLatestToast()));
		SwipeRefreshLayout refresh = (SwipeRefreshLayout) shop.findViewById(R.id.swipe_refresh_widget);
		refresh.setRefreshing(true);
		shop.onRefresh();
		waitFor(shop, "已有 6 人支持");
		settle(() -> !refresh.isRefreshing());
	}
}
