/*
 * Gathers app helpers around a string cache kept in a private SQLite database. The static part
 * reads package info, formats second-based dates, hides the keyboard, saves push tags in AppPrefs
 * before asking the push service to list tags, downloads URLs to bytes, and wraps an id or method
 * call with a timestamp in JSON that is AES-CBC encrypted and Base64 encoded. An instance opens
 * the "cache" database, creates T_CACHE and purges old rows. put and get then read and write rows
 * by key until close is called, after which the instance cannot be used.
 */
package com.app.cache;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;

import com.baidu.android.pushservice.PushManager;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.util.ByteArrayBuffer;
import org.tordedex.store.AppPrefs;
import org.json.JSONObject;

public class CacheStore {

	public static int getVersionCode(Context context) {
		// Stays 0 when package info cannot be read; the error is only printed.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static CharSequence formatDate(long seconds) {
		// Zero means no date and yields null; otherwise seconds become milliseconds, e.g. 86400
		// becomes 86400000.
		return seconds == 0 ? null : DateFormat.format("yyyy-MM-dd", seconds * 1000);
	}

	/** 隐藏键盘 */
	public static void hideKeyboard(Activity activity) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void registerPush(Context context, String tags) {
		new AppPrefs(context).setTags(tags);
		PushManager.listTags(context);
	}

	/**
	 * Setting null clears the stored tags, then the same tag listing as registerPush is triggered.
	 */
	public static void resetPush(Context context) {
		new AppPrefs(context).setTags(null);
		PushManager.listTags(context);
	}

	/**
	 * Reads the whole response in 256-byte chunks into a growing buffer until read returns -1.
	 * Only the connect timeout of 3 s is set. Any failure, checked I/O exceptions included, leaves
	 * through sneakyThrow unchanged rather than wrapped.
	 */
	public static byte[] fetchBytes(String url) {
		try {
			URL con = new URL(url);
			URLConnection ucon = con.openConnection();
			ucon.setConnectTimeout(3000);
			ucon.connect();
			InputStream stream = ucon.getInputStream();
			ByteArrayBuffer baf = new ByteArrayBuffer(0);
			int current = 0;
			byte[] temp = new byte[256];
			try {
				while ((current = stream.read(temp)) >= 0) {
					baf.append(temp, 0, current);
				}
			} finally {
				// Runs even when a read fails, so the stream is closed before the error
				// propagates.
				stream.close();
			}
			return baf.toByteArray();
		} catch (Throwable thrown) {
			throw CacheStore.<RuntimeException>sneakyThrow(thrown);
		}
	}

	/**
	 * Any JSON or cipher failure is printed and turns into an empty string, so callers must treat
	 * "" as failure.
	 */
	public static String buildEncryptedId(String id) {
		JSONObject token = new JSONObject();
		String encryptedToken = "";
		try {
			token.put("i", id);
			token.put("t", System.currentTimeMillis() / 1000);
			encryptedToken = encrypt(token.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedToken;
	}

	/**
	 * Same scheme as buildEncryptedId, with method, param and a seconds timestamp under short
	 * keys.
	 */
	public static String buildEncryptedRequest(String method, String param) {
		JSONObject token = new JSONObject();
		String encryptedToken = "";
		try {
			token.put("m", method);
			token.put("p", param);
			token.put("t", System.currentTimeMillis() / 1000);
			encryptedToken = encrypt(token.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedToken;
	}

	private final static String APP_KEY = "REPLACE_WITH_KEY";

	public static String encrypt(String cleartext) throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// NoPadding needs whole blocks, so the text is zero-filled up to the block size: 20 bytes
		// with a 16-byte block give 20 + (16 − 4) = 32. An exact multiple is left as is.
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		int blocksize = cipher.getBlockSize();
		// getBytes uses the platform default charset, and decrypt decodes with the same default.
		byte[] srcBytes = cleartext.getBytes();
		int plaintextLength = srcBytes.length;
		if (plaintextLength % blocksize != 0) {
			plaintextLength = plaintextLength + (blocksize - (plaintextLength % blocksize));
		}
		byte[] plaintext = new byte[plaintextLength];
		System.arraycopy(srcBytes, 0, plaintext, 0, srcBytes.length);
		// Key and IV both come from APP_KEY's bytes, so init succeeds only if that length suits
		// both an AES key and a 16-byte IV.
		SecretKeySpec keyspec = new SecretKeySpec(APP_KEY.getBytes(), "AES");
		IvParameterSpec ivspec = new IvParameterSpec(APP_KEY.getBytes());

		cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
		byte[] encrypted = cipher.doFinal(plaintext);
		// DEFAULT flags let Android insert line breaks, which decode in decrypt accepts.
		return Base64.encodeToString(encrypted, Base64.DEFAULT);
	}

	public static String decrypt(String encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] tmp = Base64.decode(encrypted, Base64.DEFAULT);
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		SecretKeySpec keyspec = new SecretKeySpec(APP_KEY.getBytes(), "AES");
		IvParameterSpec ivspec = new IvParameterSpec(APP_KEY.getBytes());
		cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

		byte[] decrypted = cipher.doFinal(tmp);
		// Removes every NUL character, which strips encrypt's zero fill but would also drop any
		// NUL inside the original text.
		return new String(decrypted).replace(new String(new byte[1]), "");
	}


	private SQLiteDatabase database;

	public CacheStore(Context context) {
		database = context.openOrCreateDatabase("cache", Context.MODE_PRIVATE, null);
		// uri has no unique constraint. The purge after this compares the stored millisecond date
		// with now minus 2592000000 ms, which is 30 days.
		database.execSQL("CREATE TABLE IF NOT EXISTS T_CACHE(uri TEXT, date LONG, data TEXT)");
		// 清理一个月前的缓存
		database.execSQL("delete from T_CACHE where \"date\" <= " + (System.currentTimeMillis() - 2592000000L));
	}

	/**
	 * Nulling the handle makes any later put or get fail with NullPointerException.
	 */
	public void close() {
		database.close();
		database = null;
	}

	public void put(String key, String value) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("uri", key);
		// Every put refreshes this millisecond timestamp, so the constructor's purge counts age
		// from the last write.
		contentValues.put("date", System.currentTimeMillis());
		contentValues.put("data", value);
		// uri has no unique key, so an insert never fails: the stored copy is updated first
		if (database.update("T_CACHE", contentValues, "\"uri\"=?", new String[] { key }) == 0) {
			// Reached only when no row matched exactly; if several rows share a key, the update
			// above rewrites all of them.
			database.insert("T_CACHE", null, contentValues);
		}
	}

	public String get(String key) {
		String result = null;
		// The like operator treats % and _ in the key as wildcards, unlike put's exact match. Only
		// the first row's data is returned, and the result is null when nothing matches.
		Cursor cursor = database.query("T_CACHE", null, "\"uri\" like ?", new String[] { key }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				result = cursor.getString(cursor.getColumnIndex("data"));
			}
			cursor.close();
		}
		return result;
	}

	/** Rethrows any throwable, checked ones included, without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable propagates as is; the
		// RuntimeException return type lets callers write throw.
		throw (T) thrown;
	}

}
