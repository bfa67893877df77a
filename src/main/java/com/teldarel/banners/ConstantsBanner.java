/*
 * Static state shared by the banner code: the package name each SOAP request sends, the arrays
 * that hold package names and icon URLs, load flags, and one image loader. Nothing creates an
 * instance, so values set by one task stay visible to every other until overwritten.
 */
package com.teldarel.banners;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ConstantsBanner {

	private ConstantsBanner() {
	}

	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}

	public static class Extra {
		public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
		public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
		public static final String MENU_ITEMS = "com.nostra13.example.universalimageloader.MENU_ITEMS";
	}

	@SuppressWarnings("Instantiable")
	public static class variables {
		/**
		 * Starts empty, so getappname returns an empty string until setappname has been called.
		 */
		public static String APP_NAME = "";

		public static void setappname(String app_name) {
			variables.APP_NAME = app_name;
		}

		public static String getappname() {
			return APP_NAME;
		}

	}

	/**
	 * Every SOAP task reads this as its apppackagename parameter, so it must be set before any of
	 * them run.
	 */
	public static String PACKAGE_NAME;
	public static int next;
	public static String[] apppackagtenamelistbenner, imageListbenner, appnamelistbanner,
	        appdesclistbanner;
	public static boolean isloadcomplete = false, flg_bottom_img=false;
	public static String[] IMAGES;
	public static String[] MENU_ITEMS;
	public static DisplayImageOptions options;
	public static Context mContext;
	/**
	 * Obtained once when the class is initialized, and then shared by all users of this field.
	 */
	public static ImageLoader imageLoader = ImageLoader
	        .getInstance();
}
