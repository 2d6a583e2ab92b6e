/*
 * List tab for the "modify" category that gives the base fragment its own layout id and binds each
 * shared list row with bindLevel: name/number/level, price or a no-price text, and date.
 */
package org.tordedex.supply;

import android.view.View;
import android.view.ViewGroup;

import org.tordedex.R;
import org.json.JSONObject;

public final class ModifySupply extends SupplyBase {

    @Override
    public final String getType() {
        return "modify";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.tag_supply_modify;
    }

    @Override
    public final View getView(ViewGroup parent, View recycle, JSONObject item) {
        SupplyViewHolder holder = SupplyViewHolder.obtain(parent, recycle);
        holder.bindLevel(item);
        return holder.itemView;
    }

}
