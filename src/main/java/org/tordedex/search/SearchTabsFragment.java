/*
 * Supplies the four search tabs. getTitle and createFragment map indexes 0 to 3 to supply, demand,
 * company and article. refreshResults reloads page 1 of whichever tab is current when a search is
 * submitted.
 */
package org.tordedex.search;

import org.tordedex.BaseFragment;
import org.tordedex.JsonListFragment;
import org.tordedex.ListBase;
import org.tordedex.R;
import org.tordedex.TabFactory;

public final class SearchTabsFragment extends TabFactory {
    @Override
    public final int getCount() { return 4; }

    public final void refreshResults() {
        JsonListFragment listFragment = (JsonListFragment) getCurrentFragment();
        // Page 1 restarts the list for the new keyword.
        listFragment.loadPage(1);
    }

    @Override
    public final String getTitle(int tabIndex) {
        // One title per tab, in the same order as createFragment; an index above 3 throws
        // ArrayIndexOutOfBoundsException.
        return getString(new int[]{
                R.string.search_supply,
                R.string.search_demand,
                R.string.search_company,
                R.string.search_article}[tabIndex]);
    }

    @Override
    public final BaseFragment createFragment(int tabIndex) {
        ListBase newFragment;
        switch (tabIndex) {
            case 0: newFragment = new SearchSupplyFragment(); break;
            case 1: newFragment = new SearchDemandFragment(); break;
            case 2: newFragment = new SearchCompanyFragment(); break;
            // Any index other than 0 to 2 yields the article tab.
            default: newFragment = new SearchArticleFragment(); break;
        }
        return newFragment;
    }
}
