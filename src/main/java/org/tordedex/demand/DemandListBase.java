package org.tordedex.demand;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.tordedex.ListBase;
import org.tordedex.R;
import org.json.JSONObject;

/** Demand rows: the name over the location. */
public abstract class DemandListBase extends ListBase {

	@Override
	public final View getView(ViewGroup parent, View convertView, JSONObject item) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_service, parent, false);
			convertView.findViewById(R.id.image).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(item.optString("name"));
		((TextView) convertView.findViewById(R.id.description)).setText(item.optString("location"));
		return convertView;
	}
}
