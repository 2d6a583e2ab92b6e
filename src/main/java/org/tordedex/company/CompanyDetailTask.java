/*
 * Loads one company's detail in the background and shows it in CompanyDetailActivity. The worker
 * thread fetches JSON for the id in the activity's intent. It sends the "data" object to
 * onProgressUpdate to fill the header, then builds label/value rows that onPostExecute hands to
 * the activity's adapter. The progress view is shown in onPreExecute and hidden in onPostExecute.
 * Besides the views, the task writes the activity's phone and companyId fields.
 */
package org.tordedex.company;

import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.Toast;

import com.app.cache.CacheStore;
import org.tordedex.R;
import org.tordedex.store.AppPrefs;
import org.json.JSONObject;

final class CompanyDetailTask extends AsyncTask {
	private CompanyDetailActivity activity;

	CompanyDetailTask(CompanyDetailActivity companyDetailActivity) {
		super();
		this.activity = companyDetailActivity;
	}

	/**
	 * Returns nine label/value rows in a fixed order, with values filled from the response. When
	 * "sta" is not 1 the labels come back with null values, and any exception yields null, which
	 * onPostExecute reports as a network error.
	 */
	private String[][] fetchDetail() {
		// each row holds a label and its value
		String[][] info = {
				{ this.activity.getString(R.string.company_detail_type), null },
				{ this.activity.getString(R.string.company_detail_range), null },
				{ this.activity.getString(R.string.company_detail_person), null },
				{ this.activity.getString(R.string.company_detail_tel), null },
				{ this.activity.getString(R.string.company_detail_fax), null },
				{ this.activity.getString(R.string.company_detail_address), null },
				{ this.activity.getString(R.string.company_detail_mail), null },
				{ this.activity.getString(R.string.company_detail_qq), null },
				{ this.activity.getString(R.string.company_detail_intro), null } };
		try {
			byte[] bytes = CacheStore
					.fetchBytes("http://www.portal.example/app/company/detail/?id="
							+ this.activity.getIntent().getStringExtra("id"));
			JSONObject json = new JSONObject(new String(bytes));
			if (json.optInt("sta") == 1) {
				JSONObject data = json.optJSONObject("data");
				// The header data goes to the UI thread before the rows are built, so the header
				// can appear while the list is still pending.
				publishProgress(new JSONObject[] { data });
				JSONObject contact = data.optJSONObject("contact");
				// A missing contact object falls back to an empty one, so the optString calls
				// below give empty strings instead of failing.
				if (contact == null) contact = new JSONObject();
				info[0][1] = data.optString("type_name");
				info[1][1] = data.optString("range");
				info[2][1] = contact.optString("name");
				info[3][1] = contact.optString("tel");
				info[4][1] = contact.optString("fax");
				info[5][1] = contact.optString("address");
				info[6][1] = contact.optString("mail");
				info[7][1] = contact.optString("qq");
				info[8][1] = data.optString("intro");
				AppPrefs prefs = new AppPrefs(this.activity);
				// Without a stored user id the tel and fax values are masked. Only a VIP user gets
				// the raw number saved to the activity's phone field, and it is saved before the
				// tap-to-call hint is appended to the shown text.
				if (prefs.getUserId() == null) {
					info[3][1] = "********";
					info[4][1] = "********";
				} else {
					if (prefs.isVip()) {
						this.activity.phone = info[3][1];
						info[3][1] += this.activity
								.getString(R.string.detail_tap_to_call);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return fetchDetail();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String[][] pairs = (String[][]) result;
		activity.findViewById(R.id.progress1).setVisibility(View.GONE);
		if (pairs != null) {
			activity.getAdapter().setData(pairs);
			activity.getAdapter().notifyDataSetChanged();
		} else {
			Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected final void onPreExecute() {
		activity.findViewById(R.id.progress1).setVisibility(View.VISIBLE);
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		// publishProgress was given a JSONObject[], so the varargs array can be cast back and its
		// first element is the data object.
		JSONObject info = ((JSONObject[]) values)[0];
		((TextView) this.activity.header.findViewById(R.id.name)).setText(info
				.optString("name"));
		((ToggleButton) this.activity.header.findViewById(R.id.certified_v))
				.setChecked(info.optBoolean("vip"));
		((ToggleButton) this.activity.header.findViewById(R.id.certified_q))
				.setChecked(info.optBoolean("company_auth"));
		((ToggleButton) this.activity.header.findViewById(R.id.certified_s))
				.setChecked(info.optBoolean("office_auth"));
		((ToggleButton) this.activity.header.findViewById(R.id.certified_c))
				.setChecked(info.optBoolean("honest_auth"));
		((TextView) this.activity.header.findViewById(R.id.location))
				.setText(info.optString("location"));
		String prefix = this.activity
				.getString(R.string.company_detail_support_count);
		String support = info.optString("likes");
		// The like count replaces %s in the resource string, and the first match of that count in
		// the result is enlarged 1.2 times; for example, a text of "12 likes" with count "12"
		// spans 0 to 2.
		String text = prefix.replace("%s", support);
		SpannableString spannable = new SpannableString(text);
		int start_index = text.indexOf(support);
		spannable.setSpan(new RelativeSizeSpan(1.2f), start_index, start_index
				+ support.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView) this.activity.header.findViewById(R.id.support_count))
				.setText(spannable);
		this.activity.companyId = info.optString("id");
	}

}
