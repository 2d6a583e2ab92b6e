/*
 * Sends one supply edit built from an EditSupplyDialog's fields and, when the server reports
 * success, asks the dialog's host to reload page 1. A progress dialog over the host activity
 * covers the request.
 */
package org.tordedex.post.supply;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.app.cache.CacheStore;
import com.app.cache.UrlBuilder;

import org.tordedex.R;
import org.json.JSONObject;

public final class EditSupplyTask extends AsyncTask
{
	private EditSupplyDialog dialog;
	private ProgressDialog progressDialog;

	public EditSupplyTask(EditSupplyDialog host)
	{
		super();
		dialog = host;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return sendUpdate();
	}

	/**
	 * Returns true only when the reply parses as JSON with "sta" equal to 1. Fetch or parse errors
	 * are printed and give false, as does any other status.
	 */
	private Boolean sendUpdate()
	{
		UrlBuilder form = new UrlBuilder("http://www.market.example/app/mcenter/supply_edit/");
		form.putParam("token", CacheStore.buildEncryptedId(dialog.token));
		form.putParam("type", dialog.type);
		form.putParam("ids", dialog.ids);
		form.putParam("price", dialog.priceEdit.getText().toString());
		form.putParam("qty", dialog.qtyEdit.getText().toString());
		
		try {

			byte[] data = CacheStore.fetchBytes(form.toString());

			if (new JSONObject(new String(data)).optInt("sta") == 1) {
				return true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	protected final void onPreExecute()
	{
		// Runs on the UI thread before doInBackground; onPostExecute dismisses the dialog whatever
		// the outcome.
		progressDialog = ProgressDialog.show(dialog.host.getActivity(), null, dialog.host.getString(R.string.post_processing));
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		if ((Boolean)result) {
			dialog.host.loadPage(1);
		}
		
		progressDialog.dismiss();
	}
}
