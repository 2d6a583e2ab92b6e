/*
 * Plain spot list screen that uses the tag_spot layout, pages from the spot lists endpoint, and
 * starts loading once its view exists.
 */
package org.tordedex.spot;

import org.tordedex.R;
import org.tordedex.store.PagedRequest;

/** 现货 - 列表
 */
public final class SpotListFragment extends SpotListBase {
	@Override
	protected final int getLayoutId() {
		return R.layout.tag_spot;
	}

	@Override
	protected final PagedRequest createRequest() {
		return new PagedRequest("http://www.tradeapp.example/app/spot/lists");
	}	

	@Override
	public final void onViewCreated() {
		// The base setup runs first, so loadData starts from an initialised list.
		super.onViewCreated();

		loadData();
	}
}
