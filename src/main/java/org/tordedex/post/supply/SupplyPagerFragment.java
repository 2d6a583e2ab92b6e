/*
 * Two-page pager of add-supply forms. Page titles come from the member_add_type string array by
 * position. Each page is a PostSupplyFragment whose "type" argument is "general" at position 0 and
 * "engineer" otherwise. Activity results go only to the page shown at that moment.
 */
package org.tordedex.post.supply;

import android.content.Intent;
import android.os.Bundle;

import org.tordedex.BaseFragment;
import org.tordedex.R;
import org.tordedex.TabFactory;

public final class SupplyPagerFragment extends TabFactory
{

	@Override
	public final int getCount()
	{
		return 2;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		getCurrentFragment().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public final String getTitle(int position)
	{
		return getResources().getStringArray(R.array.member_add_type)[position];
	}

	@Override
	public final BaseFragment createFragment(int position)
	{
		BaseFragment page;

		// Every position other than 0 gets "engineer", so the two types stay distinct only while
		// getCount returns 2.
		switch (position) {

		case 0:
			
			page = new PostSupplyFragment();
			
			Bundle type0 = new Bundle();
			type0.putString("type", "general");
			page.setArguments(type0);
			
			break;

		default:

			page = new PostSupplyFragment();
			
			Bundle type1 = new Bundle();
			type1.putString("type", "engineer");
			page.setArguments(type1);
			
			break;
		}

		return page;
	}
	
}
