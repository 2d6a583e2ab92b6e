/*
 * WebFragment fixed to one URL, ignoring the "url" argument.
 */
package org.tordedex.about;

import org.tordedex.WebFragment;

public final class CompanyInfoFragment extends WebFragment {

	@Override
	protected final String getUrl() {
		return "http://www.appserver.example/app/about/";
	}

}
