/*
 * Article tab of search. It points the article list at the search endpoint and adds the submitted
 * keyword, URL-encoded as UTF-8, as the key parameter. loadPage builds the request first and loads
 * only when key is present, so nothing is fetched before the first search.
 */
package org.tordedex.search;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.tordedex.R;
import org.tordedex.news.ListTabFragment;
import org.tordedex.store.PagedRequest;

public final class SearchArticleFragment extends ListTabFragment {
    @Override
    protected final PagedRequest createRequest() {
        return new PagedRequest("http://www.marketplace.example/app/search/article/");
    }

    @Override
    public final PagedRequest buildRequest() {
        PagedRequest request = super.buildRequest();
        // The cast means this fragment only works inside SearchActivity.
        String keyword = ((SearchActivity) getActivity()).getKeyword();
        if (keyword != null)
            try {
                // UTF-8 support is guaranteed by Java, so this catch is not reached in practice.
                request.putParam("key", URLEncoder.encode(keyword, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        return request;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.search_article);
    }

    @Override
    public final void loadPage(int pageIndex) {
        PagedRequest request = buildRequest();
        if (request.getParam("key") != null)
            super.loadPage(pageIndex);
    }
}
