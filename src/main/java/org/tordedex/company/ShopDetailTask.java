/*
 * Loads one shop's details for ShopDetailActivity off the UI thread, using the "id" extra of the
 * activity's intent. loadDetail builds two tables: nine label/value contact rows, and six-cell
 * supply and demand rows. It publishes them through onProgressUpdate into the activity's adapter
 * before returning the shop object. onPostExecute then fills the header or shows a network error
 * toast. onPreExecute and onPostExecute bracket the load by setting the activity's loading flag
 * and progress view. The task shares these fields, along with phone and shopId, with the activity.
 */
package org.tordedex.company;

import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.Toast;

import java.util.ArrayList;

import com.app.cache.CacheStore;
import org.tordedex.R;
import org.tordedex.store.AppPrefs;
import org.json.JSONArray;
import org.json.JSONObject;

final class ShopDetailTask extends AsyncTask {
    /**
     * The task writes this activity's loading, progressView, headerView, adapter, phone and shopId
     * fields.
     */
    private ShopDetailActivity activity;

    ShopDetailTask(ShopDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the "data" object only when "sta" is 1 and no exception occurred, and null
     * otherwise. Either way it publishes whatever tables were built, so after a failure both can
     * be null, or only infos may be set.
     */
    private JSONObject loadDetail() {
        JSONObject obj = null;
        String[][] data = null;
        String[][] infos = null;
        try {
            byte[] bytes = CacheStore.fetchBytes("http://www.trade-app.example/app/shop/detail/?id=" + activity.getIntent().getStringExtra("id"));
            JSONObject jobj = new JSONObject(new String(bytes));
            // Any "sta" other than 1 skips all parsing, leaving obj, data and infos null.
            if (jobj.optInt("sta") == 1) {
                obj = jobj.optJSONObject("data");
                JSONObject contact = obj.optJSONObject("contact");
                // A missing contact object is replaced by an empty one, so the contact lookups
                // below fall back to optString defaults instead of failing.
                if (contact == null) contact = new JSONObject();
                // The order of these rows matters: indexes 3 and 4 are the tel and fax rows
                // changed just below.
                String[][] details = new String[][]{{activity.getString(R.string.company_detail_type), obj.optString("type_name")},
                        {activity.getString(R.string.company_detail_range), obj.optString("range")},
                        {activity.getString(R.string.company_detail_person), contact.optString("name")},
                        {activity.getString(R.string.company_detail_tel), contact.optString("tel")},
                        {activity.getString(R.string.company_detail_fax), contact.optString("fax")},
                        {activity.getString(R.string.company_detail_address), contact.optString("address")},
                        {activity.getString(R.string.company_detail_mail), contact.optString("mail")},
                        {activity.getString(R.string.company_detail_qq), contact.optString("qq")},
                        {activity.getString(R.string.company_detail_intro), obj.optString("intro")}};

                AppPrefs prefs = new AppPrefs(activity);
                // Without a stored user id, tel and fax are masked. VIP users get the raw tel
                // saved on activity.phone and a tap-to-call suffix added. Other logged-in users
                // see both values unchanged, and no phone is saved.
                if (prefs.getUserId() == null) {
                    // phone and fax stay hidden from visitors who are not logged in
                    details[3][1] = "********";
                    details[4][1] = "********";
                } else if (prefs.isVip()) {
                    activity.phone = details[3][1];
                    details[3][1] += activity.getString(R.string.detail_tap_to_call);
                }
                infos = details;

                // Supply rows come first, in the key order of addSupplyRows, followed by demand
                // rows.
                ArrayList<String[]> rows = new ArrayList<>();
                this.addSupplyRows(obj, rows);
                this.addDemandRows(obj, rows);

                data = rows.toArray(new String[rows.size()][]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            obj = null;
        }
        // Runs in the background before the return, so the adapter receives its rows before
        // onPostExecute fills the header.
        this.publishProgress(data, infos);
        return obj;
    }

    /**
     * Each supply row has six cells: the kind label, a slash-joined summary, the price text, the
     * unit (null for machine and mold), the item id and the key naming its kind. For example, a
     * "general" item with name A, number B and company C gets the summary "A/B/C".
     */
    private void addSupplyRows(final JSONObject obj, final ArrayList<String[]> container) {
        JSONObject supply = obj.optJSONObject("supply");
        String[] keys = new String[]{"general", "engineer", "modify", "recycle", "additive", "machine", "mold",
                "dollar"};
        for (String key : keys) {
            JSONArray array = supply.optJSONArray(key);
            for (int i = 0; array != null && i < array.length(); i++) { // a kind the shop has none of may be left out
                JSONObject type = array.optJSONObject(i);
                String[] row = new String[6];
                if ("general".equals(key)) {
                    row[0] = this.activity.getString(R.string.shop_supply_general);
                    row[1] = type.optString("name") + '/' + type.optString("number") + '/' + type.optString("company");
                    row[3] = this.activity.getString(R.string.unit_CNY_per_ton);
                } else if ("engineer".equals(key)) {
                    row[0] = this.activity.getString(R.string.shop_supply_engineer);
                    row[1] = type.optString("name") + '/' + type.optString("number") + '/' + type.optString("company");
                    row[3] = this.activity.getString(R.string.unit_CNY_per_ton);
                } else if ("modify".equals(key)) {
                    row[0] = this.activity.getString(R.string.shop_supply_modify);
                    row[1] = type.optString("name") + '/' + type.optString("number") + '/' + type.optString("level");
                    row[3] = this.activity.getString(R.string.unit_CNY_per_ton);
                } else if ("recycle".equals(key)) {
                    row[0] = this.activity.getString(R.string.shop_supply_recycle);
                    row[1] = type.optString("name") + '/' + type.optString("color") + '/' + type.optString("level");
                    row[3] = this.activity.getString(R.string.unit_CNY_per_ton);
                } else if ("additive".equals(key)) {
                    row[0] = this.activity.getString(R.string.shop_supply_additive);
                    row[1] = type.optString("name") + '/' + type.optString("type");
                    row[3] = this.activity.getString(R.string.unit_CNY_per_KG);
                } else if ("machine".equals(key)) {
                    row[0] = this.activity.getString(R.string.shop_supply_machine);
                    row[1] = type.optString("name") + '/' + type.optString("type");
                    row[3] = null;
                } else if ("mold".equals(key)) {
                    row[0] = this.activity.getString(R.string.shop_supply_mold);
                    row[1] = type.optString("name") + '/' + type.optString("type");
                    row[3] = null;
                } else if ("dollar".equals(key)) {
                    row[0] = this.activity.getString(R.string.shop_supply_dollar);
                    row[1] = type.optString("name") + '/' + type.optString("number") + '/' + type.optString("company");
                    row[3] = this.activity.getString(R.string.unit_USD_per_ton);
                }
                // A missing price defaults to "0", so an absent price and a price of "0" both show
                // the no-price text.
                String price = type.optString("price", "0");
                row[2] = price.equals("0") ? this.activity.getString(R.string.supply_no_price) : price;
                row[4] = type.optString("id");
                row[5] = key;
                container.add(row);
            }
        }
    }

    /**
     * Demand rows keep the same six-cell shape, with cells 2 and 3 left null and "demand" in cell
     * 5 where a supply row has its key.
     */
    private void addDemandRows(final JSONObject obj, final ArrayList<String[]> container) {
        JSONArray demand = obj.optJSONArray("demand");
        for (int i = 0; demand != null && i < demand.length(); i++) {
            JSONObject d = demand.optJSONObject(i);
            String[] row = new String[6];
            row[0] = this.activity.getString(R.string.shop_demand);
            row[1] = d.optString("name");
            row[4] = d.optString("id");
            row[5] = "demand";
            container.add(row);
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return this.loadDetail();
    }

    @Override
    protected final void onPostExecute(Object result) {
        JSONObject obj = (JSONObject) result;
        // Cleared first, whether or not the load worked.
        this.activity.loading = false;
        this.activity.progressView.setVisibility(View.GONE);

        // A null here covers both a "sta" other than 1 and any exception raised in loadDetail.
        if (obj != null) {
            ((TextView) this.activity.headerView.findViewById(R.id.name)).setText(obj.optString("name"));
            ((ToggleButton) this.activity.headerView.findViewById(R.id.certified_v)).setChecked(obj.optInt("vip") == 1);
            ((ToggleButton) this.activity.headerView.findViewById(R.id.certified_q)).setChecked(obj.optInt("company_auth") == 1);
            ((ToggleButton) this.activity.headerView.findViewById(R.id.certified_s)).setChecked(obj.optInt("office_auth") == 1);
            ((ToggleButton) this.activity.headerView.findViewById(R.id.certified_c)).setChecked(obj.optInt("honest_auth") == 1);
            ((TextView) this.activity.headerView.findViewById(R.id.location)).setText(obj.optString("location"));
            String sc = this.activity.getString(R.string.company_detail_support_count);
            String temp = obj.optString("likes");
            // Fills the template with the likes text. For example, "%s supports" with likes "12"
            // gives "12 supports", and the span below then covers characters 0 to 2.
            sc = sc.replace("%s", temp);
            SpannableString ss = new SpannableString(sc);
            // The span covers the first place the likes text occurs in the filled string, shown at
            // 1.2 times the normal size.
            int start = sc.indexOf(temp);
            int end = start + temp.length();
            ss.setSpan(new RelativeSizeSpan(1.2f), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) this.activity.headerView.findViewById(R.id.support_count)).setText(ss);
            // Keeps the id from the response on the activity.
            this.activity.shopId = obj.optString("id");

        } else {
            Toast.makeText(this.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        // Runs on the UI thread before doInBackground starts.
        this.activity.loading = true;
        this.activity.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
        // The values arrive in publishProgress order: the supply and demand rows first, then the
        // contact rows. Either may be null.
        String[][] data = (String[][]) values[0];
        String[][] infos = (String[][]) values[1];
        this.activity.adapter.setData(data, infos);
        this.activity.adapter.notifyDataSetChanged();
    }
}
