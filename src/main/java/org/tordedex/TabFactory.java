package org.tordedex;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A tab strip over a ViewPager. The strip holds one RadioButton per page, whose id is the page
 * index; TabIndicator keeps the two in step and TabAdapter keeps the pages. A page loads its
 * content when it is shown.
 */
public abstract class TabFactory extends BaseFragment implements OnIndexChangedListener {

	private TabAdapter	adapter;
	private ViewPager	pager;
	/** The shown page, held here until the pager adds it, since TabAdapter keeps pages weakly. */
	private BaseFragment shown;

	public abstract int getCount();

	public abstract String getTitle(int position);

	public abstract BaseFragment createFragment(int position);

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_tabs, container, false);
		RadioGroup tabs = (RadioGroup) view.findViewById(R.id.radioGroup);
		for (int i = 0; i < getCount(); i++) {
			RadioButton button = (RadioButton) inflater.inflate(R.layout.tab_button, tabs, false);
			button.setId(i);
			button.setText(getTitle(i));
			tabs.addView(button);
		}
		tabs.check(0);
		pager = (ViewPager) view.findViewById(R.id.pager);
		adapter = new TabAdapter(this, getChildFragmentManager());
		pager.setAdapter(adapter);
		new TabIndicator((HorizontalScrollView) view.findViewById(R.id.tabScroll), pager, tabs).setListener(this);
		onIndexChanged(0);
		return view;
	}

	@Override
	public void onIndexChanged(int index) {
		shown = adapter.getFragment(index);
		shown.loadContent();
	}

	public final BaseFragment getCurrentFragment() {
		return adapter.getFragment(pager.getCurrentItem());
	}
}
