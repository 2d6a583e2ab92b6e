package org.tordedex.news;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.tordedex.ListBase;
import org.json.JSONObject;

/**
 * Article rows. A tap opens the article, titled with the list's own title; the stored article
 * categories narrow the list.
 */
public abstract class ListTabFragment extends ListBase {

	public abstract String getTitle();

	protected String[] loadArticleIds() {
		return null;
	}

	@Override
	protected final String[] loadCategories() {
		return loadArticleIds();
	}

	@Override
	public final View getView(ViewGroup parent, View convertView, JSONObject item) {
		return textRow(parent, convertView, item.optString("title"), item.optString("summary"));
	}

	@Override
	protected final void onItemClick(JSONObject item) {
		Intent intent = new Intent(getActivity(), ArticleActivity.class);
		intent.putExtra("url", item.optString("url"));
		intent.putExtra("tag", getTitle());
		startActivity(intent);
	}
}
