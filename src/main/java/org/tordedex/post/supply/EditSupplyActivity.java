/*
 * Hosts a SupplyPagerFragment in a plain FrameLayout and passes every activity result on to it, so
 * results from pickers started by its pages reach the pager.
 */
package org.tordedex.post.supply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;

import org.tordedex.R;

public class EditSupplyActivity extends ActionBarActivity
{
	private SupplyPagerFragment fragment;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data); 
		
		// onCreate sets fragment, either to the restored pager or to a newly added one, before any
		// result can arrive.
		fragment.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle b)
	{
		super.onCreate(b);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		FrameLayout l = new FrameLayout(this);
		l.setId(R.id.container);
		setContentView(l);
		
		// after a rotation the restored pager, with its input, is kept
		fragment = (SupplyPagerFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		if (fragment == null)
			getSupportFragmentManager().beginTransaction()
			.add(R.id.container, fragment = new SupplyPagerFragment())
			.commit();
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
