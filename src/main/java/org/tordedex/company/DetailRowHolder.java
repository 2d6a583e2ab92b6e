/*
 * Caches the name and value views of one detail row for reuse.
 */
package org.tordedex.company;

import android.widget.TextView;

final class DetailRowHolder {
    TextView name;
    TextView value;
}
