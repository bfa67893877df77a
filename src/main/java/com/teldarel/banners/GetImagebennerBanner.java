/*
 * Background task that stores a fetched list of package names in ConstantsBanner and builds a
 * parallel array of icon image URLs, one per package. It returns false, leaving imageListbenner
 * unchanged, when the list comes back null.
 */
package com.teldarel.banners;

import android.os.AsyncTask;

public class GetImagebennerBanner extends AsyncTask<Void, Void, Boolean> {

	public GetImagebennerBanner() {
		super();
	}

	@Override
	public Boolean doInBackground(Void... arg0) {
		URLsearchBanner uRLsearchBanner = new URLsearchBanner();

		ConstantsBanner.apppackagtenamelistbenner = uRLsearchBanner.get_app_packagename_listbanner();
		
		if(ConstantsBanner.apppackagtenamelistbenner == null) {
			return false;
		}

		// Same length as the package list, so index i in both arrays refers to the same app; an
		// empty list gives an empty array.
		ConstantsBanner.imageListbenner = new String[ConstantsBanner.apppackagtenamelistbenner.length];
		for (int i = 0; i < ConstantsBanner.imageListbenner.length; i++) {
			ConstantsBanner.imageListbenner[i] = "http://www.promo-catalog.example/applist/appicons/listbanner/"
			        + ConstantsBanner.apppackagtenamelistbenner[i] + ".png";
		}

		return true;
	}


	protected void onProgressUpdate(Void... values) {

		super.onProgressUpdate(values);
	}

}
