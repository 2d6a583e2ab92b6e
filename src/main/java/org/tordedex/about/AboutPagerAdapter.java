/*
 * Supplies the About section's two tabs. Each has a string-resource title and a fragment: company
 * info and the service list.
 */
package org.tordedex.about;

import org.tordedex.BaseFragment;
import org.tordedex.R;
import org.tordedex.TabFactory;

public final class AboutPagerAdapter extends TabFactory {

	@Override
	public final int getCount() {
		return titleIds.length;
	}

	/**
	 * getCount and getTitle follow this array, so adding a tab also needs a case in
	 * createFragment.
	 */
	private int[]	titleIds = {
			R.string.title_about_companyInfo, R.string.title_about_service
	};

	@Override
	public final String getTitle(int position) {
		return getString(titleIds[position]);
	}

	@Override
	public final BaseFragment createFragment(int position) {
		BaseFragment fragment = null;
		// Only positions 0 and 1 are mapped; any other position returns null.
		switch(position){
		case 0: fragment = new CompanyInfoFragment();break;
		case 1: fragment = new ServiceListFragment();break;
		}
		return fragment;
	}

}
