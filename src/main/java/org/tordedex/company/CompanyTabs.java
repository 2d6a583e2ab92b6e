/*
 * Defines the six company category tabs. getTitle and createFragment take the same position, so
 * index 0 to 5 in the titles array lines up with the matching case in the switch.
 */
package org.tordedex.company;

import org.tordedex.BaseFragment;
import org.tordedex.R;
import org.tordedex.TabFactory;

public final class CompanyTabs extends TabFactory {
	@Override
	public final int getCount() {
		return 6;
	}

	@Override
	public final String getTitle(int position) {
		int[] titles = { R.string.title_company_petrochemical,
				R.string.title_company_trading,
				R.string.title_company_procurement,
				R.string.title_company_logistic,
				R.string.title_company_financial,
				R.string.title_company_warehouse };
		// A position outside 0 to 5 throws ArrayIndexOutOfBoundsException.
		return this.getString(titles[position]);
	}

	@Override
	public final BaseFragment createFragment(int position) {
		BaseFragment fragment;
		switch (position) {
		case 0:
			fragment = new PetrochemicalCompanyList();
			break;
		case 1:
			// The trading title at position 1 is paired with SupplierListFragment.
			fragment = new SupplierListFragment();
			break;
		case 2:
			fragment = new ProcurementCompanyList();
			break;
		case 3:
			fragment = new LogisticCompanyList();
			break;
		case 4:
			fragment = new FinancialCompanyList();
			break;
		case 5:
			fragment = new WarehouseCompanyList();
			break;
		default:
			// Positions outside 0 to 5 return null instead of throwing.
			fragment = null;
		}
		return fragment;
	}
}
