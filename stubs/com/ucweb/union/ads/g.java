/*
 * Stand-in for the UC Union ad SDK's interstitial, under the name the app's code gives it
 * (an ad service, not rebuilt here). a(d) requests and shows no ad; it only logs the call.
 */
package com.ucweb.union.ads;

import android.content.Context;
import android.util.Log;

public class g {

	public g(Context context) {
	}

	public void a(d request) {
		Log.i("UnionAds", "interstitial " + request.key);
	}
}
