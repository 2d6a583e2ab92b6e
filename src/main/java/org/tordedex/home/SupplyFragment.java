/*
 * Home supply tab whose list has two header rows: the ad carousel and the company card. Responses
 * are reshaped before the base supply list sees them: "ad" goes to the banner, "company" goes to
 * the card, and "data" is replaced by the nested "supply" value. Tapping the last header row opens
 * the bound company's detail screen. onDestroyView releases both headers' views before the base
 * class tears down.
 */
package org.tordedex.home;

import android.view.LayoutInflater;
import android.view.View;

import org.tordedex.store.PagedRequest;
import org.tordedex.supply.GeneralSupply;
import org.json.JSONException;
import org.json.JSONObject;

public final class SupplyFragment extends GeneralSupply
{

    private AdBanner banner;
    private CompanyCard company;

    public SupplyFragment()
    {
        banner = new AdBanner();
        company = new CompanyCard();
    }

    @Override
    protected final int getLayoutId()
    {
        return 0;
    }

    @Override
    protected final View[] createViews(LayoutInflater layoutinflater)
    {
        // The banner comes first and the card second, so the card is the last header, as
        // onTabSelected assumes.
        return (new View[] {
            banner.createView(layoutinflater), company.createView(layoutinflater)
        });
    }

    @Override
    public final void onSelected()
    {
    }

    @Override
    protected final String[] loadCategories()
    {
        return null;
    }

    // Feeds the ad and company headers and replaces "data" with the nested supply list
    private void bindData(JSONObject jsonobject)
    {
        // If "data" is missing or is not an object, both headers keep their previous content and
        // the response passes on unchanged.
        JSONObject jsonobject1 = jsonobject.optJSONObject("data");
        if (jsonobject1 != null)
        {
            banner.setItems(jsonobject1.optJSONArray("ad"));
            company.bindCompanies(jsonobject1.optJSONArray("company"));
            jsonobject.remove("data");
            try
            {
                // If "supply" is absent, opt gives null and put removes "data" altogether.
                jsonobject.put("data", jsonobject1.opt("supply"));
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
    }

    @Override
    public final void onDataLoaded(JSONObject jsonobject)
    {
        bindData(jsonobject);
        // Reshaping must come first so that the base class finds the supply list under "data".
        super.onDataLoaded(jsonobject);
    }

    @Override
    public final void onDataUpdated(JSONObject jsonobject)
    {
        bindData(jsonobject);
        super.onDataUpdated(jsonobject);
    }

    @Override
    protected final PagedRequest createRequest()
    {
        return new PagedRequest("http://www.tradehub.example/app/home/supply/");
    }

    // The company card is the last header row
    @Override
    protected final void onTabSelected(int i)
    {
        // With two headers, only index 1, the card, opens the detail screen.
        if (i == getHeaderCount() - 1)
        {
            company.openDetail(this);
        }
    }

    @Override
    public final void onDestroyView()
    {
        // The banner release also cancels its auto-advance timer.
        banner.release();
        company.release();
        super.onDestroyView();
    }
}
