/*
 * List tab for the "mold" category that gives the base fragment its own layout id and binds each
 * shared list row with bindTypePrice: name/type, price with a CNY unit, and date.
 */
package org.tordedex.supply;

import android.view.View;
import android.view.ViewGroup;

import org.tordedex.R;
import org.json.JSONObject;

public final class MoldSupply extends SupplyBase {

    @Override
    public final String getType() {
        return "mold";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.tag_supply_mold;
    }

    @Override
    public final View getView(ViewGroup parent, View recycle, JSONObject item) {
        SupplyViewHolder holder = SupplyViewHolder.obtain(parent, recycle);
        holder.bindTypePrice(item);
        return holder.itemView;
    }

}
