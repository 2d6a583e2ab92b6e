/*
 * Form screen for adding a demand or, when started with an "id" extra, editing one. Both modes
 * build the request in the shared UrlBuilder form. The type and location pickers fill it through
 * onActivityResult, and SubmitDemandTask reads name and detail from the views, adds a token and
 * sends it. In edit mode the fields are filled from the starting intent's extras, and the pickers
 * get no click listener.
 */
package org.tordedex.post.demand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.cache.UrlBuilder;

import org.tordedex.R;
import org.tordedex.post.LocationActivity;
import org.tordedex.post.PostTypeActivity;

public class EditDemandActivity extends ActionBarActivity
implements View.OnClickListener
{
	/**
	 * Request under construction. It is created in onCreate, so onClick and onActivityResult
	 * depend on onCreate having run first; SubmitDemandTask also writes to it.
	 */
	UrlBuilder form;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled picker changes nothing, so any earlier choice stays in the form and on
		// screen.
		if (resultCode == Activity.RESULT_OK) {
			
			switch (requestCode) {
			
			// Request code 10 comes from the type picker and 9 from the location picker. The form
			// keeps the code while the view shows the readable name.
			case 10:

				form.putParam("type", data.getStringExtra("type"));
				((TextView) findViewById(R.id.type)).setText(data.getStringExtra("name"));
				break;
				
			case 9:
				
				form.putParam("location", data.getStringExtra("code"));
				((TextView) findViewById(R.id.location)).setText(data.getStringExtra("name"));
				break;
			
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {

		case R.id.type:
			startActivityForResult(new Intent(this, PostTypeActivity.class), 10);
			break;
			
		case R.id.location:
			startActivityForResult(new Intent(this, LocationActivity.class), 9);
			break;
			
		case R.id.submit:
			new SubmitDemandTask(this).execute();
			break;
			
		}
	}
	
	/**
	 * Reverse lookup from a type code to its label, using the same pairs as SupplyTypeAdapter; an
	 * unknown or null code returns null.
	 */
	private String getTypeLabel(String code)
	{
		for (String[] entry : new String[][] {
			{getString(R.string.title_supply_general), "general"},
			{getString(R.string.title_supply_engineer), "engineer"},
			{getString(R.string.title_supply_modify), "modify"},
			{getString(R.string.title_supply_recycle), "recycle"},
			{getString(R.string.title_supply_additive), "additive"},
			{getString(R.string.title_supply_machine), "machine"},
			{getString(R.string.title_supply_mold), "mold"},
			{getString(R.string.title_supply_dollar), "dollar"},
		}) {
			if (entry[1].equals(code)) {
				return entry[0];
			}
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle b)
	{
		super.onCreate(b);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		setContentView(R.layout.fragment_post_demand);
		
		findViewById(R.id.submit).setOnClickListener(this);

		final TextView locationText = (TextView) findViewById(R.id.location);
		final TextView typeText = (TextView) findViewById(R.id.type);

		// Borrowing an EditText background makes these clickable TextViews look like input fields.
		locationText.setBackgroundDrawable(new EditText(this).getBackground());
		typeText.setBackgroundDrawable(new EditText(this).getBackground());
		
		final String id = getIntent().getStringExtra("id");
		
		if (id == null) {
			
			// Add Demand

			form = new UrlBuilder("http://www.market.example/app/mcenter/demand_add/");
			locationText.setOnClickListener(this);
			typeText.setOnClickListener(this);
			
			final EditText nameEdit = (EditText) findViewById(R.id.name);
			// Keeps the name on one line by dropping typed newlines; this is set only when adding.
			nameEdit.setFilters(new InputFilter[] {
				new NoNewlineFilter(this)
			});
			
			setTitle(R.string.post_add_demand_title);
		}
		else {
			
			// Edit Demand
			
			form = new UrlBuilder("http://www.market.example/app/mcenter/demand_edit/");
			// Edit mode presets only id and type on the form. Name and detail are added at submit
			// time from the views.
			form.putParam("id", id);
			
			final String type = getIntent().getStringExtra("type");
			form.putParam("type", type);
			typeText.setText(getTypeLabel(type));
			locationText.setText(getIntent().getStringExtra("location"));
			
			((EditText)findViewById(R.id.name)).setText(getIntent().getStringExtra("name"));
			((TextView)findViewById(R.id.detail)).setText(getIntent().getStringExtra("detail"));
			
			setTitle(R.string.post_edit_demand_title);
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
