/*
 * Holds a fixed table of eight supply types, each a pair of a localized label and the code sent to
 * the server, and shows the labels as a one-line list. The labels are resolved once, at
 * construction, from the activity's string resources.
 */
package org.tordedex.post;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.tordedex.R;

final class SupplyTypeAdapter extends BaseAdapter
{
	private String[][] entries;
	
	SupplyTypeAdapter(PostTypeActivity activity)
	{
		super();

		// Row order here is the order on screen. Index 0 of each row is the label shown and index
		// 1 is the code returned. EditDemandActivity.getTypeLabel keeps the same pairs for the
		// reverse lookup.
		entries = new String[][] {
			{activity.getString(R.string.title_supply_general), "general"},
			{activity.getString(R.string.title_supply_engineer), "engineer"},
			{activity.getString(R.string.title_supply_modify), "modify"},
			{activity.getString(R.string.title_supply_recycle), "recycle"},
			{activity.getString(R.string.title_supply_additive), "additive"},
			{activity.getString(R.string.title_supply_machine), "machine"},
			{activity.getString(R.string.title_supply_mold), "mold"},
			{activity.getString(R.string.title_supply_dollar), "dollar"},
		};
	}
	
	public final String[] getEntry(int index)
	{
		return entries[index];
	}

	@Override
	public final int getCount()
	{
		return entries.length;
	}

	@Override
	public final Object getItem(int position)
	{
		return entries[position];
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

		((TextView) view.findViewById(android.R.id.text1)).setText(entries[position][0]);
		
		return view;
	}
	
}
