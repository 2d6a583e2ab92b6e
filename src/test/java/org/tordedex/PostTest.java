/*
 * Tests of posting as a member: a supply form that keeps its input through recreation and then
 * shows in the main list, the location picker moving down its tree and back up, and a demand form
 * filled from its type and location pickers. Each test first logs a member in and starts the main
 * activity until the location tree file has content. The forms' pickers are not run: their results
 * go straight back to the form, except in the test of the picker itself.
 */
package org.tordedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.tordedex.member.MemberActivity;
import org.tordedex.post.LocationActivity;
import org.tordedex.post.PostTypeActivity;
import org.tordedex.post.demand.EditDemandActivity;
import org.tordedex.post.supply.EditSupplyActivity;
import org.tordedex.store.AppPrefs;

public class PostTest extends AppTest {

	/** Logs in and starts once, so that the location tree is stored. */
	private void member() {
		// The member is saved before the main activity starts, so that start runs logged in.
		new AppPrefs(context).saveUser("201", "企业会员", "华南塑化贸易", false);
		open(MainActivity.class, null);
		settle(this::locationsSaved);
	}

	private static void set(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	@Test
	public void postedSupplyShowsInTheMarket() {
		member();
		ActivityController<EditSupplyActivity> form = Robolectric.buildActivity(EditSupplyActivity.class).setup();
		set(form.get(), R.id.name, "PP");
		// Recreating the form must keep the typed name.
		EditSupplyActivity post = form.recreate().get();
		// It must also leave one page in the container, not a restored page plus a new one.
		assertEquals(1, ((ViewGroup) post.findViewById(R.id.container)).getChildCount());
		assertEquals("PP", ((TextView) post.findViewById(R.id.name)).getText().toString());
		set(post, R.id.number, "V30G");
		set(post, R.id.company, "镇海炼化");
		set(post, R.id.price, "8800");
		set(post, R.id.qty, "12");
		post.findViewById(R.id.location).performClick();
		// The location field starts the picker for a result instead of opening a list in place.
		Intent request = started(post);
		assertEquals(LocationActivity.class.getName(), request.getComponent().getClassName());
		// The picked name keeps its trailing space, and the field shows it exactly as given.
		shadowOf(post).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("name", "广东 广州 ").putExtra("code", "4401"));
		assertEquals("广东 广州 ", ((TextView) post.findViewById(R.id.location)).getText().toString());
		post.findViewById(R.id.submit).performClick();
		// Submission finishes the form only after the server answers, so the looper runs until
		// then.
		settle(() -> post.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
		MainActivity main = open(MainActivity.class, null);
		// A new main activity lists the post as name, number and company joined by slashes.
		waitFor(main, "PP/V30G/镇海炼化");
	}

	@Test
	public void locationPickerStepsDownTheTreeAndBackUp() {
		member();
		LocationActivity picker = open(LocationActivity.class, null);
		// The picker's list is the only child of the content frame.
		ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		// The top level has three entries, and entry 1 has two children.
		assertEquals(3, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1);
		assertEquals(2, list.getAdapter().getCount());
		// Back at a lower level is consumed (true) and goes up one level instead of finishing.
		assertTrue(picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(3, list.getAdapter().getCount());
		assertFalse(picker.isFinishing());
		shadowOf(list).performItemClick(1);
		// Two picks reach a leaf, which finishes the picker. The result name is each chosen name
		// followed by a space, and the code is the leaf's code.
		shadowOf(list).performItemClick(1);
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("浙江 宁波 ", result.getStringExtra("name"));
		assertEquals("3302", result.getStringExtra("code"));
	}

	@Test
	public void postedDemandTakesTypeLocationAndAOneLineName() {
		member();
		EditDemandActivity post = open(EditDemandActivity.class, null);
		assertEquals("发布求购", post.getTitle().toString());
		post.findViewById(R.id.type).performClick();
		Intent type = started(post);
		assertEquals(PostTypeActivity.class.getName(), type.getComponent().getClassName());
		shadowOf(post).receiveResult(type, Activity.RESULT_OK, new Intent().putExtra("name", "工程塑料").putExtra("type", "engineer"));
		post.findViewById(R.id.location).performClick();
		shadowOf(post).receiveResult(started(post), Activity.RESULT_OK, new Intent().putExtra("name", "浙江 杭州 ").putExtra("code", "3301"));
		EditText name = (EditText) post.findViewById(R.id.name);
		name.setText("求购PC");
		// The newline is dropped as it is typed, so "求购PC", "\n" and "板材" become one line,
		// "求购PC板材".
		name.getText().append("\n");
		name.getText().append("板材");
		assertEquals("求购PC板材", name.getText().toString());
		post.findViewById(R.id.submit).performClick();
		settle(() -> post.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
		// The member's demand list shows the new post through its location text.
		waitFor(open(MemberActivity.class, new Intent().putExtra("list", "demand")), "浙江 杭州 ");
	}
}
