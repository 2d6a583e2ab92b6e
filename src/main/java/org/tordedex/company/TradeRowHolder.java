/*
 * Caches the four text views of one supply row for reuse.
 */
package org.tordedex.company;

import android.widget.TextView;

final class TradeRowHolder {
    TextView name;
    TextView type;
    TextView price;
    TextView unit;
}
