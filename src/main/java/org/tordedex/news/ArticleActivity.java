package org.tordedex.news;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;

import org.tordedex.R;
import org.tordedex.WebFragment;

/** Shows the page at the "url" extra, titled with the "tag" extra. */
public class ArticleActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(null); // the page is added anew, not restored on top of itself
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(getIntent().getStringExtra("tag"));

		FrameLayout layout = new FrameLayout(this);
		layout.setId(R.id.container);
		setContentView(layout);

		WebFragment fragment = new WebFragment();
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		fragment.loadContent();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
