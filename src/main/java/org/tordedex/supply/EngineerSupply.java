/*
 * List tab for the "engineer" category that gives the base fragment its own layout id and binds
 * each shared list row with bindBasic: name/number/company, price or a no-price text, and date.
 */
package org.tordedex.supply;

import android.view.View;
import android.view.ViewGroup;

import org.tordedex.R;
import org.json.JSONObject;

public final class EngineerSupply extends SupplyBase {

    @Override
    public final String getType() {
        return "engineer";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.tag_supply_engineer;
    }

    @Override
    public final View getView(ViewGroup parent, View recycle, JSONObject item) {
        SupplyViewHolder holder = SupplyViewHolder.obtain(parent, recycle);
        holder.bindBasic(item);
        return holder.itemView;
    }

}
