/*
 * Supply tab of search. Besides the keyword key, every request carries a type code taken from
 * supplyTypes at typeIndex. typeIndex also chooses how each row is bound and which detail type is
 * opened. applyTab switches the type and reloads page 1, and loadPage runs only after a keyword
 * has been entered.
 */
package org.tordedex.search;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.tordedex.ListBase;
import org.tordedex.R;
import org.tordedex.store.PagedRequest;
import org.tordedex.supply.SupplyDetailActivity;
import org.tordedex.supply.SupplyViewHolder;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchSupplyFragment extends ListBase {
    /**
     * Codes are matched by position to the eight getTabTitles entries and to the getView switch
     * cases, so all three must keep the same order.
     */
    private static final String[] supplyTypes = {
            "general", "engineer", "modify", "recycle", "additive", "machine", "mold", "dollar"
    };

    /**
     * Starts at 0, which is "general".
     */
    private int typeIndex = 0;

    @Override
    protected final PagedRequest createRequest() {
        return new PagedRequest("http://www.marketplace.example/app/search/supply/");
    }

    @Override
    public final PagedRequest buildRequest() {
        PagedRequest request = super.buildRequest();
        String keyword = ((SearchActivity) getActivity()).getKeyword();
        if (keyword != null)
            try {
                request.putParam("key", URLEncoder.encode(keyword, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        // type is set on every build, even when there is no keyword, because buildRequest runs
        // before each loadPage.
        request.putParam("type", supplyTypes[typeIndex]);
        return request;
    }

    @Override
    protected final boolean hasTabs() {
        return false;
    }

    @Override
    protected final String[] getTabTitles() {
        return new String[] {
                getString(R.string.title_supply_general),
                getString(R.string.title_supply_engineer),
                getString(R.string.title_supply_modify),
                getString(R.string.title_supply_recycle),
                getString(R.string.title_supply_additive),
                getString(R.string.title_supply_machine),
                getString(R.string.title_supply_mold),
                getString(R.string.title_supply_dollar)};
    }

    @Override
    public final View getView(
            ViewGroup parent, View convertView, JSONObject supplyJson) {
        SupplyViewHolder holder = SupplyViewHolder.obtain(parent, convertView);
        // Each type has its own binding, e.g. index 4 ("additive") uses bindKgPrice. Index 7 and
        // any higher value fall through to bindUsd.
        switch (typeIndex) {
            case 0: holder.bindBasic(supplyJson); break;
            case 1: holder.bindSimple(supplyJson); break;
            case 2: holder.bindLevel(supplyJson); break;
            case 3: holder.bindColor(supplyJson); break;
            case 4: holder.bindKgPrice(supplyJson); break;
            case 5: holder.bindTypePrice(supplyJson); break;
            case 6: holder.bindTypeDefault(supplyJson); break;
            default: holder.bindUsd(supplyJson); break;
        }
        return holder.itemView;
    }

    @Override
    protected final void applyTab(int pos, String title) {
        // typeIndex is set first because buildRequest, getView and onItemClick all read it.
        typeIndex = pos;
        PagedRequest request = buildRequest();
        request.putParam("type", supplyTypes[pos]);
        // Restarts at page 1 for the new type; without a keyword, loadPage does nothing.
        loadPage(1);
    }

    @Override
    public final void loadPage(int pageIndex) {
        PagedRequest request = buildRequest();
        if (request.getParam("key") != null)
            super.loadPage(pageIndex);
    }

    @Override
    protected final void onItemClick(JSONObject json) {
        try {
            // The current type is written into the item JSON under detail_type and then read back
            // for the intent extra below.
            json.put("detail_type", supplyTypes[typeIndex]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(getActivity(), SupplyDetailActivity.class);
        intent.putExtra("type", json.optString("detail_type"));
        intent.putExtra("id", json.optString("id"));
        startActivity(intent);
    }
}
