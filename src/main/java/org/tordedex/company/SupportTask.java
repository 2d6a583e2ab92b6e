/*
 * Background task that records a support click for the company shown in CompanyDetailActivity. It
 * sends the encrypted user token, the activity's companyId and type 1. On the UI thread it toasts
 * the "data" text from the response and re-enables the support button.
 */
package org.tordedex.company;

import android.os.AsyncTask;
import android.widget.Toast;

import com.app.cache.CacheStore;
import com.app.cache.UrlBuilder;
import org.tordedex.R;
import org.json.JSONObject;

final class SupportTask extends AsyncTask {
	private CompanyDetailActivity activity;

	SupportTask(CompanyDetailActivity companyDetailActivity) {
		super();
		this.activity = companyDetailActivity;
	}

	private String fetchToast(String userId) {
		String text;
		UrlBuilder builder = new UrlBuilder(
				"http://www.portal.example/app/mcenter/support_click/");
		builder.putParam("token", CacheStore.buildEncryptedId(userId));
		builder.putParam("id", this.activity.companyId);
		builder.putParam("type", "1");
		try {
			byte[] bytes = CacheStore.fetchBytes(builder.toString());
			text = new JSONObject(new String(bytes)).optString("data");
		} catch (Exception e) {
			text = null;
		}
		return text;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The String array passed to execute arrives as the varargs array, so the cast holds and
		// element 0 is the user id.
		return fetchToast(((String[]) params)[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String message = (String) result;
		if (message != null) {
			Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
		}
		this.activity.header.findViewById(R.id.support).setEnabled(true);
	}

}
