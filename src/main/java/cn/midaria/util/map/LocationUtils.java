/*
 * Two stateless checks: whether a Baidu location result avoided three error types, and whether the
 * device's location setting is on.
 */
package cn.midaria.util.map;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.location.BDLocation;

public class LocationUtils {

	/**
	 * 判断定位是否成功
	 */
	public static boolean isValidLocation(BDLocation location) {
		// Any other type counts as valid, including types not listed here.
		return !(location.getLocType() == BDLocation.TypeCriteriaException
				|| location.getLocType() == BDLocation.TypeNetWorkException
				|| location.getLocType() == BDLocation.TypeServerError);
	}

	/**
	 * 判断位置服务是否已开启
	 */
	public static boolean isLocationEnabled(Context context) {
		int locationMode = 0;
		String locationProviders;
		boolean flag = true;
		if (Build.VERSION.SDK_INT >= 19) {
			try {
				locationMode = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_MODE);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}

			// locationMode starts at 0, which is LOCATION_MODE_OFF, so a setting that cannot be
			// read is reported as disabled.
			flag = !(locationMode == Settings.Secure.LOCATION_MODE_OFF);
		} else {
			locationProviders = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

			// Before API 19 the allowed-providers string decides it; null or empty means off.
			flag = !TextUtils.isEmpty(locationProviders);
		}


		return flag;
	}

}
