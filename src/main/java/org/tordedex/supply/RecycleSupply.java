/*
 * List tab for the "recycle" category that gives the base fragment its own layout id and binds
 * each shared list row with bindColor: name/color/level, price or a no-price text, and date.
 */
package org.tordedex.supply;

import android.view.View;
import android.view.ViewGroup;

import org.tordedex.R;
import org.json.JSONObject;

public final class RecycleSupply extends SupplyBase {

    @Override
    public final String getType() {
        return "recycle";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.tag_supply_recycle;
    }

    @Override
    public final View getView(ViewGroup parent, View recycle, JSONObject item) {
        SupplyViewHolder holder = SupplyViewHolder.obtain(parent, recycle);
        holder.bindColor(item);
        return holder.itemView;
    }

}
