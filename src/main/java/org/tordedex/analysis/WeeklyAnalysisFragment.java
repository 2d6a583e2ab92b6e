/*
 * Weekly analysis tab: lists articles of class 12, with sub-ids taken from the stored config.
 */
package org.tordedex.analysis;

import org.tordedex.R;
import org.tordedex.news.ListTabFragment;
import org.tordedex.store.ConfigStore;
import org.tordedex.store.PagedRequest;

public final class WeeklyAnalysisFragment extends ListTabFragment {

	@Override
	protected final PagedRequest createRequest() {
		return new PagedRequest("http://www.appserver.example/app/article/lists/?class=12");
	}

	@Override
	protected final String[] loadArticleIds() {
		// Returns null unless saveConfig stored an "article_12" entry.
		return new ConfigStore(getActivity()).getArticleIds(12);
	}

	@Override
	public final String getTitle() {
		return getString(R.string.title_analysis_weekly);
	}

}
