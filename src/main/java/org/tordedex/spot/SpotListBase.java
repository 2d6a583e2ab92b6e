/*
 * Renders each spot-listing row from one JSON object and reuses recycled row views through a
 * holder kept in the view's tag. getView is final, so both list fragments share this row
 * rendering.
 */
package org.tordedex.spot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.tordedex.ListBase;
import org.tordedex.R;
import org.json.JSONObject;

public abstract class SpotListBase extends ListBase {
	@Override
	public final View getView(ViewGroup parent, View convertView, JSONObject jsonObject) {
		SpotViewHolder holder;
		// With no recycled view, inflate li_spot and cache its two TextViews in a holder set as
		// the tag, so reuse skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_spot, parent, false);
			holder = new SpotViewHolder();
			holder.nameView = (TextView)convertView.findViewById(R.id.name);
			holder.priceView = (TextView)convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else
			holder = (SpotViewHolder)convertView.getTag();
		// optString gives an empty string for absent keys, so a missing company yields e.g.
		// "Pump/12/".
		String companyName = jsonObject.optString("company");
		holder.nameView.setText(new StringBuilder().append(jsonObject.optString("name"))
			.append('/').append(jsonObject.optString("number"))
			.append('/').append(companyName)
			.toString());
		// The price is truncated to int, and a missing or non-numeric price counts as 0, so 0.9
		// shows the no-price text and 12.7 shows "12".
		int price = (int)jsonObject.optDouble("price", 0);
		if (price == 0)
			holder.priceView.setText(R.string.supply_no_price);
		else
			holder.priceView.setText(String.valueOf(price));
		return convertView;
	}
}
