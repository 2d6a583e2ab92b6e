/*
 * Checks the supply, demand and company detail screens by opening each with id extras and reading
 * its label and value rows through the adapter. The screens are checked in three login states:
 * guest, member and VIP. The checks cover the rows of each supply type, the price-term and payment
 * texts, when the phone shows or can be dialled, where the enter-shop button leads, and how
 * company support needs a login and raises the count.
 */
package org.tordedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.tordedex.company.CompanyDetailActivity;
import org.tordedex.company.ShopDetailActivity;
import org.tordedex.demand.DemandDetailActivity;
import org.tordedex.member.MemberActivity;
import org.tordedex.store.AppPrefs;
import org.tordedex.supply.SupplyDetailActivity;

/** Supply, demand and company detail screens. */
public class DetailTest extends AppTest {

	/**
	 * Returns once the adapter holds at least one row, so value() reads a filled screen.
	 */
	private SupplyDetailActivity supply(String type, String id) {
		Intent intent = new Intent(context, SupplyDetailActivity.class).putExtra("type", type).putExtra("id", id);
		SupplyDetailActivity detail = open(SupplyDetailActivity.class, intent);
		settle(() -> detail.getAdapter().getCount() > 0);
		return detail;
	}

	/**
	 * Scans the rows for the first whose label equals the given one and returns its value text. A
	 * missing label fails with that label as the message.
	 */
	private static String value(BaseActivity detail, String label) {
		for (int i = 0; i < detail.getAdapter().getCount(); i++) {
			if (detail.getAdapter().getRow(i)[0].toString().equals(label)) {
				return detail.getAdapter().getRow(i)[1].toString();
			}
		}
		throw new AssertionError(label);
	}

	/** Taps the phone row, and answers the number dialled, or null. */
	private static String dial(BaseActivity detail) {
		ListView list = (ListView) detail.findViewById(R.id.list);
		// Waits until more than one row is laid out, so the click below lands on a real child. The
		// click position adds the header count, because adapter row i sits below the list's
		// headers.
		settle(() -> list.getChildCount() > 1);
		for (int i = 0; i < detail.getAdapter().getCount(); i++) {
			if (detail.getAdapter().getRow(i)[0].toString().equals("电话")) {
				shadowOf(list).performItemClick(i + list.getHeaderViewsCount());
			}
		}
		// Reads the next intent this screen started. Null means the tap started nothing. A VIP tap
		// reads as "android.intent.action.DIAL tel:13800000001".
		Intent dial = started(detail);
		return dial == null ? null : dial.getAction() + " " + dial.getData();
	}

	@Test
	public void everySupplyTypeHasItsRows() {
		// Each case holds a type, an id, a label and the expected value. For example, additive
		// supply 12 shows its price per kilogram, as "48 元/千克".
		String[][] cases = { { "general", "1", "牌号", "T30S" }, { "engineer", "8", "牌号", "757" }, { "modify", "10", "等级", "一级" },
				{ "recycle", "11", "颜色", "白色" }, { "additive", "12", "价格", "48 元/千克" }, { "machine", "13", "价格", "350000 元" },
				{ "mold", "14", "价格", "电议" }, { "dollar", "15", "价格", "1020 美元/吨" } };
		for (String[] c : cases) {
			SupplyDetailActivity detail = supply(c[0], c[1]);
			assertEquals(c[0], c[3], value(detail, c[2]));
			// The additive, machine and mold types show 11 rows, and every other type shows 12.
			assertEquals(c[0].matches("additive|machine|mold") ? 11 : 12, detail.getAdapter().getCount());
		}
	}

	@Test
	public void dollarRowsReadPriceTermAndPaymentCodes() {
		// Two dollar supplies with different stored codes must read as different price-term and
		// payment texts.
		SupplyDetailActivity cfr = supply("dollar", "15");
		assertEquals("CIF", value(cfr, "价格条款"));
		assertEquals("90天远期信用证", value(cfr, "付款方式"));
		SupplyDetailActivity fob = supply("dollar", "16");
		assertEquals("FOB", value(fob, "价格条款"));
		assertEquals("即期信用证", value(fob, "付款方式"));
	}

	@Test
	public void phoneIsHiddenFromGuestsShownToMembersAndDialledByVips() {
		// The same supply is opened three times. A guest sees the masked number and cannot dial. A
		// member sees the number but the tap dials nothing. A VIP sees a tap hint and the tap
		// starts a dial.
		SupplyDetailActivity guest = supply("general", "1");
		assertEquals("********", value(guest, "电话"));
		assertNull(dial(guest));
		new AppPrefs(context).saveUser("201", "企业会员", "华南塑化贸易", false);
		SupplyDetailActivity member = supply("general", "1");
		assertEquals("13800000001", value(member, "电话"));
		assertNull(dial(member));
		new AppPrefs(context).saveUser("202", "VIP会员", "东方化工", true);
		SupplyDetailActivity vip = supply("general", "1");
		assertEquals("13800000001（点击拨打）", value(vip, "电话"));
		assertEquals(Intent.ACTION_DIAL + " tel:13800000001", dial(vip));
	}

	@Test
	public void enterShopOpensTheShopUnlessOpenedFromIt() {
		// Opened normally, the enter-shop button starts the shop screen for the owning company,
		// 202.
		SupplyDetailActivity detail = supply("engineer", "8");
		waitFor(detail, "东方化工");
		detail.findViewById(R.id.btn_enter).performClick();
		Intent shop = started(detail);
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("202", shop.getStringExtra("id"));
		// With "fc" and from="shop" set, the same button finishes this screen instead of opening
		// the shop again.
		Intent fromShop = new Intent(context, SupplyDetailActivity.class).putExtra("type", "engineer").putExtra("id", "8")
				.putExtra("fc", true).putExtra("from", "shop");
		SupplyDetailActivity inShop = open(SupplyDetailActivity.class, fromShop);
		waitFor(inShop, "东方化工");
		inShop.findViewById(R.id.btn_enter).performClick();
		assertTrue(inShop.isFinishing());
	}

	@Test
	public void demandDetailFollowsThePhoneRules() {
		Intent intent = new Intent(context, DemandDetailActivity.class).putExtra("id", "2");
		DemandDetailActivity guest = open(DemandDetailActivity.class, intent);
		waitFor(guest, "求购ABS 757");
		assertEquals("********", value(guest, "电话"));
		// The same intent is reopened after the VIP is stored, so only the login state differs
		// from the guest run.
		new AppPrefs(context).saveUser("202", "VIP会员", "东方化工", true);
		DemandDetailActivity vip = open(DemandDetailActivity.class, intent);
		waitFor(vip, "工程塑料");
		assertEquals(Intent.ACTION_DIAL + " tel:13800000002", dial(vip));
	}

	@Test
	public void companySupportNeedsLoginAndCountsUp() {
		Intent intent = new Intent(context, CompanyDetailActivity.class).putExtra("id", "101");
		CompanyDetailActivity guest = open(CompanyDetailActivity.class, intent);
		waitFor(guest, "已有 12 人支持");
		assertTrue(((android.widget.CompoundButton) guest.findViewById(R.id.certified_v)).isChecked());
		assertEquals("********", value(guest, "电话"));
		// A guest's support tap opens the member screen with the login title instead of sending
		// support.
		guest.findViewById(R.id.support).performClick();
		Intent login = started(guest);
		assertEquals(MemberActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(R.string.title_login, login.getIntExtra("title", 0));
		new AppPrefs(context).saveUser("201", "企业会员", "华南塑化贸易", false);
		CompanyDetailActivity member = open(CompanyDetailActivity.class, intent);
		waitFor(member, "025-5000001");
		member.findViewById(R.id.support).performClick();
		// The member's tap raises the count from 12 to 13. A freshly opened screen also shows 13,
		// so the new count is kept between openings.
		settle(() -> "感谢支持！当前支持数：13".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(open(CompanyDetailActivity.class, intent), "已有 13 人支持");
	}
}
