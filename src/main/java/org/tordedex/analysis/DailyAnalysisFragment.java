/*
 * Daily analysis tab: lists articles of class 11, with sub-ids taken from the stored config.
 */
package org.tordedex.analysis;

import org.tordedex.R;
import org.tordedex.news.ListTabFragment;
import org.tordedex.store.ConfigStore;
import org.tordedex.store.PagedRequest;

public final class DailyAnalysisFragment extends ListTabFragment {
	
	@Override
	protected final PagedRequest createRequest() {
		return new PagedRequest("http://www.appserver.example/app/article/lists/?class=11");
	}

	@Override
	protected final String[] loadArticleIds() {
		// Returns null unless saveConfig stored an "article_11" entry.
		return new ConfigStore(getActivity()).getArticleIds(11);
	}

	@Override
	public final String getTitle() {
		return getString(R.string.title_analysis_daily);
	}
}
