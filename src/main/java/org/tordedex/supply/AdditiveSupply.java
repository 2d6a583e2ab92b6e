/*
 * Provides the row view for the "additive" supply type: it names its own layout, then gets a row
 * through SupplyViewHolder.obtain and binds it with bindKgPrice.
 */
package org.tordedex.supply;

import android.view.View;
import android.view.ViewGroup;

import org.tordedex.R;
import org.json.JSONObject;

public final class AdditiveSupply extends SupplyBase {

	@Override
	protected final int getLayoutId() {
		return R.layout.tag_supply_additive;
	}

	@Override
	public final String getType() {
		return "additive";
	}

	@Override
	public final View getView(ViewGroup viewGroup, View view, JSONObject item) {
		SupplyViewHolder holder = SupplyViewHolder.obtain(viewGroup, view);
		holder.bindKgPrice(item);
		return holder.itemView;
	}
}
