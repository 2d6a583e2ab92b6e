package org.tordedex.store;

import com.app.cache.UrlBuilder;

public final class PagedRequest extends UrlBuilder {

	/**
	 * Stays 0 until setPage is called. buildUrl leaves both this field and the parameter
	 * unchanged.
	 */
	private int page;

	public PagedRequest(String url) {
		super(url);
	}
	
	// URL without the page parameter; the page is put back afterwards
	public final String buildUrl(){
		String page = removeParam("page");
			String url = toString();
		if(page != null){
			putParam("page", page);
		}
		return url;
	}
	
	public final void setPage(int page){
		this.page = page;
		putParam("page", String.valueOf(page));
	}
	
	public final int getPage(){
		return page;
	}
	
}
