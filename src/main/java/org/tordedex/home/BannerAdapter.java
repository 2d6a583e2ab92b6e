/*
 * Pager adapter for AdBanner whose page count and content come from the banner's items array.
 * destroyItem parks a removed view in a recycle list, and instantiateItem reuses one from there
 * before inflating a new one. It then starts an ImageLoadTask for the page's "img_480" URL. The
 * item's JSON is stored as the image view's tag, so the task can tell whether the view now shows
 * another ad.
 */
package org.tordedex.home;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.LinkedList;

import org.tordedex.R;
import org.json.JSONObject;

final class BannerAdapter extends PagerAdapter
{

    private LinkedList recycled;
    private AdBanner banner;

    BannerAdapter(AdBanner adbanner)
    {
        recycled = new LinkedList();
        banner = adbanner;
    }

    @Override
    public final int getCount()
    {
        // No items yet means zero pages.
        return banner.items == null ? 0 : banner.items.length();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewgroup, int i)
    {
        View view = null;
        Iterator iterator = recycled.iterator();
        // Takes the first parked view, if any.
        if (iterator.hasNext())
        {
            view = (View)iterator.next();
            recycled.remove(view);
        }
        if (view == null)
        {
            view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.li_home_article_header, viewgroup, false);
        }
        viewgroup.addView(view);
        JSONObject jsonobject = banner.items.optJSONObject(i);
        String s = jsonobject.optString("img_480");
        ImageView imageview = (ImageView)view.findViewById(R.id.img);
        View progress = view.findViewById(R.id.progress1);
        (new ImageLoadTask(banner, progress, imageview, s)).execute(new Object[0]);
        imageview.setTag(jsonobject);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj)
    {
        // Each page object is its own view.
        return view.equals(obj);
    }

    @Override
    public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        // Kept for reuse by the next instantiateItem.
        recycled.add(obj);
        viewgroup.removeView((View)obj);
    }
}
