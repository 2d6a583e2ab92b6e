/*
 * VIP spot list that shares rows and layout with the plain list, but its request URL carries a
 * type read from the fragment arguments.
 */
package org.tordedex.spot;

import org.tordedex.R;
import org.tordedex.store.PagedRequest;

/** 现货 - VIP 列表
 */
public final class VipSpotListFragment extends SpotListBase {
	@Override
	protected final int getLayoutId() {
		return R.layout.tag_spot;
	}
	@Override
	protected final PagedRequest createRequest() {
		// Needs arguments holding a "type" string; an absent key puts the text null into the URL.
		String url = "http://www.tradeapp.example/app/spot/vip/?type=" + getArguments().getString("type");
		return new PagedRequest(url);
	}

	@Override
	public final void onViewCreated() {
		super.onViewCreated();

		loadData();
	}
}
