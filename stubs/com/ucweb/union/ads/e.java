/*
 * Stand-in for the UC Union ad SDK's banner view, under the name the app's code gives it
 * (an ad service, not rebuilt here). It is an empty view; a(d) requests no ad, it only logs.
 */
package com.ucweb.union.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class e extends View {

	public e(Context context) {
		super(context);
	}

	public void a(d request) {
		Log.i("UnionAds", "banner " + request.key);
	}
}
