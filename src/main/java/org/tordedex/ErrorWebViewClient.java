/*
 * Swaps the WebView for a separate error view when a page fails to load. The reload button in that
 * view, handled by WebFragment.onClick, swaps them back and loads the page again.
 */
package org.tordedex;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ErrorWebViewClient extends WebViewClient {
	
	/**
	 * The view shown in place of the failed page. Its click listener is set elsewhere.
	 */
	private final View	errorView;

	ErrorWebViewClient(WebFragment fragment, View errorView){
		this.errorView = errorView;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// replace the error page and show the reload button instead
		view.loadData("   ", "text/plain", "UTF-8");
		view.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}
}
