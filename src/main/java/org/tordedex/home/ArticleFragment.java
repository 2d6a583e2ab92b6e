/*
 * Home article tab whose list has the ad carousel as its header view. Each loaded or refreshed
 * response is reshaped before the base list class sees it: its "ad" array goes to the banner, and
 * "data" is replaced by the nested "article" value. The banner is created in the constructor, so
 * it lasts across view recreation; onDestroyView releases only its views.
 */
package org.tordedex.home;

import android.view.LayoutInflater;
import android.view.View;

import org.tordedex.R;
import org.tordedex.news.ListTabFragment;
import org.tordedex.store.PagedRequest;
import org.json.JSONException;
import org.json.JSONObject;

public final class ArticleFragment extends ListTabFragment
{

    @Override
    public final String getTitle()
    {
        return getString(R.string.title_home_article);
    }

    private AdBanner banner;

    public ArticleFragment()
    {
        banner = new AdBanner();
    }

    @Override
    protected final View[] createViews(LayoutInflater layoutinflater)
    {
        return new View[] {
            banner.createView(layoutinflater)
        };
    }

    @Override
    public final void onSelected()
    {
    }

    // Feeds the ad list to the banner and replaces "data" with the nested article list
    private void bindData(JSONObject jsonobject)
    {
        // If "data" is missing or is not an object, the response passes on unchanged and the
        // banner keeps its previous ads.
        JSONObject jsonobject1 = jsonobject.optJSONObject("data");
        if (jsonobject1 != null)
        {
            banner.setItems(jsonobject1.optJSONArray("ad"));
            jsonobject.remove("data");
            try
            {
                // opt returns null when "article" is absent; org.json's put with a null value
                // removes the key, so "data" is then gone.
                jsonobject.put("data", jsonobject1.opt("article"));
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
        // Reshaping must come first so that the base class reads the article list under "data".
        bindData(jsonobject);
        super.onDataLoaded(jsonobject);
    }

    @Override
    public final void onDataUpdated(JSONObject jsonobject)
    {
        bindData(jsonobject);
        super.onDataUpdated(jsonobject);
    }

    @Override
    public final void onDestroyView()
    {
        // Cancels the banner's timer along with dropping its views.
        banner.release();
        super.onDestroyView();
    }

    @Override
    protected final PagedRequest createRequest()
    {
        return new PagedRequest("http://www.tradehub.example/app/home/article/");
    }
}
