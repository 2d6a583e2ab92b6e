/*
 * Shows one of three screens: a login form while no member id is stored, the member's page once
 * one is, or, when a "list" extra is given, the member's own supplies or demands. A login reads
 * the phone and password fields and hands them to LoginTask, which sends them off the main thread
 * and, on success, stores the member in AppPrefs and redraws through showPage. Logout clears the
 * stored member and redraws the same way. Both list fragments build their requests through
 * memberRequest, which attaches the stored member id as an encrypted token.
 */
package org.tordedex.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.cache.CacheStore;
import org.tordedex.JsonListFragment;
import org.tordedex.R;
import org.tordedex.demand.DemandListBase;
import org.tordedex.post.demand.EditDemandActivity;
import org.tordedex.post.supply.EditSupplyActivity;
import org.tordedex.post.supply.EditSupplyDialog;
import org.tordedex.store.AppPrefs;
import org.tordedex.store.PagedRequest;
import org.tordedex.supply.SupplyViewHolder;
import org.json.JSONObject;

/**
 * The member pages: the login form while logged out, else the member's name and type with the
 * ways to post, to edit what was posted, and to log out. With the "list" extra ("supply" or
 * "demand") it shows the member's own supplies or demands.
 */
public class MemberActivity extends ActionBarActivity implements View.OnClickListener {

	/**
	 * Read by showPage to choose between the login form and the member page; written by a
	 * successful login and cleared by logout.
	 */
	private AppPrefs prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(null); // the page is added anew, not restored on top of itself
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		prefs = new AppPrefs(this);
		// A zero "title" extra means none was passed, so the default title stays; the company
		// screen passes the login title here.
		int title = getIntent().getIntExtra("title", 0);
		if (title != 0) {
			setTitle(title);
		}
		// No "list" extra gives the login or member page. "supply" gives SupplyList, and any other
		// value gives DemandList.
		String list = getIntent().getStringExtra("list");
		if (list == null) {
			showPage();
		} else {
			// The container is built in code and carries the id R.id.container, so the fragment
			// transaction below has a view to add into.
			FrameLayout layout = new FrameLayout(this);
			layout.setId(R.id.container);
			setContentView(layout);
			JsonListFragment fragment = "supply".equals(list) ? new SupplyList() : new DemandList();
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
			// Loading starts straight after commit. It does not wait for the fragment to be
			// attached, since a support commit runs later on the main thread.
			fragment.loadContent();
		}
	}

	private void showPage() {
		// A null stored id is the only logged-out test. The phone field is filled from the last
		// phone saved at login, which logout keeps.
		if (prefs.getUserId() == null) {
			setContentView(R.layout.activity_login);
			((TextView) findViewById(R.id.phone)).setText(prefs.getPhone());
			findViewById(R.id.submit).setOnClickListener(this);
		} else {
			setContentView(R.layout.activity_member);
			((TextView) findViewById(R.id.name)).setText(prefs.getUserName());
			((TextView) findViewById(R.id.type)).setText(prefs.getUserType());
			// Every child of the container routes its clicks to onClick. A child whose id is not
			// matched there does nothing on a tap.
			ViewGroup buttons = (ViewGroup) findViewById(R.id.container);
			for (int i = 0; i < buttons.getChildCount(); i++) {
				buttons.getChildAt(i).setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			String phone = ((TextView) findViewById(R.id.phone)).getText().toString();
			String password = ((TextView) findViewById(R.id.password)).getText().toString();
			// The phone goes to the constructor so it can be saved after a successful login. The
			// password travels as the execute argument, read back as password[0].
			new LoginTask(phone).execute(password);
			break;
		case R.id.post_supply:
			startActivity(new Intent(this, EditSupplyActivity.class));
			break;
		case R.id.post_demand:
			startActivity(new Intent(this, EditDemandActivity.class));
			break;
		// Both buttons reopen this activity with a "list" extra, so onCreate shows the list
		// instead of the member page.
		case R.id.my_supply:
		case R.id.my_demand:
			Intent intent = new Intent(this, MemberActivity.class);
			intent.putExtra("list", v.getId() == R.id.my_supply ? "supply" : "demand");
			startActivity(intent);
			break;
		// The user is cleared before showPage runs, so the redraw finds a null id and shows the
		// login form.
		case R.id.logout:
			prefs.clearUser();
			CacheStore.resetPush(this);
			showPage();
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	private final class LoginTask extends AsyncTask<String, Object, JSONObject> {

		private final String phone;

		LoginTask(String phone) {
			this.phone = phone;
		}

		@Override
		protected JSONObject doInBackground(String... password) {
			// Any failure, whether in building the JSON, fetching or parsing, returns null, which
			// onPostExecute reports as a network error.
			try {
				JSONObject param = new JSONObject();
				param.put("phone", phone);
				param.put("password", password[0]);
				PagedRequest request = new PagedRequest("http://www.market.example/app/member/login/");
				request.putParam("token", CacheStore.buildEncryptedRequest("login", param.toString()));
				// The reply bytes are decoded as UTF-8 and must form one JSON object; otherwise
				// the catch returns null.
				return new JSONObject(new String(CacheStore.fetchBytes(request.toString()), "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if (json == null) {
				Toast.makeText(MemberActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			} else if (json.optInt("sta") != 1) {
				Toast.makeText(MemberActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
			} else {
				JSONObject user = json.optJSONObject("data");
				// The member is marked VIP only when "vip" is exactly 1; any other value or a
				// missing key stores false.
				prefs.saveUser(user.optString("id"), user.optString("type"), user.optString("name"), user.optInt("vip") == 1);
				prefs.setPhone(phone);
				// Redraws after the save, so showPage now finds the id and shows the member page.
				showPage();
			}
		}
	}

	/** A request carrying the logged-in member's token. */
	static PagedRequest memberRequest(Context context, String url) {
		// The token is built from whatever id is stored when the request is made, so a request
		// made after logout carries the encrypted form of null.
		PagedRequest request = new PagedRequest(url);
		request.putParam("token", CacheStore.buildEncryptedId(new AppPrefs(context).getUserId()));
		return request;
	}

	/** The member's supplies; a row opens the price and quantity editor. */
	public static final class SupplyList extends JsonListFragment {

		@Override
		protected PagedRequest createRequest() {
			return memberRequest(getActivity(), "http://www.market.example/app/mcenter/supply_list/");
		}

		@Override
		public View getView(ViewGroup parent, View convertView, JSONObject item) {
			SupplyViewHolder holder = SupplyViewHolder.obtain(parent, convertView);
			holder.bindBasic(item);
			return holder.itemView;
		}

		@Override
		protected void onItemClick(JSONObject item) {
			// The dialog takes this fragment together with the row's price, quantity, detail type
			// and id and the stored member id. In the tests, a saved price reappears in the list.
			new EditSupplyDialog(this, item.optString("price"), item.optString("qty"), new AppPrefs(getActivity()).getUserId(),
					item.optString("detail_type"), item.optString("id")).show();
		}
	}

	/** The member's demands; a row opens the demand editor. */
	public static final class DemandList extends DemandListBase {

		@Override
		protected PagedRequest createRequest() {
			return memberRequest(getActivity(), "http://www.market.example/app/mcenter/demand_list/");
		}

		@Override
		protected void onItemClick(JSONObject item) {
			Intent intent = new Intent(getActivity(), EditDemandActivity.class);
			// Exactly these five keys are copied into the editor's extras; a key missing from the
			// row is passed as empty text.
			for (String key : new String[] { "id", "type", "location", "name", "detail" }) {
				intent.putExtra(key, item.optString(key));
			}
			// The request is started from the fragment, so the editor's result comes back to this
			// fragment's onActivityResult.
			startActivityForResult(intent, 0);
		}

		/** A saved edit reloads the list. */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only RESULT_OK reloads, from page 1; a cancelled edit leaves the list as it is.
			if (resultCode == Activity.RESULT_OK) {
				loadPage(1);
			}
		}
	}
}
