/*
 * Hands the application context to j.a once, when the application process starts.
 */
package tube.videos.plushd;

import android.app.Application;

import com.ucweb.union.ads.j;

public class Appp extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		j.a(getApplicationContext());
	}
	
}
