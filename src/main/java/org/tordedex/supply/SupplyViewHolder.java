/*
 * Inflates the shared li_supply row and caches its four text views in a holder stored as the
 * view's tag, so a recycled row skips both inflation and lookups. The bind methods differ in which
 * fields join the name, whether the date is set, and what unit goes into unitView.
 */
package org.tordedex.supply;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.cache.CacheStore;
import org.tordedex.R;
import org.json.JSONObject;

public final class SupplyViewHolder {

    private TextView nameView;
    private TextView priceView;
    private TextView unitView;
    private TextView timeView;
    public View itemView;

    /**
     * A non-null recycle view must have come from this method, because its tag is cast straight to
     * SupplyViewHolder.
     */
    public static SupplyViewHolder obtain(ViewGroup parent, View recycle) {
        SupplyViewHolder holder;
        if (recycle == null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_supply, parent, false);
            holder = new SupplyViewHolder();
            holder.itemView = view;
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.priceView = (TextView) view.findViewById(R.id.price);
            holder.unitView = (TextView) view.findViewById(R.id.unit);
            holder.timeView = (TextView) view.findViewById(R.id.ptime);
            view.setTag(holder);
        }
        else {
            holder = (SupplyViewHolder) recycle.getTag();
        }
        return holder;
    }

    /**
     * optString with a "0" fallback means a missing price and a price of "0" both show the
     * no-price text. For example, "12.5" is shown as it is. unitView is not touched.
     */
    public final void bindBasic(JSONObject item) {
        nameView.setText(item.optString("name") + '/' + item.optString("number") + '/' + item.optString("company"));
        String price = item.optString("price", "0");
        if (price.equals("0"))
            priceView.setText(R.string.supply_no_price);
        else
            priceView.setText(price);
        timeView.setText(CacheStore.formatDate(item.optLong("ptime")));
    }

    public final void bindSimple(JSONObject item) {
        bindBasic(item);
    }

    /**
     * Same as bindBasic, but the third name part is "level" instead of "company".
     */
    public final void bindLevel(JSONObject item) {
        nameView.setText(item.optString("name") + '/' + item.optString("number") + '/' + item.optString("level"));
        String price = item.optString("price", "0");
        if (price.equals("0"))
            priceView.setText(R.string.supply_no_price);
        else
            priceView.setText(price);
        timeView.setText(CacheStore.formatDate(item.optLong("ptime")));
    }

    /**
     * Name parts are name, color and level. The price and date handling matches bindBasic.
     */
    public final void bindColor(JSONObject item) {
        nameView.setText(item.optString("name") + '/' + item.optString("color") + '/' + item.optString("level"));
        String price = item.optString("price", "0");
        if (price.equals("0"))
            priceView.setText(R.string.supply_no_price);
        else
            priceView.setText(price);
        timeView.setText(CacheStore.formatDate(item.optLong("ptime")));
    }

    /**
     * Always sets the CNY-per-kg unit, even when the no-price text is shown. The date view is not
     * set.
     */
    public final void bindKgPrice(JSONObject item) {
        nameView.setText(item.optString("name") + '/' + item.optString("type"));
        String price = item.optString("price", "0");
        unitView.setText(R.string.unit_CNY_per_KG);
        if (price.equals("0"))
            priceView.setText(R.string.supply_no_price);
        else
            priceView.setText(price);
    }

    /**
     * An empty price is also treated as missing here, and the unit is cleared so that no CNY label
     * sits next to the no-price text.
     */
    public final void bindTypePrice(JSONObject item) {
        nameView.setText(item.optString("name") + '/' + item.optString("type"));
        String price = item.optString("price", "0");
        if (TextUtils.isEmpty(price) || price.equals("0")) {
            priceView.setText(R.string.supply_no_price);
            unitView.setText(null);
        }
        else {
            priceView.setText(price);
            unitView.setText(R.string.unit_CNY);
        }
        timeView.setText(CacheStore.formatDate(item.optLong("ptime")));
    }

    public final void bindTypeDefault(JSONObject item) {
        bindTypePrice(item);
    }

    /**
     * The unit is set after bindBasic, which leaves unitView alone, so the USD-per-ton label
     * always shows.
     */
    public final void bindUsd(JSONObject item) {
        bindBasic(item);
        unitView.setText(R.string.unit_USD_per_ton);
    }

}
