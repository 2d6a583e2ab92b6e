/*
 * One page of the add-supply pager: a form whose location is picked through LocationActivity and
 * whose other fields SubmitSupplyTask reads at submit time. The request builder belongs to the
 * fragment, so each page keeps its own location choice between the pick and the submit.
 */
package org.tordedex.post.supply;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.cache.UrlBuilder;

import org.tordedex.BaseFragment;
import org.tordedex.R;
import org.tordedex.post.LocationActivity;

public final class PostSupplyFragment extends BaseFragment
implements View.OnClickListener
{
	UrlBuilder request = new UrlBuilder("http://www.market.example/app/mcenter/supply_add/");
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		View view = inflater.inflate(R.layout.fragment_post_supply, container, false);
		view.findViewById(R.id.submit).setOnClickListener(this);
		view.findViewById(R.id.location).setOnClickListener(this);
		view.findViewById(R.id.location).setBackgroundDrawable(new EditText(getActivity()).getBackground());
		
		return view;
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any OK result is read as a location pick, whatever its request code. Results arrive
		// through SupplyPagerFragment, which forwards them to the page on screen.
		if (resultCode == Activity.RESULT_OK) {
			
			String name = data.getStringExtra("name");

			request.putParam("location", data.getStringExtra("code"));

			// Update view
			final View layout = getView();
			 // If the view is gone, only the label is skipped; the code is already in the request.
			 if (layout != null) {
				((TextView) layout.findViewById(R.id.location)).setText(name);
			 }
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public final void onClick(View v)
	{
		switch (v.getId())  {
		
		case R.id.submit:
			new SubmitSupplyTask(this).execute();
			break;

		case R.id.location:
			startActivityForResult(new Intent(getActivity(), LocationActivity.class), 9);
			break;
		
		}
	}

}
