/*
 * ArticleActivity with menu creation skipped; returning true still shows the menu.
 */
package org.tordedex.about;

import android.view.Menu;

import org.tordedex.news.ArticleActivity;

public class HisuServiceActivity extends ArticleActivity {
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
