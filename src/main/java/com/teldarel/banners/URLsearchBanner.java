package com.teldarel.banners;

/**
 * Holds no state, so every call makes a new request and nothing is cached between calls.
 */
public class URLsearchBanner {

	public URLsearchBanner() {
		super();
	}

	/**
	 * Package names of the promoted apps, or null when the promo server can't be reached.
	 * Runs the request synchronously: the caller (GetImagebennerBanner) is already on a
	 * background thread.
	 */
	public String[] get_app_packagename_listbanner() {
		return new getAppPackagename_listbanner().doInBackground();
	}
}
