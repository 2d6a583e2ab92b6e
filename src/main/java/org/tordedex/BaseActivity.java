/*
 * Shows one record as label/value rows. onCreate enables the up button, inflates the layout and
 * finds the list. It then lets the subclass add headers through onListCreated before the adapter
 * is attached, because older platform versions refuse header views added after setAdapter.
 * loadData runs last, so the adapter is already on the list when a subclass fills it.
 */
package org.tordedex;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A detail screen: label/value rows in a list, under whatever header onListCreated adds, with the
 * progress view progress1 and an up button. loadData fills the rows.
 */
public abstract class BaseActivity extends ActionBarActivity {

	/**
	 * Created with the activity, so getAdapter never returns null, even before onCreate.
	 */
	private RowAdapter adapter = new RowAdapter();

	protected abstract void onListCreated(ListView listView);

	protected abstract void loadData();

	public final RowAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_base_detail);
		ListView listView = (ListView) findViewById(R.id.list);
		onListCreated(listView);
		listView.setAdapter(adapter);
		loadData();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Closes the screen on the up button, then still passes the item on to super.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/** Rows of two cells: the label, then the value. */
	public static final class RowAdapter extends BaseAdapter {

		/**
		 * Each inner array is one row: cell 0 is the label and cell 1 is the value. getView reads
		 * no other cells.
		 */
		private CharSequence[][] rows;

		/**
		 * Only swaps the array. Callers must call notifyDataSetChanged afterwards for the list to
		 * redraw.
		 */
		public void setData(CharSequence[][] rows) {
			this.rows = rows;
		}

		public CharSequence[] getRow(int position) {
			return rows[position];
		}

		@Override
		public int getCount() {
			// A null array counts as zero rows, so the list is empty until setData runs.
			return rows == null ? 0 : rows.length;
		}

		@Override
		public Object getItem(int position) {
			return rows[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when there is one, and inflates li_base_detail only when there
			// is none.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_base_detail, parent, false);
			}
			((TextView) convertView.findViewById(R.id.name)).setText(rows[position][0]);
			((TextView) convertView.findViewById(R.id.value)).setText(rows[position][1]);
			return convertView;
		}
	}
}
