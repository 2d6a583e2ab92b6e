/*
 * Company tab of search. It uses the same keyword handling as the other search tabs and replaces
 * the company list's endpoint with the company search URL. hasTabs returns false, yet six category
 * titles are still supplied, and applyTab turns a tab index into a type parameter one higher.
 */
package org.tordedex.search;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.tordedex.R;
import org.tordedex.company.CompanyListFragment;
import org.tordedex.store.PagedRequest;

public final class SearchCompanyFragment extends CompanyListFragment {
    @Override
    protected final PagedRequest createRequest() {
        return new PagedRequest("http://www.marketplace.example/app/search/company/");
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
    protected final boolean hasTabs() {
        return false;
    }

    @Override
    protected final String[] getTabTitles() {
        return new String[] {
                getString(R.string.title_company_petrochemical),
                getString(R.string.title_company_trading),
                getString(R.string.title_company_procurement),
                getString(R.string.title_company_financial),
                getString(R.string.title_company_logistic),
                getString(R.string.title_company_warehouse)};
    }

    @Override
    protected final void applyTab(int tabIndex, String tabTitle) {
        PagedRequest request = buildRequest();
        // Types are 1-based: tab index 0 sends type "1", and index 5 sends "6".
        request.putParam("type", String.valueOf(tabIndex + 1));
    }

    @Override
    public final void loadPage(int pageIndex) {
        PagedRequest request = buildRequest();
        // Without a key no page is requested, so an empty search screen makes no network call.
        if (request.getParam("key") != null)
            super.loadPage(pageIndex);
    }
}
