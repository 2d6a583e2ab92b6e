/*
 * Lists the supply types from SupplyTypeAdapter and returns the tapped one to the caller with
 * RESULT_OK, passing its label as "name" and its code as "type". The Up button finishes without
 * setting a result, so the caller gets a cancelled result code.
 */
package org.tordedex.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.tordedex.R;

public class PostTypeActivity extends ActionBarActivity implements AdapterView.OnItemClickListener
{
	private SupplyTypeAdapter adapter;
	
	@Override
	protected void onCreate(Bundle b)
	{
		super.onCreate(b);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		ListView view = new ListView(this);

		adapter = new SupplyTypeAdapter(this);
		
		view.setAdapter(adapter);
		
		view.setOnItemClickListener(this);

		setContentView(view);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		// The entry is a {label, code} pair, and position indexes the adapter's fixed array
		// directly.
		final String[] entry = adapter.getEntry(position);
		
		final Intent intent = new Intent();
		intent.putExtra("name", entry[0]);
		intent.putExtra("type", entry[1]);
		
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
	    case android.R.id.home:
	    case R.id.home:
	        finish();
	        break;
		}
		return super.onOptionsItemSelected(item);
	}
}
