/*
 * Stand-in for the UC Union ad SDK's entry point, under the name the app's code gives it
 * (an ad service, not rebuilt here). a(Context) initialises nothing; it only logs the call.
 */
package com.ucweb.union.ads;

import android.content.Context;
import android.util.Log;

public class j {

	public static void a(Context context) {
		Log.i("UnionAds", "init " + context.getPackageName());
	}
}
