/*
 * Demand tab of search. It swaps in the demand search endpoint, adds the URL-encoded keyword as
 * key, and loads pages only once key is present. Tapping a result opens DemandDetailActivity for
 * that item.
 */
package org.tordedex.search;

import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.tordedex.demand.DemandDetailActivity;
import org.tordedex.demand.DemandListBase;
import org.tordedex.store.PagedRequest;
import org.json.JSONObject;

public final class SearchDemandFragment extends DemandListBase {
    @Override
    protected final PagedRequest createRequest() {
        return new PagedRequest("http://www.marketplace.example/app/search/demand/");
    }

    @Override
    public final PagedRequest buildRequest() {
        PagedRequest request = super.buildRequest();
        // The cast means this fragment only works inside SearchActivity; a null keyword leaves key
        // unset.
        String keyword = ((SearchActivity) getActivity()).getKeyword();
        if (keyword != null)
            try {
                request.putParam("key", URLEncoder.encode(keyword, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        return request;
    }

    @Override
    protected final void onItemClick(JSONObject json) {
        Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
        // The id is passed on as a string whatever its JSON type.
        intent.putExtra("id", json.optString("id"));
        startActivity(intent);
    }

    @Override
    public final void loadPage(int pageIndex) {
        PagedRequest request = buildRequest();
        // Until a keyword is submitted key stays unset, so nothing is fetched.
        if (request.getParam("key") != null)
            super.loadPage(pageIndex);
    }
}
