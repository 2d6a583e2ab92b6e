/*
 * Background task that completes and sends EditDemandActivity's form while a progress dialog is
 * shown. doInBackground adds the user token plus name and detail, then fetches the URL. A reply
 * whose "sta" is 1 calls publishProgress, and onProgressUpdate then closes the activity with
 * RESULT_OK on the UI thread. A thrown exception is returned and shown as a network error toast;
 * any other reply leaves the screen open with no message.
 */
package org.tordedex.post.demand;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.app.cache.CacheStore;

import org.tordedex.R;
import org.tordedex.store.AppPrefs;
import org.json.JSONObject;

final class SubmitDemandTask extends AsyncTask
{
	private ProgressDialog progressDialog;
	private EditDemandActivity activity;
	
	SubmitDemandTask(EditDemandActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Object... params)
	{
		try {

			activity.form.putParam("token", CacheStore.buildEncryptedId(new AppPrefs(activity).getUserId()));
			
			activity.form.putParam("name", ((TextView)activity.findViewById(R.id.name)).getText().toString());
			activity.form.putParam("detail", ((TextView)activity.findViewById(R.id.detail)).getText().toString());
			
			final byte[] data = CacheStore.fetchBytes(activity.form.toString());
			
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
			Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected final void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, null, null);
	}
	
	@Override
	protected final void onProgressUpdate(Object... unused) {
		
		activity.setResult(Activity.RESULT_OK);
		
		activity.finish();
	}

}
