/*
 * Tests of search. A keyword sent from the action bar's search field fills the result list, and a
 * type strip narrows it. Rows open detail activities with type and id extras, and another tab
 * shows results for the same keyword. A company result page narrows by company type.
 */
package org.tordedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.tordedex.demand.DemandDetailActivity;
import org.tordedex.search.SearchActivity;
import org.tordedex.supply.SupplyDetailActivity;

public class SearchTest extends AppTest {

	private static View page(SearchActivity search, int index) {
		// Pages are created when first shown, so this child may be missing until then.
		return ((ViewPager) search.findViewById(R.id.pager)).getChildAt(index);
	}

	private static ListView list(SearchActivity search, int index) {
		return (ListView) page(search, index).findViewById(R.id.list);
	}

	/** Types the keyword into the action bar's search field and sends it, with no view focused, as Robolectric leaves it. */
	private static void submit(SearchActivity search, String keyword) {
		TextView field = (TextView) search.findViewById(R.id.search_src_text);
		field.setText(keyword);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void keywordFillsResultsOfTheChosenTypeAndOpensDetails() {
		SearchActivity search = open(SearchActivity.class, null);
		settle(() -> list(search, 0) != null);
		// Nothing is searched until a keyword is sent.
		assertEquals(0, list(search, 0).getAdapter().getCount());
		submit(search, "PP");
		waitFor(search, "PP/T30S/扬子石化");
		RadioGroup types = (RadioGroup) page(search, 0).findViewById(R.id.radioGroup);
		assertEquals(8, types.getChildCount());
		((RadioButton) types.getChildAt(7)).setChecked(true);
		// The last of the eight choices shows rows whose prices are in dollars.
		waitFor(search, "PP/HP500N/SABIC");
		tap(list(search, 0), "HP500N");
		Intent supply = started(search);
		assertEquals(SupplyDetailActivity.class.getName(), supply.getComponent().getClassName());
		assertEquals("dollar", supply.getStringExtra("type"));
		// The detail gets the row's type and id.
		assertEquals("15", supply.getStringExtra("id"));
		((RadioButton) types.getChildAt(0)).setChecked(true);
		waitFor(search, "PP/T30S/扬子石化");
		// Rows bound under the dollar choice are bound again, so none keeps the dollar unit.
		assertFalse(texts(list(search, 0)).contains("美元/吨"));

		tab(search, 1);
		// The keyword carries over to the next tab without being sent again.
		waitFor(search, "求购PP拉丝料");
		tap(list(search, 1), "求购PP拉丝料");
		assertEquals(DemandDetailActivity.class.getName(), started(search).getComponent().getClassName());
	}

	@Test
	public void companyTypeChoiceNarrowsResults() {
		SearchActivity search = open(SearchActivity.class, null);
		tab(search, 2);
		// The company page must exist before the keyword is sent.
		settle(() -> page(search, 2) != null);
		submit(search, "PP");
		waitFor(search, "扬子石化");
		RadioGroup types = (RadioGroup) page(search, 2).findViewById(R.id.radioGroup);
		((RadioButton) types.getChildAt(1)).setChecked(true);
		waitFor(search, "华南塑化贸易");
		tap(list(search, 2), "华南塑化贸易");
		// The chosen company opens with its member id, 201.
		assertEquals("201", started(search).getStringExtra("id"));
	}
}
