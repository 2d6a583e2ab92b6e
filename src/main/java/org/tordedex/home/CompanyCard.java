/*
 * Header card that shows one company from a JSON array and opens its detail screen. createView
 * returns an empty LinearLayout that bindCompanies fills, so bindCompanies does nothing before
 * createView or after release. bindCompanies also keeps the company's "id" and "detail_type", and
 * openDetail uses them to choose the activity. "company" opens CompanyDetailActivity and "member"
 * opens ShopDetailActivity; any other type starts nothing.
 */
package org.tordedex.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.tordedex.R;
import org.tordedex.company.CompanyDetailActivity;
import org.tordedex.company.ShopDetailActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CompanyCard
{

    private LinearLayout container;
    private String id;
    /**
     * Set by bindCompanies; openDetail compares it to "company" and "member".
     */
    private String detailType;

    public CompanyCard()
    {
    }

    public final View createView(LayoutInflater layoutinflater)
    {
        container = new LinearLayout(layoutinflater.getContext());
        return container;
    }

    public final void release()
    {
        container = null;
    }

    public final void openDetail(Fragment fragment)
    {
        if ("company".equals(detailType))
        {
            Intent intent = new Intent(fragment.getActivity(), CompanyDetailActivity.class);
            intent.putExtra("id", id);
            fragment.startActivity(intent);
            return;
        }
        if ("member".equals(detailType))
        {
            Intent intent = new Intent(fragment.getActivity(), ShopDetailActivity.class);
            intent.putExtra("id", id);
            fragment.startActivity(intent);
        }
    }

    // Shows only the first company of the list
    public final void bindCompanies(JSONArray jsonarray)
    {
        if (container != null)
        {
            container.removeAllViews();
            // A null or empty array leaves the card empty, but id and detailType keep their
            // previous values.
            if (jsonarray != null && jsonarray.length() > 0)
            {
                JSONObject jsonobject = jsonarray.optJSONObject(0);
                id = jsonobject.optString("id");
                detailType = jsonobject.optString("detail_type");
                // Each certification checkbox below is checked only when its field is exactly 1; a
                // missing field reads as 0 and stays unchecked.
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.header_home_supply_company, null);
                ((TextView)view.findViewById(R.id.name)).setText(jsonobject.optString("name"));
                ((TextView)view.findViewById(R.id.range)).setText((new StringBuilder()).append(view.getResources().getString(R.string.home_supply_header_range)).append(jsonobject.optString("range")).toString());
                ((CheckBox)view.findViewById(R.id.certified_v)).setChecked(jsonobject.optInt("vip") == 1);
                ((CheckBox)view.findViewById(R.id.certified_q)).setChecked(jsonobject.optInt("company_auth") == 1);
                ((CheckBox)view.findViewById(R.id.certified_s)).setChecked(jsonobject.optInt("office_auth") == 1);
                ((CheckBox)view.findViewById(R.id.certified_c)).setChecked(jsonobject.optInt("honest_auth") == 1);
                container.addView(view);
            }
        }
    }
}
