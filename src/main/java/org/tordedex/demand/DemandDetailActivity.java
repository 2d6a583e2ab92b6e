/*
 * Fetches one demand, named by the intent's "id" extra, off the UI thread. It turns the demand
 * into seven label/value rows for BaseActivity's adapter. Tapping the tel row dials only when a
 * VIP user's number was kept in phoneNumber.
 */
package org.tordedex.demand;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.cache.CacheStore;
import org.tordedex.BaseActivity;
import org.tordedex.R;
import org.tordedex.store.AppPrefs;
import org.json.JSONObject;

/** One demand as label/value rows; the phone follows the same rules as a supply's. */
public class DemandDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Set in the background only for VIP users and read in onItemClick. It stays null for everyone
	 * else, so tapping tel does nothing for them.
	 */
	private String phoneNumber;

	@Override
	protected final void onListCreated(ListView listView) {
		listView.setOnItemClickListener(this);
	}

	@Override
	protected final void loadData() {
		new DemandLoadTask().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tel row is found by its label text, not by its position, so reordering the rows
		// keeps this working.
		if (getString(R.string.company_detail_tel).equals(getAdapter().getRow(position)[0]) && !TextUtils.isEmpty(phoneNumber)) {
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
		}
	}

	private final class DemandLoadTask extends AsyncTask<Object, Object, CharSequence[][]> {

		@Override
		protected void onPreExecute() {
			findViewById(R.id.progress1).setVisibility(View.VISIBLE);
		}

		@Override
		protected CharSequence[][] doInBackground(Object... params) {
			try {
				byte[] bytes = CacheStore.fetchBytes("http://www.market.example/app/demand/detail/?id=" + getIntent().getStringExtra("id"));
				JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
				// Any "sta" other than 1 yields null, so onPostExecute hides the progress view and
				// leaves the rows as they were.
				if (json.optInt("sta") != 1) {
					return null;
				}
				JSONObject item = json.optJSONObject("data");
				JSONObject contact = item.optJSONObject("contact");
				if (contact == null) contact = new JSONObject();
				String tel = contact.optString("tel");
				AppPrefs prefs = new AppPrefs(DemandDetailActivity.this);
				// Without a stored user id the tel is masked. VIP users get the number kept and a
				// tap-to-call suffix added. Other logged-in users see the plain number, which
				// cannot be dialled.
				if (prefs.getUserId() == null) {
					tel = "********";
				} else if (prefs.isVip()) {
					phoneNumber = tel;
					tel += getString(R.string.detail_tap_to_call);
				}
				return new CharSequence[][] {
						{ getString(R.string.supply_detail_name), item.optString("name") },
						{ getString(R.string.supply_detail_type), item.optString("type_name") },
						{ getString(R.string.supply_detail_location), item.optString("location") },
						{ getString(R.string.supply_detail_time), CacheStore.formatDate(item.optLong("ptime")) },
						{ getString(R.string.company_detail_person), contact.optString("name") },
						{ getString(R.string.company_detail_tel), tel },
						{ getString(R.string.supply_detail_detail), item.optString("detail") } };
			} catch (Exception e) {
				e.printStackTrace();
				// A fetch or parse failure is treated the same as a "sta" other than 1.
				return null;
			}
		}

		@Override
		protected void onPostExecute(CharSequence[][] rows) {
			// Hidden on both success and failure. Rows are replaced only when the load succeeded.
			findViewById(R.id.progress1).setVisibility(View.GONE);
			if (rows != null) {
				getAdapter().setData(rows);
				getAdapter().notifyDataSetChanged();
			}
		}
	}
}
