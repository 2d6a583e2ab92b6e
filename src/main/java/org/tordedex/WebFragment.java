/*
 * Shows a URL in a WebView. A load requested before the view exists is deferred until
 * onCreateView. The page is read from the cache when one exists, and failures show a reload
 * button.
 */
package org.tordedex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebFragment extends BaseFragment implements View.OnClickListener {

	private WebView	webView;
	/**
	 * Set when loadContent runs before onCreateView has created the WebView.
	 */
	private boolean pendingLoad = false;
	
	@Override
	public final void loadContent() {
		if(webView != null){
			webView.loadUrl(getUrl());
		} else {
			// The load is deferred because the view does not exist yet; onCreateView performs it.
			pendingLoad = true;
		}
	}

	protected String getUrl(){
		return getArguments().getString("url");
	}
	
	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.activity_ariticle, null);

		View errorView = view.findViewById(R.id.btn_reload);
		errorView.setOnClickListener(this);
		webView = (WebView) view.findViewById(R.id.webview);
		// Uses a cached copy whenever one exists, even if it is stale, and goes to the network
		// only otherwise.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setWebViewClient(new ErrorWebViewClient(this, errorView));
		if(pendingLoad){
			webView.loadUrl(getUrl());
        }
		return view;
	}
	
	/**
	 * v is the reload button. This undoes what ErrorWebViewClient did on error and loads the URL
	 * again.
	 */
	@Override public void onClick(View v) {
		v.setVisibility(View.GONE);
		webView.loadUrl(getUrl());
		webView.setVisibility(View.VISIBLE);
	}
}
