package org.tordedex.company;

import android.widget.TextView;

final class ViewHolder {
	ViewHolder(CompanyListFragment fragment) {
	}

	TextView nameView;
	TextView rangeView;
	TextView locationView;
}
