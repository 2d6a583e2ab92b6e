/*
 * Stores app settings and the signed-in user in the "sp" preferences file. The user fields are
 * also cached in static fields shared by every instance. Each getter prefers the static cache and
 * falls back to the stored value. Writes commit synchronously.
 */
package org.tordedex.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.cache.CacheStore;

public final class AppPrefs{
	
	private SharedPreferences 	prefs;

	public AppPrefs(Context context){
		super();
		// Every instance reads the same file, so separate instances see the same data.
		prefs = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
	}
	
	public final int getVersion() {
		return prefs.getInt("version", 0);
	}

	public final void setMainPage(int mainPage) {
		prefs.edit().putInt("mainPage", mainPage).commit();
	}
	
	/**
	 * A stored version of 0, meaning none was ever written, wipes both the "share" and "sp" files.
	 * Any other version only rewrites the version code below.
	 */
	public final void upgrade(Context context) {
		switch(getVersion()){
		case 0:
			SharedPreferences preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
			preferences.edit().clear().commit();
			prefs.edit().clear().commit();
		}
		// Runs after the clear, so the version survives the wipe.
		prefs.edit().putInt("version", CacheStore.getVersionCode(context)).commit();
	}

	public final void setPhone(String phone) {
		prefs.edit().putString("phone", phone).commit();
	}

	/**
	 * The static cache is filled only by saveUser and emptied by clearUser.
	 */
	private static String	userId;
	private static String	userName;
	private static String	userType;
	private static Boolean	vip;

	/**
	 * If encryption throws, nothing is committed to disk, but the static cache is still set. The
	 * user then lasts only for this process.
	 */
	public final void saveUser(String id, String type, String name, boolean vip){
		try {
			prefs.edit().putString("uid", CacheStore.encrypt(id)).
			putString("uname", name).
			putString("utype", type).
			putBoolean("vip", vip).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		userId = id;
		userType = type;
		userName = name;
		AppPrefs.vip = vip;
	}	
	
	public final String getUserId() {
		String userId;
		// When the cache is empty, the stored id is decrypted on every call. A decryption failure
		// returns null.
		if(AppPrefs.userId != null){
			userId = AppPrefs.userId;
		} else {
			String encryptedId = prefs.getString("uid", null);
			userId = null;
			if(encryptedId != null){ 
				try {
					userId = CacheStore.decrypt(encryptedId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return userId;
	}

	public final void setTags(String tags) {
		prefs.edit().putString("tags", tags).commit();
	}

	public final String getUserName() {
		// A cached null falls through to the stored value.
		return userName != null ? userName : prefs.getString("uname", null);
	}

	public final String getUserType() {
		return userType != null ? userType : prefs.getString("utype", null);
	}
	
	public final boolean isVip() {
		// The Boolean wrapper lets null mean "not cached", so a cached false is still returned.
		return vip != null ? vip : prefs.getBoolean("vip", false);
	}
	
	/**
	 * Leaves the phone number and main page untouched.
	 */
	public final void clearUser() {
		userId = null;
		userType = null;
		userName = null;
		vip = null;
		prefs.edit().remove("uid").remove("uname").remove("utype").remove("tags").remove("vip").commit();
	}

	public final String getPhone() {
		return prefs.getString("phone", null);
	}

	public final String getTags() {
		return prefs.getString("tags", null);
	}

	public final int getMainPage() {
		return prefs.getInt("mainPage", 0);
	}
}
