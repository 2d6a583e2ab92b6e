package org.tordedex.news;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.tordedex.ListBase;
import org.tordedex.R;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_service, parent, false);
			convertView.findViewById(R.id.image).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(item.optString("title"));
		((TextView) convertView.findViewById(R.id.description)).setText(item.optString("summary"));
		return convertView;
	}

	@Override
	protected final void onItemClick(JSONObject item) {
		Intent intent = new Intent(getActivity(), ArticleActivity.class);
		intent.putExtra("url", item.optString("url"));
		intent.putExtra("tag", getTitle());
		startActivity(intent);
	}
}
