/*
 * Runs an auto-advancing ad carousel. setItems stores a JSON array that BannerAdapter reads for
 * page count and content, and refreshIndicators rebuilds one radio dot per ad. The pager and dots
 * exist only after createView, so before then setItems just stores the array. The banner is itself
 * the Runnable posted to a Handler: each run moves the pager one page on and wraps to the first.
 * The page-state callback reposts it 4.5 seconds after the pager returns to idle. release drops
 * the views and cancels the pending post.
 */
package org.tordedex.home;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.cache.BitmapCache;
import org.tordedex.R;
import org.json.JSONArray;

public final class AdBanner
    implements android.support.v4.view.ViewPager.OnPageChangeListener, Runnable
{

    /**
     * Package-private because BannerAdapter reads it directly for its page count and per-page
     * JSON; may be null until setItems runs.
     */
    JSONArray items;
    /**
     * In-memory bitmaps keyed by image URL, shared by every ImageLoadTask of this banner; read in
     * loadBitmap and filled in onPostExecute.
     */
    BitmapCache cache;
    private ViewPager pager;
    private BannerAdapter adapter;
    private RadioGroup indicators;
    /**
     * Bound to the looper of the thread that constructs the banner; run is posted here, so it
     * executes on that thread.
     */
    private Handler handler;

    public AdBanner()
    {
        cache = new BitmapCache();
        handler = new Handler();
    }

    // Rebuilds one indicator dot per ad and starts the auto-advance timer
    private void refreshIndicators()
    {
        // Items may arrive before or after createView; both paths call this method, so the dots
        // appear whichever comes second.
        if (items != null && indicators != null)
        {
            indicators.removeAllViews();
            for (int i = 0; i < items.length(); i++)
            {
                RadioButton radiobutton = new RadioButton(indicators.getContext());
                // One pixel size serves as dot width, height and total horizontal margin: a 12 px
                // dot gets 6 px on each side.
                int j = indicators.getResources().getDimensionPixelSize(R.dimen.home_ad_radiobutton);
                radiobutton.setButtonDrawable(R.drawable.home_header_point);
                android.widget.RadioGroup.LayoutParams layoutparams = new android.widget.RadioGroup.LayoutParams(j, j);
                layoutparams.setMargins(j / 2, 0, j / 2, 0);
                indicators.addView(radiobutton, layoutparams);
            }

            if (indicators.getChildCount() > 0)
            {
                ((RadioButton)indicators.getChildAt(0)).setChecked(true);
            }
            indicators.setEnabled(false);
            // Clearing first keeps a single pending advance when items are set repeatedly.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 4500L);
        }
    }

    public final View createView(LayoutInflater layoutinflater)
    {
        View view = layoutinflater.inflate(R.layout.header_home_article, null);
        pager = (ViewPager)view.findViewById(R.id.header_pager);
        // Banner height is 9/24 of the screen width: a 1080 px wide screen gives 405 px.
        int i = view.getContext().getResources().getDisplayMetrics().widthPixels * 9 / 24;
        pager.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, i));
        adapter = new BannerAdapter(this);
        pager.setAdapter(adapter);
        indicators = (RadioGroup)view.findViewById(R.id.radioGroup);
        pager.setOnPageChangeListener(this);
        // Builds dots for items set before the view existed.
        refreshIndicators();
        return view;
    }

    public final void release()
    {
        pager = null;
        adapter = null;
        indicators = null;
        // Cancelling matters because run dereferences pager and adapter, which are now null.
        handler.removeCallbacks(this);
    }

    @Override
    public final void onPageScrolled(int i, float f, int j)
    {
    }

    public final void setItems(JSONArray jsonarray)
    {
        items = jsonarray;
        refreshIndicators();
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onPageSelected(int i)
    {
        // Dot index equals page index because one dot is added per item.
        if (indicators != null)
        {
            ((RadioButton)indicators.getChildAt(i)).setChecked(true);
        }
    }

    // Pauses auto-advance while dragging, resumes once idle
    @Override
    public final void onPageScrollStateChanged(int i)
    {
        // SCROLL_STATE_SETTLING falls into default and leaves the timer as it is.
        switch (i)
        {
        default:
            return;

        case ViewPager.SCROLL_STATE_DRAGGING:
            handler.removeCallbacks(this);
            return;

        case ViewPager.SCROLL_STATE_IDLE:
            handler.removeCallbacks(this);
            handler.postDelayed(this, 4500L);
            break;
        }
    }

    @Override
    public final void run()
    {
        // With 3 ads and current page 2, i becomes 3, which is at least the count, so it wraps to
        // 0.
        int i = 1 + pager.getCurrentItem();
        if (i >= adapter.getCount())
        {
            i = 0;
        }
        pager.setCurrentItem(i, true);
    }

}
