/*
 * Adapter for one level of the location tree. items is a JSONArray whose entries are themselves
 * arrays, and each row shows the entry's field 0 in a one-line list item. LocationActivity swaps
 * levels with setItems and then calls notifyDataSetChanged itself.
 */
package org.tordedex.post;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;

final class LocationAdapter extends BaseAdapter
{
	JSONArray items;
	
	public final JSONArray getItemAt(int position)
	{
		return items.optJSONArray(position);
	}
	
	public final void setItems(JSONArray data)
	{
		items = data;
	}

	@Override
	public final int getCount()
	{
		// A null level shows as an empty list instead of throwing.
		return items == null ? 0 : items.length();
	}

	@Override
	public final Object getItem(int position)
	{
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;

		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
		}

		((TextView) view.findViewById(android.R.id.text1)).setText(getItemAt(position).optString(0));

		return view;
	}
}
