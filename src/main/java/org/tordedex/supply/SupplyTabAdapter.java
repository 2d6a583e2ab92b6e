package org.tordedex.supply;

import org.tordedex.BaseFragment;
import org.tordedex.R;
import org.tordedex.TabFactory;

/**
 * Builds the eight supply tabs. The position in the title array and the case in the switch must
 * stay in step, and getCount must match both, or a tab gets the wrong title or none.
 */
public final class SupplyTabAdapter extends TabFactory {


    @Override
    public final int getCount() {
        return 8;
    }

    @Override
    public final String getTitle(int index) {
        int[] titles = {
                R.string.title_supply_general,
                R.string.title_supply_engineer,
                R.string.title_supply_modify,
                R.string.title_supply_recycle,
                R.string.title_supply_additive,
                R.string.title_supply_machine,
                R.string.title_supply_mold,
                R.string.title_supply_dollar
        };
        // An index outside 0 to 7 throws ArrayIndexOutOfBoundsException here.
        return getString(titles[index]);
    }

    @Override
    public final BaseFragment createFragment(int index) {
        SupplyBase fragment = null;
        // Any index without a case falls through and returns null.
        switch (index) {
            case 0:
                fragment = new GeneralSupply();
                break;
            case 1:
                fragment = new EngineerSupply();
                break;
            case 2:
                fragment = new ModifySupply();
                break;
            case 3:
                fragment = new RecycleSupply();
                break;
            case 4:
                fragment = new AdditiveSupply();
                break;
            case 5:
                fragment = new MachineSupply();
                break;
            case 6:
                fragment = new MoldSupply();
                break;
            case 7:
                fragment = new DollarSupply();
                break;
        }
        return fragment;
    }

}
