/*
 * Builds the paged request for the list with type 6, on a different host from the other category
 * lists. When a user id is stored, it adds an encrypted token built from it.
 */
package org.tordedex.company;

import org.tordedex.store.AppPrefs;
import org.tordedex.store.PagedRequest;
import com.app.cache.CacheStore;

public final class WarehouseCompanyList extends CompanyListFragment {
    @Override
    protected final PagedRequest createRequest() {
        PagedRequest request = new PagedRequest("http://www.trade-app.example/app/company/lists/?type=6");
        AppPrefs spf = new AppPrefs(this.getActivity());
        if (spf.getUserId() != null) {
            request.putParam("token", CacheStore.buildEncryptedId(spf.getUserId()));
        }
        return request;
    }
}
