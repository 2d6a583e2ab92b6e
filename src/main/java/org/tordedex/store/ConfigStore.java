/*
 * Caches server-sent configuration in the "init" preferences file. saveConfig flattens article
 * sub-keys for classes 1 and 10 and all trade types into "article_<id>" and "trade_<id>" strings.
 * getArticleIds and getTradeIds split those strings back into id lists.
 */
package org.tordedex.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigStore {

	private SharedPreferences prefs;

	public ConfigStore(Context context){
		super();
		prefs = context.getSharedPreferences("init", Context.MODE_PRIVATE);
	}

	/**
	 * Every key under "trade_type" is stored as "trade_<key>" with its "sub_key". A missing
	 * sub_key throws and aborts the whole save.
	 */
	private static void putTradeTypes(JSONObject data, Editor editor) throws JSONException {
		JSONObject jsonClass = data.getJSONObject("trade_type");
		JSONArray names = jsonClass.names();
		for(int i = 0; i < names.length(); i++){
			String id = names.getString(i);
			JSONObject value = jsonClass.getJSONObject(id);
			String sub = value.getString("sub_key");
			editor.putString("trade_" + id, sub);
		}
	}

	public final void saveConfig(JSONObject jsonObj){
		// Only a response with "sta" equal to 1 is saved; otherwise the stored config stays as it
		// is.
		if(jsonObj.optInt("sta") == 1){
			// If "data" is absent this is null, and the next call throws inside the try, so
			// nothing is committed.
			JSONObject data = jsonObj.optJSONObject("data");
			try {
				Editor editor = prefs.edit();
				editor.putString("md5", data.getString("md5"));
				JSONObject jsonClass = data.getJSONObject("article_class");
				// Only these two top-level classes are read. Their sub-entries become the article
				// classes that tabs query, such as 11 to 14.
				String[] ids = new String[]{ "1", "10" };
				for(String clsId : ids){
					JSONObject jsonSubs = jsonClass.getJSONObject(clsId);
					JSONObject sub = jsonSubs.getJSONObject("sub");
					JSONArray names = sub.names();
					for(int i = 0; i < names.length(); i++){
						String id = names.getString(i);
						JSONObject value = sub.getJSONObject(id);
						String subKey = value.getString("sub_key");
						// A sub-id repeated under both classes is overwritten by the later one.
						editor.putString("article_" + id, subKey);
					}
				}
				putTradeTypes(data, editor);
				// Reached only if every lookup succeeded, so a partial config is never committed.
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final boolean hasConfig() {
		return prefs.contains("md5");
	}
	
	public final String[] getArticleIds(int clsId){
		String subIds = prefs.getString("article_" + clsId, "");
		// A missing or empty entry gives null, not an empty array. For example, "3,5" gives
		// {"3","5"}.
		return TextUtils.isEmpty(subIds) ? null : subIds.split(",");
	}

	public final String[] getTradeIds(String clsId){
		String subIds = prefs.getString("trade_" + clsId, "");
		return TextUtils.isEmpty(subIds) ? null : subIds.split(",");
	}
	
	public final String getMd5() {
		return prefs.getString("md5", null);
	}
}
