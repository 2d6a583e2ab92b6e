/*
 * Fetches one supply item's detail in the background and shows it on the detail screen. The item
 * type and id come from the activity's intent extras. The activity's buildRows turns the response
 * into rows. The name and id are kept in fields so that onPostExecute, on the UI thread, can put
 * them in the header and give the rows to the adapter.
 */
package org.tordedex.supply;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.app.cache.CacheStore;
import org.tordedex.R;
import org.json.JSONObject;

final class DetailLoadTask extends AsyncTask {

    private SupplyDetailActivity activity;
    private String itemName;
    private String itemId;

    DetailLoadTask(SupplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        activity.findViewById(R.id.progress1).setVisibility(View.VISIBLE);
    }

    @Override
    protected final Object doInBackground(Object... objects) {
        return loadDetail();
    }

    /**
     * Returns null on any exception (a parse error or a missing "data" object) or when "sta" is
     * not 1. A missing "sta" reads as 0. Null tells onPostExecute to leave the screen unchanged.
     */
    private CharSequence[][] loadDetail() {
        try {
            String type = activity.getIntent().getStringExtra("type");
            byte[] resources = CacheStore.fetchBytes("http://www.market.example/app/supply/detail/?type=" + type + "&id=" + activity.getIntent().getStringExtra("id"));
            JSONObject o = new JSONObject(new String(resources));
            CharSequence[][] rows = null;
            if (o.optInt("sta") == 1) {
                o = o.optJSONObject("data");
                itemName = o.optString("mname");
                itemId = o.optString("mid");
                rows = activity.buildRows(type, o);
            }
            return rows;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Object o) {
        CharSequence[][] rows = (CharSequence[][]) o;
        // The progress view is hidden before the null check, so it disappears on failure too.
        activity.findViewById(R.id.progress1).setVisibility(View.GONE);
        if (rows != null) {
            TextView v = (TextView) activity.header.findViewById(R.id.name);
            v.setText(itemName);
            activity.header.findViewById(R.id.btn_enter).setTag(itemId);
            activity.getAdapter().setData(rows);
            activity.getAdapter().notifyDataSetChanged();
        }
    }
}
