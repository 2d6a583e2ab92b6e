/*
 * Holds a spot row's name and price views, stored as that row's tag.
 */
package org.tordedex.spot;

import android.widget.TextView;

final class SpotViewHolder {
	TextView nameView;
	TextView priceView;
}
