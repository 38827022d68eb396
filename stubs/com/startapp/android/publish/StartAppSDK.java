/*
 * Stand-in for the StartApp ad SDK's StartAppSDK (an ad service, not rebuilt here).
 * It keeps no state and shows no ad; it only logs the call.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

	public static void init(Context context, String devId, String appId, boolean returnAds) {
		Log.i("StartAppSDK", "init " + appId);
	}
}
