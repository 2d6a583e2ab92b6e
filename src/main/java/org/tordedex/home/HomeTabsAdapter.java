/*
 * Defines the three home tabs: supply, article and spot fragments at indices 0, 1 and 2, with
 * titles taken from an array in the same order.
 */
package org.tordedex.home;

import org.tordedex.BaseFragment;
import org.tordedex.R;
import org.tordedex.TabFactory;

public final class HomeTabsAdapter extends TabFactory
{


    @Override
    public final BaseFragment createFragment(int i)
    {
        switch (i)
        {
        default:
            // Indices outside 0 to 2 give no fragment.
            return null;

        case 0:
            return new SupplyFragment();

        case 1:
            return new ArticleFragment();

        case 2:
            return new SpotFragment();
        }
    }

    @Override
    public final int getCount()
    {
        return 3;
    }

    @Override
    public final String getTitle(int i)
    {
        // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException here.
        return getString((new int[] {
            R.string.title_home_supply, R.string.title_home_article, R.string.title_home_spot
        })[i]);
    }
}
