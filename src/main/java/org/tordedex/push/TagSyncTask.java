/*
 * Runs the tag check off the main thread. Without a saved user id it resets push through
 * CacheStore. Otherwise it fetches the user's home data with the encrypted id as the token, and
 * when sta is 1 it registers push with the returned tag_name. Any failure is printed and dropped,
 * and the task always returns null.
 */
package org.tordedex.push;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.app.cache.CacheStore;

import org.tordedex.store.AppPrefs;
import org.json.JSONObject;

public final class TagSyncTask extends AsyncTask {
    @Override
    protected final Object doInBackground(Object... params) {
        return syncTags((Context[]) params);
    }

    private static Object syncTags(Context... params) {
        // Only the first Context is used; scheduleCycle passes exactly one.
        Context context = params[0];

        AppPrefs prefs = new AppPrefs(context);
        String userId = prefs.getUserId();

        if (TextUtils.isEmpty(userId))
            CacheStore.resetPush(context);
        else {
            try {
                String url = "http://www.marketplace.example/app/mcenter/home/?token=" + CacheStore.buildEncryptedId(userId);
                byte[] content = CacheStore.fetchBytes(url);
                JSONObject result = new JSONObject(new String(content));
                // A missing sta, or any value other than 1, leaves the push registration
                // unchanged.
                if (result.optInt("sta", 0) == 1)
                    CacheStore.registerPush(context, result.optJSONObject("data").optString("tag_name"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
