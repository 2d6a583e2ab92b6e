package org.tordedex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The name most list fragments extend; it is JsonListFragment under another name.
 */
public abstract class ListBase extends JsonListFragment {

	/** A li_service row without its image: the title over the description. */
	protected static View textRow(ViewGroup parent, View convertView, String title, String description) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_service, parent, false);
			convertView.findViewById(R.id.image).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(title);
		((TextView) convertView.findViewById(R.id.description)).setText(description);
		return convertView;
	}
}
