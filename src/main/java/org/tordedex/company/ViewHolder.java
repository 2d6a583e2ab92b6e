/*
 * Holds a company row's three text views so getView skips repeated lookups.
 */
package org.tordedex.company;

import android.widget.TextView;

final class ViewHolder {
	TextView nameView;
	TextView rangeView;
	TextView locationView;
}
