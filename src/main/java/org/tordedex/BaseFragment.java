package org.tordedex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the app. Subclasses build their view in the two-argument onCreateView, and load their
 * content in loadContent, which runs when the page is shown and may come before the view exists.
 */
public abstract class BaseFragment extends Fragment {

	public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return onCreateView(inflater, container);
	}

	/** Pages with nothing to fetch, such as forms, keep this. */
	public void loadContent() {
	}
}
