/*
 * Lets the user drill down a nested location tree read from LocationFile and returns the chosen
 * leaf to the caller. Each level is a JSONArray of entries shown by LocationAdapter. Tapping a
 * branch swaps the adapter to that branch's child list, while backStack and nameStack record the
 * levels and names passed so that Back can climb one level. Tapping a leaf returns RESULT_OK with
 * the joined path names as "name" and the leaf's field 1 as "code".
 */
package org.tordedex.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.LinkedList;

import org.tordedex.R;
import org.tordedex.store.LocationFile;
import org.json.JSONArray;

public class LocationActivity extends ActionBarActivity implements AdapterView.OnItemClickListener
{
	private LocationAdapter adapter = new LocationAdapter();
	
	/**
	 * Arrays of the levels above the one shown, pushed on each tap and popped on Back; when it is
	 * empty, the root level is on screen.
	 */
	private LinkedList backStack = new LinkedList();
	
	/**
	 * Names of the tapped entries, pushed and popped together with backStack so the two stay the
	 * same length.
	 */
	private LinkedList nameStack = new LinkedList();
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		backStack.add(adapter.items);
		final JSONArray item = adapter.getItemAt(position);
		nameStack.add(item.optString(0));

		// Entries with four fields hold a child list; any other entry is a leaf
		if (item.length() != 4) {

			String code = item.optString(1);
			
			Intent intent = new Intent();
			// The path name is every tapped name followed by a space; for example, taps on "A"
			// then "B" give "A B ".
			final StringBuilder builder = new StringBuilder();
			for (String name : (LinkedList<String>)nameStack) {
				builder.append(name).append(' ');
			}
			intent.putExtra("name", builder.toString());
			intent.putExtra("code", code);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}

		else {
			adapter.setItems(item.optJSONArray(3));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle b)
	{
		super.onCreate(b);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		ListView view = new ListView(this);
		
		final JSONArray result = new LocationFile(this).readLocations();

		adapter.setItems(result);
		
		view.setAdapter(adapter);
		view.setOnItemClickListener(this);

		setContentView(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// At the root backStack is empty, so Back falls through to the default and closes the
		// activity without a result.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (backStack.size() > 0)) {
			
			// Reload data
			adapter.setItems((JSONArray) backStack.getLast());
			
			adapter.notifyDataSetChanged();
			
			// Remove left data
			backStack.removeLast();
			nameStack.removeLast();
			
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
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
