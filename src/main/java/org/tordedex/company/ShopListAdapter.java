/*
 * Backs a list that shows either supply rows or label/value detail rows, chosen by mode, and opens
 * the matching detail screen on a tap. setData stores both arrays and reapplies the current mode,
 * which points currentData at one of them and refreshes the list. getView, getCount and
 * onItemClick all read currentData. View recycling uses the mode as the view type, so recycled
 * rows carry the holder that matches their layout.
 */
package org.tordedex.company;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.tordedex.R;
import org.tordedex.demand.DemandDetailActivity;
import org.tordedex.supply.SupplyDetailActivity;

public final class ShopListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Mode 0 shows supplyData; any other value shows demandData.
     */
    private static final int MODE_SUPPLY = 0;

    private int mode = 0;
    private CharSequence[][] demandData;
    private CharSequence[][] supplyData;
    private CharSequence[][] currentData;

    public final void setMode(int mode) {
        this.mode = mode;
        switch (this.mode) {
            case MODE_SUPPLY:
                this.currentData = this.supplyData;
                break;
            default:
                this.currentData = this.demandData;
                break;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Either array may be null; getCount then reports zero rows.
     */
    public final void setData(CharSequence[][] supplyData, CharSequence[][] demandData) {
        this.supplyData = supplyData;
        this.demandData = demandData;
        this.setMode(this.mode);
    }

    @Override
    public final int getCount() {
        return this.currentData == null ? 0 : this.currentData.length;
    }

    @Override
    public final Object getItem(int position) {
        return this.currentData[position];
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // Every row shares one type, the current mode, so switching mode keeps rows of the other
        // layout from being reused.
        return this.mode;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (this.getItemViewType(position)) {
            case MODE_SUPPLY:
                TradeRowHolder trh;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_shop_trade, parent, false);
                    trh = new TradeRowHolder();
                    trh.name = (TextView) convertView.findViewById(R.id.name);
                    trh.type = (TextView) convertView.findViewById(R.id.type);
                    trh.price = (TextView) convertView.findViewById(R.id.price);
                    trh.unit = (TextView) convertView.findViewById(R.id.unit);
                    convertView.setTag(trh);
                } else {
                    trh = (TradeRowHolder) convertView.getTag();
                }
                // Supply rows are read as type at index 0, name at 1, price at 2 and unit at 3. A
                // null price hides both the price and unit views, and otherwise they are made
                // visible again because a recycled view may have been hidden.
                CharSequence[] row = this.currentData[position];
                trh.name.setText(row[1]);
                trh.type.setText(row[0]);
                if (row[2] == null) {
                    trh.price.setVisibility(View.GONE);
                    trh.unit.setVisibility(View.GONE);
                } else {
                    trh.price.setVisibility(View.VISIBLE);
                    trh.unit.setVisibility(View.VISIBLE);
                    trh.price.setText(row[2]);
                    trh.unit.setText(row[3]);
                }
                break;
            default:
                DetailRowHolder drh;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_base_detail, parent, false);
                    drh = new DetailRowHolder();
                    drh.name = (TextView) convertView.findViewById(R.id.name);
                    drh.value = (TextView) convertView.findViewById(R.id.value);
                    convertView.setTag(drh);
                } else {
                    drh = (DetailRowHolder) convertView.getTag();
                }
                // Detail rows are read as the label at index 0 and the value at 1.
                row = this.currentData[position];
                drh.name.setText(row[0]);
                drh.value.setText(row[1]);
                break;
        }
        return convertView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ListView listView = (ListView) parent;
        // List positions count header views, so they are removed before indexing; with one header,
        // a tap on position 1 reads row 0.
        position -= listView.getHeaderViewsCount();
        CharSequence[] tag = this.currentData[position];
        Intent intent = new Intent();
        // rows without a price are demand entries
        if (tag[2] == null) {
            intent.setClass(parent.getContext(), DemandDetailActivity.class);
        } else {
            intent.setClass(parent.getContext(), SupplyDetailActivity.class);
            // Supply targets also get fc set and the type from index 5; both targets get the id
            // from index 4 and "from" set to shop.
            intent.putExtra("fc", true);
            intent.putExtra("type", tag[5]);
        }
        intent.putExtra("id", tag[4]);
        intent.putExtra("from", "shop");
        parent.getContext().startActivity(intent);
    }
}
