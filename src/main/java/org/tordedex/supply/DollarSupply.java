/*
 * List tab for the "dollar" category that gives the base fragment its own layout id and binds each
 * shared list row with bindUsd, showing the basic name text with a USD-per-ton unit.
 */
package org.tordedex.supply;

import android.view.View;
import android.view.ViewGroup;

import org.tordedex.R;
import org.json.JSONObject;

public final class DollarSupply extends SupplyBase {

    @Override
    public final String getType() {
        return "dollar";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.tag_supply_dollar;
    }

    @Override
    public final View getView(ViewGroup parent, View recycle, JSONObject item) {
        SupplyViewHolder holder = SupplyViewHolder.obtain(parent, recycle);
        holder.bindUsd(item);
        return holder.itemView;
    }

}
