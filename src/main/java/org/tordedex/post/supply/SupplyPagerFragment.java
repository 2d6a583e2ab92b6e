package org.tordedex.post.supply;

import android.content.Intent;
import android.os.Bundle;

import org.tordedex.BaseFragment;
import org.tordedex.R;
import org.tordedex.TabFactory;

public final class SupplyPagerFragment extends TabFactory
{

	@Override
	public final int getPageCount()
	{
		return 2;
	}

	@Override
	public final void a(int requestCode, int resultCode, Intent data)
	{
		super.a(requestCode, resultCode, data);
		
		getCurrentPage().a(requestCode, resultCode, data);
	}
	
	@Override
	public final String getPageTitle(int position)
	{
		return h().getStringArray(R.array.member_add_type)[position];
	}

	@Override
	public final BaseFragment createPage(int position)
	{
		BaseFragment page;

		switch (position) {

		case 0:
			
			page = new PostSupplyFragment();
			
			Bundle type0 = new Bundle();
			type0.putString("type", "general");
			page.f(type0);
			
			break;

		default:

			page = new PostSupplyFragment();
			
			Bundle type1 = new Bundle();
			type1.putString("type", "engineer");
			page.f(type1);
			
			break;
		}

		return page;
	}
	
}
