/*
 * Sends a support click for the shop shown in ShopDetailActivity and toasts the server's reply.
 * The request carries an encrypted token built from the given user id, the activity's shopId and
 * type 2. onPostExecute re-enables the header's support button whatever the result.
 */
package org.tordedex.company;

import android.os.AsyncTask;
import android.widget.Toast;

import com.app.cache.CacheStore;
import com.app.cache.UrlBuilder;
import org.tordedex.R;
import org.json.JSONObject;

final class SupportClickTask extends AsyncTask {
    private ShopDetailActivity activity;

    SupportClickTask(ShopDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the response's "data" string, or null when fetching or parsing fails, which
     * onPostExecute shows as a network error.
     */
    private String postSupport(String[] ids) {
        UrlBuilder builder = new UrlBuilder("http://www.trade-app.example/app/mcenter/support_click/");
        builder.putParam("token", CacheStore.buildEncryptedId(ids[0]));
        builder.putParam("id", this.activity.shopId);
        builder.putParam("type", "2");
        String message = null;
        try {
            byte[] bytes = CacheStore.fetchBytes(builder.toString());
            JSONObject jobj = new JSONObject(new String(bytes));
            message = jobj.optString("data");
        } catch (Exception ex) {
        }
        return message;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Callers must pass a String array whose first element is the user id, or this cast fails.
        return this.postSupport((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String message = (String) result;
        if (message != null) {
            Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
        this.activity.headerView.findViewById(R.id.support).setEnabled(true);
    }
}
