/*
 * Background task that fills a PostSupplyFragment's request from its form and sends it behind a
 * progress dialog. The type comes from the arguments set by SupplyPagerFragment, the token from
 * the stored user id, and the other values from the page's views. A reply with "sta" equal to 1
 * calls publishProgress, and onProgressUpdate then closes the activity with RESULT_OK on the UI
 * thread. A thrown exception is returned and shown as a network error toast; any other reply
 * leaves the form open with no message.
 */
package org.tordedex.post.supply;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.app.cache.CacheStore;

import org.tordedex.R;
import org.tordedex.store.AppPrefs;
import org.json.JSONObject;

final class SubmitSupplyTask extends AsyncTask
{
	private ProgressDialog progressDialog;
	private PostSupplyFragment fragment;
	
	SubmitSupplyTask(PostSupplyFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
	
	@Override
	protected final Object doInBackground(Object... params)
	{
		try {

			View layout = fragment.getView();
			
			fragment.request.putParam("token", CacheStore.buildEncryptedId(new AppPrefs(fragment.getActivity()).getUserId()));
			
			fragment.request.putParam("type", fragment.getArguments().getString("type"));
			
			fragment.request.putParam("name", ((TextView)layout.findViewById(R.id.name)).getText().toString());
			fragment.request.putParam("number", ((TextView)layout.findViewById(R.id.number)).getText().toString());
			
			fragment.request.putParam("company", ((TextView)layout.findViewById(R.id.company)).getText().toString());
			fragment.request.putParam("price", ((TextView)layout.findViewById(R.id.price)).getText().toString());
			// Radio pairs are sent as flags, "1" when the true button is checked and "0"
			// otherwise; ship below follows the same rule.
			fragment.request.putParam("tax", ((RadioButton)layout.findViewById(R.id.tax_true)).isChecked() ? "1" : "0");
			fragment.request.putParam("qty", ((TextView)layout.findViewById(R.id.qty)).getText().toString());
			fragment.request.putParam("ship", ((RadioButton)layout.findViewById(R.id.ship_true)).isChecked() ? "1" : "0");
			
			final byte[] data = CacheStore.fetchBytes(fragment.request.toString());
			
			if (new JSONObject(new String(data)).optInt("sta") == 1) {
				publishProgress();
			} 
		}
		catch (Exception e2) {
			return e2;
		}
		
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		progressDialog.dismiss();
		if (result != null) {
			// The toast uses the context of the activity the dialog was shown over.
			Toast.makeText(progressDialog.getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected final void onPreExecute() {
		progressDialog = ProgressDialog.show(fragment.getActivity(), null, null);
	}
	
	@Override
	protected final void onProgressUpdate(Object... unused) {
		
		// Finishing the activity closes the whole pager, not just this page.
		fragment.getActivity().setResult(Activity.RESULT_OK);
		
		fragment.getActivity().finish();
	}

}
