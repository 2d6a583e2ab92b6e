/*
 * Holds a push history row's three TextViews so that recycled rows skip the view lookups.
 */
package org.tordedex.push;

import android.widget.TextView;

final class PushViewHolder {
    TextView titleView;
    TextView descriptionView;
    TextView timeView;

    PushViewHolder() {
        super();
    }
}
