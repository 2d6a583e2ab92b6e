/*
 * Supplies the four analysis tabs: daily, weekly, region and futures. Each has a string-resource
 * title and a fragment class.
 */
package org.tordedex.analysis;

import org.tordedex.BaseFragment;
import org.tordedex.R;
import org.tordedex.TabFactory;

public final class AnalysisPagerAdapter extends TabFactory {

	@Override
	public final int getCount() {
		// Fixed at 4, so it must match both the titles array and the switch below.
		return 4;
	}

	@Override
	public final String getTitle(int position) {
		// The array is rebuilt on each call, and its order sets the tab order.
		final int[]	titles = {
				R.string.title_analysis_daily, R.string.title_analysis_weekly,
		        R.string.title_analysis_region, R.string.title_analysis_futures
		};
		return getString(titles[position]);
	}

	@Override
	public final BaseFragment createFragment(int position) {
		BaseFragment fragment = null;
		// Positions outside 0–3 return null.
		switch(position){
		case 0: fragment = new DailyAnalysisFragment();break;
		case 1: fragment = new WeeklyAnalysisFragment();break;
		case 2: fragment = new RegionAnalysisFragment();break;
		case 3: fragment = new FuturesAnalysisFragment();break;
		}
		return fragment;
	}
}
