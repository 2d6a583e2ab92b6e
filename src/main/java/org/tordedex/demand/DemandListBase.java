/*
 * Shows each demand through textRow, with the item's name as the title above its location.
 */
package org.tordedex.demand;

import android.view.View;
import android.view.ViewGroup;

import org.tordedex.ListBase;
import org.json.JSONObject;

/** Demand rows: the name over the location. */
public abstract class DemandListBase extends ListBase {

	@Override
	public final View getView(ViewGroup parent, View convertView, JSONObject item) {
		return textRow(parent, convertView, item.optString("name"), item.optString("location"));
	}
}
