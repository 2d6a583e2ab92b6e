package org.tordedex.spot;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;

import org.tordedex.R;

/** The VIP spot list of the spot type given in the "type" extra. */
public class SpotVipActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(null); // the page is added anew, not restored on top of itself
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		FrameLayout layout = new FrameLayout(this);
		layout.setId(R.id.container);
		setContentView(layout);

		VipSpotListFragment fragment = new VipSpotListFragment();
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
