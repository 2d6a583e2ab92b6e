/*
 * Builds a request URL by appending query parameters to a base URL. Parameters sit in an
 * insertion-ordered map, so toString emits them in first-added order, and re-putting a key
 * replaces its value without moving it. Values are UTF-8 URL-encoded while keys are appended raw.
 */
package com.app.cache;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class UrlBuilder {

	private String baseUrl;
	private LinkedHashMap params;

	public UrlBuilder(String baseUrl) {
		this.baseUrl = baseUrl;
		this.params = new LinkedHashMap();
	}

	public final void putParam(String key, String param) {
		params.put(key, param);
	}

	public final String removeParam(String key) {
		return (String) params.remove(key);
	}

	public final String getParam(String key) {
		return (String) params.get(key);
	}

	@Override
	public String toString() {
		if (!params.isEmpty()) {
			// A base that already holds '?' gets '&' before the first pair: "a?x=1" plus y=2 gives
			// "a?x=1&y=2", while "a" plus y=2 and z=3 gives "a?y=2&z=3".
			boolean questionMark = baseUrl.contains("?");
			StringBuilder buff = new StringBuilder(baseUrl);
			Set set = this.params.entrySet();
			Iterator iterator = set.iterator();

			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				if (questionMark) {
					buff.append('&');
				} else {
					buff.append('?');
					questionMark = true;
				}

				buff.append((String) entry.getKey());
				buff.append('=');
				try {
					// Every Java platform must support UTF-8, so the raw fallback below is not
					// expected to run.
					buff.append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					buff.append((String) entry.getValue());
					e.printStackTrace();
				}
			}

			return buff.toString();
		} else {
			// With no parameters the base URL is returned unchanged, even if it ends in '?'.
			return baseUrl;
		}
	}
}
