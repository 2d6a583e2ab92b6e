package org.tordedex;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import com.app.cache.CacheStore;
import org.tordedex.store.PagedRequest;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A list fed by the fragment's PagedRequest. Each page is fetched off the UI thread and its "data"
 * array is shown through getView; page 1 is kept in CacheStore and shown at once on the next open,
 * before the network answers. Reaching the end of the list loads the next page. Header rows come
 * from createViews, the column bar from getLayoutId, and the choices strip from getTabTitles.
 */
public abstract class JsonListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, RadioGroup.OnCheckedChangeListener {

	private PagedRequest		request;
	private ArrayList<JSONObject> items = new ArrayList<JSONObject>();
	private ItemAdapter			adapter = new ItemAdapter();
	private ListView			listView;
	private RadioGroup			tabs;
	private PageTask			task;
	private boolean				pendingLoad;
	private boolean				loaded;
	private boolean				hasMore;
	private int					headerCount;

	protected abstract PagedRequest createRequest();

	public abstract View getView(ViewGroup parent, View convertView, JSONObject item);

	/** The fragment's request, created once. */
	public PagedRequest buildRequest() {
		if (request == null) {
			request = createRequest();
		}
		return request;
	}

	/** The column bar above the list, or 0 for none. */
	protected int getLayoutId() {
		return 0;
	}

	/** Header rows at the top of the list. */
	protected View[] createViews(LayoutInflater inflater) {
		return null;
	}

	public final int getHeaderCount() {
		return headerCount;
	}

	/** The stored categories that narrow the list. */
	protected String[] loadCategories() {
		return null;
	}

	protected String[] getTabTitles() {
		return loadCategories();
	}

	/** True when the choices strip leads with an "all" choice, ahead of the categories. */
	protected boolean hasTabs() {
		return true;
	}

	protected void applyTab(int position, String title) {
		if (hasTabs() && position == 0) {
			buildRequest().removeParam("category");
		} else {
			buildRequest().putParam("category", title);
		}
	}

	protected void onItemClick(JSONObject item) {
	}

	/** A header row was tapped. */
	protected void onTabSelected(int position) {
	}

	public void onScroll(int firstVisible) {
	}

	/** The page is shown again: page 1 is fetched anew. */
	public void onSelected() {
		loadPage(1);
	}

	/** Lists that page watch their scrolling. */
	public void prepareList() {
		listView.setOnScrollListener(this);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_list, container, false);
		tabs = (RadioGroup) view.findViewById(R.id.radioGroup);
		String[] titles = getTabTitles();
		if (titles != null && titles.length > 0) {
			if (hasTabs()) {
				String[] all = new String[titles.length + 1];
				all[0] = getString(R.string.tab_all);
				System.arraycopy(titles, 0, all, 1, titles.length);
				titles = all;
			}
			for (int i = 0; i < titles.length; i++) {
				RadioButton button = (RadioButton) inflater.inflate(R.layout.tab_button, tabs, false);
				button.setId(i);
				button.setText(titles[i]);
				tabs.addView(button);
			}
			tabs.check(0);
			applyTab(0, titles[0]);
			tabs.setOnCheckedChangeListener(this);
			view.findViewById(R.id.tabScroll).setVisibility(View.VISIBLE);
		}
		if (getLayoutId() != 0) {
			view.addView(inflater.inflate(getLayoutId(), view, false), 1);
		}
		listView = (ListView) view.findViewById(R.id.list);
		View[] headers = createViews(inflater);
		headerCount = headers == null ? 0 : headers.length;
		for (int i = 0; i < headerCount; i++) {
			listView.addHeaderView(headers[i]);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		prepareList();
		return view;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewCreated();
	}

	/** The list exists: a load asked for before now runs. */
	public void onViewCreated() {
		if (pendingLoad) {
			pendingLoad = false;
			loadData();
		}
	}

	@Override
	public void onDestroyView() {
		listView = null;
		super.onDestroyView();
	}

	@Override
	public void loadContent() {
		if (listView == null) {
			pendingLoad = true;
		} else if (loaded) {
			onSelected();
		} else {
			loadData();
		}
	}

	/** Shows the cached page 1 at once, then fetches it. */
	protected void loadData() {
		loaded = true;
		CacheStore store = new CacheStore(getActivity());
		String cached = store.get(buildRequest().buildUrl());
		store.close();
		if (cached != null) {
			try {
				onDataLoaded(new JSONObject(cached));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		loadPage(1);
	}

	public void loadPage(int page) {
		PagedRequest request = buildRequest();
		request.setPage(page);
		String url = request.toString();
		if (task != null) {
			if (url.equals(task.url)) {
				return;
			}
			task.cancel(false);
		}
		task = new PageTask(page, url, request.buildUrl());
		task.execute();
	}

	/** Page 1 replaces the rows. */
	public void onDataLoaded(JSONObject json) {
		items.clear();
		onDataUpdated(json);
	}

	/** A further page is appended. */
	public void onDataUpdated(JSONObject json) {
		JSONArray data = json.optJSONArray("data");
		int count = data == null ? 0 : data.length();
		for (int i = 0; i < count; i++) {
			items.add(data.optJSONObject(i));
		}
		hasMore = count > 0;
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// rows recycled under the last choice may be bound differently under this one
		listView.setAdapter(adapter);
		applyTab(checkedId, ((RadioButton) group.findViewById(checkedId)).getText().toString());
		loadPage(1);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < headerCount) {
			onTabSelected(position);
		} else if (position - headerCount < items.size()) {
			onItemClick(items.get(position - headerCount));
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
		onScroll(firstVisible);
		if (hasMore && task == null && totalCount > headerCount && firstVisible + visibleCount >= totalCount) {
			loadPage(buildRequest().getPage() + 1);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private final class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return JsonListFragment.this.getView(parent, convertView, items.get(position));
		}
	}

	private final class PageTask extends AsyncTask<Object, Object, String> {

		private final int		page;
		final String			url;
		private final String	cacheKey;
		private final Context	context;

		PageTask(int page, String url, String cacheKey) {
			this.page = page;
			this.url = url;
			this.cacheKey = cacheKey;
			this.context = getActivity().getApplicationContext();
		}

		@Override
		protected String doInBackground(Object... params) {
			try {
				return new String(CacheStore.fetchBytes(url), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String text) {
			task = null;
			try {
				JSONObject json = text == null ? null : new JSONObject(text);
				if (json == null || json.optInt("sta") != 1) {
					hasMore = false;
					return;
				}
				if (page == 1) {
					CacheStore store = new CacheStore(context);
					store.put(cacheKey, text);
					store.close();
				}
				if (listView != null) {
					if (page == 1) {
						onDataLoaded(json);
					} else {
						onDataUpdated(json);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
