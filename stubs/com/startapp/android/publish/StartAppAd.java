/*
 * Stand-in for the StartApp ad SDK's StartAppAd (an ad service, not rebuilt here).
 * It loads and shows no ad; it only logs the calls.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void showAd() {
		Log.i("StartAppAd", "showAd");
	}

	public void loadAd() {
		Log.i("StartAppAd", "loadAd");
	}
}
