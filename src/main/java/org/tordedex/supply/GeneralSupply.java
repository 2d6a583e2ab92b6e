/*
 * List tab for the "general" category that binds each shared list row with bindBasic; unlike its
 * siblings the class and getLayoutId are not final, so a subclass may swap the layout.
 */
package org.tordedex.supply;

import android.view.View;
import android.view.ViewGroup;

import org.tordedex.R;
import org.json.JSONObject;

public class GeneralSupply extends SupplyBase {

    @Override
    public final String getType() {
        return "general";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tag_supply_general;
    }

    @Override
    public final View getView(ViewGroup parent, View recycle, JSONObject item) {
        SupplyViewHolder holder = SupplyViewHolder.obtain(parent, recycle);
        holder.bindBasic(item);
        return holder.itemView;
    }

}
