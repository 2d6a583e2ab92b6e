/*
 * Starts the app and switches between the six main pages. onCreate upgrades the stored prefs and
 * starts InitTask with the application context. It then starts push work, installs a bare
 * FrameLayout as the fragment container and shows the page saved in AppPrefs. showPage is the only
 * place a page is chosen: it saves the choice and swaps the fragment. The menu and
 * onOptionsItemSelected share the rule that an item id from 0 to 5 is a page index into
 * PAGE_TITLES.
 */
package org.tordedex;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import java.io.FileOutputStream;

import com.app.cache.CacheStore;
import com.baidu.android.pushservice.PushManager;
import org.tordedex.about.AboutPagerAdapter;
import org.tordedex.analysis.AnalysisPagerAdapter;
import org.tordedex.company.CompanyTabs;
import org.tordedex.home.HomeTabsAdapter;
import org.tordedex.member.MemberActivity;
import org.tordedex.search.SearchActivity;
import org.tordedex.spot.SpotListFragment;
import org.tordedex.store.AppPrefs;
import org.tordedex.store.ConfigStore;
import org.tordedex.store.LocationFile;
import org.tordedex.supply.SupplyTabAdapter;
import org.json.JSONObject;

/**
 * The launcher. At start it upgrades the stored prefs, fetches the init config and the location
 * tree, binds push, and shows the main page last chosen. The action bar opens search, the member
 * pages and each main page.
 */
public class MainActivity extends ActionBarActivity {

	/**
	 * Indexed by page number: index 0 is home and 5 is about. This matches the cases in showPage
	 * and the menu ids given to page items.
	 */
	private static final int[] PAGE_TITLES = {
			R.string.title_main_home, R.string.title_main_supply, R.string.title_main_spot,
			R.string.title_main_company, R.string.title_main_analysis, R.string.title_main_about
	};
	/**
	 * Kept above the page ids 0 to 5, so these two menu items never collide with a page index.
	 */
	private static final int MENU_SEARCH = 100;
	private static final int MENU_MEMBER = 101;

	private AppPrefs prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = new AppPrefs(this);
		prefs.upgrade(this);
		new InitTask(getApplicationContext()).execute();
		PushManager.startWork(getApplicationContext());

		FrameLayout layout = new FrameLayout(this);
		// The id lets the fragment transaction in showPage find this layout as its container.
		layout.setId(R.id.container);
		setContentView(layout);
		// Restores the page saved by the last showPage call.
		showPage(prefs.getMainPage());
	}

	private void showPage(int page) {
		Fragment fragment;
		switch (page) {
		case 1: fragment = new SupplyTabAdapter(); break;
		case 2: fragment = new SpotListFragment(); break;
		case 3: fragment = new CompanyTabs(); break;
		case 4: fragment = new AnalysisPagerAdapter(); break;
		case 5: fragment = new AboutPagerAdapter(); break;
		// Any other value, including one saved out of range, becomes home. For example, a stored 7
		// shows page 0, so PAGE_TITLES[page] stays in bounds.
		default: page = 0; fragment = new HomeTabsAdapter(); break;
		}
		// Saves the normalised value, so an out-of-range entry is replaced by 0.
		prefs.setMainPage(page);
		setTitle(PAGE_TITLES[page]);
		// replace drops the previous page fragment, so only one main page is held at a time.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, R.string.menu_search),
				MenuItem.SHOW_AS_ACTION_IF_ROOM);
		MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, MENU_MEMBER, Menu.NONE, R.string.menu_member),
				MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// Each page item gets its index as its id, which onOptionsItemSelected reads back as the
		// page number.
		for (int i = 0; i < PAGE_TITLES.length; i++) {
			menu.add(Menu.NONE, i, Menu.NONE, PAGE_TITLES[i]);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == MENU_SEARCH) {
			startActivity(new Intent(this, SearchActivity.class));
		} else if (id == MENU_MEMBER) {
			// The title extra is passed as a string resource id, not as text.
			startActivity(new Intent(this, MemberActivity.class).putExtra("title", R.string.title_member));
		} else if (id >= 0 && id < PAGE_TITLES.length) {
			showPage(id);
		} else {
			return super.onOptionsItemSelected(item);
		}
		// Returns true for search, member and page items. Anything else goes to super.
		return true;
	}

	/** Stores the init config when its md5 changed, and writes the location tree. */
	private static final class InitTask extends AsyncTask<Object, Object, Object> {

		/**
		 * The application context handed in by onCreate, so the task holds no reference to the
		 * activity itself.
		 */
		private final Context context;

		InitTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				ConfigStore store = new ConfigStore(context);
				JSONObject config = new JSONObject(new String(CacheStore.fetchBytes("http://www.appserver.example/app/init/"), "UTF-8"));
				JSONObject data = config.optJSONObject("data");
				// The config is saved only when it has a "data" object whose "md5" differs from
				// the stored one. A matching md5 leaves the stored config as it is.
				if (data != null && !data.optString("md5").equals(store.getMd5())) {
					store.saveConfig(config);
				}
				// The location tree is fetched and written on every start, replacing the file's
				// contents.
				byte[] tree = CacheStore.fetchBytes("http://www.appserver.example/app/init/location/");
				FileOutputStream out = new FileOutputStream(new LocationFile(context).getFile());
				out.write(tree);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
