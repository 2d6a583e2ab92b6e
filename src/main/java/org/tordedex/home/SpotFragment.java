/*
 * Home spot tab whose list has two header views: a column of buttons, one per spot type, and a tag
 * bar. Each response is reshaped before the base class sees it: "spot_type" builds the buttons,
 * and "data" is replaced by the nested "spot" value. Tapping a button opens SpotVipActivity with
 * that type's key. While the list scrolls, a second tag bar is added to the fragment's "container"
 * view. It is shown once the in-list tag bar reaches the top or the list passes the headers.
 */
package org.tordedex.home;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import org.tordedex.R;
import org.tordedex.spot.SpotListBase;
import org.tordedex.spot.SpotVipActivity;
import org.tordedex.store.PagedRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SpotFragment extends SpotListBase
    implements android.view.View.OnClickListener
{

    /**
     * Holds a leading text row followed by one button per spot type.
     */
    private LinearLayout typeContainer;
    private View tagView;
    /**
     * Pinned copy of the tag bar, created lazily in onScroll and cleared with the view.
     */
    private View floatingTagView;

    public SpotFragment()
    {
    }

    @Override
    protected final View[] createViews(LayoutInflater layoutinflater)
    {
        // Headers are built once and returned again when the view is recreated, because these
        // fields persist.
        if (typeContainer == null)
        {
            typeContainer = new LinearLayout(getActivity());
            typeContainer.setOrientation(LinearLayout.VERTICAL);
            tagView = layoutinflater.inflate(R.layout.tag_spot, null);
        }
        return new View[] {
            typeContainer, tagView
        };
    }

    @Override
    public final void onSelected()
    {
    }

    // Builds one button per spot type and replaces "data" with the nested spot list
    private void bindData(JSONObject jsonobject)
    {
        JSONObject jsonobject1 = jsonobject.optJSONObject("data");
        // Cleared on every response, so old buttons disappear even when no types come back.
        typeContainer.removeAllViews();
        JSONArray jsonarray = jsonobject1 == null ? null : jsonobject1.optJSONArray("spot_type");
        if (jsonarray != null && jsonarray.length() > 0)
        {
            LayoutInflater layoutinflater = LayoutInflater.from(getActivity());
            // The text row becomes child 0, so type i's button is child i + 1.
            layoutinflater.inflate(R.layout.li_home_spot_header_tv, typeContainer);
            for (int i = 0; i < jsonarray.length(); i++)
            {
                JSONObject jsonobject2 = jsonarray.optJSONObject(i);
                // Inflating with a root attaches the button to typeContainer and returns the
                // container, hence the lookup by index below.
                layoutinflater.inflate(R.layout.li_home_spot_header_btn, typeContainer);
                Button button = (Button)typeContainer.getChildAt(i + 1);
                button.setText((new StringBuilder()).append(jsonobject2.optString("name")).append(getString(R.string.home_spot_header_btn)).toString());
                // The key set here is read back in onClick through toString.
                button.setTag(jsonobject2.opt("key"));
                button.setOnClickListener(this);
            }

        }
        // Without a "data" object, the response passes on unchanged.
        if (jsonobject1 != null)
        {
            jsonobject.remove("data");
            try
            {
                jsonobject.put("data", jsonobject1.opt("spot"));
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
        // The pinned bar belonged to the destroyed view, so onScroll must create and add a new
        // one.
        floatingTagView = null;
        super.onDestroyView();
    }

    @Override
    public final void onClick(View view)
    {
        String s = view.getTag().toString();
        Intent intent = new Intent(getActivity(), SpotVipActivity.class);
        intent.putExtra("type", s);
        startActivity(intent);
    }

    @Override
    protected final PagedRequest createRequest()
    {
        return new PagedRequest("http://www.tradehub.example/app/home/spot/");
    }

    // Pins a copy of the tag bar on top once the list's own tag bar scrolls away
    @Override
    public final void onScroll(int i)
    {
        // Scroll callbacks can arrive when no view exists; nothing is pinned then.
        if (getView() == null)
        {
            return;
        }
        if (floatingTagView == null)
        {
            floatingTagView = LayoutInflater.from(getActivity()).inflate(R.layout.tag_spot, null);
            floatingTagView.setBackgroundColor(Color.WHITE);
            ((ViewGroup)getView().findViewById(R.id.container)).addView(floatingTagView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Shown when the in-list tag bar's top is at or above the list's top edge, or when i has
        // reached the header count; hidden otherwise.
        if (tagView.getTop() <= 0 || i >= getHeaderCount())
        {
            floatingTagView.setVisibility(View.VISIBLE);
        } else
        {
            floatingTagView.setVisibility(View.GONE);
        }
    }
}
