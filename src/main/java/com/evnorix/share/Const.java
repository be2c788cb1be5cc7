/*
 * Holds app-wide constants plus mutable statics: Lat, Lng, City, District and addressType are
 * non-final, so any code may overwrite them and every reader in the process sees the latest value.
 */
package com.evnorix.share;

import com.yolanda.nohttp.RequestMethod;

public class Const {
	public static final int JPUSH_SEQUENCE = 0X6e;
	public static final String MAKER = "1521105396";

	public static String Lat = "";
	public static String Lng = "";
	public static String City = "郑州市";
	public static String District = "";

	public static final String SAVE_FILE = "/Red_Toto";
	public static final String URL_DOWNLOAD = "https://www.pgyer.com/apiv2/app/install?appKey=YOUR_APP_KEY&_api_key=YOUR_API_KEY";
	public static final RequestMethod POST = RequestMethod.POST;

	public static int addressType = 0;
	public static final String USERTYPE ="App_Person";
}
