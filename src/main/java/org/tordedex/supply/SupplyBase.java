/*
 * Shared base for the supply list tabs. Each subclass's getType value goes into the list request's
 * query and selects the stored category ids from ConfigStore. Rows bind with bindKgPrice unless a
 * subclass overrides getView. Tapping a row opens SupplyDetailActivity, whose DetailLoadTask reads
 * the extras set here.
 */
package org.tordedex.supply;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.tordedex.JsonListFragment;
import org.tordedex.store.ConfigStore;
import org.tordedex.store.PagedRequest;
import org.json.JSONObject;

public abstract class SupplyBase extends JsonListFragment {

    @Override
    protected PagedRequest createRequest() {
        return new PagedRequest("http://www.market.example/app/supply/lists/?type=" + getType());

    }

    // Category key used for the list request and the stored category ids.
    public abstract String getType();

    @Override
    protected String[] loadCategories() {
        return new ConfigStore(getContext()).getTradeIds(getType());
    }

    @Override
    public View getView(ViewGroup parent, View recycle, JSONObject item) {
        SupplyViewHolder holder = SupplyViewHolder.obtain(parent, recycle);
        holder.bindKgPrice(item);
        return holder.itemView;
    }

    @Override
    protected final void onItemClick(JSONObject item) {
        Intent intent = new Intent(getContext(), SupplyDetailActivity.class);
        intent.putExtra("type", item.optString("detail_type"));
        intent.putExtra("id", item.optString("id"));
        startActivity(intent);
    }

}
