/*
 * Checks the member screen end to end. Logging in must store the member and logging out must clear
 * it. A wrong password must show the server's message and store nothing. A supply edit must
 * require a price and reload the list with the new one. A demand row must open a filled-in editor
 * whose saved result reloads the list. login() only submits, so each test waits for the outcome it
 * expects.
 */
package org.tordedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.tordedex.demand.DemandDetailActivity;
import org.tordedex.member.MemberActivity;
import org.tordedex.post.demand.EditDemandActivity;
import org.tordedex.post.supply.EditSupplyActivity;
import org.tordedex.store.AppPrefs;

public class MemberTest extends AppTest {

	/**
	 * Opens with the login title extra and checks that it became the title, then fills both fields
	 * and submits without waiting for the reply.
	 */
	private MemberActivity login(String phone, String password) {
		MemberActivity member = open(MemberActivity.class, new Intent(context, MemberActivity.class).putExtra("title", R.string.title_login));
		assertEquals("会员登录", member.getTitle().toString());
		((TextView) member.findViewById(R.id.phone)).setText(phone);
		((TextView) member.findViewById(R.id.password)).setText(password);
		member.findViewById(R.id.submit).performClick();
		return member;
	}

	@Test
	public void loginStoresTheMemberAndLogoutClearsIt() {
		MemberActivity member = login("13800000002", "pass02");
		// The member's name appears only after LoginTask has stored the member and showPage has
		// drawn the member page.
		waitFor(member, "东方化工");
		AppPrefs prefs = new AppPrefs(context);
		assertEquals("202", prefs.getUserId());
		assertTrue(prefs.isVip());
		assertEquals("VIP会员", prefs.getUserType());
		member.findViewById(R.id.post_supply).performClick();
		assertEquals(EditSupplyActivity.class.getName(), started(member).getComponent().getClassName());
		member.findViewById(R.id.logout).performClick();
		assertNull(prefs.getUserId());
		// The phone field is read after logout, so the login form must show the number used to log
		// in.
		assertEquals("13800000002", ((TextView) member.findViewById(R.id.phone)).getText().toString());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStoresNothing() {
		login("13800000001", "nope");
		// The toast carries the server's "msg", because the reply's "sta" was not 1.
		settle(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(new AppPrefs(context).getUserId());
	}

	@Test
	public void editingASupplyNeedsAPriceAndReloadsTheList() {
		waitFor(login("13800000001", "pass01"), "华南塑化贸易");
		// The "supply" extra opens this member's own supply list.
		MemberActivity supplies = open(MemberActivity.class, new Intent(context, MemberActivity.class).putExtra("list", "supply"));
		waitFor(supplies, "8500");
		tap((ListView) supplies.findViewById(R.id.list), "PP/T30S");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText price = (EditText) dialog.findViewById(R.id.price);
		assertEquals("8500", price.getText().toString());
		price.setText("");
		// With the price emptied, the dialog's confirm button is disabled.
		assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		price.setText("8600");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The new price shows in the list only after the save, when the list reloads.
		waitFor(supplies, "8600");
	}

	@Test
	public void demandRowOpensTheEditorFilledIn() {
		waitFor(login("13800000002", "pass02"), "东方化工");
		MemberActivity demands = open(MemberActivity.class, new Intent(context, MemberActivity.class).putExtra("list", "demand"));
		waitFor(demands, "求购ABS 757");
		tap((ListView) demands.findViewById(R.id.list), "求购ABS 757");
		Intent edit = started(demands);
		assertEquals(EditDemandActivity.class.getName(), edit.getComponent().getClassName());
		// The editor is opened with the very intent the row tap sent, so it receives the five
		// copied keys.
		EditDemandActivity editor = open(EditDemandActivity.class, edit);
		assertEquals("修改求购", editor.getTitle().toString());
		assertEquals("工程塑料", ((TextView) editor.findViewById(R.id.type)).getText().toString());
		((TextView) editor.findViewById(R.id.name)).setText("求购ABS 0215");
		((TextView) editor.findViewById(R.id.detail)).setText("每月20吨");
		editor.findViewById(R.id.submit).performClick();
		settle(() -> editor.isFinishing());
		// A saved edit must close the editor with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		// The editor's result is handed back to the list screen by hand. The fragment's
		// onActivityResult then reloads page 1, which must show the new name.
		shadowOf(demands).receiveResult(edit, Activity.RESULT_OK, null);
		waitFor(demands, "求购ABS 0215");
		// A fresh demand detail screen shows the edited text, so the edit was saved and not only
		// displayed.
		waitFor(open(DemandDetailActivity.class, new Intent().putExtra("id", "2")), "每月20吨");
	}
}
