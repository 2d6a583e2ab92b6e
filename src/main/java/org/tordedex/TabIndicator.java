/*
 * Keeps a ViewPager and a RadioGroup tab strip in step. Swiping selects the matching radio button
 * and scrolls the strip so it is visible, then notifies the listener. Checking a button moves the
 * pager.
 */
package org.tordedex;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public final class TabIndicator implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Optional. It is notified only from onPageSelected, after the strip has scrolled.
	 */
	private OnIndexChangedListener listener;
	private ViewPager			tabPagers;
	private HorizontalScrollView tabScroll;
	private RadioGroup			tabs;

	public TabIndicator(HorizontalScrollView tabScroll, ViewPager tabPagers, RadioGroup tabs){
		this.tabPagers = tabPagers;
		this.tabs = tabs;
		this.tabScroll = tabScroll;
		tabPagers.addOnPageChangeListener(this);
		tabs.setOnCheckedChangeListener(this);
	}

	@Override public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	
	public final void setListener(OnIndexChangedListener listener){
		this.listener = listener;
	}

	/**
	 * The radio button's child index must equal the page position.
	 */
	@Override public final void onPageSelected(int position) {
		((RadioButton) tabs.getChildAt(position)).setChecked(true);
		
		// scroll the tab strip so that the selected tab is fully visible
        RadioButton currentButton = ((RadioButton) tabs.getChildAt(position));
        int right = currentButton.getRight();
        // Width of the RadioGroup's parent, taken as the visible part of the scrolling strip.
        int viewSpace = ((View)tabs.getParent()).getWidth();
        // Button's right edge past the visible area. For example, right=500, scrollX=100,
        // viewSpace=320 gives 400 > 320, so the strip scrolls to 180.
        if (right - tabScroll.getScrollX() > viewSpace) {
            // For the example above this is 500-320-100=80. The strip starts drawn 80px right,
            // which offsets the jump in scroll, and slides to 0 over 500ms.
            float fromXDelta = 0 + currentButton.getRight() - viewSpace - tabScroll.getScrollX();
            float toXDelta = 0;
            float fromYDelta = 0;
            float toYDelta = 0;
            Animation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
            translateAnimation.setDuration(500);
            tabs.startAnimation(translateAnimation);
            tabScroll.scrollTo(currentButton.getRight() - viewSpace, 0);
        } else if (currentButton.getLeft() < tabScroll.getScrollX()) {
            float fromXDelta = 0 + currentButton.getLeft() - tabScroll.getScrollX();
            float toXDelta = 0;
            float fromYDelta = 0;
            float toYDelta = 0;
            Animation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
            translateAnimation.setDuration(500);
            tabs.startAnimation(translateAnimation);
            tabScroll.scrollTo(currentButton.getLeft(), 0);
        }
		if(listener != null){
			listener.onIndexChanged(position);
		}
	}

	@Override public final void onPageScrollStateChanged(int state) {}

	/**
	 * The checked button's id is used directly as the page index, so button ids must equal their
	 * positions.
	 */
	@Override public final void onCheckedChanged(RadioGroup group, int checkedId) {
		tabPagers.setCurrentItem(checkedId);
	}
}
