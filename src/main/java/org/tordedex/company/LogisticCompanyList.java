/*
 * Lists companies of type 5 through CompanyListFragment's list.
 */
package org.tordedex.company;

import com.app.cache.CacheStore;
import org.tordedex.store.AppPrefs;
import org.tordedex.store.PagedRequest;

public final class LogisticCompanyList extends CompanyListFragment {

	@Override
	protected final PagedRequest createRequest() {
		PagedRequest request = new PagedRequest(
				"http://www.portal.example/app/company/lists/?type=5");
		AppPrefs aPrefs = new AppPrefs(this.getActivity());
		// Only a stored user adds a "token" parameter, built from the encrypted user id.
		if (aPrefs.getUserId() != null) {
			request.putParam("token",
					CacheStore.buildEncryptedId(aPrefs.getUserId()));
		}
		return request;
	}

}
