/*
 * Shows a shop's details in a list with two headers: the company header with a support button,
 * then a shop header holding a tab group. A copy of that tab group outside the list is shown while
 * the in-list tabs are scrolled away. Changing either tab group mirrors the choice to the other,
 * switches the adapter mode and switches who handles row taps. Pull to refresh reloads the details
 * through ShopDetailTask and hides the spinner after a fixed delay. The support button behaves
 * like the one on the company detail screen.
 */
package org.tordedex.company;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.tordedex.R;
import org.tordedex.member.MemberActivity;
import org.tordedex.store.AppPrefs;

public class ShopDetailActivity extends ActionBarActivity implements
		OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,
		Runnable {
	/**
	 * loadDetail skips starting a new ShopDetailTask while this is true.
	 */
	boolean loading = false;
	String shopId;
	private ListView listView;
	/**
	 * The tab bar outside the list, made visible by onScroll once the in-list shop header reaches
	 * the top.
	 */
	private View stickyHeader;
	private RadioGroup tabGroup;
	private View shopHeader;
	private RadioGroup headerTabGroup;
	View headerView;
	private SwipeRefreshLayout refreshLayout;
	String phone;
	View progressView;
	ShopListAdapter adapter;

	public ShopDetailActivity() {
		adapter = new ShopListAdapter();
	}

	private void loadDetail() {
		if (!loading) {
			new ShopDetailTask(this).execute();
		}

	}

	@Override
	public final void onRefresh() {
		// The spinner is cleared by run() 400 ms later, whether or not the load has finished.
		new Handler(ShopDetailActivity.this.getMainLooper()).postDelayed(this,
				400L);
		loadDetail();
	}

	@Override
	public void onCheckedChanged(RadioGroup g, int checkId) {
		// Checking the matching button in the other group calls this method again. That call then
		// checks a button that is already checked, which fires no further change, so the mirroring
		// stops after one round.
		if (g.equals(tabGroup)) {
			((RadioButton) headerTabGroup.findViewById(checkId)).setChecked(true);
		} else {
			((RadioButton) tabGroup.findViewById(checkId)).setChecked(true);
		}
		// The trade tab uses adapter mode 0 and lets the adapter handle row taps. Every other tab
		// uses mode 1 and routes taps to onItemClick here.
		switch (checkId) {
		case R.id.company_detail_trade:
			adapter.setMode(0);
			listView.setOnItemClickListener(adapter);
			break;
		default:
			adapter.setMode(1);
			listView.setOnItemClickListener(this);
			break;
		}
		// If the shop header has reached the top, selecting the last header (index 1 with two
		// headers) keeps the tabs in place after the content changes.
		if (shopHeader.getTop() <= 0) {
			listView.setSelection(listView.getHeaderViewsCount() - 1);
		}
	}

	@Override
	public void onClick(View v) {
		AppPrefs aPrefs = new AppPrefs(this);
		if (aPrefs.getUserId() != null) {
			new SupportClickTask(this)
					.execute(new String[] { aPrefs.getUserId() });
			v.setEnabled(false);
		} else {
			Intent intent = new Intent(this, MemberActivity.class);
			intent.putExtra("title", R.string.title_login);
			startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_shop_detail);
		findViewById(R.id.tag).setVisibility(View.GONE);
		tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
		tabGroup.setOnCheckedChangeListener(this);
		progressView = findViewById(R.id.progress1);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
		listView = (ListView) refreshLayout.findViewById(R.id.list);
		stickyHeader = findViewById(R.id.list_header);
		headerView = LayoutInflater.from(this).inflate(
				R.layout.header_company_detail, null);
		shopHeader = LayoutInflater.from(this).inflate(R.layout.header_shop_detail,
				null);
		// The header order fixes getHeaderViewsCount at 2, and onItemClick and onCheckedChanged
		// both depend on that count.
		listView.addHeaderView(headerView);
		listView.addHeaderView(shopHeader);
		listView.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		shopHeader.findViewById(R.id.tag).setVisibility(View.GONE);
		headerTabGroup = (RadioGroup) shopHeader.findViewById(R.id.radioGroup);
		headerTabGroup.setOnCheckedChangeListener(this);
		// Calling the listener directly sets the initial adapter mode and tap handler for the
		// trade tab.
		onCheckedChanged(tabGroup, R.id.company_detail_trade);
		headerView.findViewById(R.id.support).setOnClickListener(this);
		loadDetail();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long l) {
		// With two headers, a tap at position 5 becomes case 3, which dials phone when it is
		// non-empty.
		switch (position - ((ListView) adapterView).getHeaderViewsCount()) {
		case 3:
			if (!TextUtils.isEmpty(phone)) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + phone)));
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		default:
			break;
		// Both the platform home id and the app's own home id close the screen.
		case android.R.id.home:
		case R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The sticky tabs show when the shop header is at or above the list top, or when the first
		// visible item index exceeds the number of child views on screen.
		if (shopHeader.getTop() <= 0
				|| firstVisibleItem > listView.getChildCount()) {
			stickyHeader.setVisibility(View.VISIBLE);
		} else {
			stickyHeader.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
	}

	@Override
	public void run() {
		// Runs from the Handler posted in onRefresh.
		refreshLayout.setRefreshing(false);
	}

}
