/*
 * Reads one string value from the app's own manifest meta-data, looked up by key through the
 * package manager.
 */
package cn.midaria.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 
 * AppMetaData resolve the meta-data by the key
 * 
 */
public class AppMetaData {

	public static String readMetaData(Context ctx, String key) {
		ApplicationInfo appInfo;
		String value = "";
		try {
			appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getString returns null for an absent key, so callers may get null as well as
			// the empty default.
			value = appInfo.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}
}
