/*
 * Pager adapter that gets its page count and page fragments from a TabFactory and caches each
 * fragment weakly by position.
 */
package org.tordedex;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;

final class TabAdapter extends FragmentPagerAdapter {

	/**
	 * Sized once from tabs.getCount() in the constructor, so positions must stay below that count
	 * even if the factory's count later changes.
	 */
	private Object[]	fragmentCache;
	private TabFactory	tabs;

	public TabAdapter(TabFactory tabs, FragmentManager fm){
		super(fm);
		this.tabs = tabs;
		fragmentCache = new Object[tabs.getCount()];
	}

	@Override
    public final Fragment getItem(int i) {
		return getFragment(i);
    }

	public final BaseFragment getFragment(int i) {
		// fragments are kept weakly per position and recreated once collected
    	BaseFragment f;
    	@SuppressWarnings("unchecked")
		WeakReference<BaseFragment> weakRef = (WeakReference<BaseFragment>) fragmentCache[i];
    	if (weakRef != null && weakRef.get() != null) {
			f = weakRef.get();
		} else {
			// A new fragment is created here when the slot is empty or its fragment has been
			// garbage-collected.
			f = tabs.createFragment(i);
			fragmentCache[i] = new WeakReference<BaseFragment>(f);
		}
    	return f;
	}

	@Override
    public final int getCount() {
    	return tabs.getCount();
	}
}
