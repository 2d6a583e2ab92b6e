/*
 * Base for the company category lists: subclasses supply the request, and this class binds each
 * JSON item to a row and routes taps. Rows reuse their inflated views through a ViewHolder kept in
 * the view's tag. The two label prefixes are static, so they are shared by every list. They are
 * loaded by the first onCreate, which must run before getView. A tap opens CompanyDetailActivity
 * or ShopDetailActivity depending on the item's detail_type.
 */
package org.tordedex.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.tordedex.ListBase;
import org.tordedex.R;
import org.json.JSONObject;

public abstract class CompanyListFragment extends ListBase {
	/**
	 * Static, so it is filled once per process and reused by all subclass instances.
	 */
	private static String rangeLabel;
	private static String locationLabel;

	@Override
	public final View getView(ViewGroup parent, View convertView,
			JSONObject item) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.li_company, parent, false);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.nameView = ((TextView) convertView.findViewById(R.id.name));
			holder.rangeView = ((TextView) convertView.findViewById(R.id.range));
			holder.locationView = ((TextView) convertView
					.findViewById(R.id.location));
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// optString returns an empty string for a missing key, so absent fields show as blank text
		// or as a bare label.
		holder.nameView.setText(item.optString("name"));
		holder.rangeView.setText(rangeLabel + item.optString("range"));
		holder.locationView.setText(locationLabel
				+ item.optString("location"));
		return convertView;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Only rangeLabel is checked because the two labels are always assigned together.
		if (rangeLabel == null) {
			rangeLabel = getString(R.string.company_li_range);
			locationLabel = getString(R.string.company_li_location);
		}
	}

	@Override
	protected final void onItemClick(JSONObject item) {
		// An unknown or missing detail_type matches neither branch, so the tap does nothing.
		String type = item.optString("detail_type");
		if ("company".equals(type)) {
			Intent intent = new Intent(this.getActivity(),
					CompanyDetailActivity.class);
			intent.putExtra("id", item.optString("id"));
			this.startActivity(intent);
		} else if ("member".equals(type)) {
			Intent intent = new Intent(this.getActivity(),
					ShopDetailActivity.class);
			intent.putExtra("id", item.optString("id"));
			this.startActivity(intent);
		}
	}

}
